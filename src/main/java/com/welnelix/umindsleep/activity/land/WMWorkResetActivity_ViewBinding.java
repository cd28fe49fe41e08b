/*
 * Fills WMWorkResetActivity's three view fields from views looked up by id in a source view, and
 * clears them again on unbind. The one-argument constructor uses the activity window's decor view
 * as that source. A required view that is missing or of the wrong type makes construction throw.
 */
package com.welnelix.umindsleep.activity.land;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.viewlibs.views.week.WorkRestLineChat;

public class WMWorkResetActivity_ViewBinding implements Unbinder {
  private WMWorkResetActivity target;

  public WMWorkResetActivity_ViewBinding(WMWorkResetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WMWorkResetActivity_ViewBinding(WMWorkResetActivity target, View source) {
    this.target = target;

    target.backView = Utils.findRequiredView(source, R.id.backView, "field 'backView'");
    // Here the week chart is the imported class and the month chart is fully qualified, which is
    // the reverse of the activity's imports.
    target.weekChat = Utils.findRequiredViewAsType(source, R.id.weekChat, "field 'weekChat'", WorkRestLineChat.class);
    target.monthChat = Utils.findRequiredViewAsType(source, R.id.monthChat, "field 'monthChat'", com.welnelix.viewlibs.views.month.WorkRestLineChat.class);
  }

  @Override
  public void unbind() {
    WMWorkResetActivity target = this.target;
    // unbind works only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields so that the one-shot check holds.
    this.target = null;

    target.backView = null;
    target.weekChat = null;
    target.monthChat = null;
  }
}
