/*
 * Connects a ReportFragment to the views of its inflated layout: the constructor looks up each
 * required view by resource id, stores it in the fragment's matching field, and attaches click
 * listeners that all forward to the fragment's single onClick method. Views that carry a click
 * listener are also kept in this object's own fields, so that unbind can detach those listeners
 * later. unbind is meant to run once, after the constructor, when the fragment's views are torn
 * down; it clears the fragment's view fields and every listener this object set. A second unbind
 * call throws instead of running twice.
 */
package com.welnelix.umindsleep.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.view.imageview.RoundImageView;
import com.welnelix.umindsleep.view.noscorll.MyScrollview;
import com.welnelix.umindsleep.view.noscorll.NoScrollGridView;
import com.welnelix.umindsleep.view.progressbar.ArcProgress;
import com.xiaweizi.marquee.MarqueeTextView;

/**
 * Holds the fragment being bound plus one reference per clickable view; the object is usable from
 * construction until the first unbind call, after which every one of its fields is null.
 */
public class ReportFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind; unbind uses the null state as its marker that the
   * bindings are already cleared, and checks it before doing anything else.
   */
  private ReportFragment target;

  /**
   * Nineteen clickable views, kept here because unbind must call setOnClickListener(null) on each
   * of them; ten of them, from llIntroduceView on, have no field in the fragment at all, so this
   * is the only reference to them.
   */
  private View tvNicknameView;
  private View tvReportAllView;
  private View ivMusicView;
  private View tvMusicView;
  private View tvRecommendMusicView;
  private View tvRecommendPopularView;
  private View tvRecommendGoodsView;
  private View rlSleepView;
  private View tvBetterView;
  private View llIntroduceView;
  private View rlHealthAgeView;
  private View rlHeartView;
  private View rlSpo2View;
  private View rlPositionView;
  private View rlMoveView;
  private View rlSnoreView;
  private View rlBmiView;
  private View tvSloganView;
  private View tvOpenRecommendView;

  /**
   * source is the root of the fragment's inflated layout; every lookup below is required, so the
   * layout must contain each id with a compatible view type or construction fails partway with an
   * exception naming the field or method that needed it. target is final so the anonymous
   * listeners can capture it.
   */
  public ReportFragment_ViewBinding(final ReportFragment target, View source) {
    this.target = target;

    // Scratch variable reused for each view that needs both a field and a listener, or a listener
    // alone; it is reassigned before every use, so its earlier value never matters.
    View view;
    // findRequiredViewAsType looks the id up under source and casts it in one step; a missing id
    // throws with the quoted description, so a layout lacking circleLayout stops binding here
    // instead of leaving the field null.
    target.circleLayout = Utils.findRequiredViewAsType(source, R.id.circleLayout, "field 'circleLayout'", LinearLayout.class);
    target.rateTv = Utils.findRequiredViewAsType(source, R.id.rateTv, "field 'rateTv'", TextView.class);
    target.scoreTv = Utils.findRequiredViewAsType(source, R.id.scoreTv, "field 'scoreTv'", TextView.class);
    target.tvSleepTitle = Utils.findRequiredViewAsType(source, R.id.tvSleepTitle, "field 'tvSleepTitle'", TextView.class);
    target.tvSleepTime = Utils.findRequiredViewAsType(source, R.id.tvSleepTime, "field 'tvSleepTime'", TextView.class);
    target.tvTemplate = Utils.findRequiredViewAsType(source, R.id.tvTemplate, "field 'tvTemplate'", TextView.class);
    target.rlScoreCompare = Utils.findRequiredViewAsType(source, R.id.rlScoreCompare, "field 'rlScoreCompare'", RelativeLayout.class);
    // The lookup is split from the cast because the same view is needed twice, as the fragment
    // field and as the listener host; the description names both uses, so a missing tvNickname
    // produces an error mentioning the field and the onClick method.
    view = Utils.findRequiredView(source, R.id.tvNickname, "field 'tvNickname' and method 'onClick'");
    // castView checks the found view against TextView; if the layout declared tvNickname as some
    // other type, this throws with the field name instead of failing later with a
    // ClassCastException inside the fragment.
    target.tvNickname = Utils.castView(view, R.id.tvNickname, "field 'tvNickname'", TextView.class);
    // Kept separately from target.tvNickname because unbind nulls the fragment's field first and
    // still needs this reference to remove the listener.
    tvNicknameView = view;
    // DebouncingOnClickListener drops further clicks until the main thread next gets to run, so a
    // double tap triggers doClick once; its enabled flag is shared by every instance, so a tap on
    // one bound view also briefly blocks taps on any other.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Each listener in this constructor forwards to the same onClick, which gets the clicked
        // view as its only clue to which control fired.
        target.onClick(v);
      }
    });
    target.civAvatar = Utils.findRequiredViewAsType(source, R.id.civAvatar, "field 'civAvatar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvReportAll, "field 'tvReportAll' and method 'onClick'");
    target.tvReportAll = Utils.castView(view, R.id.tvReportAll, "field 'tvReportAll'", LinearLayout.class);
    tvReportAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvRecordHint = Utils.findRequiredViewAsType(source, R.id.tvRecordHint, "field 'tvRecordHint'", TextView.class);
    target.ivRecordState = Utils.findRequiredViewAsType(source, R.id.ivRecordState, "field 'ivRecordState'", ImageView.class);
    target.llRecord = Utils.findRequiredViewAsType(source, R.id.llRecord, "field 'llRecord'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ivMusic, "field 'ivMusic' and method 'onClick'");
    target.ivMusic = Utils.castView(view, R.id.ivMusic, "field 'ivMusic'", LottieAnimationView.class);
    ivMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Plain field bindings with no listener; unbind only nulls these in the fragment, because
    // nothing was attached to them that needs detaching.
    target.tvSleepHour = Utils.findRequiredViewAsType(source, R.id.tvSleepHour, "field 'tvSleepHour'", TextView.class);
    target.tvSleepMinute = Utils.findRequiredViewAsType(source, R.id.tvSleepMinute, "field 'tvSleepMinute'", TextView.class);
    target.tvSleepSecond = Utils.findRequiredViewAsType(source, R.id.tvSleepSecond, "field 'tvSleepSecond'", TextView.class);
    target.ivSleepIndex = Utils.findRequiredViewAsType(source, R.id.ivSleepIndex, "field 'ivSleepIndex'", RoundImageView.class);
    // The heart, SpO2, BMI, snore, position and move groups follow one pattern of arc, value text
    // and round image; a layout change to any one group must keep all three ids, or binding throws
    // at the first missing one.
    target.apHeart = Utils.findRequiredViewAsType(source, R.id.apHeart, "field 'apHeart'", ArcProgress.class);
    target.tvHeartValue = Utils.findRequiredViewAsType(source, R.id.tvHeartValue, "field 'tvHeartValue'", TextView.class);
    target.ivHeartIndex = Utils.findRequiredViewAsType(source, R.id.ivHeartIndex, "field 'ivHeartIndex'", RoundImageView.class);
    target.apSpo2 = Utils.findRequiredViewAsType(source, R.id.apSpo2, "field 'apSpo2'", ArcProgress.class);
    target.tvSpo2Value = Utils.findRequiredViewAsType(source, R.id.tvSpo2Value, "field 'tvSpo2Value'", TextView.class);
    target.ivSpo2Index = Utils.findRequiredViewAsType(source, R.id.ivSpo2Index, "field 'ivSpo2Index'", RoundImageView.class);
    target.apBmi = Utils.findRequiredViewAsType(source, R.id.apBmi, "field 'apBmi'", ArcProgress.class);
    target.tvBmiValue = Utils.findRequiredViewAsType(source, R.id.tvBmiValue, "field 'tvBmiValue'", TextView.class);
    target.ivBmiIndex = Utils.findRequiredViewAsType(source, R.id.ivBmiIndex, "field 'ivBmiIndex'", RoundImageView.class);
    target.apSnore = Utils.findRequiredViewAsType(source, R.id.apSnore, "field 'apSnore'", ArcProgress.class);
    target.tvSnoreValue = Utils.findRequiredViewAsType(source, R.id.tvSnoreValue, "field 'tvSnoreValue'", TextView.class);
    target.ivSnoreIndex = Utils.findRequiredViewAsType(source, R.id.ivSnoreIndex, "field 'ivSnoreIndex'", RoundImageView.class);
    target.apPosition = Utils.findRequiredViewAsType(source, R.id.apPosition, "field 'apPosition'", ArcProgress.class);
    target.tvPositionValue = Utils.findRequiredViewAsType(source, R.id.tvPositionValue, "field 'tvPositionValue'", TextView.class);
    target.ivPositionIndex = Utils.findRequiredViewAsType(source, R.id.ivPositionIndex, "field 'ivPositionIndex'", RoundImageView.class);
    target.apMove = Utils.findRequiredViewAsType(source, R.id.apMove, "field 'apMove'", ArcProgress.class);
    target.tvMoveValue = Utils.findRequiredViewAsType(source, R.id.tvMoveValue, "field 'tvMoveValue'", TextView.class);
    target.ivMoveIndex = Utils.findRequiredViewAsType(source, R.id.ivMoveIndex, "field 'ivMoveIndex'", RoundImageView.class);
    target.svReport = Utils.findRequiredViewAsType(source, R.id.svReport, "field 'svReport'", MyScrollview.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.llTop, "field 'llTop'", RelativeLayout.class);
    target.llSearchAll = Utils.findRequiredViewAsType(source, R.id.llSearchAll, "field 'llSearchAll'", LinearLayout.class);
    target.lvSearch = Utils.findRequiredViewAsType(source, R.id.lvSearch, "field 'lvSearch'", ListView.class);
    target.sSearch = Utils.findRequiredViewAsType(source, R.id.sSearch, "field 'sSearch'", Space.class);
    target.llUser = Utils.findRequiredViewAsType(source, R.id.llUser, "field 'llUser'", LinearLayout.class);
    target.ivCloud = Utils.findRequiredViewAsType(source, R.id.ivCloud, "field 'ivCloud'", ImageView.class);
    target.ivPure = Utils.findRequiredViewAsType(source, R.id.ivPure, "field 'ivPure'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvMusic, "field 'tvMusic' and method 'onClick'");
    target.tvMusic = Utils.castView(view, R.id.tvMusic, "field 'tvMusic'", MarqueeTextView.class);
    tvMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvAgeOffset = Utils.findRequiredViewAsType(source, R.id.tvAgeOffset, "field 'tvAgeOffset'", TextView.class);
    target.tvHealthAge = Utils.findRequiredViewAsType(source, R.id.tvHealthAge, "field 'tvHealthAge'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvRecommendMusic, "field 'tvRecommendMusic' and method 'onClick'");
    target.tvRecommendMusic = Utils.castView(view, R.id.tvRecommendMusic, "field 'tvRecommendMusic'", TextView.class);
    tvRecommendMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivRecommendMusic = Utils.findRequiredViewAsType(source, R.id.ivRecommendMusic, "field 'ivRecommendMusic'", ImageView.class);
    target.gvMusic = Utils.findRequiredViewAsType(source, R.id.gvMusic, "field 'gvMusic'", NoScrollGridView.class);
    view = Utils.findRequiredView(source, R.id.tvRecommendPopular, "field 'tvRecommendPopular' and method 'onClick'");
    target.tvRecommendPopular = Utils.castView(view, R.id.tvRecommendPopular, "field 'tvRecommendPopular'", TextView.class);
    tvRecommendPopularView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivRecommendPopular = Utils.findRequiredViewAsType(source, R.id.ivRecommendPopular, "field 'ivRecommendPopular'", ImageView.class);
    target.gvPopular = Utils.findRequiredViewAsType(source, R.id.gvPopular, "field 'gvPopular'", NoScrollGridView.class);
    view = Utils.findRequiredView(source, R.id.tvRecommendGoods, "field 'tvRecommendGoods' and method 'onClick'");
    target.tvRecommendGoods = Utils.castView(view, R.id.tvRecommendGoods, "field 'tvRecommendGoods'", TextView.class);
    tvRecommendGoodsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivRecommendGoods = Utils.findRequiredViewAsType(source, R.id.ivRecommendGoods, "field 'ivRecommendGoods'", ImageView.class);
    target.gvGoods = Utils.findRequiredViewAsType(source, R.id.gvGoods, "field 'gvGoods'", NoScrollGridView.class);
    view = Utils.findRequiredView(source, R.id.rlSleep, "field 'rlSleep' and method 'onClick'");
    target.rlSleep = Utils.castView(view, R.id.rlSleep, "field 'rlSleep'", RelativeLayout.class);
    rlSleepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivProgress = Utils.findRequiredViewAsType(source, R.id.ivProgress, "field 'ivProgress'", ImageView.class);
    target.llRecommendOpen = Utils.findRequiredViewAsType(source, R.id.llRecommendOpen, "field 'llRecommendOpen'", LinearLayout.class);
    target.llRecommendClose = Utils.findRequiredViewAsType(source, R.id.llRecommendClose, "field 'llRecommendClose'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvBetter, "field 'tvBetter' and method 'onClick'");
    target.tvBetter = Utils.castView(view, R.id.tvBetter, "field 'tvBetter'", TextView.class);
    tvBetterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on the views are bound only for clicks: the description mentions just the method,
    // the fragment receives no field, and the view is reachable later solely through
    // llIntroduceView and the matching fields after it.
    view = Utils.findRequiredView(source, R.id.llIntroduce, "method 'onClick'");
    llIntroduceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlHealthAge, "method 'onClick'");
    rlHealthAgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlHeart, "method 'onClick'");
    rlHeartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlSpo2, "method 'onClick'");
    rlSpo2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlPosition, "method 'onClick'");
    rlPositionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlMove, "method 'onClick'");
    rlMoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlSnore, "method 'onClick'");
    rlSnoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlBmi, "method 'onClick'");
    rlBmiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSlogan, "method 'onClick'");
    tvSloganView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvOpenRecommend, "method 'onClick'");
    tvOpenRecommendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Must be called at most once, after construction; it releases the fragment's view references so
   * the fragment does not keep a destroyed view hierarchy alive, then removes every click listener
   * attached by the constructor.
   */
  @Override
  public void unbind() {
    // Copied to a local so the member can be cleared before the field work starts while the
    // fragment itself stays reachable below.
    ReportFragment target = this.target;
    // A second call finds target already null and throws here, before any listener field is
    // dereferenced; without this check the second pass would hit null view fields instead.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so even if a later step throws, a repeated unbind still reports that the
    // bindings are already cleared.
    this.target = null;

    // Covers exactly the fragment fields the constructor assigned; a new field binding added to
    // the constructor also needs a matching null here, or the fragment keeps that view after
    // unbind.
    target.circleLayout = null;
    target.rateTv = null;
    target.scoreTv = null;
    target.tvSleepTitle = null;
    target.tvSleepTime = null;
    target.tvTemplate = null;
    target.rlScoreCompare = null;
    target.tvNickname = null;
    target.civAvatar = null;
    target.tvReportAll = null;
    target.tvRecordHint = null;
    target.ivRecordState = null;
    target.llRecord = null;
    target.ivMusic = null;
    target.tvSleepHour = null;
    target.tvSleepMinute = null;
    target.tvSleepSecond = null;
    target.ivSleepIndex = null;
    target.apHeart = null;
    target.tvHeartValue = null;
    target.ivHeartIndex = null;
    target.apSpo2 = null;
    target.tvSpo2Value = null;
    target.ivSpo2Index = null;
    target.apBmi = null;
    target.tvBmiValue = null;
    target.ivBmiIndex = null;
    target.apSnore = null;
    target.tvSnoreValue = null;
    target.ivSnoreIndex = null;
    target.apPosition = null;
    target.tvPositionValue = null;
    target.ivPositionIndex = null;
    target.apMove = null;
    target.tvMoveValue = null;
    target.ivMoveIndex = null;
    target.svReport = null;
    target.llTop = null;
    target.llSearchAll = null;
    target.lvSearch = null;
    target.sSearch = null;
    target.llUser = null;
    target.ivCloud = null;
    target.ivPure = null;
    target.tvMusic = null;
    target.tvAgeOffset = null;
    target.tvHealthAge = null;
    target.tvRecommendMusic = null;
    target.ivRecommendMusic = null;
    target.gvMusic = null;
    target.tvRecommendPopular = null;
    target.ivRecommendPopular = null;
    target.gvPopular = null;
    target.tvRecommendGoods = null;
    target.ivRecommendGoods = null;
    target.gvGoods = null;
    target.rlSleep = null;
    target.ivProgress = null;
    target.llRecommendOpen = null;
    target.llRecommendClose = null;
    target.tvBetter = null;

    // Each anonymous listener captured the fragment, so removing it from the view breaks the link
    // from a surviving view back to the fragment; the listener must be cleared before the field is
    // nulled, since the field is the only handle on the view.
    tvNicknameView.setOnClickListener(null);
    tvNicknameView = null;
    tvReportAllView.setOnClickListener(null);
    tvReportAllView = null;
    ivMusicView.setOnClickListener(null);
    ivMusicView = null;
    tvMusicView.setOnClickListener(null);
    tvMusicView = null;
    tvRecommendMusicView.setOnClickListener(null);
    tvRecommendMusicView = null;
    tvRecommendPopularView.setOnClickListener(null);
    tvRecommendPopularView = null;
    tvRecommendGoodsView.setOnClickListener(null);
    tvRecommendGoodsView = null;
    rlSleepView.setOnClickListener(null);
    rlSleepView = null;
    tvBetterView.setOnClickListener(null);
    tvBetterView = null;
    // The ten click-only views are detached the same way; forgetting one leaves its listener
    // forwarding clicks to a fragment whose view fields are already null.
    llIntroduceView.setOnClickListener(null);
    llIntroduceView = null;
    rlHealthAgeView.setOnClickListener(null);
    rlHealthAgeView = null;
    rlHeartView.setOnClickListener(null);
    rlHeartView = null;
    rlSpo2View.setOnClickListener(null);
    rlSpo2View = null;
    rlPositionView.setOnClickListener(null);
    rlPositionView = null;
    rlMoveView.setOnClickListener(null);
    rlMoveView = null;
    rlSnoreView.setOnClickListener(null);
    rlSnoreView = null;
    rlBmiView.setOnClickListener(null);
    rlBmiView = null;
    tvSloganView.setOnClickListener(null);
    tvSloganView = null;
    tvOpenRecommendView.setOnClickListener(null);
    // After this last pair every field of this object is null, which matches the state the guard
    // in unbind tests through target.
    tvOpenRecommendView = null;
  }
}
