/*
 * Wires Sm702ActivityPage to its layout. The constructor looks up each view by id, checks its
 * class and stores it in the activity's fields. Clicks on the two feeling tags and on connectYYTv
 * go to the activity's onClick through debouncing listeners. Those three clickable views are kept
 * in view2, view3 and view4 so that unbind can detach their listeners. unbind nulls every field it
 * set and can succeed only once.
 */
package com.welnelix.umindsleep.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.view.chart.LineChartView;

public class Sm702ActivityPage_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private Sm702ActivityPage target;

  /**
   * Kept only so unbind can remove the click listeners set in the constructor.
   */
  private View view2;
  private View view3;
  private View view4;

  public Sm702ActivityPage_ViewBinding(Sm702ActivityPage target) {
    // Searches from the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public Sm702ActivityPage_ViewBinding(final Sm702ActivityPage target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view has
    // the wrong class. The quoted field text names the field in that message.
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.userNameTv, "field 'userNameTv'", TextView.class);
    target.esDeviceNameTv = Utils.findRequiredViewAsType(source, R.id.esDeviceNameTv, "field 'esDeviceNameTv'", TextView.class);
    target.rawDataChart = Utils.findRequiredViewAsType(source, R.id.rawDataChart, "field 'rawDataChart'", LineChartView.class);
    target.tvHeartRate = Utils.findRequiredViewAsType(source, R.id.tv_heart_rate, "field 'tvHeartRate'", TextView.class);
    target.tvHrSpo2 = Utils.findRequiredViewAsType(source, R.id.tv_hr_spo2, "field 'tvHrSpo2'", TextView.class);
    target.tvBodyPosi = Utils.findRequiredViewAsType(source, R.id.tv_body_posi, "field 'tvBodyPosi'", TextView.class);
    target.tvBodyMove = Utils.findRequiredViewAsType(source, R.id.tv_body_move, "field 'tvBodyMove'", TextView.class);
    target.tvBodyTemp = Utils.findRequiredViewAsType(source, R.id.tv_body_temp, "field 'tvBodyTemp'", TextView.class);
    target.tvSnore = Utils.findRequiredViewAsType(source, R.id.tv_snore, "field 'tvSnore'", TextView.class);
    target.tvNoise = Utils.findRequiredViewAsType(source, R.id.tv_noise, "field 'tvNoise'", TextView.class);
    target.tvDisturb = Utils.findRequiredViewAsType(source, R.id.tv_disturb, "field 'tvDisturb'", TextView.class);
    target.esDeviceBatTv = Utils.findRequiredViewAsType(source, R.id.esDeviceBatTv, "field 'esDeviceBatTv'", TextView.class);
    target.clockTv = Utils.findRequiredViewAsType(source, R.id.clockTv, "field 'clockTv'", TextView.class);
    target.statusField = Utils.findRequiredViewAsType(source, R.id.statusField, "field 'statusField'", RelativeLayout.class);
    target.tvLosepac = Utils.findRequiredViewAsType(source, R.id.tv_losepac, "field 'tvLosepac'", TextView.class);
    // This view is both a field and a click source, so it is found once and then cast. The same
    // instance then receives the listener.
    view = Utils.findRequiredView(source, R.id.readyToSleepTag, "field 'readyToSleepTag' and method 'onClick'");
    target.readyToSleepTag = Utils.castView(view, R.id.readyToSleepTag, "field 'readyToSleepTag'", TextView.class);
    view2 = view;
    // The debouncing listener suppresses rapid repeat clicks and forwards the rest to the
    // activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.SleepYetTag, "field 'sleepYetTag' and method 'onClick'");
    target.sleepYetTag = Utils.castView(view, R.id.SleepYetTag, "field 'sleepYetTag'", TextView.class);
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.switchSpo2 = Utils.findRequiredViewAsType(source, R.id.switchSpo2, "field 'switchSpo2'", Switch.class);
    target.tv_connect = Utils.findRequiredViewAsType(source, R.id.tv_connect, "field 'tv_connect'", TextView.class);
    target.tv_hrv = Utils.findRequiredViewAsType(source, R.id.tv_hrv, "field 'tv_hrv'", TextView.class);
    target.tv_hypo = Utils.findRequiredViewAsType(source, R.id.tv_hypo, "field 'tv_hypo'", TextView.class);
    target.tv_save = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tv_save'", TextView.class);
    target.yuyuespo2Tv = Utils.findRequiredViewAsType(source, R.id.yuyuespo2Tv, "field 'yuyuespo2Tv'", TextView.class);
    target.yuyuebpmTv = Utils.findRequiredViewAsType(source, R.id.yuyuebpmTv, "field 'yuyuebpmTv'", TextView.class);
    // connectYYTv is bound for its click only; no field receives it.
    view = Utils.findRequiredView(source, R.id.connectYYTv, "method 'onClick'");
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    Sm702ActivityPage target = this.target;
    // A second unbind call throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userNameTv = null;
    target.esDeviceNameTv = null;
    target.rawDataChart = null;
    target.tvHeartRate = null;
    target.tvHrSpo2 = null;
    target.tvBodyPosi = null;
    target.tvBodyMove = null;
    target.tvBodyTemp = null;
    target.tvSnore = null;
    target.tvNoise = null;
    target.tvDisturb = null;
    target.esDeviceBatTv = null;
    target.clockTv = null;
    target.statusField = null;
    target.tvLosepac = null;
    target.readyToSleepTag = null;
    target.sleepYetTag = null;
    target.switchSpo2 = null;
    target.tv_connect = null;
    target.tv_hrv = null;
    target.tv_hypo = null;
    target.tv_save = null;
    target.yuyuespo2Tv = null;
    target.yuyuebpmTv = null;

    // Detaching the listeners drops their captured reference to the activity.
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
  }
}
