// Stand-in for com.youth.banner 1.4.x (Banner library), which no registry serves: the click listener of a banner.
package com.youth.banner.listener;

/**
 * Told which image of the banner was clicked.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
