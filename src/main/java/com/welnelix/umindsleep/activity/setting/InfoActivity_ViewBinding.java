/*
 * Finds InfoActivity's title bar, empty-state layout and recycler view by id and assigns them to
 * its fields. unbind sets them back to null. Utils.findRequiredView throws if an id is missing
 * from the layout, using the given description in the error message.
 */
package com.welnelix.umindsleep.activity.setting;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.view.TitleBarLayout;
import com.welnelix.umindsleep.view.recyleview.PowerfulRecyclerView;

public class InfoActivity_ViewBinding implements Unbinder {
  private InfoActivity target;

  @UiThread
  public InfoActivity_ViewBinding(InfoActivity target) {
    // Uses the window's decor view as the root, so all three views must be in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoActivity_ViewBinding(InfoActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'mTitleBar'", TitleBarLayout.class);
    target.noInfoLayout = Utils.findRequiredView(source, R.id.noInfoLayout, "field 'noInfoLayout'");
    target.rvInfo = Utils.findRequiredViewAsType(source, R.id.rvInfo, "field 'rvInfo'", PowerfulRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoActivity target = this.target;
    // Unbinding a second time throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.noInfoLayout = null;
    target.rvInfo = null;
  }
}
