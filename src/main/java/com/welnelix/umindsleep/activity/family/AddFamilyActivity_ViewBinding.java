/*
 * Wires the views of an AddFamilyActivity, found under its decor view or a given root, into its
 * fields, and routes clicks on the clear icon and on the stateBt view to the activity's onClick.
 * The stateBt view is stored in the field addBt. Each clickable view is also kept in a field of
 * its own so that unbind can detach its listener; unbind nulls every bound field, removes both
 * listeners and throws if called a second time.
 */
package com.welnelix.umindsleep.activity.family;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.view.TitleBarLayout;

public class AddFamilyActivity_ViewBinding implements Unbinder {
  private AddFamilyActivity target;

  /**
   * Kept only so that unbind can remove the click listener set on this view.
   */
  private View delSearchIvView;

  private View addBtView;

  public AddFamilyActivity_ViewBinding(AddFamilyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddFamilyActivity_ViewBinding(final AddFamilyActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'mTitleBar'", TitleBarLayout.class);
    target.mSearchBoxEt = Utils.findRequiredViewAsType(source, R.id.search_box_et, "field 'mSearchBoxEt'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.delSearchIv, "field 'delSearchIv' and method 'onClick'");
    target.delSearchIv = Utils.castView(view, R.id.delSearchIv, "field 'delSearchIv'", ImageView.class);
    delSearchIvView = view;
    // ButterKnife's debouncing listener ignores a click that follows another too quickly and
    // passes the rest to target.onClick with the clicked view, whose id picks the branch there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.addLayout = Utils.findRequiredView(source, R.id.addLayout, "field 'addLayout'");
    view = Utils.findRequiredView(source, R.id.stateBt, "field 'addBt' and method 'onClick'");
    target.addBt = Utils.castView(view, R.id.stateBt, "field 'addBt'", TextView.class);
    addBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.avatarIv, "field 'avatarIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.phoneTv, "field 'phoneTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddFamilyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mSearchBoxEt = null;
    target.delSearchIv = null;
    target.addLayout = null;
    target.addBt = null;
    target.avatarIv = null;
    target.nameTv = null;
    target.phoneTv = null;

    delSearchIvView.setOnClickListener(null);
    delSearchIvView = null;
    addBtView.setOnClickListener(null);
    addBtView = null;
  }
}
