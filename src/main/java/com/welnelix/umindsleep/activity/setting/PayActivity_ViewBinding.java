/*
 * Finds PayActivity's eight field views by id and assigns them. Clicks on four views, the confirm
 * text, the two pay rows and the return button, are sent to PayActivity.onClick through
 * DebouncingOnClickListener. Those four views are also kept here so unbind can remove their
 * listeners. Utils.findRequiredView throws if an id is missing, and its description string names
 * the field and method for that error.
 */
package com.welnelix.umindsleep.activity.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.view.TitleBarLayout;

public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  /**
   * Each of the four clickable views is kept only so unbind can clear its listener.
   */
  private View confirmPriceView;

  private View weChatPayLayoutView;

  private View airPayLayoutView;

  private View bReturnView;

  @UiThread
  public PayActivity_ViewBinding(PayActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is looked up once, cast into the field, saved, and given
    // a listener.
    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'mTitleBar'", TitleBarLayout.class);
    target.commodityNameTv = Utils.findRequiredViewAsType(source, R.id.commodityNameTv, "field 'commodityNameTv'", TextView.class);
    target.commodityPriceTv = Utils.findRequiredViewAsType(source, R.id.commodityPriceTv, "field 'commodityPriceTv'", TextView.class);
    target.weChatPayIv = Utils.findRequiredViewAsType(source, R.id.focusWeChatPayIv, "field 'weChatPayIv'", ImageView.class);
    target.airPayIv = Utils.findRequiredViewAsType(source, R.id.focusAirPayIv, "field 'airPayIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.confirmPriceTv, "field 'confirmPriceTv' and method 'onClick'");
    target.confirmPriceTv = Utils.castView(view, R.id.confirmPriceTv, "field 'confirmPriceTv'", TextView.class);
    confirmPriceView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, which passes
    // the clicked view on so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.weChatPayLayout, "field 'weChatPayLayout' and method 'onClick'");
    target.weChatPayLayout = Utils.castView(view, R.id.weChatPayLayout, "field 'weChatPayLayout'", RelativeLayout.class);
    weChatPayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.airPayLayout, "field 'airPayLayout' and method 'onClick'");
    target.airPayLayout = Utils.castView(view, R.id.airPayLayout, "field 'airPayLayout'", RelativeLayout.class);
    airPayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The return button has no field in PayActivity, so it is bound only for its click.
    view = Utils.findRequiredView(source, R.id.bReturn, "method 'onClick'");
    bReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayActivity target = this.target;
    // A second call throws, because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.commodityNameTv = null;
    target.commodityPriceTv = null;
    target.weChatPayIv = null;
    target.airPayIv = null;
    target.confirmPriceTv = null;
    target.weChatPayLayout = null;
    target.airPayLayout = null;

    // Clearing the listeners means the views no longer call into the activity after unbinding.
    confirmPriceView.setOnClickListener(null);
    confirmPriceView = null;
    weChatPayLayoutView.setOnClickListener(null);
    weChatPayLayoutView = null;
    airPayLayoutView.setOnClickListener(null);
    airPayLayoutView = null;
    bReturnView.setOnClickListener(null);
    bReturnView = null;
  }
}
