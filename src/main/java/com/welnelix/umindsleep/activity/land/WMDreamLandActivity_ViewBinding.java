/*
 * Fills the @BindView fields of WMDreamLandActivity by finding each view by its id, and sets them
 * back to null on unbind. The fields are package-private because this class, in the same package,
 * assigns them directly.
 */
package com.welnelix.umindsleep.activity.land;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.viewlibs.views.month.HeartSpo2LineChat;
import com.welnelix.viewlibs.views.week.DreamLineChat;

public class WMDreamLandActivity_ViewBinding implements Unbinder {
  private WMDreamLandActivity target;

  public WMDreamLandActivity_ViewBinding(WMDreamLandActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public WMDreamLandActivity_ViewBinding(WMDreamLandActivity target, View source) {
    this.target = target;

    // findRequiredView throws IllegalStateException if the id is absent. The AsType variants also
    // throw if the view has another class. The quoted field name appears in that message.
    target.backView = Utils.findRequiredView(source, R.id.backView, "field 'backView'");
    target.weekChat = Utils.findRequiredViewAsType(source, R.id.weekChat, "field 'weekChat'", DreamLineChat.class);
    target.monthChat = Utils.findRequiredViewAsType(source, R.id.monthChat, "field 'monthChat'", HeartSpo2LineChat.class);
  }

  @Override
  public void unbind() {
    WMDreamLandActivity target = this.target;
    // Clearing target before the fields makes a second unbind throw rather than repeat silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backView = null;
    target.weekChat = null;
    target.monthChat = null;
  }
}
