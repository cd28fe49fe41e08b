/*
 * Binds the article screen's views by id from a root view and routes clicks on seven of them to
 * ArticleDetailsActivity.onClick; unbind undoes both. The one-argument constructor uses the
 * window's decor view as the root. Each clickable view is kept in its own field so that unbind can
 * later remove its listener.
 */
package com.welnelix.umindsleep.activity.better;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;

public class ArticleDetailsActivity_ViewBinding implements Unbinder {
  private ArticleDetailsActivity target;

  private View likeIconView;
  private View likeTextView;
  private View starIconView;
  private View starTextView;
  private View commentIconView;
  private View commentTextView;
  private View sendIconView;

  public ArticleDetailsActivity_ViewBinding(ArticleDetailsActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  public ArticleDetailsActivity_ViewBinding(final ArticleDetailsActivity target, View source) {
    this.target = target;

    // Butter Knife's required lookups throw when the id is missing or the view has another type,
    // and the quoted text names the field in that error.
    target.articlesContent = Utils.findRequiredViewAsType(source, R.id.webView, "field 'articlesContent'", WebView.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.etComment, "field 'etComment'", EditText.class);
    View view;
    // Clickable views are found and cast in two steps; the message names both the field and the
    // onClick method that depend on the id.
    view = Utils.findRequiredView(source, R.id.ivLike, "field 'ivLike' and method 'onClick'");
    target.ivLike = Utils.castView(view, R.id.ivLike, "field 'ivLike'", ImageView.class);
    likeIconView = view;
    // Butter Knife's debouncing listener drops rapid repeated clicks, so one quick double tap
    // cannot send two like or collect requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLike, "field 'tvLike' and method 'onClick'");
    target.tvLike = Utils.castView(view, R.id.tvLike, "field 'tvLike'", TextView.class);
    likeTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivStar, "field 'ivStar' and method 'onClick'");
    target.ivStar = Utils.castView(view, R.id.ivStar, "field 'ivStar'", ImageView.class);
    starIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvStar, "field 'tvStar' and method 'onClick'");
    target.tvStar = Utils.castView(view, R.id.tvStar, "field 'tvStar'", TextView.class);
    starTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivComment, "field 'ivComment' and method 'onClick'");
    target.ivComment = Utils.castView(view, R.id.ivComment, "field 'ivComment'", ImageView.class);
    commentIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvComment, "field 'tvComment' and method 'onClick'");
    target.tvComment = Utils.castView(view, R.id.tvComment, "field 'tvComment'", TextView.class);
    commentTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSend, "field 'ivSend' and method 'onClick'");
    target.ivSend = Utils.castView(view, R.id.ivSend, "field 'ivSend'", ImageView.class);
    sendIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound without a click listener here.
    target.vComment = Utils.findRequiredView(source, R.id.vComment, "field 'vComment'");
    target.llComment = Utils.findRequiredViewAsType(source, R.id.llComment, "field 'llComment'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ArticleDetailsActivity target = this.target;
    // A second unbind throws instead of clearing the fields again; the target is detached before
    // its fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.articlesContent = null;
    target.etComment = null;
    target.ivLike = null;
    target.tvLike = null;
    target.ivStar = null;
    target.tvStar = null;
    target.ivComment = null;
    target.tvComment = null;
    target.ivSend = null;
    target.vComment = null;
    target.llComment = null;

    // Removing each listener drops the anonymous listener's reference to the activity held by the
    // view.
    likeIconView.setOnClickListener(null);
    likeIconView = null;
    likeTextView.setOnClickListener(null);
    likeTextView = null;
    starIconView.setOnClickListener(null);
    starIconView = null;
    starTextView.setOnClickListener(null);
    starTextView = null;
    commentIconView.setOnClickListener(null);
    commentIconView = null;
    commentTextView.setOnClickListener(null);
    commentTextView = null;
    sendIconView.setOnClickListener(null);
    sendIconView = null;
  }
}
