/*
 * Looks up a SleepTrainActivity's header, list, web, collect, share and pay views by id and
 * assigns them to its fields. It wires the back area, the collect star, the share icon and the pay
 * button to target.onClick, with rapid repeat clicks filtered. Each view with a listener is also
 * kept in its own field here. This lets unbind detach every listener and null every target field
 * in a single call, which may run only once.
 */
package com.welnelix.umindsleep.activity.better;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;

public class SleepTrainActivity_ViewBinding implements Unbinder {
  private SleepTrainActivity target;

  /**
   * Each *View field holds the raw clicked view only for detaching its listener in unbind.
   */
  private View rlLeftView;

  private View collectorNotIvView;

  private View shareIvView;

  private View toPayTvView;

  /**
   * Resolves views from the window decor view, so it must run after the activity has set its
   * content.
   */
  public SleepTrainActivity_ViewBinding(SleepTrainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SleepTrainActivity_ViewBinding(final SleepTrainActivity target, View source) {
    this.target = target;

    View view;
    target.rootLayout = Utils.findRequiredView(source, R.id.rootLayout, "field 'rootLayout'");
    target.backGround = Utils.findRequiredViewAsType(source, R.id.backGround, "field 'backGround'", ImageView.class);
    target.lineView = Utils.findRequiredView(source, R.id.lineView, "field 'lineView'");
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    // rlLeft is assigned uncast as a plain View, so any view type under that id satisfies the
    // binding.
    view = Utils.findRequiredView(source, R.id.rlLeft, "field 'rlLeft' and method 'onClick'");
    target.rlLeft = view;
    rlLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    target.mSleepTrainReView = Utils.findRequiredViewAsType(source, R.id.sleepTrainList, "field 'mSleepTrainReView'", RecyclerView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.collectorNotIv, "field 'collectorNotIv' and method 'onClick'");
    target.collectorNotIv = Utils.castView(view, R.id.collectorNotIv, "field 'collectorNotIv'", ImageView.class);
    collectorNotIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // The id share_iv feeds the field mTitleShareIv; the string is the error text used if the view
    // is absent.
    view = Utils.findRequiredView(source, R.id.share_iv, "field 'mTitleShareIv' and method 'onClick'");
    target.mTitleShareIv = Utils.castView(view, R.id.share_iv, "field 'mTitleShareIv'", ImageView.class);
    shareIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    target.collectNumbersTv = Utils.findRequiredViewAsType(source, R.id.collectNumbersTv, "field 'collectNumbersTv'", TextView.class);
    target.payLayout = Utils.findRequiredView(source, R.id.payLayout, "field 'payLayout'");
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.priceTv, "field 'priceTv'", TextView.class);
    // toPayTv gets only a click listener and no target field, so toPayTvView is its sole
    // reference.
    view = Utils.findRequiredView(source, R.id.toPayTv, "method 'onClick'");
    toPayTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SleepTrainActivity target = this.target;
    // Nulling target before the field clears makes a repeated unbind throw instead of touching
    // stale views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.backGround = null;
    target.lineView = null;
    target.titleTv = null;
    target.rlLeft = null;
    target.mSleepTrainReView = null;
    target.webView = null;
    target.collectorNotIv = null;
    target.mTitleShareIv = null;
    target.collectNumbersTv = null;
    target.payLayout = null;
    target.priceTv = null;

    // Listeners are detached in the same order they were attached. Each listener closes over the
    // activity, so detaching them lets it be released.
    rlLeftView.setOnClickListener(null);
    rlLeftView = null;
    collectorNotIvView.setOnClickListener(null);
    collectorNotIvView = null;
    shareIvView.setOnClickListener(null);
    shareIvView = null;
    toPayTvView.setOnClickListener(null);
    toPayTvView = null;
  }
}
