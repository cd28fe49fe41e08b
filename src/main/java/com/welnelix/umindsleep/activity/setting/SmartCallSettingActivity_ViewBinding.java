/*
 * Fills the activity's five view fields by looking each view up by id, either in the window's
 * decor view or in a given source view, and clears them again in unbind. Each lookup is a required
 * one, so the layout must contain every id listed here.
 */
package com.welnelix.umindsleep.activity.setting;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.view.TitleBarLayout;

public class SmartCallSettingActivity_ViewBinding implements Unbinder {
  private SmartCallSettingActivity target;

  public SmartCallSettingActivity_ViewBinding(SmartCallSettingActivity target) {
    // This form searches the whole window, so it must run after setContentView has put the layout
    // in place.
    this(target, target.getWindow().getDecorView());
  }

  public SmartCallSettingActivity_ViewBinding(SmartCallSettingActivity target, View source) {
    this.target = target;

    target.wdtTopbar = Utils.findRequiredViewAsType(source, R.id.wdtTopbar, "field 'wdtTopbar'", TitleBarLayout.class);
    target.smartCallSwitch = Utils.findRequiredViewAsType(source, R.id.smartCallSwitch, "field 'smartCallSwitch'", Switch.class);
    target.smartCallLayout = Utils.findRequiredView(source, R.id.smartCallLayout, "field 'smartCallLayout'");
    target.smartCallRv = Utils.findRequiredViewAsType(source, R.id.smartCallRv, "field 'smartCallRv'", RecyclerView.class);
    target.smartCallTv = Utils.findRequiredViewAsType(source, R.id.smartCallTv, "field 'smartCallTv'", TextView.class);
  }

  @Override
  public void unbind() {
    SmartCallSettingActivity target = this.target;
    // unbind works only once. A second call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wdtTopbar = null;
    target.smartCallSwitch = null;
    target.smartCallLayout = null;
    target.smartCallRv = null;
    target.smartCallTv = null;
  }
}
