/*
 * Connects the start and history buttons of QuickStartActivity to its onClick method with
 * debounced listeners, searching the decor view when only the activity is given. Unbind removes
 * both listeners and throws if the bindings were already cleared.
 */
package com.welnelix.umindsleep.activity.evaluate;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;

public class QuickStartActivity_ViewBinding implements Unbinder {
    private QuickStartActivity target;

    private View view2131230804;
    private View view2131230802;

    public QuickStartActivity_ViewBinding(QuickStartActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public QuickStartActivity_ViewBinding(final QuickStartActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.bStart, "method 'onClick'");
        view2131230804 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both buttons call the same handler, so it has to branch on p0's id.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bHistory, "method 'onClick'");
        view2131230802 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        QuickStartActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Removing the listeners breaks the views' reference to the activity through the anonymous
        // classes.
        view2131230804.setOnClickListener(null);
        view2131230804 = null;
        view2131230802.setOnClickListener(null);
        view2131230802 = null;
    }
}
