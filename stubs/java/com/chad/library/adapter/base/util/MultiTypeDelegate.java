// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which no registry serves in its 2.x form:
// maps each item to a view type and each view type to the layout registered for it.
package com.chad.library.adapter.base.util;

import android.util.SparseIntArray;

import java.util.List;

/**
 * Chooses the view type of an item and the layout of a view type for a BaseQuickAdapter.
 */
public abstract class MultiTypeDelegate<T> {

    private final SparseIntArray layouts = new SparseIntArray();

    public MultiTypeDelegate() {
    }

    /**
     * The view type of one item.
     */
    protected abstract int getItemType(T t);

    /**
     * The view type of the item at position, or 0 when the position is outside the data.
     */
    public final int getDefItemViewType(List<T> data, int position) {
        if (data == null || position < 0 || position >= data.size()) {
            return 0;
        }
        return getItemType(data.get(position));
    }

    /**
     * The layout registered for viewType.
     *
     * @throws IllegalStateException when no layout was registered for it
     */
    public final int getLayoutId(int viewType) {
        int index = layouts.indexOfKey(viewType);
        if (index < 0) {
            throw new IllegalStateException("No layout registered for view type " + viewType);
        }
        return layouts.valueAt(index);
    }

    /**
     * Registers the layout of a view type; a later call for the same type replaces it.
     */
    public MultiTypeDelegate<T> registerItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
        return this;
    }

    /**
     * Whether any layout has been registered yet.
     */
    public boolean hasItemTypes() {
        return layouts.size() > 0;
    }
}
