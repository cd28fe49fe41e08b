/*
 * Callbacks a wheel sends when its scrolling starts and when it finishes.
 */
package com.welnelix.umindsleep.view.wheel.view;

/**
 * <pre>
 *     desc   : 滚动监听接口
 * </pre>
 */


public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);


}
