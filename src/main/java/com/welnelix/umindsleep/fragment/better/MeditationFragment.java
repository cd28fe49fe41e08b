/*
 * Shows a paged, pull-to-refresh list of meditation sleep-train items and opens the matching
 * player screen when one is tapped. initView wires the adapter and the player listener, sets up
 * the refresh layout and fetches page 1. Each network reply is parsed on the main looper, appended
 * to sleepTrainList and pushed to the adapter. Pull-down refresh, load-more and purchase events
 * all reset or advance pageIndex, perCount and sleepTrainList before calling getCourseListData.
 * The EventBus registration and player listener added in init are released in onDestroyView.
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

/**
 * 冥想
 */

public class MeditationFragment extends BaseFoundFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Built over sleepTrainList in init; every add or clear on that list is followed by
     * notifyDataSetChanged.
     */
    private SleepTrainListAdapter mSleepTrainAdapter;
    private List<FoundSleepTrain> sleepTrainList = new ArrayList<>();
    /**
     * Main-looper handler that moves network-callback work and player state changes onto the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private SleepTrainAudioPlayerCenter mPlayerCenter;
    /**
     * 当前页码
     */
    private int pageIndex = 1;
    /**
     * 一页只展示10条
     */
    private int pageSize = 10;
    /**
     * Size of the last page that came back, and 0 after a reset or an empty page. Load-more
     * compares it with pageSize.
     */
    private int perCount = 0;
    /**
     * Second main-looper handler, used only by updateView.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Item last opened by startSleepTrain; it is the same object as the list entry, so
     * onUpdateFoundTrainItem changes that entry in place.
     */
    private FoundSleepTrain foundSleepTrain;
    @BindView(R.id.refreshLayout)
    BGARefreshLayout refreshLayout;
    @BindView(R.id.rvScaleList)
    PowerfulRecyclerView rvTrainList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_meditation_layout;
    }

    @Override
    protected void initView(View view) {
        // init must run first, because the adapter it creates is used by every later response, by
        // onResume and by the player listener.
        init();
        initRefresh();
        getCourseListData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs the adapter with the player's current catalog id and state so the list matches
        // the player whenever the fragment resumes.
        mSleepTrainAdapter.setTrainIdAndState(mPlayerCenter.getCurCatalogId(), mPlayerCenter.
                getPlayerState());
    }

    private void init() {
        mPlayerCenter = SleepTrainAudioPlayerCenter.getCenter();
        /**
         * 收藏成功/失败，通知列表更新
         */
        EventBus.getDefault().register(this);
        rvTrainList.setLayoutManager(new GridLayoutManager(mActivity, 1));
        mSleepTrainAdapter = new SleepTrainListAdapter(mActivity, sleepTrainList);
        rvTrainList.setAdapter(mSleepTrainAdapter);
        mSleepTrainAdapter.notifyDataSetChanged();
        // A tap on the row and a tap on a child view of the row both open the same item.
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
        // Feeds player state changes into the adapter; removed again in onDestroyView.
        mPlayerCenter.addListener(onPlayerListener);

    }

    private void initRefresh() {
        // Shows the refresh spinner for the first load that initView starts; updateRefresh ends it
        // when that load answers.
        refreshLayout.beginRefreshing();
        refreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(mActivity, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.common_text_white);
        refreshViewHolder.setPullDownRefreshText(UIUtils.getString(R.string.refresh_pull_down_text));
        refreshViewHolder.setReleaseRefreshText(UIUtils.getString(R.string.refresh_release_text));
        refreshViewHolder.setRefreshingText(UIUtils.getString(R.string.refresh_ing_text));
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        refreshLayout.shouldHandleRecyclerViewLoadingMore(rvTrainList);

    }

    /**
     * 刷新失败
     */
    private void getMeditationListError() {
        // Ends the refresh only while a refresh is actually in progress.
        if (refreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
            refreshLayout.endRefreshing();
        }
    }

    /**
     * 刷新成功
     */
    private void getArticlesListSuccess() {
        refreshLayout.endRefreshing();

    }

    /**
     * 刷新
     */
    private void updateRefresh(final boolean isOk) {
        // Posted to the main looper because it is called from the network callback.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isOk) {
                    getArticlesListSuccess();
                } else {
                    getMeditationListError();
                }
            }
        });
    }

    private void startSleepTrain(int position) {
        foundSleepTrain = sleepTrainList.get(position);
        Bundle bundle = new Bundle();
        // Passes the item under key foundSleepTrain, with isComeFromCourse set to false.
        bundle.putSerializable("foundSleepTrain", foundSleepTrain);
        bundle.putBoolean("isComeFromCourse", false);
        // Type 0 opens SleepTrainActivity; any other value opens SleepTrainVideoActivity.
        Class targetActivity = foundSleepTrain.getType() == 0 ? SleepTrainActivity.class : SleepTrainVideoActivity.class;
        IntentUtil.startActivity(mActivity, targetActivity, bundle);
    }

    private SleepTrainAudioPlayerCenter.OnPlayerListener onPlayerListener =
            new SleepTrainAudioPlayerCenter.OnPlayerListener() {
                // 播放状态发生了变化
                @Override
                public void onStateChanged(final SleepTrainAudioPlayerCenter.STATE state) {
                    // State changes reach the adapter through mHandler, so the adapter is only
                    // touched on the main thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mSleepTrainAdapter.setTrainIdAndState(mPlayerCenter.getCurCatalogId(), state);
                        }
                    });
                }

                @Override
                public void onPlayProgress(int msec) {
                }

                @Override
                public void onBuffering(int percent) {
                }
            };

    private void getCourseListData() {
        // Requests page pageIndex with pageSize items; exactly one of the two callbacks below
        // handles the reply.
        OkhttpUtils.getSleepTrainListData(pageIndex, pageSize, 1, 0, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure the spinner stops and the page advance made by load-more is undone,
                // so the next attempt asks for the same page; for example, pageIndex 3 goes back
                // to 2.
                updateRefresh(false);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        rollbackPage();
                    }
                });
                updateView();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before posting, then parsed on the main looper so
                // sleepTrainList is changed only there. updateRefresh(true) ends the spinner for
                // any reply, including replies with a nonzero code.
                final String data = response.body().string();
                updateRefresh(true);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        parseData(data);
                    }
                });
            }
        });
    }

    private void rollbackPage() {
        // Never goes below 1; a failure on the first page leaves it at 1.
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    private void parseData(String data) {
        SleepTrainData sleepTrainData;
        // Malformed JSON is caught as a RuntimeException and handled the same way as a null
        // result.
        try {
            sleepTrainData = new Gson().fromJson(data, SleepTrainData.class);
        } catch (RuntimeException e) {
            sleepTrainData = null;
        }
        if (sleepTrainData == null) {
            rollbackPage();
            return;
        }
        // Code 0 accepts the page; any other code rolls the page back without touching the list.
        int code = sleepTrainData.getCode();
        if (code == 0) {
            List<FoundSleepTrain> freshList = sleepTrainData.getData();
            // An empty page still notifies the view and sets perCount to 0.
            if (!ListUtils.isEmpty(freshList)) {
                // Recorded so load-more can tell a full page of 10 from a short last page.
                perCount = freshList.size();
                for (int i = 0; i < perCount; i++) {
                    FoundSleepTrain train = freshList.get(i);
                    /**
                     * 0=冥想,1=课程
                     */
                    train.setCourseType(0);
                    sleepTrainList.add(train);
                }
                updateView();
            } else {
                perCount = 0;
                updateView();
            }
        } else {
            rollbackPage();
        }
    }

    private void updateView() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                mSleepTrainAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * 获取第一页的数据
     */
    private void getFirstPageData() {
        // Clears the list and resets the paging state so the next responses rebuild the list from
        // page 1.
        sleepTrainList.clear();
        mSleepTrainAdapter.notifyDataSetChanged();
        pageIndex = 1;
        perCount = 0;
        getCourseListData();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down performs the same reset as getFirstPageData before fetching page 1.
        sleepTrainList.clear();
        mSleepTrainAdapter.notifyDataSetChanged();
        pageIndex = 1;
        perCount = 0;
        getCourseListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // A page shorter than pageSize means there are no further pages. For example, if the last
        // page returned 7 of 10, load-more stops with a toast. A perCount of 0 after a reset or an
        // empty page also stops it.
        if (perCount < pageSize) {
            refreshLayout.endLoadingMore();
            ToastUtil.showShort(mActivity, getString(R.string.no_more_text));
            return false;
        }
        // Advances before the request; a failed or rejected response calls rollbackPage to undo
        // this.
        pageIndex++;
        getCourseListData();
        return false;
    }

    /**
     * 更新列表数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateFoundTrainItem(UpdateFoundTrainItem msg) {
        // Matches by id and copies only the collection count.
        if (foundSleepTrain != null && msg.getFoundSleepTrain().getId() == foundSleepTrain.getId()) {
            foundSleepTrain.setCollectionNum(msg.getFoundSleepTrain().getCollectionNum());
        }
    }

    /**
     * 更新列表数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyStateMsg(EventBuy buy) {
        /**
         * 购买成功
         */
        if (buy.getBuyState() == EventBuy.BUY_SUCCEED) {
            // A successful purchase reloads the list from page 1.
            getFirstPageData();
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes the player listener and the EventBus registration made in init.
        mPlayerCenter.removeListener(onPlayerListener);
        super.onDestroyView();
        EventBus.getDefault().unregister(this);

    }
}
