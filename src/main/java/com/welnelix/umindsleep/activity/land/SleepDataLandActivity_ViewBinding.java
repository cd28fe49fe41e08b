/*
 * Connects SleepDataLandActivity to its back view and sleep chart by id and clears those fields
 * again on unbind.
 */
package com.welnelix.umindsleep.activity.land;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.viewlibs.views.SleepColumnChart;

public class SleepDataLandActivity_ViewBinding implements Unbinder {
    private SleepDataLandActivity target;

    public SleepDataLandActivity_ViewBinding(SleepDataLandActivity target) {
        // Delegates with the window's decor view as root, so ids anywhere in the activity layout
        // are found.
        this(target, target.getWindow().getDecorView());
    }

    public SleepDataLandActivity_ViewBinding(SleepDataLandActivity target, View source) {
        this.target = target;

        // findRequiredView throws if backView is missing; the quoted text names the field in that
        // message.
        target.backView = Utils.findRequiredView(source, R.id.backView, "field 'backView'");
        target.sleepColumnChart = Utils.findRequiredViewAsType(source, R.id.sleepColumnChart, "field 'sleepColumnChart'", SleepColumnChart.class);
    }

    @Override
    public void unbind() {
        SleepDataLandActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first turns a second unbind into an IllegalStateException.
        this.target = null;

        target.backView = null;
        target.sleepColumnChart = null;
    }
}
