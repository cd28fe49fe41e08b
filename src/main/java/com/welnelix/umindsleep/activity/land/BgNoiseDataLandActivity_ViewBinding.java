/*
 * Connects BgNoiseDataLandActivity to its layout: the constructor looks up the back view and the
 * chart by id and writes them into the activity's fields, and unbind later nulls those fields,
 * allowed once per binding.
 */
package com.welnelix.umindsleep.activity.land;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.viewlibs.views.SingleColumnChat;

public class BgNoiseDataLandActivity_ViewBinding implements Unbinder {
    private BgNoiseDataLandActivity target;

    public BgNoiseDataLandActivity_ViewBinding(BgNoiseDataLandActivity target) {
        // Searches from the window's decor view, so the whole activity layout is in scope.
        this(target, target.getWindow().getDecorView());
    }

    public BgNoiseDataLandActivity_ViewBinding(BgNoiseDataLandActivity target, View source) {
        this.target = target;

        target.backView = Utils.findRequiredView(source, R.id.backView, "field 'backView'");
        target.lineChat = Utils.findRequiredViewAsType(source, R.id.lineChat, "field 'lineChat'", SingleColumnChat.class);
    }

    @Override
    public void unbind() {
        BgNoiseDataLandActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backView = null;
        target.lineChat = null;
    }
}
