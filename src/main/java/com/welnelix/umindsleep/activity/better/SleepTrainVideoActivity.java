/*
 * Shows one sleep-training course passed in through the intent. It styles the screen, loads the
 * catalog page into a WebView, and fetches both the collect state and the lesson list over the
 * network. It also handles collect/uncollect, share, pay and video playback. Network callbacks
 * arrive off the UI thread and post view changes back with runOnUiThread. They share isCollect,
 * isChange and the course's collection count, and onPause broadcasts the course when a collect
 * toggle has succeeded. initView's order matters: views are bound first, and init sets catalogId
 * before the web page and both requests use it.
 */
package com.welnelix.umindsleep.activity.better;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseSpecialActivity;
import com.welnelix.umindsleep.activity.PlayVideoActivity;
import com.welnelix.umindsleep.activity.setting.PayActivity;
import com.welnelix.umindsleep.adapter.better.SleepTrainVideoAdapter;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.dialog.report.ShareFragment;
import com.welnelix.umindsleep.entity.CheckIsCollect;
import com.welnelix.umindsleep.entity.CommonResult;
import com.welnelix.umindsleep.entity.CourseData;
import com.welnelix.umindsleep.entity.SleepTrainModel;
import com.welnelix.umindsleep.eventbusmsg.UpdateFoundTrainItem;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.model.FoundSleepTrain;
import com.welnelix.umindsleep.model.PayModel;
import com.welnelix.umindsleep.model.ShareModel;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.utils.UIUtils;
import com.welnelix.umindsleep.utils.Utils;
import com.welnelix.umindsleep.utils.navigationBar.NavigationBarUtils;
import com.welnelix.umindsleep.view.recyleview.PowerfulRecyclerView;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class SleepTrainVideoActivity extends BaseSpecialActivity implements View.OnClickListener {
  @BindView(R.id.sleepTrainVideoRv)
  PowerfulRecyclerView sleepTrainVideoRv;
  /**
   * Holds the same list instance as sleepTrainVideoList, so refilling that list and calling
   * notifyDataSetChanged is enough to refresh the rows.
   */
  protected com.chad.library.adapter.base.BaseQuickAdapter mSleepTrainVideoAdapter;
  private List<SleepTrainModel> sleepTrainVideoList = new ArrayList<>();
  /**
   * Set only after a successful collect or uncollect, and never reset here. onPause reads it to
   * decide whether to post an update event.
   */
  private boolean isChange = false;
  private FoundSleepTrain foundSleepTrain;
  private int catalogId;
  /**
   * Fixed once in init from the course's purchase flag and price; the adapter and pay layout both
   * depend on it.
   */
  private boolean isNeedPay = false;
  @BindView(R.id.rootLayout)
  View rootLayout;
  @BindView(R.id.backGround)
  ImageView backGround;
  @BindView(R.id.lineView)
  View lineView;
  @BindView(R.id.rlLeft)
  View rlLeft;
  @BindView(R.id.webView)
  WebView webView;
  @BindView(R.id.collectorNotIv)
  ImageView collectorNotIv;
  /**
   * Chooses the light or dark palette, hides or shows the title, and selects type code 1 or 2 for
   * the collect requests.
   */
  private boolean isComeFromCourse = true; // default course
  private boolean isCollect = false;
  @BindView(R.id.collectNumbersTv)
  TextView collectNumbersTv;
  @BindView(R.id.payLayout)
  View payLayout;
  @BindView(R.id.priceTv)
  TextView priceTv;
  @BindView(R.id.share_iv)
  ImageView mShareIv;
  @BindView(R.id.titleTv)
  TextView titleTv;

  @Override
  public void initView() {
    // Must run before anything below, because every @BindView field is null until then.
    ButterKnife.bind(this);
    NavigationBarUtils.init(this,rootLayout);
    // Read before init because init's colors and title depend on it; a missing extra keeps the
    // course style.
    isComeFromCourse = getIntent().getBooleanExtra("isComeFromCourse", true);

    // init sets catalogId, which display, checkIsCollect and getSleepTrainListData all read.
    init();
    display();
    checkIsCollect();
    getSleepTrainListData();
  }

  private void init() {
    // A course gets a white background and light divider; otherwise both use the same dark color.
    rootLayout.setBackgroundColor(Color.parseColor(isComeFromCourse ? "#ffffff" : "#152137"));
    lineView.setBackgroundColor(Color.parseColor(isComeFromCourse ? "#f2f5f7" : "#152137"));

    // The extra must be present: its getId() is called right away, so a null course throws
    // NullPointerException.
    foundSleepTrain = (FoundSleepTrain) getIntent().getSerializableExtra("foundSleepTrain");
    catalogId = foundSleepTrain.getId();
    // Payment applies only when purchase is 2 and the price is non-zero. For example, purchase 2
    // with price 0 counts as free, and the pay bar stays hidden.
    isNeedPay = foundSleepTrain.getPurchase() == 2 && foundSleepTrain.getPrice() != 0;

    titleTv.setText(isComeFromCourse? "" : foundSleepTrain.getName());
    // Counts above 1000 are capped for display, e.g. 1500 shows "999+" and 42 shows "42".
    collectNumbersTv.setText(foundSleepTrain.getCollectionNum() > 1000 ? "999+" : String.valueOf(foundSleepTrain.getCollectionNum()));
    mShareIv.setVisibility(View.VISIBLE);

    updateTitleBg(foundSleepTrain.getCoverUrl());
    displayCoursePrice();
    initList();
  }

  private void initList() {
    // A span count of 1 gives a single-column list.
    sleepTrainVideoRv.setLayoutManager(new GridLayoutManager(this, 1));
    // The list is still empty here; rows appear once parseData fills it and the adapter is
    // notified.
    mSleepTrainVideoAdapter = new SleepTrainVideoAdapter(this, sleepTrainVideoList, isNeedPay, isComeFromCourse);
    sleepTrainVideoRv.setAdapter(mSleepTrainVideoAdapter);
    mSleepTrainVideoAdapter.notifyDataSetChanged();

    mSleepTrainVideoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Rows with isCharge 1 ignore taps entirely: no play count is sent and no player opens.
        if (sleepTrainVideoList.get(position).getIsCharge() == 1) {
          return;
        }

        // 提交播放量
        submitPlayNum(catalogId, sleepTrainVideoList.get(position).getId());

        // PlayVideoActivity receives the tapped model under the key "sleepTrainModel".
        Bundle bundle = new Bundle();
        bundle.putSerializable("sleepTrainModel", sleepTrainVideoList.get(position));
        IntentUtil.startActivity(SleepTrainVideoActivity.this, PlayVideoActivity.class, bundle);
      }
    });
  }

  private void updateTitleBg(final String coverUrl) {
    // A null or empty cover URL skips loading and leaves the background image as the layout sets
    // it.
    if (coverUrl == null || coverUrl == null || coverUrl.equals("")) {
      return;
    }

    // Glide's get() blocks until the 800x400 bitmap is ready, so it runs on a new thread. The
    // bitmap is then set on the UI thread, since views may only be touched there.
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          final Bitmap myBitmap = Glide.with(SleepTrainVideoActivity.this).asBitmap().load(Uri.parse(coverUrl)).into(800,400).get();
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              if (myBitmap != null) {
                backGround.setImageBitmap(myBitmap);
              }
            }
          });
        } catch (InterruptedException e) {
          e.printStackTrace();
        } catch (ExecutionException e) {
          e.printStackTrace();
        }

      }
    }).start();
  }

  private void displayCoursePrice() {
    if (isNeedPay) {
      payLayout.setVisibility(View.VISIBLE);
      priceTv.setText(Utils.getPrice(foundSleepTrain.getPrice()));

      // Enlarges just the first character (span 0 to 1) of the formatted price to 17dp converted
      // to pixels.
      Spannable WordtoSpan = new SpannableString(priceTv.getText());
      WordtoSpan.setSpan(new AbsoluteSizeSpan(UIUtils.dip2Px(17)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      priceTv.setText(WordtoSpan);
    } else {
      payLayout.setVisibility(View.GONE);
    }
  }

  private void getSleepTrainListData() {
    // Both callbacks run on OkHttp's worker thread. On failure the list still refreshes and shows
    // whatever it already holds, which is empty on first load.
    OkhttpUtils.getCourseList(catalogId, new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        updateListView();
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        // An OkHttp response body can be consumed only once, so it is read into a string before
        // parsing.
        String string = response.body().string();
        parseData(string);
      }
    });
  }

  private void parseData(String string) {
    CourseData courseData = new Gson().fromJson(string, CourseData.class);
    // A non-zero code leaves the list and the view untouched.
    if (courseData.getCode() == 0) {
      List<SleepTrainModel> list = courseData.getData();
      if (list != null) {
        // The list is cleared before refilling so repeated loads do not duplicate rows. Only type
        // 1 entries are kept: types [1, 2, 1] yield two rows.
        sleepTrainVideoList.clear();
        for (int i = 0; i < list.size(); i++) {
          if (list.get(i).getType() == 1) { //class for video
            sleepTrainVideoList.add(list.get(i));
          }
        }
        updateListView();
      } else {
        updateListView();
      }
    }
  }

  /**
   * Callers run on network threads, so the adapter is notified on the UI thread.
   */
  private void updateListView() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        mSleepTrainVideoAdapter.notifyDataSetChanged();
      }
    });
  }

  private void display() {
    webView.setVisibility(View.VISIBLE);
    // The course id is appended as a query parameter, e.g. catalogId 12 yields the prefix followed
    // by "?catalogId=12".
    String urlPrefix = Constants.URL_FETCH_CATALOG + "?catalogId=";
    loadWeb(urlPrefix + catalogId);
  }

  public void loadWeb(String url) {
    webView.loadUrl(url);
  }

  private void checkIsCollect() {
    // A status of 1 in the reply means collected. Failures are ignored, leaving the star as the
    // layout initially shows it.
    OkhttpUtils.checkIsCollect(catalogId, isComeFromCourse ? 1L : 2L, new Callback() {
      @Override
      public void onResponse(Call call, Response response) throws IOException {
        String string = response.body().string();
        CheckIsCollect checkIsCollect = new Gson().fromJson(string, CheckIsCollect.class);
        if (checkIsCollect.getCode() == 0) {
          isCollect = checkIsCollect.getData().getStatus() == 1;
          updateView();
        }
      }

      @Override
      public void onFailure(Call call, IOException e) {

      }
    });
  }

  private void updateView() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        collectorNotIv.setImageResource(isCollect ? R.drawable.icon_star_gold : R.drawable.icon_star_gray);
        // The count is re-rendered from foundSleepTrain because collect and unCollect adjust it.
        // It uses the same 1000 cap as init.
        collectNumbersTv.setText(foundSleepTrain.getCollectionNum() > 1000 ? "999+" : String.valueOf(foundSleepTrain.getCollectionNum()));
      }
    });

  }

  /**
   * On code 0 the state is marked collected and changed and the count rises by one. toast then
   * refreshes the star and count. Failures and non-zero codes change nothing.
   */
  private void collect() {
    OkhttpUtils.collect(catalogId, isComeFromCourse ? 1 : 2, new Callback() {
      @Override
      public void onResponse(Call call, Response response) throws IOException {
        String string = response.body().string();
        CommonResult commonResult = new Gson().fromJson(string, CommonResult.class);
        if (commonResult.getCode() == 0) {
          isCollect = true;
          isChange = true;
          foundSleepTrain.setCollectionNum(foundSleepTrain.getCollectionNum() + 1);
          toast();
        }
      }

      @Override
      public void onFailure(Call call, IOException e) {

      }
    });
  }

  private void unCollect() {
    OkhttpUtils.unCollect(catalogId, isComeFromCourse ? 1 : 2, new Callback() {
      @Override
      public void onResponse(Call call, Response response) throws IOException {
        String string = response.body().string();
        CommonResult commonResult = new Gson().fromJson(string, CommonResult.class);
        // Mirrors collect: on success the state flips to uncollected and the count drops by one.
        if (commonResult.getCode() == 0) {
          isCollect = false;
          isChange = true;
          foundSleepTrain.setCollectionNum(foundSleepTrain.getCollectionNum() - 1);
          toast();
        }
      }

      @Override
      public void onFailure(Call call, IOException e) {

      }
    });
  }

  private void toast() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Reads isCollect after the callback has set it, so the message matches the new state;
        // updateView then redraws.
        ToastUtil.showShort(SleepTrainVideoActivity.this, isCollect ? getString(R.string.collect_ok) : getString(R.string.collect_cancel));
        updateView();
      }
    });
  }

  /**
   * The result is only logged; neither success nor failure affects the screen.
   */
  private void submitPlayNum(int catalogId, int trainId) {
    OkhttpUtils.submitPlayNum(catalogId, trainId, new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        Log.e("submitPlayNum", "onFailure = " + e.getMessage());
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        Log.e("submitPlayNum", "onResponse = " + response.body().string());
      }
    });
  }

  @OnClick({R.id.share_iv, R.id.rlLeft, R.id.collectorNotIv, R.id.toPayTv})
  @Override
  public void onClick(View view) {
    // Reached through the @OnClick bindings for the four listed ids.
    switch (view.getId()) {
      case R.id.rlLeft: {
        finish();
        break;
      }

      case R.id.collectorNotIv: {
        // The request sent depends on the current state, and the state flips only when the server
        // reports success.
        if (isCollect) {
          unCollect();
        } else {
          collect();
        }
        break;
      }

      case R.id.share_iv:
        // The shared link is the share prefix plus the catalog id; the name, brief info and cover
        // come from the course.
        popShareFrag(ShareFragment.SHARE.COURSE, foundSleepTrain.getName(), Constants.URL_SHARE_COURSE_PREFIX + catalogId, foundSleepTrain.getBriefInfo(), foundSleepTrain.getCoverUrl());
        break;

      case R.id.toPayTv: {
        Bundle bundle = new Bundle();
        // The user id is read from preferences as a long with default 0 and cast to int. The
        // literal 2, 1 and 1 arguments are passed as fixed values.
        PayModel payModel = new PayModel(foundSleepTrain.getName(),
                2,
                1,
                foundSleepTrain.getId(),
                (int) SPHelper.getLong("user_id", 0),
                foundSleepTrain.getPrice(),
                1);
        bundle.putSerializable("payModel", payModel);
        IntentUtil.startActivity(SleepTrainVideoActivity.this, PayActivity.class, bundle);
        break;
      }
    }
  }

  @Override
  protected int provideContentViewId() {
    return R.layout.activity_sleep_train_video_layout;
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Posts the updated course whenever the activity pauses after a successful toggle, so the
    // entry can reflect the new collect count.
    if (isChange) {
      EventBus.getDefault().post(new UpdateFoundTrainItem(foundSleepTrain));
    }
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  /**
   * 分享
   *
   * @param shareType  分享类型
   * @param text       分享内容标题，也用作网址名称
   * @param titleUrl   网址
   * @param content    分享内容
   * @param imgUrl     内容图片网址
   */
  private void popShareFrag(ShareFragment.SHARE shareType, String text, String titleUrl,
                            String content, String imgUrl) {
    // The one link fills titleUrl, siteUrl, url and address, and the title text also serves as the
    // site name.
    FragmentManager fm = getSupportFragmentManager();
    ShareFragment frg = new ShareFragment();
    frg.setShareType(shareType);
    ShareModel shareModel = new ShareModel();
    shareModel.setTitle(text);
    shareModel.setTitleUrl(titleUrl);
    shareModel.setText(content);
    shareModel.setSiteUrl(titleUrl);
    shareModel.setSite(text);
    shareModel.setUrl(titleUrl);
    shareModel.setAddress(titleUrl);
    shareModel.setImageUrl(imgUrl);
    frg.setShareModel(shareModel);
    // Shown with a null tag, so each tap adds a new, untagged dialog.
    frg.show(fm, null);
  }
}
