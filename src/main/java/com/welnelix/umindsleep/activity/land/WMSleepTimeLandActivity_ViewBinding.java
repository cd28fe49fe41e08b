/*
 * Finds the back view, title text, week chart and month chart of WMSleepTimeLandActivity by id and
 * stores them in its package-private fields. unbind sets them to null again. The one-argument
 * constructor searches the activity's decor view, so the layout must already be set.
 */
package com.welnelix.umindsleep.activity.land;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.viewlibs.views.month.SleepTimeChat;
import com.welnelix.viewlibs.views.week.SleepChat;

public class WMSleepTimeLandActivity_ViewBinding implements Unbinder {
  private WMSleepTimeLandActivity target;

  public WMSleepTimeLandActivity_ViewBinding(WMSleepTimeLandActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WMSleepTimeLandActivity_ViewBinding(WMSleepTimeLandActivity target, View source) {
    this.target = target;

    // findRequiredView throws IllegalStateException when the id is missing. The AsType versions
    // also throw when the view's class does not match. The quoted field name is used in the
    // message.
    target.backView = Utils.findRequiredView(source, R.id.backView, "field 'backView'");
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.weekChat = Utils.findRequiredViewAsType(source, R.id.weekChat, "field 'weekChat'", SleepChat.class);
    target.monthChat = Utils.findRequiredViewAsType(source, R.id.monthChat, "field 'monthChat'", SleepTimeChat.class);
  }

  @Override
  public void unbind() {
    WMSleepTimeLandActivity target = this.target;
    // Because target is cleared first, calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared through the local copy, since this.target is already null.
    target.backView = null;
    target.titleTv = null;
    target.weekChat = null;
    target.monthChat = null;
  }
}
