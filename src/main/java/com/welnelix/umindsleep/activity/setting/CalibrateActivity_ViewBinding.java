/*
 * Finds CalibrateActivity's start button by id and attaches a debounced listener that forwards
 * clicks to its onClick. The button is kept so unbind can detach that listener.
 */
package com.welnelix.umindsleep.activity.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;

public class CalibrateActivity_ViewBinding implements Unbinder {
  private CalibrateActivity target;

  private View view7f0a006d;

  public CalibrateActivity_ViewBinding(CalibrateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CalibrateActivity_ViewBinding(final CalibrateActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bStart, "method 'onClick'");
    view7f0a006d = view;
    // Debouncing drops rapid repeat taps, so a double tap sends the calibrate command only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * A second call throws, because target is set to null on the first.
   */
  @Override
  public void unbind() {
    CalibrateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view7f0a006d.setOnClickListener(null);
    view7f0a006d = null;
  }
}
