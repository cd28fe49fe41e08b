/*
 * Shows one month of sleep reports in a fragment: a calendar grid whose cells open a daily record,
 * plus sections for score, sleep stages, heart rate, SpO2, body position, snoring, dreams and
 * sleep/wake times. On start it targets the current month. It sends that month in yyyy-MM form,
 * with a direction flag, to the family or personal endpoint chosen by memberId, then parses the
 * JSON reply on the UI thread. The reply's start date replaces monthStartDay, days and dayList,
 * which size every per-day array and map each entry's time string to its index, so they are set
 * before any chart is filled. Arrow taps or horizontal swipes step one month back or forward, and
 * pull-to-refresh or an UpdateRecordState event reloads.
 */
package com.welnelix.umindsleep.fragment.record;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.welnelix.umindsleep.adapter.report.CalendarAdapter;
import com.welnelix.umindsleep.entity.MonthSleepData;
import com.welnelix.umindsleep.eventbusmsg.UpdateRecordState;
import com.welnelix.umindsleep.fragment.BaseFragment;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.model.CalendarModel;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.LandActivityUtils;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.ReportFileData;
import com.welnelix.umindsleep.utils.ScoreUtils;
import com.welnelix.umindsleep.utils.StateCal;
import com.welnelix.umindsleep.utils.TimeUtils;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.utils.UIUtils;
import com.welnelix.umindsleep.view.SlideScrollView;
import com.welnelix.umindsleep.view.uikit.BGANormalRefreshViewHolder;
import com.welnelix.umindsleep.view.uikit.BGARefreshLayout;
import com.welnelix.viewlibs.model.SleepAwakeBean;
import com.welnelix.viewlibs.views.IndexUtils;
import com.welnelix.viewlibs.views.month.HeartSpo2LineChat;
import com.welnelix.viewlibs.views.month.PositionChat;
import com.welnelix.viewlibs.views.month.SleepTimeChat;
import com.welnelix.viewlibs.views.month.SnoreChat;
import com.welnelix.viewlibs.views.month.WorkRestLineChat;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the refresh layout's delegate, so a pull re-requests the shown month, and as the scroll
 * view's left/right listener, so a horizontal swipe steps months just like the arrow icons.
 */
