/*
 * Fills BuyCourseActivity's four view fields by looking up each ID under a source view, which is
 * the window's decor view when none is given, and clears them again in unbind.
 */
package com.welnelix.umindsleep.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.view.TitleBarLayout;
import com.welnelix.umindsleep.view.recyleview.PowerfulRecyclerView;
import com.welnelix.umindsleep.view.uikit.BGARefreshLayout;

public class BuyCourseActivity_ViewBinding implements Unbinder {
  private BuyCourseActivity target;

  public BuyCourseActivity_ViewBinding(BuyCourseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BuyCourseActivity_ViewBinding(BuyCourseActivity target, View source) {
    this.target = target;

    // These lookups throw if the layout lacks the ID or, for the typed ones, if the view is of
    // another class.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'mTitleBar'", TitleBarLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", BGARefreshLayout.class);
    target.rvCourse = Utils.findRequiredViewAsType(source, R.id.rvCourse, "field 'rvCourse'", PowerfulRecyclerView.class);
    target.noInfoLayout = Utils.findRequiredView(source, R.id.noInfoLayout, "field 'noInfoLayout'");
  }

  @Override
  public void unbind() {
    BuyCourseActivity target = this.target;
    // unbind works once. The target reference is dropped before the fields are cleared, so a
    // second call fails with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.refreshLayout = null;
    target.rvCourse = null;
    target.noInfoLayout = null;
  }
}
