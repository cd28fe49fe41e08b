package com.welnelix.umindsleep.view.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * <pre>
 *     desc   : 选择器适配器自定义接口，主要实现⚠️最下面getEmptyItem（）该虚拟视图
 * </pre>
 */

public interface WheelViewAdapter {
    /**
     * 该观察者可用，二由WheelAdapter’中的传递
     * Register an observer that is called when changes happen to the data used by this adapter.
     *
     * @param observer the object to notify about changes.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 不用的观察器 From WheelAdapter’
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     *
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);

    /**
     * 返回选择器视图数据集中不同项的总数
     * Returns total number of items in the data set
     *
     * @return the total number of items in this adapter.
     */
    int getItemsCount();

    /**
     * Get a View that displays an empty wheel view at the given index
     *
     * @param convertView the old view to reuse if possible.
     * @param parent      the parent that this view will eventually be attached to
     * @return the wheel empty item view.
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 得到一个显示给定数据集合中数据的视图。
     * 细胞被显示在当前正在布置的车轮的指定索引处。
     * Get a View that displays the data at the specified position in the data set.
     * The cell is shown at the specified index in the wheel which is currently beeing laid out
     *
     * @param index       the index of the wheel las
     * @param convertView the old view to reuse if possible.
     * @param parent      the parent that this view will eventually be attached to
     * @return the wheel item view.
     */
    View getItem(int index, View convertView, ViewGroup parent);

}
