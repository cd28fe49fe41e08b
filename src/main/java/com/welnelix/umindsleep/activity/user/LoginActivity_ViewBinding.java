/*
 * Binds LoginActivity's views from its layout by id. tvLoginPassword, tvLoginPhone and tvGetCode
 * are both stored in fields and wired through DebouncingOnClickListener to the activity's onClick;
 * cbAgree, the two icons, rlPassword, llCode, etCode and tvLoginTitle are only stored. The three
 * clicked views are also kept here so unbind can detach their listeners after clearing all ten
 * activity fields, and unbind can succeed only once.
 */
package com.welnelix.umindsleep.activity.user;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;

/**
 * @ Describe 登录界面
 */

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    private View view7f0a0549;
    private View view7f0a054a;
    private View view7f0a0522;

    /**
     * Binds against the window's decor view, so setContentView must already have run.
     */
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        target.cbAgree = Utils.findRequiredViewAsType(source, R.id.cbAgree, "field 'cbAgree'", CheckBox.class);
        target.ivLoginPassword = Utils.findRequiredViewAsType(source, R.id.ivLoginPassword, "field 'ivLoginPassword'", ImageView.class);
        target.ivLoginPhone = Utils.findRequiredViewAsType(source, R.id.ivLoginPhone, "field 'ivLoginPhone'", ImageView.class);

        View view;
        // Lookup and type check are split into findRequiredView and castView so the same View
        // serves both the typed field and the listener; the description names both uses in any
        // error.
        view = Utils.findRequiredView(source, R.id.tvLoginPassword, "field 'tvLoginPassword' and method 'onClick'");
        target.tvLoginPassword = Utils.castView(view, R.id.tvLoginPassword, "field 'tvLoginPassword'", TextView.class);
        view7f0a0549 = view;
        // DebouncingOnClickListener drops rapid repeated clicks before forwarding to the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvLoginPhone, "field 'tvLoginPhone' and method 'onClick'");
        target.tvLoginPhone = Utils.castView(view, R.id.tvLoginPhone, "field 'tvLoginPhone'", TextView.class);
        view7f0a054a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views bound only as fields get no listener here.
        target.rlPassword = Utils.findRequiredViewAsType(source, R.id.rlPassword, "field 'rlPassword'", RelativeLayout.class);
        target.llCode = Utils.findRequiredViewAsType(source, R.id.llCode, "field 'llCode'", LinearLayout.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);

        view = Utils.findRequiredView(source, R.id.tvGetCode, "field 'tvGetCode' and method 'onClick'");
        target.tvGetCode = Utils.castView(view, R.id.tvGetCode, "field 'tvGetCode'", TextView.class);
        view7f0a0522 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The view at this id must be a CheckedTextView, or binding throws.
        target.tvLoginTitle = Utils.findRequiredViewAsType(source, R.id.tvLoginTitle, "field 'tvLoginTitle'", CheckedTextView.class);
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind call throws here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every bound field is cleared so the activity keeps no view references after unbinding.
        target.cbAgree = null;
        target.ivLoginPassword = null;
        target.ivLoginPhone = null;
        target.tvLoginPassword = null;
        target.tvLoginPhone = null;
        target.rlPassword = null;
        target.llCode = null;
        target.etCode = null;
        target.tvGetCode = null;
        target.tvLoginTitle = null;

        // Listeners are removed so the views no longer reach the activity through them.
        view7f0a0549.setOnClickListener(null);
        view7f0a0549 = null;
        view7f0a054a.setOnClickListener(null);
        view7f0a054a = null;
        view7f0a0522.setOnClickListener(null);
        view7f0a0522 = null;
    }
}
