/*
 * Binds the fragment's list view from the layout and clears that reference on unbind; a second
 * unbind throws.
 */
package com.welnelix.umindsleep.fragment.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.view.recyleview.PowerfulRecyclerView;

public class CollectMeditationFragment_ViewBinding implements Unbinder {

    private CollectMeditationFragment target;

    public CollectMeditationFragment_ViewBinding(CollectMeditationFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if rvArticles is missing or is not a PowerfulRecyclerView.
        target.courseRv = Utils.findRequiredViewAsType(source, R.id.rvArticles, "field 'courseRv'", PowerfulRecyclerView.class);
    }

    @Override
    public void unbind() {
        CollectMeditationFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.courseRv = null;

    }
}
