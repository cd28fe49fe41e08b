/*
 * Fills the back view and both chart fields of WMSnoreLandActivity by id lookups in the view tree,
 * and nulls them on unbind. The one-argument constructor searches the window's decor view.
 */
package com.welnelix.umindsleep.activity.land;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.viewlibs.views.month.SnoreChat;
import com.welnelix.viewlibs.views.week.SnoreLineChat;

public class WMSnoreLandActivity_ViewBinding implements Unbinder {
  private WMSnoreLandActivity target;

  public WMSnoreLandActivity_ViewBinding(WMSnoreLandActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WMSnoreLandActivity_ViewBinding(WMSnoreLandActivity target, View source) {
    this.target = target;

    target.backView = Utils.findRequiredView(source, R.id.backView, "field 'backView'");
    // findRequiredViewAsType throws IllegalStateException if the view is missing or is not the
    // named class.
    target.weekChat = Utils.findRequiredViewAsType(source, R.id.weekChat, "field 'weekChat'", SnoreLineChat.class);
    target.monthChat = Utils.findRequiredViewAsType(source, R.id.monthChat, "field 'monthChat'", SnoreChat.class);
  }

  @Override
  public void unbind() {
    WMSnoreLandActivity target = this.target;
    // A repeated unbind sees target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The local copy still holds the activity, so its fields can be cleared after this.target is
    // nulled.
    target.backView = null;
    target.weekChat = null;
    target.monthChat = null;
  }
}
