/*
 * Shows one catalog of sleep-training or meditation audio. It reads a FoundSleepTrain from the
 * intent, then fills in the cover image, the price bar, the favourite state, the item list and an
 * intro web page. Playback runs through the shared SleepTrainAudioPlayerCenter. The center's state
 * and progress callbacks drive the seek bar of the adapter's playing ViewHolder, and a play is
 * reported to the server once it passes 30 seconds. Taps go through a Wi-Fi prompt into
 * handleAudioItemClick. Favourite toggles update the count, and onPause posts the changed catalog
 * on EventBus. The listener is added at the end of init and removed in onDestroy.
 */
package com.welnelix.umindsleep.activity.better;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RotateDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseSpecialActivity;
import com.welnelix.umindsleep.activity.setting.PayActivity;
import com.welnelix.umindsleep.adapter.better.SleepTrainAdapter;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.dialog.ConfirmPlayDialog;
import com.welnelix.umindsleep.dialog.report.ShareFragment;
import com.welnelix.umindsleep.entity.CheckIsCollect;
import com.welnelix.umindsleep.entity.CommonResult;
import com.welnelix.umindsleep.entity.CourseData;
import com.welnelix.umindsleep.entity.SleepTrainModel;
import com.welnelix.umindsleep.eventbusmsg.UpdateFoundTrainItem;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.manager.SleepTrainAudioPlayerCenter;
import com.welnelix.umindsleep.model.FoundSleepTrain;
import com.welnelix.umindsleep.model.PayModel;
import com.welnelix.umindsleep.model.ShareModel;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.NetUtils;
import com.welnelix.umindsleep.utils.PlayerUtils;
import com.welnelix.umindsleep.utils.PreUtils;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.utils.UIUtils;
import com.welnelix.umindsleep.utils.Utils;
import com.welnelix.umindsleep.utils.navigationBar.NavigationBarUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 睡前训练和冥想Activity.
 */

