/*
 * Looks up the pager, the page-number text and the back and next buttons under the given root and
 * stores them in the activity's fields. Both buttons get a click listener that forwards to the
 * same WearGuideActivity.onClick, so the activity must tell them apart by view id. unbind() nulls
 * the four fields and then detaches the two listeners through the views kept here.
 */
package com.welnelix.umindsleep.activity.record;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;

/**
 * Binds the view fields and click handlers of WearGuideActivity to the views inside
 * source; unbind() undoes it and can run only once.
 */
public class WearGuideActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind also uses it as the flag that the binding is
     * spent.
     */
    private WearGuideActivity target;

    /**
     * Kept here so unbind can still reach the views after it has nulled the activity's fields.
     */
    private View wearBackIvView;
    private View wearNextIvView;

    public WearGuideActivity_ViewBinding(WearGuideActivity target) {
        // The lookup runs against the window's decor view, so the activity's content must already
        // be set or the required views are not found.
        this(target, target.getWindow().getDecorView());
    }

    public WearGuideActivity_ViewBinding(final WearGuideActivity target, View source) {
        this.target = target;

        View view;
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", TextView.class);
        // A plain lookup and then a cast, so the same View object can serve as both the typed
        // field and the listener owner.
        view = Utils.findRequiredView(source, R.id.wearBackIv, "field 'wearBackIv' and method 'onClick'");
        target.wearBackIv = Utils.castView(view, R.id.wearBackIv, "field 'wearBackIv'", ImageButton.class);
        wearBackIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.wearNextIv, "field 'wearNextIv' and method 'onClick'");
        target.wearNextIv = Utils.castView(view, R.id.wearNextIv, "field 'wearNextIv'", Button.class);
        wearNextIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        WearGuideActivity target = this.target;
        // A second unbind throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wearBackIv = null;
        target.wearNextIv = null;
        target.viewPager = null;
        target.tvNumber = null;

        // Removing the listener drops the anonymous class, which holds the activity through the
        // captured target.
        wearBackIvView.setOnClickListener(null);
        wearBackIvView = null;
        wearNextIvView.setOnClickListener(null);
        wearNextIvView = null;
    }
}
