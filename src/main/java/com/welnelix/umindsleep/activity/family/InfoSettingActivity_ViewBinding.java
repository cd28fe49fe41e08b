/*
 * Binds InfoSettingActivity's remarkText and seeSwitch fields and sends clicks on setRemarkLayout
 * to its onClick; unbind clears these exactly once. setRemarkLayout has no field on the activity.
 * It is kept only here so its listener can later be removed.
 */
package com.welnelix.umindsleep.activity.family;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;

public class InfoSettingActivity_ViewBinding implements Unbinder {
  private InfoSettingActivity target;

  private View setRemarkLayoutView;

  public InfoSettingActivity_ViewBinding(InfoSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InfoSettingActivity_ViewBinding(final InfoSettingActivity target, View source) {
    this.target = target;

    target.remarkText = Utils.findRequiredViewAsType(source, R.id.remarkText, "field 'remarkText'", TextView.class);
    target.seeSwitch = Utils.findRequiredViewAsType(source, R.id.seeSwitch, "field 'seeSwitch'", Switch.class);
    View view;
    // The error text names only the method, because this view is bound to no field.
    view = Utils.findRequiredView(source, R.id.setRemarkLayout, "method 'onClick'");
    setRemarkLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InfoSettingActivity target = this.target;
    // A repeated unbind throws, because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.remarkText = null;
    target.seeSwitch = null;

    setRemarkLayoutView.setOnClickListener(null);
    setRemarkLayoutView = null;
  }
}
