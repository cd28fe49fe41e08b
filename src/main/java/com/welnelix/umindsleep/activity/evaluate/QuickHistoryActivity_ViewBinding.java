/*
 * Looks up the report list and its refresh layout for QuickHistoryActivity, stores them in the
 * activity's fields, and nulls those fields on unbind; unbind throws if called twice.
 */
package com.welnelix.umindsleep.activity.evaluate;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.view.uikit.BGARefreshLayout;

public class QuickHistoryActivity_ViewBinding implements Unbinder {
    private QuickHistoryActivity target;

    public QuickHistoryActivity_ViewBinding(QuickHistoryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public QuickHistoryActivity_ViewBinding(QuickHistoryActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent or the view is not of the given class,
        // such as a non-RecyclerView under rvReport.
        target.rvReport = Utils.findRequiredViewAsType(source, R.id.rvReport, "field 'rvReport'", RecyclerView.class);
        target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", BGARefreshLayout.class);
    }

    @Override
    public void unbind() {
        QuickHistoryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields keeps the activity from holding views after unbind.
        target.rvReport = null;
        target.refresh_layout = null;
    }
}
