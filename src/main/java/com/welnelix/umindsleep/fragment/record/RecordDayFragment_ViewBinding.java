/*
 * Binds a RecordDayFragment to the views of its inflated layout. Every lookup runs eagerly in the
 * constructor, which looks up each view by id in a given root, stores it in a field of the
 * fragment and, for some views, attaches a click listener that forwards to the fragment's single
 * onClick method. The binder also keeps its own references to every view that got a listener.
 * unbind uses them to detach those listeners after it has cleared the fragment's fields. The
 * fragment's fields are therefore usable only between construction and unbind, and unbind may run
 * only once per binder.
 */
package com.welnelix.umindsleep.fragment.record;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.view.noscorll.NoScrollGridView;
import com.welnelix.umindsleep.view.uikit.BGARefreshLayout;
import com.welnelix.viewlibs.views.HeartLineChat;
import com.welnelix.viewlibs.views.MoveColumnChart;
import com.welnelix.viewlibs.views.PosColumnChart;
import com.welnelix.viewlibs.views.ShadowLineChat;
import com.welnelix.viewlibs.views.SingleColumnChat;
import com.welnelix.viewlibs.views.SleepColumnChart;

/**
 * Holds the bound fragment and the clickable views, and implements Unbinder so the owner can
 * release everything through one call. The constructor and unbind must stay in step: each field
 * assigned or listener attached in one should be cleared or detached in the other.
 */
