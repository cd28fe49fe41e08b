/*
 * Binds StateActivity.gvState to the GridView with id gvState, looked up in the window's decor
 * view or in a given root, and nulls it again on unbind.
 */
package com.welnelix.umindsleep.activity.user;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;

public class StateActivity_ViewBinding implements Unbinder {
  private StateActivity target;

  public StateActivity_ViewBinding(StateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StateActivity_ViewBinding(StateActivity target, View source) {
    this.target = target;

    target.gvState = Utils.findRequiredViewAsType(source, R.id.gvState, "field 'gvState'", GridView.class);
  }

  @Override
  public void unbind() {
    StateActivity target = this.target;
    // Only the first unbind succeeds; the first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gvState = null;
  }
}
