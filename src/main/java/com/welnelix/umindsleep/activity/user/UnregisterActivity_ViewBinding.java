/*
 * Routes clicks on the llClear, llUnregister and bFeedback views of an UnregisterActivity to its
 * OnClick method. Each view is kept so unbind can detach its listener. Every listener is a
 * DebouncingOnClickListener, which in ButterKnife ignores a click that comes too soon after the
 * previous one.
 */
package com.welnelix.umindsleep.activity.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;

public class UnregisterActivity_ViewBinding implements Unbinder {
  private UnregisterActivity target;

  /**
   * These views are held only so unbind can remove their listeners and drop the references.
   */
  private View llClearView;
  private View llUnregisterView;
  private View bFeedbackView;

  public UnregisterActivity_ViewBinding(UnregisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UnregisterActivity_ViewBinding(final UnregisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the message names the
    // method that needed it.
    view = Utils.findRequiredView(source, R.id.llClear, "method 'OnClick'");
    llClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.llUnregister, "method 'OnClick'");
    llUnregisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bFeedback, "method 'OnClick'");
    bFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    llClearView.setOnClickListener(null);
    llClearView = null;
    llUnregisterView.setOnClickListener(null);
    llUnregisterView = null;
    bFeedbackView.setOnClickListener(null);
    bFeedbackView = null;
  }
}
