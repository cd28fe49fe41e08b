package com.welnelix.umindsleep.fragment.better;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.view.recyleview.PowerfulRecyclerView;

/**
 * Binds the view fields of ActivityFragment to the views inside
 * source; unbind() undoes it and can run only once.
 */
public class ActivityFragment_ViewBinding implements Unbinder {
    private ActivityFragment target;

    public ActivityFragment_ViewBinding(final ActivityFragment target, View source) {
        this.target = target;

        target.rvActivity = Utils.findRequiredViewAsType(source, R.id.rvActivity, "field 'rvActivity'", PowerfulRecyclerView.class);
    }

    @Override
    public void unbind() {
        ActivityFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvActivity = null;
    }
}
