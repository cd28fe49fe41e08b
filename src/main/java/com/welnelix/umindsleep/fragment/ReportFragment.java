/*
 * Runs the home dashboard. It loads the latest sleep report from the server and fills the score,
 * duration and indicator gauges, and it keeps a status hint for the sleep band and the SpO2 device
 * over BLE. It offers offline device records for upload and drives a small music player and three
 * recommendation grids. initEvents runs setup once: it registers with EventBus, adjusts views,
 * attaches the BLE, scanner and scroll listeners, then starts the data loads; onDestroyView
 * removes those registrations again. BLE callbacks switch to the UI thread with runOnUiThread
 * before touching views. Server responses pass through OkhttpHelper before reaching the view code.
 * Shared state is the rotating search hints in listSearch, the recommendation lists shown
 * according to typeSelect, and sleepId/time, which later open the detailed report screens.
 */
package com.welnelix.umindsleep.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.welnelix.databaselib.bean.UserInfoEntity;
import com.welnelix.databaselib.db.DBManager;
import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.better.ArticleDetailsActivity;
import com.welnelix.umindsleep.activity.better.IntroduceActivity;
import com.welnelix.umindsleep.activity.better.MusicListActivity;
import com.welnelix.umindsleep.activity.better.SearchActivity;
import com.welnelix.umindsleep.activity.health.HealthAgeActivity;
import com.welnelix.umindsleep.activity.health.HealthBmiActivity;
import com.welnelix.umindsleep.activity.record.ConnectDeviceActivity;
import com.welnelix.umindsleep.activity.record.RecordActivity;
import com.welnelix.umindsleep.activity.record.SleepActivity;
import com.welnelix.umindsleep.activity.record.SleepReportActivity;
import com.welnelix.umindsleep.activity.setting.SettingActivity;
import com.welnelix.umindsleep.adapter.better.SimpleAdapterRecommend;
import com.welnelix.umindsleep.check.CheckAppVersion;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.dialog.ConfirmDialog;
import com.welnelix.umindsleep.dialog.Spo2SyncDialog;
import com.welnelix.umindsleep.dialog.report.OfflineListDialog;
import com.welnelix.umindsleep.entity.music.MusicInfo;
import com.welnelix.umindsleep.eventbusmsg.EventApp;
import com.welnelix.umindsleep.eventbusmsg.EventMusic;
import com.welnelix.umindsleep.eventbusmsg.UpdateSortMsg;
import com.welnelix.umindsleep.eventbusmsg.UploadDataState;
import com.welnelix.umindsleep.http.OkhttpHelper;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.model.better.IndexRecommend;
import com.welnelix.umindsleep.model.report.ReportLast;
import com.welnelix.umindsleep.model.report.ReportOffline;
import com.welnelix.umindsleep.service.PlayService;
import com.welnelix.umindsleep.utils.DeviceHttpUtils;
import com.welnelix.umindsleep.utils.FontsUtils;
import com.welnelix.umindsleep.utils.GlideUtils;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.LogTrace;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.MusicUtils;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.ScoreUtils;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.utils.UIUtils;
import com.welnelix.umindsleep.utils.UserInfoManager;
import com.welnelix.umindsleep.view.imageview.RoundImageView;
import com.welnelix.umindsleep.view.noscorll.MyScrollview;
import com.welnelix.umindsleep.view.noscorll.NoScrollGridView;
import com.welnelix.umindsleep.view.progressbar.ArcProgress;
import com.welnelix.umindsleep.webview.MJavascriptInterface;
import com.syrafen.sm702blesdk.baseble.AndroidBle;
import com.syrafen.sm702blesdk.baseble.Spo2Ble;
import com.syrafen.sm702blesdk.bean.SleepReport;
import com.syrafen.sm702blesdk.bean.Spo2File;
import com.syrafen.sm702blesdk.listener.OnConnectListener;
import com.syrafen.sm702blesdk.listener.OnDataListener;
import com.syrafen.sm702blesdk.listener.OnSpo2DataListener;
import com.syrafen.sm702blesdk.scanner.Scanner702;
import com.syrafen.sm702blesdk.scanner.SleepDevice;
import com.syrafen.sm702blesdk.util.DataParseUtil;
import com.syrafen.sm702blesdk.util.OrderUtils;
import com.xiaweizi.marquee.MarqueeTextView;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReportFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance of this fragment. parsePerData refills it, and
     * both the goods adapter and the goods click handler read it by position.
     */
    public static List<HashMap<String, String>> listGoods = new ArrayList<>();

    /**
     * Holds the oldY of the previous scroll callback, so the scroll listener can tell whether the
     * scroll direction has just reversed.
     */
    private int lasty = 0;

    /**
     * Holds the last clamped offset that updateTop applied, so repeated calls with the same offset
     * skip the layout changes.
     */
    private int moveLast = 0;

    /**
     * Scans for nearby devices only while neither device is connected; scanDevice starts and stops
     * it, and its results arrive in listener.
     */
    private Scanner702 scanner702 = new Scanner702();
    /**
     * Reacts to SpO2 device connection changes: it refreshes the hint, and on status 16 it may
     * open the sync dialog.
     */
    private OnConnectListener onConnectListenerSpo2 = new OnConnectListener() {
        @Override
        public void onConnectStatus(String address, int connect) {
            super.onConnectStatus(address, connect);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    scanDevice();
                    // The key includes the user id, so each account has its own flag. With the
                    // default of false, the dialog keeps appearing on status 16 until something
                    // stores true under that key.
                    boolean showDialog = SPHelper.getBoolean("SHOW_SPO2_SYNC" + UserInfoManager.getUserId(), false);
                    if (connect == 16 && !showDialog) {
                        // The dialog is attached to whichever activity AppContext records as
                        // current, which need not be this fragment's host.
                        Activity activity = AppContext.getInstance().activityCurrent;
                        // Any dialog that is still showing is closed first, so repeated status-16
                        // callbacks replace the dialog instead of stacking a second one.
                        if (spo2SyncDialog != null && spo2SyncDialog.isShowing()) {
                            spo2SyncDialog.dismiss();
                        }
                        spo2SyncDialog = new Spo2SyncDialog(activity);
                        spo2SyncDialog.show();
                        EventBus.getDefault().post(new EventApp(EventApp.TYPE.SPO2_SYNC_DIALOG, true));
                        // Posting false on dismiss pairs with the true posted above, so
                        // subscribers learn that the dialog closed however it was dismissed.
                        spo2SyncDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                EventBus.getDefault().post(new EventApp(EventApp.TYPE.SPO2_SYNC_DIALOG, false));
                            }
                        });
                    }
                }
            });
        }
    };

    /**
     * Handles the sleep band's parsed data: the connect event, the list of stored reports, and the
     * result of generating a report.
     */
    private OnDataListener onDataListener = new OnDataListener() {
        @Override
        public void onDataConnect(boolean isConnect) {
            if (isConnect) {
                // The connected device is read once and may be null. In that case the hint shows
                // an empty name and the version string is empty.
                final SleepDevice device = AndroidBle.getInstance().getConnectedDevice();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String name = device != null ? device.getName() : "";
                        updateHint(DEVICE_CONNECT, name, true);
                    }
                });
                LogUtil.i(TAG, "onDataConnect " + isConnect);
                /*使用APP录制睡眠时不查询硬件记录列表*/
                if (!AppContext.getInstance().getIsStartRecord()) {
                    // A version such as "V2.14.1" is lowercased, stripped of "v" and split into 2,
                    // 14, 1. The report list is requested only when its code from
                    // CheckAppVersion.getVersionCode is not below the code for 2.13.0. A version
                    // that does not split into exactly three parts requests the list without this
                    // check.
                    String version = device != null ? device.getVersionSoft().toLowerCase().replace("v", "") : "";
                    String[] strings = version.split("\\.");
                    if (strings.length == 3) {
                        int versionCurr = CheckAppVersion.getVersionCode(strings, 3);
                        String[] stringsVersion = "2.13.0".split("\\.");
                        int versionMax = CheckAppVersion.getVersionCode(stringsVersion, 3);
                        if (versionCurr >= versionMax) {
                            OrderUtils.getReportList();
                        }
                    } else {
                        OrderUtils.getReportList();
                    }
                }
            }
        }

        @Override
        public void onReportList(List<SleepReport> list) {
            LogUtil.i(TAG, "onReportList " + list.size());
            final List<ReportOffline> listNew = new ArrayList<>();
            boolean record = false;
            for (SleepReport sleep : list) {
                // Any entry still recording switches the whole result to the stop-recording
                // prompt. In that case the converted list is not shown.
                if (sleep.getState() == SleepReport.STATE_RECORDING) {
                    record = true;
                    continue;
                }
                ReportOffline reportOffline = new ReportOffline();
                reportOffline.setTimeStart(sleep.getTime());
                reportOffline.setTimeEnd(sleep.getTime() + 30 * sleep.getCount());
                reportOffline.setTypeDevice(ReportOffline.DEVICE_SLEEP);
                reportOffline.setId(sleep.getId());
                reportOffline.setSleepReport(sleep);
                // State 1 marks a report that still has to be made. The check that follows can
                // override it with 2 for device states 4 or 5 or for fewer than 20 samples. For
                // example, a need-make report with a count of 10 ends up with state 2.
                if (sleep.getState() == SleepReport.STATE_NEED_MAKE) {
                    reportOffline.setState(1);
                }
                if (sleep.getState() == 5 || sleep.getState() == 4 || sleep.getCount() < 20) {
                    reportOffline.setState(2);
                }
                listNew.add(reportOffline);
            }
            final boolean hasRecord = record;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (hasRecord) {
                        // While the fragment is hidden, the recording prompt is skipped entirely.
                        // An offline list, by contrast, is still shown.
                        if (isHidden) return;
                        showOfflineRecord();
                    } else {
                        showOfflineReport(listNew);
                    }
                }
            });
        }

        @Override
        public void onReportState(int id, int type, int state) {
            LogUtil.i(TAG, "onReportState " + id + " " + type + " " + state);
            if (type == 0 && (state == 0 || state == 1)) {
                handler.removeCallbacks(runnableMake);
                OrderUtils.getReportList();
                ToastUtil.showShort(getActivity(), getString(state == 0 ? R.string.upload_ok : R.string.upload_fail));
                showProgress(getReportActivity(), false);
            }
        }
    };

    /**
     * Fallback posted 60 s after a make starts. If no report-state callback cancels it first, it
     * requests the list again and clears the progress indicator.
     */
    private Runnable runnableMake = new Runnable() {
        @Override
        public void run() {
            OrderUtils.getReportList();
            showProgress(getReportActivity(), false);
        }
    };

    /**
     * Converts the SpO2 device's file list into night reports for the offline dialog. It does this
     * only while the app is not recording a sleep session itself.
     */
    private OnSpo2DataListener onSpo2DataListener = new OnSpo2DataListener() {
        @Override
        public void onFileList(int count, List<Spo2File> list) {
            super.onFileList(count, list);
            LogUtil.i(TAG, "onFileList " + count + " " + list.size());
            if (AppContext.getInstance().getIsStartRecord()) return;
            final List<ReportOffline> listNew = new ArrayList<>();
            for (Spo2File file : list) {
                ReportOffline reportOffline = new ReportOffline();
                reportOffline.setTypeDevice(ReportOffline.DEVICE_SPO2);
                reportOffline.setTypeReport(ReportOffline.REPORT_NIGHT);
                reportOffline.setId(file.getId());
                // The file size becomes the entry's max. The entry gets a start time, but no end
                // time is set here.
                reportOffline.setMax(file.getSize());
                reportOffline.setTimeStart(file.getTime());
                reportOffline.setSpo2File(file);
                listNew.add(reportOffline);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showOfflineReport(listNew);
                }
            });
        }
    };


    /**
     * These view fields are injected by ButterKnife from the ids in fragment_report. They are only
     * valid while the view exists.
     */
    @BindView(R.id.sSearch)
    Space sSearch;
    @BindView(R.id.svReport)
    MyScrollview svReport;
    @BindView(R.id.circleLayout)
    LinearLayout circleLayout;
    @BindView(R.id.tvSleepTitle)
    TextView tvSleepTitle;
    @BindView(R.id.tvSleepTime)
    TextView tvSleepTime;
    @BindView(R.id.rlSleep)
    RelativeLayout rlSleep;
    @BindView(R.id.scoreTv)
    TextView scoreTv;
    @BindView(R.id.tvSleepHour)
    TextView tvSleepHour;
    @BindView(R.id.tvSleepMinute)
    TextView tvSleepMinute;
    @BindView(R.id.tvSleepSecond)
    TextView tvSleepSecond;
    @BindView(R.id.apHeart)
    ArcProgress apHeart;
    @BindView(R.id.tvHeartValue)
    TextView tvHeartValue;

    @BindView(R.id.apSpo2)
    ArcProgress apSpo2;
    @BindView(R.id.tvSpo2Value)
    TextView tvSpo2Value;
    @BindView(R.id.apSnore)
    ArcProgress apSnore;
    @BindView(R.id.tvSnoreValue)
    TextView tvSnoreValue;
    @BindView(R.id.apBmi)
    ArcProgress apBmi;
    @BindView(R.id.tvBmiValue)
    TextView tvBmiValue;

    @BindView(R.id.apMove)
    ArcProgress apMove;
    @BindView(R.id.tvMoveValue)
    TextView tvMoveValue;
    @BindView(R.id.ivHeartIndex)
    RoundImageView ivHeartIndex;
    @BindView(R.id.ivBmiIndex)
    RoundImageView ivBmiIndex;
    @BindView(R.id.ivSpo2Index)
    RoundImageView ivSpo2Index;
    @BindView(R.id.ivSnoreIndex)
    RoundImageView ivSnoreIndex;
    @BindView(R.id.ivMoveIndex)
    RoundImageView ivMoveIndex;
    @BindView(R.id.ivSleepIndex)
    RoundImageView ivSleepIndex;
    @BindView(R.id.ivRecordState)
    ImageView ivRecordState;
    @BindView(R.id.tvRecordHint)
    TextView tvRecordHint;


    @BindView(R.id.lvSearch)
    ListView lvSearch;


    @BindView(R.id.apPosition)
    ArcProgress apPosition;
    @BindView(R.id.tvPositionValue)
    TextView tvPositionValue;

    /**
     * Copied from the last report in parsePerData and passed to SleepReportActivity by startWeb.
     * Both stay empty until a report response has been parsed.
     */
    private String sleepId = "";
    private String time = "";
    @BindView(R.id.rateTv)
    TextView rateTv;
    @BindView(R.id.ivPositionIndex)
    RoundImageView ivPositionIndex;
    @BindView(R.id.ivCloud)
    ImageView ivCloud;
    @BindView(R.id.ivPure)
    ImageView ivPure;
    @BindView(R.id.civAvatar)
    ImageView civAvatar;
    @BindView(R.id.llUser)
    LinearLayout llUser;
    @BindView(R.id.llSearchAll)
    LinearLayout llSearchAll;
    @BindView(R.id.tvNickname)
    TextView tvNickname;
    @BindView(R.id.llTop)
    RelativeLayout llTop;
    @BindView(R.id.llRecord)
    LinearLayout llRecord;
    @BindView(R.id.tvReportAll)
    LinearLayout tvReportAll;
    @BindView(R.id.tvBetter)
    TextView tvBetter;
    @BindView(R.id.tvMusic)
    MarqueeTextView tvMusic;
    @BindView(R.id.ivMusic)
    LottieAnimationView ivMusic;
    @BindView(R.id.rlScoreCompare)
    RelativeLayout rlScoreCompare;
    @BindView(R.id.tvTemplate)
    TextView tvTemplate;
    @BindView(R.id.tvRecommendMusic)
    TextView tvRecommendMusic;
    @BindView(R.id.ivRecommendMusic)
    ImageView ivRecommendMusic;
    @BindView(R.id.tvRecommendPopular)
    TextView tvRecommendPopular;
    @BindView(R.id.ivRecommendPopular)
    ImageView ivRecommendPopular;
    @BindView(R.id.tvRecommendGoods)
    TextView tvRecommendGoods;
    @BindView(R.id.ivRecommendGoods)
    ImageView ivRecommendGoods;
    @BindView(R.id.gvMusic)
    NoScrollGridView gvMusic;
    @BindView(R.id.gvPopular)
    NoScrollGridView gvPopular;
    @BindView(R.id.gvGoods)
    NoScrollGridView gvGoods;
    @BindView(R.id.tvHealthAge)
    TextView tvHealthAge;
    @BindView(R.id.tvAgeOffset)
    TextView tvAgeOffset;
    @BindView(R.id.llRecommendOpen)
    LinearLayout llRecommendOpen;
    @BindView(R.id.llRecommendClose)
    LinearLayout llRecommendClose;
    @BindView(R.id.ivProgress)
    ImageView ivProgress;

    /**
     * Hint states for updateHint. Only DEVICE_FOUND passes a count text, not a device name, as its
     * second argument.
     */
    private final int DEVICE_EMPTY = 0;
    private final int DEVICE_FOUND = 1;
    private final int DEVICE_CONNECT = 2;
    private final int DEVICE_RECORD = 3;
    private ConfirmDialog confirmDialogRecord;
    /**
     * Created on first use and then reused. dismissOfflineReport sets it to null, so the next list
     * can be attached to a different activity.
     */
    private OfflineListDialog offlineListDialog;

    private Spo2SyncDialog spo2SyncDialog;

    /**
     * Index of the search hint currently shown. The timer thread increments it, and the UI thread
     * reads it and resets it.
     */
    private int positionScroll = 0;
    /**
     * onDestroyView replaces this timer after cancelling it, because a cancelled java.util.Timer
     * cannot schedule tasks again.
     */
    private Timer timer = new Timer();
    /**
     * Never scheduled directly. initSearch schedules a fresh wrapper that calls run(), because a
     * single TimerTask instance may be scheduled only once.
     */
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            positionScroll++;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The smooth scroll animates to the next hint. The setSelection 300 ms later
                    // snaps the row exactly to the top if the animation fell short.
                    lvSearch.smoothScrollToPositionFromTop(positionScroll, 0);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lvSearch.setSelection(positionScroll);
                        }
                    }, 300);
                    // The last entry repeats the first (see parsePerData), so after reaching it
                    // the list jumps back to position 0 one second later without a visible change.
                    // For example, words A, B give A, B, A, and the display shows A, B, A and then
                    // resets silently to A.
                    if (positionScroll >= listSearch.size() - 1) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                positionScroll = 0;
                                lvSearch.setSelection(positionScroll);
                            }
                        }, 1000);
                    }
                }
            });
        }
    };
    private List<String> listSearch = new ArrayList<>();
    private ArrayAdapter<String> arrayAdapterSearch;
    private SimpleAdapterRecommend simpleAdapterRecommend;


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public ReportFragment() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_report;
    }

    @Override
    protected void initEvents(View view) {
        EventBus.getDefault().register(this);
        initView(view);
        initListener();
        initData();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (offlineListDialog != null) {
            offlineListDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
        AndroidBle.getInstance().removeOnConnectListener(onConnectListener);
        scanner702.removeListener(listener);
        DataParseUtil.getInstance().removeOnDataListener(onDataListener);
        Spo2Ble.getInstance().removeOnSpo2DataListener(onSpo2DataListener);
        Spo2Ble.getInstance().removeOnConnectListener(onConnectListenerSpo2);
        // Cancelling stops the search rotation. The new Timer lets a later initSearch schedule the
        // rotation again.
        timer.cancel();
        timer = new Timer();
    }

    /**
     * Registers this fragment's callbacks with the BLE singletons and the scanner, then sets up
     * scroll and grid item handling.
     */
    private void initListener() {
        AndroidBle.getInstance().addOnConnectListener(onConnectListener);
        Spo2Ble.getInstance().addOnConnectListener(onConnectListenerSpo2);
        Spo2Ble.getInstance().addOnSpo2DataListener(onSpo2DataListener);
        DataParseUtil.getInstance().addOnDataListener(onDataListener);
        scanner702.addListener(listener);
        svReport.setOnScrollListener(new MyScrollview.OnScrollListener() {

            @Override
            public void onScrollChanged(MyScrollview scrollView, int x, int y, int oldX, int oldY) {
                // The product is non-negative when this step keeps the previous direction (or
                // either step is zero), so a jitter reversal is ignored. For example, with lasty
                // 90, oldY 100 and y 110, the product is 10*10 ≥ 0 and updateTop(55) runs. If y
                // were 95, the product would be -5*10 < 0 and nothing happens.
                if ((y - oldY) * (oldY - lasty) >= 0) {
                    // The header collapses at half the scroll distance.
                    updateTop(y / 2);
                }
                lasty = oldY;
            }
        });
        gvMusic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // listMusic stores ids as strings, so the id is parsed back to an int for
                // MusicListActivity's music_menu_id extra.
                HashMap<String, String> map = listMusic.get(position);
                String musicId = map.get("id");
                Intent intent = new Intent(getActivity(), MusicListActivity.class);
                intent.putExtra("music_menu_id", Integer.parseInt(musicId));
                IntentUtil.startActivity(getActivity(), intent);
            }
        });
        gvPopular.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
                HashMap<String, String> map = listPopular.get(position);
                String articleId = map.get("id");
                int id = Integer.parseInt(articleId);
                // Records the view with a null callback before opening the article screen.
                OkhttpUtils.watchPopular(id, null);
                Intent intent = new Intent(getActivity(), ArticleDetailsActivity.class);
                intent.putExtra("ARTICLE_ID", id);
                IntentUtil.startActivity(getActivity(), intent);
            }
        });
        gvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The stored sourceUrl is handed to MJavascriptInterface.gotoMarket to open the
                // product.
                HashMap<String, String> map = listGoods.get(position);
                String url = map.get("sourceUrl");
                MJavascriptInterface mJavascriptInterface = new MJavascriptInterface(getActivity());
                mJavascriptInterface.gotoMarket(url);
            }
        });
    }

    /**
     * Collapses the header as the page scrolls. move is clamped to 0..46dp and turned into a space
     * weight. For example, with 46dp = 138 px and move = 69, the weight is 0.5: llUser fades to 0,
     * ivCloud and ivPure reach 1, the search row's top margin becomes 56dp − 69 px, and the header
     * height becomes 102dp − 69 px.
     */
    private void updateTop(int move) {

        int totalMove = UIUtils.dip2Px(46);
        if (move > totalMove) {
            move = totalMove;
        } else if (move < 0) {
            move = 0;
        }
        if (moveLast == move) {
            return;
        }
        moveLast = move;
        LinearLayout.LayoutParams paramsSpace = (LinearLayout.LayoutParams) sSearch.getLayoutParams();
        paramsSpace.weight = move * 1.0f / totalMove;
        sSearch.setLayoutParams(paramsSpace);

        llUser.setAlpha(1 - paramsSpace.weight * 2);
        ivCloud.setAlpha(2 - paramsSpace.weight * 2);
        ivPure.setAlpha(paramsSpace.weight * 2);
        ViewGroup.MarginLayoutParams paramsAll = (ViewGroup.MarginLayoutParams) llSearchAll.getLayoutParams();
        paramsAll.setMargins(0, UIUtils.dip2Px(56) - move, 0, 0);
        llSearchAll.setLayoutParams(paramsAll);

        ViewGroup.LayoutParams params = llTop.getLayoutParams();
        params.height = UIUtils.dip2Px(102) - move;
        llTop.setLayoutParams(params);

    }

    private void initData() {
        getReportLast();
        selectRecommend(tvRecommendMusic);
        initSearch();
        initGuide();
        // Long-pressing the avatar asks a connected SpO2 device for its file list, whose answer
        // arrives in onSpo2DataListener.onFileList. Nothing happens when no SpO2 device is
        // connected.
        civAvatar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (Spo2Ble.getInstance().getConnectedDevice() != null) {
                    Spo2Ble.getInstance().getFileList(3);
                }
                return true;
            }
        });
        // Applies the stored CUSTOM_RECOMMEND setting once at startup; later changes arrive
        // through onEventApp.
        updateRecommendHint();
    }

    /**
     * Shows the offline upload list. An empty list does nothing.
     */
    private void showOfflineReport(List<ReportOffline> listNew) {
        if (listNew.isEmpty()) return;
        Activity activity = AppContext.getInstance().activityCurrent;
        FragmentActivity activitySleep = getActivity();
        // Because && binds tighter than ||, the current activity hosts the dialog if it is a
        // SleepActivity with isEs() true, or if it is any ConnectDeviceActivity. Otherwise the
        // dialog uses the activity hosting this fragment.
        boolean isFromSleep = AppContext.getInstance().isEs() && activity instanceof SleepActivity
                || activity instanceof ConnectDeviceActivity;
        if (!isFromSleep) {
            activity = activitySleep;
        }
        // A dialog that already exists keeps its original host activity and only has its list
        // replaced.
        if (offlineListDialog == null) {
            offlineListDialog = new OfflineListDialog(activity);
        }
        offlineListDialog.show();
        offlineListDialog.updateList(listNew);
    }

    private void dismissOfflineReport() {
        if (offlineListDialog != null) {
            offlineListDialog.dismiss();
            offlineListDialog = null;
        }
    }

    /**
     * Chooses the activity for progress and confirm dialogs: the current activity when it is the
     * connect screen, otherwise this fragment's host. The result is cast to BaseActivity.
     */
    private BaseActivity getReportActivity() {
        Activity activity = AppContext.getInstance().activityCurrent;
        FragmentActivity activitySleep = getActivity();
        boolean isFromSleep = activity instanceof ConnectDeviceActivity;
        if (!isFromSleep) {
            activity = activitySleep;
        }
        return (BaseActivity) activity;
    }

    /**
     * Asks the user how to handle a recording that is still running on the band. The left button
     * disconnects without reconnecting. The right button shows progress, asks the device to stop
     * and make the report, and arms the 60 s fallback that onReportState cancels on a result.
     */
    private void showOfflineRecord() {
        dismissOfflineRecord();
        final BaseActivity activity = getReportActivity();
        confirmDialogRecord = new ConfirmDialog.Builder(activity)
                .setTitle(getString(R.string.remind))
                .setMsg(getString(R.string.offline_recording))
                .setOnClickListener(new ConfirmDialog.OnClickListener() {
                    @Override
                    public void clickLeft() {
                        AndroidBle.getInstance().disConnectAndNotReconnect();
                    }

                    @Override
                    public void clickRight() {
                        showProgress(activity, true);
                        OrderUtils.stopRecordMake();
                        handler.postDelayed(runnableMake, 60000);
                    }
                }).show();
    }

    private void dismissOfflineRecord() {
        if (confirmDialogRecord != null) {
            confirmDialogRecord.dismiss();
        }
    }

    /**
     * Shows the two-page first-run guide unless this user's SHOW_VIDEO_GUIDE flag is set. This
     * method never sets that flag.
     */
    private void initGuide() {
        boolean showGuide = SPHelper.getBoolean("SHOW_VIDEO_GUIDE" + UserInfoManager.getUserId(), false);
        if (showGuide) {
            return;
        }
        GuidePage guidePage1 = GuidePage.newInstance()
                .setEverywhereCancelable(false)
                .addHighLight(llRecord)
                .setLayoutRes(R.layout.layout_guide_main_0, R.id.tvNext);
        GuidePage guidePage2 = GuidePage.newInstance()
                .setEverywhereCancelable(false)
                .addHighLight(tvReportAll)
                .setLayoutRes(R.layout.layout_guide_main_1, R.id.tvNext)
                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                    @Override
                    public void onLayoutInflated(View view, final Controller controller) {
                        view.findViewById(R.id.tvNext).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                controller.remove();
                                MainActivity mainActivity = (MainActivity) getActivity();
                                if (mainActivity != null) {
                                    mainActivity.showGuideVideo(true);
                                }
                            }
                        });
                    }
                });
        // alwaysShow(true) asks the guide library to show the pages on every call, so the stored
        // flag above is the only gate.
        NewbieGuide.with(this)
                .setLabel(TAG)
                .alwaysShow(true)
                .addGuidePage(guidePage1)
                .addGuidePage(guidePage2)
                .show();
    }

    /**
     * Seeds the search list with the prefix formatted around an empty keyword. That single line
     * shows until parsePerData supplies the server's words. The rotation starts right away and
     * steps every 2000 ms.
     */
    private void initSearch() {
        String keyword = "";
        keyword = String.format(getString(R.string.search_prefix), keyword);
        listSearch.add(keyword);
        arrayAdapterSearch = new ArrayAdapter<>(getActivity(), R.layout.item_listview_search, listSearch);
        lvSearch.setAdapter(arrayAdapterSearch);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timerTask.run();
            }
        }, 0, 2000);
    }

    /**
     * Stops any scan before deciding the new state, so a restart does not overlap an earlier scan.
     * The band's name is preferred over the SpO2 device's, and an active app recording overrides
     * the connected hint with DEVICE_RECORD.
     */
    private void scanDevice() {
        scanner702.stopScan();
        String name = "";
        SleepDevice device = AndroidBle.getInstance().getConnectedDevice();
        SleepDevice spo2Device = Spo2Ble.getInstance().getConnectedDevice();
        if (device == null && spo2Device == null) {
            updateHint(DEVICE_EMPTY, name, false);
            scanner702.startScan();
        } else {
            if (device == null) device = spo2Device;
            name = device.getName();
            updateHint(DEVICE_CONNECT, name, true);
            if (AppContext.getInstance().getIsStartRecord()) {
                updateHint(DEVICE_RECORD, name, true);
            }
        }
    }

    /**
     * Replaces the record button's click action on each hint update. When connected, it brings an
     * existing SleepActivity to the front; otherwise it opens the connect screen with
     * startFromMine.
     */
    private void setAction(final boolean bConnect) {
        llRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bConnect) {
                    Intent intent = new Intent(getActivity(), SleepActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    IntentUtil.startActivity(getActivity(), intent);
                } else {
                    Intent intent = new Intent(getActivity(), ConnectDeviceActivity.class);
                    intent.putExtra("startFromMine", true);
                    IntentUtil.startActivity(getActivity(), intent);
                    LogTrace.onEvent("button_Connect", "");
                }
            }
        });
    }

    /**
     * Returns when the fragment is detached, because getString needs an attached context. The
     * sticky NOTIFICATION event lets subscribers that register later still receive the latest hint
     * text and name.
     */
    private void updateHint(int state, String name, boolean bConnect) {
        if (!isAdded()) return;
        // These defaults are the DEVICE_EMPTY values, which is why that case and unknown states
        // just break.
        int resString = R.string.record_hint_none_lite;
        int resIcon = R.mipmap.icon_main_empty;
        switch (state) {
            case DEVICE_EMPTY:
                break;
            case DEVICE_FOUND:
                resString = R.string.record_hint_found_lite;
                resIcon = R.mipmap.icon_main_found;
                break;
            case DEVICE_CONNECT:
                resString = R.string.record_hint_connect_lite;
                resIcon = R.mipmap.icon_main_connected;
                break;
            case DEVICE_RECORD:
                resString = R.string.record_hint_sleep_lite;
                resIcon = R.mipmap.icon_main_record;
                break;
            default:
                break;
        }
        String strNotification = getString(resString);
        tvRecordHint.setText(strNotification);
        ivRecordState.setImageResource(resIcon);
        setAction(bConnect);
        EventBus.getDefault().postSticky(new EventApp(EventApp.TYPE.NOTIFICATION, strNotification, name));
    }

    /**
     * Shows how many usable devices the scan found. The count comes from
     * DeviceHttpUtils.getDeviceCount. A count of zero leaves the current hint unchanged.
     */
    private Scanner702.Listener listener = new Scanner702.Listener() {
        @Override
        public void onDeviceListUpdated(ArrayList<SleepDevice> list) {
            int deviceCount = DeviceHttpUtils.getDeviceCount((BaseActivity) getActivity(), scanner702, list);
            if (deviceCount > 0) {
                // The count is appended to the available_device text and passed as the name
                // argument, so the notification event carries it too.
                final String text = getString(R.string.available_device) + deviceCount;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateHint(DEVICE_FOUND, text, false);
                    }
                });
            }
        }

        @Override
        public void onScanning(boolean scanning) {

        }
    };

    /**
     * Handles sleep band connection changes. Every status clears the date-connect flag and
     * refreshes the hint through scanDevice.
     */
    private OnConnectListener onConnectListener = new OnConnectListener() {

        @Override
        public void onConnectStatus(String address, final int connect) {
            AppContext.getInstance().setDateConnect(false);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    scanDevice();
                    // Status 17 closes the offline list and the recording prompt, which belong to
                    // the band's session.
                    if (connect == 17) {
                        dismissOfflineReport();
                        if (confirmDialogRecord != null) {
                            confirmDialogRecord.dismiss();
                        }
                    }
                }
            });
        }

        @Override
        public void onWriteCharaDiscovered() {

        }
    };

    private List<HashMap<String, String>> listMusic = new ArrayList<>();
    private List<HashMap<String, String>> listPopular = new ArrayList<>();

    /**
     * Restores the saved play queue and current track into PlayService. If no track was saved, it
     * falls back to the queue's first entry. The first saved track of the full list labels the
     * player. Then a random list is fetched. Nothing happens if PlayService is not available.
     */
    public void initMusic() {
        PlayService playService = AppContext.getInstance().getPlayService();
        if (playService != null) {
            List<MusicInfo> musicInfoList = MusicUtils.getSavedMusicList();
            if (!musicInfoList.isEmpty()) {
                playService.updatePlayMusicList(musicInfoList);
            }
            MusicInfo musicInfo = MusicUtils.getSavedMusicInfo();
            if (musicInfo != null) {
                playService.updatePlayMusic(musicInfo);
            } else if (!musicInfoList.isEmpty()) {
                playService.updatePlayMusic(musicInfoList.get(0));
            }
            List<MusicInfo> musicInfoAllList = MusicUtils.getSavedMusicAllList();
            if (!musicInfoAllList.isEmpty()) {
                playService.updateAllMusicList(musicInfoAllList);
                updatePlayMusic(musicInfoAllList.get(0));
            }
            getMusic();
        }
    }

    private void getMusic() {
        // Fetches a random music list. Failures are ignored, so the restored or previous list
        // stays in place.
        OkhttpUtils.getRandomMusicList(new Callback() {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                OkhttpHelper.runList(getActivity(), response, MusicInfo.class, new OkhttpHelper.RunOnUi() {
                    @Override
                    public void run(Object object) {
                        List<MusicInfo> list = (List<MusicInfo>) object;
                        LogUtil.i(TAG, "list " + list.size());
                        // An empty result changes nothing. The play queue is seeded from the
                        // result only when it is empty, so a queue restored in initMusic is kept.
                        if (!list.isEmpty()) {
                            PlayService playService = AppContext.getInstance().getPlayService();
                            if (playService == null) return;
                            playService.updateAllMusicList(list);
                            updatePlayMusic(list.get(0));
                            if (playService.getPlayMusicList().isEmpty()) {
                                playService.updatePlayMusicList(list);
                                playService.updatePlayMusic(list.get(0));
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * Shows the score circle, hides the sleep title and comparison row, and makes any tap on the
     * rotating search hint open SearchActivity. sortDashboard is called with type 1 so the stored
     * gauge order applies before any event arrives.
     */
    private void initView(View view) {
        circleLayout.setVisibility(View.VISIBLE);
        tvSleepTitle.setVisibility(View.INVISIBLE);
        rlScoreCompare.setVisibility(View.GONE);
        lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });

        sortDashboard(new UpdateSortMsg(1));
    }

    /**
     * Shows "song - singer" on the marquee. Scrolling stays stopped until updatePlayAnim starts it
     * for playback.
     */
    private void updatePlayMusic(MusicInfo musicInfo) {
        String musicStr = musicInfo.getSongName() + " - " + musicInfo.getSinger();
        tvMusic.setText(musicStr);
        tvMusic.stopScroll();
    }

    @Override
    public void onResume() {
        // Refreshes the user's name and avatar from the local database and the device hint every
        // time the fragment becomes visible.
        super.onResume();
        updateUserInfo();
        scanDevice();
    }

    /**
     * Sets the gauge target to its maximum first, then to the real value after 1000 ms, so each
     * gauge sweeps up and settles on its reading.
     */
    private void updateDelay(final ArcProgress arcProgress, final int progress) {
        arcProgress.setProgressTarget(arcProgress.getMax());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                arcProgress.setProgressTarget(progress);
            }
        }, 1000);
    }

    /**
     * Reads the stored profile for the current user id. With no stored record, the name and avatar
     * keep their current values.
     */
    private void updateUserInfo() {
        long userId = UserInfoManager.getUserId();
        UserInfoEntity userInfoEntity = DBManager.getInstance().queryUserInfoByUserId(userId);
        if (userInfoEntity != null) {
            String nickname = userInfoEntity.getNickname();
            tvNickname.setText(getString(R.string.welcome) + nickname);
            String avatarUrl = userInfoEntity.getHeadPath();
            GlideUtils.loadAvatar(getContext(), avatarUrl, civAvatar);
        }
    }

    @Override
    @OnClick({R.id.ivMusic, R.id.tvBetter, R.id.tvReportAll, R.id.rlSleep, R.id.rlHeart, R.id.rlSpo2, R.id.rlSnore
            , R.id.rlBmi, R.id.rlPosition, R.id.rlMove, R.id.tvRecommendMusic, R.id.tvRecommendPopular
            , R.id.tvRecommendGoods, R.id.tvOpenRecommend, R.id.llIntroduce, R.id.rlHealthAge})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvReportAll:
                LogTrace.onEvent("button_report", "");
                startActivity(new Intent(getActivity(), RecordActivity.class));
                break;
            case R.id.tvBetter:
                // Switches the main screen's tab by checking recordRb in MainActivity's radio
                // group.
                MainActivity activity = (MainActivity) getActivity();
                if (activity != null) {
                    activity.mRadioGroup.check(R.id.recordRb);
                }
                break;
            case R.id.rlSleep:
                // startWeb's second argument becomes the type parameter of the day-report page: 1
                // for sleep length through 6 for body movement.
                startWeb(getString(R.string.sleep_length), 1);
                break;
            case R.id.rlHeart:
                startWeb(getString(R.string.heart_rate), 2);
                break;
            case R.id.rlSpo2:
                startWeb(getString(R.string.blood), 3);
                break;
            case R.id.rlSnore:
                startWeb(getString(R.string.snore_dream), 4);
                break;
            case R.id.rlPosition:
                startWeb(getString(R.string.position), 5);
                break;
            case R.id.rlMove:
                startWeb(getString(R.string.body_move), 6);
                break;
            case R.id.rlBmi:
                startActivity(new Intent(getActivity(), HealthBmiActivity.class));
                break;
            case R.id.rlHealthAge:
                startActivity(new Intent(getActivity(), HealthAgeActivity.class));
                break;
            case R.id.ivMusic: {
                // When list type is 0 and the service is idle with an empty queue, the full list
                // becomes the queue and its first track plays. Otherwise, for list type 0,
                // revertPlayStatus toggles playback. For any other list type, the full list
                // replaces the queue and its first track plays, but only if that list is not
                // empty.
                PlayService playService = AppContext.getInstance().getPlayService();
                if (playService != null) {
                    List<MusicInfo> musicInfoAllList = playService.getAllMusicList();
                    if (playService.getListType() == 0) {
                        List<MusicInfo> musicInfoList = playService.getPlayMusicList();
                        if (playService.isIdle() && musicInfoList.isEmpty()) {
                            playService.setListType(0);
                            playService.updatePlayMusicList(musicInfoAllList);
                            if (!musicInfoAllList.isEmpty()) {
                                playService.playMusic(musicInfoAllList.get(0));
                            }
                        } else {
                            playService.revertPlayStatus();
                        }
                    } else {
                        if (!musicInfoAllList.isEmpty()) {
                            playService.setListType(0);
                            playService.updatePlayMusicList(musicInfoAllList);
                            playService.playMusic(musicInfoAllList.get(0));
                        }
                    }
                }
                break;
            }
            case R.id.tvRecommendMusic:
                // typeSelect has to be set before selectRecommend, because updateRecommend reads
                // it to choose the grid.
                typeSelect = TYPE_MUSIC;
                selectRecommend(view);
                break;
            case R.id.tvRecommendPopular:
                typeSelect = TYPE_POPULAR;
                selectRecommend(view);
                break;
            case R.id.tvRecommendGoods:
                typeSelect = TYPE_GOODS;
                selectRecommend(view);
                break;
            case R.id.tvOpenRecommend:
                IntentUtil.startActivity(getActivity(), SettingActivity.class);
                break;
            case R.id.llIntroduce:
                Intent intent = new Intent(getActivity(), IntroduceActivity.class);
                intent.putExtra("url", Constants.URL_HTML_INTRODUCE);
                IntentUtil.startActivity(getActivity(), intent);
            default:
                break;
        }
    }

    /**
     * Loops the Lottie icon and scrolls the title while playing. To stop, the repeat count is set
     * to 0 and the animation is cancelled, and scrolling stops.
     */
    private void updatePlayAnim(boolean isPlay) {
        LogUtil.i(TAG, "updatePlayAnim " + isPlay);
        if (isPlay) {
            ivMusic.setRepeatCount(LottieDrawable.INFINITE);
            ivMusic.playAnimation();
            tvMusic.startScroll();
        } else {
            ivMusic.setRepeatCount(0);
            ivMusic.playAnimation();
            ivMusic.cancelAnimation();
            tvMusic.stopScroll();
        }
    }

    /**
     * Builds the day-report URL from the type and the last sleepId. For example, type 2 with
     * sleepId "abc" gives URL_HTML_DAY?type=2&sleepId=abc&isHomePage=1. The module title and
     * report time go as extras.
     */
    private void startWeb(String module, int type) {
        Intent intent = new Intent(getActivity(), SleepReportActivity.class);
        intent.putExtra("module", module);
        intent.putExtra("isFromWeek", false);
        intent.putExtra("url", Constants.URL_HTML_DAY + "?type=" + type + "&sleepId=" + sleepId + "&isHomePage=1");
        intent.putExtra("time", time);
        intent.putExtra("sleepId", sleepId);
        IntentUtil.startActivity(getActivity(), intent);
    }

    /**
     * Tab values for typeSelect. updateRecommend maps each one to its list, item layout and grid.
     */
    private static final int TYPE_MUSIC = 0;
    private static final int TYPE_POPULAR = 1;
    private static final int TYPE_GOODS = 2;
    private int typeSelect = TYPE_MUSIC;

    /**
     * Restyles all three tab headers against the clicked view, then rebuilds the grid for
     * typeSelect.
     */
    private void selectRecommend(View view) {
        switchRecommend(view, tvRecommendMusic, ivRecommendMusic);
        switchRecommend(view, tvRecommendPopular, ivRecommendPopular);
        switchRecommend(view, tvRecommendGoods, ivRecommendGoods);
        updateRecommend();
    }

    /**
     * The selected tab gets the normal color, 14dp text and a visible indicator. The others get
     * gray 12dp text and an INVISIBLE indicator, which keeps the row's layout stable.
     */
    private void switchRecommend(View view, TextView textView, ImageView imageView) {
        boolean select = view.getId() == textView.getId();
        textView.setTextColor(parseColor(select ? R.color.common_text_color : R.color.common_text_gray));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, select ? 14 : 12);
        imageView.setVisibility(select ? View.VISIBLE : View.INVISIBLE);
    }

    private void getReportLast() {
        // Loads the latest report summary. A failed request is ignored, and the screen keeps what
        // it showed before.
        OkhttpUtils.getReportLast(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                OkhttpHelper.runMap(getActivity(), response, ReportLast.class, new OkhttpHelper.RunOnUi() {
                    @Override
                    public void run(Object object) {
                        ReportLast reportLast = (ReportLast) object;
                        parsePerData(reportLast);
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    private void parsePerData(ReportLast data) {
        // Returns when the fragment is detached, since the method uses getString and views. A late
        // response after the view is gone is simply dropped.
        if (!isAdded()) return;
        ReportLast.IndexUser indexUser = data.getIndexUser();
        String nickname = getString(R.string.welcome) + indexUser.getNickName();
        tvNickname.setText(nickname);
        GlideUtils.load(getActivity(), indexUser.getHeadUrl(), civAvatar);
        List<String> stringListSearch = data.getIndexSearchWords().getSearchWords();
        // Rebuilds the rotating hints from the server words and appends the first word again,
        // which the timer needs for its seamless jump back. An empty word list leaves the hint
        // list empty.
        listSearch.clear();
        for (int i = 0; i < stringListSearch.size(); i++) {
            String keyword = stringListSearch.get(i);
            keyword = String.format(getString(R.string.search_prefix), keyword);
            listSearch.add(keyword);
        }
        if (stringListSearch.size() > 0)
            listSearch.add(listSearch.get(0));
        arrayAdapterSearch.notifyDataSetChanged();

        ReportLast.IndexReport indexReport = data.getIndexReport();
        sleepId = indexReport.getSleepId();
        // time reads "date ~ end time" and is only passed on to the report screen.
        time = indexReport.getLastReportDate() + " ~ " + indexReport.getLastReportEndTime();

        ReportLast.IndexHealthyAge indexHealthyAge = data.getIndexHealthyAge();

        tvTemplate.setVisibility(indexReport.getIsExample() == 1 ? View.VISIBLE : View.INVISIBLE);

        int score = indexReport.getScore();
        rateTv.setText(ScoreUtils.checkScore(mActivity, score));
        ScoreUtils.checkLabel(mActivity, rateTv, score);
        ScoreUtils.updateScore(scoreTv, score);
        String testTimeText = getString(R.string.test_time) + " " + indexReport.getLastReportDate();

        tvSleepTime.setText(testTimeText);
        int length = indexReport.getSleepLength();
        // The length is in seconds. For example, 27185 gives 7 h (27185 / 3600), 33 min (1985 /
        // 60) and 5 s (27185 % 60).
        tvSleepHour.setText(String.valueOf(length / 3600));
        tvSleepMinute.setText(String.valueOf(length % 3600 / 60));
        tvSleepSecond.setText(String.valueOf(length % 60));
        int bpm = indexReport.getSleepBpm();
        String strBpm = String.valueOf(bpm);
        // Heart rates outside 40..240 show "--" and leave the gauge at 0.
        if (bpm < 40 || bpm > 240) {
            strBpm = "--";
            bpm = 0;
        }
        updateDelay(apHeart, bpm);
        strBpm += getString(R.string.unit_bpm);
        tvHeartValue.setText(strBpm);
        int spo2 = indexReport.getMinSop2();
        String strSpo2 = String.valueOf(spo2);
        // Minimum SpO2 values outside 40..100 show "--" and leave the gauge at 0.
        if (spo2 < 40 || spo2 > 100) {
            strSpo2 = "--";
            spo2 = 0;
        }
        updateDelay(apSpo2, spo2);
        strSpo2 += getString(R.string.unit_spo2);
        tvSpo2Value.setText(strSpo2);
        int snoreTime = indexReport.getSnore();
        String snoreStr = snoreTime + getString(R.string.unit_bpm);
        tvSnoreValue.setText(snoreStr);
        // A snore count of 0 replaces the number with not_found. The gauge gets half the count;
        // for example, 30 gives 15.
        if (snoreTime == 0) {
            tvSnoreValue.setText(getString(R.string.not_found));
        }
        updateDelay(apSnore, snoreTime / 2);
        float bmi = indexUser.getBmi();
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        String bmiString = decimalFormat.format(bmi);
        tvBmiValue.setText(bmiString);
        // The gauge takes tenths of the BMI: 22.7 gives a progress of 227.
        updateDelay(apBmi, (int) (bmi * 10));

        int turnOverCount = indexReport.getTurnOverCount();
        String positionStr = String.format(Locale.getDefault(), getString(R.string.turn_over), turnOverCount);
        tvPositionValue.setText(positionStr);
        // The gauge gets ten times the turn-over count; for example, 7 turns give 70.
        updateDelay(apPosition, turnOverCount * 10);

        int move = indexReport.getMaxBdyRankLevel();
        String strMove = String.valueOf(move);
        tvMoveValue.setText(strMove);
        // The body-movement number is drawn with a horizontal color gradient between two fixed
        // colors.
        FontsUtils.setTextGradient(tvMoveValue, Color.parseColor("#5B62E7"), Color.parseColor("#D677D9"));
        updateDelay(apMove, move);

        int ageReal = indexHealthyAge.getHealthyAge();
        int ageIndex = 0;
        // The offset index is read only for a positive age, so when the age is unknown the label
        // stays at its base position.
        if (ageReal > 0)
            ageIndex = indexHealthyAge.getHealthyAgeIndex();
        if (ageReal <= 0) {
            tvHealthAge.setText("--");
            tvAgeOffset.setText(R.string.age_level_);
        } else {
            tvHealthAge.setText(String.valueOf(ageReal));
            String ageStr = getString(R.string.age_same);
            // For example, an index of −3 shows age_low + "3" + unit_age, and 0 keeps age_same.
            if (ageIndex < 0) {
                ageStr = getString(R.string.age_low) + Math.abs(ageIndex) + getString(R.string.unit_age);
            } else if (ageIndex > 0) {
                ageStr = getString(R.string.age_high) + Math.abs(ageIndex) + getString(R.string.unit_age);
            }
            tvAgeOffset.setText(ageStr);
        }

        // The runnable needs an effectively final copy of ageIndex.
        int finalAgeIndex = ageIndex;

        // Shift the age offset label along the progress image, one unit per year of offset
        ivProgress.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) tvAgeOffset.getLayoutParams();
                // Runs after layout so the image width is known. For example, with a width of 480
                // px the unit is 20 px, and an index of −3 sets the left margin to 60dp − 60 px.
                float unit = ivProgress.getWidth() / 24f;
                param.setMargins((int) (UIUtils.dp2px(getActivity(), 60f) + unit * finalAgeIndex), 0, 0, param.bottomMargin);
                tvAgeOffset.setLayoutParams(param);
            }



        });


        // Each map uses the keys that updateRecommend binds and that the click handlers read:
        // tvTitle, coverUrl, id and sourceUrl.
        IndexRecommend indexRecommend = data.getIndexRecommend();

        listMusic.clear();
        List<IndexRecommend.MusicList> musicList = indexRecommend.getMusicList();
        for (IndexRecommend.MusicList music : musicList) {
            HashMap<String, String> map = new HashMap<>();
            map.put("coverUrl", music.getCoverUrl());
            map.put("tvTitle", music.getName());
            map.put("id", String.valueOf(music.getId()));
            listMusic.add(map);
        }

        listPopular.clear();
        List<IndexRecommend.ScienceList> scienceList = indexRecommend.getScienceList();
        for (IndexRecommend.ScienceList science : scienceList) {
            HashMap<String, String> map = new HashMap<>();
            map.put("tvTitle", science.getName());
            map.put("isSuperior", science.getIsSuperior());
            map.put("scienceMediaType", String.valueOf(science.getScienceMediaType()));
            map.put("id", String.valueOf(science.getId()));
            listPopular.add(map);
        }

        listGoods.clear();
        List<IndexRecommend.ProductList> productList = indexRecommend.getProductList();
        for (IndexRecommend.ProductList product : productList) {
            HashMap<String, String> map = new HashMap<>();
            map.put("coverUrl", product.getCoverUrl());
            map.put("tvTitle", product.getName());
            map.put("sourceUrl", product.getSourcesUrl());
            listGoods.add(map);
        }

        // Redraws whichever tab is currently selected with the new lists.
        updateRecommend();

    }


    /**
     * Hides all three grids and then shows only the one for typeSelect, with a newly built adapter
     * over that tab's list.
     */
    private void updateRecommend() {
        List<HashMap<String, String>> listData = listMusic;
        gvMusic.setVisibility(View.GONE);
        gvPopular.setVisibility(View.GONE);
        gvGoods.setVisibility(View.GONE);
        NoScrollGridView gridView = gvMusic;
        switch (typeSelect) {
            case TYPE_MUSIC:
                listData = listMusic;
                simpleAdapterRecommend = new SimpleAdapterRecommend(getActivity(), listData, R.layout.item_gridview_music, new String[]{"tvTitle"},
                        new int[]{R.id.tvTitle});
                gridView = gvMusic;
                break;
            case TYPE_POPULAR:
                listData = listPopular;
                simpleAdapterRecommend = new SimpleAdapterRecommend(getActivity(), listData, R.layout.item_listview_popluar, new String[]{"tvType", "tvTitle"},
                        new int[]{R.id.tvType, R.id.tvTitle});
                gridView = gvPopular;
                break;
            case TYPE_GOODS:
                listData = listGoods;
                simpleAdapterRecommend = new SimpleAdapterRecommend(getActivity(), listData, R.layout.item_gridview_goods, new String[]{"tvTitle"},
                        new int[]{R.id.tvTitle});
                gridView = gvGoods;
                break;
            default:
                break;
        }
        gridView.setAdapter(simpleAdapterRecommend);
        gridView.setVisibility(View.VISIBLE);
    }

    /**
     * Gauge views in index order. The comma-separated DASHBOARD setting lists indices into this
     * array.
     */
    private int[] views = {R.id.rlHeart, R.id.rlBmi, R.id.rlSpo2, R.id.rlSnore, R.id.rlPosition, R.id.rlMove};

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sortDashboard(final UpdateSortMsg msg) {
        if (msg.getType() == 1) {
            String strSort = SPHelper.getString("DASHBOARD", "4,5,3,1,0,2");
            String[] dashboards = strSort.split(",");
            for (int i = 0; i < dashboards.length; i++) {
                int position = Integer.parseInt(dashboards[i]);
                View view = viewRoot.findViewById(views[position]);
                view.setTag(String.valueOf(i));
                int row = i / 2;
                // Slots 4 and up are moved one row further down and set to GONE, so only the first
                // four gauges are visible.
                row = i >= 4 ? row + 1 : row;
                int column = i % 2 == 0 ? 0 : 2;
                GridLayout.LayoutParams params = (GridLayout.LayoutParams) view.getLayoutParams();
                params.rowSpec = GridLayout.spec(row);
                params.columnSpec = GridLayout.spec(column, 1f);
                view.setLayoutParams(params);
                view.setVisibility(i < 4 ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadDataState(final UploadDataState state) {
        if (state.getIsSucceed()) {
            getReportLast();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMusic(EventMusic eventMusic) {
        PlayService playService = AppContext.getInstance().getPlayService();
        LogUtil.i(TAG, "onEventMusic " + eventMusic.getType() + " " + eventMusic.getValue());
        if (playService != null) {
            if (playService.getListType() == 0) {
                if (eventMusic.getType() == EventMusic.TYPE.PLAY_STATE_CHANGE) {
                    boolean isPlaying = playService.isPlaying() || playService.isPreparing();
                    updatePlayAnim(isPlaying);
                }
                if (eventMusic.getType() == EventMusic.TYPE.MUSIC_CHANGE) {
                    MusicInfo musicInfo = playService.getPlayingMusic();
                    updatePlayMusic(musicInfo);
                    updatePlayAnim(playService.isPlaying() || playService.isPreparing());
                }
            }
            if (eventMusic.getType() == EventMusic.TYPE.MUSIC_LIST_CHANGE) {
                if (playService.getListType() != 0) {
                    updatePlayAnim(false);
                }
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventApp(EventApp eventApp) {
        switch (eventApp.getType()) {
            case CUSTOM_RECOMMEND:
                updateRecommendHint();
                break;
        }
    }

    /**
     * With CUSTOM_RECOMMEND true (the default), the recommendation block and the tvBetter link are
     * shown. Otherwise the closed-state prompt is shown instead.
     */
    private void updateRecommendHint() {
        boolean custom = SPHelper.getBoolean("CUSTOM_RECOMMEND", true);
        llRecommendOpen.setVisibility(custom ? View.VISIBLE : View.GONE);
        tvBetter.setVisibility(custom ? View.VISIBLE : View.INVISIBLE);
        llRecommendClose.setVisibility(custom ? View.GONE : View.VISIBLE);
    }

    /**
     * Maps an index offset to its highlight color resource.
     */
    private int parseIndexColor(int index) {
        // 0 and −100 give transparent, ±1 gives orange, and any other value, such as 2 or −5,
        // gives red.
        if (index == 0)
            return R.color.transparent;
        else if (index == -100) {
            return R.color.transparent;
        } else if (index == 1 || index == -1) {
            return R.color.common_text_orange;
        }
        return R.color.common_text_red;
    }



}
