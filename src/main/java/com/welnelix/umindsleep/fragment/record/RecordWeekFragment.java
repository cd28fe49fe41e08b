/*
 * Shows one week of sleep records, either for the signed-in user or, when memberId is set, for a
 * family member. initEvents computes the current Monday–Sunday range and asks the server for that
 * week's data. The OkHttp callback posts the JSON to the UI thread, where parseData fills the
 * calendar grid, charts and statistic texts. Arrow taps, swipes and pull-to-refresh change monday,
 * sunday and DIRECTION and then fetch again; a data-bearing reply may replace monday, sunday and
 * date with the server's own range. Each chart's last data array is kept in a field so that
 * tapping the chart can open a landscape activity with the same values.
 */
package com.welnelix.umindsleep.fragment.record;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnelix.databaselib.bean.UserInfoBean;
import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.land.WMBPMLandActivity;
import com.welnelix.umindsleep.activity.land.WMDreamLandActivity;
import com.welnelix.umindsleep.activity.land.WMPosLandActivity;
import com.welnelix.umindsleep.activity.land.WMSPO2LandActivity;
import com.welnelix.umindsleep.activity.land.WMScoreLandActivity;
import com.welnelix.umindsleep.activity.land.WMSleepTimeLandActivity;
import com.welnelix.umindsleep.activity.land.WMSnoreLandActivity;
import com.welnelix.umindsleep.activity.land.WMWorkResetActivity;
import com.welnelix.umindsleep.activity.record.RecordDayActivity;
import com.welnelix.umindsleep.activity.record.SleepReportActivity;
import com.welnelix.umindsleep.adapter.report.CalendarAdapter;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.dialog.report.ShareFragment;
import com.welnelix.umindsleep.entity.WeekSleepData;
import com.welnelix.umindsleep.eventbusmsg.UpdateRecordState;
import com.welnelix.umindsleep.fragment.BaseFragment;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.model.CalendarModel;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.LandActivityUtils;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.ReportFileData;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.ScoreUtils;
import com.welnelix.umindsleep.utils.StateCal;
import com.welnelix.umindsleep.utils.TimeUtils;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.utils.UIUtils;
import com.welnelix.umindsleep.utils.UserInfoManager;
import com.welnelix.umindsleep.view.SlideScrollView;
import com.welnelix.umindsleep.view.uikit.BGANormalRefreshViewHolder;
import com.welnelix.umindsleep.view.uikit.BGARefreshLayout;
import com.welnelix.viewlibs.model.SleepAwakeBean;
import com.welnelix.viewlibs.views.IndexUtils;
import com.welnelix.viewlibs.views.week.DreamLineChat;
import com.welnelix.viewlibs.views.week.LineChat;
import com.welnelix.viewlibs.views.week.PosColumnChat;
import com.welnelix.viewlibs.views.week.ScoreChat;
import com.welnelix.viewlibs.views.week.SleepChat;
import com.welnelix.viewlibs.views.week.SnoreLineChat;
import com.welnelix.viewlibs.views.week.WorkRestLineChat;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc   : 记录-周
 */
