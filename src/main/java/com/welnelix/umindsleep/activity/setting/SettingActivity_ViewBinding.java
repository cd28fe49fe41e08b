/*
 * Binds the seven switch fields of SettingActivity from the given root. It also puts a debouncing
 * click listener on eleven views, ten rows and the logout button, and each listener forwards to
 * the activity's onClick. Switch toggles are not wired here; the activity attaches its own change
 * listeners. The click views are kept in this object rather than in the activity, so unbind() can
 * null the switch fields and then detach and drop every listener.
 */
package com.welnelix.umindsleep.activity.setting;

import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;

/**
 * Binds the view fields and click handlers of SettingActivity to the views inside
 * source; unbind() undoes it and can run only once.
 */
public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind, which also uses it to detect a second call.
     */
    private SettingActivity target;

    /**
     * These views have no fields on the activity and are held only so unbind can reach them.
     */
    private View rlSecurityView;
    private View rlChangePasswordView;
    private View rlSmartCallView;
    private View rlSpo2SettingView;
    private View rlSpaceView;
    private View rlDashBoardView;
    private View rlSortView;
    private View rlAboutView;
    private View rlProtocolView;
    private View rlFunctionListView;
    private View bLogoutView;

    public SettingActivity_ViewBinding(SettingActivity target) {
        // The window's decor view is the search root, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        // Each switch must be a Switch under its id, or binding fails while the activity is being
        // set up.
        target.sRecommend = Utils.findRequiredViewAsType(source, R.id.sRecommend, "field 'sRecommend'", Switch.class);
        target.sSnoreRecord = Utils.findRequiredViewAsType(source, R.id.sSnoreRecord, "field 'sSnoreRecord'", Switch.class);
        target.sDiaryWindow = Utils.findRequiredViewAsType(source, R.id.sDiaryWindow, "field 'sDiaryWindow'", Switch.class);
        target.sAutoShutdown = Utils.findRequiredViewAsType(source, R.id.sAutoShutdown, "field 'sAutoShutdown'", Switch.class);
        target.sPlayMusic = Utils.findRequiredViewAsType(source, R.id.sPlayMusic, "field 'sPlayMusic'", Switch.class);
        target.sHeartAlert = Utils.findRequiredViewAsType(source, R.id.sHeartAlert, "field 'sHeartAlert'", Switch.class);
        target.sTempAlert = Utils.findRequiredViewAsType(source, R.id.sTempAlert, "field 'sTempAlert'", Switch.class);
        // The row is found even though no field keeps it; a missing id throws here rather than
        // leaving a dead row.
        view = Utils.findRequiredView(source, R.id.rlSecurity, "method 'onClick'");
        rlSecurityView = view;
        // The listener captures the final target and passes the clicked view on, so
        // SettingActivity.onClick can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlChangePassword, "method 'onClick'");
        rlChangePasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The smart call, SpO2, space and dashboard rows follow the same pattern; only the id and
        // the stored view differ.
        view = Utils.findRequiredView(source, R.id.rlSmartCall, "method 'onClick'");
        rlSmartCallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlSpo2Setting, "method 'onClick'");
        rlSpo2SettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlSpace, "method 'onClick'");
        rlSpaceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlDashBoard, "method 'onClick'");
        rlDashBoardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The sort row is bound like the others, although its screen comes from a different
        // package.
        view = Utils.findRequiredView(source, R.id.rlSort, "method 'onClick'");
        rlSortView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlAbout, "method 'onClick'");
        rlAboutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlProtocol, "method 'onClick'");
        rlProtocolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlFunctionList, "method 'onClick'");
        rlFunctionListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The logout button is wired like the rows, and the debouncing listener keeps rapid repeat
        // taps from reaching onClick more than once.
        view = Utils.findRequiredView(source, R.id.bLogout, "method 'onClick'");
        bLogoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // Throws on a second unbind, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the fields are nulled; the change listeners the activity set on the switches are
        // left on the views.
        target.sRecommend = null;
        target.sSnoreRecord = null;
        target.sDiaryWindow = null;
        target.sAutoShutdown = null;
        target.sPlayMusic = null;
        target.sHeartAlert = null;
        target.sTempAlert = null;

        // Each listener is detached before its reference is dropped, so no view keeps the activity
        // alive through a captured target.
        rlSecurityView.setOnClickListener(null);
        rlSecurityView = null;
        rlChangePasswordView.setOnClickListener(null);
        rlChangePasswordView = null;
        rlSmartCallView.setOnClickListener(null);
        rlSmartCallView = null;
        rlSpo2SettingView.setOnClickListener(null);
        rlSpo2SettingView = null;
        rlSpaceView.setOnClickListener(null);
        rlSpaceView = null;
        rlDashBoardView.setOnClickListener(null);
        rlDashBoardView = null;
        rlSortView.setOnClickListener(null);
        rlSortView = null;
        rlAboutView.setOnClickListener(null);
        rlAboutView = null;
        rlProtocolView.setOnClickListener(null);
        rlProtocolView = null;
        rlFunctionListView.setOnClickListener(null);
        rlFunctionListView = null;
        bLogoutView.setOnClickListener(null);
        // After this every reference is null and the binding cannot be used again.
        bLogoutView = null;
    }
}
