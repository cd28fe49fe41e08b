/*
 * Looks up the sleep-train video screen's views by resource id inside a source view and assigns
 * them to the activity's fields. Four of those views get click listeners that forward to the
 * activity's single onClick method. The binder keeps its own references to the clickable views so
 * that unbind can detach their listeners after the activity fields are cleared. The required
 * lookups throw if an id is absent, and the description strings name the field or method in that
 * error.
 */
package com.welnelix.umindsleep.activity.better;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.view.recyleview.PowerfulRecyclerView;

public class SleepTrainVideoActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    private SleepTrainVideoActivity target;

    /**
     * Kept separately from the target's fields because unbind nulls those fields before it removes
     * the listeners.
     */
    private View rlLeftView;
    private View collectorNotView;
    private View shareView;
    /**
     * The pay button is bound only for its click and has no field on the activity, so this
     * reference is the only way to detach its listener.
     */
    private View toPayView;

    public SleepTrainVideoActivity_ViewBinding(SleepTrainVideoActivity target) {
        // Uses the window's decor view as the search root, so the activity's layout must already
        // be set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public SleepTrainVideoActivity_ViewBinding(final SleepTrainVideoActivity target, View source) {
        this.target = target;

        target.rootLayout = Utils.findRequiredView(source, R.id.rootLayout, "field 'rootLayout'");
        target.backGround = Utils.findRequiredViewAsType(source, R.id.backGround, "field 'backGround'", ImageView.class);
        target.lineView = Utils.findRequiredView(source, R.id.lineView, "field 'lineView'");
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
        target.rlLeft = Utils.findRequiredView(source, R.id.rlLeft, "field 'rlLeft' and method 'onClick'");
        rlLeftView = target.rlLeft;
        // ButterKnife's debouncing listener collapses rapid repeat taps before calling doClick, so
        // the activity's onClick sees one click per burst.
        rlLeftView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.sleepTrainVideoRv = Utils.findRequiredViewAsType(source, R.id.sleepTrainVideoRv, "field 'sleepTrainVideoRv'", PowerfulRecyclerView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        // The view is found untyped first because its description also names the click method,
        // then cast to ImageView with a field-only description.
        target.collectorNotIv = Utils.castView(Utils.findRequiredView(source, R.id.collectorNotIv, "field 'collectorNotIv' and method 'onClick'"),
                R.id.collectorNotIv, "field 'collectorNotIv'", ImageView.class);
        collectorNotView = target.collectorNotIv;
        collectorNotView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.collectNumbersTv = Utils.findRequiredViewAsType(source, R.id.collectNumbersTv, "field 'collectNumbersTv'", TextView.class);
        target.payLayout = Utils.findRequiredView(source, R.id.payLayout, "field 'payLayout'");
        target.priceTv = Utils.findRequiredViewAsType(source, R.id.priceTv, "field 'priceTv'", TextView.class);
        target.mShareIv = Utils.castView(Utils.findRequiredView(source, R.id.share_iv, "field 'mShareIv' and method 'onClick'"),
                R.id.share_iv, "field 'mShareIv'", ImageView.class);
        shareView = target.mShareIv;
        shareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The view has no activity field; it is looked up only to attach the click handler.
        View view = Utils.findRequiredView(source, R.id.toPayTv, "method 'onClick'");
        toPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field nulled first, so a second unbind call
        // throws instead of running again.
        SleepTrainVideoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rootLayout = null;
        target.backGround = null;
        target.lineView = null;
        target.titleTv = null;
        target.rlLeft = null;
        target.sleepTrainVideoRv = null;
        target.webView = null;
        target.collectorNotIv = null;
        target.collectNumbersTv = null;
        target.payLayout = null;
        target.priceTv = null;
        target.mShareIv = null;

        // Listeners are removed through the binder's own references, because the target fields
        // above are already null.
        rlLeftView.setOnClickListener(null);
        rlLeftView = null;
        collectorNotView.setOnClickListener(null);
        collectorNotView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        toPayView.setOnClickListener(null);
        toPayView = null;
    }
}
