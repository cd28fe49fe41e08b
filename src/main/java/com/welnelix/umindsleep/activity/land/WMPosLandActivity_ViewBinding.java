/*
 * Finds the back view, title text and both chart views of WMPosLandActivity by id and writes them
 * into its fields. unbind sets the fields back to null. The one-argument constructor searches the
 * activity's decor view.
 */
package com.welnelix.umindsleep.activity.land;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.viewlibs.views.month.PositionChat;
import com.welnelix.viewlibs.views.week.PosColumnChat;

public class WMPosLandActivity_ViewBinding implements Unbinder {
  private WMPosLandActivity target;

  public WMPosLandActivity_ViewBinding(WMPosLandActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WMPosLandActivity_ViewBinding(WMPosLandActivity target, View source) {
    this.target = target;

    target.backView = Utils.findRequiredView(source, R.id.backView, "field 'backView'");
    // findRequiredViewAsType throws IllegalStateException if the id is missing or the view is not
    // of the given class.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.weekChat = Utils.findRequiredViewAsType(source, R.id.weekChat, "field 'weekChat'", PosColumnChat.class);
    target.monthChat = Utils.findRequiredViewAsType(source, R.id.monthChat, "field 'monthChat'", PositionChat.class);
  }

  @Override
  public void unbind() {
    WMPosLandActivity target = this.target;
    // Because target is nulled first, any call after the first unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The local copy keeps the activity reachable after this.target has been cleared.
    target.backView = null;
    target.titleTv = null;
    target.weekChat = null;
    target.monthChat = null;
  }
}
