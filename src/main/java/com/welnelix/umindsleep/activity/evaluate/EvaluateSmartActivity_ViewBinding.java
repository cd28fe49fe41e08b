/*
 * Connects six tappable views of EvaluateSmartActivity to the activity's onClick method through
 * ButterKnife, and undoes those links on unbind. The one-argument constructor searches from the
 * window's decor view, so it needs the content view to be set already. Each listener is a
 * DebouncingOnClickListener, which filters out rapid repeat clicks before it calls doClick. Unbind
 * clears the target and every stored view, so it can succeed only once per binding.
 */
package com.welnelix.umindsleep.activity.evaluate;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;

public class EvaluateSmartActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value means the bindings were already
     * cleared.
     */
    private EvaluateSmartActivity target;

    /**
     * Each stored view exists so that unbind can remove the listener it was given; none of them is
     * exposed to the activity.
     */
    private View view2131231139;
    private View view2131231192;
    private View view2131231101;
    private View view2131231258;
    private View view2131231226;
    private View view2131231036;

    public EvaluateSmartActivity_ViewBinding(EvaluateSmartActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public EvaluateSmartActivity_ViewBinding(final EvaluateSmartActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from source, and the quoted text names
        // the binding in that error, so a layout lacking tvKnow fails at bind time.
        view = Utils.findRequiredView(source, R.id.tvKnow, "method 'onClick'");
        view2131231258 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All six listeners send clicks to the same method, so onClick has to tell the
                // views apart by p0's id.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvDemo, "method 'onClick'");
        view2131231192 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvBuy, "method 'onClick'");
        view2131231139 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlScale, "method 'onClick'");
        view2131231226 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlQuick, "method 'onClick'");
        view2131231101 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llConnect, "method 'onClick'");
        view2131231036 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        EvaluateSmartActivity target = this.target;
        // Calling unbind a second time throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Removing each listener drops the anonymous class's reference to the activity, so the
        // views no longer keep it reachable.
        view2131231258.setOnClickListener(null);
        view2131231258 = null;
        view2131231192.setOnClickListener(null);
        view2131231192 = null;
        view2131231139.setOnClickListener(null);
        view2131231139 = null;
        view2131231226.setOnClickListener(null);
        view2131231226 = null;
        view2131231101.setOnClickListener(null);
        view2131231101 = null;
        view2131231036.setOnClickListener(null);
        view2131231036 = null;
    }
}
