/*
 * Binds the views and click handlers of Sm702ActivityPage to its fields. The constructor looks up
 * each view by id and stores it on the target. Four views also get click listeners, and those
 * views are kept in fields of this class. unbind() reverses the work: it clears the target's view
 * fields and detaches the four listeners. It can run only once per binding.
 */
package com.welnelix.umindsleep.activity.record;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.view.chart.LineChartView;

public class Sm702ActivityPage_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind() sets it to null, and that null is how a second unbind()
   * call is detected.
   */
  private Sm702ActivityPage target;

  /**
   * This field and the three below hold the views that received click listeners, so unbind() can
   * remove those listeners again.
   */
  private View view7f0a0012;

  private View view7f0a0366;

  private View view7f0a026d;

  private View view7f0a00f0;

  /**
   * Uses the window's decor view as the root so that ids anywhere in the activity's view tree can
   * be found. The window must already have its content set, or the required lookups will fail.
   */
  public Sm702ActivityPage_ViewBinding(Sm702ActivityPage target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredViewAsType call throws if the id is absent from source or the view is not of
   * the requested class. Binding is therefore all-or-nothing, and the layout must contain every id
   * listed here.
   */
  public Sm702ActivityPage_ViewBinding(final Sm702ActivityPage target, View source) {
    this.target = target;

    View view;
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
    target.tvLosepac = Utils.findRequiredViewAsType(source, R.id.tv_losepac, "field 'tvLosepac'", TextView.class);
    // The view is looked up once and used twice: it is cast into the target field and it also gets
    // a listener. The description string names both uses so that a lookup failure reports each of
    // them.
    view = Utils.findRequiredView(source, R.id.readyToSleepTag, "field 'readyToSleepTag' and method 'onClick'");
    target.readyToSleepTag = Utils.castView(view, R.id.readyToSleepTag, "field 'readyToSleepTag'", TextView.class);
    view7f0a0366 = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so rapid taps do
    // not call onClick more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four clickable views forward to the same target.onClick, so that method must tell
        // them apart by v.getId().
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.SleepYetTag, "field 'sleepYetTag' and method 'onClick'");
    target.sleepYetTag = Utils.castView(view, R.id.SleepYetTag, "field 'sleepYetTag'", TextView.class);
    view7f0a0012 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.switchSpo2 = Utils.findRequiredViewAsType(source, R.id.switchSpo2, "field 'switchSpo2'", CheckBox.class);
    target.tv_connect = Utils.findRequiredViewAsType(source, R.id.tv_connect, "field 'tv_connect'", TextView.class);
    target.tv_hrv = Utils.findRequiredViewAsType(source, R.id.tv_hrv, "field 'tv_hrv'", TextView.class);
    target.tv_hypo = Utils.findRequiredViewAsType(source, R.id.tv_hypo, "field 'tv_hypo'", TextView.class);
    target.tv_save = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tv_save'", TextView.class);
    target.yuyuespo2Tv = Utils.findRequiredViewAsType(source, R.id.yuyuespo2Tv, "field 'yuyuespo2Tv'", TextView.class);
    target.yuyuebpmTv = Utils.findRequiredViewAsType(source, R.id.yuyuebpmTv, "field 'yuyuebpmTv'", TextView.class);
    target.switchFall = Utils.findRequiredViewAsType(source, R.id.switchFall, "field 'switchFall'", CheckBox.class);
    target.tvWearEeg = Utils.findRequiredViewAsType(source, R.id.tvWearEeg, "field 'tvWearEeg'", TextView.class);
    target.tvWearObject = Utils.findRequiredViewAsType(source, R.id.tvWearObject, "field 'tvWearObject'", TextView.class);
    target.lcvObject = Utils.findRequiredViewAsType(source, R.id.lcvObject, "field 'lcvObject'", LineChartView.class);
    target.rgWear = Utils.findRequiredViewAsType(source, R.id.rgWear, "field 'rgWear'", RadioGroup.class);
    target.switchOffline = Utils.findRequiredViewAsType(source, R.id.switchOffline, "field 'switchOffline'", Switch.class);
    // connectYYTv and llDevice only get listeners and are never stored on the target. The fields
    // of this class are the only references kept to them.
    view = Utils.findRequiredView(source, R.id.connectYYTv, "method 'onClick'");
    view7f0a00f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDevice, "method 'onClick'");
    view7f0a026d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is cleared before any other work, so a
    // repeated call hits the guard below.
    Sm702ActivityPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every view field stops the activity from holding views after unbinding.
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
    target.switchFall = null;
    target.tvWearEeg = null;
    target.tvWearObject = null;
    target.lcvObject = null;
    target.rgWear = null;
    target.switchOffline = null;

    // The anonymous listeners capture target, so detaching them keeps the views from keeping the
    // activity reachable.
    view7f0a0366.setOnClickListener(null);
    view7f0a0366 = null;
    view7f0a0012.setOnClickListener(null);
    view7f0a0012 = null;
    view7f0a00f0.setOnClickListener(null);
    view7f0a00f0 = null;
    view7f0a026d.setOnClickListener(null);
    view7f0a026d = null;
  }
}