public class SleepTrainActivity extends BaseSpecialActivity implements View.OnClickListener {
    /**
     * These view fields are filled by ButterKnife.bind in initView and are null before it runs.
     */
    @BindView(R.id.rlLeft)
    View rlLeft;
    @BindView(R.id.rootLayout)
    View rootLayout;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.share_iv)
    ImageView mTitleShareIv;
    @BindView(R.id.collectorNotIv)
    ImageView collectorNotIv;
    @BindView(R.id.collectNumbersTv)
    TextView collectNumbersTv;
    @BindView(R.id.backGround)
    ImageView backGround;
    @BindView(R.id.payLayout)
    View payLayout;
    @BindView(R.id.priceTv)
    TextView priceTv;
    @BindView(R.id.lineView)
    View lineView;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.sleepTrainList)
    RecyclerView mSleepTrainReView;
    /**
     * Set back to true each time an item enters PREPARING and cleared after the first report, so
     * one play is counted at most once.
     */
    private boolean mNeedSubmitPlayToServer = true;
    /**
     * Set only after a successful favourite or unfavourite call; onPause then posts the updated
     * catalog.
     */
    private boolean isChange = false;
    /**
     * True when the catalog's purchase value is 2 and its price is not zero. It controls the pay
     * bar and is passed to the adapter.
     */
    private boolean isNeedPay = false;
    private Constants.AudioType mAudioType = Constants.AudioType.COURSE; //默认为课程类型
    private FoundSleepTrain foundSleepTrain;
    private List<SleepTrainModel> mTrainList;
    private SleepTrainAdapter adapter;
    /**
     * Holds the id of the item last handed to the player, for the play report. Because it is
     * static, the value is shared by every instance of this activity.
     */
    private static int courseId;  //courseId是具体某一节课程id
    /**
     * Taken from foundSleepTrain.getId() in init and used for every request on this screen.
     */
    private int catalogId;  //catalogId 是课程类型id.
    /**
     * Spins mRotateThumbDrawable while an item is preparing. It is cancelled when the next
     * preparation starts and in onDestroy.
     */
    private ObjectAnimator mThumbAnimator;
    private Drawable mThumbDrawable;
    private RotateDrawable mRotateThumbDrawable;
    /**
     * Singleton that holds the play state; this screen only sends it commands and listens for
     * callbacks.
     */
    private SleepTrainAudioPlayerCenter mPlayerCenter;//管理与播放音频的类
    /**
     * 播放状态回调：缓冲中时进度条拇指显示旋转样式，其余状态显示圆形拇指
     */
    private SleepTrainAudioPlayerCenter.OnPlayerListener mOnPlayerListener = new SleepTrainAudioPlayerCenter.OnPlayerListener() {
        // Does nothing but log when the adapter has no playing ViewHolder, so state changes
        // without a visible row are dropped.
        @Override
        public void onStateChanged(SleepTrainAudioPlayerCenter.STATE state) {
            if (adapter.getPlayingVH() != null) {
                SleepTrainAdapter.ViewHolder holder = adapter.getPlayingVH();
                switch (state) {
                    case PREPARING:
                        // Re-arms the 30-second report for the item now loading. indexOf returns
                        // -1 when the center's current model is not in this list.
                        mNeedSubmitPlayToServer = true;
                        adapter.setFocusPos(mTrainList.indexOf(mPlayerCenter.getCurSleepTrainModel()));
                        holder.showPlayingUI();
                        holder.seekBar.setThumb(mRotateThumbDrawable);
                        // Cancels the old animator first, so two animators never drive the same
                        // drawable's level at once.
                        if (mThumbAnimator != null) {
                            mThumbAnimator.cancel();
                        }
                        // A RotateDrawable maps level 0..10000 onto its rotation range. This gives
                        // one turn per second, repeated forever at a constant speed.
                        mThumbAnimator = ObjectAnimator.ofInt(mRotateThumbDrawable, "level", 0, 10000);
                        mThumbAnimator.setDuration(1000);
                        mThumbAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                        mThumbAnimator.setInterpolator(new LinearInterpolator());
                        mThumbAnimator.start();
                        break;
                    case PLAYING:
                        holder.seekBar.setThumb(mThumbDrawable);
                        holder.showPlayingUI();
                        break;
                    case PAUSE:
                        holder.seekBar.setThumb(mThumbDrawable);
                        // Scales the buffering percent to the bar's max. For example, max 300000
                        // ms at 40% gives a secondary progress of 120000.
                        holder.seekBar.setSecondaryProgress(Math.round(holder.seekBar.getMax() * mPlayerCenter.getMediaBufferingPercent() / 100f));
                        holder.showPauseUI();
                        // Redraws the bar and remaining time from the center's current position,
                        // so the paused row shows where playback stopped.
                        updateVH(holder, mPlayerCenter.getCurModelTotalDurationMs(), mPlayerCenter.getMediaPlayerCurPos());
                        break;
                    case IDLE:
                        holder.seekBar.setThumb(mThumbDrawable);
                        // IDLE clears both progress layers before the row goes back to its idle
                        // look.
                        holder.seekBar.setProgress(0);
                        holder.seekBar.setSecondaryProgress(0);
                        holder.showIdleUI();
                        adapter.setFocusPos(mTrainList.indexOf(mPlayerCenter.getCurSleepTrainModel()));
                        break;
                }
            } else {
                LogUtil.e("[SleepTrainAct] 播放中的vh为空, 播放状态 " + state);
            }
        }

        /**
         * 更新播放进度，播放满30秒后向服务器上报播放次数
         */
        @Override
        public void onPlayProgress(int cur) {
            // cur is in milliseconds. The bar only moves while the center reports a state other
            // than IDLE, PAUSE or PREPARING.
            if (adapter.getPlayingVH() != null) {
                SleepTrainAdapter.ViewHolder holder = adapter.getPlayingVH();
                switch (mPlayerCenter.getPlayerState()) {
                    // IDLE returns at once. PAUSE and PREPARING only break, so they skip the
                    // update too.
                    case IDLE:
                        LogUtil.e("状态错误  不更新进度条");
                        return;
                    case PAUSE:
                        break;
                    case PREPARING:
                        LogUtil.d("仍在缓冲中  不更新进度条");
                        break;
                    default:
                        updateVH(holder, mPlayerCenter.getCurModelTotalDurationMs(), cur);
                        // The flag is cleared before the request, so later ticks past 30000 ms
                        // send nothing. The report uses catalogId and the static courseId.
                        if (cur >= 30 * 1000 && mNeedSubmitPlayToServer) {
                            mNeedSubmitPlayToServer = false;
                            submitPlayNum(catalogId, courseId);
                        }
                        break;
                }
            }
        }

        @Override
        public void onBuffering(int percent) {
            // Reads the percent from the center rather than from the argument. The same formula is
            // used in the PAUSE case.
            SleepTrainAdapter.ViewHolder holder = adapter.getPlayingVH();
            if (holder != null) {
                holder.seekBar.setSecondaryProgress(Math.round(holder.seekBar.getMax() * mPlayerCenter.getMediaBufferingPercent() / 100f));
            }
        }
    };

    @Override
    public void initView() {
        // Must run before anything else here touches a bound view.
        ButterKnife.bind(this);
        NavigationBarUtils.init(SleepTrainActivity.this, rootLayout);
        // A missing extra defaults to COURSE; false gives MED. It is set before init because
        // colours, title, adapter and request types depend on it.
        mAudioType = getIntent().getBooleanExtra("isComeFromCourse", true) ? Constants.AudioType.COURSE : Constants.AudioType.MED;
        init();
    }

    private void init() {
        // The round thumb shown in every state except PREPARING.
        mThumbDrawable = getResources().getDrawable(R.drawable.shape_thumb_round_1);
        // drawable拿得时候一定是RotateDrawable
        mRotateThumbDrawable = (RotateDrawable) getResources().getDrawable(R.drawable.rotate_thumb_1);
        // The center is prepared with the application context before any list is given to it.
        mPlayerCenter = SleepTrainAudioPlayerCenter.getCenter();
        mPlayerCenter.prepare(getApplicationContext());
        mTrainList = new ArrayList<>();
        mTitleShareIv.setVisibility(View.VISIBLE);
        rootLayout.setBackgroundColor(Color.parseColor(isComeFromCourse() ? "#ffffff" : "#152137"));
        lineView.setBackgroundColor(Color.parseColor(isComeFromCourse() ? "#f2f5f7" : "#152137"));
        Intent intent = getIntent();
        // init reads the catalog from this extra without a null check, so callers must always pass
        // "foundSleepTrain".
        foundSleepTrain = (FoundSleepTrain) intent.getSerializableExtra("foundSleepTrain");
        catalogId = foundSleepTrain.getId();
        // For example, purchase 2 with price 0 is treated as free, and so is any other purchase
        // value.
        isNeedPay = foundSleepTrain.getPurchase() == 2 && foundSleepTrain.getPrice() != 0;
        // Course screens keep the title empty; meditation screens show the catalog name.
        titleTv.setText(mAudioType == Constants.AudioType.COURSE ? "" : foundSleepTrain.getName());
        collectNumbersTv.setText(foundSleepTrain.getCollectionNum() > 1000 ? "999+" : String.valueOf(foundSleepTrain.getCollectionNum()));
        // Order matters. isNeedPay is set before updateListView because the adapter takes it. The
        // adapter exists before getCourseList, whose response calls notifyDataSetChanged. The
        // listener is added last because its callbacks dereference the adapter.
        updateTitleBg(foundSleepTrain.getCoverUrl());
        displayCoursePrice();
        updateListView();
        checkIsCollect();
        getCourseList(catalogId);
        display();
        saveMusicPlayList(foundSleepTrain);
        mPlayerCenter.addListener(mOnPlayerListener);
    }

    /**
     * 更新ViewHolder的进度条和剩余时间显示
     */
    private void updateVH(SleepTrainAdapter.ViewHolder holder, int total, int cur) {
        // total and cur are in milliseconds, and remain is in whole seconds. For example, total
        // 125000 and cur 20000 give 105 s, shown as "01:45". Minutes wrap at 60, so 3700 s shows
        // as "01:40".
        holder.seekBar.setMax(total);
        holder.seekBar.setProgress(cur);
        int remain = (total - cur) / 1000;
        holder.timeTv.setText(String.format(Locale.CHINA, "%02d:%02d", remain / 60 % 60, remain % 60));
    }

    private void saveMusicPlayList(FoundSleepTrain foundSleepTrain) {
        // Saves the whole catalog as JSON under "sleep_train_item_json" in preferences.
        String value = new Gson().toJson(foundSleepTrain);
        PreUtils.putString("sleep_train_item_json", value);
    }

    /**
     * Skips null or empty URLs and leaves the background unchanged.
     */
    private void updateTitleBg(final String imageUrl) {
        if (imageUrl == null || (imageUrl != null && imageUrl.equals(""))) {
            return;
        }
        // Glide's get() blocks until the bitmap is ready, so the load runs on its own thread at
        // 800x400.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap myBitmap = null;
                try {
                    myBitmap = Glide.with(SleepTrainActivity.this)
                            .asBitmap()
                            .load(Uri.parse(imageUrl))
                            .into(800, 400)
                            .get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                // After an interrupted or failed load the bitmap stays null and the image view is
                // not touched. The image is only set on the main thread.
                final Bitmap finalMyBitmap = myBitmap;
                SleepTrainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (finalMyBitmap != null) {
                            backGround.setImageBitmap(finalMyBitmap);
                        }
                    }
                });
            }
        }).start();
    }

    private void updateListView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mSleepTrainReView.setLayoutManager(layoutManager);
        // The adapter holds the same mTrainList instance, so getCourseList changes it in place and
        // then notifies.
        adapter = new SleepTrainAdapter(this, mTrainList, isNeedPay, isComeFromCourse());
        mSleepTrainReView.setLayoutManager(new LinearLayoutManager(SleepTrainActivity.this));
        mSleepTrainReView.setAdapter(adapter);
        adapter.setOnViewItemClickListener(new SleepTrainAdapter.OnViewItemClickListener() {
            @Override
            public void onViewClick(final SleepTrainAdapter.ViewHolder holder, final int pos, List<SleepTrainAdapter.ViewHolder> vhList) {
                // The Wi-Fi prompt only appears when nothing is loading or playing, the device is
                // not on Wi-Fi, and the shared showWifiMind flag is set.
                switch (mPlayerCenter.getPlayerState()) {
                    case IDLE:
                    case PAUSE:
                        if (!NetUtils.isWifi(getApplicationContext()) && SleepTrainAudioPlayerCenter.showWifiMind) {
                            ConfirmPlayDialog.Builder mConfirmPlayDialog = new ConfirmPlayDialog.Builder(SleepTrainActivity.this);
                            mConfirmPlayDialog.setOnClickListener(new ConfirmPlayDialog.OnClickListener() {
                                @Override
                                public void clickLeft() {
                                }

                                @Override
                                public void clickRight() {
                                    // Confirming clears the static flag, so later taps anywhere
                                    // skip the prompt. Cancelling does nothing and plays nothing.
                                    SleepTrainAudioPlayerCenter.showWifiMind = false;
                                    handleAudioItemClick(pos);
                                }
                            });
                            mConfirmPlayDialog.show();
                        } else {
                            handleAudioItemClick(pos);
                        }
                        break;
                    default:
                        // During PREPARING or PLAYING a tap goes straight to the center, which
                        // decides what the tap does.
                        handleAudioItemClick(pos);
                }
            }
        });
        adapter.setOnItemSeekBarChangedListener(new SleepTrainAdapter.OnItemSeekBarChangedListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek. The setProgress calls in updateVH arrive with
                // fromUser false, so they do not feed back into the player.
                if (fromUser) {
                    mPlayerCenter.changePlayProgress(progress, seekBar.getMax());
                }
            }
        });
    }

    /**
     * Returns the items whose isCharge is 0, in list order. The result is empty when the list is
     * null or holds no free items.
     */
    private List<SleepTrainModel> getAvaModels() {
        List<SleepTrainModel> models = new ArrayList<>();
        if (mTrainList != null) {
            for (SleepTrainModel trainModel : mTrainList) {
                if (trainModel.getIsCharge() == 0) {
                    models.add(trainModel);
                }
            }
        }
        return models;
    }

    /**
     * 匹配价格显示
     */
    private void displayCoursePrice() {
        // Hides the pay bar for free catalogs; otherwise it shows the formatted price.
        if (!isNeedPay) {
            payLayout.setVisibility(View.GONE);
            return;
        } else {
            payLayout.setVisibility(View.VISIBLE);
        }
        priceTv.setText(Utils.getPrice(foundSleepTrain.getPrice()));
        Spannable sp = new SpannableString(priceTv.getText());
        // Enlarges only the first character of the formatted price, the span over indexes 0 to 1,
        // to 17 dp.
        sp.setSpan(new AbsoluteSizeSpan(UIUtils.dip2Px(17)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceTv.setText(sp);
    }

    /**
     * 处理播放音频功能
     * 1.点击了未付费的item 不允许播放
     * 2.点击已付费的item 允许播放
     * @param position 要播放音频的索引
     */
    private void handleAudioItemClick(int position) {
        // Items with isCharge 1 are locked and return before anything changes.
        if (position < mTrainList.size()) {
            if (mTrainList.get(position).getIsCharge() == 1) {
                LogUtil.d("点击了未付费的item  不播放");
                return;
            }
        }
        // Stops the other player first, so only one audio source is heard.
        PlayerUtils.stopMusic();
        SleepTrainModel trainModel = mTrainList.get(position);
        adapter.setFocusPos(position);
        // Gives the center the catalog id and only the free items, then asks it to play the tapped
        // model.
        mPlayerCenter.setTrainModelList(catalogId, getAvaModels());
        mPlayerCenter.handlePlay(mTrainList.get(position));
        // Recorded for the 30-second play report in onPlayProgress.
        courseId = trainModel.getId();
    }

    private void getCourseList(int catalogId) {
        // OkHttp calls back on a background thread, so every view change is posted with
        // runOnUiThread.
        OkhttpUtils.getCourseList(catalogId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("ESApp", "getCourseList onFailure", e);
                SleepTrainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(SleepTrainActivity.this, "网络异常，请稍后重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the network thread before switching, because it can only be
                // read once.
                final String strResults = response.body().string();
                SleepTrainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CourseData courseData = new Gson().fromJson(strResults, CourseData.class);
                        // A code of 0 means success. The old items are replaced only when the
                        // response holds a non-empty list, and only items with type 0 are kept.
                        if (courseData.getCode() == 0) {
                            List<SleepTrainModel> list = courseData.getData();
                            if (list != null && list.size() > 0) {
                                mTrainList.clear();
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).getType() == 0) {
                                        mTrainList.add(list.get(i));
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                            LogUtil.d( "更新音频列表UI");
                            // Marks the row of the model the center is already playing, matched
                            // through SleepTrainModel's equals.
                            int index = mTrainList.indexOf(mPlayerCenter.getCurSleepTrainModel());
                            if (index >= 0) {
                                mTrainList.get(index).setPlay(true);
                                adapter.notifyItemChanged(index);
                            }
                            // Called last, once the list and adapter hold the new items.
                            mPlayerCenter.publishNow();
                        }
                    }
                });
            }
        });
    }

    /**
     * Nothing depends on the result; both failure and response are only logged.
     */
    private void submitPlayNum(int catalogId, int itemId) {
        OkhttpUtils.submitPlayNum(catalogId, itemId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("ESApp", "submitPlayNum onFailure", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("onResponse = " + response.body().string());
            }
        });
    }

    /**
     * 冥想 睡前训练介绍时使用的Webview
     */
    private void display() {
        webView.setVisibility(View.VISIBLE);
        // The intro page URL carries the catalogId as a query parameter and is passed through
        // OkhttpUtils.parseUrl before loading.
        String urlString = Constants.URL_FETCH_CATALOG + "?catalogId=" + catalogId;
        String parsedUrl = OkhttpUtils.parseUrl(urlString);
        loadWeb(parsedUrl);
    }

    public void loadWeb(String url) {
        // Fully transparent, so the page draws over the activity background.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //  使用自己的WebView组件来响应Url加载事件，而不是使用默认浏览器器加载页面
                view.loadUrl(url);
                //  相应完成返回true
                return true;
            }
        });
        // JavaScript is enabled for the intro page; the progress callback below is left empty.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }

        });

    }

    /**
     * Written from OkHttp callback threads and read on the UI thread. It stays false until
     * checkIsCollect answers.
     */
    private boolean isCollect = false;

    private void checkIsCollect() {
        // The type argument is 1 for course catalogs and 2 for meditation. On failure or a
        // non-zero code the star keeps its current look.
        OkhttpUtils.checkIsCollect(catalogId, isComeFromCourse() ? 1L : 2L, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s = response.body().string();
                CheckIsCollect checkIsCollect = new Gson().fromJson(s, CheckIsCollect.class);
                if (checkIsCollect.getCode() == 0) {
                    isCollect = checkIsCollect.getData().getStatus() == 1;  // true已收藏; false未收藏
                    updateView();
                }
            }
        });
    }

    /**
     * Posts to the main thread because it is called from network callbacks. It redraws both the
     * star and the count from the catalog.
     */
    private void updateView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                collectorNotIv.setImageResource(isCollect ? R.drawable.icon_star_gold : R.drawable.icon_star_gray);
                collectNumbersTv.setText(foundSleepTrain.getCollectionNum() > 1000 ? "999+" : String.valueOf(foundSleepTrain.getCollectionNum()));
            }
        });
    }

    /**
     * On success it marks the catalog as collected and changed, adds one to its count, then shows
     * the toast and refreshes the view.
     */
    private void collect() {
        OkhttpUtils.collect(catalogId, isComeFromCourse() ? 1 : 2, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s = response.body().string();
                CommonResult commonResult = new Gson().fromJson(s, CommonResult.class);
                if (commonResult.getCode() == 0) {
                    isCollect = true;
                    isChange = true;
                    foundSleepTrain.setCollectionNum(foundSleepTrain.getCollectionNum() + 1);
                    toast();
                }
            }
        });
    }

    /**
     * Mirror of collect: on success it clears isCollect, marks the change and subtracts one from
     * the count.
     */
    private void unCollect() {
        OkhttpUtils.unCollect(catalogId, isComeFromCourse() ? 1 : 2, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s = response.body().string();
                CommonResult commonResult = new Gson().fromJson(s, CommonResult.class);
                if (commonResult.getCode() == 0) {
                    isCollect = false;
                    isChange = true;
                    foundSleepTrain.setCollectionNum(foundSleepTrain.getCollectionNum() - 1);
                    toast();
                }
            }
        });
    }

    /**
     * The message is chosen from isCollect after it has already been updated, so it matches the
     * action that just succeeded.
     */
    private void toast() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(SleepTrainActivity.this, isCollect ? getString(R.string.collect_ok) : getString(R.string.collect_cancel));
                updateView();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Posts only after a successful toggle, so other screens can refresh this catalog's
        // favourite count.
        if (isChange) {
            EventBus.getDefault().post(new UpdateFoundTrainItem(foundSleepTrain));
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the listener so the center no longer calls back into a destroyed activity. The
        // animator repeats forever, so it must be cancelled.
        mPlayerCenter.removeListener(mOnPlayerListener);
        if (mThumbAnimator != null) {
            mThumbAnimator.cancel();
        }
        super.onDestroy();
    }

    /**
     * ButterKnife routes clicks on these four views here.
     */
    @OnClick({R.id.collectorNotIv, R.id.rlLeft, R.id.share_iv, R.id.toPayTv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.collectorNotIv:
                // The toggle follows the last known server state held in isCollect.
                if (isCollect) {
                    unCollect();
                } else {
                    collect();
                }
                break;
            case R.id.rlLeft:
                finish();
                break;
            case R.id.share_iv:
                // Both branches share the same URL built from the catalog id; only the SHARE type
                // differs.
                switch (mAudioType) {
                    case MED:
                        popShareFrag(ShareFragment.SHARE.MEDITATION, foundSleepTrain.getName(), Constants.URL_SHARE_COURSE_PREFIX + catalogId, foundSleepTrain.getBriefInfo(), foundSleepTrain.getCoverUrl());
                        break;
                    case COURSE:
                        popShareFrag(ShareFragment.SHARE.COURSE, foundSleepTrain.getName(), Constants.URL_SHARE_COURSE_PREFIX + catalogId, foundSleepTrain.getBriefInfo(), foundSleepTrain.getCoverUrl());
                        break;
                }
                break;
            case R.id.toPayTv: {
                Bundle extra = new Bundle();
                // The user id is read from preferences, with 0 as the default, and cast to int;
                // the price comes from the catalog.
                extra.putSerializable("payModel", new PayModel(foundSleepTrain.getName(), 2, 1, foundSleepTrain.getId(), (int) SPHelper.getLong("user_id", 0), foundSleepTrain.getPrice(), 1));
                IntentUtil.startActivity(this, PayActivity.class, extra);
            }
            break;
        }
    }

    /**
     * Compares against COURSE, so any other audio type counts as meditation.
     */
    private boolean isComeFromCourse() {
        return mAudioType.equals(Constants.AudioType.COURSE);
    }

    /**
     * Uses the same URL for the title link, site, url and address fields, and the catalog name as
     * the site name.
     */
    private void popShareFrag(ShareFragment.SHARE type, String name, String url, String text, String imageUrl) {
        FragmentManager fm = getSupportFragmentManager();
        ShareFragment shareFragment = new ShareFragment();
        shareFragment.setShareType(type);
        ShareModel shareModel = new ShareModel();
        shareModel.setTitle(name);
        shareModel.setTitleUrl(url);
        shareModel.setText(text);
        shareModel.setSiteUrl(url);
        shareModel.setSite(name);
        shareModel.setUrl(url);
        shareModel.setAddress(url);
        shareModel.setImageUrl(imageUrl);
        shareFragment.setShareModel(shareModel);
        shareFragment.show(fm, null);
    }

    @Override
    protected int provideContentViewId() {
        // Layout the base class inflates for this screen.
        return R.layout.sleep_train_layout;
    }
}
