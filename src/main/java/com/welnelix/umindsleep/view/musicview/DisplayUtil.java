package com.welnelix.umindsleep.view.musicview;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, used to size the disc view.
 */
public class DisplayUtil {

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
