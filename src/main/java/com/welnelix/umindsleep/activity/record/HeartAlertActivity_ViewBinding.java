/*
 * Fills HeartAlertActivity's heartTv, heartMindTv, webView and startCloseAlertIv from a view tree.
 * Clicks on knowTv and startCloseAlertIv go to the activity's onClick, which receives the clicked
 * view. Both click views are remembered here because knowTv has no field of its own on the
 * activity. unbind clears the four fields, then removes both listeners, and throws if called
 * again.
 */
package com.welnelix.umindsleep.activity.record;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;

/**
 * Binds the view fields and click handlers of HeartAlertActivity to the views inside
 * source; unbind() undoes it and can run only once.
 */
public class HeartAlertActivity_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run.
     */
    private HeartAlertActivity target;

    private View knowTvView;
    private View startCloseAlertIvView;

    public HeartAlertActivity_ViewBinding(HeartAlertActivity target) {
        // Searches the window's decor view, so the layout must be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    public HeartAlertActivity_ViewBinding(final HeartAlertActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of another class throws IllegalStateException with the quoted
        // name.
        target.heartTv = Utils.findRequiredViewAsType(source, R.id.heartTv, "field 'heartTv'", TextView.class);
        target.heartMindTv = Utils.findRequiredViewAsType(source, R.id.heartMindTv, "field 'heartMindTv'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        view = Utils.findRequiredView(source, R.id.knowTv, "method 'onClick'");
        knowTvView = view;
        // The debouncing listener ignores clicks that come before it has re-enabled itself, so a
        // rapid double tap gives one onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.startCloseAlertIv, "field 'startCloseAlertIv' and method 'onClick'");
        // The same view is cast for the field and used for the listener, so each id is looked up
        // once.
        target.startCloseAlertIv = Utils.castView(view, R.id.startCloseAlertIv, "field 'startCloseAlertIv'", ImageView.class);
        startCloseAlertIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        HeartAlertActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.heartTv = null;
        target.heartMindTv = null;
        target.webView = null;
        target.startCloseAlertIv = null;

        // Without removing the listeners, the views would still hold the activity through the
        // captured target.
        knowTvView.setOnClickListener(null);
        knowTvView = null;
        startCloseAlertIvView.setOnClickListener(null);
        startCloseAlertIvView = null;
    }
}
