/*
 * Binds rvTopic and refresh_layout of ArticleTopicActivity from a source view, by default the
 * window's decor view, and fails at bind time if either id is missing or of the wrong class.
 * unbind nulls both fields and may run only once.
 */
package com.welnelix.umindsleep.activity.evaluate;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.view.recyleview.PowerfulRecyclerView;
import com.welnelix.umindsleep.view.uikit.BGARefreshLayout;

public class ArticleTopicActivity_ViewBinding implements Unbinder {
  private ArticleTopicActivity target;

  public ArticleTopicActivity_ViewBinding(ArticleTopicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ArticleTopicActivity_ViewBinding(ArticleTopicActivity target, View source) {
    this.target = target;

    target.rvTopic = Utils.findRequiredViewAsType(source, R.id.rvTopic, "field 'rvTopic'", PowerfulRecyclerView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", BGARefreshLayout.class);
  }

  @Override
  public void unbind() {
    ArticleTopicActivity target = this.target;
    // A null target means this binding was already released, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTopic = null;
    target.refresh_layout = null;
  }
}
