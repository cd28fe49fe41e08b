/*
 * Connects CommodityDetailActivity to its layout. The constructor looks up each required view by
 * id, stores it in the activity's fields, and hooks the back area's click to the activity's
 * onClick. unbind() reverses every step in one go. The constructor must run after the layout is
 * set, or the required lookups throw.
 */
package com.welnelix.umindsleep.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.youth.banner.Banner;

/**
 * Binds the view fields and click handlers of CommodityDetailActivity to the views inside
 * source; unbind() undoes it and can run only once.
 */
public class CommodityDetailActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which marks the binding as used up.
     */
    private CommodityDetailActivity target;

    private View rlLeftView;

    public CommodityDetailActivity_ViewBinding(CommodityDetailActivity target) {
        // Binding against the window's decor view searches the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public CommodityDetailActivity_ViewBinding(final CommodityDetailActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of the wrong type throws at once, naming the field in the
        // message.
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
        target.priceTv = Utils.findRequiredViewAsType(source, R.id.priceTv, "field 'priceTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rlLeft, "field 'rlLeft' and method 'onClick'");
        target.rlLeft = Utils.castView(view, R.id.rlLeft, "field 'rlLeft'", View.class);
        // The view is kept so that unbind can remove its listener without looking it up again.
        rlLeftView = view;
        // The debouncing listener filters rapid repeat taps before they reach target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CommodityDetailActivity target = this.target;
        // A second unbind fails here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlLeft = null;
        target.banner = null;
        target.webView = null;
        target.titleTv = null;
        target.priceTv = null;

        // Removing the listener drops the anonymous class's reference to target, so the view no
        // longer keeps the activity reachable.
        rlLeftView.setOnClickListener(null);
        rlLeftView = null;
    }
}
