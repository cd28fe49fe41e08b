/*
 * Binds SecurityActivity's two bind buttons and its unregister text view, and routes clicks on all
 * three to the activity's OnClick. Each view is found by id under the given source. Each clickable
 * view is kept so unbind can remove its debouncing listener, and unbind also nulls the two button
 * fields.
 */
package com.welnelix.umindsleep.activity.user;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;

public class SecurityActivity_ViewBinding implements Unbinder {
  private SecurityActivity target;

  private View view7f0a0059;

  private View view7f0a0058;

  private View view7f0a05cf;

  public SecurityActivity_ViewBinding(SecurityActivity target) {
    // The decor view is the search root, so the activity must have set its content before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public SecurityActivity_ViewBinding(final SecurityActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView throw, naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.bBindWechat, "field 'bBindWechat' and method 'OnClick'");
    target.bBindWechat = Utils.castView(view, R.id.bBindWechat, "field 'bBindWechat'", Button.class);
    view7f0a0059 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bBindQQ, "field 'bBindQQ' and method 'OnClick'");
    target.bBindQQ = Utils.castView(view, R.id.bBindQQ, "field 'bBindQQ'", Button.class);
    view7f0a0058 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // tvUnregister has no field, only a listener, so unbind clears its listener but has no field
    // to null.
    view = Utils.findRequiredView(source, R.id.tvUnregister, "method 'OnClick'");
    view7f0a05cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SecurityActivity target = this.target;
    // Guards against a second unbind, which would otherwise dereference nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bBindWechat = null;
    target.bBindQQ = null;

    view7f0a0059.setOnClickListener(null);
    view7f0a0059 = null;
    view7f0a0058.setOnClickListener(null);
    view7f0a0058 = null;
    view7f0a05cf.setOnClickListener(null);
    view7f0a05cf = null;
  }
}
