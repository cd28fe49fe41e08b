/*
 * Fills wdtTopbar and etRemark on SetRemarkActivity and wires ivDelete to target.onClick without
 * storing that view in any activity field. unbind() nulls the two fields, removes the ivDelete
 * listener and throws if it is called again.
 */
package com.welnelix.umindsleep.activity.family;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.view.TitleBarLayout;

/**
 * Binds the view fields and click handlers of SetRemarkActivity to the views inside
 * source; unbind() undoes it and can run only once.
 */
public class SetRemarkActivity_ViewBinding implements Unbinder {
    private SetRemarkActivity target;

    /**
     * The binding's only handle on ivDelete, because the activity keeps no field for it. unbind()
     * needs it to remove the listener.
     */
    private View ivDeleteView;

    public SetRemarkActivity_ViewBinding(SetRemarkActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SetRemarkActivity_ViewBinding(final SetRemarkActivity target, View source) {
        this.target = target;

        View view;
        target.wdtTopbar = Utils.findRequiredViewAsType(source, R.id.wdtTopbar, "field 'wdtTopbar'", TitleBarLayout.class);
        target.etRemark = Utils.findRequiredViewAsType(source, R.id.etRemark, "field 'etRemark'", EditText.class);
        // Looked up only for the click handler, so no cast to a concrete view type is done.
        view = Utils.findRequiredView(source, R.id.ivDelete, "method 'onClick'");
        ivDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SetRemarkActivity target = this.target;
        // A repeated unbind() lands here, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wdtTopbar = null;
        target.etRemark = null;

        ivDeleteView.setOnClickListener(null);
        ivDeleteView = null;
    }
}
