/*
 * Binds five view fields of HealthBmiActivity and sends taps on six views to its onClick, which
 * picks the action by view id. rlBirthday, rlHeight, rlWeight and bCalc are held only by this
 * binding, while llMan and llWomen are both fields and click targets. unbind() nulls the fields,
 * removes all six listeners and throws on any later call.
 */
package com.welnelix.umindsleep.activity.health;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;

/**
 * Binds the view fields and click handlers of HealthBmiActivity to the views inside
 * source; unbind() undoes it and can run only once.
 */
public class HealthBmiActivity_ViewBinding implements Unbinder {
    private HealthBmiActivity target;

    /**
     * One reference per clickable view, kept so unbind() can take each listener off again.
     */
    private View rlBirthdayView;
    private View rlHeightView;
    private View rlWeightView;
    private View llManView;
    private View llWomenView;
    private View bCalcView;

    public HealthBmiActivity_ViewBinding(HealthBmiActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public HealthBmiActivity_ViewBinding(final HealthBmiActivity target, View source) {
        this.target = target;

        View view;
        // These three labels are set from code and get no listener.
        target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tvBirthday, "field 'tvBirthday'", TextView.class);
        target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tvHeight, "field 'tvHeight'", TextView.class);
        target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tvWeight, "field 'tvWeight'", TextView.class);
        // The rows, not the labels inside them, take the taps, so onClick receives the row ids
        // rlBirthday, rlHeight and rlWeight.
        view = Utils.findRequiredView(source, R.id.rlBirthday, "method 'onClick'");
        rlBirthdayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlHeight, "method 'onClick'");
        rlHeightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlWeight, "method 'onClick'");
        rlWeightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Found once and then cast, because the activity keeps llMan to mark it selected and also
        // handles taps on it; llWomen below works the same way.
        view = Utils.findRequiredView(source, R.id.llMan, "field 'llMan' and method 'onClick'");
        target.llMan = Utils.castView(view, R.id.llMan, "field 'llMan'", LinearLayout.class);
        llManView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llWomen, "field 'llWomen' and method 'onClick'");
        target.llWomen = Utils.castView(view, R.id.llWomen, "field 'llWomen'", LinearLayout.class);
        llWomenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // bCalc has no field, so the listener is the only link between it and the activity.
        view = Utils.findRequiredView(source, R.id.bCalc, "method 'onClick'");
        bCalcView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        HealthBmiActivity target = this.target;
        // A second unbind() throws here, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvBirthday = null;
        target.tvHeight = null;
        target.tvWeight = null;
        target.llMan = null;
        target.llWomen = null;

        // Each listener is removed before its reference is dropped; otherwise the views would keep
        // reaching the activity through the anonymous listeners.
        rlBirthdayView.setOnClickListener(null);
        rlBirthdayView = null;
        rlHeightView.setOnClickListener(null);
        rlHeightView = null;
        rlWeightView.setOnClickListener(null);
        rlWeightView = null;
        llManView.setOnClickListener(null);
        llManView = null;
        llWomenView.setOnClickListener(null);
        llWomenView = null;
        bCalcView.setOnClickListener(null);
        bCalcView = null;
    }
}
