/*
 * Connects CheckActivity to its layout: the constructor finds each required view by id in the
 * source view, casts it to the field's type and stores it on the activity. The result link and the
 * check button also get click listeners that forward to the activity's onClick, and both views are
 * kept so unbind can later detach those listeners. unbind clears every field and listener and may
 * run only once per binding.
 */
package com.welnelix.umindsleep.activity.setting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.view.CheckView;
import com.welnelix.umindsleep.view.TitleBarLayout;

public class CheckActivity_ViewBinding implements Unbinder {
  private CheckActivity target;

  private View toResultTvView;

  private View checkStateTvView;

  /**
   * Binds against the activity window's decor view, so the layout must be set before this runs, as
   * ButterKnife.bind is called after setContentView.
   */
  public CheckActivity_ViewBinding(CheckActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A required view that is absent from source or of the wrong type makes the Utils lookups throw,
   * naming the field in the message.
   */
  public CheckActivity_ViewBinding(final CheckActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'mTitleBar'", TitleBarLayout.class);
    target.connectStateIv = Utils.findRequiredViewAsType(source, R.id.connectStateIv, "field 'connectStateIv'", ImageView.class);
    target.connectStateTv = Utils.findRequiredViewAsType(source, R.id.connectStateTv, "field 'connectStateTv'", TextView.class);
    target.deviceNameTv = Utils.findRequiredViewAsType(source, R.id.deviceNameTv, "field 'deviceNameTv'", TextView.class);
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.versionTv, "field 'versionTv'", TextView.class);
    target.snTv = Utils.findRequiredViewAsType(source, R.id.snTv, "field 'snTv'", TextView.class);
    target.checkResultTv = Utils.findRequiredViewAsType(source, R.id.checkResultTv, "field 'checkResultTv'", TextView.class);
    target.checkView = Utils.findRequiredViewAsType(source, R.id.checkView, "field 'checkView'", CheckView.class);
    target.micTv = Utils.findRequiredViewAsType(source, R.id.micTv, "field 'micTv'", TextView.class);
    target.posTv = Utils.findRequiredViewAsType(source, R.id.posTv, "field 'posTv'", TextView.class);
    target.heartTv = Utils.findRequiredViewAsType(source, R.id.heartTv, "field 'heartTv'", TextView.class);
    target.spoTv = Utils.findRequiredViewAsType(source, R.id.spoTv, "field 'spoTv'", TextView.class);
    target.tempTv = Utils.findRequiredViewAsType(source, R.id.tempTv, "field 'tempTv'", TextView.class);
    target.eveTempTv = Utils.findRequiredViewAsType(source, R.id.eveTempTv, "field 'eveTempTv'", TextView.class);
    target.bleSignalTv = Utils.findRequiredViewAsType(source, R.id.bleSignalTv, "field 'bleSignalTv'", TextView.class);
    target.storeTv = Utils.findRequiredViewAsType(source, R.id.storeTv, "field 'storeTv'", TextView.class);
    target.batteryTv = Utils.findRequiredViewAsType(source, R.id.batteryTv, "field 'batteryTv'", TextView.class);
    target.lostTv = Utils.findRequiredViewAsType(source, R.id.lostTv, "field 'lostTv'", TextView.class);
    target.stateTv = Utils.findRequiredViewAsType(source, R.id.stateTv, "field 'stateTv'", TextView.class);
    // These two views are looked up once and used both for the field and for the click listener,
    // which is why they are kept in their own fields.
    view = Utils.findRequiredView(source, R.id.toResultTv, "field 'toResultTv' and method 'onClick'");
    target.toResultTv = Utils.castView(view, R.id.toResultTv, "field 'toResultTv'", TextView.class);
    toResultTvView = view;
    // ButterKnife's debouncing listener ignores further clicks that arrive in the same frame as
    // one it has just handled, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkStateTv, "field 'checkStateTv' and method 'onClick'");
    target.checkStateTv = Utils.castView(view, R.id.checkStateTv, "field 'checkStateTv'", Button.class);
    checkStateTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CheckActivity target = this.target;
    // Clearing target first makes a second call throw instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.connectStateIv = null;
    target.connectStateTv = null;
    target.deviceNameTv = null;
    target.versionTv = null;
    target.snTv = null;
    target.checkResultTv = null;
    target.checkView = null;
    target.micTv = null;
    target.posTv = null;
    target.heartTv = null;
    target.spoTv = null;
    target.tempTv = null;
    target.eveTempTv = null;
    target.bleSignalTv = null;
    target.storeTv = null;
    target.batteryTv = null;
    target.lostTv = null;
    target.stateTv = null;
    target.toResultTv = null;
    target.checkStateTv = null;

    // Detaching the listeners drops their references to the activity held through target.
    toResultTvView.setOnClickListener(null);
    toResultTvView = null;
    checkStateTvView.setOnClickListener(null);
    checkStateTvView = null;
  }
}
