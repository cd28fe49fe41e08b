/*
 * Shows a paged list of training items fetched over HTTP, with pull-to-refresh and load-more, and
 * opens the audio or video screen for a tapped row. getData requests page pageIndex of pageSize
 * rows. The callback ends the refresh animation and hands the body to parseData, which appends
 * rows on the UI thread and toggles the empty-state view. Refresh clears the list and resets
 * paging before fetching. Load-more advances pageIndex only when the last page was full, and a
 * failed request steps it back.
 */
package com.welnelix.umindsleep.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.better.SleepTrainActivity;
import com.welnelix.umindsleep.activity.better.SleepTrainVideoActivity;
import com.welnelix.umindsleep.adapter.better.SleepTrainListAdapter;
import com.welnelix.umindsleep.entity.SleepTrainData;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.model.FoundSleepTrain;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.ListUtils;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.utils.UIUtils;
import com.welnelix.umindsleep.view.TitleBarLayout;
import com.welnelix.umindsleep.view.recyleview.PowerfulRecyclerView;
import com.welnelix.umindsleep.view.uikit.BGANormalRefreshViewHolder;
import com.welnelix.umindsleep.view.uikit.BGARefreshLayout;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 购买课程
 */
public class BuyCourseActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(R.id.mTitleBar)
    TitleBarLayout mTitleBar;
    @BindView(R.id.refreshLayout)
    BGARefreshLayout refreshLayout;
    @BindView(R.id.rvCourse)
    PowerfulRecyclerView rvCourse;
    @BindView(R.id.noInfoLayout)
    View noInfoLayout;

    /**
     * Built in initList over the same list instance, which is never replaced, so the adapter sees
     * rows appended by parseData and cleared by refresh.
     */
    protected BaseQuickAdapter adapter;
    private List<FoundSleepTrain> list = new ArrayList<>();
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * One-based page number sent with each request. Refresh resets it to 1, load-more increments
     * it, and a failed load decrements it again when it is above 1.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Row count of the last non-empty page received, compared with pageSize to decide whether
     * another page exists. Example: a page of 10 lets load-more ask for the next page, while a
     * page of 7 makes the next load-more stop with a toast.
     */
    private int perCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_course);
        // Binding must come before init, which dereferences the bound views.
        ButterKnife.bind(BuyCourseActivity.this);
        init();
        // Initial request for page 1. Later loads come from the refresh and load-more callbacks.
        getData();
    }

    private void init() {
        mTitleBar.setMiddleText(getText(R.string.buy_course));
        mTitleBar.setLeftImageClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initList();
        initRefresh();
    }

    private void initList() {
        adapter = new SleepTrainListAdapter(this,list);
        rvCourse.setAdapter(adapter);
        // Row clicks and child-view clicks both open the same screen for the tapped row.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                startSleepTrain(position);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                startSleepTrain(position);
            }
        });
    }


    private void initRefresh() {
        // The first page request comes from onCreate's own getData call, not from this
        // beginRefreshing.
        refreshLayout.beginRefreshing();
        refreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.common_text_white);
        refreshViewHolder.setPullDownRefreshText(UIUtils.getString(R.string.refresh_pull_down_text));
        refreshViewHolder.setReleaseRefreshText(UIUtils.getString(R.string.refresh_release_text));
        refreshViewHolder.setRefreshingText(UIUtils.getString(R.string.refresh_ing_text));
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        refreshLayout.shouldHandleRecyclerViewLoadingMore(rvCourse);
    }

    private void getArticlesListError() {
        // The animation is stopped only if it is still running. The pageIndex step-back undoes the
        // increment of a failed load-more: a failed request for page 3 leaves pageIndex at 2, so
        // the next load-more asks for page 3 again.
        if (refreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
            refreshLayout.endRefreshing();
        }
        if (pageIndex > 1)
            pageIndex--;

    }

    private void getArticlesListSuccess() {
        refreshLayout.endRefreshing();
    }

    /**
     * Callers run on the OkHttp callback thread, so the refresh-layout change is posted to the
     * main looper.
     */
    private void updateRefresh(final boolean isOk) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isOk)
                    getArticlesListSuccess();
                else
                    getArticlesListError();
            }
        });
    }

    /**
     * Shows the empty-state layout when a load fails or returns no rows and the list holds no rows,
     * and hides it otherwise.
     */
    private void updateView(final boolean isOk) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isOk || !list.isEmpty())
                    noInfoLayout.setVisibility(View.GONE);
                else
                    noInfoLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Passes the tapped FoundSleepTrain under key foundSleepTrain, plus an isComeFromCourse flag
     * that is false only when courseType is 0. A type of 0 opens SleepTrainActivity, and any other
     * type opens SleepTrainVideoActivity.
     */
    private void startSleepTrain(int position){
        boolean isComeFromCourse = true;
        Bundle bundle = new Bundle();
        bundle.putSerializable("foundSleepTrain",list.get(position));
        //非练习 是课程
        if (list.get(position).getCourseType() == 0)
            isComeFromCourse = false;
        else
            isComeFromCourse = true;
        bundle.putBoolean("isComeFromCourse",isComeFromCourse);
        if(list.get(position).getType() == 0)//音频练习
            IntentUtil.startActivity(this,SleepTrainActivity.class,bundle);
        else//视频练习
            IntentUtil.startActivity(this,SleepTrainVideoActivity.class,bundle);
    }

    private void getData() {
        // pageIndex is read when the request is built, so load-more must increment it before
        // calling this.
        OkhttpUtils.getSleepTrainListData(pageIndex, pageSize, 2,1,new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure ends the refresh, stepping pageIndex back, and shows the empty
                // view if no rows are held.
                updateRefresh(false);
                updateView(false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //请求成功执行的方法
                String strResults = response.body().string();
                updateRefresh(true);
                // Parsing runs on the OkHttp thread. Only the list update, adapter refresh and the
                // visibility change are moved to the UI thread.
                parseData(strResults);
            }
        });
    }

    private void parseData(String str) {
        Gson gson = new Gson();
        SleepTrainData sleepTrainData = null;
        try {
            sleepTrainData = gson.fromJson(str, SleepTrainData.class);
        } catch (JsonParseException e) {
            // Left null and handled below as a failed load.
        }
        // A code other than 0, or an empty page, shows the empty-state view when no rows are held
        // and leaves the list as it was.
        if (sleepTrainData != null && sleepTrainData.getCode() == 0) {
            final List<FoundSleepTrain> sleepTrainList = sleepTrainData.getData();
            if (!ListUtils.isEmpty(sleepTrainList)) {
                updateView(true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // New rows are appended after earlier pages. Only refresh clears the list.
                        perCount = sleepTrainList.size();
                        list.addAll(sleepTrainList);
                        adapter.notifyDataSetChanged();
                    }
                });
            }else
                updateView(false);
        }else
            updateView(false);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Clearing and notifying first empties the screen at once. With perCount at 0, any
        // load-more before the response arrives stops with the no-more toast, because 0 is less
        // than 10.
        list.clear();
        adapter.notifyDataSetChanged();
        pageIndex = 1;
        perCount = 0;
        getData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Example with pageSize 10: after a full page, perCount is 10, so pageIndex goes from 1 to
        // 2 and page 2 is fetched. After a page of 6, the layout ends loading and a toast is
        // shown.
        if (perCount < pageSize) {
            refreshLayout.endLoadingMore();
            ToastUtil.showShort(this, getString(R.string.no_more_text));
            return false;
        } else {
            pageIndex++;
            getData();
            return false;
        }
    }
}
