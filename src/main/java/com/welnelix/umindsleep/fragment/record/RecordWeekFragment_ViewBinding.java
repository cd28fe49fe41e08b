/*
 * Connects a RecordWeekFragment to the views of its inflated layout, and later disconnects it. The
 * constructor looks up each required id inside source, casts the view to the declared class and
 * stores it in a fragment field. It then attaches a debounced click listener to 25 views, and
 * every one of those listeners forwards to the fragment's single onClick method. The 25 listener
 * views are also kept in private fields here, six of them only here, so that unbind can detach the
 * listeners. The constructor must run before the fragment reads any bound field, and unbind can
 * run once; a null target is what marks the binding as cleared.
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
import com.welnelix.viewlibs.views.week.DreamLineChat;
import com.welnelix.viewlibs.views.week.LineChat;
import com.welnelix.viewlibs.views.week.PosColumnChat;
import com.welnelix.viewlibs.views.week.ScoreChat;
import com.welnelix.viewlibs.views.week.SleepChat;
import com.welnelix.viewlibs.views.week.SnoreLineChat;
import com.welnelix.viewlibs.views.week.WorkRestLineChat;

/**
 * Binds the view fields and click handlers of RecordWeekFragment to the views inside
 * source; unbind() undoes it and can run only once.
 */
