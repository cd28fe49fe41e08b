/*
 * Butter Knife binding for SearchResultArticleListFragment: the constructor finds R.id.rv_articles
 * in the source view and assigns it to mRvNews, failing if that view is missing or has another
 * type. unbind clears the field and the target, and a second call throws IllegalStateException.
 */
package com.welnelix.umindsleep.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.view.recyleview.PowerfulRecyclerView;

public class SearchResultArticleListFragment_ViewBinding implements Unbinder {
  private SearchResultArticleListFragment target;

  public SearchResultArticleListFragment_ViewBinding(SearchResultArticleListFragment target,
      View source) {
    this.target = target;

    target.mRvNews = Utils.findRequiredViewAsType(source, R.id.rv_articles, "field 'mRvNews'", PowerfulRecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchResultArticleListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvNews = null;
  }
}
