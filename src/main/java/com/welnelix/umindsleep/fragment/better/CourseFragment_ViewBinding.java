/*
 * Finds the two views CourseFragment needs in its inflated layout and assigns them to its fields.
 * unbind() sets the same two fields to null and then refuses a second call.
 */
package com.welnelix.umindsleep.fragment.better;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.view.recyleview.PowerfulRecyclerView;
import com.welnelix.umindsleep.view.uikit.BGARefreshLayout;

/**
 * Binds the view fields of CourseFragment to the views inside
 * source; unbind() undoes it and can run only once.
 */
public class CourseFragment_ViewBinding implements Unbinder {
    private CourseFragment target;

    public CourseFragment_ViewBinding(final CourseFragment target, View source) {
        this.target = target;

        // Looked up by id rvScaleList but stored as rvTrainList. Only the id decides which view is
        // found; the quoted name shows up only in the exception text when the view is missing or
        // is not a PowerfulRecyclerView.
        target.rvTrainList = Utils.findRequiredViewAsType(source, R.id.rvScaleList, "field 'rvTrainList'", PowerfulRecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", BGARefreshLayout.class);
    }

    @Override
    public void unbind() {
        CourseFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvTrainList = null;
        target.refreshLayout = null;
    }
}
