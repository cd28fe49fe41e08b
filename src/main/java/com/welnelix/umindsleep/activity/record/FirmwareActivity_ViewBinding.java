/*
 * Connects FirmwareActivity's annotated fields to views found in a given root view and routes the
 * update button's clicks to its onClick. The one-argument constructor uses the window's decor view
 * as that root. unbind clears every field and the click listener, and may run only once.
 */
package com.welnelix.umindsleep.activity.record;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.view.TitleBarLayout;

public class FirmwareActivity_ViewBinding implements Unbinder {
  private FirmwareActivity target;

  private View view7f0a060e;

  @UiThread
  public FirmwareActivity_ViewBinding(FirmwareActivity target) {
    // The decor view covers the whole window, so every id set by setContentView can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FirmwareActivity_ViewBinding(final FirmwareActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups fail with an exception if the id is missing or the view has another
    // type, rather than leaving a null field.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'mTitleBar'", TitleBarLayout.class);
    target.mVersionTv = Utils.findRequiredViewAsType(source, R.id.versionTv, "field 'mVersionTv'", TextView.class);
    target.newVersionTv = Utils.findRequiredViewAsType(source, R.id.newVersionTv, "field 'newVersionTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.updateBt, "field 'updateBt' and method 'onClick'");
    target.updateBt = Utils.castView(view, R.id.updateBt, "field 'updateBt'", Button.class);
    // Kept only so unbind can detach the click listener.
    view7f0a060e = view;
    // The debouncing listener ignores repeated clicks arriving in quick succession, so a double
    // tap yields one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.historyLayout = Utils.findRequiredView(source, R.id.historyLayout, "field 'historyLayout'");
    target.historyList = Utils.findRequiredViewAsType(source, R.id.historyList, "field 'historyList'", RecyclerView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.ivDevice = Utils.findRequiredViewAsType(source, R.id.ivDevice, "field 'ivDevice'", ImageView.class);
    target.pbUpgrade = Utils.findRequiredViewAsType(source, R.id.pbUpgrade, "field 'pbUpgrade'", ProgressBar.class);
    target.tvUpgradePercent = Utils.findRequiredViewAsType(source, R.id.tvUpgradePercent, "field 'tvUpgradePercent'", TextView.class);
    target.tvUpgradeHint = Utils.findRequiredViewAsType(source, R.id.tvUpgradeHint, "field 'tvUpgradeHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FirmwareActivity target = this.target;
    // A second unbind throws, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mVersionTv = null;
    target.newVersionTv = null;
    target.updateBt = null;
    target.historyLayout = null;
    target.historyList = null;
    target.tvName = null;
    target.ivDevice = null;
    target.pbUpgrade = null;
    target.tvUpgradePercent = null;
    target.tvUpgradeHint = null;

    view7f0a060e.setOnClickListener(null);
    view7f0a060e = null;
  }
}
