// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which no registry serves in its 2.x form:
// an adapter whose view type comes from getViewType() and whose layouts are registered in registerItemProvider().
package com.chad.library.adapter.base;

import android.view.ViewGroup;

import com.chad.library.adapter.base.util.MultiTypeDelegate;

import java.util.List;

/**
 * Adapter with several item layouts. Until a subclass sets its own delegate, the view type of an
 * item is getViewType(item); registerItemProvider() runs before the first row is made unless the
 * subclass has already registered its layouts.
 */
public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {

    public MultipleItemRvAdapter(List<T> data) {
        super(data);
        setMultiTypeDelegate(new MultiTypeDelegate<T>() {
            @Override
            protected int getItemType(T t) {
                return getViewType(t);
            }
        });
    }

    /**
     * The view type of one item.
     */
    protected abstract int getViewType(T t);

    /**
     * Registers the layout of each view type through getMultiTypeDelegate().
     */
    public abstract void registerItemProvider();

    private void ensureItemTypes() {
        if (!getMultiTypeDelegate().hasItemTypes()) {
            registerItemProvider();
        }
    }

    @Override
    public int getItemViewType(int position) {
        ensureItemTypes();
        return super.getItemViewType(position);
    }

    @Override
    public V onCreateViewHolder(ViewGroup parent, int viewType) {
        ensureItemTypes();
        return super.onCreateViewHolder(parent, viewType);
    }
}
