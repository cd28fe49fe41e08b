/*
 * Looks up the fragment's two view fields by id in the inflated layout, failing if either view is
 * missing, and clears them again on unbind.
 */
package com.welnelix.umindsleep.fragment.better;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.view.recyleview.PowerfulRecyclerView;

public class VideosFragment_ViewBinding implements Unbinder {
    private VideosFragment target;

    public VideosFragment_ViewBinding(VideosFragment target, View source) {
        this.target = target;

        target.mRootView = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView'");
        target.mRvNews = Utils.findRequiredViewAsType(source, R.id.rv_articles, "field 'mRvNews'", PowerfulRecyclerView.class);
    }

    @Override
    public void unbind() {
        VideosFragment target = this.target;
        // A second unbind finds target already null and throws, so unbinding must happen once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootView = null;
        target.mRvNews = null;
    }
}
