/*
 * Binds the four views WMBPMLandActivity uses (back view, week chart, month chart and title) into
 * its fields from a root view, and nulls them all on unbind, which may run once.
 */
package com.welnelix.umindsleep.activity.land;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.viewlibs.views.month.HeartSpo2LineChat;
import com.welnelix.viewlibs.views.week.LineChat;

public class WMBPMLandActivity_ViewBinding implements Unbinder {
    private WMBPMLandActivity target;

    public WMBPMLandActivity_ViewBinding(WMBPMLandActivity target) {
        // The root is the window's decor view, covering the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public WMBPMLandActivity_ViewBinding(WMBPMLandActivity target, View source) {
        this.target = target;

        target.backView = Utils.findRequiredView(source, R.id.backView, "field 'backView'");
        target.weekChat = Utils.findRequiredViewAsType(source, R.id.weekChat, "field 'weekChat'", LineChat.class);
        target.monthChat = Utils.findRequiredViewAsType(source, R.id.monthChat, "field 'monthChat'", HeartSpo2LineChat.class);
        // Each typed lookup throws if the id is missing or the view has a different class.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    }

    @Override
    public void unbind() {
        WMBPMLandActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Setting target to null first makes a second unbind throw at the check above.
        this.target = null;

        target.backView = null;
        target.weekChat = null;
        target.monthChat = null;
        target.titleTv = null;
    }
}
