package com.welnelix.umindsleep.utils.navigationBar;

import android.app.Activity;
import android.view.View;

/**
 * Keeps a page's root layout clear of the virtual navigation bar.
 */
public class NavigationBarUtils {

    /**
     * Pads view's bottom by the navigation bar height while the bar shows, following the system
     * setting that hides it. Must run on a thread with a Looper (the UI thread).
     */
    public static SystemBarUtils init(Activity activity, View view) {
        return new SystemBarUtils(activity, view);
    }
}
