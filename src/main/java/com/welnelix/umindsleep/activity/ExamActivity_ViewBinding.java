/*
 * Assigns ExamActivity's six view fields from a source view, which is the window's decor view by
 * default. Clicks on questionIv and examCompleteTv are routed to target.onClick through
 * DebouncingOnClickListener. The two clickable views are kept in fields so unbind can remove their
 * listeners after nulling the target's fields.
 */
package com.welnelix.umindsleep.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.view.DrawNoiseView;

public class ExamActivity_ViewBinding implements Unbinder {
  private ExamActivity target;

  /**
   * Holds the questionIv view so unbind can clear its listener.
   */
  private View view7f0a0341;

  /**
   * Holds the examCompleteTv view for the same reason.
   */
  private View view7f0a014b;

  public ExamActivity_ViewBinding(ExamActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ExamActivity_ViewBinding(final ExamActivity target, View source) {
    this.target = target;

    View view;
    target.backBt = Utils.findRequiredViewAsType(source, R.id.backBt, "field 'backBt'", ImageButton.class);
    target.batteryTv = Utils.findRequiredViewAsType(source, R.id.batteryTv, "field 'batteryTv'", TextView.class);
    target.noiseTv = Utils.findRequiredViewAsType(source, R.id.noiseTv, "field 'noiseTv'", TextView.class);
    // The combined field-and-method text appears in the exception if the ID is missing. castView
    // then checks the view's type.
    view = Utils.findRequiredView(source, R.id.questionIv, "field 'questionIv' and method 'onClick'");
    target.questionIv = Utils.castView(view, R.id.questionIv, "field 'questionIv'", ImageView.class);
    view7f0a0341 = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until a reset posted
    // to the main thread has run, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.examCompleteTv, "field 'examCompleteTv' and method 'onClick'");
    target.examCompleteTv = Utils.castView(view, R.id.examCompleteTv, "field 'examCompleteTv'", TextView.class);
    view7f0a014b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.drawNoiseView = Utils.findRequiredViewAsType(source, R.id.drawNoiseView, "field 'drawNoiseView'", DrawNoiseView.class);
  }

  @Override
  public void unbind() {
    ExamActivity target = this.target;
    // A second unbind throws, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBt = null;
    target.batteryTv = null;
    target.noiseTv = null;
    target.questionIv = null;
    target.examCompleteTv = null;
    target.drawNoiseView = null;

    // Removing the listeners drops their captured reference to the activity.
    view7f0a0341.setOnClickListener(null);
    view7f0a0341 = null;
    view7f0a014b.setOnClickListener(null);
    view7f0a014b = null;
  }
}
