/*
 * Binds tvMan and tvWomen on a SettingPersonalInfoActivity through ButterKnife, after the parent
 * binding has handled its own views, and clears them again on unbind.
 */
package com.welnelix.umindsleep.activity.user;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;

public class SettingPersonalInfoActivity_ViewBinding extends ShowAvatarActivity_ViewBinding{

    private SettingPersonalInfoActivity target;

    public SettingPersonalInfoActivity_ViewBinding(SettingPersonalInfoActivity target){
        // Without an explicit root, views are looked up in the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public SettingPersonalInfoActivity_ViewBinding(SettingPersonalInfoActivity target, View source){
        super(target, source);
        this.target = target;
        // findRequiredViewAsType fails when the id is missing or of another type, and the field
        // text names the field in that error.
        target.tvMan = Utils.findRequiredViewAsType(source, R.id.tvMan, "field 'tvMan'", TextView.class);
        target.tvWomen = Utils.findRequiredViewAsType(source, R.id.tvWomen, "field 'tvWomen'", TextView.class);
    }

    @Override
    public void unbind(){
        SettingPersonalInfoActivity target = this.target;
        // A second unbind throws; target is nulled before the fields, so any repeat call trips
        // this guard.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvMan = null;
        target.tvWomen = null;

        super.unbind();
    }
}
