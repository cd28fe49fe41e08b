/*
 * Fills editText, seeSwitch and delIv on SendAddFamilyActivity from the source view and sends taps
 * on delIv to target.onClick through a debouncing listener. Construction fails fast if an id is
 * absent or its view has the wrong type. unbind() clears the three fields, detaches the listener
 * and refuses any second call.
 */
package com.welnelix.umindsleep.activity.family;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;

/**
 * Binds the view fields and click handlers of SendAddFamilyActivity to the views inside
 * source; unbind() undoes it and can run only once.
 */
public class SendAddFamilyActivity_ViewBinding implements Unbinder {
    private SendAddFamilyActivity target;

    /**
     * Held only so unbind() can detach the listener; the activity's own delIv field is nulled
     * separately.
     */
    private View delIvView;

    public SendAddFamilyActivity_ViewBinding(SendAddFamilyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SendAddFamilyActivity_ViewBinding(final SendAddFamilyActivity target, View source) {
        this.target = target;

        View view;
        target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
        target.seeSwitch = Utils.findRequiredViewAsType(source, R.id.seeSwitch, "field 'seeSwitch'", Switch.class);
        // The same view backs both the delIv field and the click handler, so it is found once and
        // then cast instead of being looked up twice.
        view = Utils.findRequiredView(source, R.id.delIv, "field 'delIv' and method 'onClick'");
        target.delIv = Utils.castView(view, R.id.delIv, "field 'delIv'", ImageView.class);
        delIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SendAddFamilyActivity target = this.target;
        // target was nulled by the first unbind(), so calling it again throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editText = null;
        target.delIv = null;
        target.seeSwitch = null;

        delIvView.setOnClickListener(null);
        delIvView = null;
    }
}
