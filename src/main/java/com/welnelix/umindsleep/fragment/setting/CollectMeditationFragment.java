/*
 * Shows the user's collected sleep-training items in a list and keeps each row in step with the
 * shared audio player. initEvents binds the adapter, registers with EventBus and the player
 * center, then fetches the collection over HTTP. The reply arrives off the main thread and is
 * parsed with Gson. The list is then rebuilt on the main thread before the view is shown or
 * hidden. Player state changes and onResume push the current catalog id and state into the
 * adapter, purchase and item-update events trigger a refetch, and onDestroyView releases the
 * listener and EventBus registration made in initEvents.
 */
package com.welnelix.umindsleep.fragment.setting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.better.SleepTrainActivity;
import com.welnelix.umindsleep.activity.better.SleepTrainVideoActivity;
import com.welnelix.umindsleep.adapter.better.SleepTrainListAdapter;
import com.welnelix.umindsleep.entity.SleepTrainData;
import com.welnelix.umindsleep.eventbusmsg.EventBuy;
import com.welnelix.umindsleep.eventbusmsg.UpdateFoundTrainItem;
import com.welnelix.umindsleep.fragment.BaseFragment;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.manager.SleepTrainAudioPlayerCenter;
import com.welnelix.umindsleep.model.FoundSleepTrain;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.ListUtils;
import com.welnelix.umindsleep.utils.navigationBar.SystemBarUtils;
import com.welnelix.umindsleep.view.recyleview.PowerfulRecyclerView;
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

public class CollectMeditationFragment extends BaseFragment {

    /**
     * Filled in by CollectMeditationFragment_ViewBinding from R.id.rvArticles.
     */
    @BindView(R.id.rvArticles)
    PowerfulRecyclerView courseRv;//库表

    private SleepTrainListAdapter mSleepTrainAdapter;

    /**
     * Passed to the adapter at creation; parseData clears and refills this same list in place on
     * the main thread and then notifies the adapter, so the reference is never replaced.
     */
    private List<FoundSleepTrain> sleepTrainList = new ArrayList<>();
    private Activity mActivity;
    private SleepTrainAudioPlayerCenter mPlayerCenter;
    /**
     * Main-looper handler used to move work from callbacks that may run off the main thread onto
     * the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_layout;
    }

    @Override
    protected void initEvents(View view) {
        // mActivity must be set before initList, which hands it to the adapter.
        mActivity = getActivity();
        new SystemBarUtils(mActivity, courseRv);
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        initList();
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the catalog id and state directly from the player so the rows are correct on every
        // resume without waiting for the next state change.
        mSleepTrainAdapter.setTrainIdAndState(mPlayerCenter.getCurCatalogId(),
                                              mPlayerCenter.getPlayerState());
    }

    private void initList() {
        // The player center is shared; the listener added below is removed again in onDestroyView.
        mPlayerCenter = SleepTrainAudioPlayerCenter.getCenter();
        mSleepTrainAdapter = new SleepTrainListAdapter(mActivity, sleepTrainList);
        courseRv.setAdapter(mSleepTrainAdapter);
        // A tap on the row and a tap on any of its child views both open the same item.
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
        mPlayerCenter.addListener(onPlayerListener);
    }

    // 冥想音频结果回调和刷新页面
    private SleepTrainAudioPlayerCenter.OnPlayerListener onPlayerListener = new SleepTrainAudioPlayerCenter.OnPlayerListener() {

        @Override
        public void onBuffering(int percent) {

        }

        @Override
        public void onPlayProgress(int progress) {

        }

        @Override
        public void onStateChanged(final SleepTrainAudioPlayerCenter.STATE state) {
            // State changes may arrive off the main thread, so the adapter update is posted; the
            // catalog id is read when the runnable runs, while the state is the value passed in.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mSleepTrainAdapter.setTrainIdAndState(mPlayerCenter.getCurCatalogId(),
                                                          state);
                }
            });
        }
    };

    private void startSleepTrain(int position) {
        Bundle bundle = new Bundle();
        // position indexes sleepTrainList directly, the same list the adapter was given.
        bundle.putSerializable("foundSleepTrain", sleepTrainList.get(position));
        bundle.putBoolean("isComeFromCourse", false);
        // Type 0 opens SleepTrainActivity; any other value, for example 1, opens
        // SleepTrainVideoActivity.
        IntentUtil.startActivity(mActivity, sleepTrainList.get(position).getType() == 0
                ? SleepTrainActivity.class : SleepTrainVideoActivity.class,
                bundle);
    }

    private void updateListView() {
        mSleepTrainAdapter.notifyDataSetChanged();
    }

    private void getData() {
        // Called on first load and again after item-update or purchase events; each successful
        // reply replaces the whole list.
        OkhttpUtils.getCollectData(2, 10, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On network failure the list is hidden, but its previous contents are kept.
                updateView(false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This runs on the HTTP callback thread, so parseData must not touch views or the
                // list directly.
                String strResult = response.body().string();
                parseData(strResult);
            }
        });
    }

    private void parseData(String strResult) {
        Gson gson = new Gson();
        SleepTrainData data = gson.fromJson(strResult, SleepTrainData.class);
        // Only code 0 with a non-empty list changes the data; a non-zero code or an empty list
        // just hides the view. Example: code 0 with three items clears the list, adds all three
        // with courseType 0, then shows it.
        if (data.getCode() == 0) {
            final List<FoundSleepTrain> tempList = data.getData();
            if (!ListUtils.isEmpty(tempList)) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        sleepTrainList.clear();
                        for (int i = 0; i < tempList.size(); i++) {
                            FoundSleepTrain foundSleepTrain = tempList.get(i);
                            foundSleepTrain.setCourseType(0);
                            sleepTrainList.add(foundSleepTrain);
                        }
                        // Already on the main thread here, so the runOnUiThread inside updateView
                        // runs at once.
                        updateView(true);
                    }
                });
            } else {
                updateView(false);
            }
        } else {
            updateView(false);
        }
    }

    /**
     * true shows the list and refreshes the adapter; false makes it INVISIBLE, which keeps its
     * layout space, and leaves the data untouched.
     */
    private void updateView(final boolean isHave) {
        Activity activity = getActivity();
        // the fragment may already be detached when the request returns
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                courseRv.setVisibility(isHave ? View.VISIBLE : View.INVISIBLE);
                if (isHave) {
                    updateListView();
                }
            }
        });
    }

    /**
     * ThreadMode.MAIN delivers these events on the main thread; each handler only starts a fresh
     * getData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateFoundTrainItem(UpdateFoundTrainItem updateFoundTrainItem) {
        getData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyStateMsg(EventBuy eventBuy) {
        // Only a successful purchase refetches; other buy states are ignored.
        if (eventBuy.getBuyState() == EventBuy.BUY_SUCCEED) {
            getData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Removing the listener here stops onStateChanged from posting adapter updates once the
        // view is gone.
        mPlayerCenter.removeListener(onPlayerListener);
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
