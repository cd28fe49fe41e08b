// Stand-in for com.youth.banner 1.4.x (Banner library), which no registry serves: the style and gravity constants.
package com.youth.banner;

/**
 * Constants for Banner.setBannerStyle and Banner.setIndicatorGravity.
 */
public class BannerConfig {
    /** No indicator. */
    public static final int NOT_INDICATOR = 0;
    /** A row of dots, one per image. */
    public static final int CIRCLE_INDICATOR = 1;
    /** Indicator on the left. */
    public static final int LEFT = 5;
    /** Indicator in the middle. */
    public static final int CENTER = 6;
    /** Indicator on the right. */
    public static final int RIGHT = 7;
}
