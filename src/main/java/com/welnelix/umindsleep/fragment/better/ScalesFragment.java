/*
 * Shows a single-column list of scale tests. Callers fill it through clearData and addData, which
 * change scaleList in place; that is the list the adapter is built from in init. initView runs
 * init, which sets up the layout, adapter and row click handler, hands the list to the base
 * refresh layout's load-more handling, and starts empty-state listening. Tapping a row does three
 * things: it opens ScaleTestActivity with the scale id, reports the view through OkhttpUtils, and
 * raises that row's user count locally.
 */
package com.welnelix.umindsleep.fragment.better;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.better.ScaleTestActivity;
import com.welnelix.umindsleep.adapter.better.ScaleListAdapter;
import com.welnelix.umindsleep.fragment.base.BaseFoundFragment;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.model.FoundScaleTest;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.ListUtils;
import com.welnelix.umindsleep.view.recyleview.PowerfulRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ScalesFragment extends BaseFoundFragment {
    @BindView(R.id.rvScaleList)
    PowerfulRecyclerView rvScaleList;
    protected ScaleListAdapter mScaleListAdapter;
    /**
     * Handed to the adapter in init and read by position in the click handler; clearData and
     * addData only change its contents, never the reference.
     */
    private List<FoundScaleTest> scaleList = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scales_layout;
    }


    @Override
    protected void initView(View view) {
        init();
    }

    public void clearData() {
        scaleList.clear();
        // The adapter exists only after initView, so data changed earlier is only stored; init
        // then builds the adapter from the already filled list.
        if (mScaleListAdapter != null) {
            mScaleListAdapter.notifyDataSetChanged();
        }
    }

    public void addData(List<FoundScaleTest> newdata){
        scaleList.addAll(newdata);
        if(mScaleListAdapter != null){
            mScaleListAdapter.notifyDataSetChanged();
        }
    }


    private void init() {
        // A span count of 1 lays rows out as one vertical column.
        rvScaleList.setLayoutManager(new GridLayoutManager(mActivity, 1));
        mScaleListAdapter = new ScaleListAdapter(mActivity, scaleList);
        rvScaleList.setAdapter(mScaleListAdapter);
        mScaleListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FoundScaleTest data=scaleList.get(position);

                int id=data.getId();
                Intent intent=new Intent(mActivity, ScaleTestActivity.class);
                intent.putExtra("SCALE_ID", id);
                IntentUtil.startActivity(getActivity(),intent);

                OkhttpUtils.watchScale(id,null);

                // The shown user count goes up by one locally right after the view is reported, so
                // the row updates without a reload; only the clicked position is redrawn.
                data.setUserNum(data.getUserNum() + 1);
                mScaleListAdapter.notifyItemChanged(position);
            }
        });

        mRefreshLayout.shouldHandleRecyclerViewLoadingMore(rvScaleList);

        ListUtils.listenEmpty(rvScaleList);
    }
}
