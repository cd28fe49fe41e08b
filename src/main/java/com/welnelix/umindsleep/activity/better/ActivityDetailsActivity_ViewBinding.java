/*
 * Binds the WebView with id webView to ActivityDetailsActivity.content and clears it again on
 * unbind. The one-argument constructor searches the activity's decor view. Because unbind drops
 * the target reference, a second call throws IllegalStateException.
 */
package com.welnelix.umindsleep.activity.better;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;

public class ActivityDetailsActivity_ViewBinding implements Unbinder {
    private ActivityDetailsActivity target;

    public ActivityDetailsActivity_ViewBinding(ActivityDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ActivityDetailsActivity_ViewBinding(ActivityDetailsActivity target, View source) {
        this.target = target;

        target.content = Utils.findRequiredViewAsType(source, R.id.webView, "field 'content'", WebView.class);
    }

    @Override
    public void unbind() {
        ActivityDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.content = null;
    }
}
