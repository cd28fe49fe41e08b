/*
 * Connects the ChangePasswordActivity layout to the activity's fields and click handler. The
 * constructor finds each view by id and stores it in the activity. It routes clicks on the OK
 * button and the three clear icons to the activity's onClick through debouncing listeners. The
 * four clickable views are also kept here so unbind can remove their listeners, and unbind clears
 * every reference and may run only once.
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

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  private View view7f0a0563;

  private View view7f0a01f6;

  private View view7f0a01f5;

  private View view7f0a01d0;

  /**
   * Uses the window's decor view as the search root, so this must run after the activity's
   * setContentView.
   */
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the exception thrown when the id is missing from
    // the layout or has the wrong view type.
    target.etOldPassword = Utils.findRequiredViewAsType(source, R.id.etOldPassword, "field 'etOldPassword'", EditText.class);
    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.etNewPassword, "field 'etNewPassword'", EditText.class);
    target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.etConfirmPassword, "field 'etConfirmPassword'", EditText.class);
    // Lookup and cast are separate steps so the same view can be stored in the activity and also
    // given the click listener.
    view = Utils.findRequiredView(source, R.id.tvOk, "field 'tvOk' and method 'onClick'");
    target.tvOk = Utils.castView(view, R.id.tvOk, "field 'tvOk'", Button.class);
    // Kept only so unbind can remove this view's listener later.
    view7f0a0563 = view;
    // Passes the clicked view on, so the activity's switch on its id picks the action. The
    // debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivOldDelete, "field 'ivOldDelete' and method 'onClick'");
    target.ivOldDelete = Utils.castView(view, R.id.ivOldDelete, "field 'ivOldDelete'", ImageView.class);
    view7f0a01f6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivNewDelete, "field 'ivNewDelete' and method 'onClick'");
    target.ivNewDelete = Utils.castView(view, R.id.ivNewDelete, "field 'ivNewDelete'", ImageView.class);
    view7f0a01f5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivConfirmDelete, "field 'ivConfirmDelete' and method 'onClick'");
    target.ivConfirmDelete = Utils.castView(view, R.id.ivConfirmDelete, "field 'ivConfirmDelete'", ImageView.class);
    view7f0a01d0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // A second unbind call throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etOldPassword = null;
    target.etNewPassword = null;
    target.etConfirmPassword = null;
    target.tvOk = null;
    target.ivOldDelete = null;
    target.ivNewDelete = null;
    target.ivConfirmDelete = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer keep it reachable.
    view7f0a0563.setOnClickListener(null);
    view7f0a0563 = null;
    view7f0a01f6.setOnClickListener(null);
    view7f0a01f6 = null;
    view7f0a01f5.setOnClickListener(null);
    view7f0a01f5 = null;
    view7f0a01d0.setOnClickListener(null);
    view7f0a01d0 = null;
  }
}
