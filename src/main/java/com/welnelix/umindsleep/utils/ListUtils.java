/*
 * Helpers for list screens. They cover a null-or-empty check and an observer that swaps a list's
 * background to an empty-state drawable whenever its adapter reports a change. They also set up
 * and end the pull-to-refresh layout with shared texts and a transparent background. The
 * listenEmpty methods read the adapter once, so they must be called after the adapter is attached.
 */
package com.welnelix.umindsleep.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.view.uikit.BGANormalRefreshViewHolder;
import com.welnelix.umindsleep.view.uikit.BGARefreshLayout;

import java.util.List;

public class ListUtils {

    public static boolean isEmpty(List<?> list) {
        // Null counts as empty, so callers need no separate null check.
        if (list == null) {
            return true;
        }
        return list.size() == 0;
    }

    public static void listenEmpty(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // With no adapter nothing is registered, and an adapter set later is not watched.
        if (adapter == null) {
            return;
        }
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Only onChanged is overridden, so notifyDataSetChanged updates the background,
                // but range notifications such as item inserted or removed do not.
                boolean empty = adapter.getItemCount() == 0;
                recyclerView.setBackgroundResource(empty ? R.drawable.bitmap_empty : R.color.transparent);
            }
        });
    }

    public static void listenEmpty(AbsListView listView) {
        // The cast requires the attached adapter to be a BaseAdapter; any other adapter type
        // throws ClassCastException here.
        final BaseAdapter adapter = (BaseAdapter) listView.getAdapter();
        if (adapter == null) {
            return;
        }
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                LogUtil.i("zxs", "onChanged " + adapter.getCount());
                boolean empty = adapter.getCount() == 0;
                listView.setBackgroundResource(empty ? R.drawable.bitmap_empty : R.color.transparent);
            }
        });
    }

    public static void initRefresh(Context context, BGARefreshLayout refreshLayout) {
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.transparent);

        refreshViewHolder.setPullDownRefreshText(UIUtils.getString(R.string.refresh_pull_down_text));
        refreshViewHolder.setReleaseRefreshText(UIUtils.getString(R.string.refresh_release_text));
        refreshViewHolder.setRefreshingText(UIUtils.getString(R.string.refresh_ing_text));

        // 为下刷新设置RefreshViewHolder
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Both the load-more view and pull-down refresh are switched on.
        refreshLayout.setIsShowLoadingMoreView(true);
        refreshLayout.setPullDownRefreshEnable(true);
    }

    public static void endRefresh(BGARefreshLayout refreshLayout) {
        // Both states are ended, so one call works after either a pull-down refresh or a
        // load-more.
        refreshLayout.endRefreshing();
        refreshLayout.endLoadingMore();
    }
}
