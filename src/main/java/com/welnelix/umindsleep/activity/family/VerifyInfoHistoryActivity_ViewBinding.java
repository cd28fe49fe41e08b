/*
 * Fills historyList and llEmpty on VerifyInfoHistoryActivity from the source view and clears them
 * again in unbind(). There are no click handlers, so target is the only state the binding holds.
 * It is nulled first, so a second unbind() throws.
 */
package com.welnelix.umindsleep.activity.family;

import android.view.View;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;

/**
 * Binds the view fields of VerifyInfoHistoryActivity to the views inside
 * source; unbind() undoes it and can run only once.
 */
public class VerifyInfoHistoryActivity_ViewBinding implements Unbinder {
    private VerifyInfoHistoryActivity target;

    public VerifyInfoHistoryActivity_ViewBinding(VerifyInfoHistoryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public VerifyInfoHistoryActivity_ViewBinding(final VerifyInfoHistoryActivity target, View source) {
        this.target = target;

        // Both lookups throw at once if the id is missing or the view is not a RecyclerView or a
        // LinearLayout respectively.
        target.historyList = Utils.findRequiredViewAsType(source, R.id.historyList, "field 'historyList'", RecyclerView.class);
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.llEmpty, "field 'llEmpty'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        VerifyInfoHistoryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.historyList = null;
        target.llEmpty = null;
    }
}
