/*
 * Fills the title bar field from the view with id mTitleView, so the field name and the id differ.
 * The lookup uses the window's decor view or a given source, and unbind clears the field and
 * throws if called twice.
 */
package com.welnelix.umindsleep.activity.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.view.TitleBarLayout;

public class UserProtocolActivity_ViewBinding implements Unbinder {
  private UserProtocolActivity target;

  public UserProtocolActivity_ViewBinding(UserProtocolActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserProtocolActivity_ViewBinding(UserProtocolActivity target, View source) {
    this.target = target;

    // The lookup is required and expects a TitleBarLayout.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mTitleView, "field 'mTitleBar'", TitleBarLayout.class);
  }

  @Override
  public void unbind() {
    UserProtocolActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
  }
}
