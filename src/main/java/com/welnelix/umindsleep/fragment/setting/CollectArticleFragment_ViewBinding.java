/*
 * Binds CollectArticleFragment's two view fields from a root view and nulls them in unbind, with
 * no click handling. Each lookup throws if its id is absent, and rvArticles must also be a
 * PowerfulRecyclerView.
 */
package com.welnelix.umindsleep.fragment.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.view.recyleview.PowerfulRecyclerView;

public class CollectArticleFragment_ViewBinding implements Unbinder {
  private CollectArticleFragment target;

  public CollectArticleFragment_ViewBinding(CollectArticleFragment target, View source) {
    this.target = target;

    target.hasCollectLayout = Utils.findRequiredView(source, R.id.hasCollectLayout, "field 'hasCollectLayout'");
    target.rvArticles = Utils.findRequiredViewAsType(source, R.id.rvArticles, "field 'rvArticles'", PowerfulRecyclerView.class);
  }

  @Override
  public void unbind() {
    CollectArticleFragment target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hasCollectLayout = null;
    target.rvArticles = null;
  }
}
