/*
 * Looks up the back view, both charts and the title of WMSPO2LandActivity by id and assigns them
 * to its package-private fields. It clears them on unbind. The single-argument constructor uses
 * the activity window's decor view, so setContentView must have run first.
 */
package com.welnelix.umindsleep.activity.land;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.viewlibs.views.month.HeartSpo2LineChat;
import com.welnelix.viewlibs.views.week.LineChat;

public class WMSPO2LandActivity_ViewBinding implements Unbinder {
  private WMSPO2LandActivity target;

  public WMSPO2LandActivity_ViewBinding(WMSPO2LandActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WMSPO2LandActivity_ViewBinding(WMSPO2LandActivity target, View source) {
    this.target = target;

    // findRequiredView throws IllegalStateException when no view has this id. The AsType calls
    // also throw when the found view is of another class.
    target.backView = Utils.findRequiredView(source, R.id.backView, "field 'backView'");
    target.weekChat = Utils.findRequiredViewAsType(source, R.id.weekChat, "field 'weekChat'", LineChat.class);
    target.monthChat = Utils.findRequiredViewAsType(source, R.id.monthChat, "field 'monthChat'", HeartSpo2LineChat.class);
    // The title is looked up last here. Each lookup is independent, so the order does not change
    // the result.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    WMSPO2LandActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backView = null;
    target.weekChat = null;
    target.monthChat = null;
    target.titleTv = null;
  }
}
