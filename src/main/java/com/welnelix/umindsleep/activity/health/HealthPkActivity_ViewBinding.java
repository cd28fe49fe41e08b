/*
 * Fills twelve HealthPkActivity fields from a view tree: five views suffixed Me, llPk, five
 * suffixed Pk, and tvResult. It then sends clicks on bReturn to the activity's onClick. Every
 * lookup is required, so the tree must already hold each id with the expected class. unbind nulls
 * the same twelve fields and removes the one listener through the view kept here.
 */
package com.welnelix.umindsleep.activity.health;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;

/**
 * Binds the view fields and click handlers of HealthPkActivity to the views inside
 * source; unbind() undoes it and can run only once.
 */
public class HealthPkActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; it becomes null after unbind, which is how a second unbind is detected.
     */
    private HealthPkActivity target;

    /**
     * bReturn has no field on the activity, so its view is kept here only so that unbind can
     * remove the listener.
     */
    private View bReturnView;

    public HealthPkActivity_ViewBinding(HealthPkActivity target) {
        // Searches the window's decor view, so this must run after the activity's layout is set,
        // or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    public HealthPkActivity_ViewBinding(final HealthPkActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws IllegalStateException naming the quoted field when the id is
        // absent from source or the view is not of the given class. A layout change that drops or
        // retypes a view therefore fails here, at bind time.
        target.ivHeadMe = Utils.findRequiredViewAsType(source, R.id.ivHeadMe, "field 'ivHeadMe'", ImageView.class);
        target.tvNameMe = Utils.findRequiredViewAsType(source, R.id.tvNameMe, "field 'tvNameMe'", TextView.class);
        target.tvAgeMe = Utils.findRequiredViewAsType(source, R.id.tvAgeMe, "field 'tvAgeMe'", TextView.class);
        target.tvSleepMe = Utils.findRequiredViewAsType(source, R.id.tvSleepMe, "field 'tvSleepMe'", TextView.class);
        target.tvSportMe = Utils.findRequiredViewAsType(source, R.id.tvSportMe, "field 'tvSportMe'", TextView.class);
        target.llPk = Utils.findRequiredViewAsType(source, R.id.llPk, "field 'llPk'", View.class);
        target.ivHeadPk = Utils.findRequiredViewAsType(source, R.id.ivHeadPk, "field 'ivHeadPk'", ImageView.class);
        target.tvNamePk = Utils.findRequiredViewAsType(source, R.id.tvNamePk, "field 'tvNamePk'", TextView.class);
        target.tvAgePk = Utils.findRequiredViewAsType(source, R.id.tvAgePk, "field 'tvAgePk'", TextView.class);
        target.tvSleepPk = Utils.findRequiredViewAsType(source, R.id.tvSleepPk, "field 'tvSleepPk'", TextView.class);
        target.tvSportPk = Utils.findRequiredViewAsType(source, R.id.tvSportPk, "field 'tvSportPk'", TextView.class);
        target.tvResult = Utils.findRequiredViewAsType(source, R.id.tvResult, "field 'tvResult'", TextView.class);
        // bReturn is only clicked, not stored on the activity; the quoted text names the method in
        // the error when the view is missing.
        view = Utils.findRequiredView(source, R.id.bReturn, "method 'onClick'");
        bReturnView = view;
        // The debouncing listener ignores clicks that arrive before it has re-enabled itself, so a
        // quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // target is the constructor's final parameter, so this listener holds the activity
                // until unbind removes it.
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        HealthPkActivity target = this.target;
        // The field is read into a local and cleared before anything else, so a repeated call
        // finds null and throws instead of touching views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivHeadMe = null;
        target.tvNameMe = null;
        target.tvAgeMe = null;
        target.tvSleepMe = null;
        target.tvSportMe = null;
        target.llPk = null;
        target.ivHeadPk = null;
        target.tvNamePk = null;
        target.tvAgePk = null;
        target.tvSleepPk = null;
        target.tvSportPk = null;
        target.tvResult = null;

        // Removing the listener drops the anonymous listener and, with it, its reference to the
        // activity.
        bReturnView.setOnClickListener(null);
        bReturnView = null;
    }
}
