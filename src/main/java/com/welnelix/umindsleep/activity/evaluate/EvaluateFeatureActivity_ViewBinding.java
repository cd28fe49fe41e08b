/*
 * Binds tabSleep, gvHot and three RelativeLayout panels of EvaluateFeatureActivity, and attaches a
 * debouncing click listener to those panels and to ivWeal, each forwarding the clicked view to
 * target.onClick. The four View fields keep the clickable views so unbind can detach their
 * listeners; ivWeal gets a listener but no activity field. unbind may run only once.
 */
package com.welnelix.umindsleep.activity.evaluate;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.google.android.material.tabs.TabLayout;

public class EvaluateFeatureActivity_ViewBinding implements Unbinder {
  private EvaluateFeatureActivity target;

  /**
   * Held only so unbind can remove the click listener; rlMusicView, rlShopView and ivWealView
   * serve the same purpose.
   */
  private View rlGoodsView;

  private View rlMusicView;

  private View rlShopView;

  private View ivWealView;

  public EvaluateFeatureActivity_ViewBinding(EvaluateFeatureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EvaluateFeatureActivity_ViewBinding(final EvaluateFeatureActivity target, View source) {
    this.target = target;

    View view;
    target.tabSleep = Utils.findRequiredViewAsType(source, R.id.tabSleep, "field 'tabSleep'", TabLayout.class);
    // The view is found once and used both for the field and for the listener, so the failure
    // message names both uses.
    view = Utils.findRequiredView(source, R.id.rlGoods, "field 'rlGoods' and method 'onClick'");
    target.rlGoods = Utils.castView(view, R.id.rlGoods, "field 'rlGoods'", RelativeLayout.class);
    rlGoodsView = view;
    // The clicked view is passed through, letting onClick tell the four sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlMusic, "field 'rlMusic' and method 'onClick'");
    target.rlMusic = Utils.castView(view, R.id.rlMusic, "field 'rlMusic'", RelativeLayout.class);
    rlMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlShop, "field 'rlShop' and method 'onClick'");
    target.rlShop = Utils.castView(view, R.id.rlShop, "field 'rlShop'", RelativeLayout.class);
    rlShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.gvHot = Utils.findRequiredViewAsType(source, R.id.gvHot, "field 'gvHot'", GridView.class);
    // ivWeal is needed only as a click source, so it is looked up without a cast or a field
    // assignment.
    view = Utils.findRequiredView(source, R.id.ivWeal, "method 'onClick'");
    ivWealView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    EvaluateFeatureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabSleep = null;
    target.rlGoods = null;
    target.rlMusic = null;
    target.rlShop = null;
    target.gvHot = null;

    // The anonymous listeners capture target, so removing them stops the views from holding on to
    // the activity after unbinding.
    rlGoodsView.setOnClickListener(null);
    rlGoodsView = null;
    rlMusicView.setOnClickListener(null);
    rlMusicView = null;
    rlShopView.setOnClickListener(null);
    rlShopView = null;
    ivWealView.setOnClickListener(null);
    ivWealView = null;
  }
}
