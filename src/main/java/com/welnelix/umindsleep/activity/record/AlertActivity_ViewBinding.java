/*
 * Fills AlertActivity's tempTv, tempMindTv, webView and startCloseAlertIv from a view tree. It
 * sends clicks on knowTv and startCloseAlertIv to the activity's single onClick, which gets the
 * clicked view and so must tell them apart by id. knowTv is clicked only and has no field on the
 * activity, while startCloseAlertIv is both stored and clicked. unbind nulls the fields, then
 * detaches both listeners through the views kept here.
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
 * Binds the view fields and click handlers of AlertActivity to the views inside
 * source; unbind() undoes it and can run only once.
 */
public class AlertActivity_ViewBinding implements Unbinder {
    private AlertActivity target;

    /**
     * Views kept only so that unbind can detach their listeners; knowTv is held nowhere else.
     */
    private View knowTvView;
    private View startCloseAlertIvView;

    public AlertActivity_ViewBinding(AlertActivity target) {
        // Needs setContentView to have run, since the window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    public AlertActivity_ViewBinding(final AlertActivity target, View source) {
        this.target = target;

        View view;
        target.tempTv = Utils.findRequiredViewAsType(source, R.id.tempTv, "field 'tempTv'", TextView.class);
        target.tempMindTv = Utils.findRequiredViewAsType(source, R.id.tempMindTv, "field 'tempMindTv'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        view = Utils.findRequiredView(source, R.id.knowTv, "method 'onClick'");
        knowTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // One lookup serves both the field and the listener; castView then checks the type and
        // throws if the view is not an ImageView.
        view = Utils.findRequiredView(source, R.id.startCloseAlertIv, "field 'startCloseAlertIv' and method 'onClick'");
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
        AlertActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes a second call throw.
        this.target = null;

        target.tempTv = null;
        target.tempMindTv = null;
        target.startCloseAlertIv = null;
        target.webView = null;

        // Detaching the listeners releases the anonymous listeners, each of which holds the
        // activity.
        knowTvView.setOnClickListener(null);
        knowTvView = null;
        startCloseAlertIvView.setOnClickListener(null);
        startCloseAlertIvView = null;
    }
}
