/*
 * Looks up four views of a SleepRealTimeFragment in a root view, stores them in its fields, and
 * sends clicks on two other views to the fragment's onClick. unbind reverses all of it, and it may
 * be called only once, after this constructor.
 */
package com.welnelix.umindsleep.fragment.record;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.view.RandomDrawView;
import com.welnelix.umindsleep.view.noscorll.NoScrollGridView;

public class SleepRealTimeFragment_ViewBinding implements Unbinder {
  private SleepRealTimeFragment target;

  /**
   * Kept only so unbind can detach the click listener from this view; the fragment gets no field
   * for it.
   */
  private View view7f0a05b7;

  private View view7f0a05e4;

  public SleepRealTimeFragment_ViewBinding(final SleepRealTimeFragment target, View source) {
    this.target = target;

    View view;
    target.realTimeIv = Utils.findRequiredViewAsType(source, R.id.realTimeIv, "field 'realTimeIv'", ImageView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.dataGridView, "field 'gridView'", NoScrollGridView.class);
    target.recordTimeTv = Utils.findRequiredViewAsType(source, R.id.tvRecordTime, "field 'recordTimeTv'", TextView.class);
    target.rdvBrain = Utils.findRequiredViewAsType(source, R.id.rdvBrain, "field 'rdvBrain'", RandomDrawView.class);
    // Both click views share one handler, so onClick must tell them apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.ivDown, "method 'onClick'");
    view7f0a05b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTitle, "method 'onClick'");
    view7f0a05e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SleepRealTimeFragment target = this.target;
    // A second unbind call fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.realTimeIv = null;
    target.gridView = null;
    target.recordTimeTv = null;
    target.rdvBrain = null;

    // Removing the listener drops the anonymous class that captured target, so the view no longer
    // keeps the fragment reachable.
    view7f0a05b7.setOnClickListener(null);
    view7f0a05b7 = null;
    view7f0a05e4.setOnClickListener(null);
    view7f0a05e4 = null;
  }
}
