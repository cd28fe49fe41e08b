/*
 * Finds the required list view by id in the inflated layout, casts it and assigns it to the
 * fragment's rvScaleList field; unbind clears that field and may run only once.
 */
package com.welnelix.umindsleep.fragment.better;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.view.recyleview.PowerfulRecyclerView;

public class ScalesFragment_ViewBinding implements Unbinder {
    private ScalesFragment target;

    public ScalesFragment_ViewBinding(ScalesFragment target, View source) {
        this.target = target;

        target.rvScaleList = Utils.findRequiredViewAsType(source, R.id.rvScaleList, "field 'rvScaleList'", PowerfulRecyclerView.class);
    }

    @Override
    public void unbind() {
        ScalesFragment target = this.target;
        // Calling unbind a second time finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvScaleList = null;
    }
}
