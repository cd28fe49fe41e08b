/*
 * Finds MeditationFragment's refresh layout and list in its inflated layout and assigns them.
 * unbind() sets both fields to null and throws on any second call.
 */
package com.welnelix.umindsleep.fragment.better;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.view.recyleview.PowerfulRecyclerView;
import com.welnelix.umindsleep.view.uikit.BGARefreshLayout;

/**
 * Binds the view fields of MeditationFragment to the views inside
 * source; unbind() undoes it and can run only once.
 */
public class MeditationFragment_ViewBinding implements Unbinder {
    private MeditationFragment target;

    public MeditationFragment_ViewBinding(final MeditationFragment target, View source) {
        this.target = target;

        // If refreshLayout is missing or of another class, the exception stops construction before
        // rvTrainList is assigned.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", BGARefreshLayout.class);
        // The id rvScaleList feeds the field rvTrainList; the lookup goes by id alone, so the name
        // mismatch has no effect on which view is found.
        target.rvTrainList = Utils.findRequiredViewAsType(source, R.id.rvScaleList, "field 'rvTrainList'", PowerfulRecyclerView.class);
    }

    @Override
    public void unbind() {
        MeditationFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.rvTrainList = null;
    }
}
