package com.welnelix.umindsleep.activity.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cunoraz.gifview.library.GifView;
import com.welnelix.umindsleep.R;

/**
 * Binds the view fields of SplashActivity to the views inside
 * source; unbind() undoes it and can run only once.
 */
public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    public SplashActivity_ViewBinding(SplashActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SplashActivity_ViewBinding(final SplashActivity target, View source) {
        this.target = target;

        target.gifLogo = Utils.findRequiredViewAsType(source, R.id.gifLogo, "field 'gifLogo'", GifView.class);
    }

    @Override
    public void unbind() {
        SplashActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gifLogo = null;
    }
}
