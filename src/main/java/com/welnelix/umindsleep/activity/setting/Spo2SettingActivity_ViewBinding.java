/*
 * Fills the activity's two alarm switch fields by id, either from the window's decor view or from
 * a given source view, and sets them to null in unbind. Calling unbind a second time throws.
 */
package com.welnelix.umindsleep.activity.setting;

import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;

public class Spo2SettingActivity_ViewBinding implements Unbinder {
  private Spo2SettingActivity target;

  public Spo2SettingActivity_ViewBinding(Spo2SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public Spo2SettingActivity_ViewBinding(Spo2SettingActivity target, View source) {
    this.target = target;

    // Both lookups are required and must return Switch views.
    target.sHeart = Utils.findRequiredViewAsType(source, R.id.sHeart, "field 'sHeart'", Switch.class);
    target.sSpo2 = Utils.findRequiredViewAsType(source, R.id.sSpo2, "field 'sSpo2'", Switch.class);
  }

  @Override
  public void unbind() {
    Spo2SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sHeart = null;
    target.sSpo2 = null;
  }
}
