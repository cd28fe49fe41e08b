/*
 * Lists the user's collected sleep courses, fetched with OkhttpUtils.getCollectData and fetched
 * again after an UpdateFoundTrainItem event or a successful purchase. Playback state from the
 * shared SleepTrainAudioPlayerCenter is pushed into the adapter on resume and on each state
 * change, so the playing row can be marked. HTTP and player callbacks are not assumed to be on the
 * main thread, so all UI work is posted to mHandler. Tapping a row or a child view opens a text or
 * video training screen depending on the course type. Event bus and player registrations made
 * during initEvents are both undone in onDestroyView.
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

public class CollectCourseFragment extends BaseFragment {

    @BindView(R.id.rvArticles)
    PowerfulRecyclerView courseRv;

    private Activity mActivity;

    private SleepTrainListAdapter mSleepTrainAdapter;
    /**
     * The adapter wraps this list instance, so updates clear and refill it instead of replacing
     * the reference.
     */
    private List<FoundSleepTrain> sleepTrainList = new ArrayList<>();


    /**
     * Bound to the main looper, so runnables posted from any thread run where views may be
     * touched.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Set in initList; onResume and the player listener read it, so initEvents must run before
     * either.
     */
    private SleepTrainAudioPlayerCenter mPlayerCenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_layout;
    }

    @Override
    protected void initEvents(View view) {
        mActivity = getActivity();
        new SystemBarUtils(mActivity, courseRv);

        EventBus.getDefault().register(this);
        // initList must come before getData so the adapter and list exist when the first response
        // is posted.
        initList();
        getData();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reads the current catalog id and state directly, so rows are correct even if no state
        // change has fired since the list was built.
        mSleepTrainAdapter.setTrainIdAndState(mPlayerCenter.getCurCatalogId(), mPlayerCenter.getPlayerState());
    }

    private void initList() {
        mPlayerCenter = SleepTrainAudioPlayerCenter.getCenter();
        mSleepTrainAdapter = new SleepTrainListAdapter(mActivity, sleepTrainList);
        courseRv.setAdapter(mSleepTrainAdapter);
        mSleepTrainAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                startSleepTrain(position);
            }
        });
        // Row taps and child taps lead to the same call.
        mSleepTrainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                startSleepTrain(position);
            }
        });

        // Removed in onDestroyView; until then, the shared player center calls into this fragment
        // on every state change.
        mPlayerCenter.addListener(onPlayerListener);
    }

    private SleepTrainAudioPlayerCenter.OnPlayerListener onPlayerListener = new SleepTrainAudioPlayerCenter.OnPlayerListener() {

        @Override
        public void onStateChanged(final SleepTrainAudioPlayerCenter.STATE state) {
            // Posting moves the adapter update to the main thread; the catalog id is read when the
            // runnable runs, but state is the value captured at the callback.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mSleepTrainAdapter.setTrainIdAndState(mPlayerCenter.getCurCatalogId(), state);
                }
            });
        }

        @Override
        public void onPlayProgress(int progress) {

        }

        @Override
        public void onBuffering(int percent) {

        }
    };

    private void startSleepTrain(int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("foundSleepTrain", sleepTrainList.get(position));
        // Type 0 opens SleepTrainActivity; any other value, such as 1 or 2, opens
        // SleepTrainVideoActivity.
        IntentUtil.startActivity(mActivity, sleepTrainList.get(position).getType() == 0 ? SleepTrainActivity.class : SleepTrainVideoActivity.class, bundle);
    }

    private void updateListView() {
        mSleepTrainAdapter.notifyDataSetChanged();
    }

    private void getData() {
        // Same request as the article list but with arguments 1 and 10; the callback runs off the
        // main thread.
        OkhttpUtils.getCollectData(1, 10, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                updateView(false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                parseData(body);
            }
        });
    }

    /**
     * The field the adapter holds, sleepTrainList, is refilled in place.
     */
    private void parseData(String body) {
        Gson gson = new Gson();
        SleepTrainData sleepTrainData = gson.fromJson(body, SleepTrainData.class);
        // Only code 0 counts as success; any other code hides the list, the same as a failed
        // request.
        if (sleepTrainData.getCode() == 0) {
            final List<FoundSleepTrain> freshList = sleepTrainData.getData();
            if (!ListUtils.isEmpty(freshList)) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        sleepTrainList.clear();
                        sleepTrainList.addAll(freshList);
                        updateListView();
                        // On success the adapter is notified twice: once here and again inside the
                        // runnable that updateView posts.
                        updateView(true);
                    }
                });
            } else {
                // An empty result leaves sleepTrainList as it was and only hides the list.
                updateView(false);
            }
        } else {
            updateView(false);
        }
    }

    private void updateView(final boolean isShow) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The response may arrive after the view is destroyed; with no view, courseRv must
                // not be touched.
                if (getView() == null) {
                    return;
                }
                // INVISIBLE keeps the list's space in the layout, unlike GONE.
                courseRv.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
                if (isShow) {
                    updateListView();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateFoundTrainItem(UpdateFoundTrainItem updateFoundTrainItem) {
        getData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyStateMsg(EventBuy eventBuy) {
        // Other buy states are ignored; only a successful purchase reloads the list.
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
        // Undoes the registrations made in initList and initEvents: the player listener first,
        // then the event bus subscription.
        mPlayerCenter.removeListener(onPlayerListener);
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

}
