/*
 * Binds the clock settings screen's view fields by id and routes taps on the ring row and the
 * delete button to its onClick, in the form ButterKnife's view binding uses. The constructor looks
 * up each view under a root view and casts it to the field's type. unbind undoes all of this: it
 * clears the fields and detaches both click listeners, and it refuses a second call.
 */
package com.welnelix.umindsleep.activity.clock;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.view.TitleBarLayout;

public class ClockSettintActivity_ViewBinding implements Unbinder {
  private ClockSettintActivity target;

  /**
   * Kept only so unbind can detach the listeners set on these two views.
   */
  private View rlRingView;

  private View btnDeleteClockView;

  public ClockSettintActivity_ViewBinding(ClockSettintActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public ClockSettintActivity_ViewBinding(final ClockSettintActivity target, View source) {
    this.target = target;

    View view;
    // The string names the field in the error raised when the id is missing or the view has
    // another type.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", TitleBarLayout.class);
    target.npHour = Utils.findRequiredViewAsType(source, R.id.np_hour, "field 'npHour'", NumberPicker.class);
    target.npMinute = Utils.findRequiredViewAsType(source, R.id.np_minute, "field 'npMinute'", NumberPicker.class);
    target.clockOn = Utils.findRequiredViewAsType(source, R.id.clock_on, "field 'clockOn'", Switch.class);
    view = Utils.findRequiredView(source, R.id.rl_ring, "field 'rlRing' and method 'onClick'");
    target.rlRing = Utils.castView(view, R.id.rl_ring, "field 'rlRing'", RelativeLayout.class);
    rlRingView = view;
    // The debouncing listener drops a repeated tap that arrives before the first one is handled,
    // then calls the activity's onClick with the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.vibrationOn = Utils.findRequiredViewAsType(source, R.id.vibration_on, "field 'vibrationOn'", Switch.class);
    target.cbMon = Utils.findRequiredViewAsType(source, R.id.cb_mon, "field 'cbMon'", CheckBox.class);
    target.cbTue = Utils.findRequiredViewAsType(source, R.id.cb_tue, "field 'cbTue'", CheckBox.class);
    target.cbWed = Utils.findRequiredViewAsType(source, R.id.cb_wed, "field 'cbWed'", CheckBox.class);
    target.cbThu = Utils.findRequiredViewAsType(source, R.id.cb_thu, "field 'cbThu'", CheckBox.class);
    target.cbFri = Utils.findRequiredViewAsType(source, R.id.cb_fri, "field 'cbFri'", CheckBox.class);
    target.cbSat = Utils.findRequiredViewAsType(source, R.id.cb_sat, "field 'cbSat'", CheckBox.class);
    target.cbSun = Utils.findRequiredViewAsType(source, R.id.cb_sun, "field 'cbSun'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_delete_clock, "field 'btnDeleteClock' and method 'onClick'");
    target.btnDeleteClock = Utils.castView(view, R.id.btn_delete_clock, "field 'btnDeleteClock'", Button.class);
    btnDeleteClockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.selectedRing = Utils.findRequiredViewAsType(source, R.id.seleced_ring, "field 'selectedRing'", TextView.class);
  }

  @Override
  public void unbind() {
    ClockSettintActivity target = this.target;
    // target is nulled on the first call, so a second unbind fails here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.npHour = null;
    target.npMinute = null;
    target.clockOn = null;
    target.rlRing = null;
    target.vibrationOn = null;
    target.cbMon = null;
    target.cbTue = null;
    target.cbWed = null;
    target.cbThu = null;
    target.cbFri = null;
    target.cbSat = null;
    target.cbSun = null;
    target.btnDeleteClock = null;
    target.selectedRing = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listeners.
    rlRingView.setOnClickListener(null);
    rlRingView = null;
    btnDeleteClockView.setOnClickListener(null);
    btnDeleteClockView = null;
  }
}
