/*
 * Binds SleepReportActivity's tvShare as both a field and a click target. Its clicks go to the
 * activity's onClick, which on this id calls share() to build the report share. unbind nulls the
 * field and removes the listener.
 */
package com.welnelix.umindsleep.activity.record;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;

/**
 * Binds the view fields and click handlers of SleepReportActivity to the views inside
 * source; unbind() undoes it and can run only once.
 */
public class SleepReportActivity_ViewBinding implements Unbinder {
    private SleepReportActivity target;

    /**
     * Kept so that unbind can still remove the listener after the field on the activity is nulled.
     */
    private View tvShareView;

    public SleepReportActivity_ViewBinding(SleepReportActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SleepReportActivity_ViewBinding(final SleepReportActivity target, View source) {
        this.target = target;

        View view;
        // The view must be a TextView, or castView throws when binding.
        view = Utils.findRequiredView(source, R.id.tvShare, "field 'tvShare' and method 'onClick'");
        target.tvShare = Utils.castView(view, R.id.tvShare, "field 'tvShare'", TextView.class);
        tvShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SleepReportActivity target = this.target;
        // Throws on a second call, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvShare = null;

        tvShareView.setOnClickListener(null);
        tvShareView = null;
    }
}