public class RecordWeekFragment extends BaseFragment implements
        View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, SlideScrollView.LeftRightListener {

    private String TAG = "RecordWeekFragment";

    /**
     * Direction codes sent to the server with every week request; DIRECTION holds whichever one
     * the last navigation chose.
     */
    private static int LEFT_DIRECTION = 1;
    private static int RIGHT_DIRECTION = 2;
    private long userId = 0;

    @BindView(R.id.refresh_layout)
    BGARefreshLayout mRefreshLayout;
    @BindView(R.id.slideScrollView)
    SlideScrollView slideScrollView;
    @BindView(R.id.ivLeft)
    ImageView ivLeft;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.gridView)
    GridView gridView;

    @BindView(R.id.scoreTv)
    TextView scoreTv;

    @BindView(R.id.scoreIv)
    ImageView scoreIv;
    @BindView(R.id.sleepScoreLayout)
    View sleepScoreLayout;
    @BindView(R.id.scoreChat)
    ScoreChat scoreChat;
    /**
     * Seven daily scores from the last data-bearing response; tapping scoreChat passes this array
     * to the landscape score screen.
     */
    private int[] scoreDatas;
    @BindView(R.id.rlScoreCompare)
    RelativeLayout rlScoreCompare;
    @BindView(R.id.sleepTimeIv)
    ImageView sleepTimeIv;
    @BindView(R.id.sleepTimeLayout)
    View sleepTimeLayout;
    @BindView(R.id.sleepChat)
    SleepChat sleepChat;
    /**
     * One row per day with four columns (awake, REM, light, deep), in the same order as the colors
     * given to sleepChat in initCalcView; tapping the chart forwards it.
     */
    private int[][] sleepTimedatas;
    @BindView(R.id.heartRateIv)
    ImageView heartRateIv;
    @BindView(R.id.heartRateLayout)
    View heartRateLayout;
    @BindView(R.id.heartRateLineChat)
    LineChat heartRateLineChat;
    private int[] bpmDatas;
    @BindView(R.id.bloodIv)
    ImageView bloodIv;
    @BindView(R.id.bloodLayout)
    View bloodLayout;
    @BindView(R.id.bloodLineChat)
    LineChat bloodLineChat;
    private int[] spo2Datas;
    @BindView(R.id.positionIv)
    ImageView positionIv;
    @BindView(R.id.circleLayout)
    LinearLayout circleLayout;
    @BindView(R.id.positionTableLayout)
    View positionTableLayout;
    @BindView(R.id.posColumnChat)
    PosColumnChat posColumnChat;
    /**
     * One row per day with four columns (right, up, left, down), matching the color order set on
     * posColumnChat; tapping the chart forwards it.
     */
    private int[][] posDatas;
    @BindView(R.id.snoreIv)
    ImageView snoreIv;
    @BindView(R.id.snoreTimesTv)
    TextView snoreTimesTv;
    @BindView(R.id.totalDurationTv)
    TextView totalDurationTv;
    @BindView(R.id.maxDecibelTv)
    TextView maxDecibelTv;
    @BindView(R.id.frequencyTv)
    TextView frequencyTv;
    @BindView(R.id.snoreTableLayout)
    View snoreTableLayout;
    @BindView(R.id.snoreLineChat)
    SnoreLineChat snoreLineChat;
    /**
     * Daily snore values already divided by 3600 in updateSnoreView; days absent from the server
     * hold IndexUtils.HAS_NO_DATA.
     */
    private float[] snoreDatas;
    @BindView(R.id.dreamIv)
    ImageView dreamIv;
    @BindView(R.id.dreamsTv)
    TextView dreamsTv;
    @BindView(R.id.dreamDaysTv)
    TextView dreamDaysTv;
    @BindView(R.id.dreamLayout)
    View dreamLayout;
    @BindView(R.id.dreamLineChat)
    DreamLineChat dreamLineChat;
    private int[] dreamDatas;

    @BindView(R.id.workResetIv)
    ImageView workResetIv;
    @BindView(R.id.workResetStatisticsLayout)
    View workResetStatisticsLayout;
    @BindView(R.id.workResetChat)
    WorkRestLineChat workResetChat;
    @BindView(R.id.tvDate)
    TextView tvDate;

    @BindView(R.id.leftStateRecordTv)
    TextView leftStateRecordTv;
    @BindView(R.id.leftStateSleepTv)
    TextView leftStateSleepTv;
    @BindView(R.id.rightStateRecordTv)
    TextView rightStateRecordTv;
    @BindView(R.id.rightStateSleepTv)
    TextView rightStateSleepTv;
    @BindView(R.id.backStateRecordTv)
    TextView backStateRecordTv;
    @BindView(R.id.backStateSleepTv)
    TextView backStateSleepTv;
    @BindView(R.id.frontStateRecordTv)
    TextView frontStateRecordTv;
    @BindView(R.id.frontStateSleepTv)
    TextView frontStateSleepTv;

    @BindView(R.id.tvRecordStandUpTimes)
    TextView tvRecordStandUpTimes;
    @BindView(R.id.tvSleepStandUpTimes)
    TextView tvSleepStandUpTimes;

    @BindView(R.id.tvAvgSleepTime)
    TextView tvAvgSleepTime;
    @BindView(R.id.tvAvgSleepTimeState)
    TextView tvAvgSleepTimeState;
    @BindView(R.id.tvAvgLightSleepTime)
    TextView tvAvgLightSleepTime;
    @BindView(R.id.tvAvgLightSleepTimeState)
    TextView tvAvgLightSleepTimeState;
    @BindView(R.id.tvAvgDeepSleepTime)
    TextView tvAvgDeepSleepTime;
    @BindView(R.id.tvAvgDeepSleepTimeState)
    TextView tvAvgDeepSleepTimeState;
    @BindView(R.id.tvAvgWakeTimes)
    TextView tvAvgWakeTimes;
    @BindView(R.id.tvAvgWakeTimesState)
    TextView tvAvgWakeTimesState;
    @BindView(R.id.tvAvgWakeTime)
    TextView tvAvgWakeTime;
    @BindView(R.id.tvAvgWakeTimeState)
    TextView tvAvgWakeTimeState;
    @BindView(R.id.tvAvgSleepLatency)
    TextView tvAvgSleepLatency;
    @BindView(R.id.tvAvgSleepLatencyState)
    TextView tvAvgSleepLatencyState;
    @BindView(R.id.tvAvgREMSleepLatency)
    TextView tvAvgREMSleepLatency;
    @BindView(R.id.tvAvgREMSleepLatencyState)
    TextView tvAvgREMSleepLatencyState;
    @BindView(R.id.tvAvgSleepEfficiency)
    TextView tvAvgSleepEfficiency;
    @BindView(R.id.tvAvgSleepEfficiencyState)
    TextView tvAvgSleepEfficiencyState;
    @BindView(R.id.tvAvgSleepMaintainRate)
    TextView tvAvgSleepMaintainRate;
    @BindView(R.id.tvAvgSleepMaintainRateState)
    TextView tvAvgSleepMaintainRateState;

    @BindView(R.id.avgScoreTv)
    TextView avgScoreTv;
    @BindView(R.id.avgScoreLevelTv)
    TextView avgScoreLevelTv;
    @BindView(R.id.tvSleepVeryGoodDays)
    TextView tvSleepVeryGoodDays;
    @BindView(R.id.tvSleepGeneralDays)
    TextView tvSleepGeneralDays;
    @BindView(R.id.tvSleepBadDays)
    TextView tvSleepBadDays;
    @BindView(R.id.tvSleepVeryBadDays)
    TextView tvSleepVeryBadDays;
    @BindView(R.id.tvSleepNoDataDays)
    TextView tvSleepNoDataDays;
    @BindView(R.id.shortSleepTv)
    TextView shortSleepTv;
    @BindView(R.id.unCompleteTv)
    TextView unCompleteTv;

    @BindView(R.id.tvHeartRateSleepMax)
    TextView tvHeartRateSleepMax;
    @BindView(R.id.tvHeartRateSleepMin)
    TextView tvHeartRateSleepMin;
    @BindView(R.id.tvHeartRateREMMax)
    TextView tvHeartRateREMMax;
    @BindView(R.id.tvHeartRateREMMin)
    TextView tvHeartRateREMMin;
    @BindView(R.id.tvHeartRateNREMMax)
    TextView tvHeartRateNREMMax;
    @BindView(R.id.tvHeartRateNREMMin)
    TextView tvHeartRateNREMMin;
    @BindView(R.id.tvHeartRateSleepAvg)
    TextView tvHeartRateSleepAvg;
    @BindView(R.id.tvHeartRateREMAvg)
    TextView tvHeartRateREMAvg;
    @BindView(R.id.tvHeartRateNREMAvg)
    TextView tvHeartRateNREMAvg;

    @BindView(R.id.tvAvgAwakeSp02)
    TextView tvAvgAwakeSp02;
    @BindView(R.id.tvSleepSp02)
    TextView tvSleepSp02;
    @BindView(R.id.tvAvgSleepSp02)
    TextView tvAvgSleepSp02;
    @BindView(R.id.tvAvgSleepLowSp02)
    TextView tvAvgSleepLowSp02;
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
    @BindView(R.id.firstStartSleepTimeTv)
    TextView firstStartSleepTimeTv;
    @BindView(R.id.firstStartSleepTimeStateTv)
    TextView firstStartSleepTimeStateTv;
    @BindView(R.id.lastStartSleepTimeTv)
    TextView lastStartSleepTimeTv;
    @BindView(R.id.lastStartSleepTimeStateTv)
    TextView lastStartSleepTimeStateTv;
    @BindView(R.id.firstAwakeTimeTv)
    TextView firstAwakeTimeTv;
    @BindView(R.id.firstAwakeTimeStateTv)
    TextView firstAwakeTimeStateTv;
    @BindView(R.id.lastAwakeTimeTv)
    TextView lastAwakeTimeTv;
    @BindView(R.id.lastAwakeTimeStateTv)
    TextView lastAwakeTimeStateTv;
    @BindView(R.id.avgStartSleepTimeTv)
    TextView avgStartSleepTimeTv;
    @BindView(R.id.avgStartSleepTimeStateTv)
    TextView avgStartSleepTimeStateTv;
    @BindView(R.id.avgNotWeekendStartSleepTimeTv)
    TextView avgNotWeekendStartSleepTimeTv;
    @BindView(R.id.avgNotWeekendStartSleepTimeStateTv)
    TextView avgNotWeekendStartSleepTimeStateTv;
    @BindView(R.id.avgAwakeTimeTv)
    TextView avgAwakeTimeTv;
    @BindView(R.id.avgAwakeTimeStateTv)
    TextView avgAwakeTimeStateTv;
    @BindView(R.id.avgNotWeekendAwakeTimeTv)
    TextView avgNotWeekendAwakeTimeTv;
    @BindView(R.id.avgNotWeekendAwakeTimeStateTv)
    TextView avgNotWeekendAwakeTimeStateTv;

    @BindView(R.id.rateTv)
    TextView rateTv;
    @BindView(R.id.hasDataLayout)
    View hasDataLayout;
    @BindView(R.id.sleepTimeMindTv)
    TextView sleepTimeMindTv;
    @BindView(R.id.heartMindTv)
    TextView heartMindTv;
    @BindView(R.id.spoMindTv)
    TextView spoMindTv;
    @BindView(R.id.posMindTv)
    TextView posMindTv;
    @BindView(R.id.vSplit)
    View vSplit;
    @BindView(R.id.tvViewReport)
    LinearLayout tvViewReport;
    @BindView(R.id.llWeekHeart)
    LinearLayout llWeekHeart;
    @BindView(R.id.llWeekSpo2)
    LinearLayout llWeekSpo2;
    @BindView(R.id.sleepScoreMindTv)
    TextView sleepScoreMindTv;

    /**
     * Anchor for week navigation: move2LeftOrRight computes the previous or next week from this
     * value, not from monday. Only initData (today) and a data-bearing parseData (the server's
     * Monday) change it.
     */
    private Date date;
    /**
     * Bounds of the displayed week as "yyyy-MM-dd" strings; they feed the request, the title, the
     * calendar dates and the detail-page URLs.
     */
    private String monday;
    private String sunday;
    private String dayStr;
    private String countUnit;
    /**
     * Placeholder until initEvents reads the real age from AppContext; StateCal uses it to rate
     * sleep duration and bed and wake times.
     */
    private int age = 1;
    /**
     * Sent with each request, and parseData reads it on an empty reply to decide which arrow to
     * hide.
     */
    private int DIRECTION = LEFT_DIRECTION;
    private int HAVE_NO_DATA = 0;
    /**
     * Compared with summary.getIfHasData(); any other value takes the no-data branch of parseData.
     */
    private int HAVE_DATA = 1;
    /**
     * Calendar cells for the shown week, cleared and refilled in place by updateCalendar;
     * getWeekData also reads the dates from here, so it reflects the last calendar rebuild.
     */
    private List<CalendarModel> list = new ArrayList<>();
    private CalendarAdapter adapter;
    /**
     * -1 means the signed-in user; any other value selects the family endpoint and adds member
     * extras to the intents and share links. It has to be set before initEvents runs, because
     * initData fetches right away.
     */
    public int memberId = -1;
    public String memberName = "";
    public String memberAvatar = "";
    /**
     * Bed-time and wake-time points built by updateWorkReset, kept so a tap on workResetChat can
     * hand the same lists to the landscape screen.
     */
    private ArrayList<SleepAwakeBean> sleepDatas;
    private ArrayList<SleepAwakeBean> awakeDatas;
    /**
     * Separator placed between the two dates in tvDate; startSleepReport and onShareDayReport
     * split the title on it, so both dates must never contain it.
     */
    private String dateSplit = " ~ ";
    /**
     * Bound to the main looper so that endRefresh can be called from the OkHttp callback thread
     * and still touch the refresh layout on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_record_week;
    }

    /**
     * Registers for EventBus first, then loads age and the unit strings that the statistic setters
     * append. The view setup, first fetch and adapter creation follow. initData starts the request
     * before initAdapter creates the adapter. This works because the response reaches parseData
     * only through runOnUiThread from the network thread, and by then initAdapter has finished and
     * updateCalendar can notify the adapter.
     */
    @Override
    protected void initEvents(View view) {
        EventBus.getDefault().register(this);

        age = AppContext.getInstance().getAge();
        dayStr = getString(R.string.day_2);
        countUnit = getString(R.string.unit_count);

        // initCalcView (called from initData) must run before any data arrives, because the update
        // methods only replace the data and, for some charts, the Y axis set up there.
        initView();
        setRefresh();

        initData();
        initAdapter();

        slideScrollView.setLeftRightListener(this);
    }

    private void initView() {
        rlScoreCompare.setVisibility(View.GONE);
    }

    /**
     * Resets the fragment to the week that contains today: the right arrow is hidden, because
     * there is no later week to open, and the request goes out with LEFT_DIRECTION.
     * onUpdateRecordState calls this too, so an update event always jumps back to the current
     * week.
     */
    private void initData() {
        initCalcView();
        // 当前星期数据
        DIRECTION = LEFT_DIRECTION;
        ivRight.setVisibility(View.INVISIBLE);

        // The formatted date string is parsed back so that date is today's date, which
        // getThisWeekMonday and getThisWeekSunday then widen to the full week.
        date = TimeUtils.getData(TimeUtils.getCurrentTimeInString(TimeUtils.DATE_FORMAT_DATE));
        monday = TimeUtils.convert(TimeUtils.getThisWeekMonday(date));
        sunday = TimeUtils.convert(TimeUtils.getThisWeekSunday(date));
        updateTitle();
        getWeekSleepData(monday);

        userId = SPHelper.getLong("user_id", userId);
    }

    /**
     * Rebuilds tvDate from monday and sunday. Integer.valueOf drops leading zeros, so a month or
     * day written "03" is shown as "3". That is why the no-data branch of parseData has to
     * zero-pad the title again before comparing it with a server date.
     */
    private void updateTitle() {
        String[] mondays = monday.split("-");
        String[] sundays = sunday.split("-");
        String thisWeekStr = Integer.valueOf(mondays[0]) + "-" + Integer.valueOf(mondays[1]) + "-" + Integer.valueOf(mondays[2]) +
                dateSplit + Integer.valueOf(sundays[0]) + "-" + Integer.valueOf(sundays[1]) + "-" + Integer.valueOf(sundays[2]);
        tvDate.setText(thisWeekStr);
    }

    /**
     * Linear search of the server's per-day rules for an exact "yyyy-MM-dd" match. It returns the
     * first match's score level, or 0 when the list is null or has no entry for that day.
     */
    private int getLevel(List<WeekSleepData.SleepRuleBean> levels, String time) {
        int scoreLevel = 0;
        if (levels != null) {
            for (int i = 0; i < levels.size(); i++) {
                if (time.equals(levels.get(i).getTime())) {
                    return levels.get(i).getScoreLevel();
                }
            }
        }
        return scoreLevel;
    }

    /**
     * Same lookup as getLevel. A day with no matching rule gets NO_SLEEP_TYPE, which makes its
     * calendar cell ignore taps in initAdapter.
     */
    private int getExceptionType(List<WeekSleepData.SleepRuleBean> levels, String time) {
        int exceptionType = CalendarAdapter.NO_SLEEP_TYPE;
        if (levels != null) {
            for (int i = 0; i < levels.size(); i++) {
                if (time.equals(levels.get(i).getTime())) {
                    return levels.get(i).getExceptionType();
                }
            }
        }
        return exceptionType;
    }

    /**
     * Creates the grid adapter over the shared list and builds an empty week, so the grid shows
     * the seven dates before any server data arrives.
     */
    private void initAdapter() {
        adapter = new CalendarAdapter(mActivity, list);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only days whose exception type is not NO_SLEEP_TYPE open the day screen; that
                // day's date and the member extras are passed along with type 1.
                if (list.get(position).getExceptionType() != CalendarAdapter.NO_SLEEP_TYPE) {
                    Intent intent = new Intent(mActivity, RecordDayActivity.class);
                    intent.putExtra("perDayStr", list.get(position).getDate());
                    intent.putExtra("type", 1);
                    intent.putExtra("memberId", memberId);
                    intent.putExtra("memberName", memberName);
                    intent.putExtra("memberAvatar", memberAvatar);
                    IntentUtil.startActivity(getActivity(), intent);
                }
            }
        });
        // An empty rule list gives every day score level 0 and NO_SLEEP_TYPE, so none of the cells
        // respond to taps until a response arrives.
        updateCalendar(new ArrayList<>());
    }

    /**
     * Replaces the cells with one entry per date that TimeUtils.findDates returns between monday
     * and sunday, each with its rule lookups applied. parseData calls this before updateWorkReset,
     * because the work-rest chart takes its X labels from list through getWeekData.
     */
    private void updateCalendar(List<WeekSleepData.SleepRuleBean> levels) {
        list.clear();
        // If either bound fails to parse, the exception is only printed; list stays empty and the
        // grid is still notified, so it shows no cells.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            List<Date> dates = TimeUtils.findDates(df.parse(monday), df.parse(sunday));
            for (int i = 0; i < dates.size(); i++) {
                CalendarModel item = new CalendarModel();
                String date = TimeUtils.convert(dates.get(i));
                item.setExceptionType(getExceptionType(levels, date));
                item.setScoreLevel(getLevel(levels, date));
                item.setDate(date);
                list.add(item);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets the default axis ticks and colors for every chart once. Heart rate and sleep time get a
     * new Y axis for each response (getHeartYpoint and scaleMax); the other axes stay as set here.
     */
    private void initCalcView() {
        scoreChat.setY(new int[]{0, 20, 40, 60, 80, 100});
        heartRateLineChat.setY(new int[]{50, 60, 70, 80, 90, 100});
        heartRateLineChat.setColor(parseColor(R.color.heart), 0);
        bloodLineChat.setY(new int[]{75, 80, 85, 90, 95, 100});
        bloodLineChat.setColor(parseColor(R.color.spo2_top), 0);

        sleepChat.setY(new int[]{0, 2, 4, 6, 8, 10});
        // The color order wake, REM, light, deep must match the column order 0..3 written by
        // updateSleepChat.
        sleepChat.setColors(new int[]{
                parseColor(R.color.wake_color), parseColor(R.color.rem_color),
                parseColor(R.color.light_color), parseColor(R.color.deep_color)});

        posColumnChat.setY(new int[]{0, 2, 4, 6, 8, 10});
        // The color order right, up, left, down must match the column order 0..3 written by
        // updatePosLineView.
        posColumnChat.setColors(new int[]{parseColor(R.color.right_color), parseColor(R.color.up_color),
                parseColor(R.color.left_color), parseColor(R.color.down_color)});

        snoreLineChat.setColor(parseColor(R.color.snore), 0);
        snoreLineChat.setY(new int[]{0, 2, 4, 6, 8, 10});

        dreamLineChat.setY(new int[]{0, 2, 4, 6, 8, 10});

        workResetChat.setY(new int[]{0, 4, 8, 12, 16, 20, 24});
    }

    /**
     * Requests one week starting at dateStr, together with DIRECTION. Both callbacks stop the
     * pull-to-refresh spinner. A failure only logs, and every view keeps its previous content. On
     * success the body is read on the network thread and parsed on the UI thread.
     */
    private void getWeekSleepData(String dateStr) {
        // A member id other than -1 goes to the family endpoint; the two branches differ only in
        // which OkhttpUtils call they use.
        if (memberId != -1) {
            OkhttpUtils.getFamilyWeekData(memberId, dateStr, DIRECTION, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e(TAG, " getWeekSleepData onFailure  =  " + e.getMessage());
                    endRefresh();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // OkHttp's string() reads the whole body and may be called only once per
                    // response, so the text is captured in a final local for the UI runnable.
                    final String strResults = response.body().string();
                    // The spinner stops before parsing; endRefresh posts to the main handler, so
                    // calling it here off the UI thread is allowed.
                    endRefresh();
                    // When mActivity is null, the response is dropped without being parsed.
                    if (mActivity != null)
                        mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            parseData(strResults);
                        }
                    });
                }
            });
        } else {
            // Signed-in user's week; same handling as the family branch above.
            OkhttpUtils.getNewWeekData(dateStr, DIRECTION, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e(TAG, " getWeekSleepData onFailure  =  " + e.getMessage());
                    endRefresh();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String strResults = response.body().string();
                    endRefresh();
                    if (mActivity != null)
                        mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            parseData(strResults);
                        }
                    });
                }
            });
        }
    }

    /**
     * Turns the JSON into a WeekSleepData and fills the screen. A non-zero code changes nothing.
     * When the week has data, the server's range, the arrows, the title and the calendar are
     * applied first; then either the hint state or the full statistics are shown, depending on how
     * many days have a score. When the week has no data, only the hint state and the arrow in the
     * requested direction are adjusted.
     */
    private void parseData(String strResults) {
        LogUtil.i(TAG, "parseData week " + strResults);
        Gson gson = new Gson();
        WeekSleepData data = gson.fromJson(strResults, WeekSleepData.class);
        // Any code other than 0 leaves every view and field as it was, including monday and
        // sunday, which move2LeftOrRight may already have moved.
        if (data.getCode() == 0) {
            WeekSleepData.DataBean dataBean = data.getData();
            WeekSleepData.SummaryBean summary = dataBean.getSummarry_result();

            // 是否有数据
            if (summary.getIfHasData() == HAVE_DATA) {
                // The server's dates replace the requested ones. When one of them is null or
                // empty, it is derived from the other by taking the Monday or Sunday of that
                // date's week.
                monday = summary.getStartDate();
                sunday = summary.getEndDate();
                if (monday == null || monday.equals("")) {
                    monday = TimeUtils.convert(TimeUtils.getThisWeekMonday(TimeUtils.getData(sunday)));
                }
                if (sunday == null || sunday.equals("")) {
                    sunday = TimeUtils.convert(TimeUtils.getThisWeekSunday(TimeUtils.getData(monday)));
                }

                // Removing the dashes from zero-padded "yyyy-MM-dd" strings gives eight-digit
                // numbers whose numeric order matches calendar order. A Sunday on or after today
                // therefore means this is the latest week, and the right arrow is hidden.
                if ((Integer.parseInt(sunday.replace("-", "")) >= Integer.parseInt(TimeUtils.getCurrentTimeInString(TimeUtils.DATE_FORMAT_DATE).replace("-", ""))) //查询最后一周
                ) {
                    ivRight.setVisibility(View.INVISIBLE);
                } else {
                    ivRight.setVisibility(View.VISIBLE);
                }
                // A week with data always allows another step back; the no-data branch decides
                // whether earlier weeks are exhausted.
                ivLeft.setVisibility(View.VISIBLE);

                // Moves the navigation anchor to the server's Monday, so the next arrow tap steps
                // from the week actually shown.
                date = TimeUtils.getData(monday);
                updateTitle();
                // The calendar has to be rebuilt before updateWorkReset below, which reads the new
                // dates from list.
                updateCalendar(dataBean.getSleepRuleData());

                updateSleepScoreView(dataBean.getScore_data());
                // Every statistic text is set to "--" before any section is filled. In the hint
                // state, values from an earlier week would otherwise stay visible under the hint
                // texts.
                resetAllView();
                // Fewer than three scored days, for example two entries in score_data, keeps the
                // hint state and fills only the calendar and score chart. With three or more
                // entries, every section is filled.
                if (dataBean.getScore_data().size() < 3) {
                    setMindState(true);
                    if (dataBean.getScore_data().size() > 0) {
                        oneDayDataView(dataBean.getSleep_time_data());
                    }
                } else {
                    setMindState(false);
                    // Each section setter below takes its own part of the DataBean. A null stat
                    // object or list passed here would throw, because none of them except
                    // updateSnoreView and updateDreamView checks for null.
                    showSleepScoreData(dataBean.getScore_stat(), dataBean.getException_stat());
                    updateSleepTimeView(dataBean.getSleep_time_stat());
                    updateSleepChat(dataBean.getSleep_time_data());
                    updateBpmView(dataBean.getBpm_stat());
                    updateBpmLineView(dataBean.getBpm_data());
                    updateSpo2View(dataBean.getSpo2_stat());
                    updateSpo2LineView(dataBean.getSpo2_data());
                    updatePosView(dataBean.getBody_position_stat());
                    updatePosLineView(dataBean.getBody_position_rightLieRecordTime_data(), dataBean.getBody_position_upLieRecordTime_data(),
                            dataBean.getBody_position_leftLieRecordTime_data(), dataBean.getBody_position_downLieRecordTime_data());
                    updateSnoreView(dataBean.getSnore_stat(), dataBean.getSnore_data());
                    updateDreamView(dataBean.getDream_data());
                    updateWorkReset(dataBean.getWork_and_rest_stat(), dataBean.getStart_sleep_time_data(), dataBean.getLast_awake_time_data());
                }
            } else {
                // On an empty week the title, calendar, date anchor and charts are left as they
                // were; only the hint state and one arrow can change.
                String allDate = tvDate.getText().toString();
                // The title's start text, zero-padded, is compared with the start date returned by
                // the server. The hint state is switched on only when they match.
                String titleStart = allDate.split(dateSplit)[0];
                try {
                    SimpleDateFormat titleFormat = new SimpleDateFormat("yyyy-MM-dd");
                    titleStart = titleFormat.format(titleFormat.parse(titleStart));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The hint state is switched on here but never switched off in this branch, so a
                // week that showed full statistics keeps that layout when the match fails.
                if (titleStart.equals(summary.getStartDate())) {
                    setMindState(true);
                }

                // The arrow for the direction just requested is hidden, with the server message
                // shown as a toast while the fragment is visible, when the server returns no start
                // date (going left) or no end date (going right).
                if (DIRECTION == LEFT_DIRECTION) {
                    if (summary.getStartDate() == null || "".equals(summary.getStartDate())) {
                        ivLeft.setVisibility(View.INVISIBLE);
                        if (isVisible)
                            ToastUtil.showShort(getActivity(), data.getMsg());
                    } else {
                        ivLeft.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (summary.getEndDate() == null || "".equals(summary.getEndDate())) {
                        ivRight.setVisibility(View.INVISIBLE);
                        if (isVisible)
                            ToastUtil.showShort(getActivity(), data.getMsg());
                    } else {
                        ivRight.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Builds a seven-slot array that defaults to 0, unlike the other charts, which default to
     * HAS_NO_DATA. Each entry is written at the index TimeUtils.checkDay gives for its date. That
     * index must fall in 0..6, or the write throws, and a later entry for the same day overwrites
     * an earlier one.
     */
    private void updateSleepScoreView(List<WeekSleepData.ScoreBean> scoreDatas) {
        this.scoreDatas = new int[]{0, 0, 0, 0, 0, 0, 0};
        for (int i = 0; i < scoreDatas.size(); i++) {
            this.scoreDatas[TimeUtils.checkDay(scoreDatas.get(i).getTime())] = scoreDatas.get(i).getData();
        }
        for (int i = 0; i < this.scoreDatas.length; i++) {
        }
        scoreChat.setData(this.scoreDatas);
    }

    /**
     * Fills the score header and the count of days in each quality band. The counts come from
     * score_stat, while the no-data and short or incomplete counts come from exception_stat; each
     * number gets the day or count unit loaded in initEvents.
     */
    private void showSleepScoreData(WeekSleepData.ScoreStatBean score_stat, WeekSleepData.ExceptionBean exception_stat) {
        updateScore(score_stat);
        scoreIv.setVisibility(View.VISIBLE);
        avgScoreTv.setText(getString(R.string.avg_score) + score_stat.getAvgScore());
        avgScoreLevelTv.setText(ScoreUtils.checkScore(getActivity(), score_stat.getAvgScore()));
        tvSleepVeryGoodDays.setText(score_stat.getExcellentCount() + dayStr);
        tvSleepGeneralDays.setText(score_stat.getQualifiedCount() + dayStr);
        tvSleepBadDays.setText(score_stat.getWarningCount() + dayStr);
        tvSleepVeryBadDays.setText(score_stat.getImproveCount() + dayStr);
        // Null exception_stat would throw here, after the score texts above are already set.
        tvSleepNoDataDays.setText(exception_stat.getNoDataCount() + dayStr);
        shortSleepTv.setText(exception_stat.getShortSleepCount() + countUnit);
        unCompleteTv.setText(exception_stat.getImperfectCount() + countUnit);
    }

    /**
     * Shows the week's average durations with rating texts from StateCal. The rating calls receive
     * the raw values, and the total sleep value is also passed to the light and deep ratings so
     * those can be judged relative to it.
     */
    private void updateSleepTimeView(WeekSleepData.SleepTimeStatBean statBean) {
        // Duration values are multiplied by 1000 before TimeUtils.getHHMM; a value of 5400 becomes
        // 5400000.
        tvAvgSleepTime.setText(TimeUtils.getHHMM(statBean.getTotalSleepTimes() * 1000));
        tvAvgSleepTimeState.setText(StateCal.calTotalSleep(getActivity(), statBean.getTotalSleepTimes(), age));
        tvAvgLightSleepTime.setText(TimeUtils.getHHMM(statBean.getLightSleepTimes() * 1000));
        tvAvgLightSleepTimeState.setText(StateCal.calLightSleep(getActivity(), statBean.getLightSleepTimes(), statBean.getTotalSleepTimes()));
        tvAvgDeepSleepTime.setText(TimeUtils.getHHMM(statBean.getDeepSleepTimes() * 1000));
        tvAvgDeepSleepTimeState.setText(StateCal.calDeepSleep(getActivity(), statBean.getDeepSleepTimes(), statBean.getTotalSleepTimes()));
        tvAvgWakeTimes.setText(String.valueOf(statBean.getAwakeCounts()) + "次");
        tvAvgWakeTimesState.setText(StateCal.calWakeupTime(getActivity(), statBean.getAwakeCounts()));
        tvAvgWakeTime.setText(TimeUtils.getHHMM(statBean.getAwakeTimes() * 1000));
        tvAvgWakeTimeState.setText(StateCal.calWakeupTimes(getActivity(), statBean.getAwakeTimes()));
        tvAvgSleepLatency.setText(TimeUtils.getHHMM(statBean.getSleepIncubateTimes() * 1000));
        tvAvgSleepLatencyState.setText(StateCal.calSleepWait(getActivity(), statBean.getSleepIncubateTimes()));
        tvAvgREMSleepLatency.setText(TimeUtils.getHHMM(statBean.getRemIncubateTimes() * 1000));
        tvAvgREMSleepLatencyState.setText(StateCal.calRemWait(getActivity(), statBean.getRemIncubateTimes()));
        // The ratio is truncated by the int cast, so 87.9 shows as "87%", and the same truncated
        // value is passed to StateCal.
        tvAvgSleepEfficiency.setText(String.valueOf((int) statBean.getSleepEffectRatio()) + "%");
        tvAvgSleepEfficiencyState.setText(StateCal.calSleepEffect(getActivity(), (int) statBean.getSleepEffectRatio()));
        tvAvgSleepMaintainRate.setText(String.valueOf((int) statBean.getSleepKeepRatio()) + "%");
        tvAvgSleepMaintainRateState.setText(StateCal.calSleepKeepEffect(getActivity(), (int) statBean.getSleepKeepRatio()));
    }

    /**
     * Fills the stacked sleep chart with four stage values per day and uses the tallest day's
     * total to rescale the Y axis. For example, a day with awake 10, REM 50, light 200 and deep 90
     * totals 350, and if that is the week's largest total, scaleMax(350) sets the ticks.
     */
    private void updateSleepChat(List<WeekSleepData.SleepTimeBean> datas) {
        int max = 0;
        sleepTimedatas = new int[7][4];
        for (int i = 0; i < datas.size(); i++) {
            // checkDay is called again for every column; each call uses the same entry's time and
            // so lands on the same row.
            sleepTimedatas[TimeUtils.checkDay(datas.get(i).getTime())][0] = datas.get(i).getAwakeTimes();
            sleepTimedatas[TimeUtils.checkDay(datas.get(i).getTime())][1] = datas.get(i).getRemTimes();
            sleepTimedatas[TimeUtils.checkDay(datas.get(i).getTime())][2] = datas.get(i).getLightSleepTimesData();
            sleepTimedatas[TimeUtils.checkDay(datas.get(i).getTime())][3] = datas.get(i).getDeepSleepTimesData();

            int total = 0;
            // The sum runs over the row that was just written, so a duplicated day counts only its
            // last entry's values.
            for (int total1 : sleepTimedatas[TimeUtils.checkDay(datas.get(i).getTime())]) {
                total += total1;
            }
            if (total > max)
                max = total;
        }

        sleepChat.setData(sleepTimedatas);
        // The axis is set after the data, from the largest daily total; a week of zeros passes 0
        // to scaleMax.
        sleepChat.setY(LandActivityUtils.scaleMax(max));
    }

    /**
     * Formats the maximum, minimum and average heart rate for all sleep, REM and non-REM. A
     * maximum of exactly -300, a minimum of exactly 300 or an average of exactly 0 is shown as
     * "--" instead of the number.
     */
    private void updateBpmView(WeekSleepData.BpmStatBean bpm_stat) {
        String sleepHeartRateMax;
        // The comparison is an exact match; any other value, including other negative numbers, is
        // shown as it is.
        if (bpm_stat.getSleepMaxValue() == -300) {
            sleepHeartRateMax = "--";
        } else {
            sleepHeartRateMax = String.valueOf(bpm_stat.getSleepMaxValue());
        }
        String sleepHeartRateMin;
        if (bpm_stat.getSleepMinValue() == 300) {
            sleepHeartRateMin = "--";
        } else {
            sleepHeartRateMin = String.valueOf(bpm_stat.getSleepMinValue());
        }
        String sleepHeartRateAvg;
        if (bpm_stat.getSleepAvgValue() == 0) {
            sleepHeartRateAvg = "--";
        } else {
            sleepHeartRateAvg = String.valueOf(bpm_stat.getSleepAvgValue());
        }
        tvHeartRateSleepMax.setText(sleepHeartRateMax);
        tvHeartRateSleepMin.setText(sleepHeartRateMin);
        tvHeartRateSleepAvg.setText(sleepHeartRateAvg);


        String eyeMoveHeartRateMax ;
        if (bpm_stat.getRemMaxValue() == -300){
            eyeMoveHeartRateMax = "--";
        }else {
            eyeMoveHeartRateMax = String.valueOf(bpm_stat.getRemMaxValue());
        }
        String eyeMoveHeartRateMin ;
        if (bpm_stat.getRemMinValue() == 300){
            eyeMoveHeartRateMin = "--";
        }else {
            eyeMoveHeartRateMin = String.valueOf(bpm_stat.getRemMinValue());
        }
        String eyeMoveHeartRateAvg ;
        if (bpm_stat.getRemAvgValue() == 0){
            eyeMoveHeartRateAvg = "--";
        }else {
            eyeMoveHeartRateAvg = String.valueOf(bpm_stat.getRemAvgValue());
        }
        tvHeartRateREMMax.setText(eyeMoveHeartRateMax);
        tvHeartRateREMMin.setText(eyeMoveHeartRateMin);
        tvHeartRateREMAvg.setText(eyeMoveHeartRateAvg);


        String noEyeMoveHeartRateMax ;
        if (bpm_stat.getNremMaxValue() == -300){
            noEyeMoveHeartRateMax = "--";
        }else {
            noEyeMoveHeartRateMax = String.valueOf(bpm_stat.getNremMaxValue());
        }
        String noEyeMoveHeartRateMin ;
        if (bpm_stat.getNremMinValue() == 300){
            noEyeMoveHeartRateMin = "--";
        }else {
            noEyeMoveHeartRateMin = String.valueOf(bpm_stat.getNremMinValue());
        }
        String noEyeMoveHeartRateAvg ;
        if (bpm_stat.getNremAvgValue() == 0){
            noEyeMoveHeartRateAvg = "--";
        }else {
            noEyeMoveHeartRateAvg = String.valueOf(bpm_stat.getNremAvgValue());
        }
        tvHeartRateNREMMax.setText(noEyeMoveHeartRateMax);
        tvHeartRateNREMMin.setText(noEyeMoveHeartRateMin);
        tvHeartRateNREMAvg.setText(noEyeMoveHeartRateAvg);
    }

    /**
     * Places each day's heart-rate value in a HAS_NO_DATA-filled array, so days without an entry
     * stay marked as missing. The Y axis is recomputed from the values.
     */
    private void updateBpmLineView(List<WeekSleepData.BpmBean> bpmBeanList) {
        bpmDatas = getInitData();
        boolean showHeart = false;
        for (int i = 0; i < bpmBeanList.size(); i++) {
            bpmDatas[TimeUtils.checkDay(bpmBeanList.get(i).getTime())] = bpmBeanList.get(i).getData();
            // The whole heart section is hidden unless at least one day has a value above zero, so
            // a week of zeros or missing days shows nothing.
            if (bpmBeanList.get(i).getData() > 0)
                showHeart = true;
        }
        // The axis must be set from the filled array before setData, replacing the 50–100 ticks
        // from initCalcView.
        heartRateLineChat.setY(ReportFileData.getHeartYpoint(bpmDatas));
        heartRateLineChat.setData(bpmDatas);
        llWeekHeart.setVisibility(showHeart ? View.VISIBLE : View.GONE);
    }

    /**
     * Writes the blood-oxygen averages and minimums and the four REM and non-REM values as plain
     * numbers with no unit and no sentinel check, so a 0 from the server is shown as "0".
     */
    private void updateSpo2View(WeekSleepData.Spo2StatBean spo2_stat) {
        tvAvgAwakeSp02.setText(String.valueOf(spo2_stat.getAwakeAvgSpo2()));
        tvSleepSp02.setText(String.valueOf(spo2_stat.getSleepAvgSpo2()));
        tvAvgSleepSp02.setText(String.valueOf(spo2_stat.getSleepAvgOxyreduce()));
        tvAvgSleepLowSp02.setText(String.valueOf(spo2_stat.getSleeepMinAvgSpo2()));
        tvBloodOxygenReduction.setText(String.valueOf(spo2_stat.getSleepMinSpo2()));

        bloodRemUpTv.setText(String.valueOf(spo2_stat.getRemLieMin()));
        bloodRemNoUpTv.setText(String.valueOf(spo2_stat.getRemNulieMin()));
        bloodNRemUpTv.setText(String.valueOf(spo2_stat.getNremLieMin()));
        bloodNRemNoUpTv.setText(String.valueOf(spo2_stat.getNremNulieMin()));
    }

    /**
     * Same slotting as updateBpmLineView, but the Y axis keeps the fixed 75–100 ticks from
     * initCalcView. The section is hidden when no day has a positive value.
     */
    private void updateSpo2LineView(List<WeekSleepData.Spo2Bean> spo2Beans) {
        spo2Datas = getInitData();
        boolean showSpo2 = false;
        for (int i = 0; i < spo2Beans.size(); i++) {
            spo2Datas[TimeUtils.checkDay(spo2Beans.get(i).getTime())] = spo2Beans.get(i).getData();
            if (spo2Beans.get(i).getData() > 0)
                showSpo2 = true;
        }
        bloodLineChat.setData(spo2Datas);
        llWeekSpo2.setVisibility(showSpo2 ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows recorded and asleep time per body position and the two turn-over counts; each time
     * value is multiplied by 1000 for getHHMM in the same way as the sleep-time texts.
     */
    private void updatePosView(WeekSleepData.BodyPosStatBean bodyPosStatsBean) {
        frontStateRecordTv.setText(TimeUtils.getHHMM(bodyPosStatsBean.getUpLieRecordTime() * 1000));
        frontStateSleepTv.setText(TimeUtils.getHHMM(bodyPosStatsBean.getUpLieSleepTime() * 1000));
        backStateRecordTv.setText(TimeUtils.getHHMM(bodyPosStatsBean.getDownLieRecordTime() * 1000));
        backStateSleepTv.setText(TimeUtils.getHHMM(bodyPosStatsBean.getDownLieSleepTime() * 1000));
        leftStateRecordTv.setText(TimeUtils.getHHMM(bodyPosStatsBean.getLeftLieRecordTime() * 1000));
        leftStateSleepTv.setText(TimeUtils.getHHMM(bodyPosStatsBean.getLeftLieSleepTime() * 1000));
        rightStateRecordTv.setText(TimeUtils.getHHMM(bodyPosStatsBean.getRightLieRecordTime() * 1000));
        rightStateSleepTv.setText(TimeUtils.getHHMM(bodyPosStatsBean.getRightLieSleepTime() * 1000));

        tvRecordStandUpTimes.setText(bodyPosStatsBean.getRecordTurnOverCount() + "次");
        tvSleepStandUpTimes.setText(bodyPosStatsBean.getSleepTurnOverCount() + "次");
    }

    /**
     * Builds the per-day position columns. The loop length comes from rightBeans only, and the up,
     * left and down lists are read at the same index i. Each of them must therefore hold at least
     * as many entries as rightBeans, and entry i of each list may belong to a different day, since
     * each is placed by its own time.
     */
    private void updatePosLineView(List<WeekSleepData.RightLieRecordTimeBean> rightBeans,
                                   List<WeekSleepData.UpLieRecordTimeBean> upBeans,
                                   List<WeekSleepData.LeftLieRecordTimeBean> leftBeans,
                                   List<WeekSleepData.DownLieRecordTimeBean> downBeans) {
        posDatas = new int[7][4];
        for (int i = 0; i < rightBeans.size(); i++) {
            posDatas[TimeUtils.checkDay(rightBeans.get(i).getTime())][0] = rightBeans.get(i).getData();
            posDatas[TimeUtils.checkDay(upBeans.get(i).getTime())][1] = upBeans.get(i).getData();
            posDatas[TimeUtils.checkDay(leftBeans.get(i).getTime())][2] = leftBeans.get(i).getData();
            posDatas[TimeUtils.checkDay(downBeans.get(i).getTime())][3] = downBeans.get(i).getData();
        }
        posColumnChat.setData(posDatas);
    }

    /**
     * Writes the snore count, total time, loudest level and frequency. It then converts each day's
     * value to the chart unit by dividing by 3600, so 5400 becomes 1.5, and days with no entry
     * keep HAS_NO_DATA.
     */
    private void updateSnoreView(WeekSleepData.SnoreStatBean snoreStatBean, List<WeekSleepData.SnoreBean> snoreBeans) {
        snoreTimesTv.setText(snoreStatBean.getSnoreCount() + getString(R.string.unit_count));
        totalDurationTv.setText(TimeUtils.getHHMM(snoreStatBean.getSnoreTotalTime() * 1000));
        maxDecibelTv.setText(snoreStatBean.getMaxDb() + "db");
        frequencyTv.setText(snoreStatBean.getFrequency() + getString(R.string.unit_bpm));
        snoreDatas = getInitFloatData();
        if (snoreBeans != null)
            for (int i = 0; i < snoreBeans.size(); i++) {
                // A null snoreBeans leaves every day as HAS_NO_DATA, but a null snoreStatBean
                // throws earlier, at the first setText.
                snoreDatas[TimeUtils.checkDay(snoreBeans.get(i).getTime())] = snoreBeans.get(i).getData() / 60f / 60f;
            }
        snoreLineChat.setData(snoreDatas);
    }

    /**
     * Counts dream entries and sums their values for the two summary texts, and places each
     * entry's value on its day in the chart.
     */
    private void updateDreamView(List<WeekSleepData.DreamBean> beans) {
        // An absent or empty list sets the two texts to "--" and clears the dream chart and
        // dreamDatas.
        if (beans == null || (beans != null && beans.size() == 0)) {
            dreamsTv.setText("--");
            dreamDaysTv.setText("--");
            dreamDatas = getInitData();
            dreamLineChat.setData(dreamDatas);
            return;
        }
        // Days without an entry keep HAS_NO_DATA, so the chart can tell a missing day from a day
        // with zero dreams.
        dreamDatas = getInitData();

        int total = 0;
        int days = 0;
        for (int i = 0; i < beans.size(); i++) {
            dreamDatas[TimeUtils.checkDay(beans.get(i).getTime())] = beans.get(i).getData();
            // days counts list entries, not distinct dates. Entries with values 2 and 3 on two
            // dates give "5次" and "2天", while two entries for one date would still count two days.
            days++;
            total += beans.get(i).getData();
        }
        dreamLineChat.setData(dreamDatas);
        dreamsTv.setText(total + "次");
        dreamDaysTv.setText(days + "天");
    }

    /**
     * Returns a new seven-slot array with every slot set to IndexUtils.HAS_NO_DATA. Callers
     * overwrite only the days the server reports, so a missing day stays distinguishable from 0.
     */
    private int[] getInitData() {
        int[] datas = new int[7];
        for (int i = 0; i < datas.length; i++) {
            datas[i] = IndexUtils.HAS_NO_DATA;
        }
        return datas;
    }

    /**
     * Float version of getInitData for the snore chart, using the same no-data marker.
     */
    private float[] getInitFloatData() {
        float[] datas = new float[7];
        for (int i = 0; i < datas.length; i++) {
            datas[i] = IndexUtils.HAS_NO_DATA;
        }
        return datas;
    }

    /**
     * Fills the bed-time and wake-time texts with StateCal ratings, then turns each day's time
     * string into a chart point. The X labels come from the calendar list, so updateCalendar must
     * have run for the same week first.
     */
    private void updateWorkReset(WeekSleepData.WorkResetBean workResetBean,
                                 List<WeekSleepData.SleepBean> sleepBeans,
                                 List<WeekSleepData.SleepBean> awakeBeans) {
        // The text fields show the server strings exactly as received; only the rating calls
        // interpret them, together with age.
        firstStartSleepTimeTv.setText(workResetBean.getFirstStartSleepTime());
        firstStartSleepTimeStateTv.setText(StateCal.calStartSleep(getActivity(), workResetBean.getFirstStartSleepTime(), age));
        lastStartSleepTimeTv.setText(workResetBean.getLastStartSleepTime());
        lastStartSleepTimeStateTv.setText(StateCal.calStartSleep(getActivity(), workResetBean.getLastStartSleepTime(), age));
        firstAwakeTimeTv.setText(workResetBean.getFirstAwakeTime());
        firstAwakeTimeStateTv.setText(StateCal.calWakeup(getActivity(), workResetBean.getFirstAwakeTime(), age));
        lastAwakeTimeTv.setText(workResetBean.getLastAwakeTime());
        lastAwakeTimeStateTv.setText(StateCal.calWakeup(getActivity(), workResetBean.getLastAwakeTime(), age));
        avgStartSleepTimeTv.setText(workResetBean.getAvgStartSleepTime());
        avgStartSleepTimeStateTv.setText(StateCal.calStartSleep(getActivity(), workResetBean.getAvgStartSleepTime(), age));
        avgNotWeekendStartSleepTimeTv.setText(workResetBean.getAvgNotWeekendStartSleepTime());
        avgNotWeekendStartSleepTimeStateTv.setText(StateCal.calStartSleep(getActivity(), workResetBean.getAvgNotWeekendStartSleepTime(), age));
        avgAwakeTimeTv.setText(workResetBean.getAvgAwakeTime());
        avgAwakeTimeStateTv.setText(StateCal.calWakeup(getActivity(), workResetBean.getAvgAwakeTime(), age));
        avgNotWeekendAwakeTimeTv.setText(workResetBean.getAvgNotWeekendAwakeTime());
        avgNotWeekendAwakeTimeStateTv.setText(StateCal.calWakeup(getActivity(), workResetBean.getAvgNotWeekendAwakeTime(), age));

        sleepDatas = new ArrayList<>();
        awakeDatas = new ArrayList<>();
        for (int i = 0; i < sleepBeans.size(); i++) {
            // The string is parsed as a float and multiplied by 100. Values up to 1800 have 600
            // added and larger ones have 1800 subtracted: "7.3" gives 730, then 1330, and "22.5"
            // gives 2250, then 450. A string that is not a number throws NumberFormatException.
            int value = (int) (Float.valueOf(sleepBeans.get(i).getData()) * 100);
            if (value <= 1800) {
                value += 600;
            } else {
                value -= 1800;
            }
            sleepDatas.add(new SleepAwakeBean(sleepBeans.get(i).getTime(), value));
        }
        for (int i = 0; i < awakeBeans.size(); i++) {
            int value = (int) (Float.valueOf(awakeBeans.get(i).getData()) * 100);
            if (value <= 1800) {
                value += 600;
            } else {
                value -= 1800;
            }
            awakeDatas.add(new SleepAwakeBean(awakeBeans.get(i).getTime(), value));
        }
        // The lists are also kept in the fields so a tap on workResetChat can open the landscape
        // screen with the same points and labels.
        workResetChat.setData(getWeekData(), sleepDatas, awakeDatas);
    }

    /**
     * Collects the dates of the current calendar cells in grid order; the list is empty if the
     * last updateCalendar failed to parse monday or sunday.
     */
    private ArrayList<String> getWeekData() {
        ArrayList<String> weeks = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            weeks.add(list.get(i).getDate());
        }
        return weeks;
    }

    /**
     * Fills the big score text and the level label from the weekly average. The same score decides
     * both the label styling (checkLabel) and its text (checkScore).
     */
    private void updateScore(WeekSleepData.ScoreStatBean scoreStatBean) {
        ScoreUtils.updateScore(scoreTv, scoreStatBean.getAvgScore());
        ScoreUtils.checkLabel(mActivity, rateTv, scoreStatBean.getAvgScore());
        rateTv.setText(ScoreUtils.checkScore(mActivity, scoreStatBean.getAvgScore()));
    }

    /**
     * Sets every statistic text to "--" and clears the sleep, heart, blood-oxygen and position
     * charts. The score chart, score text, snore, dream and work-rest views are not touched here,
     * because parseData always sets the score chart after this call and the others only in the
     * full-data path.
     */
    private void resetAllView() {
        sleepChat.resetData();

        tvHeartRateSleepMax.setText("--");
        tvHeartRateSleepMin.setText("--");
        tvHeartRateSleepAvg.setText("--");
        tvHeartRateREMMax.setText("--");
        tvHeartRateREMMin.setText("--");
        tvHeartRateREMAvg.setText("--");
        tvHeartRateNREMMax.setText("--");
        tvHeartRateNREMMin.setText("--");
        tvHeartRateNREMAvg.setText("--");
        heartRateLineChat.resetData();

        tvAvgAwakeSp02.setText("--");
        tvSleepSp02.setText("--");
        tvAvgSleepLowSp02.setText("--");
        tvAvgSleepSp02.setText("--");
        tvBloodOxygenReduction.setText("--");
        bloodRemUpTv.setText("--");
        bloodRemNoUpTv.setText("--");
        bloodNRemUpTv.setText("--");
        bloodNRemNoUpTv.setText("--");
        bloodLineChat.resetData();

        frontStateRecordTv.setText("--");
        frontStateSleepTv.setText("--");
        backStateRecordTv.setText("--");
        backStateSleepTv.setText("--");
        leftStateRecordTv.setText("--");
        leftStateSleepTv.setText("--");
        rightStateRecordTv.setText("--");
        rightStateSleepTv.setText("--");

        tvRecordStandUpTimes.setText("--");
        tvSleepStandUpTimes.setText("--");

        posColumnChat.resetData();

        tvAvgSleepTime.setText("--");
        tvAvgSleepTimeState.setText("--");
        tvAvgLightSleepTime.setText("--");
        tvAvgLightSleepTimeState.setText("--");
        tvAvgDeepSleepTime.setText("--");
        tvAvgDeepSleepTimeState.setText("--");
        tvAvgWakeTimes.setText("--");
        tvAvgWakeTimesState.setText("--");
        tvAvgWakeTime.setText("--");
        tvAvgWakeTimeState.setText("--");
        tvAvgSleepLatency.setText("--");
        tvAvgSleepLatencyState.setText("--");
        tvAvgREMSleepLatency.setText("--");
        tvAvgREMSleepLatencyState.setText("--");
        tvAvgSleepEfficiency.setText("--");
        tvAvgSleepEfficiencyState.setText("--");
        tvAvgSleepMaintainRate.setText("--");
        tvAvgSleepMaintainRateState.setText("--");

        // The label is kept and only the number is replaced, so onShareDayReport, which removes
        // the label, reads "--" in this state.
        avgScoreTv.setText(getString(R.string.avg_score) + "--");
        avgScoreLevelTv.setText("--");
        tvSleepVeryGoodDays.setText("--");
        tvSleepGeneralDays.setText("--");
        tvSleepBadDays.setText("--");
        tvSleepVeryBadDays.setText("--");
        tvSleepNoDataDays.setText("--");
        shortSleepTv.setText("--");
        unCompleteTv.setText("--");

        firstStartSleepTimeTv.setText("--");
        firstStartSleepTimeStateTv.setText("--");
        lastStartSleepTimeTv.setText("--");
        lastStartSleepTimeStateTv.setText("--");
        firstAwakeTimeTv.setText("--");
        firstAwakeTimeStateTv.setText("--");
        lastAwakeTimeTv.setText("--");
        lastAwakeTimeStateTv.setText("--");
        avgStartSleepTimeTv.setText("--");
        avgStartSleepTimeStateTv.setText("--");
        avgNotWeekendStartSleepTimeTv.setText("--");
        avgNotWeekendStartSleepTimeStateTv.setText("--");
        avgAwakeTimeTv.setText("--");
        avgAwakeTimeStateTv.setText("--");
        avgNotWeekendAwakeTimeTv.setText("--");
        avgNotWeekendAwakeTimeStateTv.setText("--");
    }

    private void oneDayDataView(List<WeekSleepData.SleepTimeBean> sleepTimeBeans) {
        int[][] sleepTimedatas = new int[7][4];
        for (int i = 0; i < sleepTimeBeans.size(); i++) {
            sleepTimedatas[TimeUtils.checkDay(sleepTimeBeans.get(i).getTime())][0] = sleepTimeBeans.get(i).getAwakeTimes();
            sleepTimedatas[TimeUtils.checkDay(sleepTimeBeans.get(i).getTime())][1] = sleepTimeBeans.get(i).getRemTimes();
            sleepTimedatas[TimeUtils.checkDay(sleepTimeBeans.get(i).getTime())][2] = sleepTimeBeans.get(i).getLightSleepTimesData();
            sleepTimedatas[TimeUtils.checkDay(sleepTimeBeans.get(i).getTime())][3] = sleepTimeBeans.get(i).getDeepSleepTimesData();
        }
    }

    // 数据不足时显示提示文字，隐藏统计内容
    private void setMindState(boolean show) {
        // Hint texts use INVISIBLE so they keep their layout space, while the statistics blocks,
        // divider, report link and score toggle use GONE and collapse.
        sleepTimeMindTv.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        heartMindTv.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        spoMindTv.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        posMindTv.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        hasDataLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        circleLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        vSplit.setVisibility(show ? View.GONE : View.VISIBLE);
        tvViewReport.setVisibility(show ? View.GONE : View.VISIBLE);
        scoreIv.setVisibility(show ? View.GONE : View.VISIBLE);
    }


    /**
     * Chart taps open the matching landscape activity with the array cached by the last update of
     * that chart. Arrow icons open or close their section, the two navigation arrows move a week,
     * and the detail links open the week web page with a fixed type number per section.
     */
    @Override
    @OnClick({R.id.bloodIv, R.id.dreamIv, R.id.heartRateIv, R.id.bloodLineChat, R.id.snoreIv, R.id.snoreLineChat,
            R.id.dreamLineChat, R.id.ivLeft, R.id.ivRight, R.id.positionIv, R.id.workResetIv, R.id.workResetChat,
            R.id.scoreChat, R.id.sleepTimeIv, R.id.sleepChat, R.id.heartRateLineChat, R.id.posColumnChat, R.id.scoreIv,
            R.id.tvHeartDetail, R.id.tvRuleDetail, R.id.tvTimeDetail, R.id.tvSnoreDetail, R.id.tvSpo2Detail, R.id.tvPositionDetail,
            R.id.tvViewReport})
    public void onClick(View v) {
        switch (v.getId()) {
            // A chart whose array was never filled, because no full-data week has been shown,
            // passes null to LandActivityUtils.
            case R.id.scoreChat:
                LandActivityUtils.startScoreActivity(mActivity, WMScoreLandActivity.class, 0, 7, scoreDatas);
                break;
            case R.id.sleepChat:
                LandActivityUtils.startSleepTimeActivity(mActivity, WMSleepTimeLandActivity.class,
                        0, 7, sleepTimedatas);
                break;
            case R.id.heartRateLineChat:
                LandActivityUtils.startBPMSP2Activity(mActivity, WMBPMLandActivity.class,
                        0, 7, bpmDatas);
                break;
            case R.id.bloodLineChat:
                LandActivityUtils.startBPMSP2Activity(mActivity, WMSPO2LandActivity.class,
                        0, 7, spo2Datas);
                break;
            case R.id.posColumnChat:
                LandActivityUtils.startPosActivity(mActivity, WMPosLandActivity.class, 0, 7, posDatas);
                break;
            case R.id.snoreLineChat:
                LandActivityUtils.startSnoreActivity(mActivity, WMSnoreLandActivity.class, 0, 7, snoreDatas);
                break;
            case R.id.dreamLineChat:
                LandActivityUtils.startDreamActivity(mActivity, WMDreamLandActivity.class, 0, 7, dreamDatas);
                break;
            case R.id.workResetChat:
                LandActivityUtils.startWorkResetActivity(mActivity, WMWorkResetActivity.class, WMWorkResetActivity.WEEK_TYPE, getWeekData(),
                        sleepDatas, awakeDatas);
                break;
            // Each toggle pairs one collapsible layout with its arrow icon; see viewDisplayOrHide
            // for the state rule.
            case R.id.scoreIv:
                viewDisplayOrHide(sleepScoreLayout, scoreIv);
                break;
            case R.id.sleepTimeIv:
                viewDisplayOrHide(sleepTimeLayout, sleepTimeIv);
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
                viewDisplayOrHide(snoreTableLayout, snoreIv);
                break;
            case R.id.dreamIv:
                viewDisplayOrHide(dreamLayout, dreamIv);
                break;
            case R.id.workResetIv:
                viewDisplayOrHide(workResetStatisticsLayout, workResetIv);
                break;
            // The arrow buttons use the same path as horizontal swipes on slideScrollView.
            case R.id.ivLeft:
                move2LeftOrRight(true);
                break;
            case R.id.ivRight:
                move2LeftOrRight(false);
                break;

            // The second argument is added to the URL as the type parameter and is the only thing
            // that tells these detail pages apart.
            case R.id.tvHeartDetail:
                startWeb(getString(R.string.heart_rate), 3);
                break;
            case R.id.tvPositionDetail:
                startWeb(getString(R.string.position), 5);
                break;

            case R.id.tvRuleDetail:
                startWeb(getString(R.string.work_reset), 1);
                break;

            case R.id.tvTimeDetail:
                startWeb(getString(R.string.week_sleep_time), 2);
                break;

            case R.id.tvSnoreDetail:
                startWeb(getString(R.string.snore_dream), 6);
                break;

            case R.id.tvSpo2Detail:
                startWeb(getString(R.string.blood), 4);
                break;

            case R.id.tvViewReport:
                startSleepReport();
                break;
        }
    }

    /**
     * Opens the week report page for the dates currently in the title. Those dates are unpadded,
     * as written by updateTitle, so the URL parameters may differ in form from monday and sunday.
     */
    private void startSleepReport() {
        String dateRange = tvDate.getText().toString();
        // If the title does not yet contain the separator, nothing is opened, so split below
        // always yields two parts.
        if (!dateRange.contains(dateSplit)) {
            return;
        }
        String startTime = dateRange.split(dateSplit)[0].trim();
        String endTime = dateRange.split(dateSplit)[1].trim();

        Intent intent = new Intent(mActivity, SleepReportActivity.class);
        String url = Constants.URL_GET_WEEK_SLEEP_REPORT + "?startTime=" + startTime + "&endTime=" + endTime;
        LogUtil.i(TAG, "startSleepReport " + url);

        intent.putExtra("isFromWeek", true);
        intent.putExtra("module", getString(R.string.share_report_read));
        intent.putExtra("url", url);
        intent.putExtra("time", dateRange);
        // The score extra is the current text of scoreTv, so it repeats whatever updateScore last
        // wrote.
        intent.putExtra("score", scoreTv.getText());

        // Member extras are added only for a family member; for the signed-in user, the report
        // activity receives no userId extra from here.
        if (memberId != -1) {
            intent.putExtra("userId", memberId);
            intent.putExtra("memberName", memberName);
            intent.putExtra("memberAvatar", memberAvatar);
        }
        IntentUtil.startActivity(getActivity(), intent);
    }

    /**
     * Opens a week detail web page for one section. Unlike startSleepReport, it builds the URL and
     * time text from the zero-padded monday and sunday fields rather than from the title.
     */
    private void startWeb(String title, int type) {
        Intent intent = new Intent(getActivity(), SleepReportActivity.class);
        intent.putExtra("module", title);

        String url = Constants.URL_HTML_WEEK + "?startTime=" + monday + "&endTime=" + sunday + "&type=" + type;
        intent.putExtra("url", url);
        intent.putExtra("time", monday + dateSplit + sunday);
        intent.putExtra("isFromWeek", true);

        if (memberId != -1) {
            intent.putExtra("userId", memberId);
            intent.putExtra("memberName", memberName);
            intent.putExtra("memberAvatar", memberAvatar);
        }
        IntentUtil.startActivity(getActivity(), intent);
    }

    /**
     * Toggles between GONE and VISIBLE and swaps the arrow icon to match. A view that is INVISIBLE
     * counts as shown and is hidden on the first tap.
     */
    private void viewDisplayOrHide(View view, ImageView imageView) {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.mipmap.up_arrow);
        } else {
            view.setVisibility(View.GONE);
            imageView.setImageResource(R.mipmap.down_arrow);
        }
    }

    /**
     * Pairs with the register call in initEvents, so a view that is destroyed and recreated
     * registers again without a duplicate subscription.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because initData touches views; any UpdateRecordState event reloads
     * the current week, whatever week is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateRecordState(UpdateRecordState updateRecordState) {
        initData();
    }

    /**
     * Builds and shows a share link for the week in the title. For a family member, the member's
     * name, id and avatar are used. For the signed-in user, the nickname is used, with the app
     * name as fallback when no user info is loaded. It returns early when detached or when the
     * title has no date range yet.
     */
    public void onShareDayReport() {
        if (getActivity() == null)
            return;

        String dateRange = tvDate.getText().toString();
        // Same guard as startSleepReport: the title must contain the separator before it is split.
        if (!dateRange.contains(dateSplit)) {
            return;
        }
        String startTime = dateRange.split(dateSplit)[0].trim();
        String endTime = dateRange.split(dateSplit)[1].trim();

        String title = "";
        String content = "";
        String imageUrl = "";
        String url = "";
        String description = "";
        if (memberId != -1) {
            title = memberName + getString(R.string.share_of) + getString(R.string.share_report_week);
            content = memberName + getString(R.string.share_report_week) + " " + scoreTv.getText().toString() + getString(R.string.unit_score);
            url = Constants.URL_SHARE_WEEK_SLEEP_REPORT + "?startTime=" + startTime +
                    "&userId=" + memberId + "&endTime=" + endTime;
            // Removes the avg_score label from the average text, leaving only the number (or "--"
            // after resetAllView). The score unit, the level text and the title range are then
            // added on a second line.
            description = avgScoreTv.getText().toString().replace(getString(R.string.avg_score), "") + "分," + avgScoreLevelTv.getText().toString()
                    + "\n" + tvDate.getText().toString();
            ToastUtil.showShareUrl(getActivity(), ShareFragment.SHARE.REPORT, title, content,
                    description, url, imageUrl, memberAvatar);
        } else {
            UserInfoBean.DataBean dataBean = AppContext.getInstance().getDataBean();
            String userName = "";
            if (dataBean != null) {
                userName = dataBean.getNickName();
            } else {
                userName = getString(R.string.app_name);
            }
            String title2 = userName + getString(R.string.share_of) + getString(R.string.share_report_week);
            String content2 = userName + getString(R.string.share_sleep_report)
                    + getString(R.string.share_report_week) + " " + scoreTv.getText().toString() + getString(R.string.unit_score);
            url = Constants.URL_SHARE_WEEK_SLEEP_REPORT + "?startTime=" + startTime +
                    "&userId=" + UserInfoManager.getUserId() + "&endTime=" + endTime;
            String description2 = "";
            // With no loaded user info, the signed-in user's description stays empty, even though
            // the title and content still use the app-name fallback.
            if (dataBean != null) {
                description2 = avgScoreTv.getText().toString().replace(getString(R.string.avg_score), "")
                        + "分," + avgScoreLevelTv.getText().toString() + "\n" + tvDate.getText().toString();
            }
            ToastUtil.showShare(getActivity(), ShareFragment.SHARE.REPORT, title2, content2,
                    description2, url, imageUrl);
        }
    }

    /**
     * Moves one week back or forward from date and requests it with the matching DIRECTION. monday
     * and sunday are changed before the reply arrives. A data-bearing reply can replace them with
     * another range, and a failed or empty reply leaves them moved while the title stays
     * unchanged.
     */
    private void move2LeftOrRight(boolean isLeft) {
        if (isLeft) {
            DIRECTION = LEFT_DIRECTION;
            // The previous week is always computed from date, so repeated left moves whose replies
            // carry no data keep asking for the same week.
            monday = TimeUtils.convert(TimeUtils.geLastWeekMonday(date, 1));
            sunday = TimeUtils.convert(TimeUtils.getLastWeekSunday(date, 1));
            getWeekSleepData(monday);
        } else {
            DIRECTION = RIGHT_DIRECTION;
            String current = TimeUtils.getCurrentTimeInString(TimeUtils.DATE_FORMAT_DATE);
            // When today already lies within the shown week (zero-padded dates compared as
            // eight-digit numbers), there is no later week, and the tap does nothing.
            if (Integer.valueOf(current.replace("-", "")) >= Integer.valueOf(monday.replace("-", ""))
                    && Integer.valueOf(current.replace("-", "")) <= Integer.valueOf(sunday.replace("-", ""))) {
                return;
            }
            // The next week is taken from date, in the same way as the previous week above.
            monday = TimeUtils.convert(TimeUtils.getNextWeekMonday(date, 1));
            sunday = TimeUtils.convert(TimeUtils.getNextWeekSunday(date, 1));
            getWeekSleepData(monday);
        }
    }

    /**
     * Starts the spinner for the first load and installs this fragment as the refresh delegate.
     * The refresh header gets a transparent background and the pull, release and loading texts
     * from resources.
     */
    private void setRefresh() {
        mRefreshLayout.beginRefreshing();
        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(mActivity, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.transparent);
        refreshViewHolder.setPullDownRefreshText(UIUtils.getString(R.string.refresh_pull_down_text));
        refreshViewHolder.setReleaseRefreshText(UIUtils.getString(R.string.refresh_release_text));
        refreshViewHolder.setRefreshingText(UIUtils.getString(R.string.refresh_ing_text));
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
    }

    /**
     * Posted to the main-looper handler, so it may be called from the OkHttp callback thread; both
     * success and failure paths call it once per request.
     */
    private void endRefresh() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.endRefreshing();
            }
        });

    }

    /**
     * Pull-to-refresh reloads the week that starts at monday, using whatever DIRECTION the last
     * navigation left.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        getWeekSleepData(monday);
    }

    /**
     * Returning false turns off load-more for this layout.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }

    /**
     * Swipe callback from slideScrollView; it behaves the same as tapping the left or right arrow.
     */
    @Override
    public void LeftRight(boolean isLeft) {
        move2LeftOrRight(isLeft);
    }
}
