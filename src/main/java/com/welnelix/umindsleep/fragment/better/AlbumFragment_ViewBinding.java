/*
 * Finds AlbumFragment's musicGridView and routes clicks on llFavorite to target.onClick through a
 * debouncing listener. The source layout must contain both ids with the declared view types, or
 * construction throws.
 */
package com.welnelix.umindsleep.fragment.better;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;

/**
 * Binds the view fields and click handlers of AlbumFragment to the views inside
 * source; unbind() undoes it and can run only once.
 */
public class AlbumFragment_ViewBinding implements Unbinder {
    private AlbumFragment target;

    /**
     * Kept only so unbind() can remove the listener from llFavorite, which is never stored on the
     * fragment.
     */
    private View llFavoriteView;

    public AlbumFragment_ViewBinding(final AlbumFragment target, View source) {
        this.target = target;

        View view;
        target.musicGridView = Utils.findRequiredViewAsType(source, R.id.musicGridView, "field 'musicGridView'", GridView.class);
        view = Utils.findRequiredView(source, R.id.llFavorite, "method 'onClick'");
        llFavoriteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AlbumFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.musicGridView = null;

        // Clearing the listener drops the anonymous class that captured target, so the view no
        // longer keeps the fragment reachable.
        llFavoriteView.setOnClickListener(null);
        llFavoriteView = null;
    }
}
