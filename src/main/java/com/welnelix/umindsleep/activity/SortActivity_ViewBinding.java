/*
 * Fills SortActivity's title bar and RecyclerView fields from the matching layout ids; no click
 * handlers are attached. Each lookup throws when the id is missing or the view has another type,
 * so a layout that drops either view fails at binding time rather than on later use.
 */
package com.welnelix.umindsleep.activity;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.view.TitleBarLayout;

/**
 * Binds the view fields of SortActivity to the views inside
 * source; unbind() undoes it and can run only once.
 */
public class SortActivity_ViewBinding implements Unbinder {
    private SortActivity target;

    public SortActivity_ViewBinding(SortActivity target) {
        // The window's decor view is the search root. If this ran before setContentView, neither
        // view would be found.
        this(target, target.getWindow().getDecorView());
    }

    public SortActivity_ViewBinding(final SortActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'mTitleBar'", TitleBarLayout.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SortActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so a second call throws before touching the fields.
        this.target = null;

        target.mTitleBar = null;
        target.rv = null;
    }
}
