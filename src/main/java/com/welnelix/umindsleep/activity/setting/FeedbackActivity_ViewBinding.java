/*
 * Puts the title bar into the activity's tblTitle field and makes clicks on the save view call
 * FeedbackActivity.onClick. unbind() nulls the field and detaches the listener.
 */
package com.welnelix.umindsleep.activity.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.view.TitleBarLayout;

/**
 * Binds the view fields and click handlers of FeedbackActivity to the views inside
 * source; unbind() undoes it and can run only once.
 */
public class FeedbackActivity_ViewBinding implements Unbinder {
    private FeedbackActivity target;

    private View tvSaveView;

    public FeedbackActivity_ViewBinding(FeedbackActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
        this.target = target;

        View view;
        target.tblTitle = Utils.findRequiredViewAsType(source, R.id.act_feedback_title, "field 'tblTitle'", TitleBarLayout.class);
        // The save view has no field on the activity, so this binding holds the only reference
        // that unbind uses.
        view = Utils.findRequiredView(source, R.id.tvSave, "method 'onClick'");
        tvSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FeedbackActivity target = this.target;
        // Throws on a second call, since target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tblTitle = null;

        // Detaching releases the listener's captured reference to the activity.
        tvSaveView.setOnClickListener(null);
        tvSaveView = null;
    }
}
