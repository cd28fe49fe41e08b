package com.welnelix.umindsleep.view.wheel.view;

/**
 * <pre>
 *     desc   : 滚动监听接口
 * </pre>
 */

public interface OnWheelChangedListener {
    /**
     * Called with the wheel's value before and after a change.
     */
    void onChanged(WheelView view, int oldValue, int newValue);
}
