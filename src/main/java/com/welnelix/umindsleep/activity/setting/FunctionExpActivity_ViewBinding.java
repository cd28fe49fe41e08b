/*
 * Fills three TextView fields and a WebView field of the activity from the given root. No
 * listeners are set, so unbind() only nulls the four fields.
 */
package com.welnelix.umindsleep.activity.setting;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;

/**
 * Binds the view fields of FunctionExpActivity to the views inside
 * source; unbind() undoes it and can run only once.
 */
public class FunctionExpActivity_ViewBinding implements Unbinder {
    private FunctionExpActivity target;

    public FunctionExpActivity_ViewBinding(FunctionExpActivity target) {
        // Searches the whole window, which only works once the activity's content view is set.
        this(target, target.getWindow().getDecorView());
    }

    public FunctionExpActivity_ViewBinding(final FunctionExpActivity target, View source) {
        this.target = target;

        // Each lookup fails at binding time if the id is missing or the view has another type.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        target.msgTv = Utils.findRequiredViewAsType(source, R.id.msgTv, "field 'msgTv'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        FunctionExpActivity target = this.target;
        // A second unbind throws instead of repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.tvTime = null;
        target.msgTv = null;
        // Only the activity's reference is dropped; nothing here stops or destroys the WebView.
        target.webView = null;
    }
}
