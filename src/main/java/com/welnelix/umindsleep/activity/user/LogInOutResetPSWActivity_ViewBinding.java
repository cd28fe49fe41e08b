/*
 * Connects LogInOutResetPSWActivity to its layout: it fills etResetPassword and ivDisplayHide by
 * id and attaches click listeners to ivBack, btnComplete and setLayout that all call the
 * activity's onClick. The three clicked views are kept in fields so unbind can detach their
 * listeners and clear the activity's view fields, and unbind can succeed only once.
 */
package com.welnelix.umindsleep.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;

public class LogInOutResetPSWActivity_ViewBinding implements Unbinder {
    private LogInOutResetPSWActivity target;

    private View view7f0a01b8;
    private View view7f0a0099;
    private View view7f0a0428;

    /**
     * Binds against the window's decor view, so setContentView must already have run.
     */
    public LogInOutResetPSWActivity_ViewBinding(LogInOutResetPSWActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LogInOutResetPSWActivity_ViewBinding(final LogInOutResetPSWActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent from source or the view has another
        // type; the description text names the field in that error.
        target.etResetPassword = Utils.findRequiredViewAsType(source, R.id.etResetPassword, "field 'etResetPassword'", EditText.class);
        target.ivDisplayHide = Utils.findRequiredViewAsType(source, R.id.ivDisplayHide, "field 'ivDisplayHide'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
        view7f0a01b8 = view;
        // DebouncingOnClickListener drops rapid repeated clicks before forwarding to the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnComplete, "method 'onClick'");
        view7f0a0099 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.setLayout, "method 'onClick'");
        view7f0a0428 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LogInOutResetPSWActivity target = this.target;
        // A second unbind call throws here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etResetPassword = null;
        target.ivDisplayHide = null;

        // Listeners are removed so the views no longer reach the activity through them.
        view7f0a01b8.setOnClickListener(null);
        view7f0a01b8 = null;
        view7f0a0099.setOnClickListener(null);
        view7f0a0099 = null;
        view7f0a0428.setOnClickListener(null);
        view7f0a0428 = null;
    }
}
