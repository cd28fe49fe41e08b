/*
 * Binds the question screen of QuickQuestionActivity: it stores eight views in activity fields and
 * gives the bNext and bLast buttons a debounced listener that calls the activity's onClick. The
 * one-argument constructor searches the decor view, so it needs the layout to be set first. Unbind
 * nulls every field and removes both listeners, and it throws if it runs a second time.
 */
package com.welnelix.umindsleep.activity.evaluate;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.view.recyleview.PowerfulRecyclerView;

public class QuickQuestionActivity_ViewBinding implements Unbinder {
    private QuickQuestionActivity target;

    private View view2131230807;
    private View view2131230798;

    public QuickQuestionActivity_ViewBinding(QuickQuestionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public QuickQuestionActivity_ViewBinding(final QuickQuestionActivity target, View source) {
        this.target = target;

        View view;
        target.ivBackground = Utils.findRequiredViewAsType(source, R.id.ivBackground, "field 'ivBackground'", ImageView.class);
        target.llStep = Utils.findRequiredViewAsType(source, R.id.llStep, "field 'llStep'", LinearLayout.class);
        target.lvQuestion = Utils.findRequiredViewAsType(source, R.id.lvQuestion, "field 'lvQuestion'", PowerfulRecyclerView.class);
        // The description covers both uses because this one lookup fills a field and also receives
        // a listener.
        view = Utils.findRequiredView(source, R.id.bNext, "field 'bNext' and method 'onClick'");
        // castView checks that the found view really is a Button; if it is not, binding fails
        // there instead of later with a ClassCastException.
        target.bNext = Utils.castView(view, R.id.bNext, "field 'bNext'", Button.class);
        // Kept only so that unbind can remove this button's listener; target.bNext is nulled
        // separately.
        view2131230807 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both buttons reach the same handler, which can tell next from last only by the
                // view's id.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bLast, "field 'bLast' and method 'onClick'");
        target.bLast = Utils.castView(view, R.id.bLast, "field 'bLast'", Button.class);
        view2131230798 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.svQuestion = Utils.findRequiredViewAsType(source, R.id.svQuestion, "field 'svQuestion'", ScrollView.class);
        target.rlQuestion = Utils.findRequiredViewAsType(source, R.id.rlQuestion, "field 'rlQuestion'", RelativeLayout.class);
        target.rlMake = Utils.findRequiredViewAsType(source, R.id.rlMake, "field 'rlMake'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        QuickQuestionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All fields are cleared before the listeners, but both steps run on every unbind that
        // succeeds.
        target.ivBackground = null;
        target.llStep = null;
        target.lvQuestion = null;
        target.bNext = null;
        target.bLast = null;
        target.svQuestion = null;
        target.rlQuestion = null;
        target.rlMake = null;

        view2131230807.setOnClickListener(null);
        view2131230807 = null;
        view2131230798.setOnClickListener(null);
        view2131230798 = null;
    }
}
