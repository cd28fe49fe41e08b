/*
 * Binds CollectCourseFragment's courseRv to the view with id rvArticles in a root view, and clears
 * it in unbind. The lookup throws if that view is missing or is not a PowerfulRecyclerView.
 */
package com.welnelix.umindsleep.fragment.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.view.recyleview.PowerfulRecyclerView;

public class CollectCourseFragment_ViewBinding implements Unbinder {
  private CollectCourseFragment target;

  public CollectCourseFragment_ViewBinding(CollectCourseFragment target, View source) {
    this.target = target;

    target.courseRv = Utils.findRequiredViewAsType(source, R.id.rvArticles, "field 'courseRv'", PowerfulRecyclerView.class);
  }

  @Override
  public void unbind() {
    CollectCourseFragment target = this.target;
    // Calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.courseRv = null;
  }
}
