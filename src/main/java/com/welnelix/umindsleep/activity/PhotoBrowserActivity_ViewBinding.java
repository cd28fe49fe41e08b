/*
 * Wires PhotoBrowserActivity's vpPhoto and tvIndex to the layout views with matching ids. The
 * one-argument constructor searches from the window's decor view, so it works only after the
 * activity's layout has been set.
 */
package com.welnelix.umindsleep.activity;

import android.view.View;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;

/**
 * Binds the view fields of PhotoBrowserActivity to the views inside
 * source; unbind() undoes it and can run only once.
 */
public class PhotoBrowserActivity_ViewBinding implements Unbinder {
    private PhotoBrowserActivity target;

    public PhotoBrowserActivity_ViewBinding(PhotoBrowserActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PhotoBrowserActivity_ViewBinding(final PhotoBrowserActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view is not a ViewPager, and
        // its message names the quoted field.
        target.vpPhoto = Utils.findRequiredViewAsType(source, R.id.vpPhoto, "field 'vpPhoto'", ViewPager.class);
        target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tvIndex, "field 'tvIndex'", TextView.class);
    }

    @Override
    public void unbind() {
        PhotoBrowserActivity target = this.target;
        // target is cleared just below, so a second call fails here before it touches any field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vpPhoto = null;
        target.tvIndex = null;
    }
}