public class RecordMonthFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, SlideScrollView.LeftRightListener {
    @BindView(R.id.refresh_layout)
    BGARefreshLayout mRefreshLayout;
    @BindView(R.id.slideScrollView)
    SlideScrollView slideScrollView;
    @BindView(R.id.ivLeft)
    ImageView ivLeft;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.gridView)
    GridView gridView;
    @BindView(R.id.tvTextNote)
    TextView tvTextNote;
    /**
     * Built once in initAdapter over the shared list field. Every calendar rebuild mutates that
     * list in place and then notifies this adapter instead of replacing it.
     */
    private CalendarAdapter adapter;
    /**
     * Defaults to 1 until init reads the stored value. It is passed to the StateCal checks for
     * total sleep, bedtime and wake time.
     */
    private int age = 1;
    @BindView(R.id.llReport)
    LinearLayout llReport;
    @BindView(R.id.circleLayout)
    LinearLayout circleLayout;
    /**
     * Sent with every month request as the move direction. parseData also reads it when the server
     * reports no data, to decide whether the left or the right arrow gets hidden.
     */
    private int DIRECTION = LEFT_DIRECTION;
    private static int LEFT_DIRECTION = 1; //向左
    private static int RIGHT_DIRECTION = 2;//向右
    private int HAVE_NO_DATA = 0;
    /**
     * Compared with the summary's ifHasData flag. Only this value takes the branch that redraws
     * the title, calendar and charts.
     */
    private int HAVE_DATA = 1;
    /**
     * Holds the last requested month in yyyy-MM form. requestTimeFormat writes it as a side
     * effect, and pull-to-refresh requests exactly this value again.
     */
    private String monthDay;//切换月份传给后台请求当月数据的时间

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_record_month;
    }

    /**
     * Order matters here. init loads the year and month label strings that initTitleDate formats
     * inside initData, and initData must run before initDrawView. EventBus registration here is
     * paired with unregistration in onDestroyView.
     */
    @Override
    protected void initEvents(View view) {
        EventBus.getDefault().register(this);
        init();
        setRefresh();
        initView();
        initData();
        initDrawView();
        slideScrollView.setLeftRightListener(this);
    }

    /**
     * The score comparison block is always hidden in this month view.
     */
    private void initView() {
        rlScoreCompare.setVisibility(View.GONE);
    }


    /**
     * First day of the displayed month as yyyy-MM-dd. initTitleDate seeds it, and each successful
     * response overwrites it with the server's start date. The calendar builder parses it with
     * exactly that pattern.
     */
    private String monthStartDay = null;
    private String mStrMonth;
    private String mStrYear;
    private String dayStr;
    private String countUnit;

    /**
     * Caches localized unit strings once so the many text setters below can append them without
     * repeated resource lookups.
     */
    private void init() {
        age = AppContext.getInstance().getAge();
        mStrYear = getString(R.string.year);
        mStrMonth = getString(R.string.month);
        dayStr = getString(R.string.day_2);
        countUnit = getString(R.string.unit_count);
    }

    /**
     * Resets to the current month and a leftward direction. The right arrow stays hidden because
     * no later month exists yet. initTitleDate must come before initAdapter, because the adapter's
     * first empty calendar is parsed from monthStartDay.
     */
    private void initData() {
        DIRECTION = LEFT_DIRECTION;
        initTitleDate(0);//从本月开始 计算应该显示的日历区间
        initAdapter();
        getMonthSleepData(requestTimeFormat(monthStartDay));
        ivRight.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置日历
     */
    private List<CalendarModel> list = new ArrayList<>();

    /**
     * Binds the adapter to the shared list and fills it with an empty calendar for the current
     * month, so the grid shows day cells before the network reply arrives.
     */
    private void initAdapter() {
        adapter = new CalendarAdapter(mActivity, list);
        gridView.setAdapter(adapter);
        // A tap opens the daily record only when the cell's exception type differs from
        // NO_SLEEP_TYPE. Days outside the month, and days missing from the rule data, keep that
        // default and ignore taps.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转日报
                if (list.get(position).getExceptionType() != CalendarAdapter.NO_SLEEP_TYPE) {
                    // type 1 and the member id, name and avatar go along so the daily screen can
                    // load the same person's record for the tapped date string.
                    Intent intent = new Intent(mActivity, RecordDayActivity.class);
                    intent.putExtra("perDayStr", list.get(position).getDate());
                    intent.putExtra("type", 1);
                    intent.putExtra("memberId", memberId);
                    intent.putExtra("memberName", memberName);
                    intent.putExtra("memberAvatar", memberAvatar);
                    IntentUtil.startActivity(RecordMonthFragment.this.getActivity(), intent);
                }
            }
        });
        // An empty rule list gives every cell the default level 0 and NO_SLEEP_TYPE.
        setReportDataForUpdateView(new ArrayList<MonthSleepData.SleepRuleBean>());
    }

    /**
     * 设置统计图样式
     */

    private void initDrawView() {
        // Fixed Y-axis ticks for each chart. Later, the sleep-time and heart-rate charts replace
        // theirs with scales computed from the loaded data.
        scoreLineChat.setY(new int[]{0, 20, 40, 60, 80, 100});
        sleepTimeChat.setY(new int[]{0, 2, 4, 6, 8, 10});
        // The color order wake, REM, light, deep must match the column order filled in
        // updateSleepChat. The position colors right, up, left, down must likewise match the
        // columns in updatePosLineView.
        sleepTimeChat.setColors(new int[]{parseColor(R.color.wake_color), parseColor(R.color.rem_color), parseColor(R.color.light_color), parseColor(R.color.deep_color)});
        heartRateLineChat.setY(new int[]{50, 60, 70, 80, 90, 100});
        heartRateLineChat.setColor(parseColor(R.color.heart), 0);
        bloodLineChat.setY(new int[]{75, 80, 85, 90, 95, 100});
        bloodLineChat.setColor(parseColor(R.color.spo2_top), 0);
        positionChat.setY(new int[]{0, 2, 4, 6, 8, 10});
        positionChat.setColors(new int[]{parseColor(R.color.right_color), parseColor(R.color.up_color), parseColor(R.color.left_color), parseColor(R.color.down_color)});
        snoreLineChat.setY(new int[]{0, 2, 4, 6, 8, 10});
        snoreLineChat.setColor(parseColor(R.color.snore), 0);
        dreamLineChat.setY(new int[]{0, 2, 4, 6, 8, 10});
        dreamLineChat.setColor(Color.parseColor("#3281ff"), 0);
        workResetChat.setY(new int[]{0, 4, 8, 12, 16, 20, 24});
    }

    /**
     * 拉取月数据
     */

    private int days = 30;//每个月的天数
    /**
     * Ordered day strings of the loaded month. Its indexOf turns an entry's time into a chart
     * index, so it must match the current days count.
     */
    private ArrayList<String> dayList = new ArrayList<>();

    /**
     * -1 selects the signed-in user's own data. Any other value requests a family member's month
     * and is forwarded when a calendar day is opened.
     */
    public int memberId = -1;
    public String memberName = "", memberAvatar = "";

    /**
     * Both branches use the same callbacks and differ only in the endpoint. The memberId is added
     * only for a family member.
     */
    private void getMonthSleepData(String strMonthDay) {
        if (memberId != -1) {
            OkhttpUtils.getFamilyMonthData(memberId, strMonthDay, DIRECTION, new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    LogUtil.e(TAG, " getMonthSleepData onFailure  =  " + e.getMessage());
                    // A network failure only logs and stops the refresh spinner. The previous
                    // month's views remain as they were.
                    endRefresh();
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    final String results;
                    // The body is read on the OkHttp callback thread. The spinner is stopped
                    // through the main handler, and the views are touched only inside
                    // runOnUiThread.
                    results = response.body().string();
                    endRefresh();
                    // If the fragment is no longer attached to an activity, the response is
                    // dropped without parsing.
                    if (mActivity != null) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                parseData(results);
                            }
                        });
                    }
                }
            });
        } else {
            OkhttpUtils.getNewMonthData(strMonthDay, DIRECTION, new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    LogUtil.e(TAG, " getMonthSleepData onFailure  =  " + e.getMessage());
                    endRefresh();
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    final String results;
                    results = response.body().string();
                    endRefresh();
                    if (mActivity != null) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                parseData(results);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Drives the whole screen from one response. A code of 0 with ifHasData equal to HAVE_DATA
     * rebuilds the title, calendar and, with enough scores, all charts. A code of 0 without data
     * only adjusts the arrows. Any other code hides the report.
     */
    private void parseData(String result) {
        MonthSleepData monthSleepData = new Gson().fromJson(result, MonthSleepData.class);
        if (monthSleepData.getCode() == 0) {
            MonthSleepData.DataBean data = monthSleepData.getData();
            MonthSleepData.SummaryBean summaryBean = data.getSummarry_result();
            List<MonthSleepData.ScoreBean> scoreList = data.getScore_data();
            // The left arrow always becomes visible when data exists, so the user can try the
            // previous month.
            if (summaryBean != null && summaryBean.getIfHasData() == HAVE_DATA) {//有数据
                ivLeft.setVisibility(View.VISIBLE);
                if (summaryBean.getEndDate() != null) {
                    String endDate = summaryBean.getEndDate();
                    String currentDay = TimeUtils.getCurrentTimeInString(TimeUtils.DATE_FORMAT_DATE);
                    // Both dates become yyyyMMdd integers, whose numeric order matches calendar
                    // order. A month ending before today shows the right arrow, while one ending
                    // today or later hides it.
                    if ((Integer.valueOf(endDate.replace("-", ""))) < (Integer.valueOf(currentDay.replace("-", "")))) {
                        ivRight.setVisibility(View.VISIBLE);
                    } else {
                        ivRight.setVisibility(View.INVISIBLE);
                    }
                } else {
                    ivRight.setVisibility(View.INVISIBLE);
                }
                // These three must be updated before the chart methods below run, since every
                // array is sized by days and indexed through dayList.
                monthStartDay = summaryBean.getStartDate();
                days = TimeUtils.getDaysOfMonth(monthStartDay);
                dayList = TimeUtils.getDayListOfMonth(monthStartDay);
                updateTitleAndCalendarCard();
                // The full report needs at least 10 score entries. With 1 to 9 the report layouts
                // are hidden, but the calendar is still marked. With none, the calendar is not
                // rebuilt.
                if (scoreList != null && scoreList.size() >= 10) {//有数据
                    setMindState(false);
                    setReportDataForUpdateView(data.getSleepRuleData());//更新日历数据
                    showSleepScoreData(data.getScore_stat(), data.getException_stat());
                    setSleepScoreDraw(data.getScore_data());
                    showSleepStateData(data.getSleep_time_stat());
                    updateSleepChat(data.getSleep_time_data());
                    showHeartRateData(data.getBpm_stat());
                    updateBpmLineView(data.getBpm_data());
                    showBloodOxygenData(data.getSpo2_stat());
                    updateSpo2LineView(data.getSpo2_data());
                    showSleepPositionData(data.getBody_position_stat());
                    updatePosLineView(data.getBody_position_rightLieRecordTime_data(),
                            data.getBody_position_upLieRecordTime_data(),
                            data.getBody_position_leftLieRecordTime_data(),
                            data.getBody_position_downLieRecordTime_data());
                    showSnoreData(data.getSnore_stat(), data.getSnore_data());
                    showDaydreamData(data.getDream_stat(), data.getDream_data());
                    updateWorkReset(data.getWork_and_rest_stat(), data.getStart_sleep_time_data(), data.getLast_awake_time_data());
                } else {//没有数据
                    setMindState(true);
                    if (scoreList != null && scoreList.size() > 0) {
                        setReportDataForUpdateView(data.getSleepRuleData());//更新日历数据
                    }
                }
            } else {//没有数据
                // A no-data reply leaves the title, calendar and charts on the previously shown
                // month. Only the arrow pointing in the direction just tried is updated.
                if (DIRECTION == LEFT_DIRECTION) {//向左切换
                    // A missing or empty start date means nothing lies further back. The left
                    // arrow is hidden, and the server's message is toasted only while the fragment
                    // is visible.
                    if (summaryBean == null || summaryBean.getStartDate() == null || "".equals(summaryBean.getStartDate())) {//已经没有数据了
                        ivLeft.setVisibility(View.INVISIBLE);
                        if (isVisible) {
                            ToastUtil.showShort(getActivity(), monthSleepData.getMsg());
                        }
                    } else {//还有数据
                        ivLeft.setVisibility(View.VISIBLE);
                    }
                } else {//向右切换
                    // Same rule mirrored for the forward direction, keyed on the end date.
                    if (summaryBean == null || summaryBean.getEndDate() == null || "".equals(summaryBean.getEndDate())) {//已经没有数据了
                        ivRight.setVisibility(View.INVISIBLE);
                        if (isVisible) {
                            ToastUtil.showShort(getActivity(), monthSleepData.getMsg());
                        }
                    } else {//还有数据
                        ivRight.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            setMindState(true);
        }
    }

    /**
     * 是否隐藏报告布局
     */
    private void setMindState(boolean isMindVisible) {
        // true hides both the report layout and the circle layout, and false shows both.
        llReport.setVisibility(isMindVisible ? View.GONE : View.VISIBLE);
        circleLayout.setVisibility(isMindVisible ? View.GONE : View.VISIBLE);
    }

    /**
     * 更新月份标题
     */
    private void updateTitleAndCalendarCard() {
        // Year and month come from splitting the yyyy-MM-dd start date on dashes. Integer parsing
        // drops any leading zero in the month before it is joined with the localized labels.
        if (monthStartDay != null) {
            String[] split = monthStartDay.split("-");
            tvDate.setText(String.format("%d%s%d%s", Integer.valueOf(split[0]), mStrYear, Integer.valueOf(split[1]), mStrMonth));
        }
    }


    /**
     * 获取某天对应的level
     */
    private int getLevel(List<MonthSleepData.SleepRuleBean> ruleDatas, String time) {
        // A linear scan returns the level of the first rule whose time equals the given day
        // string. It returns 0 when the list is null or has no match.
        int level = 0;
        if (ruleDatas != null) {
            for (int i = 0; i < ruleDatas.size(); i++) {
                if (time.equals(ruleDatas.get(i).getTime())) {
                    level = ruleDatas.get(i).getScoreLevel();
                    break;
                }
            }
        }
        return level;
    }

    /**
     * 获取某天对应的异常类型
     */
    private int getExceptionType(List<MonthSleepData.SleepRuleBean> ruleDatas, String time) {
        // Same scan as the level lookup, but it falls back to NO_SLEEP_TYPE, which is also what
        // makes a cell ignore taps.
        int exceptionType = CalendarAdapter.NO_SLEEP_TYPE;
        if (ruleDatas != null) {
            for (int i = 0; i < ruleDatas.size(); i++) {
                if (time.equals(ruleDatas.get(i).getTime())) {
                    exceptionType = ruleDatas.get(i).getExceptionType();
                    break;
                }
            }
        }
        return exceptionType;
    }

    /**
     * 设置月份卡的显示信息
     */
    private void setReportDataForUpdateView(List<MonthSleepData.SleepRuleBean> ruleDatas) {
        // The shared list is cleared first, so even a parse failure below leaves an empty grid
        // rather than the previous month's cells.
        list.clear();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            //选择月份的第一天
            Date date = format.parse(monthStartDay);
            //选择月份第一天 所在周的 周一
            Date start = TimeUtils.getThisWeekMonday(date);
            //选择月份的最后一天
            Date monthLastDay = TimeUtils.getMonthLast(date);
            // The grid spans from the Monday of the week holding the month's first day to the
            // Sunday of the week holding its last day. Its length is therefore a whole number of
            // weeks.
            Date end = TimeUtils.getThisWeekSunday(monthLastDay);
            // Each date gets its exception type and level by scanning the rule list. This costs
            // one pass over the rules per grid cell.
            List<Date> dates = TimeUtils.findDates(start, end);
            for (int i = 0; i < dates.size(); i++) {
                CalendarModel calendarModel = new CalendarModel();
                Date temDate = dates.get(i);
                String time = TimeUtils.convert(temDate);
                int exceptionType = getExceptionType(ruleDatas, time);
                calendarModel.setExceptionType(exceptionType);
                calendarModel.setScoreLevel(getLevel(ruleDatas, time));
                calendarModel.setDate(time);
                // Leading and trailing days that belong to the neighbouring months stay in the
                // grid for alignment but are flagged as not shown.
                if (temDate.getTime() < date.getTime() || temDate.getTime() > monthLastDay.getTime()) {
                    calendarModel.setShow(false);
                }
                list.add(calendarModel);
            }
            // The height is set in a posted runnable so it runs on the UI thread after the current
            // message, when the grid's layout params are in place.
            gridView.post(new Runnable() {
                @Override
                public void run() {
                    // With weeks = dates.size() / 7, height = weeks × 24dp + (weeks − 1) × 14dp +
                    // 32dp + 15dp. For example, 35 dates give 5 weeks, and 120 + 56 + 47 = 223 dp,
                    // converted to pixels term by term.
                    int gridViewHeight = dates.size() / 7 * UIUtils.dip2Px(24) + (dates.size() / 7 - 1) * UIUtils.dip2Px(14) + UIUtils.dip2Px(32) + UIUtils.dip2Px(15);
                    ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
                    layoutParams.height = gridViewHeight;
                    gridView.setLayoutParams(layoutParams);
                }
            });
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The adapter is notified in every case, including after a ParseException.
        adapter.notifyDataSetChanged();
    }

    /**
     * 每天对应的level
     */
    private HashMap<String, Integer> getLevel(List<MonthSleepData.SleepRuleBean> ruleDatas) {
        // Builds a map from day string to level. If a day appears twice, the later entry wins, and
        // a null list throws when its size is read.
        HashMap<String, Integer> levelMap = new HashMap<>();
        for (int i = 0; i < ruleDatas.size(); i++) {
            levelMap.put(ruleDatas.get(i).getTime(), ruleDatas.get(i).getScoreLevel());
        }
        return levelMap;
    }

    /**
     * 每天对应的异常类型
     */
    private HashMap<String, Integer> getException(List<MonthSleepData.SleepRuleBean> ruleDatas) {
        // Same as the level map but for exception types, again keeping the last entry per day.
        HashMap<String, Integer> exceptionMap = new HashMap<>();
        for (int i = 0; i < ruleDatas.size(); i++) {
            exceptionMap.put(ruleDatas.get(i).getTime(), ruleDatas.get(i).getExceptionType());
        }
        return exceptionMap;
    }

    @BindView(R.id.tvBloodOxygenReduction)
    TextView tvBloodOxygenReduction;
    //==================评分
    @BindView(R.id.scoreTv)
    TextView scoreTv;   //平均得分
    @BindView(R.id.rateTv)
    TextView rateTv;    // 满意度
    @BindView(R.id.rlScoreCompare)
    RelativeLayout rlScoreCompare;
    @BindView(R.id.scoreLineChat)
    HeartSpo2LineChat scoreLineChat;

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
    /**
     * Per-day scores for the score chart. The landscape score screen also receives this array when
     * the chart is tapped.
     */
    private int[] scoreDatas;

    /**
     * The same average score sets the numeric display, the label style and the rating text.
     */
    private void updateScore(MonthSleepData.ScoreStatBean score) {
        ScoreUtils.updateScore(scoreTv, score.getAvgScore());
        ScoreUtils.checkLabel(mActivity, rateTv, score.getAvgScore());
        rateTv.setText(ScoreUtils.checkScore(mActivity, score.getAvgScore()));
    }

    /**
     * 睡眠评分模块
     */
    private void showSleepScoreData(MonthSleepData.ScoreStatBean score, MonthSleepData.ExceptionBean exception_stat) {
        // Day counts take the day unit suffix, while short-sleep and imperfect counts take the
        // count unit. The no-data day count comes from the exception stats, not the score stats.
        updateScore(score);
        avgScoreTv.setText(getString(R.string.avg_score) + score.getAvgScore());
        avgScoreLevelTv.setText(ScoreUtils.checkScore(getActivity(), score.getAvgScore()));

        tvSleepVeryGoodDays.setText(score.getExcellentCount() + dayStr);
        tvSleepGeneralDays.setText(score.getQualifiedCount() + dayStr);
        tvSleepBadDays.setText(score.getWarningCount() + dayStr);
        tvSleepVeryBadDays.setText(score.getImproveCount() + dayStr);
        tvSleepNoDataDays.setText((exception_stat.getNoDataCount()) + dayStr);
        shortSleepTv.setText(exception_stat.getShortSleepCount() + countUnit);
        unCompleteTv.setText(exception_stat.getImperfectCount() + countUnit);
    }

    //月报表显示评分图
    private void setSleepScoreDraw(List<MonthSleepData.ScoreBean> scoreBeans) {
        // Starts every day at HAS_NO_DATA so days missing from the response are marked as no data
        // instead of 0.
        scoreDatas = getInitData();
        for (int i = 0; i < scoreBeans.size(); i++) {
            // Each score is placed by looking up its time in dayList, not by its position in the
            // response list.
            scoreDatas[dayList.indexOf(scoreBeans.get(i).getTime())] = scoreBeans.get(i).getData();
        }
        scoreLineChat.setData(scoreDatas, days);
    }


    //================睡眠时长
    @BindView(R.id.sleepTimeChat)
    SleepTimeChat sleepTimeChat;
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
    /**
     * Rows are days and columns are awake, REM, light and deep values. The landscape sleep-time
     * screen receives the same matrix.
     */
    private int[][] sleepTimedatas;

    private void showSleepStateData(MonthSleepData.SleepTimeStatBean sleepTimeStat) {
        // Each duration is multiplied by 1000 before getHHMM formats it. The paired state text is
        // computed from the unscaled value, some against the total sleep or the age.
        tvAvgSleepTime.setText(TimeUtils.getHHMM(sleepTimeStat.getTotalSleepTimes() * 1000));
        tvAvgSleepTimeState.setText(StateCal.calTotalSleep(getActivity(), sleepTimeStat.getTotalSleepTimes(), age));
        tvAvgLightSleepTime.setText(TimeUtils.getHHMM(sleepTimeStat.getLightSleepTimes() * 1000));
        tvAvgLightSleepTimeState.setText(StateCal.calLightSleep(getActivity(), sleepTimeStat.getLightSleepTimes(), sleepTimeStat.getTotalSleepTimes()));
        tvAvgDeepSleepTime.setText(TimeUtils.getHHMM(sleepTimeStat.getDeepSleepTimes() * 1000));
        tvAvgDeepSleepTimeState.setText(StateCal.calDeepSleep(getActivity(), sleepTimeStat.getDeepSleepTimes(), sleepTimeStat.getTotalSleepTimes()));
        tvAvgWakeTimes.setText(String.valueOf(sleepTimeStat.getAwakeCounts()) + "次");
        tvAvgWakeTimesState.setText(StateCal.calWakeupTime(getActivity(), sleepTimeStat.getAwakeCounts()));
        tvAvgWakeTime.setText(TimeUtils.getHHMM(sleepTimeStat.getAwakeTimes() * 1000));
        tvAvgWakeTimeState.setText(StateCal.calWakeupTimes(getActivity(), sleepTimeStat.getAwakeTimes()));
        tvAvgSleepLatency.setText(TimeUtils.getHHMM(sleepTimeStat.getSleepIncubateTimes() * 1000));
        tvAvgSleepLatencyState.setText(StateCal.calSleepWait(getActivity(), sleepTimeStat.getSleepIncubateTimes()));
        tvAvgREMSleepLatency.setText(TimeUtils.getHHMM(sleepTimeStat.getRemIncubateTimes() * 1000));
        tvAvgREMSleepLatencyState.setText(StateCal.calRemWait(getActivity(), sleepTimeStat.getRemIncubateTimes()));
        // Ratios are cast to int, which truncates, so 87.9 shows as 87%. The state check receives
        // the truncated value too.
        tvAvgSleepEfficiency.setText(String.valueOf((int) sleepTimeStat.getSleepEffectRatio()) + "%");
        tvAvgSleepEfficiencyState.setText(StateCal.calSleepEffect(getActivity(), (int) sleepTimeStat.getSleepEffectRatio()));
        tvAvgSleepMaintainRate.setText(String.valueOf((int) sleepTimeStat.getSleepKeepRatio()) + "%");
        tvAvgSleepMaintainRateState.setText(StateCal.calSleepKeepEffect(getActivity(), (int) sleepTimeStat.getSleepKeepRatio()));
    }

    //月报表 睡眠时长显示统计图
    private void updateSleepChat(List<MonthSleepData.SleepTimeBean> sleepTimeBeans) {
        // Rows with no entry stay all zero, unlike the score and line charts, which start at
        // HAS_NO_DATA.
        sleepTimedatas = new int[days][4];
        int maxHours = 0;
        for (int i = 0; i < sleepTimeBeans.size(); i++) {
            // The four stage values land in the row found by the entry's time. This column order
            // matches the colors set in initDrawView.
            sleepTimedatas[dayList.indexOf(sleepTimeBeans.get(i).getTime())][0] = sleepTimeBeans.get(i).getAwakeTimes();
            sleepTimedatas[dayList.indexOf(sleepTimeBeans.get(i).getTime())][1] = sleepTimeBeans.get(i).getRemTimes();
            sleepTimedatas[dayList.indexOf(sleepTimeBeans.get(i).getTime())][2] = sleepTimeBeans.get(i).getLightSleepTimesData();
            sleepTimedatas[dayList.indexOf(sleepTimeBeans.get(i).getTime())][3] = sleepTimeBeans.get(i).getDeepSleepTimesData();

            int sum = 0;
            // The row's four values are summed to track the largest daily total. For example, a
            // row of 1, 2, 3, 4 gives 10, and the largest such total sets the chart's Y scale.
            for (int a = 0; a < sleepTimedatas[dayList.indexOf(sleepTimeBeans.get(i).getTime())].length; a++) {
                sum += sleepTimedatas[dayList.indexOf(sleepTimeBeans.get(i).getTime())][a];
            }
            if (sum > maxHours) {
                maxHours = sum;
            }
        }
        sleepTimeChat.setData(sleepTimedatas, days, 4);
        sleepTimeChat.setY(LandActivityUtils.scaleMax(maxHours));
    }


    //======================心率
    @BindView(R.id.heartRateLineChat)
    HeartSpo2LineChat heartRateLineChat;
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
    /**
     * Per-day heart-rate values, shared with the landscape heart-rate screen opened from the
     * chart.
     */
    private int[] bpmDatas;

    private void showHeartRateData(MonthSleepData.BpmStatBean bpmReport) {
        tvHeartRateSleepMax.setText(String.valueOf(bpmReport.getSleepMaxValue()));
        tvHeartRateSleepMin.setText(String.valueOf(bpmReport.getSleepMinValue()));
        tvHeartRateSleepAvg.setText(String.valueOf(bpmReport.getSleepAvgValue()));
        tvHeartRateREMMax.setText(String.valueOf(bpmReport.getRemMaxValue()));
        tvHeartRateREMMin.setText(String.valueOf(bpmReport.getRemMinValue()));
        tvHeartRateREMAvg.setText(String.valueOf(bpmReport.getRemAvgValue()));
        tvHeartRateNREMMax.setText(String.valueOf(bpmReport.getNremMaxValue()));
        tvHeartRateNREMMin.setText(String.valueOf(bpmReport.getNremMinValue()));
        tvHeartRateNREMAvg.setText(String.valueOf(bpmReport.getNremAvgValue()));
    }

    //月报表心率显示统计图
    @BindView(R.id.llMonthHeart)
    LinearLayout llMonthHeart;

    /**
     * The heart-rate section is hidden when no day has a value above 0, even if entries exist.
     */
    private void updateBpmLineView(List<MonthSleepData.BpmBean> bpmBeans) {
        bpmDatas = getInitData();
        boolean isHaveData = false;
        for (int i = 0; i < bpmBeans.size(); i++) {
            bpmDatas[dayList.indexOf(bpmBeans.get(i).getTime())] = bpmBeans.get(i).getData();
            if (bpmBeans.get(i).getData() > 0) {
                isHaveData = true;
            }
        }
        // The Y axis is recomputed from the data each time and replaces the fixed ticks set in
        // initDrawView.
        heartRateLineChat.setY(ReportFileData.getHeartYpoint(bpmDatas));
        heartRateLineChat.setData(bpmDatas, days);
        llMonthHeart.setVisibility(isHaveData ? View.VISIBLE : View.GONE);
    }


    //====================血氧
    @BindView(R.id.bloodLineChat)
    HeartSpo2LineChat bloodLineChat;
    @BindView(R.id.tvSleepSp02)
    TextView tvSleepSp02;
    @BindView(R.id.tvAvgAwakeSp02)
    TextView tvAvgAwakeSp02;
    @BindView(R.id.tvAvgSleepSp02)
    TextView tvAvgSleepSp02;
    @BindView(R.id.tvAvgSleepLowSp02)
    TextView tvAvgSleepLowSp02;
    @BindView(R.id.tvLowestSPREMSupine)
    TextView tvLowestSPREMSupine;
    @BindView(R.id.tvLowestSPREMNonSupine)
    TextView tvLowestSPREMNonSupine;
    @BindView(R.id.tvLowestSPNREMNonSupine)
    TextView tvLowestSPNREMNonSupine;
    @BindView(R.id.tvLowestSPNREMSupine)
    TextView tvLowestSPNREMSupine;
    private int[] spo2Datas;

    /**
     * Each statistic is shown as a bare number with no unit appended here.
     */
    private void showBloodOxygenData(MonthSleepData.Spo2StatBean spo2Report) {
        tvSleepSp02.setText(String.valueOf(spo2Report.getSleepAvgSpo2()));
        tvAvgAwakeSp02.setText(String.valueOf(spo2Report.getAwakeAvgSpo2()));
        tvAvgSleepSp02.setText(String.valueOf(spo2Report.getSleepAvgOxyreduce()));
        tvBloodOxygenReduction.setText(String.valueOf(spo2Report.getSleepMinSpo2()));
        tvAvgSleepLowSp02.setText(String.valueOf(spo2Report.getSleeepMinAvgSpo2()));
        tvLowestSPREMSupine.setText(String.valueOf(spo2Report.getRemLieMin()));
        tvLowestSPREMNonSupine.setText(String.valueOf(spo2Report.getRemNulieMin()));
        tvLowestSPNREMNonSupine.setText(String.valueOf(spo2Report.getNremNulieMin()));
        tvLowestSPNREMSupine.setText(String.valueOf(spo2Report.getNremLieMin()));
    }

    //    月报表血氧显示统计图
    @BindView(R.id.llMonthSpo2)
    LinearLayout llMonthSpo2;

    /**
     * Same fill and visibility rule as the heart-rate chart, but the Y axis keeps the fixed 75–100
     * ticks from initDrawView.
     */
    private void updateSpo2LineView(List<MonthSleepData.Spo2Bean> spo2Beans) {
        spo2Datas = getInitData();
        boolean isHaveData = false;
        for (int i = 0; i < spo2Beans.size(); i++) {
            spo2Datas[dayList.indexOf(spo2Beans.get(i).getTime())] = spo2Beans.get(i).getData();
            if (spo2Beans.get(i).getData() > 0) {
                isHaveData = true;
            }
        }
        bloodLineChat.setData(spo2Datas, days);
        llMonthSpo2.setVisibility(isHaveData ? View.VISIBLE : View.GONE);
    }

    //=================睡眠体位
    @BindView(R.id.positionChat)
    PositionChat positionChat;
    @BindView(R.id.tvFrontStateRecordTime)
    TextView tvFrontStateRecordTime;
    @BindView(R.id.tvFrontStateSleepTime)
    TextView tvFrontStateSleepTime;
    @BindView(R.id.tvBackStateRecordTime)
    TextView tvBackStateRecordTime;
    @BindView(R.id.tvBackStateSleepTime)
    TextView tvBackStateSleepTime;
    @BindView(R.id.tvLeftStateRecordTime)
    TextView tvLeftStateRecordTime;
    @BindView(R.id.tvLeftStateSleepTime)
    TextView tvLeftStateSleepTime;
    @BindView(R.id.tvRightStateRecordTime)
    TextView tvRightStateRecordTime;
    @BindView(R.id.tvRightStateSleepTime)
    TextView tvRightStateSleepTime;
    @BindView(R.id.tvRecordStandUpTimes)
    TextView tvRecordStandUpTimes;
    @BindView(R.id.tvSleepStandUpTimes)
    TextView tvSleepStandUpTimes;
    /**
     * Rows are days and columns are right, up, left and down, matching the position chart's color
     * order.
     */
    private int[][] posDatas;

    /**
     * 睡眠体位数据填充
     */
    private void showSleepPositionData(MonthSleepData.BodyPosStatBean bodyPosReport) {
        // Times for each posture are multiplied by 1000 for getHHMM. Turn-over counts get the 次
        // unit suffix.
        tvFrontStateRecordTime.setText(TimeUtils.getHHMM(bodyPosReport.getUpLieRecordTime() * 1000));
        tvFrontStateSleepTime.setText(TimeUtils.getHHMM(bodyPosReport.getUpLieSleepTime() * 1000));
        tvBackStateRecordTime.setText(TimeUtils.getHHMM(bodyPosReport.getDownLieRecordTime() * 1000));
        tvBackStateSleepTime.setText(TimeUtils.getHHMM(bodyPosReport.getDownLieSleepTime() * 1000));
        tvLeftStateRecordTime.setText(TimeUtils.getHHMM(bodyPosReport.getLeftLieRecordTime() * 1000));
        tvLeftStateSleepTime.setText(TimeUtils.getHHMM(bodyPosReport.getLeftLieSleepTime() * 1000));
        tvRightStateRecordTime.setText(TimeUtils.getHHMM(bodyPosReport.getRightLieRecordTime() * 1000));
        tvRightStateSleepTime.setText(TimeUtils.getHHMM(bodyPosReport.getRightLieSleepTime() * 1000));
        tvRecordStandUpTimes.setText(bodyPosReport.getRecordTurnOverCount() + "次");
        tvSleepStandUpTimes.setText(bodyPosReport.getSleepTurnOverCount() + "次");
    }

    //月报表睡眠体位显示统计图

    private void updatePosLineView(List<MonthSleepData.RightLieRecordTimeBean> rightLieRecordTimeBeans, List<MonthSleepData.UpLieRecordTimeBean> upLieRecordTimeBeans, List<MonthSleepData.LeftLieRecordTimeBean> leftLieRecordTimeBeans, List<MonthSleepData.DownLieRecordTimeBean> downLieRecordTimeBeans) {
        // right,up,left,down
        posDatas = new int[days][4];
        // The loop runs over the length of the right-side list and reads the same index from the
        // other three lists, so they are expected to be at least as long. Each value is still
        // placed by its own entry's time.
        for (int i = 0; i < rightLieRecordTimeBeans.size(); i++) {
            posDatas[dayList.indexOf(rightLieRecordTimeBeans.get(i).getTime())][0] = rightLieRecordTimeBeans.get(i).getData();
            posDatas[dayList.indexOf(upLieRecordTimeBeans.get(i).getTime())][1] = upLieRecordTimeBeans.get(i).getData();
            posDatas[dayList.indexOf(leftLieRecordTimeBeans.get(i).getTime())][2] = leftLieRecordTimeBeans.get(i).getData();
            posDatas[dayList.indexOf(downLieRecordTimeBeans.get(i).getTime())][3] = downLieRecordTimeBeans.get(i).getData();
        }
        positionChat.setData(posDatas, days, 4);
    }


    //===================打呼噜
    @BindView(R.id.snoreLineChat)
    SnoreChat snoreLineChat;
    @BindView(R.id.tvSnoreTimes)
    TextView tvSnoreTimes;
    @BindView(R.id.tvSnoreTotalDuration)
    TextView tvSnoreTotalDuration;
    @BindView(R.id.tvSnoreMaxDecibel)
    TextView tvSnoreMaxDecibel;
    @BindView(R.id.tvSnoreFrequency)
    TextView tvSnoreFrequency;
    /**
     * Float because daily values are divided down to fractions. For example, 5400 becomes 1.5
     * after two divisions by 60.
     */
    private float[] snoreDatas;

    /**
     * The four summary texts are set even when the per-day list is null. In that case the chart
     * receives an array that is all HAS_NO_DATA.
     */
    private void showSnoreData(MonthSleepData.SnoreStatBean snoreReport, List<MonthSleepData.SnoreBean> snoreBeans) {
        tvSnoreTimes.setText(snoreReport.getSnoreCount() + "次");
        tvSnoreTotalDuration.setText(TimeUtils.getHHMM(snoreReport.getSnoreTotalTime() * 1000));
        tvSnoreMaxDecibel.setText(snoreReport.getMaxDb() + "db");
        tvSnoreFrequency.setText(snoreReport.getFrequency() + "次/min");

        snoreDatas = getInitFloatData();
        if (snoreBeans != null) {
            for (int i = 0; i < snoreBeans.size(); i++) {
                // The cast to float comes before the divisions, so fractions are kept rather than
                // truncated by integer division.
                snoreDatas[dayList.indexOf(snoreBeans.get(i).getTime())] = (float) snoreBeans.get(i).getData() / 60 / 60;
            }
        }
        snoreLineChat.setData(snoreDatas, days);
    }

    @BindView(R.id.snoreIv)
    ImageView snoreIv;
    @BindView(R.id.tlSnore)
    View tlSnore;

    //====================白日梦
    @BindView(R.id.dreamLineChat)
    HeartSpo2LineChat dreamLineChat;
    @BindView(R.id.dreamsTv)
    TextView dreamsTv;
    @BindView(R.id.dreamDaysTv)
    TextView dreamDaysTv;
    private int[] dreamDatas;

    private void showDaydreamData(MonthSleepData.DreamStatBean dreamReport, List<MonthSleepData.DreamBean> dreamBeans) {
        dreamsTv.setText(dreamReport.getDreamCount() + "次");
        dreamDaysTv.setText(dreamReport.getDreamDays() + "天");
        // As with snoring, a null per-day list leaves every day at HAS_NO_DATA instead of failing.
        dreamDatas = getInitData();
        if (dreamBeans != null) {
            for (int i = 0; i < dreamBeans.size(); i++) {
                dreamDatas[dayList.indexOf(dreamBeans.get(i).getTime())] = dreamBeans.get(i).getData();
            }
        }
        dreamLineChat.setData(dreamDatas, days);
    }

    @BindView(R.id.tlBlood)
    View tlBlood;
    @BindView(R.id.heartRateIv)
    ImageView heartRateIv;
    @BindView(R.id.tlHeartRate)
    View tlHeartRate;
    @BindView(R.id.positionIv)
    ImageView positionIv;
    @BindView(R.id.tlPos)
    View tlPos;
    @BindView(R.id.sleepScoreLayout)
    View sleepScoreLayout;
    @BindView(R.id.sleepTimeLayout)
    View sleepTimeLayout;
    @BindView(R.id.dreamLayout)
    View dreamLayout;
    @BindView(R.id.bloodIv)
    ImageView bloodIv;
    @BindView(R.id.scoreIv)
    ImageView scoreIv;
    @BindView(R.id.sleepTimeIv)
    ImageView sleepTimeIv;
    @BindView(R.id.workResetIv)
    ImageView workResetIv;
    @BindView(R.id.dreamIv)
    ImageView dreamIv;

    /**
     * One handler serves three kinds of targets. Arrow icons toggle a section, the month arrows
     * navigate, and chart taps open the landscape screen with that chart's current data.
     */
    @OnClick({R.id.ivLeft, R.id.ivRight, R.id.scoreIv, R.id.scoreLineChat, R.id.sleepTimeIv, R.id.sleepTimeChat, R.id.heartRateIv,
            R.id.heartRateLineChat, R.id.bloodIv, R.id.bloodLineChat, R.id.positionIv, R.id.positionChat, R.id.snoreIv, R.id.snoreLineChat,
            R.id.workResetIv, R.id.workResetChat, R.id.dreamIv, R.id.dreamLineChat})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.scoreIv:
                viewDisplayOrHide(sleepScoreLayout, scoreIv);
                break;
            case R.id.sleepTimeIv:
                viewDisplayOrHide(sleepTimeLayout, sleepTimeIv);
                break;
            case R.id.dreamIv:
                viewDisplayOrHide(dreamLayout, dreamIv);
                break;
            case R.id.bloodIv:
                viewDisplayOrHide(tlBlood, bloodIv);
                break;
            case R.id.heartRateIv:
                viewDisplayOrHide(tlHeartRate, heartRateIv);
                break;
            case R.id.positionIv:
                viewDisplayOrHide(tlPos, positionIv);
                break;
            case R.id.snoreIv:
                viewDisplayOrHide(tlSnore, snoreIv);
                break;
            case R.id.workResetIv:
                viewDisplayOrHide(workResetStatisticsLayout, workResetIv);
                break;
            // true moves to the previous month and false to the next. Swipes reach the same method
            // through LeftRight.
            case R.id.ivLeft:
                move2LeftOrRight(true);
                break;
            case R.id.ivRight:
                move2LeftOrRight(false);
                break;
            // Chart taps pass the arrays built during the latest full report together with the
            // current days count, so the landscape view shows the same month.
            case R.id.heartRateLineChat:
                LandActivityUtils.startBPMSP2Activity(mActivity, WMBPMLandActivity.class, 1, days, bpmDatas);
                break;
            case R.id.bloodLineChat:
                LandActivityUtils.startBPMSP2Activity(mActivity, WMSPO2LandActivity.class, 1, days, spo2Datas);
                break;
            case R.id.positionChat:
                LandActivityUtils.startPosActivity(mActivity, WMPosLandActivity.class, 1, days, posDatas);
                break;
            case R.id.snoreLineChat:
                LandActivityUtils.startSnoreActivity(mActivity, WMSnoreLandActivity.class, 1, days, snoreDatas);
                break;
            case R.id.dreamLineChat:
                LandActivityUtils.startDreamActivity(mActivity, WMDreamLandActivity.class, 1, days, dreamDatas);
                break;
            case R.id.scoreLineChat:
                LandActivityUtils.startScoreActivity(mActivity, WMScoreLandActivity.class, 1, days, scoreDatas);
                break;
            case R.id.sleepTimeChat:
                LandActivityUtils.startSleepTimeActivity(mActivity, WMSleepTimeLandActivity.class, 1, days, sleepTimedatas);
                break;
            case R.id.workResetChat:
                LandActivityUtils.startWorkResetActivity(mActivity, WMWorkResetActivity.class, WMWorkResetActivity.MONTH_TYPE, dayList, sleepDatas, awakeDatas);
                break;
        }
    }

    /**
     * Swipe callback from the scroll view. It navigates exactly as the arrow icons do.
     */
    @Override
    public void LeftRight(boolean isLeft) {
        move2LeftOrRight(isLeft);
    }

    //图标显示
    private void viewDisplayOrHide(View reportView, ImageView rightIv) {
        // Only GONE counts as hidden. Both VISIBLE and INVISIBLE collapse the section and switch
        // to the down arrow.
        if (reportView.getVisibility() == View.GONE) {
            reportView.setVisibility(View.VISIBLE);
            rightIv.setImageResource(R.mipmap.up_arrow);
        } else {
            reportView.setVisibility(View.GONE);
            rightIv.setImageResource(R.mipmap.down_arrow);
        }
    }

    //月份选择
    private void initTitleDate(int monthOffset) {
        // Uses the device calendar, so the current month follows the device clock and time zone.
        Calendar cal = Calendar.getInstance();
        // Adding the offset to MONTH rolls the year as needed, so an offset of −1 in the first
        // month yields the previous year's last month.
        cal.add(Calendar.MONTH, monthOffset);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        // The actual minimum day of the month, which is 1 for the Gregorian calendar.
        int day = cal.getActualMinimum(Calendar.DAY_OF_MONTH);
        tvDate.setText(String.format("%d%s%d%s", year, mStrYear, month, mStrMonth));
        // Month and day are zero-padded to two digits. For example, month 3 and day 1 give the
        // suffix -03-01, matching the yyyy-MM-dd pattern the calendar builder parses.
        monthStartDay = year + "-" + (month < 10 ? "0" + month : month + "") + "-" + (day < 10 ? "0" + day : day + "");
    }

    /**
     * 转换成请求接口时间
     *
     */
    private String requestTimeFormat(String monthDay) {
        // Cuts everything from the last dash onward, so a yyyy-MM-dd value becomes yyyy-MM. A null
        // value passes through unchanged.
        if (monthDay != null || (monthDay != null && !monthDay.equals(""))) {
            monthDay = monthDay.substring(0, monthDay.lastIndexOf("-"));
        }
        // Writing the field here is what makes pull-to-refresh request the most recently formatted
        // month.
        this.monthDay = monthDay;
        return monthDay;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns a new array of length days filled with HAS_NO_DATA. It must be called only after
     * days is updated for the month being drawn.
     */
    private int[] getInitData() {
        int[] tempDatas = new int[days];
        for (int i = 0; i < days; i++) {
            tempDatas[i] = IndexUtils.HAS_NO_DATA;
        }
        return tempDatas;
    }

    private float[] getInitFloatData() {
        float[] tempDatas = new float[days];
        for (int i = 0; i < days; i++) {
            tempDatas[i] = IndexUtils.HAS_NO_DATA;
        }
        return tempDatas;
    }

    @BindView(R.id.workResetChat)
    WorkRestLineChat workResetChat;
    @BindView(R.id.workResetStatisticsLayout)
    View workResetStatisticsLayout;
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

    /**
     * Converted sleep and wake points for the work/rest chart. They are rebuilt on each full
     * report and handed to the landscape screen.
     */
    private ArrayList<SleepAwakeBean> sleepDatas, awakeDatas;


    /**
     * Each time statistic is shown as received, and its state text is computed from the same
     * string and the age.
     */
    private void updateWorkReset(MonthSleepData.WorkResetBean workReset, List<MonthSleepData.SleepBean> sleep, List<MonthSleepData.SleepBean> awake) {
        firstStartSleepTimeTv.setText(workReset.getFirstStartSleepTime());
        firstStartSleepTimeStateTv.setText(StateCal.calStartSleep(getActivity(), workReset.getFirstStartSleepTime(), age));
        lastStartSleepTimeTv.setText(workReset.getLastStartSleepTime());
        lastStartSleepTimeStateTv.setText(StateCal.calStartSleep(getActivity(), workReset.getLastStartSleepTime(), age));
        firstAwakeTimeTv.setText(workReset.getFirstAwakeTime());
        firstAwakeTimeStateTv.setText(StateCal.calWakeup(getActivity(), workReset.getFirstAwakeTime(), age));
        lastAwakeTimeTv.setText(workReset.getLastAwakeTime());
        lastAwakeTimeStateTv.setText(StateCal.calWakeup(getActivity(), workReset.getLastAwakeTime(), age));
        avgStartSleepTimeTv.setText(workReset.getAvgStartSleepTime());
        avgStartSleepTimeStateTv.setText(StateCal.calStartSleep(getActivity(), workReset.getAvgStartSleepTime(), age));
        avgNotWeekendStartSleepTimeTv.setText(workReset.getAvgNotWeekendStartSleepTime());
        avgNotWeekendStartSleepTimeStateTv.setText(StateCal.calStartSleep(getActivity(), workReset.getAvgNotWeekendStartSleepTime(), age));
        avgAwakeTimeTv.setText(workReset.getAvgAwakeTime());
        avgAwakeTimeStateTv.setText(StateCal.calWakeup(getActivity(), workReset.getAvgAwakeTime(), age));
        avgNotWeekendAwakeTimeTv.setText(workReset.getAvgNotWeekendAwakeTime());
        avgNotWeekendAwakeTimeStateTv.setText(StateCal.calWakeup(getActivity(), workReset.getAvgNotWeekendAwakeTime(), age));
        // New lists are created so the chart and any later landscape launch never see points from
        // the previous month.
        sleepDatas = new ArrayList<>();
        awakeDatas = new ArrayList<>();
        int clockValue;
        for (int i = 0; i < sleep.size(); i++) {
            // The value string is parsed as a float and multiplied by 100, then truncated to int.
            // For example, "23.5" gives 2350 and "7.25" gives 725. A non-numeric string throws
            // NumberFormatException.
            clockValue = (int) (Float.valueOf(sleep.get(i).getData()) * 100);
            // Values above 1800 drop by 1800 and the rest rise by 600. So 2350 becomes 550 and 725
            // becomes 1325, which places values above 1800 before smaller ones on one ascending
            // scale.
            clockValue = clockValue <= 1800 ? clockValue + 600 : clockValue - 1800;
            sleepDatas.add(new SleepAwakeBean(sleep.get(i).getTime(), clockValue));
        }
        for (int i = 0; i < awake.size(); i++) {
            clockValue = (int) (Float.valueOf(awake.get(i).getData()) * 100);
            clockValue = clockValue <= 1800 ? clockValue + 600 : clockValue - 1800;
            awakeDatas.add(new SleepAwakeBean(awake.get(i).getTime(), clockValue));
        }
        // The chart takes the month's day list as its X axis and places each converted point by
        // its time.
        workResetChat.setData(dayList, sleepDatas, awakeDatas);
    }

    /**
     * Unregisters on view teardown, pairing with the registration in initEvents, so events stop
     * arriving once the bound views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread and calls initData again. This resets to the current month, rebuilds
     * the adapter and requests fresh data, whichever month was being shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateRecordState(UpdateRecordState msg) {
        initData();
    }

    /**
     * 切换月份
     */
    private void move2LeftOrRight(boolean isLeft) {
        // DIRECTION is set before the request because the server receives it and parseData reads
        // it to pick which arrow to adjust.
        if (isLeft) {
            DIRECTION = LEFT_DIRECTION;
            // Steps back from the displayed month's start date. There is no lower bound here,
            // since the server reply decides whether the left arrow stays.
            monthDay = TimeUtils.getSpecifiedMonthBefore(monthStartDay);
            getMonthSleepData(requestTimeFormat(monthDay));
        } else {
            DIRECTION = RIGHT_DIRECTION;
            // Today's date trimmed to yyyy-MM is the upper bound for forward moves.
            String currentMonth = requestTimeFormat(TimeUtils.getCurrentTimeInString(TimeUtils.DATE_FORMAT_DATE));
            monthDay = TimeUtils.getSpecifiedMonthAfter(monthStartDay);
            monthDay = requestTimeFormat(monthDay);
            // Dashes are removed so months compare as yyyyMM integers. A month later than the
            // current one returns without any request.
            int requestMonth = Integer.valueOf(monthDay.replace("-", ""));
            if (requestMonth > Integer.valueOf(currentMonth.replace("-", ""))) {
                return;
            }
            getMonthSleepData(monthDay);
        }
    }

    /**
     * 网络请求 结束刷新成功
     */
    private void endRefresh() {
        // Posted to the main-looper handler because it is called from OkHttp's callback threads,
        // where view methods must not run.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.endRefreshing();
            }
        });
    }

    private void setRefresh() {
        // The spinner starts immediately so it covers the first request made in initData.
        // endRefresh stops it after that request succeeds or fails.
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
     * Bound to the main looper, so endRefresh can stop the spinner from any thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull re-requests the last formatted month with the direction of the last move.
        getMonthSleepData(monthDay);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false turns off load-more for this layout.
        return false;
    }
}
