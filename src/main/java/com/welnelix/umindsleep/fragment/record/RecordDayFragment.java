/*
 * Shows one night's sleep report at a time, for the user or for a family member. It loads records
 * from the server: a paged list of all records, one day's records, or a single record, picked by
 * type. It keeps them in dataBeans, with dataIndex marking the record shown. updatePerView is the
 * hub: perData copies the current record's beans into fields, the update methods fill the texts,
 * and the chart series arrive later from an unzipped archive or a time-series query, ending in
 * updateDrawView. Arrows, flings and EventBus refresh events change dataIndex or reload the list,
 * and each path ends in updatePerView, while snore and dream clips share one MediaPlayer and the
 * sleep diary is fetched, shown and edited through a result-returning screen.
 */
package com.welnelix.umindsleep.fragment.record;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnelix.databaselib.bean.UserInfoBean;
import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.land.BgNoiseDataLandActivity;
import com.welnelix.umindsleep.activity.land.HeartSpoDataLandActivity;
import com.welnelix.umindsleep.activity.land.MoveDataLandActivity;
import com.welnelix.umindsleep.activity.land.PosDataLandActivity;
import com.welnelix.umindsleep.activity.land.SleepDataLandActivity;
import com.welnelix.umindsleep.activity.land.SnoreDataLandActivity;
import com.welnelix.umindsleep.activity.land.TempDataLandActivity;
import com.welnelix.umindsleep.activity.record.ConnectDeviceActivity;
import com.welnelix.umindsleep.activity.record.SleepReportActivity;
import com.welnelix.umindsleep.activity.record.SleepResultActivity;
import com.welnelix.umindsleep.adapter.VoiceListAdapter;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.dialog.ConfirmDialog;
import com.welnelix.umindsleep.dialog.YesNoDialog;
import com.welnelix.umindsleep.dialog.report.ShareFragment;
import com.welnelix.umindsleep.entity.HitsDBData;
import com.welnelix.umindsleep.entity.PerDayData;
import com.welnelix.umindsleep.entity.SleepDiaryResultsData;
import com.welnelix.umindsleep.entity.UploadLogsResultsData;
import com.welnelix.umindsleep.entity.VoiceListItemData;
import com.welnelix.umindsleep.eventbusmsg.EventReport;
import com.welnelix.umindsleep.eventbusmsg.UpdateRecordState;
import com.welnelix.umindsleep.fragment.BaseFragment;
import com.welnelix.umindsleep.hitsdb.GetHitsDBData;
import com.welnelix.umindsleep.http.OkhttpHelper;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.manager.SleepTrainAudioPlayerCenter;
import com.welnelix.umindsleep.model.report.SleepDiaryModel;
import com.welnelix.umindsleep.model.report.SleepDiaryStr;
import com.welnelix.umindsleep.model.view.BgNoiseModel;
import com.welnelix.umindsleep.model.view.HeartSpoModel;
import com.welnelix.umindsleep.model.view.PosDrawModel;
import com.welnelix.umindsleep.model.view.SleepModel;
import com.welnelix.umindsleep.model.view.SnoreModel;
import com.welnelix.umindsleep.model.view.TempModel;
import com.welnelix.umindsleep.utils.AnimUtils;
import com.welnelix.umindsleep.utils.DiaryUtils;
import com.welnelix.umindsleep.utils.FileUtil;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.LogTrace;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.PlayerUtils;
import com.welnelix.umindsleep.utils.RemindTextUtils;
import com.welnelix.umindsleep.utils.RemoveSnoreDreamUtils;
import com.welnelix.umindsleep.utils.ReportFileData;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.ScoreUtils;
import com.welnelix.umindsleep.utils.SignalUtils;
import com.welnelix.umindsleep.utils.TimeUtils;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.utils.Utils;
import com.welnelix.umindsleep.utils.VoiceDataUtils;
import com.welnelix.umindsleep.view.day.BgNoiseView;
import com.welnelix.umindsleep.view.day.DiaryView;
import com.welnelix.umindsleep.view.day.GuideView;
import com.welnelix.umindsleep.view.day.HeartRateView;
import com.welnelix.umindsleep.view.day.MoveView;
import com.welnelix.umindsleep.view.day.PositionView;
import com.welnelix.umindsleep.view.day.Spo2View;
import com.welnelix.umindsleep.view.day.TempView;
import com.welnelix.umindsleep.view.noscorll.NoScrollGridView;
import com.welnelix.umindsleep.view.uikit.BGARefreshLayout;
import com.welnelix.viewlibs.model.BaseModel;
import com.welnelix.viewlibs.model.PointModel;
import com.welnelix.viewlibs.model.PosModel;
import com.welnelix.viewlibs.util.DateUtil;
import com.welnelix.viewlibs.views.HeartLineChat;
import com.welnelix.viewlibs.views.MoveColumnChart;
import com.welnelix.viewlibs.views.PosColumnChart;
import com.welnelix.viewlibs.views.ShadowLineChat;
import com.welnelix.viewlibs.views.SingleColumnChat;
import com.welnelix.viewlibs.views.SleepColumnChart;
import com.google.gson.Gson;
import com.syrafen.sm702blesdk.baseble.AndroidBle;
import com.syrafen.sm702blesdk.record.BgNoiseDataBean;
import com.syrafen.sm702blesdk.record.BodyDataBean;
import com.syrafen.sm702blesdk.record.DreamDataBean;
import com.syrafen.sm702blesdk.record.HeartDataBean;
import com.syrafen.sm702blesdk.record.IndexDataBean;
import com.syrafen.sm702blesdk.record.MoveDataBean;
import com.syrafen.sm702blesdk.record.SleepDataBean;
import com.syrafen.sm702blesdk.record.SnoreDataBean;
import com.syrafen.sm702blesdk.record.Spo2DataBean;
import com.syrafen.sm702blesdk.record.TempDataBean;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @PackageName: com.welnelix.umindsleep.fragment.record
 */
