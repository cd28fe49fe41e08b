/*
 * Attaches ArticlesFragment's two bound fields to views looked up in a given root view, and
 * detaches them again. The constructor fills mRootView and mRvNews, and unbind sets both back to
 * null.
 */
package com.welnelix.umindsleep.fragment.better;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.view.recyleview.PowerfulRecyclerView;

public class ArticlesFragment_ViewBinding implements Unbinder {
    private ArticlesFragment target;

    public ArticlesFragment_ViewBinding(ArticlesFragment target, View source) {
        this.target = target;

        // Each lookup names the field so that a missing view id fails with a message saying which
        // field could not be bound.
        target.mRootView = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView'");
        target.mRvNews = Utils.findRequiredViewAsType(source, R.id.rv_articles, "field 'mRvNews'", PowerfulRecyclerView.class);
    }

    @Override
    public void unbind() {
        ArticlesFragment target = this.target;
        // A second unbind throws, because the target reference is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootView = null;
        target.mRvNews = null;
    }
}
