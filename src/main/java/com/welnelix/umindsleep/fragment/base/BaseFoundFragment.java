/*
 * Base fragment that takes the root view from its parent, finds an optional BGARefreshLayout with
 * id refresh_layout, styles its header and applies the load-more and pull-down flags, then hands
 * the root to the subclass's initView. The refresh delegate may be supplied before or after view
 * creation: setListener stores it and applies it at once if the layout exists, and initFound
 * applies any stored delegate. endLoading stops both loading states on the UI thread.
 */
package com.welnelix.umindsleep.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.fragment.BaseFragment;
import com.welnelix.umindsleep.utils.UIUtils;
import com.welnelix.umindsleep.view.uikit.BGANormalRefreshViewHolder;
import com.welnelix.umindsleep.view.uikit.BGARefreshLayout;

/**
 * 通用FrgementBase
 */
public abstract class BaseFoundFragment extends BaseFragment {

    /**
     * 是否显示加载更多的Item
     * true 显示
     * false 不显示
     */
    public boolean isLoadEnable = true;
    /**
     * 是否启动刷新
     * true 启动
     * false 不启动
     */
    public boolean isRefreshEnable = true;
    /**
     * 刷新对象
     */
    public BGARefreshLayout mRefreshLayout;

    private View rootView;

    private BGARefreshLayout.BGARefreshLayoutDelegate bgaRefreshLayoutDelegate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent must return a non-null root, because initFound dereferences it.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // initFound runs before initView, so subclasses can already use mRefreshLayout inside
        // initView.
        initFound();
        initView(rootView);
        return rootView;
    }

    /**
     * 初始化View
     */
    public void initFound() {
        mRefreshLayout = rootView.findViewById(R.id.refresh_layout);
        if (null != mRefreshLayout) {
            // isLoadEnable and isRefreshEnable are read only here, so changing them after
            // onCreateView has no effect on the layout.
            BGANormalRefreshViewHolder holder = new BGANormalRefreshViewHolder(mActivity, isLoadEnable);
            holder.setRefreshViewBackgroundColorRes(R.color.transparent);  //背景色
            holder.setPullDownRefreshText(UIUtils.getString(R.string.refresh_pull_down_text));  //下拉刷新文本
            holder.setReleaseRefreshText(UIUtils.getString(R.string.refresh_release_text));  //松开刷新文本
            holder.setRefreshingText(UIUtils.getString(R.string.refresh_ing_text));  //刷新中文本
            mRefreshLayout.setIsShowLoadingMoreView(isLoadEnable);  //加载更多
            mRefreshLayout.setRefreshViewHolder(holder); //设置刷新样式
            mRefreshLayout.setPullDownRefreshEnable(isRefreshEnable); //是否启动刷新
            if (null != bgaRefreshLayoutDelegate)
                mRefreshLayout.setDelegate(bgaRefreshLayoutDelegate);  //设置刷新接口
        }
    }

    /**
     * 初始化
     *
     * @param view
     */
    protected abstract void initView(View view);

    @Override
    protected void initEvents(View view) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        rootView = null;
    }

    /**
     * 设置刷新接口
     *
     * @param bgaRefreshLayoutDelegate
     */
    public void setListener(BGARefreshLayout.BGARefreshLayoutDelegate bgaRefreshLayoutDelegate) {

        // Stored so that initFound can apply it if the view is created later.
        this.bgaRefreshLayoutDelegate = bgaRefreshLayoutDelegate;
        if (mRefreshLayout != null)
            mRefreshLayout.setDelegate(bgaRefreshLayoutDelegate);
    }

    /**
     * 停止刷新
     */
    public void endLoading() {
        //防止EnadLoading 方法先于 createView 执行 view 还未绑定数据
        if (null != mRefreshLayout && null != getActivity()) {
            // Both calls are posted to the UI thread, so endLoading may be called from a
            // background callback.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.endLoadingMore();
                    mRefreshLayout.endRefreshing();
                }
            });
        }

    }


}
