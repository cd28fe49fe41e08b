/*
 * Binds a ResetPasswordActivity's view fields to views in a layout and sends clicks on three of
 * them to the activity's onClick. The constructor looks up each view by id and casts it where the
 * field has a concrete type. For each clickable view it keeps a reference and installs a
 * debouncing click listener. unbind reverses this by nulling the activity's fields and detaching
 * those listeners, and it throws if called a second time.
 */
package com.welnelix.umindsleep.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
  private ResetPasswordActivity target;

  /**
   * This field and the two below keep the clickable views, so unbind can still reach them after
   * the activity's fields are nulled.
   */
  private View view7f0a01b8;

  private View view7f0a0099;

  private View view7f0a0428;

  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
    // Uses the window's decor view as the search root, so the content view must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source, so the layout must contain every
    // bound id.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    view7f0a01b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as a field only, with no click listener.
    target.etResetPassword = Utils.findRequiredViewAsType(source, R.id.etResetPassword, "field 'etResetPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnComplete, "field 'btnComplete' and method 'onClick'");
    target.btnComplete = Utils.castView(view, R.id.btnComplete, "field 'btnComplete'", Button.class);
    view7f0a0099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setLayout, "field 'setLayout' and method 'onClick'");
    // Stored as a plain View with no cast, matching the field's type.
    target.setLayout = view;
    view7f0a0428 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound without a listener; the activity presumably changes its image when visibility toggles.
    target.ivDisplayHide = Utils.findRequiredViewAsType(source, R.id.ivDisplayHide, "field 'ivDisplayHide'", ImageView.class);
  }

  @Override
  public void unbind() {
    ResetPasswordActivity target = this.target;
    // A second unbind finds target already null and throws instead of detaching listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.etResetPassword = null;
    target.btnComplete = null;
    target.setLayout = null;
    target.ivDisplayHide = null;

    // Listeners are removed through the kept references because the activity's fields were nulled
    // just above.
    view7f0a01b8.setOnClickListener(null);
    view7f0a01b8 = null;
    view7f0a0099.setOnClickListener(null);
    view7f0a0099 = null;
    view7f0a0428.setOnClickListener(null);
    view7f0a0428 = null;
  }
}
