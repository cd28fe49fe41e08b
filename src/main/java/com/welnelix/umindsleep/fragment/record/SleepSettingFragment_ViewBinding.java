/*
 * Fills seventeen view fields of a SleepSettingFragment from a root view and sends clicks on six
 * of them to the fragment's single onClick method. Each clickable view is also kept in a private
 * field so unbind can remove its listener after the fragment's fields are nulled. The bound fields
 * are valid only between this constructor and unbind, and a second unbind call throws.
 */
package com.welnelix.umindsleep.fragment.record;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.view.chart.LineChartView;
import com.welnelix.umindsleep.view.switchview.SwitchView;
import com.xiaweizi.marquee.MarqueeTextView;

public class SleepSettingFragment_ViewBinding implements Unbinder {
  private SleepSettingFragment target;

  /**
   * There is one private field per clickable view, each holding the view the listener was set on.
   * unbind clears the fragment's fields first, so these are its only way back to the views.
   */
  private View view7f0a0445;

  private View view7f0a06e5;

  private View view7f0a0481;

  private View view7f0a0549;

  private View view7f0a06c5;

  private View view7f0a06e9;

  public SleepSettingFragment_ViewBinding(final SleepSettingFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view has another type; the quoted
    // string names the field in that error.
    target.sleepSettingIv = Utils.findRequiredViewAsType(source, R.id.sleepSettingIv, "field 'sleepSettingIv'", ImageView.class);
    target.tvClock = Utils.findRequiredViewAsType(source, R.id.tvClock, "field 'tvClock'", TextView.class);
    target.tvSleepTime = Utils.findRequiredViewAsType(source, R.id.tvSleepTime, "field 'tvSleepTime'", TextView.class);
    target.switchView = Utils.findRequiredViewAsType(source, R.id.switchView, "field 'switchView'", SwitchView.class);
    // musicLayout is stored as the found View with no cast, while the other clickable views below
    // are cast to their widget type before being stored.
    view = Utils.findRequiredView(source, R.id.musicLayout, "field 'musicLayout' and method 'onClick'");
    target.musicLayout = view;
    view7f0a0549 = view;
    // The listener debounces, so a repeat click that arrives before it re-enables itself is
    // dropped and onClick sees one call per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.playStopIv, "field 'playStopIv' and method 'onClick'");
    // castView checks the view already found against the field's type; the uncast view is the one
    // that keeps the listener and goes into the private field.
    target.playStopIv = Utils.castView(view, R.id.playStopIv, "field 'playStopIv'", ImageView.class);
    view7f0a06c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.musicInfoTv = Utils.findRequiredViewAsType(source, R.id.musicInfoTv, "field 'musicInfoTv'", MarqueeTextView.class);
    view = Utils.findRequiredView(source, R.id.ivUp, "field 'ivUp' and method 'onClick'");
    target.ivUp = Utils.castView(view, R.id.ivUp, "field 'ivUp'", ImageView.class);
    view7f0a0481 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvHintAuto = Utils.findRequiredViewAsType(source, R.id.tvHintAuto, "field 'tvHintAuto'", TextView.class);
    // lcvEeg and ivSignal are bound without click handling; in this group only rlEeg and tvShowEeg
    // forward clicks.
    target.lcvEeg = Utils.findRequiredViewAsType(source, R.id.lcvEeg, "field 'lcvEeg'", LineChartView.class);
    target.ivSignal = Utils.findRequiredViewAsType(source, R.id.ivSignal, "field 'ivSignal'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlEeg, "field 'rlEeg' and method 'onClick'");
    target.rlEeg = Utils.castView(view, R.id.rlEeg, "field 'rlEeg'", RelativeLayout.class);
    view7f0a06e5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvHintCheck = Utils.findRequiredViewAsType(source, R.id.tvHintCheck, "field 'tvHintCheck'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvShowEeg, "field 'tvShowEeg' and method 'onClick'");
    target.tvShowEeg = Utils.castView(view, R.id.tvShowEeg, "field 'tvShowEeg'", TextView.class);
    view7f0a06e9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvHideEeg = Utils.findRequiredViewAsType(source, R.id.tvHideEeg, "field 'tvHideEeg'", TextView.class);
    target.tvWearHint = Utils.findRequiredViewAsType(source, R.id.tvWearHint, "field 'tvWearHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llClock, "field 'llClock' and method 'onClick'");
    target.llClock = Utils.castView(view, R.id.llClock, "field 'llClock'", LinearLayout.class);
    view7f0a0445 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SleepSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the nulling below, so any later unbind call hits the check above.
    this.target = null;

    target.sleepSettingIv = null;
    target.tvClock = null;
    target.tvSleepTime = null;
    target.switchView = null;
    target.musicLayout = null;
    target.playStopIv = null;
    target.musicInfoTv = null;
    target.ivUp = null;
    target.tvHintAuto = null;
    target.lcvEeg = null;
    target.ivSignal = null;
    target.rlEeg = null;
    target.tvHintCheck = null;
    target.tvShowEeg = null;
    target.tvHideEeg = null;
    target.tvWearHint = null;
    target.llClock = null;

    // Each listener is removed before its stored view is dropped, which releases the fragment
    // captured by that listener.
    view7f0a0549.setOnClickListener(null);
    view7f0a0549 = null;
    view7f0a06c5.setOnClickListener(null);
    view7f0a06c5 = null;
    view7f0a0481.setOnClickListener(null);
    view7f0a0481 = null;
    view7f0a06e5.setOnClickListener(null);
    view7f0a06e5 = null;
    view7f0a06e9.setOnClickListener(null);
    view7f0a06e9 = null;
    view7f0a0445.setOnClickListener(null);
    view7f0a0445 = null;
  }
}
