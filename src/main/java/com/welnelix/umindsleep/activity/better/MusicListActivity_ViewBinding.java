/*
 * Fills MusicListActivity's cover, name and play-count fields and its buy button, and sends taps
 * on llMenuDetail and bBuy to the same onClick, which gets the tapped view as its argument. bBuy
 * is both a field and a click source, so one lookup is cast into the field and also kept for
 * unbind. llMenuDetail is kept only so that its listener can be removed.
 */
package com.welnelix.umindsleep.activity.better;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;

/**
 * Binds the view fields and click handlers of MusicListActivity to the views inside
 * source; unbind() undoes it and can run only once.
 */
public class MusicListActivity_ViewBinding implements Unbinder {
    private MusicListActivity target;

    /**
     * Views with listeners, kept here because unbind clears the activity's fields before it
     * removes the listeners.
     */
    private View llMenuDetailView;
    private View bBuyView;

    public MusicListActivity_ViewBinding(MusicListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MusicListActivity_ViewBinding(final MusicListActivity target, View source) {
        this.target = target;

        View view;
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
        target.tvMenuName = Utils.findRequiredViewAsType(source, R.id.tvMenuName, "field 'tvMenuName'", TextView.class);
        target.tvPlayCount = Utils.findRequiredViewAsType(source, R.id.tvPlayCount, "field 'tvPlayCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.llMenuDetail, "method 'onClick'");
        llMenuDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The view is found once and then cast. castView checks that it is a Button and names the
        // field bBuy if it is not, while the same reference gets the listener.
        view = Utils.findRequiredView(source, R.id.bBuy, "field 'bBuy' and method 'onClick'");
        target.bBuy = Utils.castView(view, R.id.bBuy, "field 'bBuy'", Button.class);
        bBuyView = view;
        // Each handler is its own debouncing listener, so a tap on one control does not block a
        // tap on the other.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MusicListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCover = null;
        target.tvMenuName = null;
        target.tvPlayCount = null;
        target.bBuy = null;

        // Each anonymous listener captures the activity, so it is removed from its view and the
        // reference is dropped.
        llMenuDetailView.setOnClickListener(null);
        llMenuDetailView = null;
        bBuyView.setOnClickListener(null);
        bBuyView = null;
    }
}
