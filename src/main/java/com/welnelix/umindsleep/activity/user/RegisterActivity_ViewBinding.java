/*
 * Binds the agreement CheckBox. The one-argument constructor searches the activity's decor view,
 * and findRequiredViewAsType fails when the view is absent or is not a CheckBox. unbind clears the
 * field and throws on a second call.
 */
package com.welnelix.umindsleep.activity.user;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;

public class RegisterActivity_ViewBinding implements Unbinder {

    private RegisterActivity target;

    public RegisterActivity_ViewBinding(RegisterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
        this.target = target;

        target.cbAgree = Utils.findRequiredViewAsType(source, R.id.cbAgree, "field 'cbAgree'", CheckBox.class);
    }

    @Override
    public void unbind() {
        RegisterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cbAgree = null;
    }
}