public class RecordDayFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind runs. The null value then marks the binding as
   * cleared, and unbind checks for it so a second call fails instead of silently repeating the
   * work.
   */
  private RecordDayFragment target;

  /**
   * These private references duplicate views that are also stored on the fragment. unbind nulls
   * the fragment's fields first, so it needs these copies to still reach the views and remove
   * their listeners.
   */
  private View scoreTvView;
  private View tvViewReportView;
  private View ivLeftView;
  private View ivRightView;
  private View sleepColumnChartView;
  private View sleepIvView;
  private View tempIvView;
  private View tempShadowLineChatView;
  private View heartRateLineChatView;
  private View heartRateIvView;
  private View bloodIvView;
  private View bloodLineChatView;
  private View positionIvView;
  private View positionPosColumnChartView;
  private View bodyMoveColumnChartView;
  private View snoreIvView;
  private View snoreLineChatView;
  private View bgNoiseIvView;
  private View bgNoiseChatView;
  private View editRlView;
  /**
   * remindText is one of the few TextViews here that also gets a click listener. Its reference is
   * kept for the same detach step as the others.
   */
  private View remindTextView;
  /**
   * The seven detail fields from here down are the only references to those views anywhere in this
   * binder. Their views get a listener but are never assigned to a fragment field.
   */
  private View tvSleepDetailView;
  private View tvHeartDetailView;
  private View tvSpo2DetailView;
  private View tvPositionDetailView;
  private View tvMoveDetailView;
  private View tvSnoreDetailView;
  private View tvTempDetailView;

  /**
   * The source must be the root that contains every id below. The first missing or mistyped view
   * stops the constructor with an exception. Assignments made before that point stay on the
   * fragment, but no binder is returned, so nothing can call unbind for them.
   */
  public RecordDayFragment_ViewBinding(final RecordDayFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType finds the view by id and casts it to the given class. It throws
    // IllegalStateException if the id is absent or the view has another type, and the quoted text
    // names the field in that message.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", BGARefreshLayout.class);
    target.scrollViewLayout = Utils.findRequiredViewAsType(source, R.id.scrollViewLayout, "field 'scrollViewLayout'", ScrollView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    // Reused for each view that needs both a fragment field and a listener. Such views are found
    // untyped first, so the same View object can be cast for the fragment and kept raw for
    // listener removal.
    View view;
    // The description mentions both the field and the method. A failure message then tells which
    // binding needed the view.
    view = Utils.findRequiredView(source, R.id.scoreTv, "field 'scoreTv' and method 'onClick'");
    target.scoreTv = Utils.castView(view, R.id.scoreTv, "field 'scoreTv'", TextView.class);
    scoreTvView = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances. After a click it
    // disables the flag and re-enables it in a message posted to the view. A second tap on any
    // debounced view, here or elsewhere, that lands before that message runs is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this class calls the same onClick with the clicked view. The fragment
        // has to tell sources apart by the view it receives, usually its id, so a new clickable id
        // also needs handling there.
        target.onClick(p0);
      }
    });
    // Plain display fields need no listener and no binder reference. unbind clears them only on
    // the fragment.
    target.rateTv = Utils.findRequiredViewAsType(source, R.id.rateTv, "field 'rateTv'", TextView.class);
    target.buyOrScoreTv = Utils.findRequiredViewAsType(source, R.id.buyOrScoreTv, "field 'buyOrScoreTv'", TextView.class);
    // Found without a cast, so the fragment field has to be typed as View or a supertype. The
    // layout may then use any view class for this id.
    target.circleLayout = Utils.findRequiredView(source, R.id.circleLayout, "field 'circleLayout'");
    view = Utils.findRequiredView(source, R.id.tvViewReport, "field 'tvViewReport' and method 'onClick'");
    // The cast requires a LinearLayout under tvViewReport. If the layout is changed to another
    // container type, binding fails at construction rather than at click time.
    target.tvViewReport = Utils.castView(view, R.id.tvViewReport, "field 'tvViewReport'", LinearLayout.class);
    tvViewReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    // ivLeft and ivRight share the onClick path with every other clickable view. With the global
    // debounce, a quick tap on one right after the other can be ignored.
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
    // Display-only image. Unlike its neighbours it has no listener, so taps on it reach onClick
    // only if a clickable parent handles them.
    target.ivScoreCompare = Utils.findRequiredViewAsType(source, R.id.ivScoreCompare, "field 'ivScoreCompare'", ImageView.class);
    // The chart itself is clickable. Touches on a SleepColumnChart end in the fragment's onClick,
    // as long as the chart does not consume them in its own touch handling.
    view = Utils.findRequiredView(source, R.id.sleepColumnChart, "field 'sleepColumnChart' and method 'onClick'");
    target.sleepColumnChart = Utils.castView(view, R.id.sleepColumnChart, "field 'sleepColumnChart'", SleepColumnChart.class);
    sleepColumnChartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The text views named MindTv form a pattern used throughout the layout, one per section:
    // sleep, temp, heart rate, heart, blood, spo2, position, move and snore.
    target.sleepMindTv = Utils.findRequiredViewAsType(source, R.id.sleepMindTv, "field 'sleepMindTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sleepIv, "field 'sleepIv' and method 'onClick'");
    target.sleepIv = Utils.castView(view, R.id.sleepIv, "field 'sleepIv'", ImageView.class);
    sleepIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Typed as LinearLayout, so the layout's llSleep must be that class or a subclass for the cast
    // to succeed.
    target.llSleep = Utils.findRequiredViewAsType(source, R.id.llSleep, "field 'llSleep'", LinearLayout.class);
    // Temperature section: the icon and the shadow line chart below are both clickable and feed
    // the same handler.
    view = Utils.findRequiredView(source, R.id.tempIv, "field 'tempIv' and method 'onClick'");
    target.tempIv = Utils.castView(view, R.id.tempIv, "field 'tempIv'", ImageView.class);
    tempIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tempShadowLineChat, "field 'tempShadowLineChat' and method 'onClick'");
    target.tempShadowLineChat = Utils.castView(view, R.id.tempShadowLineChat, "field 'tempShadowLineChat'", ShadowLineChat.class);
    tempShadowLineChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // NoScrollGridView is the app's own view type. The cast fails if the layout uses a plain
    // GridView under this id.
    target.tempGridView = Utils.findRequiredViewAsType(source, R.id.tempGridView, "field 'tempGridView'", NoScrollGridView.class);
    target.tempMindTv = Utils.findRequiredViewAsType(source, R.id.tempMindTv, "field 'tempMindTv'", TextView.class);
    // Heart-rate section: the line chart and its icon are clickable, while the Max/Min/Avg text
    // views that follow are display-only.
    view = Utils.findRequiredView(source, R.id.heartRateLineChat, "field 'heartRateLineChat' and method 'onClick'");
    target.heartRateLineChat = Utils.castView(view, R.id.heartRateLineChat, "field 'heartRateLineChat'", HeartLineChat.class);
    heartRateLineChatView = view;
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
    target.heartRateLayout = Utils.findRequiredViewAsType(source, R.id.heartRateLayout, "field 'heartRateLayout'", LinearLayout.class);
    target.heartRateMindTv = Utils.findRequiredViewAsType(source, R.id.heartRateMindTv, "field 'heartRateMindTv'", TextView.class);
    // Nine text views hold max, min and average in three groups: the Sleep, REM and NREM ids. Each
    // needs its own id in the layout.
    target.tvHeartRateSleepMax = Utils.findRequiredViewAsType(source, R.id.tvHeartRateSleepMax, "field 'tvHeartRateSleepMax'", TextView.class);
    target.tvHeartRateSleepMin = Utils.findRequiredViewAsType(source, R.id.tvHeartRateSleepMin, "field 'tvHeartRateSleepMin'", TextView.class);
    target.tvHeartRateSleepAvg = Utils.findRequiredViewAsType(source, R.id.tvHeartRateSleepAvg, "field 'tvHeartRateSleepAvg'", TextView.class);
    target.tvHeartRateREMMax = Utils.findRequiredViewAsType(source, R.id.tvHeartRateREMMax, "field 'tvHeartRateREMMax'", TextView.class);
    target.tvHeartRateREMMin = Utils.findRequiredViewAsType(source, R.id.tvHeartRateREMMin, "field 'tvHeartRateREMMin'", TextView.class);
    target.tvHeartRateREMAvg = Utils.findRequiredViewAsType(source, R.id.tvHeartRateREMAvg, "field 'tvHeartRateREMAvg'", TextView.class);
    target.tvHeartRateNREMMax = Utils.findRequiredViewAsType(source, R.id.tvHeartRateNREMMax, "field 'tvHeartRateNREMMax'", TextView.class);
    target.tvHeartRateNREMMin = Utils.findRequiredViewAsType(source, R.id.tvHeartRateNREMMin, "field 'tvHeartRateNREMMin'", TextView.class);
    target.tvHeartRateNREMAvg = Utils.findRequiredViewAsType(source, R.id.tvHeartRateNREMAvg, "field 'tvHeartRateNREMAvg'", TextView.class);
    target.heartMindTv = Utils.findRequiredViewAsType(source, R.id.heartMindTv, "field 'heartMindTv'", TextView.class);
    target.tvHeartValue = Utils.findRequiredViewAsType(source, R.id.tvHeartValue, "field 'tvHeartValue'", TextView.class);
    // Blood section: bloodIv and bloodLineChat are the clickable views, and the rest of the block
    // down to tvSpo2Value is display-only.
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
    // The blood chart is cast to HeartLineChat, the same class as the heart-rate chart. Both ids
    // must host that exact type or a subclass.
    target.bloodLineChat = Utils.castView(view, R.id.bloodLineChat, "field 'bloodLineChat'", HeartLineChat.class);
    bloodLineChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // bloodLayout is left as a plain View, so the fragment can only use View methods on it without
    // its own cast.
    target.bloodLayout = Utils.findRequiredView(source, R.id.bloodLayout, "field 'bloodLayout'");
    target.bloodTableLayout = Utils.findRequiredViewAsType(source, R.id.bloodTableLayout, "field 'bloodTableLayout'", TableLayout.class);
    target.bloodMindTv = Utils.findRequiredViewAsType(source, R.id.bloodMindTv, "field 'bloodMindTv'", TextView.class);
    // Identifiers with Sp02 are used as spelled. The fragment field and the layout id must match
    // this spelling exactly for lookup and assignment to work.
    target.tvAvgAwakeSp02 = Utils.findRequiredViewAsType(source, R.id.tvAvgAwakeSp02, "field 'tvAvgAwakeSp02'", TextView.class);
    target.tvSleepSp02 = Utils.findRequiredViewAsType(source, R.id.tvSleepSp02, "field 'tvSleepSp02'", TextView.class);
    target.tvAvgSleepSp02 = Utils.findRequiredViewAsType(source, R.id.tvAvgSleepSp02, "field 'tvAvgSleepSp02'", TextView.class);
    target.tvBloodOxygenReduction = Utils.findRequiredViewAsType(source, R.id.tvBloodOxygenReduction, "field 'tvBloodOxygenReduction'", TextView.class);
    target.bloodRemUpTv = Utils.findRequiredViewAsType(source, R.id.bloodRemUpTv, "field 'bloodRemUpTv'", TextView.class);
    target.bloodRemNoUpTv = Utils.findRequiredViewAsType(source, R.id.bloodRemNoUpTv, "field 'bloodRemNoUpTv'", TextView.class);
    target.bloodNRemUpTv = Utils.findRequiredViewAsType(source, R.id.bloodNRemUpTv, "field 'bloodNRemUpTv'", TextView.class);
    target.bloodNRemNoUpTv = Utils.findRequiredViewAsType(source, R.id.bloodNRemNoUpTv, "field 'bloodNRemNoUpTv'", TextView.class);
    target.spo2MindTv = Utils.findRequiredViewAsType(source, R.id.spo2MindTv, "field 'spo2MindTv'", TextView.class);
    target.tvSpo2Value = Utils.findRequiredViewAsType(source, R.id.tvSpo2Value, "field 'tvSpo2Value'", TextView.class);
    // Position section: the icon and the PosColumnChart are clickable, and the table and state
    // text views after them are display-only.
    view = Utils.findRequiredView(source, R.id.positionIv, "field 'positionIv' and method 'onClick'");
    target.positionIv = Utils.castView(view, R.id.positionIv, "field 'positionIv'", ImageView.class);
    positionIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.positionPosColumnChart, "field 'positionPosColumnChart' and method 'onClick'");
    target.positionPosColumnChart = Utils.castView(view, R.id.positionPosColumnChart, "field 'positionPosColumnChart'", PosColumnChart.class);
    positionPosColumnChartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The state text views come in Record and Sleep pairs for front, back, left and right. Each
    // pair needs two ids in the layout.
    target.positionTableLayout = Utils.findRequiredViewAsType(source, R.id.positionTableLayout, "field 'positionTableLayout'", TableLayout.class);
    target.frontStateRecordTv = Utils.findRequiredViewAsType(source, R.id.frontStateRecordTv, "field 'frontStateRecordTv'", TextView.class);
    target.frontStateSleepTv = Utils.findRequiredViewAsType(source, R.id.frontStateSleepTv, "field 'frontStateSleepTv'", TextView.class);
    target.backStateRecordTv = Utils.findRequiredViewAsType(source, R.id.backStateRecordTv, "field 'backStateRecordTv'", TextView.class);
    target.backStateSleepTv = Utils.findRequiredViewAsType(source, R.id.backStateSleepTv, "field 'backStateSleepTv'", TextView.class);
    target.leftStateRecordTv = Utils.findRequiredViewAsType(source, R.id.leftStateRecordTv, "field 'leftStateRecordTv'", TextView.class);
    target.leftStateSleepTv = Utils.findRequiredViewAsType(source, R.id.leftStateSleepTv, "field 'leftStateSleepTv'", TextView.class);
    target.rightStateRecordTv = Utils.findRequiredViewAsType(source, R.id.rightStateRecordTv, "field 'rightStateRecordTv'", TextView.class);
    target.rightStateSleepTv = Utils.findRequiredViewAsType(source, R.id.rightStateSleepTv, "field 'rightStateSleepTv'", TextView.class);
    target.standUpTimesTv = Utils.findRequiredViewAsType(source, R.id.standUpTimesTv, "field 'standUpTimesTv'", TextView.class);
    target.rightStandUpTimesTv = Utils.findRequiredViewAsType(source, R.id.rightStandUpTimesTv, "field 'rightStandUpTimesTv'", TextView.class);
    target.posMindTv = Utils.findRequiredViewAsType(source, R.id.posMindTv, "field 'posMindTv'", TextView.class);
    // bodyMoveColumnChart is cast to MoveColumnChart and forwards clicks like the other charts.
    view = Utils.findRequiredView(source, R.id.bodyMoveColumnChart, "field 'bodyMoveColumnChart' and method 'onClick'");
    target.bodyMoveColumnChart = Utils.castView(view, R.id.bodyMoveColumnChart, "field 'bodyMoveColumnChart'", MoveColumnChart.class);
    bodyMoveColumnChartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.moveMindTv = Utils.findRequiredViewAsType(source, R.id.moveMindTv, "field 'moveMindTv'", TextView.class);
    // snoreView, like the other layouts found without a cast, can be any view class in the layout.
    target.snoreView = Utils.findRequiredView(source, R.id.snoreView, "field 'snoreView'");
    view = Utils.findRequiredView(source, R.id.snoreIv, "field 'snoreIv' and method 'onClick'");
    target.snoreIv = Utils.castView(view, R.id.snoreIv, "field 'snoreIv'", ImageView.class);
    snoreIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.snoreLineChat, "field 'snoreLineChat' and method 'onClick'");
    // The snore chart's field name says line, but the required type is SingleColumnChat. The cast
    // checks against that class, not the name.
    target.snoreLineChat = Utils.castView(view, R.id.snoreLineChat, "field 'snoreLineChat'", SingleColumnChat.class);
    snoreLineChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.snoreLayout = Utils.findRequiredView(source, R.id.snoreLayout, "field 'snoreLayout'");
    // ListView containers for snore recordings and, further down, daydream voice clips. They are
    // bound here and cleared in unbind.
    target.lvSnoreRecordVoice = Utils.findRequiredViewAsType(source, R.id.lvSnoreRecordVoice, "field 'lvSnoreRecordVoice'", ListView.class);
    target.rlVoiceSnore = Utils.findRequiredViewAsType(source, R.id.rlVoiceSnore, "field 'rlVoiceSnore'", RelativeLayout.class);
    target.snoreTimesTv = Utils.findRequiredViewAsType(source, R.id.snoreTimesTv, "field 'snoreTimesTv'", TextView.class);
    target.totalDurationTv = Utils.findRequiredViewAsType(source, R.id.totalDurationTv, "field 'totalDurationTv'", TextView.class);
    target.maxDecibelTv = Utils.findRequiredViewAsType(source, R.id.maxDecibelTv, "field 'maxDecibelTv'", TextView.class);
    target.frequencyTv = Utils.findRequiredViewAsType(source, R.id.frequencyTv, "field 'frequencyTv'", TextView.class);
    target.snoreMindTv = Utils.findRequiredViewAsType(source, R.id.snoreMindTv, "field 'snoreMindTv'", TextView.class);
    target.tvSnoreValue = Utils.findRequiredViewAsType(source, R.id.tvSnoreValue, "field 'tvSnoreValue'", TextView.class);
    target.lvDaydreamVoice = Utils.findRequiredViewAsType(source, R.id.lvDaydreamVoice, "field 'lvDaydreamVoice'", ListView.class);
    target.rlDaydreamVoice = Utils.findRequiredViewAsType(source, R.id.rlDaydreamVoice, "field 'rlDaydreamVoice'", RelativeLayout.class);
    target.tvDaydreamCount = Utils.findRequiredViewAsType(source, R.id.tvDaydreamCount, "field 'tvDaydreamCount'", TextView.class);
    // bgNoiseLayout and bgNoiseCalLayout are separate ids. Both must exist even if only one is
    // shown at a time.
    target.bgNoiseLayout = Utils.findRequiredView(source, R.id.bgNoiseLayout, "field 'bgNoiseLayout'");
    target.bgNoiseCalLayout = Utils.findRequiredView(source, R.id.bgNoiseCalLayout, "field 'bgNoiseCalLayout'");
    view = Utils.findRequiredView(source, R.id.bgNoiseIv, "field 'bgNoiseIv' and method 'onClick'");
    target.bgNoiseIv = Utils.castView(view, R.id.bgNoiseIv, "field 'bgNoiseIv'", ImageView.class);
    bgNoiseIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bgNoiseChat, "field 'bgNoiseChat' and method 'onClick'");
    // The background-noise chart shares the SingleColumnChat type with the snore chart, and its
    // clicks also go to onClick.
    target.bgNoiseChat = Utils.castView(view, R.id.bgNoiseChat, "field 'bgNoiseChat'", SingleColumnChat.class);
    bgNoiseChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Text views for all-night, before and after figures, each split into max and average where
    // the ids say so.
    target.allNightTv = Utils.findRequiredViewAsType(source, R.id.allNightTv, "field 'allNightTv'", TextView.class);
    target.allMaxTv = Utils.findRequiredViewAsType(source, R.id.allMaxTv, "field 'allMaxTv'", TextView.class);
    target.allAvgTv = Utils.findRequiredViewAsType(source, R.id.allAvgTv, "field 'allAvgTv'", TextView.class);
    target.beforeMaxTv = Utils.findRequiredViewAsType(source, R.id.beforeMaxTv, "field 'beforeMaxTv'", TextView.class);
    target.beforeAvgTv = Utils.findRequiredViewAsType(source, R.id.beforeAvgTv, "field 'beforeAvgTv'", TextView.class);
    target.afterMaxTv = Utils.findRequiredViewAsType(source, R.id.afterMaxTv, "field 'afterMaxTv'", TextView.class);
    target.afterAvgTv = Utils.findRequiredViewAsType(source, R.id.afterAvgTv, "field 'afterAvgTv'", TextView.class);
    target.bgNoiseTv = Utils.findRequiredViewAsType(source, R.id.bgNoiseTv, "field 'bgNoiseTv'", TextView.class);
    // Sleep-diary block: the layouts are untyped, and editRl below is the only clickable view in
    // it.
    target.sleepDiaryLayout = Utils.findRequiredView(source, R.id.sleepDiaryLayout, "field 'sleepDiaryLayout'");
    target.sleepBeforeLayout = Utils.findRequiredView(source, R.id.sleepBeforeLayout, "field 'sleepBeforeLayout'");
    view = Utils.findRequiredView(source, R.id.editRl, "field 'editRl' and method 'onClick'");
    // Assigned the raw View directly with no castView step, so the fragment's editRl field must be
    // declared as View.
    target.editRl = view;
    editRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display views for the diary content. The fragment shows or hides them but gets no clicks
    // from them.
    target.sleepAfterStateIv = Utils.findRequiredViewAsType(source, R.id.sleepAfterStateIv, "field 'sleepAfterStateIv'", ImageView.class);
    target.sleepAfterStateTv = Utils.findRequiredViewAsType(source, R.id.sleepAfterStateTv, "field 'sleepAfterStateTv'", TextView.class);
    target.remarkTv = Utils.findRequiredViewAsType(source, R.id.remarkTv, "field 'remarkTv'", TextView.class);
    // Second NoScrollGridView in this layout, with the same type rule as tempGridView.
    target.diaryGridView = Utils.findRequiredViewAsType(source, R.id.diaryGridView, "field 'diaryGridView'", NoScrollGridView.class);
    target.hasDairyLayout = Utils.findRequiredView(source, R.id.hasDairyLayout, "field 'hasDairyLayout'");
    target.noDiaryTv = Utils.findRequiredViewAsType(source, R.id.noDiaryTv, "field 'noDiaryTv'", TextView.class);
    target.llSleepAfter = Utils.findRequiredViewAsType(source, R.id.llSleepAfter, "field 'llSleepAfter'", LinearLayout.class);
    // sleepAddress is a LinearLayout container, and ivSleepAddress and tvSleepAddress are its icon
    // and text shown by the fragment.
    target.sleepAddress = Utils.findRequiredViewAsType(source, R.id.sleepAddress, "field 'sleepAddress'", LinearLayout.class);
    target.ivSleepAddress = Utils.findRequiredViewAsType(source, R.id.ivSleepAddress, "field 'ivSleepAddress'", ImageView.class);
    target.tvSleepAddress = Utils.findRequiredViewAsType(source, R.id.tvSleepAddress, "field 'tvSleepAddress'", TextView.class);
    target.llRemark = Utils.findRequiredViewAsType(source, R.id.llRemark, "field 'llRemark'", LinearLayout.class);
    target.sleepRemindLayout = Utils.findRequiredView(source, R.id.sleepRemindLayout, "field 'sleepRemindLayout'");
    // remindText is both stored on the fragment and clickable, so it follows the find, cast, store
    // and listen sequence.
    view = Utils.findRequiredView(source, R.id.remindText, "field 'remindText' and method 'onClick'");
    target.remindText = Utils.castView(view, R.id.remindText, "field 'remindText'", TextView.class);
    remindTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Value, result and template text views for each section. All are display-only and must exist
    // for binding to succeed.
    target.tvSleepValue = Utils.findRequiredViewAsType(source, R.id.tvSleepValue, "field 'tvSleepValue'", TextView.class);
    target.rlScoreCompare = Utils.findRequiredViewAsType(source, R.id.rlScoreCompare, "field 'rlScoreCompare'", RelativeLayout.class);
    target.tvPositionValue = Utils.findRequiredViewAsType(source, R.id.tvPositionValue, "field 'tvPositionValue'", TextView.class);
    target.tvMoveValue = Utils.findRequiredViewAsType(source, R.id.tvMoveValue, "field 'tvMoveValue'", TextView.class);
    target.tvTempValue = Utils.findRequiredViewAsType(source, R.id.tvTempValue, "field 'tvTempValue'", TextView.class);
    target.tvSleepResult = Utils.findRequiredViewAsType(source, R.id.tvSleepResult, "field 'tvSleepResult'", TextView.class);
    target.tvHeartResult = Utils.findRequiredViewAsType(source, R.id.tvHeartResult, "field 'tvHeartResult'", TextView.class);
    target.tvSpo2Result = Utils.findRequiredViewAsType(source, R.id.tvSpo2Result, "field 'tvSpo2Result'", TextView.class);
    target.tvPositionResult = Utils.findRequiredViewAsType(source, R.id.tvPositionResult, "field 'tvPositionResult'", TextView.class);
    target.tvMoveResult = Utils.findRequiredViewAsType(source, R.id.tvMoveResult, "field 'tvMoveResult'", TextView.class);
    target.tvSnoreResult = Utils.findRequiredViewAsType(source, R.id.tvSnoreResult, "field 'tvSnoreResult'", TextView.class);
    target.tvTempResult = Utils.findRequiredViewAsType(source, R.id.tvTempResult, "field 'tvTempResult'", TextView.class);
    target.tvTemplate = Utils.findRequiredViewAsType(source, R.id.tvTemplate, "field 'tvTemplate'", TextView.class);
    // The description names only the method, because no fragment field receives this view. A
    // failure message will mention only onClick.
    view = Utils.findRequiredView(source, R.id.tvSleepDetail, "method 'onClick'");
    tvSleepDetailView = view;
    // Detail views use the same shared onClick. The fragment must recognise these ids separately
    // from the icons and charts of the same section.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Heart detail: bound the same way as the sleep detail, and reachable later only through
    // tvHeartDetailView.
    view = Utils.findRequiredView(source, R.id.tvHeartDetail, "method 'onClick'");
    tvHeartDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Spo2 detail: listener only. Its reference feeds the detach step in unbind.
    view = Utils.findRequiredView(source, R.id.tvSpo2Detail, "method 'onClick'");
    tvSpo2DetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The position, move, snore and temp detail views below repeat the pattern. Each id must be in
    // the layout, or the constructor throws at that point.
    view = Utils.findRequiredView(source, R.id.tvPositionDetail, "method 'onClick'");
    tvPositionDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMoveDetail, "method 'onClick'");
    tvMoveDetailView = view;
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
    // Last binding. If all lookups succeed, every field and listener above is in place before the
    // constructor returns.
    view = Utils.findRequiredView(source, R.id.tvTempDetail, "method 'onClick'");
    tvTempDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Reverses the constructor. It first drops the fragment's view fields, then detaches and forgets
   * every listener. It must be called at most once.
   */
  @Override
  public void unbind() {
    // Read into a local first so the fields can still be cleared after this.target has been set to
    // null.
    RecordDayFragment target = this.target;
    // A second call finds target already null and throws here, before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the clearing work. Even if a later line throws, the binder stays marked as
    // cleared.
    this.target = null;

    // After these assignments, fragment code that reads any bound field gets null. Any use of
    // these views after unbind throws NullPointerException.
    target.mRefreshLayout = null;
    target.scrollViewLayout = null;
    target.viewPager = null;
    target.scoreTv = null;
    target.rateTv = null;
    target.buyOrScoreTv = null;
    target.circleLayout = null;
    target.tvViewReport = null;
    target.tvDate = null;
    target.ivLeft = null;
    target.ivRight = null;
    target.ivScoreCompare = null;
    target.sleepColumnChart = null;
    target.sleepMindTv = null;
    target.sleepIv = null;
    target.llSleep = null;
    target.tempIv = null;
    target.tempShadowLineChat = null;
    target.tempGridView = null;
    target.tempMindTv = null;
    target.heartRateLineChat = null;
    target.heartRateIv = null;
    target.heartRateLayout = null;
    target.heartRateMindTv = null;
    target.tvHeartRateSleepMax = null;
    target.tvHeartRateSleepMin = null;
    target.tvHeartRateSleepAvg = null;
    target.tvHeartRateREMMax = null;
    target.tvHeartRateREMMin = null;
    target.tvHeartRateREMAvg = null;
    target.tvHeartRateNREMMax = null;
    target.tvHeartRateNREMMin = null;
    target.tvHeartRateNREMAvg = null;
    target.heartMindTv = null;
    target.tvHeartValue = null;
    // Blood, position, snore and noise fields follow in the same order as their lookups in the
    // constructor, which makes additions easy to match.
    target.bloodIv = null;
    target.bloodLineChat = null;
    target.bloodLayout = null;
    target.bloodTableLayout = null;
    target.bloodMindTv = null;
    target.tvAvgAwakeSp02 = null;
    target.tvSleepSp02 = null;
    target.tvAvgSleepSp02 = null;
    target.tvBloodOxygenReduction = null;
    target.bloodRemUpTv = null;
    target.bloodRemNoUpTv = null;
    target.bloodNRemUpTv = null;
    target.bloodNRemNoUpTv = null;
    target.spo2MindTv = null;
    target.tvSpo2Value = null;
    target.positionIv = null;
    target.positionPosColumnChart = null;
    target.positionTableLayout = null;
    target.frontStateRecordTv = null;
    target.frontStateSleepTv = null;
    target.backStateRecordTv = null;
    target.backStateSleepTv = null;
    target.leftStateRecordTv = null;
    target.leftStateSleepTv = null;
    target.rightStateRecordTv = null;
    target.rightStateSleepTv = null;
    target.standUpTimesTv = null;
    target.rightStandUpTimesTv = null;
    target.posMindTv = null;
    target.bodyMoveColumnChart = null;
    target.moveMindTv = null;
    target.snoreView = null;
    target.snoreIv = null;
    target.snoreLineChat = null;
    target.snoreLayout = null;
    target.lvSnoreRecordVoice = null;
    target.rlVoiceSnore = null;
    target.snoreTimesTv = null;
    target.totalDurationTv = null;
    target.maxDecibelTv = null;
    target.frequencyTv = null;
    target.snoreMindTv = null;
    target.tvSnoreValue = null;
    target.lvDaydreamVoice = null;
    target.rlDaydreamVoice = null;
    target.tvDaydreamCount = null;
    target.bgNoiseLayout = null;
    target.bgNoiseCalLayout = null;
    target.bgNoiseIv = null;
    target.bgNoiseChat = null;
    target.allNightTv = null;
    target.allMaxTv = null;
    target.allAvgTv = null;
    target.beforeMaxTv = null;
    target.beforeAvgTv = null;
    target.afterMaxTv = null;
    target.afterAvgTv = null;
    target.bgNoiseTv = null;
    target.sleepDiaryLayout = null;
    target.sleepBeforeLayout = null;
    // editRl is cleared here along with the other fields. Its listener is removed separately
    // through editRlView below.
    target.editRl = null;
    target.sleepAfterStateIv = null;
    target.sleepAfterStateTv = null;
    target.remarkTv = null;
    target.diaryGridView = null;
    target.hasDairyLayout = null;
    target.noDiaryTv = null;
    target.llSleepAfter = null;
    target.sleepAddress = null;
    target.ivSleepAddress = null;
    target.tvSleepAddress = null;
    target.llRemark = null;
    target.sleepRemindLayout = null;
    target.remindText = null;
    target.tvSleepValue = null;
    target.rlScoreCompare = null;
    target.tvPositionValue = null;
    target.tvMoveValue = null;
    target.tvTempValue = null;
    target.tvSleepResult = null;
    target.tvHeartResult = null;
    target.tvSpo2Result = null;
    target.tvPositionResult = null;
    target.tvMoveResult = null;
    target.tvSnoreResult = null;
    target.tvTempResult = null;
    // tvTemplate is the last fragment field. The detail views have no fragment fields, so none
    // appear in this list.
    target.tvTemplate = null;

    // Each anonymous listener captured the fragment through the final target parameter. Setting
    // null removes the link from the view back to the fragment, and the binder's own reference is
    // dropped next.
    scoreTvView.setOnClickListener(null);
    scoreTvView = null;
    tvViewReportView.setOnClickListener(null);
    tvViewReportView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    sleepColumnChartView.setOnClickListener(null);
    sleepColumnChartView = null;
    sleepIvView.setOnClickListener(null);
    sleepIvView = null;
    tempIvView.setOnClickListener(null);
    tempIvView = null;
    tempShadowLineChatView.setOnClickListener(null);
    tempShadowLineChatView = null;
    heartRateLineChatView.setOnClickListener(null);
    heartRateLineChatView = null;
    heartRateIvView.setOnClickListener(null);
    heartRateIvView = null;
    bloodIvView.setOnClickListener(null);
    bloodIvView = null;
    bloodLineChatView.setOnClickListener(null);
    bloodLineChatView = null;
    positionIvView.setOnClickListener(null);
    positionIvView = null;
    positionPosColumnChartView.setOnClickListener(null);
    positionPosColumnChartView = null;
    bodyMoveColumnChartView.setOnClickListener(null);
    bodyMoveColumnChartView = null;
    snoreIvView.setOnClickListener(null);
    snoreIvView = null;
    snoreLineChatView.setOnClickListener(null);
    snoreLineChatView = null;
    bgNoiseIvView.setOnClickListener(null);
    bgNoiseIvView = null;
    bgNoiseChatView.setOnClickListener(null);
    bgNoiseChatView = null;
    // editRlView holds the same object that was assigned to target.editRl without a cast. It is
    // the only way left to reach that view after the field above was cleared.
    editRlView.setOnClickListener(null);
    editRlView = null;
    remindTextView.setOnClickListener(null);
    remindTextView = null;
    // These detail views were never stored on the fragment. The binder's fields are the only
    // handle this code has for removing their listeners.
    tvSleepDetailView.setOnClickListener(null);
    tvSleepDetailView = null;
    tvHeartDetailView.setOnClickListener(null);
    tvHeartDetailView = null;
    tvSpo2DetailView.setOnClickListener(null);
    tvSpo2DetailView = null;
    tvPositionDetailView.setOnClickListener(null);
    tvPositionDetailView = null;
    tvMoveDetailView.setOnClickListener(null);
    tvMoveDetailView = null;
    tvSnoreDetailView.setOnClickListener(null);
    tvSnoreDetailView = null;
    tvTempDetailView.setOnClickListener(null);
    // After this line the binder holds no views and no fragment. It cannot be reused, because
    // this.target stays null.
    tvTempDetailView = null;
  }
}
