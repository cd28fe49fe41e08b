/*
 * Shows a paged list of sleep training courses, loads it itself over HTTP, and highlights the
 * course the shared audio player is currently playing. A pull-down refresh clears the list and
 * fetches page 1, and load-more fetches the next page only while the last page was full. The
 * network callback runs off the main thread, so every list and adapter update is posted to
 * mHandler on the main looper. Player state changes and EventBus messages are registered in init
 * and released in onDestroyView. A purchase message reloads from page 1, and taps open either an
 * audio or a video training screen.
 */
package com.welnelix.umindsleep.fragment.better;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.better.SleepTrainActivity;
import com.welnelix.umindsleep.activity.better.SleepTrainVideoActivity;
import com.welnelix.umindsleep.adapter.better.SleepTrainListAdapter;
import com.welnelix.umindsleep.entity.SleepTrainData;
import com.welnelix.umindsleep.eventbusmsg.EventBuy;
import com.welnelix.umindsleep.eventbusmsg.UpdateFoundTrainItem;
import com.welnelix.umindsleep.fragment.base.BaseFoundFragment;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.manager.SleepTrainAudioPlayerCenter;
import com.welnelix.umindsleep.model.FoundSleepTrain;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.ListUtils;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.utils.UIUtils;
import com.welnelix.umindsleep.view.recyleview.PowerfulRecyclerView;
import com.welnelix.umindsleep.view.uikit.BGANormalRefreshViewHolder;
import com.welnelix.umindsleep.view.uikit.BGARefreshLayout;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseFragment extends BaseFoundFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(R.id.rvScaleList)
    PowerfulRecyclerView rvTrainList;
    @BindView(R.id.refreshLayout)
    BGARefreshLayout refreshLayout;
    private List<FoundSleepTrain> sleepTrainList = new ArrayList<>();

    private SleepTrainListAdapter mSleepTrainAdapter;

    /**
     * Main-looper handler used to move work from the network and player callbacks onto the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Pages start at 1. perCount holds the size of the last page received and decides whether
     * load-more fetches further.
     */
    private int pageIndex = 1;
    /**
     * With pageSize 10, a full page of 10 rows allows another load-more, while a page of 7 rows
     * ends paging.
     */
    private int pageSize = 10;
    private int perCount = 0;

    /**
     * The course last opened, kept so onUpdateFoundTrainItem can sync its collection count with
     * the detail screen.
     */
    private FoundSleepTrain foundSleepTrain;
    /**
     * Shared player center, queried for the playing course id and state and notified through
     * onPlayerListener.
     */
    private SleepTrainAudioPlayerCenter mPlayerCenter;

    private void init() {
        mPlayerCenter = SleepTrainAudioPlayerCenter.getCenter();

        // Registered here and unregistered in onDestroyView, matching this fragment's view
        // lifetime.
        EventBus.getDefault().register(this);
        rvTrainList.setLayoutManager(new GridLayoutManager(mActivity, 1));
        mSleepTrainAdapter = new SleepTrainListAdapter(mActivity, sleepTrainList);
        rvTrainList.setAdapter(mSleepTrainAdapter);

        mSleepTrainAdapter.notifyDataSetChanged();

        mSleepTrainAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                startSleepTrain(position);
            }
        });
        mSleepTrainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                startSleepTrain(position);
            }
        });

        // Removed again in onDestroyView so the center stops calling into this fragment after its
        // view is gone.
        mPlayerCenter.addListener(onPlayerListener);
    }

    private SleepTrainAudioPlayerCenter.OnPlayerListener onPlayerListener = new SleepTrainAudioPlayerCenter.OnPlayerListener() {
        @Override
        public void onPlayProgress(int millis) {
        }

        @Override
        public void onBuffering(int percent) {
        }

        @Override
        public void onStateChanged(final SleepTrainAudioPlayerCenter.STATE state) {
            // The adapter update is posted so it runs on the main looper whatever thread reports
            // the state change.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mSleepTrainAdapter.setTrainIdAndState(mPlayerCenter.getCurCatalogId(), state);
                }
            });
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Resyncs the highlighted course and state on return, since changes made while the
        // fragment was away are not tracked here.
        mSleepTrainAdapter.setTrainIdAndState(mPlayerCenter.getCurCatalogId(), mPlayerCenter.getPlayerState());
    }

    private void initRefresh() {
        // Refreshing is started before the delegate is attached.
        refreshLayout.beginRefreshing();
        refreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(mActivity, true);

        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.common_text_white);
        refreshViewHolder.setPullDownRefreshText(UIUtils.getString(R.string.refresh_pull_down_text));
        refreshViewHolder.setReleaseRefreshText(UIUtils.getString(R.string.refresh_release_text));
        refreshViewHolder.setRefreshingText(UIUtils.getString(R.string.refresh_ing_text));

        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Lets the layout detect the end of the list and call onBGARefreshLayoutBeginLoadingMore.
        refreshLayout.shouldHandleRecyclerViewLoadingMore(rvTrainList);
    }

    private void getArticlesListError() {
        // Only ends a pull-down refresh that is still running; other states are left unchanged.
        if (refreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
            refreshLayout.endRefreshing();
        }
    }

    private void getArticlesListSuccess() {
        refreshLayout.endRefreshing();
    }

    /**
     * Lets the network callback end the refresh state on the main looper, whichever outcome it
     * reports.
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

    private void startSleepTrain(int position) {
        foundSleepTrain = sleepTrainList.get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("foundSleepTrain", foundSleepTrain);

        // Type 0 opens the audio training screen; any other type opens the video screen.
        IntentUtil.startActivity(mActivity, foundSleepTrain.getType() == 0 ? SleepTrainActivity.class : SleepTrainVideoActivity.class, bundle);
    }

    /**
     * 获取课程列表
     */
    private void getCourseListData() {
        // The two trailing 1 arguments are passed unchanged with every page request.
        OkhttpUtils.getSleepTrainListData(pageIndex, pageSize, 1, 1, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Undoes the increment made by load-more, so a failed request for page 3 leaves
                // pageIndex at 2 and the next attempt asks for page 3 again; page 1 is never
                // decremented.
                if (pageIndex > 1) pageIndex--;
                updateRefresh(false);
                updateView();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                // The refresh spinner is ended before parsing, so it stops even if the body cannot
                // be parsed.
                updateRefresh(true);
                parseData(json);
            }
        });
    }

    /**
     * Only code 0 changes the list. Rows are appended to the current list, and an empty page
     * sets perCount to 0.
     */
    private void parseData(String json) {
        SleepTrainData sleepTrainData;
        try {
            // Malformed JSON throws a RuntimeException, which is caught so a bad body leaves the
            // list unchanged.
            sleepTrainData = new Gson().fromJson(json, SleepTrainData.class);
        } catch (RuntimeException e) {
            return;
        }
        if (sleepTrainData != null && sleepTrainData.getCode() == 0) {
            final List<FoundSleepTrain> list = sleepTrainData.getData();
            if (!ListUtils.isEmpty(list)) {
                // Set here on the callback thread and read by load-more to decide whether another
                // page exists.
                perCount = list.size();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The rows are appended on the main looper, so the list is only changed on
                        // the UI thread.
                        sleepTrainList.addAll(list);
                        mSleepTrainAdapter.notifyDataSetChanged();
                    }
                });
            } else {
                perCount = 0;
                // An empty page posts a redraw to the adapter.
                updateView();
            }
        }
    }

    private void updateView() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mSleepTrainAdapter.notifyDataSetChanged();
            }
        });
    }

    private void getFirstPageData() {
        // The list is cleared and redrawn before the request so stale rows are not shown during
        // reload.
        sleepTrainList.clear();
        mSleepTrainAdapter.notifyDataSetChanged();
        pageIndex = 1;
        // Resetting to 0 keeps load-more from fetching further until page 1 has arrived.
        perCount = 0;
        getCourseListData();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        getFirstPageData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // A page shorter than pageSize means the server has no more rows, so loading ends with a
        // notice; a full page increments pageIndex and fetches the next page. Both branches return
        // false.
        if (perCount < pageSize) {
            refreshLayout.endLoadingMore();
            ToastUtil.showShort(mActivity, getString(R.string.no_more_text));
            return false;
        }
        pageIndex++;
        getCourseListData();
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateFoundTrainItem(UpdateFoundTrainItem trainItem) {
        // Ids are compared so only an update for the course opened from here changes the stored
        // model.
        if (foundSleepTrain != null && trainItem.getFoundSleepTrain().getId() == foundSleepTrain.getId()) {
            // foundSleepTrain is the same object held in sleepTrainList, so the row's data changes
            // in place.
            foundSleepTrain.setCollectionNum(trainItem.getFoundSleepTrain().getCollectionNum());

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyStateMsg(EventBuy eventBuy) {
        // After a purchase the list is reloaded from page 1.
        if (eventBuy.getBuyState() == EventBuy.BUY_SUCCEED)
            getFirstPageData();
    }

    @Override
    public void onDestroyView() {
        // The player listener is removed and EventBus unregistered here, undoing what init
        // registered.
        mPlayerCenter.removeListener(onPlayerListener);
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView(View parent) {
        init();
        initRefresh();
        // Requests the first page directly after the views and refresh layout are configured.
        getCourseListData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_meditation_layout;
    }
}
