package com.welnelix.umindsleep.view.wheel.view;

/**
 * <pre>
 *     desc   :  点击监听接口
 * </pre>
 */


public interface OnWheelClickedListener {
    /**
     * Called with the index of the wheel item that was clicked.
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
