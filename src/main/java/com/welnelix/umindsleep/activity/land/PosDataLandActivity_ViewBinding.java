/*
 * Looks up the back view and position chart for PosDataLandActivity, stores them in its fields,
 * and releases them on unbind, which may run only once.
 */
package com.welnelix.umindsleep.activity.land;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.viewlibs.views.PosColumnChart;

public class PosDataLandActivity_ViewBinding implements Unbinder {
    private PosDataLandActivity target;

    public PosDataLandActivity_ViewBinding(PosDataLandActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every id must exist under source; Utils.findRequiredView throws otherwise, naming the field
     * in its message.
     */
    public PosDataLandActivity_ViewBinding(PosDataLandActivity target, View source) {
        this.target = target;

        target.backView = Utils.findRequiredView(source, R.id.backView, "field 'backView'");
        target.positionPosColumnChart = Utils.findRequiredViewAsType(source, R.id.positionPosColumnChart, "field 'positionPosColumnChart'", PosColumnChart.class);
    }

    @Override
    public void unbind() {
        PosDataLandActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before the fields makes a repeated unbind hit the check above.
        this.target = null;

        target.backView = null;
        target.positionPosColumnChart = null;
    }
}
