/*
 * Binds the back view and chart of SnoreDataLandActivity into its fields and nulls them on unbind,
 * which throws if called twice.
 */
package com.welnelix.umindsleep.activity.land;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.viewlibs.views.SingleColumnChat;

public class SnoreDataLandActivity_ViewBinding implements Unbinder {
    private SnoreDataLandActivity target;

    public SnoreDataLandActivity_ViewBinding(SnoreDataLandActivity target) {
        // Roots the lookup at the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public SnoreDataLandActivity_ViewBinding(SnoreDataLandActivity target, View source) {
        this.target = target;

        target.backView = Utils.findRequiredView(source, R.id.backView, "field 'backView'");
        // The lookup fails unless the id exists and the view is a SingleColumnChat.
        target.lineChat = Utils.findRequiredViewAsType(source, R.id.lineChat, "field 'lineChat'", SingleColumnChat.class);
    }

    @Override
    public void unbind() {
        SnoreDataLandActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backView = null;
        target.lineChat = null;
    }
}
