/*
 * Fills the balance text, the package grid and the recharge button fields of RechargeActivity from
 * the given root. Clicks on the button are forwarded to onClick. Item clicks on the grid are not
 * wired here; the activity sets them itself. unbind() nulls the fields and then detaches the
 * button listener.
 */
package com.welnelix.umindsleep.activity.setting;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;

/**
 * Binds the view fields and click handlers of RechargeActivity to the views inside
 * source; unbind() undoes it and can run only once.
 */
public class RechargeActivity_ViewBinding implements Unbinder {
    private RechargeActivity target;

    /**
     * The button is also kept as a plain View, so unbind can detach its listener after nulling the
     * activity's bRecharge.
     */
    private View bRechargeView;

    public RechargeActivity_ViewBinding(RechargeActivity target) {
        // The decor view is used as root, so the content view must be set first.
        this(target, target.getWindow().getDecorView());
    }

    public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
        this.target = target;

        View view;
        target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tvBalance, "field 'tvBalance'", TextView.class);
        target.gvRecharge = Utils.findRequiredViewAsType(source, R.id.gvRecharge, "field 'gvRecharge'", GridView.class);
        // One lookup serves both the field and the click handler; castView checks that it is a
        // Button.
        view = Utils.findRequiredView(source, R.id.bRecharge, "field 'bRecharge' and method 'onClick'");
        target.bRecharge = Utils.castView(view, R.id.bRecharge, "field 'bRecharge'", Button.class);
        bRechargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // RechargeActivity.onClick acts only on the bRecharge id, so this is its only
                // entry.
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        RechargeActivity target = this.target;
        // Throws if the bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvBalance = null;
        target.gvRecharge = null;
        target.bRecharge = null;

        // Dropping the listener releases the captured reference to the activity.
        bRechargeView.setOnClickListener(null);
        bRechargeView = null;
    }
}
