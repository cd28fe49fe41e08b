/*
 * Assigns the back view and both chart views of WMScoreLandActivity from the view tree by id.
 * unbind nulls them again. The one-argument form searches the decor view of the activity's window.
 */
package com.welnelix.umindsleep.activity.land;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.viewlibs.views.month.HeartSpo2LineChat;
import com.welnelix.viewlibs.views.week.ScoreChat;

public class WMScoreLandActivity_ViewBinding implements Unbinder {
  private WMScoreLandActivity target;

  public WMScoreLandActivity_ViewBinding(WMScoreLandActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WMScoreLandActivity_ViewBinding(WMScoreLandActivity target, View source) {
    this.target = target;

    target.backView = Utils.findRequiredView(source, R.id.backView, "field 'backView'");
    // findRequiredViewAsType throws IllegalStateException if the id is absent or the view is not a
    // ScoreChat.
    target.weekChat = Utils.findRequiredViewAsType(source, R.id.weekChat, "field 'weekChat'", ScoreChat.class);
    target.monthChat = Utils.findRequiredViewAsType(source, R.id.monthChat, "field 'monthChat'", HeartSpo2LineChat.class);
  }

  @Override
  public void unbind() {
    WMScoreLandActivity target = this.target;
    // Nulling target before the fields means a repeated unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backView = null;
    target.weekChat = null;
    target.monthChat = null;
  }
}
