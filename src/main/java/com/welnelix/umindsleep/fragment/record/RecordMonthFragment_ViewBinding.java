/*
 * Wires RecordMonthFragment to its inflated layout. 97 views are found and written to fragment
 * fields, and 18 more are written to fields and also given a debouncing click listener that
 * forwards to target.onClick. Every lookup is required, so the layout must carry each id with a
 * view of the declared class, or the constructor throws partway and leaves the earlier fields set.
 * The target field and the 18 listener-view fields are what the constructor leaves for unbind(),
 * which sets all 115 fragment fields to null, detaches the 18 listeners and blocks any second
 * call.
 */
package com.welnelix.umindsleep.fragment.record;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.view.SlideScrollView;
import com.welnelix.umindsleep.view.uikit.BGARefreshLayout;
import com.welnelix.viewlibs.views.month.HeartSpo2LineChat;
import com.welnelix.viewlibs.views.month.PositionChat;
import com.welnelix.viewlibs.views.month.SleepTimeChat;
import com.welnelix.viewlibs.views.month.SnoreChat;
import com.welnelix.viewlibs.views.month.WorkRestLineChat;

/**
 * Binds the view fields and click handlers of RecordMonthFragment to the views inside
 * source; unbind() undoes it and can run only once.
 */
public class RecordMonthFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment from construction until unbind(), which uses its null state to reject a
     * second call.
     */
    private RecordMonthFragment target;

    /**
     * One field per clickable view, 18 in all: ivLeft and ivRight, then an icon and chart pair for
     * each of score, sleepTime, heartRate, blood, position, snore, workReset and dream. The
     * fragment also holds these views, but unbind() sets the fragment's fields to null first, so
     * it needs its own references to remove the listeners afterwards.
     */
    private View ivLeftView;
    private View ivRightView;
    private View scoreIvView;
    private View scoreLineChatView;
    private View sleepTimeIvView;
    private View sleepTimeChatView;
    private View heartRateIvView;
    private View heartRateLineChatView;
    private View bloodIvView;
    private View bloodLineChatView;
    private View positionIvView;
    private View positionChatView;
    private View snoreIvView;
    private View snoreLineChatView;
    private View workResetIvView;
    private View workResetChatView;
    private View dreamIvView;
    private View dreamLineChatView;

    public RecordMonthFragment_ViewBinding(final RecordMonthFragment target, View source) {
        this.target = target;

        // Shared across the 18 click bindings: each holds the raw View so it can be cast into a
        // fragment field and kept for unbind().
        View view;
        // The refresh layout comes from id refresh_layout into mRefreshLayout, and the scroll
        // container from slideScrollView. Both must be the declared custom classes or
        // findRequiredViewAsType throws before any later field is set.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", BGARefreshLayout.class);
        target.slideScrollView = Utils.findRequiredViewAsType(source, R.id.slideScrollView, "field 'slideScrollView'", SlideScrollView.class);
        // tvDate, gridView, tvTextNote and the two LinearLayouts are found by ids of the same
        // names. A missing id fails with a message quoting the field, which is the quickest way to
        // find a layout mismatch.
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
        target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
        target.tvTextNote = Utils.findRequiredViewAsType(source, R.id.tvTextNote, "field 'tvTextNote'", TextView.class);
        target.llReport = Utils.findRequiredViewAsType(source, R.id.llReport, "field 'llReport'", LinearLayout.class);
        target.circleLayout = Utils.findRequiredViewAsType(source, R.id.circleLayout, "field 'circleLayout'", LinearLayout.class);
        // These bindings feed the score area: text views for score, rate and the average score and
        // level, plus the rlScoreCompare RelativeLayout. The chart for the same area is bound
        // further down, together with its click listener.
        target.tvBloodOxygenReduction = Utils.findRequiredViewAsType(source, R.id.tvBloodOxygenReduction, "field 'tvBloodOxygenReduction'", TextView.class);
        target.scoreTv = Utils.findRequiredViewAsType(source, R.id.scoreTv, "field 'scoreTv'", TextView.class);
        target.rateTv = Utils.findRequiredViewAsType(source, R.id.rateTv, "field 'rateTv'", TextView.class);
        target.rlScoreCompare = Utils.findRequiredViewAsType(source, R.id.rlScoreCompare, "field 'rlScoreCompare'", RelativeLayout.class);
        target.avgScoreTv = Utils.findRequiredViewAsType(source, R.id.avgScoreTv, "field 'avgScoreTv'", TextView.class);
        target.avgScoreLevelTv = Utils.findRequiredViewAsType(source, R.id.avgScoreLevelTv, "field 'avgScoreLevelTv'", TextView.class);
        // Five text views named for day counts (very good, general, bad, very bad, no data),
        // followed by shortSleepTv and unCompleteTv. All are plain TextViews without listeners.
        target.tvSleepVeryGoodDays = Utils.findRequiredViewAsType(source, R.id.tvSleepVeryGoodDays, "field 'tvSleepVeryGoodDays'", TextView.class);
        target.tvSleepGeneralDays = Utils.findRequiredViewAsType(source, R.id.tvSleepGeneralDays, "field 'tvSleepGeneralDays'", TextView.class);
        target.tvSleepBadDays = Utils.findRequiredViewAsType(source, R.id.tvSleepBadDays, "field 'tvSleepBadDays'", TextView.class);
        target.tvSleepVeryBadDays = Utils.findRequiredViewAsType(source, R.id.tvSleepVeryBadDays, "field 'tvSleepVeryBadDays'", TextView.class);
        target.tvSleepNoDataDays = Utils.findRequiredViewAsType(source, R.id.tvSleepNoDataDays, "field 'tvSleepNoDataDays'", TextView.class);
        target.shortSleepTv = Utils.findRequiredViewAsType(source, R.id.shortSleepTv, "field 'shortSleepTv'", TextView.class);
        target.unCompleteTv = Utils.findRequiredViewAsType(source, R.id.unCompleteTv, "field 'unCompleteTv'", TextView.class);
        // Nine value and state pairs, 18 fields, each bound as TextViews from ids of the same
        // names, such as tvAvgSleepTime with tvAvgSleepTimeState. Adding a metric means adding
        // both ids to the layout, because each lookup here is required.
        target.tvAvgSleepTime = Utils.findRequiredViewAsType(source, R.id.tvAvgSleepTime, "field 'tvAvgSleepTime'", TextView.class);
        target.tvAvgSleepTimeState = Utils.findRequiredViewAsType(source, R.id.tvAvgSleepTimeState, "field 'tvAvgSleepTimeState'", TextView.class);
        target.tvAvgLightSleepTime = Utils.findRequiredViewAsType(source, R.id.tvAvgLightSleepTime, "field 'tvAvgLightSleepTime'", TextView.class);
        target.tvAvgLightSleepTimeState = Utils.findRequiredViewAsType(source, R.id.tvAvgLightSleepTimeState, "field 'tvAvgLightSleepTimeState'", TextView.class);
        target.tvAvgDeepSleepTime = Utils.findRequiredViewAsType(source, R.id.tvAvgDeepSleepTime, "field 'tvAvgDeepSleepTime'", TextView.class);
        target.tvAvgDeepSleepTimeState = Utils.findRequiredViewAsType(source, R.id.tvAvgDeepSleepTimeState, "field 'tvAvgDeepSleepTimeState'", TextView.class);
        target.tvAvgWakeTimes = Utils.findRequiredViewAsType(source, R.id.tvAvgWakeTimes, "field 'tvAvgWakeTimes'", TextView.class);
        target.tvAvgWakeTimesState = Utils.findRequiredViewAsType(source, R.id.tvAvgWakeTimesState, "field 'tvAvgWakeTimesState'", TextView.class);
        target.tvAvgWakeTime = Utils.findRequiredViewAsType(source, R.id.tvAvgWakeTime, "field 'tvAvgWakeTime'", TextView.class);
        target.tvAvgWakeTimeState = Utils.findRequiredViewAsType(source, R.id.tvAvgWakeTimeState, "field 'tvAvgWakeTimeState'", TextView.class);
        target.tvAvgSleepLatency = Utils.findRequiredViewAsType(source, R.id.tvAvgSleepLatency, "field 'tvAvgSleepLatency'", TextView.class);
        target.tvAvgSleepLatencyState = Utils.findRequiredViewAsType(source, R.id.tvAvgSleepLatencyState, "field 'tvAvgSleepLatencyState'", TextView.class);
        target.tvAvgREMSleepLatency = Utils.findRequiredViewAsType(source, R.id.tvAvgREMSleepLatency, "field 'tvAvgREMSleepLatency'", TextView.class);
        target.tvAvgREMSleepLatencyState = Utils.findRequiredViewAsType(source, R.id.tvAvgREMSleepLatencyState, "field 'tvAvgREMSleepLatencyState'", TextView.class);
        target.tvAvgSleepEfficiency = Utils.findRequiredViewAsType(source, R.id.tvAvgSleepEfficiency, "field 'tvAvgSleepEfficiency'", TextView.class);
        target.tvAvgSleepEfficiencyState = Utils.findRequiredViewAsType(source, R.id.tvAvgSleepEfficiencyState, "field 'tvAvgSleepEfficiencyState'", TextView.class);
        target.tvAvgSleepMaintainRate = Utils.findRequiredViewAsType(source, R.id.tvAvgSleepMaintainRate, "field 'tvAvgSleepMaintainRate'", TextView.class);
        target.tvAvgSleepMaintainRateState = Utils.findRequiredViewAsType(source, R.id.tvAvgSleepMaintainRateState, "field 'tvAvgSleepMaintainRateState'", TextView.class);
        // A three-by-three set of TextViews, Sleep, REM and NREM each with Max, Min and Avg,
        // making 9 fields, followed by their llMonthHeart container as a LinearLayout.
        target.tvHeartRateSleepMax = Utils.findRequiredViewAsType(source, R.id.tvHeartRateSleepMax, "field 'tvHeartRateSleepMax'", TextView.class);
        target.tvHeartRateSleepMin = Utils.findRequiredViewAsType(source, R.id.tvHeartRateSleepMin, "field 'tvHeartRateSleepMin'", TextView.class);
        target.tvHeartRateSleepAvg = Utils.findRequiredViewAsType(source, R.id.tvHeartRateSleepAvg, "field 'tvHeartRateSleepAvg'", TextView.class);
        target.tvHeartRateREMMax = Utils.findRequiredViewAsType(source, R.id.tvHeartRateREMMax, "field 'tvHeartRateREMMax'", TextView.class);
        target.tvHeartRateREMMin = Utils.findRequiredViewAsType(source, R.id.tvHeartRateREMMin, "field 'tvHeartRateREMMin'", TextView.class);
        target.tvHeartRateREMAvg = Utils.findRequiredViewAsType(source, R.id.tvHeartRateREMAvg, "field 'tvHeartRateREMAvg'", TextView.class);
        target.tvHeartRateNREMMax = Utils.findRequiredViewAsType(source, R.id.tvHeartRateNREMMax, "field 'tvHeartRateNREMMax'", TextView.class);
        target.tvHeartRateNREMMin = Utils.findRequiredViewAsType(source, R.id.tvHeartRateNREMMin, "field 'tvHeartRateNREMMin'", TextView.class);
        target.tvHeartRateNREMAvg = Utils.findRequiredViewAsType(source, R.id.tvHeartRateNREMAvg, "field 'tvHeartRateNREMAvg'", TextView.class);
        target.llMonthHeart = Utils.findRequiredViewAsType(source, R.id.llMonthHeart, "field 'llMonthHeart'", LinearLayout.class);
        // Four Sp02 text views, then four lowest-value views covering REM and NREM, each with
        // Supine and NonSupine (2 × 2 = 4), and finally the llMonthSpo2 container. Note that the
        // ids for the last two swap the order relative to the two before them; binding goes by id,
        // so order does not matter.
        target.tvSleepSp02 = Utils.findRequiredViewAsType(source, R.id.tvSleepSp02, "field 'tvSleepSp02'", TextView.class);
        target.tvAvgAwakeSp02 = Utils.findRequiredViewAsType(source, R.id.tvAvgAwakeSp02, "field 'tvAvgAwakeSp02'", TextView.class);
        target.tvAvgSleepSp02 = Utils.findRequiredViewAsType(source, R.id.tvAvgSleepSp02, "field 'tvAvgSleepSp02'", TextView.class);
        target.tvAvgSleepLowSp02 = Utils.findRequiredViewAsType(source, R.id.tvAvgSleepLowSp02, "field 'tvAvgSleepLowSp02'", TextView.class);
        target.tvLowestSPREMSupine = Utils.findRequiredViewAsType(source, R.id.tvLowestSPREMSupine, "field 'tvLowestSPREMSupine'", TextView.class);
        target.tvLowestSPREMNonSupine = Utils.findRequiredViewAsType(source, R.id.tvLowestSPREMNonSupine, "field 'tvLowestSPREMNonSupine'", TextView.class);
        target.tvLowestSPNREMNonSupine = Utils.findRequiredViewAsType(source, R.id.tvLowestSPNREMNonSupine, "field 'tvLowestSPNREMNonSupine'", TextView.class);
        target.tvLowestSPNREMSupine = Utils.findRequiredViewAsType(source, R.id.tvLowestSPNREMSupine, "field 'tvLowestSPNREMSupine'", TextView.class);
        target.llMonthSpo2 = Utils.findRequiredViewAsType(source, R.id.llMonthSpo2, "field 'llMonthSpo2'", LinearLayout.class);
        // Front, Back, Left and Right each get a RecordTime and a SleepTime view (4 × 2 = 8
        // fields), then two stand-up count views.
        target.tvFrontStateRecordTime = Utils.findRequiredViewAsType(source, R.id.tvFrontStateRecordTime, "field 'tvFrontStateRecordTime'", TextView.class);
        target.tvFrontStateSleepTime = Utils.findRequiredViewAsType(source, R.id.tvFrontStateSleepTime, "field 'tvFrontStateSleepTime'", TextView.class);
        target.tvBackStateRecordTime = Utils.findRequiredViewAsType(source, R.id.tvBackStateRecordTime, "field 'tvBackStateRecordTime'", TextView.class);
        target.tvBackStateSleepTime = Utils.findRequiredViewAsType(source, R.id.tvBackStateSleepTime, "field 'tvBackStateSleepTime'", TextView.class);
        target.tvLeftStateRecordTime = Utils.findRequiredViewAsType(source, R.id.tvLeftStateRecordTime, "field 'tvLeftStateRecordTime'", TextView.class);
        target.tvLeftStateSleepTime = Utils.findRequiredViewAsType(source, R.id.tvLeftStateSleepTime, "field 'tvLeftStateSleepTime'", TextView.class);
        target.tvRightStateRecordTime = Utils.findRequiredViewAsType(source, R.id.tvRightStateRecordTime, "field 'tvRightStateRecordTime'", TextView.class);
        target.tvRightStateSleepTime = Utils.findRequiredViewAsType(source, R.id.tvRightStateSleepTime, "field 'tvRightStateSleepTime'", TextView.class);
        target.tvRecordStandUpTimes = Utils.findRequiredViewAsType(source, R.id.tvRecordStandUpTimes, "field 'tvRecordStandUpTimes'", TextView.class);
        target.tvSleepStandUpTimes = Utils.findRequiredViewAsType(source, R.id.tvSleepStandUpTimes, "field 'tvSleepStandUpTimes'", TextView.class);
        // Four snore text views, followed by tlSnore as a plain View with no cast beyond View.
        target.tvSnoreTimes = Utils.findRequiredViewAsType(source, R.id.tvSnoreTimes, "field 'tvSnoreTimes'", TextView.class);
        target.tvSnoreTotalDuration = Utils.findRequiredViewAsType(source, R.id.tvSnoreTotalDuration, "field 'tvSnoreTotalDuration'", TextView.class);
        target.tvSnoreMaxDecibel = Utils.findRequiredViewAsType(source, R.id.tvSnoreMaxDecibel, "field 'tvSnoreMaxDecibel'", TextView.class);
        target.tvSnoreFrequency = Utils.findRequiredViewAsType(source, R.id.tvSnoreFrequency, "field 'tvSnoreFrequency'", TextView.class);
        // tlSnore, tlBlood, tlHeartRate and tlPos are bound as plain View, so any view class in
        // the layout passes the type check. The two dream text views sit between them in lookup
        // order.
        target.tlSnore = Utils.findRequiredViewAsType(source, R.id.tlSnore, "field 'tlSnore'", View.class);
        target.dreamsTv = Utils.findRequiredViewAsType(source, R.id.dreamsTv, "field 'dreamsTv'", TextView.class);
        target.dreamDaysTv = Utils.findRequiredViewAsType(source, R.id.dreamDaysTv, "field 'dreamDaysTv'", TextView.class);
        target.tlBlood = Utils.findRequiredViewAsType(source, R.id.tlBlood, "field 'tlBlood'", View.class);
        target.tlHeartRate = Utils.findRequiredViewAsType(source, R.id.tlHeartRate, "field 'tlHeartRate'", View.class);
        target.tlPos = Utils.findRequiredViewAsType(source, R.id.tlPos, "field 'tlPos'", View.class);
        // The four section layouts are bound as plain View as well, and none of them gets a
        // listener.
        target.sleepScoreLayout = Utils.findRequiredViewAsType(source, R.id.sleepScoreLayout, "field 'sleepScoreLayout'", View.class);
        target.sleepTimeLayout = Utils.findRequiredViewAsType(source, R.id.sleepTimeLayout, "field 'sleepTimeLayout'", View.class);
        target.dreamLayout = Utils.findRequiredViewAsType(source, R.id.dreamLayout, "field 'dreamLayout'", View.class);
        target.workResetStatisticsLayout = Utils.findRequiredViewAsType(source, R.id.workResetStatisticsLayout, "field 'workResetStatisticsLayout'", View.class);
        // Eight value and state pairs (16 TextViews) for first, last and average start-sleep and
        // awake times, where the averages include a NotWeekend variant. This is the last
        // field-only binding; everything after it also gets a listener.
        target.firstStartSleepTimeTv = Utils.findRequiredViewAsType(source, R.id.firstStartSleepTimeTv, "field 'firstStartSleepTimeTv'", TextView.class);
        target.firstStartSleepTimeStateTv = Utils.findRequiredViewAsType(source, R.id.firstStartSleepTimeStateTv, "field 'firstStartSleepTimeStateTv'", TextView.class);
        target.lastStartSleepTimeTv = Utils.findRequiredViewAsType(source, R.id.lastStartSleepTimeTv, "field 'lastStartSleepTimeTv'", TextView.class);
        target.lastStartSleepTimeStateTv = Utils.findRequiredViewAsType(source, R.id.lastStartSleepTimeStateTv, "field 'lastStartSleepTimeStateTv'", TextView.class);
        target.firstAwakeTimeTv = Utils.findRequiredViewAsType(source, R.id.firstAwakeTimeTv, "field 'firstAwakeTimeTv'", TextView.class);
        target.firstAwakeTimeStateTv = Utils.findRequiredViewAsType(source, R.id.firstAwakeTimeStateTv, "field 'firstAwakeTimeStateTv'", TextView.class);
        target.lastAwakeTimeTv = Utils.findRequiredViewAsType(source, R.id.lastAwakeTimeTv, "field 'lastAwakeTimeTv'", TextView.class);
        target.lastAwakeTimeStateTv = Utils.findRequiredViewAsType(source, R.id.lastAwakeTimeStateTv, "field 'lastAwakeTimeStateTv'", TextView.class);
        target.avgStartSleepTimeTv = Utils.findRequiredViewAsType(source, R.id.avgStartSleepTimeTv, "field 'avgStartSleepTimeTv'", TextView.class);
        target.avgStartSleepTimeStateTv = Utils.findRequiredViewAsType(source, R.id.avgStartSleepTimeStateTv, "field 'avgStartSleepTimeStateTv'", TextView.class);
        target.avgNotWeekendStartSleepTimeTv = Utils.findRequiredViewAsType(source, R.id.avgNotWeekendStartSleepTimeTv, "field 'avgNotWeekendStartSleepTimeTv'", TextView.class);
        target.avgNotWeekendStartSleepTimeStateTv = Utils.findRequiredViewAsType(source, R.id.avgNotWeekendStartSleepTimeStateTv, "field 'avgNotWeekendStartSleepTimeStateTv'", TextView.class);
        target.avgAwakeTimeTv = Utils.findRequiredViewAsType(source, R.id.avgAwakeTimeTv, "field 'avgAwakeTimeTv'", TextView.class);
        target.avgAwakeTimeStateTv = Utils.findRequiredViewAsType(source, R.id.avgAwakeTimeStateTv, "field 'avgAwakeTimeStateTv'", TextView.class);
        target.avgNotWeekendAwakeTimeTv = Utils.findRequiredViewAsType(source, R.id.avgNotWeekendAwakeTimeTv, "field 'avgNotWeekendAwakeTimeTv'", TextView.class);
        target.avgNotWeekendAwakeTimeStateTv = Utils.findRequiredViewAsType(source, R.id.avgNotWeekendAwakeTimeStateTv, "field 'avgNotWeekendAwakeTimeStateTv'", TextView.class);
        // ivLeft and ivRight are cast to ImageView and stored, then given the same forwarding
        // listener as the others. Since DebouncingOnClickListener shares one enabled flag across
        // instances, a second tap on either arrow before the main thread re-enables it is dropped.
        view = Utils.findRequiredView(source, R.id.ivLeft, "field 'ivLeft' and method 'onClick'");
        target.ivLeft = Utils.castView(view, R.id.ivLeft, "field 'ivLeft'", ImageView.class);
        ivLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivRight, "field 'ivRight' and method 'onClick'");
        target.ivRight = Utils.castView(view, R.id.ivRight, "field 'ivRight'", ImageView.class);
        ivRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // From here on, the bindings come in pairs: an ImageView icon and the chart it sits beside
        // both forward to the one onClick. The fragment has to tell them apart by the View it
        // receives, for example scoreIv versus scoreLineChat.
        view = Utils.findRequiredView(source, R.id.scoreIv, "field 'scoreIv' and method 'onClick'");
        target.scoreIv = Utils.castView(view, R.id.scoreIv, "field 'scoreIv'", ImageView.class);
        scoreIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // scoreLineChat is cast to HeartSpo2LineChat, the same class used for heartRateLineChat,
        // bloodLineChat and dreamLineChat. A layout that uses another class under this id fails in
        // castView before the listener is set.
        view = Utils.findRequiredView(source, R.id.scoreLineChat, "field 'scoreLineChat' and method 'onClick'");
        target.scoreLineChat = Utils.castView(view, R.id.scoreLineChat, "field 'scoreLineChat'", HeartSpo2LineChat.class);
        scoreLineChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sleepTimeIv, "field 'sleepTimeIv' and method 'onClick'");
        target.sleepTimeIv = Utils.castView(view, R.id.sleepTimeIv, "field 'sleepTimeIv'", ImageView.class);
        sleepTimeIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // sleepTimeChat must be a SleepTimeChat; castView throws otherwise, leaving
        // sleepTimeChatView unset and the rest of the listeners unattached.
        view = Utils.findRequiredView(source, R.id.sleepTimeChat, "field 'sleepTimeChat' and method 'onClick'");
        target.sleepTimeChat = Utils.castView(view, R.id.sleepTimeChat, "field 'sleepTimeChat'", SleepTimeChat.class);
        sleepTimeChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.heartRateIv, "field 'heartRateIv' and method 'onClick'");
        target.heartRateIv = Utils.castView(view, R.id.heartRateIv, "field 'heartRateIv'", ImageView.class);
        heartRateIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.heartRateLineChat, "field 'heartRateLineChat' and method 'onClick'");
        target.heartRateLineChat = Utils.castView(view, R.id.heartRateLineChat, "field 'heartRateLineChat'", HeartSpo2LineChat.class);
        heartRateLineChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bloodIv, "field 'bloodIv' and method 'onClick'");
        target.bloodIv = Utils.castView(view, R.id.bloodIv, "field 'bloodIv'", ImageView.class);
        bloodIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bloodLineChat, "field 'bloodLineChat' and method 'onClick'");
        target.bloodLineChat = Utils.castView(view, R.id.bloodLineChat, "field 'bloodLineChat'", HeartSpo2LineChat.class);
        bloodLineChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.positionIv, "field 'positionIv' and method 'onClick'");
        target.positionIv = Utils.castView(view, R.id.positionIv, "field 'positionIv'", ImageView.class);
        positionIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // positionChat is the only PositionChat; like every chart here, it is both stored on the
        // fragment and clickable.
        view = Utils.findRequiredView(source, R.id.positionChat, "field 'positionChat' and method 'onClick'");
        target.positionChat = Utils.castView(view, R.id.positionChat, "field 'positionChat'", PositionChat.class);
        positionChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.snoreIv, "field 'snoreIv' and method 'onClick'");
        target.snoreIv = Utils.castView(view, R.id.snoreIv, "field 'snoreIv'", ImageView.class);
        snoreIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // snoreLineChat is cast to SnoreChat, not HeartSpo2LineChat, despite its LineChat suffix.
        view = Utils.findRequiredView(source, R.id.snoreLineChat, "field 'snoreLineChat' and method 'onClick'");
        target.snoreLineChat = Utils.castView(view, R.id.snoreLineChat, "field 'snoreLineChat'", SnoreChat.class);
        snoreLineChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.workResetIv, "field 'workResetIv' and method 'onClick'");
        target.workResetIv = Utils.castView(view, R.id.workResetIv, "field 'workResetIv'", ImageView.class);
        workResetIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The id and field use workReset while the class is WorkRestLineChat; binding depends only
        // on the id and the class check.
        view = Utils.findRequiredView(source, R.id.workResetChat, "field 'workResetChat' and method 'onClick'");
        target.workResetChat = Utils.castView(view, R.id.workResetChat, "field 'workResetChat'", WorkRestLineChat.class);
        workResetChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.dreamIv, "field 'dreamIv' and method 'onClick'");
        target.dreamIv = Utils.castView(view, R.id.dreamIv, "field 'dreamIv'", ImageView.class);
        dreamIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This is the last of the 18 listener bindings. Once it completes, all 115 fragment fields
        // are assigned and every listener field is non-null, which unbind() relies on when it
        // calls setOnClickListener without null checks.
        view = Utils.findRequiredView(source, R.id.dreamLineChat, "field 'dreamLineChat' and method 'onClick'");
        target.dreamLineChat = Utils.castView(view, R.id.dreamLineChat, "field 'dreamLineChat'", HeartSpo2LineChat.class);
        dreamLineChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A local copy keeps the fragment reachable for the field clearing below after this.target
        // is set to null.
        RecordMonthFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a repeat call, or a call after a failure further down, throws at the
        // check above instead of clearing twice.
        this.target = null;

        // Sets all 115 fragment fields to null: 97 field-only bindings plus 18 that also carry
        // listeners. The order differs from the constructor, which has no effect because each
        // assignment is independent.
        target.mRefreshLayout = null;
        target.slideScrollView = null;
        target.ivLeft = null;
        target.ivRight = null;
        target.tvDate = null;
        target.gridView = null;
        target.tvTextNote = null;
        target.llReport = null;
        target.circleLayout = null;
        target.tvBloodOxygenReduction = null;
        target.scoreTv = null;
        target.rateTv = null;
        target.rlScoreCompare = null;
        target.scoreLineChat = null;
        target.avgScoreTv = null;
        target.avgScoreLevelTv = null;
        target.tvSleepVeryGoodDays = null;
        target.tvSleepGeneralDays = null;
        target.tvSleepBadDays = null;
        target.tvSleepVeryBadDays = null;
        target.tvSleepNoDataDays = null;
        target.shortSleepTv = null;
        target.unCompleteTv = null;
        target.sleepTimeChat = null;
        target.tvAvgSleepTime = null;
        target.tvAvgSleepTimeState = null;
        target.tvAvgLightSleepTime = null;
        target.tvAvgLightSleepTimeState = null;
        target.tvAvgDeepSleepTime = null;
        target.tvAvgDeepSleepTimeState = null;
        target.tvAvgWakeTimes = null;
        target.tvAvgWakeTimesState = null;
        target.tvAvgWakeTime = null;
        target.tvAvgWakeTimeState = null;
        target.tvAvgSleepLatency = null;
        target.tvAvgSleepLatencyState = null;
        target.tvAvgREMSleepLatency = null;
        target.tvAvgREMSleepLatencyState = null;
        target.tvAvgSleepEfficiency = null;
        target.tvAvgSleepEfficiencyState = null;
        target.tvAvgSleepMaintainRate = null;
        target.tvAvgSleepMaintainRateState = null;
        target.heartRateLineChat = null;
        target.tvHeartRateSleepMax = null;
        target.tvHeartRateSleepMin = null;
        target.tvHeartRateSleepAvg = null;
        target.tvHeartRateREMMax = null;
        target.tvHeartRateREMMin = null;
        target.tvHeartRateREMAvg = null;
        target.tvHeartRateNREMMax = null;
        target.tvHeartRateNREMMin = null;
        target.tvHeartRateNREMAvg = null;
        target.llMonthHeart = null;
        target.bloodLineChat = null;
        target.tvSleepSp02 = null;
        target.tvAvgAwakeSp02 = null;
        target.tvAvgSleepSp02 = null;
        target.tvAvgSleepLowSp02 = null;
        target.tvLowestSPREMSupine = null;
        target.tvLowestSPREMNonSupine = null;
        target.tvLowestSPNREMNonSupine = null;
        target.tvLowestSPNREMSupine = null;
        target.llMonthSpo2 = null;
        target.positionChat = null;
        target.tvFrontStateRecordTime = null;
        target.tvFrontStateSleepTime = null;
        target.tvBackStateRecordTime = null;
        target.tvBackStateSleepTime = null;
        target.tvLeftStateRecordTime = null;
        target.tvLeftStateSleepTime = null;
        target.tvRightStateRecordTime = null;
        target.tvRightStateSleepTime = null;
        target.tvRecordStandUpTimes = null;
        target.tvSleepStandUpTimes = null;
        target.snoreLineChat = null;
        target.tvSnoreTimes = null;
        target.tvSnoreTotalDuration = null;
        target.tvSnoreMaxDecibel = null;
        target.tvSnoreFrequency = null;
        target.snoreIv = null;
        target.tlSnore = null;
        target.dreamLineChat = null;
        target.dreamsTv = null;
        target.dreamDaysTv = null;
        target.tlBlood = null;
        target.heartRateIv = null;
        target.tlHeartRate = null;
        target.positionIv = null;
        target.tlPos = null;
        target.sleepScoreLayout = null;
        target.sleepTimeLayout = null;
        target.dreamLayout = null;
        target.bloodIv = null;
        target.scoreIv = null;
        target.sleepTimeIv = null;
        target.workResetIv = null;
        target.dreamIv = null;
        target.workResetChat = null;
        target.workResetStatisticsLayout = null;
        target.firstStartSleepTimeTv = null;
        target.firstStartSleepTimeStateTv = null;
        target.lastStartSleepTimeTv = null;
        target.lastStartSleepTimeStateTv = null;
        target.firstAwakeTimeTv = null;
        target.firstAwakeTimeStateTv = null;
        target.lastAwakeTimeTv = null;
        target.lastAwakeTimeStateTv = null;
        target.avgStartSleepTimeTv = null;
        target.avgStartSleepTimeStateTv = null;
        target.avgNotWeekendStartSleepTimeTv = null;
        target.avgNotWeekendStartSleepTimeStateTv = null;
        target.avgAwakeTimeTv = null;
        target.avgAwakeTimeStateTv = null;
        target.avgNotWeekendAwakeTimeTv = null;
        target.avgNotWeekendAwakeTimeStateTv = null;

        // Removes each of the 18 listeners before dropping the reference, since every listener
        // captured target and would keep the fragment reachable from its view.
        ivLeftView.setOnClickListener(null);
        ivLeftView = null;
        ivRightView.setOnClickListener(null);
        ivRightView = null;
        scoreIvView.setOnClickListener(null);
        scoreIvView = null;
        scoreLineChatView.setOnClickListener(null);
        scoreLineChatView = null;
        sleepTimeIvView.setOnClickListener(null);
        sleepTimeIvView = null;
        sleepTimeChatView.setOnClickListener(null);
        sleepTimeChatView = null;
        heartRateIvView.setOnClickListener(null);
        heartRateIvView = null;
        heartRateLineChatView.setOnClickListener(null);
        heartRateLineChatView = null;
        bloodIvView.setOnClickListener(null);
        bloodIvView = null;
        bloodLineChatView.setOnClickListener(null);
        bloodLineChatView = null;
        positionIvView.setOnClickListener(null);
        positionIvView = null;
        positionChatView.setOnClickListener(null);
        positionChatView = null;
        snoreIvView.setOnClickListener(null);
        snoreIvView = null;
        snoreLineChatView.setOnClickListener(null);
        snoreLineChatView = null;
        workResetIvView.setOnClickListener(null);
        workResetIvView = null;
        workResetChatView.setOnClickListener(null);
        workResetChatView = null;
        dreamIvView.setOnClickListener(null);
        dreamIvView = null;
        // The last listener view released. After this the binding object holds no views and no
        // fragment.
        dreamLineChatView.setOnClickListener(null);
        dreamLineChatView = null;
    }
}