public class RecordWeekFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. The constructor sets it and unbind sets it to null, using that
     * null to refuse a second call. The anonymous listeners do not read this field: they capture
     * the constructor's final parameter instead, so clearing this field alone would not stop
     * clicks from reaching the fragment.
     */
    private RecordWeekFragment target;

    /**
     * Each of these fields keeps a view that got a click listener in the constructor, so unbind
     * can later call setOnClickListener(null) on it. Where the fragment has a matching field,
     * these hold the same objects. They stay usable here after unbind has already nulled the
     * fragment's fields.
     */
    private View bloodIvView;
    private View dreamIvView;
    private View heartRateIvView;
    private View bloodLineChatView;
    private View snoreIvView;
    private View snoreLineChatView;
    private View dreamLineChatView;
    private View ivLeftView;
    private View ivRightView;
    private View positionIvView;
    private View workResetIvView;
    private View workResetChatView;
    private View scoreChatView;
    private View sleepTimeIvView;
    private View sleepChatView;
    private View heartRateLineChatView;
    private View posColumnChatView;
    private View scoreIvView;
    /**
     * The six fields from tvHeartDetailView to tvPositionDetailView hold views the fragment has no
     * field for. They are the binding's only references to those views, and without them unbind
     * could not detach their listeners. tvViewReportView, by contrast, mirrors the fragment's
     * tvViewReport field.
     */
    private View tvHeartDetailView;
    private View tvRuleDetailView;
    private View tvTimeDetailView;
    private View tvSnoreDetailView;
    private View tvSpo2DetailView;
    private View tvPositionDetailView;
    private View tvViewReportView;

    /**
     * Binds every field and listener in one pass over source. Each lookup is required. If an id is
     * absent from source, or the view there is not of the requested class, the Utils call throws
     * an IllegalStateException whose message includes the quoted description, for example field
     * 'gridView'. The exception escapes the constructor, so fields assigned before the failing
     * lookup stay set on the fragment and no Unbinder is returned to clear them.
     */
    public RecordWeekFragment_ViewBinding(final RecordWeekFragment target, View source) {
        // Stored first so that unbind can reach the fragment later. Nothing in the constructor
        // reads it back, because the listeners use the parameter directly.
        this.target = target;

        // Reused for each clickable view. It holds the raw result of findRequiredView so that the
        // same object can be cast into the fragment field, saved in the matching ...View field of
        // this class, and given a listener.
        View view;
        // findRequiredViewAsType finds and casts in one step and returns the requested class, so
        // the assignment needs no explicit cast. The quoted string only labels the field in the
        // error message when the lookup fails.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", BGARefreshLayout.class);
        // SlideScrollView is a class from this app's own view package, so a plain framework
        // ScrollView at this id would fail the cast check and stop the whole binding.
        target.slideScrollView = Utils.findRequiredViewAsType(source, R.id.slideScrollView, "field 'slideScrollView'", SlideScrollView.class);
        target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
        target.scoreTv = Utils.findRequiredViewAsType(source, R.id.scoreTv, "field 'scoreTv'", TextView.class);
        // Requesting View.class puts no constraint on the concrete class, so any widget with this
        // id is accepted. The TextView and LinearLayout lookups around it, by contrast, throw on a
        // mismatch.
        target.sleepScoreLayout = Utils.findRequiredViewAsType(source, R.id.sleepScoreLayout, "field 'sleepScoreLayout'", View.class);
        target.rlScoreCompare = Utils.findRequiredViewAsType(source, R.id.rlScoreCompare, "field 'rlScoreCompare'", RelativeLayout.class);
        target.sleepTimeLayout = Utils.findRequiredViewAsType(source, R.id.sleepTimeLayout, "field 'sleepTimeLayout'", View.class);
        target.heartRateLayout = Utils.findRequiredViewAsType(source, R.id.heartRateLayout, "field 'heartRateLayout'", View.class);
        target.bloodLayout = Utils.findRequiredViewAsType(source, R.id.bloodLayout, "field 'bloodLayout'", View.class);
        target.circleLayout = Utils.findRequiredViewAsType(source, R.id.circleLayout, "field 'circleLayout'", LinearLayout.class);
        target.positionTableLayout = Utils.findRequiredViewAsType(source, R.id.positionTableLayout, "field 'positionTableLayout'", View.class);
        target.snoreTimesTv = Utils.findRequiredViewAsType(source, R.id.snoreTimesTv, "field 'snoreTimesTv'", TextView.class);
        target.totalDurationTv = Utils.findRequiredViewAsType(source, R.id.totalDurationTv, "field 'totalDurationTv'", TextView.class);
        target.maxDecibelTv = Utils.findRequiredViewAsType(source, R.id.maxDecibelTv, "field 'maxDecibelTv'", TextView.class);
        target.frequencyTv = Utils.findRequiredViewAsType(source, R.id.frequencyTv, "field 'frequencyTv'", TextView.class);
        target.snoreTableLayout = Utils.findRequiredViewAsType(source, R.id.snoreTableLayout, "field 'snoreTableLayout'", View.class);
        target.dreamsTv = Utils.findRequiredViewAsType(source, R.id.dreamsTv, "field 'dreamsTv'", TextView.class);
        target.dreamDaysTv = Utils.findRequiredViewAsType(source, R.id.dreamDaysTv, "field 'dreamDaysTv'", TextView.class);
        target.dreamLayout = Utils.findRequiredViewAsType(source, R.id.dreamLayout, "field 'dreamLayout'", View.class);
        target.workResetStatisticsLayout = Utils.findRequiredViewAsType(source, R.id.workResetStatisticsLayout, "field 'workResetStatisticsLayout'", View.class);
        // From tvDate through sleepScoreMindTv, almost every lookup requires a TextView. The
        // exceptions are hasDataLayout and vSplit, which accept any View, and llWeekHeart and
        // llWeekSpo2, which must be LinearLayouts.
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
        target.leftStateRecordTv = Utils.findRequiredViewAsType(source, R.id.leftStateRecordTv, "field 'leftStateRecordTv'", TextView.class);
        target.leftStateSleepTv = Utils.findRequiredViewAsType(source, R.id.leftStateSleepTv, "field 'leftStateSleepTv'", TextView.class);
        target.rightStateRecordTv = Utils.findRequiredViewAsType(source, R.id.rightStateRecordTv, "field 'rightStateRecordTv'", TextView.class);
        target.rightStateSleepTv = Utils.findRequiredViewAsType(source, R.id.rightStateSleepTv, "field 'rightStateSleepTv'", TextView.class);
        target.backStateRecordTv = Utils.findRequiredViewAsType(source, R.id.backStateRecordTv, "field 'backStateRecordTv'", TextView.class);
        target.backStateSleepTv = Utils.findRequiredViewAsType(source, R.id.backStateSleepTv, "field 'backStateSleepTv'", TextView.class);
        target.frontStateRecordTv = Utils.findRequiredViewAsType(source, R.id.frontStateRecordTv, "field 'frontStateRecordTv'", TextView.class);
        target.frontStateSleepTv = Utils.findRequiredViewAsType(source, R.id.frontStateSleepTv, "field 'frontStateSleepTv'", TextView.class);
        target.tvRecordStandUpTimes = Utils.findRequiredViewAsType(source, R.id.tvRecordStandUpTimes, "field 'tvRecordStandUpTimes'", TextView.class);
        target.tvSleepStandUpTimes = Utils.findRequiredViewAsType(source, R.id.tvSleepStandUpTimes, "field 'tvSleepStandUpTimes'", TextView.class);
        // The tvAvg... lines from here come in pairs: a value TextView and a matching ...State
        // TextView. Each is its own required id, so a layout that lacks only the State view of a
        // pair still makes the constructor throw.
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
        target.avgScoreTv = Utils.findRequiredViewAsType(source, R.id.avgScoreTv, "field 'avgScoreTv'", TextView.class);
        target.avgScoreLevelTv = Utils.findRequiredViewAsType(source, R.id.avgScoreLevelTv, "field 'avgScoreLevelTv'", TextView.class);
        target.tvSleepVeryGoodDays = Utils.findRequiredViewAsType(source, R.id.tvSleepVeryGoodDays, "field 'tvSleepVeryGoodDays'", TextView.class);
        target.tvSleepGeneralDays = Utils.findRequiredViewAsType(source, R.id.tvSleepGeneralDays, "field 'tvSleepGeneralDays'", TextView.class);
        target.tvSleepBadDays = Utils.findRequiredViewAsType(source, R.id.tvSleepBadDays, "field 'tvSleepBadDays'", TextView.class);
        target.tvSleepVeryBadDays = Utils.findRequiredViewAsType(source, R.id.tvSleepVeryBadDays, "field 'tvSleepVeryBadDays'", TextView.class);
        target.tvSleepNoDataDays = Utils.findRequiredViewAsType(source, R.id.tvSleepNoDataDays, "field 'tvSleepNoDataDays'", TextView.class);
        target.shortSleepTv = Utils.findRequiredViewAsType(source, R.id.shortSleepTv, "field 'shortSleepTv'", TextView.class);
        target.unCompleteTv = Utils.findRequiredViewAsType(source, R.id.unCompleteTv, "field 'unCompleteTv'", TextView.class);
        target.tvHeartRateSleepMax = Utils.findRequiredViewAsType(source, R.id.tvHeartRateSleepMax, "field 'tvHeartRateSleepMax'", TextView.class);
        target.tvHeartRateSleepMin = Utils.findRequiredViewAsType(source, R.id.tvHeartRateSleepMin, "field 'tvHeartRateSleepMin'", TextView.class);
        target.tvHeartRateREMMax = Utils.findRequiredViewAsType(source, R.id.tvHeartRateREMMax, "field 'tvHeartRateREMMax'", TextView.class);
        target.tvHeartRateREMMin = Utils.findRequiredViewAsType(source, R.id.tvHeartRateREMMin, "field 'tvHeartRateREMMin'", TextView.class);
        target.tvHeartRateNREMMax = Utils.findRequiredViewAsType(source, R.id.tvHeartRateNREMMax, "field 'tvHeartRateNREMMax'", TextView.class);
        target.tvHeartRateNREMMin = Utils.findRequiredViewAsType(source, R.id.tvHeartRateNREMMin, "field 'tvHeartRateNREMMin'", TextView.class);
        target.tvHeartRateSleepAvg = Utils.findRequiredViewAsType(source, R.id.tvHeartRateSleepAvg, "field 'tvHeartRateSleepAvg'", TextView.class);
        target.tvHeartRateREMAvg = Utils.findRequiredViewAsType(source, R.id.tvHeartRateREMAvg, "field 'tvHeartRateREMAvg'", TextView.class);
        target.tvHeartRateNREMAvg = Utils.findRequiredViewAsType(source, R.id.tvHeartRateNREMAvg, "field 'tvHeartRateNREMAvg'", TextView.class);
        target.tvAvgAwakeSp02 = Utils.findRequiredViewAsType(source, R.id.tvAvgAwakeSp02, "field 'tvAvgAwakeSp02'", TextView.class);
        target.tvSleepSp02 = Utils.findRequiredViewAsType(source, R.id.tvSleepSp02, "field 'tvSleepSp02'", TextView.class);
        target.tvAvgSleepSp02 = Utils.findRequiredViewAsType(source, R.id.tvAvgSleepSp02, "field 'tvAvgSleepSp02'", TextView.class);
        target.tvAvgSleepLowSp02 = Utils.findRequiredViewAsType(source, R.id.tvAvgSleepLowSp02, "field 'tvAvgSleepLowSp02'", TextView.class);
        target.tvBloodOxygenReduction = Utils.findRequiredViewAsType(source, R.id.tvBloodOxygenReduction, "field 'tvBloodOxygenReduction'", TextView.class);
        target.bloodRemUpTv = Utils.findRequiredViewAsType(source, R.id.bloodRemUpTv, "field 'bloodRemUpTv'", TextView.class);
        target.bloodRemNoUpTv = Utils.findRequiredViewAsType(source, R.id.bloodRemNoUpTv, "field 'bloodRemNoUpTv'", TextView.class);
        target.bloodNRemUpTv = Utils.findRequiredViewAsType(source, R.id.bloodNRemUpTv, "field 'bloodNRemUpTv'", TextView.class);
        target.bloodNRemNoUpTv = Utils.findRequiredViewAsType(source, R.id.bloodNRemNoUpTv, "field 'bloodNRemNoUpTv'", TextView.class);
        // firstStartSleepTimeTv through avgNotWeekendAwakeTimeStateTv repeat the value/State
        // pairing. Each of the sixteen TextViews is looked up independently by its own id.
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
        target.rateTv = Utils.findRequiredViewAsType(source, R.id.rateTv, "field 'rateTv'", TextView.class);
        target.hasDataLayout = Utils.findRequiredViewAsType(source, R.id.hasDataLayout, "field 'hasDataLayout'", View.class);
        target.sleepTimeMindTv = Utils.findRequiredViewAsType(source, R.id.sleepTimeMindTv, "field 'sleepTimeMindTv'", TextView.class);
        target.heartMindTv = Utils.findRequiredViewAsType(source, R.id.heartMindTv, "field 'heartMindTv'", TextView.class);
        target.spoMindTv = Utils.findRequiredViewAsType(source, R.id.spoMindTv, "field 'spoMindTv'", TextView.class);
        target.posMindTv = Utils.findRequiredViewAsType(source, R.id.posMindTv, "field 'posMindTv'", TextView.class);
        target.vSplit = Utils.findRequiredViewAsType(source, R.id.vSplit, "field 'vSplit'", View.class);
        // Both llWeekHeart and llWeekSpo2 must be LinearLayouts or subclasses at these ids, while
        // the vSplit lookup just above accepts a view of any class.
        target.llWeekHeart = Utils.findRequiredViewAsType(source, R.id.llWeekHeart, "field 'llWeekHeart'", LinearLayout.class);
        target.llWeekSpo2 = Utils.findRequiredViewAsType(source, R.id.llWeekSpo2, "field 'llWeekSpo2'", LinearLayout.class);
        target.sleepScoreMindTv = Utils.findRequiredViewAsType(source, R.id.sleepScoreMindTv, "field 'sleepScoreMindTv'", TextView.class);
        // From here each block follows one pattern: find the view once, cast it into the fragment
        // field, remember it in this class's own field for unbind, then attach a listener. The
        // description names both the field and the method, so one missing id reports both bindings
        // that depend on it. For example, a layout without R.id.bloodIv fails with "field
        // 'bloodIv' and method 'onClick'".
        view = Utils.findRequiredView(source, R.id.bloodIv, "field 'bloodIv' and method 'onClick'");
        // castView checks the view that was already found against ImageView and throws with the
        // field description on a mismatch. The lookup itself is not repeated.
        target.bloodIv = Utils.castView(view, R.id.bloodIv, "field 'bloodIv'", ImageView.class);
        // Saved here because unbind needs this reference to remove the listener. By that point
        // target.bloodIv has already been set to null.
        bloodIvView = view;
        // ButterKnife's DebouncingOnClickListener drops a click that comes too close after the
        // previous one and passes the others on to doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            // doClick runs only for the clicks the debouncer lets through, and p0 is the view that
            // was clicked.
            @Override
            public void doClick(View p0) {
                // Every listener in this constructor calls this same onClick. The clicked view
                // passed as p0 is therefore the only thing onClick gets for telling the 25 sources
                // apart. The anonymous class holds on to the final target parameter for as long as
                // the listener stays attached.
                target.onClick(p0);
            }
        });
        // dreamIv forwards to onClick unchanged, like every block here, so any behaviour specific
        // to this icon has to be chosen inside the fragment's onClick.
        view = Utils.findRequiredView(source, R.id.dreamIv, "field 'dreamIv' and method 'onClick'");
        target.dreamIv = Utils.castView(view, R.id.dreamIv, "field 'dreamIv'", ImageView.class);
        dreamIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // heartRateIv is bound both as a field the fragment can read and as a click source. If the
        // id is removed from the layout, both bindings fail together and are reported by one
        // exception.
        view = Utils.findRequiredView(source, R.id.heartRateIv, "field 'heartRateIv' and method 'onClick'");
        target.heartRateIv = Utils.castView(view, R.id.heartRateIv, "field 'heartRateIv'", ImageView.class);
        heartRateIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Chart views are clickable too. bloodLineChat must be a LineChat or a subclass, and a tap
        // on the chart goes through the same onClick as the icons.
        view = Utils.findRequiredView(source, R.id.bloodLineChat, "field 'bloodLineChat' and method 'onClick'");
        target.bloodLineChat = Utils.castView(view, R.id.bloodLineChat, "field 'bloodLineChat'", LineChat.class);
        bloodLineChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // snoreIv keeps the icon pattern; snoreIvView, set below, is the reference unbind later
        // clears.
        view = Utils.findRequiredView(source, R.id.snoreIv, "field 'snoreIv' and method 'onClick'");
        target.snoreIv = Utils.castView(view, R.id.snoreIv, "field 'snoreIv'", ImageView.class);
        snoreIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The snore chart requires a SnoreLineChat at this id; castView throws if the view there
        // is of another class.
        view = Utils.findRequiredView(source, R.id.snoreLineChat, "field 'snoreLineChat' and method 'onClick'");
        target.snoreLineChat = Utils.castView(view, R.id.snoreLineChat, "field 'snoreLineChat'", SnoreLineChat.class);
        snoreLineChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // dreamLineChat is cast to DreamLineChat, and like dreamIv above it reports to the shared
        // onClick.
        view = Utils.findRequiredView(source, R.id.dreamLineChat, "field 'dreamLineChat' and method 'onClick'");
        target.dreamLineChat = Utils.castView(view, R.id.dreamLineChat, "field 'dreamLineChat'", DreamLineChat.class);
        dreamLineChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // ivLeft and ivRight are bound in consecutive blocks and share onClick with everything
        // else. Which of the two was pressed reaches the fragment only through p0.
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
        // positionIv is an ImageView and click source; its chart, posColumnChat, is bound
        // separately further down with its own listener.
        view = Utils.findRequiredView(source, R.id.positionIv, "field 'positionIv' and method 'onClick'");
        target.positionIv = Utils.castView(view, R.id.positionIv, "field 'positionIv'", ImageView.class);
        positionIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // workResetIv and the workResetChat block below it are two separate click sources, each
        // with its own saved view for unbind.
        view = Utils.findRequiredView(source, R.id.workResetIv, "field 'workResetIv' and method 'onClick'");
        target.workResetIv = Utils.castView(view, R.id.workResetIv, "field 'workResetIv'", ImageView.class);
        workResetIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The chart stored in workResetChat is cast to WorkRestLineChat.
        view = Utils.findRequiredView(source, R.id.workResetChat, "field 'workResetChat' and method 'onClick'");
        target.workResetChat = Utils.castView(view, R.id.workResetChat, "field 'workResetChat'", WorkRestLineChat.class);
        workResetChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // scoreChat must be a ScoreChat; tapping it calls the same onClick as the scoreIv icon
        // bound at the end of this run.
        view = Utils.findRequiredView(source, R.id.scoreChat, "field 'scoreChat' and method 'onClick'");
        target.scoreChat = Utils.castView(view, R.id.scoreChat, "field 'scoreChat'", ScoreChat.class);
        scoreChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // sleepTimeIv and the sleepChat block after it pair an icon with a chart, each bound and
        // listened to independently.
        view = Utils.findRequiredView(source, R.id.sleepTimeIv, "field 'sleepTimeIv' and method 'onClick'");
        target.sleepTimeIv = Utils.castView(view, R.id.sleepTimeIv, "field 'sleepTimeIv'", ImageView.class);
        sleepTimeIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // sleepChat requires a SleepChat at this id.
        view = Utils.findRequiredView(source, R.id.sleepChat, "field 'sleepChat' and method 'onClick'");
        target.sleepChat = Utils.castView(view, R.id.sleepChat, "field 'sleepChat'", SleepChat.class);
        sleepChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.heartRateLineChat, "field 'heartRateLineChat' and method 'onClick'");
        // Cast to LineChat, the same class as bloodLineChat, so the class alone cannot separate
        // these two charts inside onClick.
        target.heartRateLineChat = Utils.castView(view, R.id.heartRateLineChat, "field 'heartRateLineChat'", LineChat.class);
        heartRateLineChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // posColumnChat requires a PosColumnChat at this id.
        view = Utils.findRequiredView(source, R.id.posColumnChat, "field 'posColumnChat' and method 'onClick'");
        target.posColumnChat = Utils.castView(view, R.id.posColumnChat, "field 'posColumnChat'", PosColumnChat.class);
        posColumnChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The last view bound as both field and click source in this run. scoreIv is a separate
        // view from scoreChat, and each has its own listener.
        view = Utils.findRequiredView(source, R.id.scoreIv, "field 'scoreIv' and method 'onClick'");
        target.scoreIv = Utils.castView(view, R.id.scoreIv, "field 'scoreIv'", ImageView.class);
        scoreIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // From here the description mentions only the method. tvHeartDetail has no fragment field,
        // so findRequiredView is called without castView and the view can be of any class. It must
        // still exist in source, or the constructor throws.
        view = Utils.findRequiredView(source, R.id.tvHeartDetail, "method 'onClick'");
        // The only reference kept to this view, and unbind depends on it to detach the listener.
        tvHeartDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvRuleDetail, "method 'onClick'");
        tvRuleDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // tvTimeDetail, like the other detail views in this run, is required only for its click,
        // and its class is never checked.
        view = Utils.findRequiredView(source, R.id.tvTimeDetail, "method 'onClick'");
        tvTimeDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvSnoreDetail, "method 'onClick'");
        tvSnoreDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvSpo2Detail, "method 'onClick'");
        tvSpo2DetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The last click-only view; there are six in all, from tvHeartDetail to here.
        view = Utils.findRequiredView(source, R.id.tvPositionDetail, "method 'onClick'");
        tvPositionDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // tvViewReport returns to the field-and-method pattern. The cast target is LinearLayout,
        // so the view with this id must be a LinearLayout or a subclass, and a TextView there
        // would make castView throw.
        view = Utils.findRequiredView(source, R.id.tvViewReport, "field 'tvViewReport' and method 'onClick'");
        target.tvViewReport = Utils.castView(view, R.id.tvViewReport, "field 'tvViewReport'", LinearLayout.class);
        tvViewReportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The 25th listener. All 25 forward to this method with the clicked view and
                // nothing else.
                target.onClick(p0);
            }
        });
    }

    /**
     * Reverses the constructor: it nulls the fragment's view fields, then detaches the 25 click
     * listeners. The views themselves are left as they are apart from losing their listeners.
     */
    @Override
    public void unbind() {
        // Read into a local before the null check so that the rest of the method works on a stable
        // reference after the field is cleared.
        RecordWeekFragment target = this.target;
        // A second call finds target null and throws, which makes unbind single-use for one
        // binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any fragment field, so the binder stops holding the fragment before the
        // remaining steps run.
        this.target = null;

        // Nulling these fields drops the fragment's references to views from the bound layout. A
        // later read of any of these fields by the fragment then sees null instead of a detached
        // view.
        target.mRefreshLayout = null;
        target.slideScrollView = null;
        target.ivLeft = null;
        target.ivRight = null;
        target.gridView = null;
        target.scoreTv = null;
        target.scoreIv = null;
        target.sleepScoreLayout = null;
        target.scoreChat = null;
        target.rlScoreCompare = null;
        target.sleepTimeIv = null;
        target.sleepTimeLayout = null;
        target.sleepChat = null;
        target.heartRateIv = null;
        target.heartRateLayout = null;
        target.heartRateLineChat = null;
        target.bloodIv = null;
        target.bloodLayout = null;
        target.bloodLineChat = null;
        target.positionIv = null;
        target.circleLayout = null;
        target.positionTableLayout = null;
        target.posColumnChat = null;
        target.snoreIv = null;
        target.snoreTimesTv = null;
        target.totalDurationTv = null;
        target.maxDecibelTv = null;
        target.frequencyTv = null;
        target.snoreTableLayout = null;
        target.snoreLineChat = null;
        target.dreamIv = null;
        target.dreamsTv = null;
        target.dreamDaysTv = null;
        target.dreamLayout = null;
        target.dreamLineChat = null;
        target.workResetIv = null;
        target.workResetStatisticsLayout = null;
        target.workResetChat = null;
        target.tvDate = null;
        target.leftStateRecordTv = null;
        target.leftStateSleepTv = null;
        target.rightStateRecordTv = null;
        target.rightStateSleepTv = null;
        target.backStateRecordTv = null;
        target.backStateSleepTv = null;
        target.frontStateRecordTv = null;
        target.frontStateSleepTv = null;
        target.tvRecordStandUpTimes = null;
        target.tvSleepStandUpTimes = null;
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
        target.avgScoreTv = null;
        target.avgScoreLevelTv = null;
        target.tvSleepVeryGoodDays = null;
        target.tvSleepGeneralDays = null;
        target.tvSleepBadDays = null;
        target.tvSleepVeryBadDays = null;
        target.tvSleepNoDataDays = null;
        target.shortSleepTv = null;
        target.unCompleteTv = null;
        target.tvHeartRateSleepMax = null;
        target.tvHeartRateSleepMin = null;
        target.tvHeartRateREMMax = null;
        target.tvHeartRateREMMin = null;
        target.tvHeartRateNREMMax = null;
        target.tvHeartRateNREMMin = null;
        target.tvHeartRateSleepAvg = null;
        target.tvHeartRateREMAvg = null;
        target.tvHeartRateNREMAvg = null;
        target.tvAvgAwakeSp02 = null;
        target.tvSleepSp02 = null;
        target.tvAvgSleepSp02 = null;
        target.tvAvgSleepLowSp02 = null;
        target.tvBloodOxygenReduction = null;
        target.bloodRemUpTv = null;
        target.bloodRemNoUpTv = null;
        target.bloodNRemUpTv = null;
        target.bloodNRemNoUpTv = null;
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
        target.rateTv = null;
        target.hasDataLayout = null;
        target.sleepTimeMindTv = null;
        target.heartMindTv = null;
        target.spoMindTv = null;
        target.posMindTv = null;
        target.vSplit = null;
        target.tvViewReport = null;
        target.llWeekHeart = null;
        target.llWeekSpo2 = null;
        target.sleepScoreMindTv = null;

        // Listeners are removed after the fragment fields are nulled. This uses the private copies
        // saved in the constructor, because the fragment's fields are already null and the six
        // detail views never had one. Without this step each view would keep its listener, which
        // captured target, and a click could still call onClick on a fragment whose view fields
        // are now null.
        bloodIvView.setOnClickListener(null);
        // Dropping the reference after detaching leaves this binder holding no view.
        bloodIvView = null;
        dreamIvView.setOnClickListener(null);
        dreamIvView = null;
        heartRateIvView.setOnClickListener(null);
        heartRateIvView = null;
        bloodLineChatView.setOnClickListener(null);
        bloodLineChatView = null;
        snoreIvView.setOnClickListener(null);
        snoreIvView = null;
        snoreLineChatView.setOnClickListener(null);
        snoreLineChatView = null;
        dreamLineChatView.setOnClickListener(null);
        dreamLineChatView = null;
        ivLeftView.setOnClickListener(null);
        ivLeftView = null;
        ivRightView.setOnClickListener(null);
        ivRightView = null;
        positionIvView.setOnClickListener(null);
        positionIvView = null;
        workResetIvView.setOnClickListener(null);
        workResetIvView = null;
        workResetChatView.setOnClickListener(null);
        workResetChatView = null;
        scoreChatView.setOnClickListener(null);
        scoreChatView = null;
        sleepTimeIvView.setOnClickListener(null);
        sleepTimeIvView = null;
        sleepChatView.setOnClickListener(null);
        sleepChatView = null;
        heartRateLineChatView.setOnClickListener(null);
        heartRateLineChatView = null;
        posColumnChatView.setOnClickListener(null);
        posColumnChatView = null;
        scoreIvView.setOnClickListener(null);
        scoreIvView = null;
        // The detail views from here on are reachable only through these private fields, so this
        // is the one place their listeners can be removed.
        tvHeartDetailView.setOnClickListener(null);
        tvHeartDetailView = null;
        tvRuleDetailView.setOnClickListener(null);
        tvRuleDetailView = null;
        tvTimeDetailView.setOnClickListener(null);
        tvTimeDetailView = null;
        tvSnoreDetailView.setOnClickListener(null);
        tvSnoreDetailView = null;
        tvSpo2DetailView.setOnClickListener(null);
        tvSpo2DetailView = null;
        tvPositionDetailView.setOnClickListener(null);
        tvPositionDetailView = null;
        // tvViewReport is the one view here whose fragment field was also cleared above. Both
        // references end up null after this step.
        tvViewReportView.setOnClickListener(null);
        // After this line the binding holds neither views nor the fragment.
        tvViewReportView = null;
    }
}
