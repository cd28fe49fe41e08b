/*
 * Connects DashBoardActivity's annotated fields to views found under a root view, and routes
 * confirm-button clicks to the activity's onClick through a debouncing listener. unbind nulls
 * every field and detaches the click listener; a second unbind throws IllegalStateException.
 */
package com.welnelix.umindsleep.activity.setting;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.view.progressbar.ArcProgress;

public class DashBoardActivity_ViewBinding implements Unbinder {
    private DashBoardActivity target;

    /**
     * Keeps the confirm button so unbind can remove its click listener.
     */
    private View view2131361884;

    public DashBoardActivity_ViewBinding(DashBoardActivity target) {
        // Uses the activity window's decor view as the lookup root.
        this(target, target.getWindow().getDecorView());
    }

    public DashBoardActivity_ViewBinding(final DashBoardActivity target, View source) {
        this.target = target;

        View view;
        // Throws if a view is missing or of the wrong type; the quoted text names the field in
        // that error.
        target.llHind = Utils.findRequiredViewAsType(source, R.id.llHind, "field 'llHind'", LinearLayout.class);
        target.rlHeart = Utils.findRequiredViewAsType(source, R.id.rlHeart, "field 'rlHeart'", RelativeLayout.class);
        target.rlBmi = Utils.findRequiredViewAsType(source, R.id.rlBmi, "field 'rlBmi'", RelativeLayout.class);
        target.rlSpo2 = Utils.findRequiredViewAsType(source, R.id.rlSpo2, "field 'rlSpo2'", RelativeLayout.class);
        target.rlSnore = Utils.findRequiredViewAsType(source, R.id.rlSnore, "field 'rlSnore'", RelativeLayout.class);
        target.rlPosition = Utils.findRequiredViewAsType(source, R.id.rlPosition, "field 'rlPosition'", RelativeLayout.class);
        target.rlMove = Utils.findRequiredViewAsType(source, R.id.rlMove, "field 'rlMove'", RelativeLayout.class);
        // Looked up and cast in two steps because the same view also gets the click listener.
        view = Utils.findRequiredView(source, R.id.bConfirm, "field 'bConfirm' and method 'onClick'");
        target.bConfirm = Utils.castView(view, R.id.bConfirm, "field 'bConfirm'", Button.class);
        view2131361884 = view;
        // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
        // been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.apHeart = Utils.findRequiredViewAsType(source, R.id.apHeart, "field 'apHeart'", ArcProgress.class);
        target.apBmi = Utils.findRequiredViewAsType(source, R.id.apBmi, "field 'apBmi'", ArcProgress.class);
        target.apSpo2 = Utils.findRequiredViewAsType(source, R.id.apSpo2, "field 'apSpo2'", ArcProgress.class);
        target.apSnore = Utils.findRequiredViewAsType(source, R.id.apSnore, "field 'apSnore'", ArcProgress.class);
        target.apPosition = Utils.findRequiredViewAsType(source, R.id.apPosition, "field 'apPosition'", ArcProgress.class);
        target.apMove = Utils.findRequiredViewAsType(source, R.id.apMove, "field 'apMove'", ArcProgress.class);
    }

    @Override
    public void unbind() {
        DashBoardActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llHind = null;
        target.rlHeart = null;
        target.rlBmi = null;
        target.rlSpo2 = null;
        target.rlSnore = null;
        target.rlPosition = null;
        target.rlMove = null;
        target.bConfirm = null;
        target.apHeart = null;
        target.apBmi = null;
        target.apSpo2 = null;
        target.apSnore = null;
        target.apPosition = null;
        target.apMove = null;

        // Detaching the listener stops the button from still holding a reference back to the
        // activity.
        view2131361884.setOnClickListener(null);
        view2131361884 = null;
    }
}
