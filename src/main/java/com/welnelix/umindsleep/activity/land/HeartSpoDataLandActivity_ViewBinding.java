/*
 * Fills HeartSpoDataLandActivity's backView, titleTv and lineChat, a HeartLineChat, from a view
 * tree. No listeners are set, so unbind only has to null the three fields.
 */
package com.welnelix.umindsleep.activity.land;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.viewlibs.views.HeartLineChat;

/**
 * Binds the view fields of HeartSpoDataLandActivity to the views inside
 * source; unbind() undoes it and can run only once.
 */
public class HeartSpoDataLandActivity_ViewBinding implements Unbinder {
    private HeartSpoDataLandActivity target;

    public HeartSpoDataLandActivity_ViewBinding(HeartSpoDataLandActivity target) {
        // The decor view is the search root, so the activity's layout must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    public HeartSpoDataLandActivity_ViewBinding(final HeartSpoDataLandActivity target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException when the id is missing or the view is of
        // another class, naming the quoted field.
        target.backView = Utils.findRequiredViewAsType(source, R.id.backView, "field 'backView'", View.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
        target.lineChat = Utils.findRequiredViewAsType(source, R.id.lineChat, "field 'lineChat'", HeartLineChat.class);
    }

    @Override
    public void unbind() {
        HeartSpoDataLandActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backView = null;
        target.titleTv = null;
        target.lineChat = null;
    }
}
