/*
 * Connects AboutActivity's annotated fields to views found by id under a root view. The firmware,
 * grade and function rows plus serviceTv and tvPrivacy get debounced click listeners that all
 * forward to AboutActivity.onClick. Each clickable view is also kept in its own field, so unbind
 * can detach its listener and release the activity.
 */
package com.welnelix.umindsleep.activity.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  /**
   * Holds the firmwareVersionLayout view so unbind can remove its listener; the four fields below
   * do the same for gradeLayout, functionLayout, serviceTv and tvPrivacy.
   */
  private View view7f0a015a;

  private View view7f0a0176;

  private View view7f0a0170;

  private View view7f0a0427;

  private View view7f0a056c;

  /**
   * Uses the window's decor view as the search root, so the content view must already be set.
   * AboutActivity calls setContentView before binding.
   */
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails at once when the id is absent or the view has the wrong type,
    // instead of leaving a null field.
    target.tvVersionApp = Utils.findRequiredViewAsType(source, R.id.tvVersionApp, "field 'tvVersionApp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.firmwareVersionLayout, "field 'firmwareVersionLayout' and method 'onClick'");
    target.firmwareVersionLayout = view;
    view7f0a015a = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap cannot start the same
    // screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gradeLayout, "field 'mGradeLayout' and method 'onClick'");
    target.mGradeLayout = view;
    view7f0a0176 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.functionLayout, "field 'mFunctionLayout' and method 'onClick'");
    target.mFunctionLayout = view;
    view7f0a0170 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivUpgrade = Utils.findRequiredViewAsType(source, R.id.ivUpgrade, "field 'ivUpgrade'", ImageView.class);
    target.tvVersionDevice = Utils.findRequiredViewAsType(source, R.id.tvVersionDevice, "field 'tvVersionDevice'", TextView.class);
    // serviceTv and tvPrivacy have no matching field, so only their listeners are set and kept.
    view = Utils.findRequiredView(source, R.id.serviceTv, "method 'onClick'");
    view7f0a0427 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPrivacy, "method 'onClick'");
    view7f0a056c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Can run only once per binding. Clearing target first makes any second call throw.
   */
  @Override
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's fields so no view references outlive the binding.
    target.tvVersionApp = null;
    target.firmwareVersionLayout = null;
    target.mGradeLayout = null;
    target.mFunctionLayout = null;
    target.ivUpgrade = null;
    target.tvVersionDevice = null;

    view7f0a015a.setOnClickListener(null);
    view7f0a015a = null;
    view7f0a0176.setOnClickListener(null);
    view7f0a0176 = null;
    view7f0a0170.setOnClickListener(null);
    view7f0a0170 = null;
    view7f0a0427.setOnClickListener(null);
    view7f0a0427 = null;
    view7f0a056c.setOnClickListener(null);
    view7f0a056c = null;
  }
}
