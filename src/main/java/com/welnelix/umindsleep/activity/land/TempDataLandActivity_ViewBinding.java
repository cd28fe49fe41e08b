/*
 * Fills TempDataLandActivity's back view and temperature chart fields from a root view and clears
 * them on unbind.
 */
package com.welnelix.umindsleep.activity.land;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.viewlibs.views.ShadowLineChat;

public class TempDataLandActivity_ViewBinding implements Unbinder {
    private TempDataLandActivity target;

    public TempDataLandActivity_ViewBinding(TempDataLandActivity target) {
        // Uses the activity window's decor view as that root.
        this(target, target.getWindow().getDecorView());
    }

    public TempDataLandActivity_ViewBinding(TempDataLandActivity target, View source) {
        this.target = target;

        target.backView = Utils.findRequiredView(source, R.id.backView, "field 'backView'");
        // Throws if the id is absent or the found view is not a ShadowLineChat.
        target.tempShadowLineChat = Utils.findRequiredViewAsType(source, R.id.tempShadowLineChat, "field 'tempShadowLineChat'", ShadowLineChat.class);
    }

    @Override
    public void unbind() {
        TempDataLandActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled before the fields, so only the first unbind gets past the check.
        this.target = null;

        target.backView = null;
        target.tempShadowLineChat = null;
    }
}