public class RecordDayFragment extends BaseFragment implements View.OnClickListener, GestureDetector.OnGestureListener {
    /**
     * Values for the public type field, which the caller sets before the view is created. TYPE_ALL
     * pages through all records, TYPE_DAY loads the records between dateCurrent and itself, and
     * TYPE_ONE loads only the record named by sleepId. initEvents picks the first request from it,
     * and updateScore, parsePerData and move2LeftOrRight branch on it.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_DAY = 1;
    public static final int TYPE_ONE = 2;
    /**
     * Root view received in initEvents and handed to GuideView, which finds its own widgets inside
     * it.
     */
    private View mRootView;
    /**
     * Views from here down are injected by ButterKnife from the ids in their annotations; the
     * methods below use them directly, without null checks, from initEvents onward.
     */
    @BindView(R.id.circleLayout)
    View circleLayout;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.ivLeft)
    ImageView ivLeft;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.scoreTv)
    TextView scoreTv;
    @BindView(R.id.rateTv)
    TextView rateTv;
    @BindView(R.id.buyOrScoreTv)
    TextView buyOrScoreTv;
    @BindView(R.id.tempMindTv)
    TextView tempMindTv;
    @BindView(R.id.heartMindTv)
    TextView heartMindTv;
    @BindView(R.id.moveMindTv)
    TextView moveMindTv;
    @BindView(R.id.spo2MindTv)
    TextView spo2MindTv;
    @BindView(R.id.posMindTv)
    TextView posMindTv;
    @BindView(R.id.sleepMindTv)
    TextView sleepMindTv;
    @BindView(R.id.sleepColumnChart)
    SleepColumnChart sleepColumnChart;
    @BindView(R.id.tvSleepValue)
    TextView tvSleepValue;
    @BindView(R.id.tvSleepResult)
    TextView tvSleepResult;
    @BindView(R.id.tvTempValue)
    TextView tvTempValue;
    @BindView(R.id.tvTempResult)
    TextView tvTempResult;
    @BindView(R.id.tvHeartValue)
    TextView tvHeartValue;
    @BindView(R.id.tvHeartResult)
    TextView tvHeartResult;
    @BindView(R.id.tvSpo2Value)
    TextView tvSpo2Value;
    @BindView(R.id.tvSpo2Result)
    TextView tvSpo2Result;
    @BindView(R.id.tvPositionValue)
    TextView tvPositionValue;
    @BindView(R.id.tvPositionResult)
    TextView tvPositionResult;
    @BindView(R.id.tvMoveValue)
    TextView tvMoveValue;
    @BindView(R.id.tvMoveResult)
    TextView tvMoveResult;
    @BindView(R.id.tvSnoreValue)
    TextView tvSnoreValue;
    @BindView(R.id.tvSnoreResult)
    TextView tvSnoreResult;
    @BindView(R.id.sleepIv)
    ImageView sleepIv;
    @BindView(R.id.snoreTimesTv)
    TextView snoreTimesTv;
    @BindView(R.id.totalDurationTv)
    TextView totalDurationTv;
    @BindView(R.id.maxDecibelTv)
    TextView maxDecibelTv;
    @BindView(R.id.frequencyTv)
    TextView frequencyTv;
    @BindView(R.id.standUpTimesTv)
    TextView standUpTimesTv;
    @BindView(R.id.rightStandUpTimesTv)
    TextView rightStandUpTimesTv;
    @BindView(R.id.positionTableLayout)
    TableLayout positionTableLayout;
    @BindView(R.id.frontStateRecordTv)
    TextView frontStateRecordTv;
    @BindView(R.id.backStateRecordTv)
    TextView backStateRecordTv;
    @BindView(R.id.leftStateRecordTv)
    TextView leftStateRecordTv;
    @BindView(R.id.rightStateRecordTv)
    TextView rightStateRecordTv;
    @BindView(R.id.frontStateSleepTv)
    TextView frontStateSleepTv;
    @BindView(R.id.backStateSleepTv)
    TextView backStateSleepTv;
    @BindView(R.id.leftStateSleepTv)
    TextView leftStateSleepTv;
    @BindView(R.id.rightStateSleepTv)
    TextView rightStateSleepTv;
    @BindView(R.id.llSleep)
    LinearLayout llSleep;
    @BindView(R.id.bloodLayout)
    View bloodLayout;
    @BindView(R.id.bloodTableLayout)
    TableLayout bloodTableLayout;
    @BindView(R.id.tvAvgAwakeSp02)
    TextView tvAvgAwakeSp02;
    @BindView(R.id.tvSleepSp02)
    TextView tvSleepSp02;
    @BindView(R.id.tvAvgSleepSp02)
    TextView tvAvgSleepSp02;
    @BindView(R.id.tvBloodOxygenReduction)
    TextView tvBloodOxygenReduction;
    @BindView(R.id.bloodRemUpTv)
    TextView bloodRemUpTv;
    @BindView(R.id.bloodRemNoUpTv)
    TextView bloodRemNoUpTv;
    @BindView(R.id.bloodNRemUpTv)
    TextView bloodNRemUpTv;
    @BindView(R.id.bloodNRemNoUpTv)
    TextView bloodNRemNoUpTv;
    @BindView(R.id.bloodMindTv)
    TextView bloodMindTv;
    @BindView(R.id.heartRateLayout)
    LinearLayout heartRateLayout;
    @BindView(R.id.tvHeartRateSleepMax)
    TextView tvHeartRateSleepMax;
    @BindView(R.id.tvHeartRateSleepMin)
    TextView tvHeartRateSleepMin;
    @BindView(R.id.tvHeartRateSleepAvg)
    TextView tvHeartRateSleepAvg;
    @BindView(R.id.tvHeartRateREMMax)
    TextView tvHeartRateREMMax;
    @BindView(R.id.tvHeartRateREMMin)
    TextView tvHeartRateREMMin;
    @BindView(R.id.tvHeartRateREMAvg)
    TextView tvHeartRateREMAvg;
    @BindView(R.id.tvHeartRateNREMMax)
    TextView tvHeartRateNREMMax;
    @BindView(R.id.tvHeartRateNREMMin)
    TextView tvHeartRateNREMMin;
    @BindView(R.id.tvHeartRateNREMAvg)
    TextView tvHeartRateNREMAvg;
    @BindView(R.id.heartRateMindTv)
    TextView heartRateMindTv;
    @BindView(R.id.allNightTv)
    TextView allNightTv;
    @BindView(R.id.allMaxTv)
    TextView allMaxTv;
    @BindView(R.id.allAvgTv)
    TextView allAvgTv;
    @BindView(R.id.beforeMaxTv)
    TextView beforeMaxTv;
    @BindView(R.id.beforeAvgTv)
    TextView beforeAvgTv;
    @BindView(R.id.afterMaxTv)
    TextView afterMaxTv;
    @BindView(R.id.afterAvgTv)
    TextView afterAvgTv;
    @BindView(R.id.snoreView)
    View snoreView;
    @BindView(R.id.lvSnoreRecordVoice)
    ListView lvSnoreRecordVoice;
    @BindView(R.id.lvDaydreamVoice)
    ListView lvDaydreamVoice;
    @BindView(R.id.rlVoiceSnore)
    RelativeLayout rlVoiceSnore;
    @BindView(R.id.rlDaydreamVoice)
    RelativeLayout rlDaydreamVoice;
    @BindView(R.id.tvDaydreamCount)
    TextView tvDaydreamCount;
    @BindView(R.id.bgNoiseCalLayout)
    View bgNoiseCalLayout;
    @BindView(R.id.bgNoiseChat)
    SingleColumnChat bgNoiseChat;
    @BindView(R.id.noDiaryTv)
    TextView noDiaryTv;
    @BindView(R.id.hasDairyLayout)
    View hasDairyLayout;
    @BindView(R.id.sleepBeforeLayout)
    View sleepBeforeLayout;
    @BindView(R.id.sleepAfterStateIv)
    ImageView sleepAfterStateIv;
    @BindView(R.id.sleepAfterStateTv)
    TextView sleepAfterStateTv;
    @BindView(R.id.remarkTv)
    TextView remarkTv;
    @BindView(R.id.tempGridView)
    NoScrollGridView tempGridView;
    @BindView(R.id.tempIv)
    ImageView tempIv;
    @BindView(R.id.positionPosColumnChart)
    PosColumnChart positionPosColumnChart;
    @BindView(R.id.heartRateLineChat)
    HeartLineChat heartRateLineChat;
    @BindView(R.id.tempShadowLineChat)
    ShadowLineChat tempShadowLineChat;
    @BindView(R.id.bloodLineChat)
    HeartLineChat bloodLineChat;
    @BindView(R.id.bodyMoveColumnChart)
    MoveColumnChart bodyMoveColumnChart;
    @BindView(R.id.snoreLineChat)
    SingleColumnChat snoreLineChat;
    @BindView(R.id.refresh_layout)
    BGARefreshLayout mRefreshLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.scrollViewLayout)
    ScrollView scrollViewLayout;
    @BindView(R.id.bloodIv)
    ImageView bloodIv;
    @BindView(R.id.sleepAddress)
    LinearLayout sleepAddress;
    @BindView(R.id.sleepDiaryLayout)
    View sleepDiaryLayout;
    @BindView(R.id.tvSleepAddress)
    TextView tvSleepAddress;
    @BindView(R.id.ivSleepAddress)
    ImageView ivSleepAddress;
    @BindView(R.id.heartRateIv)
    ImageView heartRateIv;
    @BindView(R.id.positionIv)
    ImageView positionIv;
    @BindView(R.id.snoreIv)
    ImageView snoreIv;
    @BindView(R.id.bgNoiseIv)
    ImageView bgNoiseIv;
    @BindView(R.id.bgNoiseLayout)
    View bgNoiseLayout;
    @BindView(R.id.bgNoiseTv)
    TextView bgNoiseTv;
    @BindView(R.id.snoreLayout)
    View snoreLayout;
    @BindView(R.id.snoreMindTv)
    TextView snoreMindTv;
    @BindView(R.id.llSleepAfter)
    LinearLayout llSleepAfter;
    @BindView(R.id.tvTemplate)
    TextView tvTemplate;
    @BindView(R.id.tvViewReport)
    LinearLayout tvViewReport;
    @BindView(R.id.remindText)
    TextView remindText;
    @BindView(R.id.sleepRemindLayout)
    View sleepRemindLayout;
    @BindView(R.id.rlScoreCompare)
    RelativeLayout rlScoreCompare;
    @BindView(R.id.ivScoreCompare)
    ImageView ivScoreCompare;
    @BindView(R.id.llRemark)
    LinearLayout llRemark;
    @BindView(R.id.editRl)
    View editRl;
    @BindView(R.id.diaryGridView)
    NoScrollGridView diaryGridView;


    /**
     * Helpers built once in initUiView around groups of the bound views; the update and reset
     * methods below call into them for the shown record.
     */
    private HeartRateView heartRateView;
    private TempView tempView;
    private Spo2View spo2View;
    private PositionView positionView;
    private MoveView moveView;
    private BgNoiseView bgNoiseView;
    private GuideView guideView;
    private DiaryView diaryView;
    private String simulateData;            //模拟数据
    /**
     * Localized year, month and day suffixes that updateTitle places after the numbers when no
     * record is loaded.
     */
    private String mStrYear;                //年
    private String mStrMonth;               //月
    private String mStrDay;                 //日
    /**
     * Date from changeDate: month is one-based because Calendar.MONTH counts from zero, and day
     * already includes the offset.
     */
    private int year;
    private int month;
    private int day;


    /**
     * Start and end of the shown record in epoch milliseconds, parsed in perData; intervalTime is
     * their difference and is the only input of getMinuteCount.
     */
    private long startTime = 0;
    private long endTime = 0;
    private long intervalTime = 0;
    /**
     * User age from AppContext, passed to guideView.setData with each shown record.
     */
    private int age = 1;

    /**
     * Local path of the shown record's archive. downloadBinFile overwrites it for each record, and
     * its download callback compares against it, so a finished download for a record that is no
     * longer shown is saved but not drawn.
     */
    private String filePath = null;
    /**
     * True when the shown record is flagged as simulated; initView then hides diary editing and
     * shows the template label, and setShowMoreEvent broadcasts the flag.
     */
    private boolean isSimulateData = false; //模拟数据

    /**
     * Loaded records. Index 0 is shown first and higher indexes are reached with the left arrow or
     * a rightward fling. TYPE_ALL appends one server page at a time; the other types append a list
     * sorted by start time string in descending order.
     */
    private List<PerDayData.DataBean> dataBeans = new ArrayList<>();
    private int dataVersion = 0;            //版本
    /**
     * Next page to request for TYPE_ALL. parsePerData advances it only while fewer records are
     * loaded than the server's total, and onUpdateRecordState resets it to 1.
     */
    private int pageIndex = 1;              //第几页
    private int pageSize = 10;              //一页多少条数据
    private int dataIndex = 0;              //当前查看睡眠数据index
    /**
     * Upper bound used by updateArrow and move2LeftOrRight: the server's total count for TYPE_ALL,
     * the loaded list size otherwise. For TYPE_ALL it can exceed dataBeans.size(), which is what
     * lets the left arrow ask for the next page.
     */
    private int sleepTotalRecord = 0;          // 睡眠总条数
    /**
     * Taken from the record's offline flag; it changes the remind text and makes tapping that text
     * show the offline dialog.
     */
    private boolean isOffDate = false;
    /**
     * Record's exception type, passed to every ReportFileData parser and to RemindTextUtils; when
     * non-zero, updateScore appends the abnormal-stop note to the comparison text.
     */
    private int exceptionType;
    /**
     * Chart series of the shown record, replaced by getDataFromFile or getDataFromHitsDB and read
     * by updateDrawView and by the chart taps that open landscape screens. They start empty;
     * snoreDatas and bgNoiseDatas can become null when the record lacks those beans.
     */
    private List<BaseModel> sleepSate = new ArrayList<>();
    private List<Integer> noiseData = new ArrayList<>();
    private List<PointModel> tempDrawDatas = new ArrayList<>();
    private List<PointModel> heartDatas = new ArrayList<>();
    private List<Integer> heartBMPData = new ArrayList<>();
    private List<PointModel> spo2Datas = new ArrayList<>();
    private List<Integer> spo2BMPData = new ArrayList<>();
    private List<PosModel> posDatas = new ArrayList<>();
    private List<PosModel> moveDatas = new ArrayList<>();
    private List<PointModel> snoreDatas = new ArrayList<>();
    private List<PointModel> bgNoiseDatas = new ArrayList<>();

    /**
     * Per-metric summaries copied out of perDataBean by perData. The update methods read most of
     * them without null checks; snoreDataBean, dreamDataBean and bgNoiseDataBean are checked
     * before use.
     */
    private SleepDataBean sleepDataBean;
    private TempDataBean tempDataBean;
    private HeartDataBean heartDataBean;
    private Spo2DataBean spo2DataBean;
    private BodyDataBean bodyDataBean;
    private MoveDataBean moveDataBean;
    private SnoreDataBean snoreDataBean;
    private BgNoiseDataBean bgNoiseDataBean;
    private IndexDataBean indexDataBean;     //得分


    /**
     * Public fields set by the caller before the view is created, since initEvents reads type,
     * dateCurrent, sleepId and memberId for the first request. perData later overwrites sleepId
     * with the shown record's id. memberId -1 means the user's own data; any other value selects
     * the family endpoints, hides diary editing and adds member name and avatar to reports and
     * shares.
     */
    public String sleepId;
    public String dateCurrent = "";  //一周日报
    public int type = 0;                    // 0: 所有的日报，1：一周日报，2:单条日报
    public int memberId = -1;
    public String memberName = "";
    public String memberAvatar = "";

    /**
     * Previous-night scores from getDayLast, keyed by sleepId; getLastScore reads it only for the
     * last loaded TYPE_ALL record, whose predecessor is not yet in dataBeans.
     */
    private HashMap<String, Integer> hashMapScore = new HashMap<>();
    /**
     * Record at dataIndex, set by perData; the update methods read its flags, such as the snore
     * display flag and short-sleep type.
     */
    private PerDayData.DataBean perDataBean;
    private Gson gson;

    /**
     * Diary contents of the shown record as text, filled by updateSleepDiary and cleared by
     * resetSleepDiary; editDiary converts them for the edit screen. environment holds a code that
     * updateSleepAddress maps to a place, and "0" is its reset value.
     */
    private String selectAfterItems = "";//用餐
    private String selectBeforeItems = "";//异常
    private String remark = "";//备注
    private String environment = "0";//环境

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_record_day;
    }

    /**
     * Detects flings on the views passed to setTouch and reports them to onFling below.
     */
    private GestureDetector mDetector;

    /**
     * Set-up runs in a fixed order: strings and age are read first, changeDate fills the fields
     * the title prints, the helper views and player are built before initView uses them, and only
     * then is the first request sent. The response is handled later in parsePerData on the UI
     * thread.
     */
    @Override
    protected void initEvents(View rootView) {
        mRootView = rootView;
        // Paired with the unregister in onDestroyView; EventBus rejects a second registration of
        // the same subscriber, so the two calls must stay balanced if the view is recreated.
        EventBus.getDefault().register(this);
        gson = new Gson();
        mStrYear = getString(R.string.year);
        mStrMonth = getString(R.string.month);
        mStrDay = getString(R.string.day);
        simulateData = getString(R.string.simulate_data);
        age = AppContext.getInstance().getAge();
        // Must precede updateTitle, which prints year, month and day while no record is loaded.
        changeDate(0);
        updateTitle();
        initUiView();
        initMediaPlayer();
        // Index 0 is the first record and nothing lies to its right, so the right arrow starts
        // hidden; updateArrow takes over once data arrives.
        ivRight.setVisibility(View.INVISIBLE);
        // Today's date, reused by TYPE_ALL page requests from move2LeftOrRight until
        // onUpdateRecordState refreshes it.
        currentTime = TimeUtils.getCurrentTimeInString(TimeUtils.DATE_FORMAT_DATE);
        initView();
        initTouch();
        LogUtil.i(TAG, "type " + type);
        // One request is sent, chosen by type. TYPE_DAY asks for page 1 with page size 0 over the
        // single day dateCurrent; TYPE_ONE fetches one report by sleepId. All three responses go
        // through parsePerData.
        if (type == TYPE_ALL) {
            getDaySleepData(currentTime, dataVersion, pageIndex, pageSize);
        } else if (type == TYPE_DAY) {
            getPerDaySleepData(dateCurrent, dateCurrent, dataVersion, 1, 0);
        } else if (type == TYPE_ONE) {
            getPerDaySleepData(sleepId, dataVersion);
        }
    }

    /**
     * Routes touches on the summary area, the scroll view, every chart, the temperature grid and
     * the remind layout to one GestureDetector, so a horizontal fling on any of them pages between
     * records.
     */
    private void initTouch() {
        mDetector = new GestureDetector(getActivity(), this);
        setTouch(circleLayout);
        setTouch(scrollViewLayout);
        setTouch(sleepColumnChart);
        setTouch(tempShadowLineChat);
        setTouch(bgNoiseChat);
        setTouch(tempGridView);
        setTouch(heartRateLineChat);
        setTouch(bloodLineChat);
        setTouch(positionPosColumnChart);
        setTouch(bodyMoveColumnChart);
        setTouch(snoreLineChat);
        setTouch(sleepRemindLayout);
    }

    /**
     * The listener returns the detector's result, which is false for most events, so the view's
     * own touch and click handling still runs for them.
     */
    private void setTouch(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * Builds the helper views once around the bound widgets; the update methods reuse them for
     * each record. Viewing a member's data hides the diary edit button here as well as in
     * initView.
     */
    private void initUiView() {
        circleLayout.setVisibility(View.VISIBLE);

        guideView = new GuideView(mActivity, mRootView, viewPager);

        tempView = new TempView(mActivity, tempShadowLineChat, tempGridView);

        heartRateView = new HeartRateView(mActivity, heartRateLineChat, tvHeartRateSleepMax, tvHeartRateSleepMin, tvHeartRateSleepAvg
                , tvHeartRateREMMax, tvHeartRateREMMin, tvHeartRateREMAvg, tvHeartRateNREMMax, tvHeartRateNREMMin, tvHeartRateNREMAvg
                , heartRateMindTv);

        spo2View = new Spo2View(mActivity, bloodLineChat, tvAvgAwakeSp02, tvSleepSp02, tvAvgSleepSp02, tvBloodOxygenReduction
                , bloodRemUpTv, bloodRemNoUpTv, bloodNRemUpTv, bloodNRemNoUpTv, bloodMindTv);

        positionView = new PositionView(mActivity, positionPosColumnChart, frontStateRecordTv, backStateRecordTv, leftStateRecordTv, rightStateRecordTv
                , frontStateSleepTv, backStateSleepTv, leftStateSleepTv, rightStateSleepTv, standUpTimesTv, rightStandUpTimesTv);

        moveView = new MoveView(mActivity, bodyMoveColumnChart);

        diaryView = new DiaryView(mActivity, sleepBeforeLayout, sleepAfterStateIv, sleepAfterStateTv, remarkTv, diaryGridView);

        bgNoiseView = new BgNoiseView(bgNoiseChat, allNightTv, allMaxTv, allAvgTv, beforeMaxTv
                , beforeAvgTv, afterMaxTv, afterAvgTv);
        if (memberId != -1) {
            editRl.setVisibility(View.INVISIBLE);
        }
    }

    private MediaPlayer mMediaPlayer;

    private String currentTime;
    /**
     * Creates the single MediaPlayer shared by the snore and dream clip lists. When a clip ends,
     * the completion listener stops the play animation on whichever row started it and clears both
     * holders, so no finished row keeps animating.
     */
    private void initMediaPlayer() {
        AudioManager audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        int musicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, musicVolume, 0);
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                AnimUtils.stopPlayAnim(mDaydreamViewHolder);
                AnimUtils.stopPlayAnim(mSnoreViewHolder);
                mDaydreamViewHolder = null;
                mSnoreViewHolder = null;
            }
        });
    }

    /**
     * Fills the text parts of the report for the current record. The guard matters because every
     * update method here reads beans that perData set from dataBeans. The title is refreshed
     * either way, and getSleepDiary starts a request whose result arrives later.
     */
    private void updateDayDraw() {
        if (dataBeans != null && dataBeans.size() > 0) {
            updateScore();
            updateSleep();
            updateTemp();
            updateHeartRate();
            updateBlood();
            updateBody();
            updateMove();
            updateSnoreData();
            updateBgNoiseData();
            getSleepDiary();
            updateRemind();
        }
        updateTitle();
    }

    /**
     * Runs after chart data has been parsed. With snore display enabled, a missing, empty or
     * all-zero snore series shows the no-snore text and collapses the snore details with a down
     * arrow; one non-zero point hides the text instead.
     */
    private void specialOpSnoreView() {
        // Parsing callbacks can arrive after the fragment is detached, when getString would throw.
        if (!isAdded())
            return;
        if (perDataBean.getShowSnoreFlag() == 1) {
            if (snoreDatas != null && snoreDatas.size() > 0) {
                boolean isMindVisible = true;
                for (int i = 0; i < snoreDatas.size(); i++) {
                    if (snoreDatas.get(i).getData() != 0) {
                        isMindVisible = false;
                        break;
                    }
                }

                if (isMindVisible) {
                    showSnoreMindTv(true);
                    snoreLayout.setVisibility(View.GONE);
                    snoreIv.setBackgroundResource(R.mipmap.down_arrow);
                } else {
                    showSnoreMindTv(false);
                }

            } else {
                showSnoreMindTv(true);
                snoreLayout.setVisibility(View.GONE);
                snoreIv.setBackgroundResource(R.mipmap.down_arrow);
            }
        }

        //体动个数
        int count = 0;
        // The move summary shows the largest type value among the move points, not the number of
        // points: types 0, 2, 5 and 3 give 5. A null list leaves it at 0.
        if (moveDatas != null) {
            for (PosModel posModel : moveDatas) {
                if (posModel.getType() > count) {
                    count = posModel.getType();
                }
            }
        }
        tvMoveValue.setText(String.format(Locale.getDefault(),
                getString(R.string.unit_move), count));
    }

    /**
     * INVISIBLE rather than GONE keeps the text's space in the layout.
     */
    private void showSnoreMindTv(boolean isShow) {
        snoreMindTv.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Start and end of the record formatted by TimeUtils.changeHMFormat in perData; passed as axis
     * labels to the charts and to the landscape models.
     */
    private String viewStartTime;
    private String viewEndTime;


    /**
     * With records, shows the start from TimeUtils.getTime and the end from changeMMDDHMSFormat
     * joined by " ~ ". Without, shows year, month and day from changeDate with localized suffixes,
     * then the weekday of the current day; weekName is indexed with DAY_OF_WEEK - 1 because
     * Calendar numbers days 1 (Sunday) to 7. The arrows are refreshed in both cases.
     */
    private void updateTitle() {
        if (dataBeans != null && dataBeans.size() > 0) {
            String str = TimeUtils.getTime(startTime) + " ~ "
                    + TimeUtils.changeMMDDHMSFormat(String.valueOf(endTime));
            tvDate.setText(str);
        } else {
            Calendar instance = Calendar.getInstance();
            int weekDay = instance.get(Calendar.DAY_OF_WEEK);
            String sleepDate = String.format("%d"
                            + "%s" + "%d" + "%s" + "%d" + "%s" + "%s" + "%s",
                    year, mStrYear, month,
                    mStrMonth, day, mStrDay, "  ", DateUtil.weekName[weekDay - 1]);

            tvDate.setText(sleepDate);
        }
        updateArrow();
    }

    /**
     * Shows the score with its rating label, then compares it with the previous night when one is
     * known. Example: score 82 against 75 gives a diff of 7, the up icon and score_up filled with
     * "7"; 70 against 75 gives -5, the down icon and score_down with "5"; equal scores hide the
     * icon.
     */
    private void updateScore() {
        rateTv.setText(ScoreUtils.checkScore(mActivity, sleepDataBean.getSleepScore()));
        ScoreUtils.updateScore(scoreTv, sleepDataBean.getSleepScore());
        ScoreUtils.checkLabel(mActivity, rateTv, sleepDataBean.getSleepScore());

        // -1 means no comparison: TYPE_ONE leaves it there, and both lookups return -1 when no
        // earlier score is known. In those cases the comparison row stays as the lookup left it,
        // hidden.
        int lastScore = -1;
        if (type == TYPE_DAY) {
            lastScore = getLastScoreDay();
        } else if (type == TYPE_ALL) {
            lastScore = getLastScore();
        }

        if (lastScore >= 0) {
            rlScoreCompare.setVisibility(View.VISIBLE);
            int scoreDiff = sleepDataBean.getSleepScore() - lastScore;
            boolean isUp = scoreDiff > 0;
            String scoreStr = "";
            buyOrScoreTv.setVisibility(View.VISIBLE);
            if (isUp) {
                ivScoreCompare.setVisibility(View.VISIBLE);
                ivScoreCompare.setImageResource(R.mipmap.icon_up);
                scoreStr = String.format(Locale.getDefault(),
                        getString(R.string.score_up), String.valueOf(scoreDiff));
            } else if (scoreDiff == 0) {
                ivScoreCompare.setVisibility(View.INVISIBLE);
                scoreStr = getString(R.string.score_same);
            } else {
                ivScoreCompare.setVisibility(View.VISIBLE);
                ivScoreCompare.setImageResource(R.mipmap.icon_down);
                scoreStr = String.format(Locale.getDefault(),
                        getString(R.string.score_down), String.valueOf(-scoreDiff));
            }

            // A non-zero exception type appends the abnormal-stop note in full-width parentheses
            // after the comparison text.
            if (exceptionType != 0) {
                scoreStr = scoreStr + "（" + getString(R.string.abnormal_stop) + "）";
            }

            buyOrScoreTv.setText(scoreStr);
        }
    }

    /**
     * For TYPE_ALL the previous night is the next entry in dataBeans. For the last loaded entry it
     * falls back to the score that getDayLast cached under that entry's sleepId, and returns -1
     * until that request has answered. The comparison row is hidden first, and updateScore shows
     * it again only for a score of 0 or more.
     */
    private int getLastScore() {
        rlScoreCompare.setVisibility(View.INVISIBLE);
        int lastScore = -1;
        if (dataIndex + 1 < dataBeans.size()) {
            lastScore = dataBeans.get(dataIndex + 1).getSleep_data().getSleepScore();
        } else if (dataIndex < dataBeans.size()) {
            String id = dataBeans.get(dataIndex).getSleepId();
            if (hashMapScore.containsKey(id)) {
                lastScore = hashMapScore.get(id);
            }
        }

        return lastScore;
    }

    /**
     * Same lookup as getLastScore without the cached fallback, because TYPE_DAY loads its whole
     * range at once and sends no getDayLast request.
     */
    private int getLastScoreDay() {
        rlScoreCompare.setVisibility(View.INVISIBLE);
        int lastScore = -1;
        // TYPE_DAY compares with the record at dataIndex + 1, the older one in the newest-first
        // list, so the oldest record shows no comparison.
        if (dataIndex + 1 < dataBeans.size()) {
            lastScore = dataBeans.get(dataIndex + 1).getSleep_data().getSleepScore();
        }
        return lastScore;
    }

    /**
     * Integer minutes of the record: 28,800,000 ms (eight hours) gives 28,800 s and then 480
     * minutes; remainders below one minute are dropped.
     */
    private int getMinuteCount() {
        return (int) (intervalTime / 1000 / 60);
    }

    /**
     * Colours a level label from an index: 0 is cyan with the accent colour, -100 gray, 1 or -1
     * orange, and any other value red.
     */
    private void updateLabel(TextView textView, int index) {
        // ContextCompat.getColor needs a context, which is gone once the fragment is detached.
        if (getActivity() == null) {
            return;
        }
        if (index == 0) {
            textView.setBackgroundResource(R.drawable.shape_stroke_cyan);
            textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        } else if (index == -100) {
            textView.setBackgroundResource(R.drawable.shape_stroke_gray);
            textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_gray));
        } else if (index == 1 || index == -1) {
            textView.setBackgroundResource(R.drawable.shape_stroke_orange);
            textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_orange));
        } else {
            textView.setBackgroundResource(R.drawable.shape_stroke_red);
            textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_red));
        }
    }

    /**
     * Sets the sleep chart's time axis and minute count, the total sleep time through
     * TimeUtils.isOver60Minutes, and the level label coloured by the record's total-sleep index.
     */
    private void updateSleep() {
        sleepColumnChart.setTime(viewStartTime, viewEndTime, getMinuteCount());

        //添加单位
        tvSleepValue.setText(TimeUtils.isOver60Minutes(sleepDataBean.getTotalSleepTimes()));

        //设置文字
        tvSleepResult.setText(indexDataBean.getTotalSleepTimesLevel());
        updateLabel(tvSleepResult, indexDataBean.getTotalSleepIndex());
    }

    /**
     * Sets the temperature chart texts, then the maximum rounded half up to one decimal: 36.75
     * becomes 36.8 and 36.74 becomes 36.7.
     */
    private void updateTemp() {
        tempView.updateTempText(viewStartTime, viewEndTime, tempDataBean, getMinuteCount());

        float temp = new BigDecimal(tempDataBean.getMaxValue()).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

        String str = getString(R.string.max) + " " + temp + getString(R.string.unit_temp);
        tvTempValue.setText(str);

        //设置文字
        tvTempResult.setText(indexDataBean.getEwTips());
        updateLabel(tvTempResult, indexDataBean.getEwIndex());
    }

    /**
     * Shows "--" for a sleep average of 0 or less, so a missing value never appears as a number.
     */
    private void updateHeartRate() {
        heartRateView.updateHeartRate(viewStartTime, viewEndTime, getMinuteCount(), heartDataBean);
        String value = "--";
        if (heartDataBean.getSleepAvgValue() > 0) {
            value = String.valueOf(heartDataBean.getSleepAvgValue());
        }
        tvHeartValue.setText(value + getString(R.string.unit_bpm));

        //设置文字
        tvHeartResult.setText(indexDataBean.getBpmMinZB());
        updateLabel(tvHeartResult, indexDataBean.getBpmType());
    }

    /**
     * Fills the blood-oxygen texts and chart through spo2View, then the headline minimum and the
     * level label.
     */
    private void updateBlood() {
        int totalMinute = getMinuteCount();
        spo2View.updateBlood(viewStartTime, viewEndTime, totalMinute, spo2DataBean);


        // For raw data the chart's point count is minutes × 2 × copyAverage; copyAverage still
        // holds the value from the last getDataFromFile run, 1 before any. Example: 480 minutes
        // and copyAverage 10 give 9,600.
        if (spo2DataBean.isHasRaw()) {
            bloodLineChat.drawPoint = totalMinute * 2 * copyAverage;
        }

        //添加单位
        String value = "--";
        // Only values from 1 to 100 are shown; anything else shows "--".
        if (spo2DataBean.getSleepMinSpo2() > 0 && spo2DataBean.getSleepMinSpo2() <= 100) {
            value = String.valueOf(spo2DataBean.getSleepMinSpo2());
        }
        tvSpo2Value.setText(value + getString(R.string.unit_spo2));

        //设置文字
        tvSpo2Result.setText(indexDataBean.getXyStr());
        updateLabel(tvSpo2Result, indexDataBean.getSpo2Index());
    }

    /**
     * Passes the position data to positionView and shows the turn-over count through the
     * unit_position format.
     */
    private void updateBody() {
        positionView.updatePosition(viewStartTime, viewEndTime, getMinuteCount(), bodyDataBean);

        //添加单位
        tvPositionValue.setText(String.format(Locale.getDefault(),
                getString(R.string.unit_position), bodyDataBean.getSleepTurnOverCount()));

        //设置文字
        tvPositionResult.setText(indexDataBean.getBodyPostStr());
        updateLabel(tvPositionResult, indexDataBean.getBodyPostIndex());
    }

    /**
     * Only the chart and level label are set here; the move count text is set later by
     * specialOpSnoreView, once the move series is parsed.
     */
    private void updateMove() {
        moveView.updatePosition(viewStartTime, viewEndTime, getMinuteCount(), moveDataBean);

        //设置文字
        tvMoveResult.setText(indexDataBean.getBodyRankStr());
        updateLabel(tvMoveResult, indexDataBean.getBodyRankIndex());
    }

    /**
     * Starts from a gray "not found" label, then hides the snore section when the record's snore
     * display flag is 0.
     */
    private void updateSnoreData() {
        tvSnoreResult.setVisibility(View.VISIBLE);
        tvSnoreResult.setText(R.string.not_found);
        tvSnoreResult.setBackgroundResource(R.drawable.shape_stroke_gray);
        tvSnoreResult.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_gray));

        if (perDataBean.getShowSnoreFlag() == 0) {
            snoreView.setVisibility(View.GONE);
        } else {
            // With the flag set, the section is visible only when AppContext.isEs() is true.
            snoreView.setVisibility(AppContext.getInstance().isEs() ? View.VISIBLE : View.GONE);
            snoreLineChat.setTime(viewStartTime, viewEndTime, getMinuteCount());

            if (snoreDataBean != null) {
                snoreTimesTv.setText(snoreDataBean.getSnoreCount() + getString(R.string.unit_count));

                // Under 60 seconds the total is shown in seconds, otherwise in whole minutes by
                // integer division: 59 gives "59s", 150 gives "2min".
                totalDurationTv.setText(snoreDataBean.getSnoreTotalTime() < 60 ?
                        snoreDataBean.getSnoreTotalTime() + "s" : snoreDataBean.getSnoreTotalTime() / 60 + "min");
                maxDecibelTv.setText(snoreDataBean.getMaxDb() + "dB");
                frequencyTv.setText(snoreDataBean.getFrequency()
                        + getString(R.string.unit_bpm));

                tvSnoreValue.setText(snoreDataBean.getSnoreCount() + getString(R.string.unit_count));

                // When the index data reports snoring, the label gets its text but is made
                // INVISIBLE, keeping its space.
                if (indexDataBean.getHas_snore_flag() == 1) {
                    tvSnoreResult.setVisibility(View.INVISIBLE);
                    tvSnoreResult.setText(indexDataBean.getHas_snore_str());
                }
            } else {
                resetSnoreData();
            }
        }
    }


    /**
     * Shows the dream clip section only when the record's snore display flag is set, the same flag
     * that gates the snore section.
     */
    private void updateDreamData() {
        if (perDataBean.getShowSnoreFlag() == 0) {
            rlDaydreamVoice.setVisibility(View.GONE);
        } else {
            rlDaydreamVoice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dashes in the four snore detail texts, used when the record has no snore bean and by
     * resetAllView.
     */
    private void resetSnoreData() {
        snoreTimesTv.setText("-");
        totalDurationTv.setText("-");
        maxDecibelTv.setText("-");
        frequencyTv.setText("-");
    }

    /**
     * Keeps the background-noise section hidden for each record drawn.
     */
    private void updateBgNoiseData() {
        bgNoiseLayout.setVisibility(View.GONE);
    }

    /**
     * With snore display enabled, the no-background-noise text is shown only when that series is
     * null or empty; this runs only from getDataFromFile.
     */
    private void specialBgNoiseView() {
        if (perDataBean.getShowSnoreFlag() == 1) {
            if (bgNoiseDatas != null && bgNoiseDatas.size() > 0) {
                bgNoiseTv.setVisibility(View.INVISIBLE);
            } else {
                bgNoiseTv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The remind text depends on score, exception type, short-sleep type and the offline flag of
     * the shown record.
     */
    private void updateRemind() {
        String remindText = RemindTextUtils.getRemindText(getActivity(), sleepDataBean.getSleepScore(), exceptionType, perDataBean.getShortSleepType(), isOffDate);
        this.remindText.setText(remindText);
    }

    /**
     * Posted to the UI thread so callers on any thread can use it; resetAllView passes true to
     * show the five placeholder texts, updatePerView passes false to hide them.
     */
    private void setMindState(final boolean isVisible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sleepMindTv.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
                tempMindTv.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
                heartMindTv.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
                spo2MindTv.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
                posMindTv.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Matches the register call in initEvents.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on each updatePerView and resetAllView. It rebuilds the snore clip list from the
     * current snoreDataBean, which resetAllView nulls first so the list empties. The diary and
     * report link show only when records exist; the edit button is hidden for simulated data and
     * for a member's data.
     */
    private void initView() {
        initVoiceSnoreListView();

        if (dataBeans != null && dataBeans.size() > 0) {
            sleepDiaryLayout.setVisibility(View.VISIBLE);
            tvViewReport.setVisibility(View.VISIBLE);
        } else {
            scoreTv.setText("--");
            sleepDiaryLayout.setVisibility(View.GONE);
            tvViewReport.setVisibility(View.GONE);
        }

        if (isSimulateData) {
            editRl.setVisibility(View.INVISIBLE);
            tvTemplate.setVisibility(View.VISIBLE);
        } else {
            if (memberId != -1) {
                editRl.setVisibility(View.INVISIBLE);
            } else {
                editRl.setVisibility(View.VISIBLE);
            }
            tvTemplate.setVisibility(View.INVISIBLE);
        }
    }

    //鼾声
    private void getSnoreData() {
        // The clip list comes from VoiceDataUtils, built from snoreDataBean, which may be null
        // after resetAllView.
        voiceSnoreDatas = new ArrayList<VoiceListItemData>();
        voiceSnoreDatas = VoiceDataUtils.getVoiceSnoreTestData(snoreDataBean);
    }

    /**
     * Clip lists behind the two ListViews. The adapters are built on these lists, and the delete
     * callbacks remove by position before rebuilding the adapter from the same list.
     */
    private List<VoiceListItemData> voiceSnoreDatas;
    private List<VoiceListItemData> voiceDaydreamDatas;

    /**
     * An empty list gets an empty adapter and the section is hidden; otherwise the section is
     * shown with tap-to-play and long-press-to-delete handlers.
     */
    private void updateSnoreView() {
        if (voiceSnoreDatas.size() < 1) {
            VoiceListAdapter voiceAdapter = new VoiceListAdapter(mActivity, voiceSnoreDatas);
            lvSnoreRecordVoice.setAdapter(voiceAdapter);
            Utils.setListViewHeightBasedOnChildren(lvSnoreRecordVoice);
            rlVoiceSnore.setVisibility(View.GONE);
        } else {
            rlVoiceSnore.setVisibility(View.VISIBLE);
            VoiceListAdapter voiceAdapter = new VoiceListAdapter(mActivity, voiceSnoreDatas);
            voiceAdapter.setOnViewItemClickListener(new VoiceListAdapter.OnViewItemClickListener() {
                @Override
                public void onVoiceViewClick(VoiceListAdapter.ViewHolder vh, int position) {
                    Log.e(TAG, "onVoiceViewClick");
                    // A tap while any clip plays only pauses, whichever row was tapped; the next
                    // tap plays the tapped clip from its start, because playVoiceAssets resets the
                    // player.
                    if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                        AnimUtils.stopPlayAnim(mDaydreamViewHolder);
                        AnimUtils.stopPlayAnim(mSnoreViewHolder);
                        mMediaPlayer.pause();
                    } else {
                        AnimUtils.startPlayAnim(vh);
                        // The tapped holder is remembered and the dream holder cleared, so pause,
                        // completion and stop end the right row's animation.
                        mSnoreViewHolder = vh;
                        mDaydreamViewHolder = null;
                        VoiceListItemData dbean = voiceSnoreDatas.get(position);
                        playVoiceAssets(dbean);
                    }
                }
            });

            voiceAdapter.setOnViewItemLongClickListener(new VoiceListAdapter.OnViewItemLongClickListener() {
                @Override
                public void onVoiceViewLongClick(VoiceListAdapter.ViewHolder vh, int position) {
                    deleteSnoreOrDream(true, position);
                }
            });
            lvSnoreRecordVoice.setAdapter(voiceAdapter);
            Utils.setListViewHeightBasedOnChildren(lvSnoreRecordVoice);
        }
    }

    /**
     * The confirm dialog can't be dismissed by tapping outside it. position is captured at
     * long-press time and used when the user confirms, and again in the removal callback.
     */
    private void deleteSnoreOrDream(final boolean isSnore, final int position) {
        new YesNoDialog.Builder(getActivity())
                .setOutsideCancelable(false)
                .setResourceId(R.mipmap.delete_record)
                .setStrMessage(getString(isSnore ? R.string.delete_snore : R.string.delete_dream))
                .setIsNeedCallback(true).setCallBack(new YesNoDialog.CallBack() {
                    @Override
                    public void positiveCallBack() {
                        if (isSnore) {
                            removeSnoreHttp(position);
                        } else {
                            removeDreamHttp(position);
                        }
                    }
                }).show();
    }

    /**
     * Sends the delete request for the clip's file name under the current sleepId. On success the
     * item is removed from voiceSnoreDatas and the list is rebuilt on the UI thread; either way a
     * toast reports the result.
     */
    private void removeSnoreHttp(final int position) {
        String fileName = voiceSnoreDatas.get(position).getFileName();
        RemoveSnoreDreamUtils.removeSnoreHttp(sleepId, fileName, new RemoveSnoreDreamUtils.RemoveCallBack() {
            @Override
            public void ResultCallBack(boolean isSuccess) {
                if (isSuccess) {
                    toast(true);
                    voiceSnoreDatas.remove(position);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateSnoreView();
                        }
                    });
                } else {
                    toast(false);
                }
            }
        });
    }

    /**
     * Same flow as removeSnoreHttp for the dream list.
     */
    private void removeDreamHttp(final int position) {
        String fileName = voiceDaydreamDatas.get(position).getFileName();
        RemoveSnoreDreamUtils.removeDreamHttp(sleepId, fileName, new RemoveSnoreDreamUtils.RemoveCallBack() {
            @Override
            public void ResultCallBack(boolean isSuccess) {
                if (isSuccess) {
                    toast(true);
                    voiceDaydreamDatas.remove(position);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateDreamView();
                        }
                    });
                } else {
                    toast(false);
                }
            }
        });
    }

    /**
     * Posted to the UI thread because the removal callbacks call it from theirs.
     */
    private void toast(final boolean isOK) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(getActivity(),
                        isOK ? getString(R.string.delete_ok) : getString(R.string.delete_fail));
            }
        });
    }

    /**
     * Called from initView and again after the snore audio download finishes, so the list is
     * rebuilt once the files exist.
     */
    private void initVoiceSnoreListView() {
        getSnoreData();
        updateSnoreView();
    }

    //做梦
    private DreamDataBean dreamDataBean;

    /**
     * The clip list comes from VoiceDataUtils, built from dreamDataBean.
     */
    private void getDreamData() {
        voiceDaydreamDatas = new ArrayList<VoiceListItemData>();
        voiceDaydreamDatas = VoiceDataUtils.getVoiceDayDreamData(dreamDataBean);
    }

    /**
     * Rows whose play animation is running; the tap handlers set one and clear the other, so at
     * most one is non-null after a tap.
     */
    private VoiceListAdapter.ViewHolder mDaydreamViewHolder;
    private VoiceListAdapter.ViewHolder mSnoreViewHolder;

    /**
     * Both branches set the count text by replacing the "{*}" placeholder with the dream count, or
     * 0 without a dream bean; only the non-empty branch adds play and delete handlers.
     */
    private void updateDreamView() {

        if (voiceDaydreamDatas.size() < 1) {
            VoiceListAdapter voiceAdapter = new VoiceListAdapter(mActivity, voiceDaydreamDatas);
            lvDaydreamVoice.setAdapter(voiceAdapter);
            Utils.setListViewHeightBasedOnChildren(lvDaydreamVoice);
            voiceAdapter.notifyDataSetChanged();
            String text = getString(R.string.daydream_record_voice_note)
                    .replace("{*}", String.valueOf(dreamDataBean != null ?
                            dreamDataBean.getDreamCount() : 0));
            tvDaydreamCount.setText(text);

        } else {
            VoiceListAdapter voiceAdapter = new VoiceListAdapter(mActivity, voiceDaydreamDatas);
            voiceAdapter.setOnViewItemClickListener(new VoiceListAdapter.OnViewItemClickListener() {
                @Override
                public void onVoiceViewClick(VoiceListAdapter.ViewHolder vh, int position) {
                    if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                        AnimUtils.stopPlayAnim(mDaydreamViewHolder);
                        AnimUtils.stopPlayAnim(mSnoreViewHolder);
                        mMediaPlayer.pause();
                    } else {
                        AnimUtils.startPlayAnim(vh);
                        mDaydreamViewHolder = vh;
                        mSnoreViewHolder = null;
                        VoiceListItemData dbean = voiceDaydreamDatas.get(position);
                        playVoiceAssets(dbean);
                    }
                }
            });
            voiceAdapter.setOnViewItemLongClickListener(new VoiceListAdapter.OnViewItemLongClickListener() {
                @Override
                public void onVoiceViewLongClick(VoiceListAdapter.ViewHolder vh, int position) {
                    deleteSnoreOrDream(false, position);
                }
            });
            lvDaydreamVoice.setAdapter(voiceAdapter);
            Utils.setListViewHeightBasedOnChildren(lvDaydreamVoice);
            String text = getString(R.string.daydream_record_voice_note)
                    .replace("{*}", String.valueOf(dreamDataBean != null ?
                            dreamDataBean.getDreamCount() : 0));
            tvDaydreamCount.setText(text);
        }
    }

    /**
     * Builds the dream clip list from dreamDataBean and shows it.
     */
    private void initVoiceDaydreamListView() {
        getDreamData();
        updateDreamView();
    }


    /**
     * A null item or empty file path plays nothing.
     */
    private void playVoiceAssets(VoiceListItemData vb) {
        if (vb == null || vb.getFilePath().equals("")) {
            return;
        }

        // Releases the app's other players first, so the clip isn't heard over them.
        SleepTrainAudioPlayerCenter.getCenter().releasePlayer();
        PlayerUtils.stopMusic();

        try {
            // reset returns the reused MediaPlayer to its idle state, the only state in which
            // setDataSource is allowed; prepare then loads the file synchronously before start.
            mMediaPlayer.reset();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setDataSource(vb.getFilePath());
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private Calendar mCalendar;

    /**
     * Stores today's year, one-based month and day-of-month plus offset in the fields updateTitle
     * prints; initEvents passes 0.
     */
    private void changeDate(int offset) {
        mCalendar = Calendar.getInstance();
        year = mCalendar.get(Calendar.YEAR);
        month = mCalendar.get(Calendar.MONTH) + 1;
        day = mCalendar.get(Calendar.DAY_OF_MONTH) + offset;
        mCalendar.set(year, month, day);
    }

    /**
     * Asks for diaries in the date range of the shown record, page 1 with size 0, from the family
     * endpoint when viewing a member. A failure clears the diary section; a response is parsed on
     * the UI thread.
     */
    private void getSleepDiary() {
        if (memberId != -1) {
            OkhttpUtils.getFamilySleepDiary(memberId, TimeUtils.getTime(startTime, TimeUtils.DATE_FORMAT_DATE), TimeUtils.getTime(endTime, TimeUtils.DATE_FORMAT_DATE), 1, 0, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resetSleepDiary();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read on the callback thread; only parsing and view changes are
                    // posted to the UI thread.
                    final String strResults = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            parseSleepDiaryResultsData(strResults);
                        }
                    });
                }
            });
        } else {
            OkhttpUtils.getSleepDiary(TimeUtils.getTime(startTime, TimeUtils.DATE_FORMAT_DATE), TimeUtils.getTime(endTime, TimeUtils.DATE_FORMAT_DATE), 1, 0, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resetSleepDiary();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String strResults = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            parseSleepDiaryResultsData(strResults);
                        }
                    });
                }
            });
        }
    }

    /**
     * A non-zero code, an empty list or no entry for the shown sleepId all clear the diary
     * section.
     */
    private void parseSleepDiaryResultsData(String result) {
        LogUtil.d(TAG, "parseSleepDiary " + result);
        SleepDiaryResultsData resultsData = gson.fromJson(result, SleepDiaryResultsData.class);
        if (resultsData.getCode() == 0) {
            List<SleepDiaryResultsData.DataBean> data = resultsData.getData();
            if (data != null && data.size() > 0) {
                boolean findId = false;
                for (int i = 0; i < data.size(); i++) {
                    SleepDiaryResultsData.DataBean dataBean = data.get(i);
                    // The query covers a whole date range, so it can return diaries of other
                    // records; only the one matching the shown sleepId is used.
                    if (sleepId != null && sleepId.equals(dataBean.getSleepId())) {
                        findId = true;
                        updateSleepDiary(dataBean);
                        break;
                    }
                }

                if (!findId) {
                    resetSleepDiary();
                }
            } else {
                resetSleepDiary();
            }
        } else {
            resetSleepDiary();
        }
    }

    /**
     * Clears the four cached values that editDiary passes on, so a record without a diary opens an
     * empty edit form, then shows the no-diary text.
     */
    private void resetSleepDiary() {
        selectAfterItems = "";
        selectBeforeItems = "";
        remark = "";
        environment = "0";

        diaryView.resetSleepDiary();

        hasDairyLayout.setVisibility(View.GONE);
        noDiaryTv.setVisibility(View.VISIBLE);
    }

    /**
     * Each part (after-sleep state, before-sleep items, place, remark) is shown only when its
     * helper reports content; with no part to show, the whole section falls back to
     * resetSleepDiary.
     */
    private void updateSleepDiary(SleepDiaryResultsData.DataBean dataBean) {
        boolean hasShowAfter = false;
        selectAfterItems = dataBean.getSelectAfterItems();

        hasShowAfter = diaryView.updateSleepDiaryAfterView(selectAfterItems);
        llSleepAfter.setVisibility(hasShowAfter ? View.VISIBLE : View.GONE);

        boolean hasShowBefore = false;
        selectBeforeItems = dataBean.getSelectBeforeItems();
        hasShowBefore = diaryView.updateSleepDiaryGridView(selectBeforeItems);
        sleepBeforeLayout.setVisibility(hasShowBefore ? View.VISIBLE : View.GONE);

        boolean hasShowAddress = false;
        environment = dataBean.getEnvironment();
        hasShowAddress = updateSleepAddress(environment);
        sleepAddress.setVisibility(hasShowAddress ? View.VISIBLE : View.GONE);

        boolean hasShowRemark = false;
        remark = dataBean.getRemark();
        hasShowRemark = diaryView.updateSleepDiaryRemarkView(remark);
        llRemark.setVisibility(hasShowRemark ? View.VISIBLE : View.GONE);

        LogUtil.d(TAG, "updateSleepDiary " + hasShowAfter + " " + hasShowBefore + " " + hasShowRemark + " " + hasShowAddress);
        if (hasShowAfter || hasShowBefore || hasShowRemark || hasShowAddress) {
            hasDairyLayout.setVisibility(View.VISIBLE);
            noDiaryTv.setVisibility(View.GONE);
        } else {
            resetSleepDiary();
        }
    }

    /**
     * Codes "1", "2" and "3" set the home, air and hotel icon and text and return true; any other
     * code returns false and leaves the views as they were.
     */
    private boolean updateSleepAddress(String address) {
        switch (address) {
            default:
                return false;
            case "1":
                ivSleepAddress.setImageResource(R.drawable.address_home_select);
                tvSleepAddress.setText(R.string.address_home);
                break;
            case "2":
                ivSleepAddress.setImageResource(R.drawable.address_air_select);
                tvSleepAddress.setText(R.string.address_air);
                break;
            case "3":
                ivSleepAddress.setImageResource(R.drawable.address_hotel_select);
                tvSleepAddress.setText(R.string.address_hotel);
                break;
        }
        return true;
    }

    /**
     * Sends the edited diary for the current sleepId. On code 0 the diary is fetched again so the
     * view shows what the server stored; the progress indicator is hidden on both success and
     * failure.
     */
    private void uploadSleepLogs(String afters, String befores, String remarks, String address) {
        showProgress(true);
        OkhttpUtils.uploadSleepLogs(sleepId, afters, befores, remarks, address, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showProgress(false);
                LogUtil.e(TAG, " uploadSleepLogs onFailure =  " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strResults = response.body().string();
                LogUtil.e(TAG, " uploadSleepLogs onResponse =  " + strResults);
                UploadLogsResultsData resultsData = new Gson().fromJson(strResults, UploadLogsResultsData.class);
                if (resultsData.getCode() == 0) {
                    getSleepDiary();
                }
                showProgress(false);
            }
        });
    }

    /**
     * Opens the web report for one section. wType is the section number placed in the URL with the
     * sleepId; member name and avatar are added only when viewing a member.
     */
    private void startWeb(String title, int wType) {
        Intent intent = new Intent(getActivity(), SleepReportActivity.class);
        intent.putExtra("module", title);
        intent.putExtra("url", Constants.URL_HTML_DAY + "?type=" + wType + "&sleepId=" + sleepId);
        intent.putExtra("time", TimeUtils.getTime(startTime) + " ~ " + TimeUtils.getTime(endTime));
        intent.putExtra("sleepId", sleepId);
        if (memberId != -1) {
            intent.putExtra("memberName", memberName);
            intent.putExtra("memberAvatar", memberAvatar);
        }
        IntentUtil.startActivity(getActivity(), intent);
    }

    /**
     * How many times getDataFromFile repeats each BMP value for raw blood-oxygen data; read by
     * updateBlood and passed to the blood-oxygen landscape screen. Starts at 1.
     */
    private int copyAverage = 1;

    /**
     * Handles every view listed in the ButterKnife annotation; ids not matched below fall through
     * to the empty default.
     */
    @Override
    @OnClick({R.id.tvTempDetail, R.id.tvHeartDetail, R.id.ivRight, R.id.tvSpo2Detail,
            R.id.tvSnoreDetail, R.id.tvSleepDetail, R.id.bodyMoveColumnChart,
            R.id.tvMoveDetail, R.id.tvPositionDetail, R.id.scoreTv,
            R.id.editRl, R.id.sleepIv, R.id.ivLeft, R.id.tempShadowLineChat,
            R.id.heartRateIv, R.id.heartRateLineChat, R.id.bloodIv,
            R.id.bloodLineChat, R.id.tempIv, R.id.positionPosColumnChart,
            R.id.sleepColumnChart, R.id.positionIv, R.id.snoreIv, R.id.snoreLineChat,
            R.id.bgNoiseIv, R.id.bgNoiseChat, R.id.tvViewReport,
            R.id.remindText})
    public void onClick(View view) {
        switch (view.getId()) {
            // The left arrow moves to a higher index, an older entry; the right arrow moves back
            // toward index 0.
            case R.id.ivLeft://向左的箭头
                move2LeftOrRight(true);
                break;
            case R.id.ivRight://向右的箭头
                move2LeftOrRight(false);
                break;
            // With records the score opens the full report; with none it opens device connection,
            // and only when no device is connected.
            case R.id.scoreTv:
                if (listNotNull(dataBeans)) {
                    startSleepReport();
                } else if (AndroidBle.getInstance().getConnectedDevice() == null){
                    IntentUtil.startActivity(mActivity, ConnectDeviceActivity.class);
                }
                break;
            // Chart taps open a landscape screen with the same series and axis labels, passed as a
            // Serializable model; they do nothing while that series is empty.
            case R.id.sleepColumnChart:
                if (listNotNull(sleepSate)) {
                    SleepModel model = new SleepModel(viewStartTime,
                            viewEndTime, getMinuteCount(), sleepSate, noiseData);
                    startActivity(SleepDataLandActivity.class, model);
                }
                break;
            case R.id.tempShadowLineChat:
                if (listNotNull(tempDrawDatas)) {
                    startActivity(TempDataLandActivity.class, new TempModel(viewStartTime,
                            viewEndTime, getMinuteCount(), tempDrawDatas));
                }
                break;
            case R.id.heartRateLineChat:
                if (listNotNull(heartDatas)) {
                    HeartSpoModel hm = new HeartSpoModel(0
                            , viewStartTime,
                            viewEndTime, getMinuteCount(), heartDatas, heartBMPData);
                    startActivity(HeartSpoDataLandActivity.class, hm);
                }
                break;
            case R.id.bloodLineChat:
                if (listNotNull(spo2Datas)) {
                    // The first argument is 0 for the heart-rate tap and 1 for this one;
                    // copyAverage is passed along with the repeated BMP list.
                    HeartSpoModel hm = new HeartSpoModel(1,
                            viewStartTime,
                            viewEndTime, getMinuteCount(), spo2Datas, spo2BMPData);
                    hm.setCopyAverage(copyAverage);
                    startActivity(HeartSpoDataLandActivity.class, hm);
                }
                break;
            case R.id.positionPosColumnChart:
                if (listNotNull(posDatas)) {
                    startActivity(PosDataLandActivity.class, new PosDrawModel(viewStartTime,
                            viewEndTime, getMinuteCount(), posDatas));
                }
                break;
            case R.id.bodyMoveColumnChart:
                if (listNotNull(moveDatas)) {
                    startActivity(MoveDataLandActivity.class, new PosDrawModel(viewStartTime,
                            viewEndTime, getMinuteCount(), moveDatas));
                }
                break;
            case R.id.snoreLineChat:
                if (listNotNull(snoreDatas)) {
                    startActivity(SnoreDataLandActivity.class, new SnoreModel(viewStartTime,
                            viewEndTime, getMinuteCount(), snoreDatas));
                }
                break;
            case R.id.bgNoiseChat:
                if (listNotNull(bgNoiseDatas)) {
                    startActivity(BgNoiseDataLandActivity.class, new BgNoiseModel(viewStartTime,
                            viewEndTime, getMinuteCount(), bgNoiseDatas));
                }
                break;
            // Each detail link opens startWeb with its section title and a fixed section number
            // placed in the URL.
            case R.id.tvTempDetail:
                startWeb(getString(R.string.temperature), 7);
                break;
            case R.id.tvHeartDetail:
                startWeb(getString(R.string.heart_rate), 2);
                break;
            case R.id.tvSpo2Detail:
                startWeb(getString(R.string.blood), 3);
                break;
            case R.id.tvSnoreDetail:
                startWeb(getString(R.string.snoring), 4);
                break;
            case R.id.tvSleepDetail:
                startWeb(getString(R.string.sleep), 1);
                break;
            case R.id.tvMoveDetail:
                startWeb(getString(R.string.body_move), 6);
                break;
            case R.id.tvPositionDetail:
                startWeb(getString(R.string.position), 5);
                break;
            case R.id.editRl:
                editDiary();
                break;
            // The arrow icons expand or collapse their detail sections through viewDisplayOrHide.
            case R.id.sleepIv:
                viewDisplayOrHide(llSleep, sleepIv);
                break;
            case R.id.tempIv:
                viewDisplayOrHide(tempGridView, tempIv);
                break;
            case R.id.heartRateIv:
                viewDisplayOrHide(heartRateLayout, heartRateIv);
                break;
            case R.id.bloodIv:
                viewDisplayOrHide(bloodLayout, bloodIv);
                break;
            case R.id.positionIv:
                viewDisplayOrHide(positionTableLayout, positionIv);
                break;
            case R.id.snoreIv:
                viewDisplayOrHide(snoreLayout, snoreIv);
                break;
            case R.id.bgNoiseIv:
                viewDisplayOrHide(bgNoiseCalLayout, bgNoiseIv);
                break;
            // Also logs a tracking event before opening the same report as the score tap.
            case R.id.tvViewReport:
                if (listNotNull(dataBeans)) {
                    LogTrace.onEvent("All_Reportinterpretation", "");
                    startSleepReport();
                }
                break;
            // The offline explanation dialog opens only for records flagged as offline, and has no
            // left button.
            case R.id.remindText:
                if (isOffDate) {
                    new ConfirmDialog.Builder(mActivity, getString(R.string.offline_popup)).setHasLeft(false)
                            .show();
                }
                break;
            default:
                break;
        }
    }




    /**
     * Opens the full report for the current sleepId; the score extra is the text currently in
     * scoreTv, so it can be "--". The user id extra is added only for a member's data.
     */
    private void startSleepReport() {
        Intent intent = new Intent(getActivity(), SleepReportActivity.class);
        intent.putExtra("url", Constants.URL_GET_GO_TO_SLEEP_REPORT + "?sleepId=" + sleepId);
        intent.putExtra("module", getString(R.string.share_report_read));
        intent.putExtra("isFromWeek", false);
        intent.putExtra("time", TimeUtils.getTime(startTime) + " ~ " + TimeUtils.getTime(endTime));
        intent.putExtra("sleepId", sleepId);
        intent.putExtra("score", scoreTv.getText());
        if (memberId != -1) {
            intent.putExtra("userId", memberId);
            intent.putExtra("memberName", memberName);
            intent.putExtra("memberAvatar", memberAvatar);
        }
        IntentUtil.startActivity(getActivity(), intent);
    }

    /**
     * True only for a non-null list with at least one item.
     */
    private boolean listNotNull(List<?> list) {
        return list != null && list.size() > 0;
    }

    /**
     * Toggles between GONE and VISIBLE with an up arrow when expanded; a view that is INVISIBLE
     * counts as shown and becomes GONE. The icon itself is always made visible.
     */
    private void viewDisplayOrHide(View view, ImageView imageView) {
        imageView.setVisibility(View.VISIBLE);
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(R.mipmap.up_arrow);
        } else {
            view.setVisibility(View.GONE);
            imageView.setBackgroundResource(R.mipmap.down_arrow);
        }
    }

    /**
     * Converts the cached diary text into the single and multiple choice arrays the edit screen
     * expects, then opens it with request code 4; onActivityResult uploads the result.
     */
    private void editDiary() {
        //编辑睡眠日志
        SleepDiaryModel sleepDiaryModel = new SleepDiaryModel();
        sleepDiaryModel.setHasData(true);
        int[] afters = DiaryUtils.getSleepBf(mActivity, selectAfterItems);
        int[] befores = DiaryUtils.getSleepItem(mActivity, selectBeforeItems);
        sleepDiaryModel.setSingles(afters);
        sleepDiaryModel.setMultiples(befores);
        sleepDiaryModel.setText(remark);
        sleepDiaryModel.setAddress(environment);

        Intent intent = new Intent(mActivity, SleepResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("sleepDiaryModel", sleepDiaryModel);
        intent.putExtras(bundle);
        IntentUtil.startDialogForResult(this, intent, 4);
    }

    /**
     * Landscape screens receive their model under the key "drawInfo".
     */
    private void startActivity(Class<?> claz, Serializable model) {
        Intent intent = new Intent(mActivity, claz);
        Bundle bundle = new Bundle();
        bundle.putSerializable("drawInfo", model);
        intent.putExtras(bundle);
        IntentUtil.startActivity(getActivity(), intent);
    }

    /**
     * 停止播放及所有播放动画
     */
    public void stopMediaPlayer() {
        // Stops only while playing; the animation holders are kept, unlike in onDestroy.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            AnimUtils.stopPlayAnim(mDaydreamViewHolder);
            AnimUtils.stopPlayAnim(mSnoreViewHolder);
        }
    }

    /**
     * Leaving the screen stops any clip and its animation.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopMediaPlayer();
    }

    /**
     * Stops a playing clip, then releases the player and nulls the field in all cases.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            AnimUtils.stopPlayAnim(mDaydreamViewHolder);
            AnimUtils.stopPlayAnim(mSnoreViewHolder);
            mDaydreamViewHolder = null;
            mSnoreViewHolder = null;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateRecordState(UpdateRecordState event) {
        // Unless this is an automatic next-day report, the view goes back to the first record and
        // the first page, and the loaded records are dropped. The reloaded page is appended to
        // dataBeans by parsePerData.
        if (!event.getIsAutoNextDayReport()) {
            dataIndex = 0;
            pageIndex = 1;
            dataBeans.clear();
        }
        // currentTime is refreshed so the reload is keyed to today's date. For an automatic
        // next-day report, index, page and loaded records are kept, and the response is appended
        // after them.
        currentTime = TimeUtils.getCurrentTimeInString(TimeUtils.DATE_FORMAT_DATE);
        getDaySleepData(currentTime, dataVersion, pageIndex, pageSize);
    }

    /**
     * Builds share title, content, link and summary for the current record and opens the share
     * sheet; nothing happens when the fragment is detached.
     */
    public void onShareDayReport() {
        if (getActivity() == null) {
            return;
        }
        String sleepDate = TimeUtils.getTime(startTime) + " ~ " + TimeUtils.getTime(endTime);
        String title;
        String content;
        String url;
        String summary;


        // A member's share uses the member name, the member id in the link and the member avatar.
        if (memberId != -1) {
            title = memberName + getString(R.string.share_of) + getString(R.string.share_report_sleep);
            content = memberName + getString(R.string.share_sleep_report) + getString(R.string.share_report_sleep) + " " + scoreTv.getText().toString() + getString(R.string.unit_score);
            url = Constants.URL_SLEEP_REPORT + "?sleepId=" + sleepId + "&userId=" + memberId;
            summary = scoreTv.getText().toString() + getString(R.string.unit_score) + "," + rateTv.getText().toString() + "\n" + sleepDate;
            ToastUtil.showShareUrl(getActivity(), ShareFragment.SHARE.REPORT, title,
                    content, summary, url, sleepId, memberAvatar);
        } else {
            String userName;
            // Without stored user info, the app name stands in for the user's nickname; the link's
            // user id comes from SPHelper with 0 as its default.
            UserInfoBean.DataBean dataBean = AppContext.getInstance().getDataBean();
            if (dataBean == null) {
                userName = getString(R.string.app_name);
            } else {
                userName = dataBean.getNickName();
            }
            title = userName + getString(R.string.share_of) + getString(R.string.share_report_sleep);
            content = userName + getString(R.string.share_sleep_report) + getString(R.string.share_report_sleep) + " " + scoreTv.getText().toString() + getString(R.string.unit_score);
            url = Constants.URL_SLEEP_REPORT + "?sleepId=" + sleepId + "&userId=" + SPHelper.getLong("user_id", 0L);
            summary = scoreTv.getText().toString() + "分," + rateTv.getText().toString() + "\n" + sleepDate;
            ToastUtil.showShare(getActivity(), ShareFragment.SHARE.REPORT, title,
                    content, summary, url, sleepId);
        }
    }


    /**
     * Requests records in a date range from the family endpoint when viewing a member. The
     * response is parsed on the UI thread; a failure only logs and hides the progress indicator,
     * leaving the view as it was.
     */
    private void getPerDaySleepData(String startDate, String endDate, int version, int pageIndex, int pageSize) {
        showProgress(true);
        if (memberId != -1) {
            OkhttpUtils.getFamilyPerSleepData(memberId, startDate, endDate, version, pageIndex, pageSize, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    showProgress(false);
                    LogUtil.e(TAG, " getPerDaySleepData onFailure  =  " + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String strResults = response.body().string();
                    LogUtil.e(TAG, " getPerDaySleepData strResults  =  " + strResults);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            parsePerData(strResults);
                        }
                    });
                    // Runs right after posting, so the indicator can disappear before parsing has
                    // run.
                    showProgress(false);
                }
            });
        } else {
            OkhttpUtils.getPerSleepData(startDate, endDate, version, pageIndex, pageSize, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    showProgress(false);
                    LogUtil.e(TAG, " getPerDaySleepData onFailure  =  " + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String strResults = response.body().string();
                    LogUtil.i(TAG, " getPerDaySleepData strResults  =  " + strResults);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            parsePerData(strResults);
                        }
                    });
                    showProgress(false);
                }
            });
        }
    }

    /**
     * Fetches a single report by sleepId; the response goes through the same parsePerData path as
     * the list requests.
     */
    private void getPerDaySleepData(String sleepId, int version) {
        showProgress(true);
        OkhttpUtils.getPerReportData(sleepId, version, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showProgress(false);
                LogUtil.e(TAG, " getPerDaySleepData onFailure  =  " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String strResults = response.body().string();
                LogUtil.e(TAG, " getPerDaySleepData strResults  =  " + strResults);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        parsePerData(strResults);
                    }
                });
                showProgress(false);
            }
        });
    }

    /**
     * Fetches one TYPE_ALL page. A failure resets the whole view to the empty state, if the
     * fragment is still attached.
     */
    private void getDaySleepData(String currentTime, int version, int pageIndex, int pageSize) {
        if (memberId != -1) {
            showProgress(true);
            OkhttpUtils.getFamilyDaySleepData(memberId, currentTime, version, pageIndex, pageSize, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    showProgress(false);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded()) {
                                resetAllView();
                            }
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String strResults = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            parsePerData(strResults);
                        }
                    });
                    showProgress(false);
                }
            });
        } else {
            showProgress(true);
            OkhttpUtils.getDaySleepData(currentTime, version, pageIndex, pageSize, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    showProgress(false);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded()) {
                                resetAllView();
                            }
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String strResults = response.body().string();
                    LogUtil.i(TAG, "onResponse " + strResults);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            parsePerData(strResults);
                        }
                    });
                    showProgress(false);
                }
            });
        }
    }

    /**
     * Asks the server for the score of the night before the given record. The JSON is read by
     * hand: on code 0, data.lastSleepScore is cached under that sleepId. A missing key throws a
     * JSONException, which is only printed, and a network failure is ignored.
     */
    private void getDayLast(final String sleepId) {
        OkhttpUtils.getDayLast(sleepId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strResults = response.body().string();
                LogUtil.i(TAG, "getDayLast onResponse " + strResults);
                int code = -1;
                try {
                    JSONObject jsonObject = new JSONObject(strResults);
                    JSONObject dataObj;
                    if (jsonObject.has("code")) {
                        code = jsonObject.getInt("code");
                        if (code == 0) {
                            dataObj = jsonObject.getJSONObject("data");
                            final int score = dataObj.getInt("lastSleepScore");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The cache is written on the UI thread, then the score
                                    // comparison is redrawn so a waiting last record picks up its
                                    // previous score.
                                    hashMapScore.put(sleepId, score);
                                    if (isAdded() && listNotNull(dataBeans)) {
                                        updateScore();
                                    }
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Merges a server response into dataBeans and draws the current record, or resets the view
     * when no records are loaded.
     */
    private void parsePerData(String strResults) {
        // Responses can arrive after the fragment is detached, when views and resources can't be
        // used.
        if (!isAdded())
            return;

        PerDayData perDayData = gson.fromJson(strResults, PerDayData.class);
        // A non-zero code leaves list and view untouched.
        if (perDayData.getCode() == 0) {
            List<PerDayData.DataBean> dataList = perDayData.getData();
            // A missing data list is treated as empty, so the TYPE_ALL branch still reads the
            // total count.
            if (dataList == null) {
                dataList = new ArrayList<>();
            }

            if (type == TYPE_ALL) {
                dataBeans.addAll(dataList);

                // The last loaded record has no predecessor in the list, so its previous score is
                // fetched separately.
                if (!dataBeans.isEmpty()) {
                    getDayLast(dataBeans.get(dataBeans.size() - 1).getSleepId());
                }

                sleepTotalRecord = perDayData.getTotalCount();
                // Example: 10 records loaded of a total of 25 moves pageIndex from 1 to 2; at 25
                // of 25 it stays.
                if (dataBeans.size() < sleepTotalRecord) {
                    this.pageIndex++;
                }
            } else {
                // Sorted by start time string in descending order before appending; the total then
                // equals the list size, so no further pages are requested for these types.
                Collections.sort(dataList, new Comparator<PerDayData.DataBean>() {
                    @Override
                    public int compare(PerDayData.DataBean t1, PerDayData.DataBean t0) {
                        return t0.getStartTime().compareTo(t1.getStartTime());
                    }
                });

                dataBeans.addAll(dataList);
                sleepTotalRecord = dataBeans.size();
            }

            if (dataBeans.isEmpty()) {
                resetAllView();
            } else {
                updatePerView();
            }
        }
    }

    /**
     * The order matters: perData sets the fields that every later step reads; setMindState hides
     * the placeholders; initView and updateDayDraw fill the texts; guideView and the EventBus post
     * come last. The arrows are refreshed at the start and again when updateTitle runs inside
     * updateDayDraw.
     */
    private void updatePerView() {
        LogUtil.i(TAG, "updatePerView " + dataIndex + " " + dataBeans.size() + " " + sleepTotalRecord);
        updateArrow();
        perData();
        setMindState(false);
        initView();
        updateDayDraw();
        guideView.setData(dataBeans, sleepDataBean, startTime, age);
        setShowMoreEvent();
    }

    /**
     * Tells other EventBus subscribers whether the shown record is simulated data.
     */
    private void setShowMoreEvent() {
        EventReport report = new EventReport();
        report.setExample(isSimulateData);
        EventBus.getDefault().post(report);
    }

    /**
     * Copies the record at dataIndex into the fields the other methods read, then starts the
     * asynchronous loads of chart data and audio files.
     */
    private void perData() {

        perDataBean = dataBeans.get(dataIndex);
        isSimulateData = perDataBean.getIsSimulateData() == 1;
        // Both times are parsed with TimeUtils.DEFAULT_DATE_FORMAT; viewStartTime, viewEndTime and
        // intervalTime are derived from them.
        startTime = TimeUtils.convertStr2long(perDataBean.getStartTime(), TimeUtils.DEFAULT_DATE_FORMAT);
        endTime = TimeUtils.convertStr2long(perDataBean.getEndTime(), TimeUtils.DEFAULT_DATE_FORMAT);

        viewStartTime = TimeUtils.changeHMFormat(String.valueOf(startTime));
        viewEndTime = TimeUtils.changeHMFormat(String.valueOf(endTime));
        intervalTime = endTime - startTime;
        sleepId = perDataBean.getSleepId();

        exceptionType = perDataBean.getExceptionType();
        isOffDate = perDataBean.getOffData() == 1;
        // Also stored in AppContext, so other parts of the app read the sleepId of the record on
        // screen.
        AppContext.getInstance().setSleepId(sleepId);

        sleepDataBean = perDataBean.getSleep_data();
        tempDataBean = perDataBean.getTemperature_data();
        heartDataBean = perDataBean.getBpm_data();
        spo2DataBean = perDataBean.getSpo2_data();
        bodyDataBean = perDataBean.getBody_position_data();
        moveDataBean = new MoveDataBean();
        // The move file name is derived from the position file name: "x/bodyPositionData.bin"
        // becomes "x/bodyMoveData.bin". getDataFromFile then reads it from the same unzipped
        // folder.
        moveDataBean.setMoveData(bodyDataBean.getPositionData().replace("bodyPositionData", "bodyMoveData"));
        snoreDataBean = perDataBean.getSnore_data();
        dreamDataBean = perDataBean.getDream_data();

        bgNoiseDataBean = perDataBean.getSgnoise_data();

        indexDataBean = perDataBean.getIndexDataBean();

        // A gzip field of "DB" means the series come from GetHitsDBData for the record's time
        // range; any other value is treated as the archive URL.
        if (perDataBean.getGzipFile().equals("DB")) {
            GetHitsDBData.getHitsDBData(sleepId, perDataBean.getStartTime(), perDataBean.getEndTime(), new GetHitsDBData.GetDataCallBack() {
                @Override
                public void dataCallBack(final HitsDBData data) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getDataFromHitsDB(data);
                            updateDrawView();
                        }
                    });

                }
            });
        } else {
            downloadBinFile(perDataBean.getGzipFile());
        }

        // Audio clips are downloaded separately; the snore callback rebuilds the snore list once
        // its files are in place.
        if (snoreDataBean != null) {
            VoiceDataUtils.downloadSnoreFile(snoreDataBean.getSnoreFile(), new VoiceDataUtils.FileDownLoadCallBack() {
                @Override
                public void CallBack() {
                    updateSnoreOrDream(true);
                }
            });
        }

        if (dreamDataBean != null) {
            VoiceDataUtils.downloadSnoreFile(dreamDataBean.getDreamFile(), new VoiceDataUtils.FileDownLoadCallBack() {
                @Override
                public void CallBack() {
                    updateSnoreOrDream(false);
                }
            });
        }
    }

    /**
     * Posts to the UI thread; only the snore list is rebuilt, and for isSnore false the runnable
     * has no effect.
     */
    private void updateSnoreOrDream(final boolean isSnore) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isSnore) {
                    initVoiceSnoreListView();
                }
            }
        });
    }

    /**
     * Time of the last archive request, used only for the draw-time log in onFileExists.
     */
    private long downTime = 0;

    /**
     * Downloads the record's archive into Constants.REPORT, or reuses it when already there, then
     * unzips, parses and draws it. A URL without "http" returns at once, and the charts keep
     * whatever they showed.
     */
    private void downloadBinFile(String url) {
        downTime = System.currentTimeMillis();
        LogUtil.i(TAG, "bin url " + url);
        if (!url.contains("http")) {
            return;
        }

        String[] strings = url.split("/");
        if (strings.length < 1) {
            return;
        }

        // The last path segment names the local file: ".../abc.zip" becomes "abc.zip".
        final String name = strings[strings.length - 1];

        File file = new File(Constants.REPORT);
        if (!file.exists()) {
            file.mkdirs();
        }

        filePath = Constants.REPORT + File.separator + name;
        final String path = filePath;
        file = new File(filePath);
        LogUtil.i(TAG, "bin file " + filePath + " " + file.exists());
        // A non-empty cached file is reused; a zero-size one is left from an interrupted download,
        // so it is deleted and fetched again.
        if (file.exists()) {
            if (FileUtil.getFileSize(file) > 0) {
                onFileExists();
                return;
            } else {
                FileUtil.deleteFile(filePath);
            }
        }

        try {
            // An IOException here is only printed; the download still runs.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        showProgress(true);
        OkhttpHelper.getInstance().get(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showProgress(false);
                // A failed download deletes the placeholder, so the next visit to this record
                // tries again.
                FileUtil.deleteFile(path);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This runs on the network callback thread, so onFileExists unzips here and only the
                // parsing and drawing are posted to the UI thread.
                boolean isOK = FileUtil.saveByte2File(response.body().bytes(), path);
                LogUtil.i(TAG, "downLoadOK " + isOK + " " + path);
                if (isOK) {
                    // filePath changes when another record is shown; a download that finishes
                    // afterwards is kept on disk but not drawn.
                    if (path.equals(filePath)) {
                        onFileExists();
                    }
                } else {
                    // A failed save deletes the file, so no partial archive is reused later.
                    FileUtil.deleteFile(path);
                }
                showProgress(false);
            }
        });
    }

    /**
     * Unzips on the calling thread: the UI thread when the cached file is reused, the network
     * thread after a download. Parsing and drawing are then posted to the UI thread.
     */
    private void onFileExists() {
        LogUtil.i(TAG, "bin exit " + filePath);
        try {
            FileUtil.unzip(filePath, Constants.REPORT);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getDataFromFile();
                    updateDrawView();
                    long deltaTime = System.currentTimeMillis() - downTime;
                    LogUtil.i(TAG, "draw end " + deltaTime);
                }
            });
        } catch (Exception e) {
            // Any unzip failure deletes the archive, so the next visit downloads it again, and
            // clears all eight charts.
            FileUtil.deleteFile(filePath);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sleepColumnChart.resetData();
                    tempShadowLineChat.resetData();
                    heartRateLineChat.resetData();
                    bloodLineChat.resetData();
                    positionPosColumnChart.resetData();
                    snoreLineChat.resetData();
                    bgNoiseChat.resetData();
                    bodyMoveColumnChart.resetData();
                }
            });
        }
    }

    /**
     * Reads each series from the unzipped folder, using file names from the record's beans. Before
     * parsing, it sets ReportFileData.sleepLength to the record length in 30-second segments:
     * eight hours, 28,800,000 ms, give 960.
     */
    private void getDataFromFile() {
        // The archive is expected to unzip into a folder with the same base name: ".../abc.zip"
        // gives ".../abc/".
        String fileDir = filePath.substring(0, filePath.lastIndexOf(".")) + File.separator;

        // 每段 30 秒
        ReportFileData.sleepLength = (int) ((endTime - startTime) / 30000L);

        sleepSate = ReportFileData.getSleepSate(fileDir + sleepDataBean.getSleepData(), exceptionType);
        noiseData = ReportFileData.getNoiseData(fileDir + sleepDataBean.getSignalData(), exceptionType);
        tempDrawDatas = ReportFileData.getTemp(fileDir + tempDataBean.getTemperatureData(), exceptionType);
        heartDatas = ReportFileData.getHeart(fileDir + heartDataBean.getBpmData(), exceptionType);
        spo2Datas = ReportFileData.getSpo2(fileDir + spo2DataBean.getSpo2Data(), exceptionType, spo2DataBean);
        // Both BMP lists are parsed from the heart-rate signal file; the blood-oxygen one may then
        // be expanded below.
        spo2BMPData = ReportFileData.getsPObMPData(fileDir + heartDataBean.getBpmSignalData(), exceptionType);
        heartBMPData = ReportFileData.getsPObMPData(fileDir + heartDataBean.getBpmSignalData(), exceptionType);
        posDatas = ReportFileData.getPos(fileDir + bodyDataBean.getPositionData(), exceptionType);
        moveDatas = ReportFileData.getPos(fileDir + moveDataBean.getMoveData(), exceptionType);
        // Without a snore or background-noise bean the series becomes null, which updateDrawView
        // and the chart taps treat as empty.
        if (snoreDataBean != null) {
            snoreDatas = ReportFileData.getSnore(fileDir + snoreDataBean.getSnoreData(), exceptionType);
        } else {
            snoreDatas = null;
        }

        if (bgNoiseDataBean != null) {
            bgNoiseDatas = ReportFileData.getBgNoise(fileDir + bgNoiseDataBean.getSgnoiseData(), exceptionType);
        } else {
            bgNoiseDatas = null;
        }

        // For raw blood-oxygen data the series is downsampled by the factor from
        // SignalUtils.calcDown. Each BMP value is then repeated copyAverage = 30 / down times by
        // integer division: a factor of 3 gives 10 copies, a factor of 4 gives 7.
        if (spo2DataBean.isHasRaw()) {
            int down = SignalUtils.calcDown(spo2Datas.size(), 1800);
            spo2Datas = SignalUtils.downSample(spo2Datas, spo2Datas.size() / down);
            LogUtil.i(TAG, "down " + down + " " + spo2Datas.size());

            copyAverage = 30 / down;
            List<Integer> integers = new ArrayList<>();
            if (spo2BMPData != null) {
                for (Integer ii : spo2BMPData) {
                    for (int i = 0; i < copyAverage; i++) {
                        integers.add(ii);
                    }
                }
                // The chart's point count follows the same formula as in updateBlood; the expanded
                // list replaces spo2BMPData only when that list was not null.
                bloodLineChat.drawPoint = getMinuteCount() * 2 * copyAverage;
                spo2BMPData = integers;
            }
        }

        specialOpSnoreView();
        specialBgNoiseView();
    }

    /**
     * A null result returns at once. Otherwise the series it carries replace the current ones;
     * noiseData, the BMP lists and bgNoiseDatas are not assigned here and keep their current
     * values.
     */
    private void getDataFromHitsDB(HitsDBData data) {
        if (data == null) {
            return;
        }
        HitsDBData.DataBean dataBean = data.getData();
        if (dataBean != null) {
            sleepSate = GetHitsDBData.getSleepSate(dataBean.getSleepData());
            tempDrawDatas = GetHitsDBData.getTemp(dataBean.getTemperatureData());
            heartDatas = GetHitsDBData.getHeart(dataBean.getBpmData());
            spo2Datas = GetHitsDBData.getSpo2(dataBean.getSpo2Data());
            posDatas = GetHitsDBData.getPos(dataBean.getPositionData());
            moveDatas = GetHitsDBData.getMove(dataBean.getMoveData());
            LogUtil.i(TAG, "moveDatas");
            snoreDatas = GetHitsDBData.getSnore(dataBean.getSnoreData());
            specialOpSnoreView();
        }
    }

    /**
     * Draws each series or resets its chart when it is null or empty. The sleep and position
     * charts get their colour arrays before the data.
     */
    private void updateDrawView() {
        if (sleepSate != null && sleepSate.size() > 0) {
            sleepColumnChart.setColors(new int[]{parseColor(R.color.deep_color), parseColor(R.color.light_color)
                    , parseColor(R.color.wake_color), parseColor(R.color.rem_color)});
            sleepColumnChart.setData(sleepSate, noiseData);
        } else {
            sleepColumnChart.resetData();
        }

        // Empty temperature data hides the chart's grandparent container, not just the chart;
        // blood oxygen and heart rate do the same.
        if (tempDrawDatas != null && tempDrawDatas.size() > 0) {
            tempShadowLineChat.setData(tempDrawDatas);
            tempShadowLineChat.setY(ReportFileData.getTempYpoint(tempDrawDatas));
            ((ViewGroup) tempShadowLineChat.getParent().getParent()).setVisibility(View.VISIBLE);
        } else {
            tempShadowLineChat.resetData();
            ((ViewGroup) tempShadowLineChat.getParent().getParent()).setVisibility(View.GONE);
        }

        if (spo2Datas != null && spo2Datas.size() > 0) {
            bloodLineChat.setLineColorTop(parseColor(R.color.spo2_top));
            bloodLineChat.setLineColorBottom(parseColor(R.color.spo2_bottom));
            bloodLineChat.setData(spo2Datas, spo2BMPData);
            ((ViewGroup) bloodLineChat.getParent().getParent()).setVisibility(View.VISIBLE);
        } else {
            bloodLineChat.resetData();
            ((ViewGroup) bloodLineChat.getParent().getParent()).setVisibility(View.GONE);
        }

        if (heartDatas != null && heartDatas.size() > 0) {
            // With raw blood-oxygen data, the heart series is padded with copies of its last point
            // up to the oxygen series length divided by 30. Example: 3,000 oxygen points give 100;
            // 95 heart points get 5 copies. A negative delta adds nothing.
            int delta = spo2Datas.size() / 30 - heartDatas.size();
            if (spo2DataBean.isHasRaw() && delta > 0) {
                for (int i = 0; i < delta; i++) {
                    heartDatas.add(heartDatas.get(heartDatas.size() - 1));
                }
            }

            heartRateLineChat.setData(heartDatas, spo2BMPData);
            heartRateLineChat.setY(ReportFileData.getHeartYpoint(heartDatas));
            ((ViewGroup) heartRateLineChat.getParent().getParent()).setVisibility(View.VISIBLE);
        } else {
            heartRateLineChat.resetData();
            ((ViewGroup) heartRateLineChat.getParent().getParent()).setVisibility(View.GONE);
        }

        if (posDatas != null && posDatas.size() > 0) {
            positionPosColumnChart.setColors(new int[]{parseColor(R.color.leave_color)
                    , parseColor(R.color.down_color), parseColor(R.color.left_color)
                    , parseColor(R.color.up_color), parseColor(R.color.right_color)});
            positionPosColumnChart.setData(posDatas);
        } else {
            positionPosColumnChart.resetData();
        }

        // The move placeholder text is shown exactly when the move chart is empty.
        if (moveDatas != null && moveDatas.size() > 0) {
            bodyMoveColumnChart.setData(moveDatas);
            moveMindTv.setVisibility(View.GONE);
        } else {
            bodyMoveColumnChart.resetData();
            moveMindTv.setVisibility(View.VISIBLE);
        }

        // Both snore colours are the same, and the Y scale is computed from the series before the
        // data is set.
        if (snoreDatas != null && snoreDatas.size() > 0) {
            snoreLineChat.setColors(new int[]{parseColor(R.color.snore), parseColor(R.color.snore)});
            snoreLineChat.setY(ReportFileData.getSnoreYpoint(snoreDatas));
            snoreLineChat.setData(snoreDatas);
        } else {
            snoreLineChat.resetData();
        }
    }

    /**
     * Empty state after a failed load or an empty list. The snore and dream beans are nulled
     * first, so initView builds an empty clip list. Then every chart and helper view is reset, the
     * placeholders are shown and the remind layout is hidden.
     */
    private void resetAllView() {
        snoreDataBean = null;
        dreamDataBean = null;

        updateTitle();
        initView();
        guideView.initGuide();

        sleepColumnChart.resetData();
        tempShadowLineChat.resetData();
        heartRateLineChat.resetData();
        bloodLineChat.resetData();
        positionPosColumnChart.resetData();
        bodyMoveColumnChart.resetData();
        snoreLineChat.resetData();
        bgNoiseChat.resetData();

        tempView.initTempData();
        heartRateView.initHeartRate();
        spo2View.initSpo2();
        positionView.initPosition();
        bgNoiseView.resetData();
        resetSnoreData();
        setMindState(true);
        sleepRemindLayout.setVisibility(View.GONE);
    }

    /**
     * Only the diary edit screen's result is handled: request code 4 from editDiary and result
     * code 4. A missing intent is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4 && resultCode == 4) {
            if (data == null) {
                return;
            }
            // The edited diary arrives as a SleepDiaryStr under "model"; its four fields are
            // uploaded for the current sleepId.
            SleepDiaryStr model = (SleepDiaryStr) data.getSerializableExtra("model");
            uploadSleepLogs(model.getSelectAfterItems(), model.getSelectBeforeItems(), model.getRemark(), model.getEnvironment());
        }
    }


    /**
     * 上一条、下一条
     */
    private void move2LeftOrRight(boolean toLeft) {
        // With no records there is nothing to page through.
        if (dataBeans.isEmpty()) {
            return;
        }
        if (toLeft) {
            dataIndex++;
            // toLeft = true moves to a higher index, the same as the left arrow. On reaching the last
            // loaded record while the server reports more, TYPE_ALL requests the next page. The
            // current index is drawn at once and the new page is appended when it arrives. Past
            // the end of the loaded list, the index is held at the last entry.
            if (dataIndex == dataBeans.size() - 1 && dataIndex < sleepTotalRecord - 1) {
                if (type == TYPE_ALL) {
                    getDaySleepData(currentTime, dataVersion, pageIndex, pageSize);
                }
            } else if (dataIndex > dataBeans.size() - 1) {
                dataIndex = dataBeans.size() - 1;
            }
        } else {
            // Moving right goes back toward index 0 and stops there.
            dataIndex--;
            if (dataIndex < 0) {
                dataIndex = 0;
            }
        }

        // The view is redrawn even when the index was clamped and did not change.
        updatePerView();
    }

    /**
     * The right arrow shows only past index 0. The left arrow shows while an older record exists
     * on the server: at index 9 of 25 it shows, and at index 24 of 25 it hides.
     */
    private void updateArrow() {
        ivRight.setVisibility(dataIndex <= 0 ? View.INVISIBLE : View.VISIBLE);
        ivLeft.setVisibility(dataIndex < sleepTotalRecord - 1 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * A fling with a null start or end event is ignored.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null) {
            return false;
        }

        // A swipe needs more than 40 px horizontal travel, horizontal speed above 120, vertical
        // speed strictly between 0 and 800, and less than 100 px vertical drift. Example: a drag
        // 100 px leftward at 500 px/s with 200 px/s vertical speed and 30 px drift moves to a
        // newer record. A fling with exactly zero vertical speed passes neither test.
        if (e1.getRawX() - e2.getRawX() > 40 && Math.abs(velocityX) > 120
                && Math.abs(velocityY) > 0 && Math.abs(velocityY) < 800
                && Math.abs(e1.getRawY() - e2.getRawY()) < 100) {
            // Swiping left moves toward index 0, the same as the right arrow; swiping right moves
            // to an older record, the same as the left arrow.
            move2LeftOrRight(false);
            return true;
        } else if (e2.getRawX() - e1.getRawX() > 40 && Math.abs(velocityX) > 120
                && Math.abs(velocityY) > 0 && Math.abs(velocityY) < 800
                && Math.abs(e1.getRawY() - e2.getRawY()) < 100) {
            move2LeftOrRight(true);
            return true;
        }

        return false;
    }

    /**
     * The other gesture callbacks report nothing consumed; only flings are acted on.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }
}
