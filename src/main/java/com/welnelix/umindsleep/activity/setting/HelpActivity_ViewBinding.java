/*
 * Finds the three help rows under the given root and gives each a debouncing listener. Every
 * listener forwards to HelpActivity.onClick, which picks the screen by view id. No fields of the
 * activity are filled, so this object keeps the three rows itself, and unbind() detaches and drops
 * them.
 */
package com.welnelix.umindsleep.activity.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;

/**
 * Binds the click handlers of HelpActivity to the views inside
 * source; unbind() undoes it and can run only once.
 */
public class HelpActivity_ViewBinding implements Unbinder {
    private HelpActivity target;

    /**
     * Held only so unbind can remove the listeners; the activity has no fields for these rows.
     */
    private View rlIntroduceView;
    private View rlWearGuideView;
    private View rlGuideVideoView;

    public HelpActivity_ViewBinding(HelpActivity target) {
        // Uses the decor view as root, so it must run after the layout is set.
        this(target, target.getWindow().getDecorView());
    }

    public HelpActivity_ViewBinding(final HelpActivity target, View source) {
        this.target = target;

        View view;
        // If the layout lacks this id, the lookup throws when the binding is created, not later on
        // a click.
        view = Utils.findRequiredView(source, R.id.rlIntroduce, "method 'onClick'");
        rlIntroduceView = view;
        // The three listeners are identical; the view passed to onClick is what separates the
        // rows.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlWearGuide, "method 'onClick'");
        rlWearGuideView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlGuideVideo, "method 'onClick'");
        rlGuideVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        HelpActivity target = this.target;
        // Guards against a second unbind by throwing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Removing each listener releases the activity reference captured by the anonymous
        // classes.
        rlIntroduceView.setOnClickListener(null);
        rlIntroduceView = null;
        rlWearGuideView.setOnClickListener(null);
        rlWearGuideView = null;
        rlGuideVideoView.setOnClickListener(null);
        rlGuideVideoView = null;
    }
}
