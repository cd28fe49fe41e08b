/*
 * Connects BetterFragment's view fields and click handling to the views of one inflated layout,
 * and later takes them down again. The constructor looks up each id in source, fills the target's
 * fields, and gives eleven views a click listener that forwards to target.onClick, keeping those
 * views in its own fields. unbind() nulls the target's fields, removes the listeners and drops its
 * references. unbind must come after construction and may run only once, because it clears target
 * first.
 */
package com.welnelix.umindsleep.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.view.noscorll.NoScrollGridView;
import com.welnelix.umindsleep.view.recyleview.PowerfulRecyclerView;
import com.youth.banner.Banner;

/**
 * Binds the view fields and click handlers of BetterFragment to the views inside
 * source; unbind() undoes it and can run only once.
 */
public class BetterFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; it is non-null from construction until unbind, whose null check
     * relies on it to refuse a second call.
     */
    private BetterFragment target;

    /**
     * The clickable views, kept so unbind can remove their listeners; the target has no field for
     * eight of them.
     */
    private View tvMenuMusicView;
    private View tvMenuPopularView;
    private View tvMenuScaleView;
    private View tvMenuMallView;
    private View tvMenuActionView;
    private View tvChangeMusicView;
    private View tvChangePopularView;
    private View tvChangeGoodsView;
    private View rlEvaluateView;
    private View ivSearchView;
    private View ivChoiceView;

    public BetterFragment_ViewBinding(final BetterFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException if the id is absent from source or
        // the view is not of the given class. The quoted text names the member in that message, so
        // a layout without gvTag fails here rather than later with a NullPointerException.
        target.gvTag = Utils.findRequiredViewAsType(source, R.id.gvTag, "field 'gvTag'", NoScrollGridView.class);
        target.gvMusic = Utils.findRequiredViewAsType(source, R.id.gvMusic, "field 'gvMusic'", NoScrollGridView.class);
        target.gvPopular = Utils.findRequiredViewAsType(source, R.id.gvPopular, "field 'gvPopular'", NoScrollGridView.class);
        target.gvGoods = Utils.findRequiredViewAsType(source, R.id.gvGoods, "field 'gvGoods'", NoScrollGridView.class);
        target.ivChangeMusic = Utils.findRequiredViewAsType(source, R.id.ivChangeMusic, "field 'ivChangeMusic'", ImageView.class);
        target.ivChangePopular = Utils.findRequiredViewAsType(source, R.id.ivChangePopular, "field 'ivChangePopular'", ImageView.class);
        target.ivChangeGoods = Utils.findRequiredViewAsType(source, R.id.ivChangeGoods, "field 'ivChangeGoods'", ImageView.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        target.rgBetter = Utils.findRequiredViewAsType(source, R.id.rgBetter, "field 'rgBetter'", RadioGroup.class);
        target.rvTheme = Utils.findRequiredViewAsType(source, R.id.rvTheme, "field 'rvTheme'", PowerfulRecyclerView.class);
        // The menu views are found but not stored in the target, since only their clicks are
        // bound; the local field is kept for unbind.
        view = Utils.findRequiredView(source, R.id.tvMenuMusic, "method 'onClick'");
        tvMenuMusicView = view;
        // DebouncingOnClickListener lets one click through and ignores further clicks on any
        // debounced view until a posted re-enable runs on the main thread, so a fast double tap
        // calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All eleven listeners call the same target.onClick with the clicked view, so that
                // method gets p0 as the only clue to which view was tapped.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvMenuPopular, "method 'onClick'");
        tvMenuPopularView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvMenuScale, "method 'onClick'");
        tvMenuScaleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvMenuMall, "method 'onClick'");
        tvMenuMallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvMenuAction, "method 'onClick'");
        tvMenuActionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These three views are both a field and a click target: one lookup serves both uses, and
        // the description names both so a missing id is reported for each.
        view = Utils.findRequiredView(source, R.id.tvChangeMusic, "field 'tvChangeMusic' and method 'onClick'");
        // castView throws IllegalStateException if the view found is not a TextView, instead of
        // assigning a view of the wrong type.
        target.tvChangeMusic = Utils.castView(view, R.id.tvChangeMusic, "field 'tvChangeMusic'", TextView.class);
        tvChangeMusicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvChangePopular, "field 'tvChangePopular' and method 'onClick'");
        target.tvChangePopular = Utils.castView(view, R.id.tvChangePopular, "field 'tvChangePopular'", TextView.class);
        tvChangePopularView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvChangeGoods, "field 'tvChangeGoods' and method 'onClick'");
        target.tvChangeGoods = Utils.castView(view, R.id.tvChangeGoods, "field 'tvChangeGoods'", TextView.class);
        tvChangeGoodsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlEvaluate, "method 'onClick'");
        rlEvaluateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivSearch, "method 'onClick'");
        ivSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The last click binding; each of the eleven listener views set up above gets a matching
        // clear in unbind.
        view = Utils.findRequiredView(source, R.id.ivChoice, "method 'onClick'");
        ivChoiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Reads target into a local before clearing the field, so the rest of unbind still reaches
        // the fragment.
        BetterFragment target = this.target;
        // A second unbind finds target null and throws, so each binding must be unbound exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls each view field of the fragment so it keeps no views from this layout; these 13
        // fields match the 13 assigned in the constructor.
        target.gvTag = null;
        target.gvMusic = null;
        target.gvPopular = null;
        target.gvGoods = null;
        target.tvChangeMusic = null;
        target.ivChangeMusic = null;
        target.tvChangePopular = null;
        target.ivChangePopular = null;
        target.tvChangeGoods = null;
        target.ivChangeGoods = null;
        target.banner = null;
        target.rgBetter = null;
        target.rvTheme = null;

        // The listeners are anonymous classes that refer to target, so clearing them stops the
        // views from keeping the fragment reachable. No null checks are needed here, since the
        // constructor either set every one of these fields or threw.
        tvMenuMusicView.setOnClickListener(null);
        tvMenuMusicView = null;
        tvMenuPopularView.setOnClickListener(null);
        tvMenuPopularView = null;
        tvMenuScaleView.setOnClickListener(null);
        tvMenuScaleView = null;
        tvMenuMallView.setOnClickListener(null);
        tvMenuMallView = null;
        tvMenuActionView.setOnClickListener(null);
        tvMenuActionView = null;
        tvChangeMusicView.setOnClickListener(null);
        tvChangeMusicView = null;
        tvChangePopularView.setOnClickListener(null);
        tvChangePopularView = null;
        tvChangeGoodsView.setOnClickListener(null);
        tvChangeGoodsView = null;
        rlEvaluateView.setOnClickListener(null);
        rlEvaluateView = null;
        ivSearchView.setOnClickListener(null);
        ivSearchView = null;
        // After this last pair, the binding holds no view and no fragment reference.
        ivChoiceView.setOnClickListener(null);
        ivChoiceView = null;
    }
}
