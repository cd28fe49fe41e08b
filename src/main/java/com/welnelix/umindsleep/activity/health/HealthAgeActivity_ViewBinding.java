/*
 * Binds thirteen view fields of HealthAgeActivity from the source view and routes taps on five
 * views to its OnClick method, each through its own debouncing listener. Four of those clickable
 * views are held only by this binding, while tvVisible is both a field and a click target.
 * unbind() may run once; afterwards the activity's fields are null and none of the five views
 * calls back into it.
 */
package com.welnelix.umindsleep.activity.health;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;

/**
 * Binds the view fields and click handlers of HealthAgeActivity to the views inside
 * source; unbind() undoes it and can run only once.
 */
public class HealthAgeActivity_ViewBinding implements Unbinder {
    private HealthAgeActivity target;

    /**
     * One reference per clickable view, kept so unbind() can remove each listener. Four of them
     * have no matching field in the activity.
     */
    private View ivShareView;
    private View bUploadView;
    private View bRankListView;
    private View llSportView;
    private View tvVisibleView;

    public HealthAgeActivity_ViewBinding(HealthAgeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public HealthAgeActivity_ViewBinding(final HealthAgeActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws, naming the field, if the id is missing from the layout or
        // the view is not of the given class.
        target.gvBody = Utils.findRequiredViewAsType(source, R.id.gvBody, "field 'gvBody'", GridView.class);
        target.gvSleep = Utils.findRequiredViewAsType(source, R.id.gvSleep, "field 'gvSleep'", GridView.class);
        target.llLevel = Utils.findRequiredViewAsType(source, R.id.llLevel, "field 'llLevel'", LinearLayout.class);
        target.tvAgeHealth = Utils.findRequiredViewAsType(source, R.id.tvAgeHealth, "field 'tvAgeHealth'", TextView.class);
        target.tvAgeCompare = Utils.findRequiredViewAsType(source, R.id.tvAgeCompare, "field 'tvAgeCompare'", TextView.class);
        target.tvSportRate = Utils.findRequiredViewAsType(source, R.id.tvSportRate, "field 'tvSportRate'", TextView.class);
        target.tvSportLength = Utils.findRequiredViewAsType(source, R.id.tvSportLength, "field 'tvSportLength'", TextView.class);
        target.tvSportStrength = Utils.findRequiredViewAsType(source, R.id.tvSportStrength, "field 'tvSportStrength'", TextView.class);
        target.tvComment = Utils.findRequiredViewAsType(source, R.id.tvComment, "field 'tvComment'", TextView.class);
        target.llHealthAge = Utils.findRequiredViewAsType(source, R.id.llHealthAge, "field 'llHealthAge'", LinearLayout.class);
        target.ivVisible = Utils.findRequiredViewAsType(source, R.id.ivVisible, "field 'ivVisible'", ImageView.class);
        target.ivAgeCompare = Utils.findRequiredViewAsType(source, R.id.ivAgeCompare, "field 'ivAgeCompare'", ImageView.class);
        // The method called is OnClick with a capital O, not onClick.
        view = Utils.findRequiredView(source, R.id.ivShare, "method 'OnClick'");
        ivShareView = view;
        // Each listener passes the tapped view on as p0, so the single OnClick receives every tap
        // together with the view that fired it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bUpload, "method 'OnClick'");
        bUploadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bRankList, "method 'OnClick'");
        bRankListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llSport, "method 'OnClick'");
        llSportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // tvVisible is the only view here used both as a field and for clicks, so it is found once
        // and then cast to TextView.
        view = Utils.findRequiredView(source, R.id.tvVisible, "field 'tvVisible' and method 'OnClick'");
        target.tvVisible = Utils.castView(view, R.id.tvVisible, "field 'tvVisible'", TextView.class);
        tvVisibleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        HealthAgeActivity target = this.target;
        // target is nulled on the first unbind(), so a repeated call throws here instead of
        // working on cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gvBody = null;
        target.gvSleep = null;
        target.llLevel = null;
        target.tvAgeHealth = null;
        target.tvAgeCompare = null;
        target.tvSportRate = null;
        target.tvSportLength = null;
        target.tvSportStrength = null;
        target.tvComment = null;
        target.llHealthAge = null;
        target.tvVisible = null;
        target.ivVisible = null;
        target.ivAgeCompare = null;

        // Each listener is removed before its reference is dropped. Nulling the reference alone
        // would leave the view holding a listener that still reaches the activity.
        ivShareView.setOnClickListener(null);
        ivShareView = null;
        bUploadView.setOnClickListener(null);
        bUploadView = null;
        bRankListView.setOnClickListener(null);
        bRankListView = null;
        llSportView.setOnClickListener(null);
        llSportView = null;
        tvVisibleView.setOnClickListener(null);
        tvVisibleView = null;
    }
}
