/*
 * Shows a list of activities in a two-column grid whose rows are pushed in from outside through
 * addData and clearData rather than fetched here. initView runs init, which builds the adapter
 * over the shared list and then wires the item click handler. A tap bumps the row's participant
 * count locally, reports the view to the server and opens the details screen for a result. A
 * RESULT_OK from that screen restarts the inherited refresh layout, so the data is loaded again.
 */
package com.welnelix.umindsleep.fragment.better;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.better.ActivityDetailsActivity;
import com.welnelix.umindsleep.adapter.better.ActivityAdapter;
import com.welnelix.umindsleep.fragment.base.BaseFoundFragment;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.model.ActivityModel;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.ListUtils;
import com.welnelix.umindsleep.view.recyleview.PowerfulRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表
 */
public class ActivityFragment extends BaseFoundFragment {

    /**
     * Bound from the layout before initView runs, so init can configure it.
     */
    @BindView(R.id.rvActivity)
    PowerfulRecyclerView rvActivity;

    /**
     * Backing rows for the adapter; it is kept across clears so the adapter always reads from the
     * same list object.
     */
    private List<ActivityModel> list = new ArrayList<>();
    protected ActivityAdapter mAdapter;

    /**
     * Request code that ties a result in onActivityResult back to the details screen opened from a
     * row tap.
     */
    private int REQUEST_CODE_ACTION = 0;

    private void init() {

        // Lets the refresh layout detect when the grid is scrolled to its end so it can offer
        // load-more.
        mRefreshLayout.shouldHandleRecyclerViewLoadingMore(rvActivity);

        rvActivity.setLayoutManager(new GridLayoutManager(mActivity, 2));
        mAdapter = new ActivityAdapter(mActivity, list);
        rvActivity.setAdapter(mAdapter);
        ListUtils.listenEmpty(rvActivity);

        // Must run after the adapter is created, because it attaches the click listener to
        // mAdapter.
        updateListView();

    }

    /**
     * Rows are appended, not replaced, so callers call clearData first for a fresh load; before
     * initView has built the adapter, the rows are only stored and the notify is skipped.
     */
    public void addData(List<ActivityModel> list) {
        this.list.addAll(list);
        if (this.mAdapter != null)
            this.mAdapter.notifyDataSetChanged();
    }

    public void clearData(){
        this.list.clear();
        if (this.mAdapter != null)
            this.mAdapter.notifyDataSetChanged();
    }

    private void updateListView() {
        if (this.mAdapter != null){
            this.mAdapter.notifyDataSetChanged();
        }

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the same list the adapter displays, so the clicked model is
                // the one shown.
                ActivityModel bean = list.get(position);
                // Count is incremented locally and only this row is redrawn, giving immediate
                // feedback without reloading the list.
                bean.setUserNum(bean.getUserNum() + 1);
                mAdapter.notifyItemChanged(position);

                // Reports the view by id; the null argument means no response callback is handled.
                OkhttpUtils.watchEvent(bean.getId(), null);

                Intent intent = new Intent(getActivity(), ActivityDetailsActivity.class);
                intent.putExtra("activity", bean);
                intent.putExtra("ACTION_ID", bean.getId());
                IntentUtil.startFragmentForResult(ActivityFragment.this, intent, REQUEST_CODE_ACTION);

            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only results for this fragment's own request code trigger a refresh.
            if (requestCode == REQUEST_CODE_ACTION) {
                mRefreshLayout.beginRefreshing();
            }
        }
    }

    @Override
    protected void initView(View parent) {
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_activity_layout;
    }
}
