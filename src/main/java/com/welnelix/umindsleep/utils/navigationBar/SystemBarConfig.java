/*
 * Works out once, at construction, whether the activity shows a navigation bar and how tall it is
 * in pixels. The height comes from the framework dimen for the current orientation and is read
 * only when hasNavBar finds a bar; a bar counts as present only when that height is above 0.
 * hasNavBar combines the framework's config_showNavigationBar flag with the qemu.hw.mainkeys
 * system property, which is read by reflection.
 */
package com.welnelix.umindsleep.utils.navigationBar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;

@SuppressLint("NewApi")
public class SystemBarConfig {
    private static final String NAV_BAR_HEIGHT_RES_NAME = "navigation_bar_height";//navigationbar height
    private static final String NAV_BAR_HEIGHT_LANDSCAPE_RES_NAME = "navigation_bar_height_landscape";//navigationbar 横屏高度
    public static final String NAV_BAR_IS_MIN = "navigationbar_is_min";
    private static final String SHOW_NAV_BAR_RES_NAME = "config_showNavigationBar";//判断能否显示

    private final boolean mHasNavigationBar;//navigationbar 是否有导航栏
    private final int mNavigationBarHeight;//navigationbar 的高度
    private final boolean mInPortrait;//是否竖屏

    public static int NAV_BAR_HEIGHT_DEFAULT = 0;

    public SystemBarConfig(Activity activity) {
        // mInPortrait is assigned before getNavigationBarHeight is called because that method
        // reads it to choose the portrait or the landscape dimen.
        Resources res = activity.getResources();

        //是否竖屏
        mInPortrait = (res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);

        //navigationbar height
        mNavigationBarHeight = getNavigationBarHeight(activity);

        // SystemBarStyle hasNavigationBar
        mHasNavigationBar = (mNavigationBarHeight > 0);//如果为大于0则是底部，为0则是右面或者没有显示
    }

    //获取导航栏的状态
    public String getNavBarOverride() {
        String navBarOverride = null;
        // The hidden SystemProperties.get is called by reflection; any error, such as a missing
        // class or method, leaves the result null, which means no override.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                navBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }
        }
        return navBarOverride;
    }

    public int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        // The static default is reset to 0 on each call and returned when there is no bar or the
        // platform is older than Ice Cream Sandwich.
        NAV_BAR_HEIGHT_DEFAULT = 0;
        final String name;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && hasNavBar(context)) {
            name = mInPortrait
                    ? NAV_BAR_HEIGHT_RES_NAME
                    : NAV_BAR_HEIGHT_LANDSCAPE_RES_NAME;
            return getInternalDimensionSize(res, name);
        } else {
            return NAV_BAR_HEIGHT_DEFAULT;
        }
    }


    public boolean hasNavBar(Context context) {
        Resources res = context.getResources();

        int resourceId = res.getIdentifier(SHOW_NAV_BAR_RES_NAME, "bool", "android");
        if (resourceId != 0) {
            // The property overrides the framework flag: "1" hides the bar, "0" forces it, and
            // null or any other value keeps the flag.
            boolean hasNav = res.getBoolean(resourceId);
            // check override flag
            if ("1".equals(getNavBarOverride())) {
                hasNav = false;
            } else if ("0".equals(getNavBarOverride())) {
                hasNav = true;
            }
            return hasNav;
        } else { // fallback
            // Without the framework flag, a device with no permanent menu key is taken to have an
            // on-screen bar.
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }


    public int getInternalDimensionSize(Resources res, String key) {
        int result = 0;
        // getIdentifier returns 0 for an unknown name, so a missing dimen gives a height of 0.
        int resourceId = res.getIdentifier(key, "dimen", "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }


    public boolean hasNavigationBar() {
        return mHasNavigationBar;
    }


    public int getNavigationBarHeight() {
        return mNavigationBarHeight;
    }
}
