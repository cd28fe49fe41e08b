package com.welnelix.umindsleep.view.wheel.view;

/**
 * <pre>
 *     desc   :  适配器接口，以满足对轮子视图的要求
 * </pre>
 */

public interface WheelAdapter {
    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets a wheel item by index.   通过索引获取车轮项目
     *
     * @param index the item index
     * @return the wheel item text or null
     */
    String getItem(int index);

    /**
     * Gets maximum item length. It is used to determine the wheel width.
     * If -1 is returned there will be used the default wheel width.
     * 返回最大长度，它是用来确定轮子的宽度。如果-1返回，将使用默认的车轮宽度。
     *
     * @return the maximum item length or -1
     */
    int getMaximumLength();
}
