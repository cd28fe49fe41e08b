/*
 * Wires MoveDataLandActivity's back view and movement chart from a root view into its fields and
 * clears them on unbind.
 */
package com.welnelix.umindsleep.activity.land;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.viewlibs.views.MoveColumnChart;

public class MoveDataLandActivity_ViewBinding implements Unbinder {
    private MoveDataLandActivity target;

    public MoveDataLandActivity_ViewBinding(MoveDataLandActivity target) {
        // The one-argument form uses the activity's decor view as the root to search.
        this(target, target.getWindow().getDecorView());
    }

    public MoveDataLandActivity_ViewBinding(MoveDataLandActivity target, View source) {
        this.target = target;

        target.backView = Utils.findRequiredView(source, R.id.backView, "field 'backView'");
        // findRequiredViewAsType fails if the id is absent or the view is not a MoveColumnChart;
        // the quoted field name is used in that error.
        target.bodyMoveColumnChart = Utils.findRequiredViewAsType(source, R.id.bodyMoveColumnChart, "field 'bodyMoveColumnChart'", MoveColumnChart.class);
    }

    @Override
    public void unbind() {
        MoveDataLandActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backView = null;
        target.bodyMoveColumnChart = null;
    }
}
