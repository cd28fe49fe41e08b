/*
 * Connects HealthRankActivity's view fields to the views of a layout and routes clicks back to it.
 * The constructor finds each field's view by id under the given root and assigns it. For the six
 * clickable ids, it also installs a debouncing listener that calls target.onClick. Those six views
 * are kept so unbind can detach their listeners, and unbind then nulls every field and listener. A
 * binding can be released only once.
 */
package com.welnelix.umindsleep.activity.health;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;

public class HealthRankActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks a binding that has already been released.
   */
  private HealthRankActivity target;

  /**
   * These six references exist only so unbind can remove the click listeners.
   */
  private View ivMoreTopView;
  private View ivMoreMeView;
  private View bPkTopView;
  private View bAgreeTopView;
  private View bHistoryTopView;
  private View bHistoryMeView;

  public HealthRankActivity_ViewBinding(HealthRankActivity target) {
    // Without an explicit root, lookups search the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Fields and listeners are set in one pass; a missing or mistyped view throws partway through,
   * leaving earlier fields already assigned.
   */
  public HealthRankActivity_ViewBinding(final HealthRankActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.ivShare, "field 'ivShare'", ImageView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", ImageView.class);
    target.tvRankTop = Utils.findRequiredViewAsType(source, R.id.tvRankTop, "field 'tvRankTop'", TextView.class);
    target.tvNameTop = Utils.findRequiredViewAsType(source, R.id.tvNameTop, "field 'tvNameTop'", TextView.class);
    target.tvAgeTop = Utils.findRequiredViewAsType(source, R.id.tvAgeTop, "field 'tvAgeTop'", TextView.class);
    target.tvLevelTop = Utils.findRequiredViewAsType(source, R.id.tvLevelTop, "field 'tvLevelTop'", TextView.class);
    target.llLike = Utils.findRequiredViewAsType(source, R.id.llLike, "field 'llLike'", LinearLayout.class);
    target.ivAgreeTop = Utils.findRequiredViewAsType(source, R.id.ivAgreeTop, "field 'ivAgreeTop'", ImageView.class);
    target.tvNumberTop = Utils.findRequiredViewAsType(source, R.id.tvNumberTop, "field 'tvNumberTop'", TextView.class);
    // A clickable view is found untyped first, so the same view can be cast into its field and
    // also receive a listener.
    view = Utils.findRequiredView(source, R.id.ivMoreTop, "field 'ivMoreTop' and method 'onClick'");
    target.ivMoreTop = Utils.castView(view, R.id.ivMoreTop, "field 'ivMoreTop'", ImageView.class);
    ivMoreTopView = view;
    // DebouncingOnClickListener drops clicks that follow another too closely, so a double tap on
    // bPkTop does not launch two PK screens or spend two counts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvRankMe = Utils.findRequiredViewAsType(source, R.id.tvRankMe, "field 'tvRankMe'", TextView.class);
    target.ivHeadMe = Utils.findRequiredViewAsType(source, R.id.ivHeadMe, "field 'ivHeadMe'", ImageView.class);
    target.tvNameMe = Utils.findRequiredViewAsType(source, R.id.tvNameMe, "field 'tvNameMe'", TextView.class);
    target.tvAgeMe = Utils.findRequiredViewAsType(source, R.id.tvAgeMe, "field 'tvAgeMe'", TextView.class);
    target.tvLevelMe = Utils.findRequiredViewAsType(source, R.id.tvLevelMe, "field 'tvLevelMe'", TextView.class);
    target.ivAgreeMe = Utils.findRequiredViewAsType(source, R.id.ivAgreeMe, "field 'ivAgreeMe'", ImageView.class);
    target.tvNumberMe = Utils.findRequiredViewAsType(source, R.id.tvNumberMe, "field 'tvNumberMe'", TextView.class);
    // Same pattern as ivMoreTop: the view is cast into its field, kept for unbind, and given a
    // listener that forwards to onClick.
    view = Utils.findRequiredView(source, R.id.ivMoreMe, "field 'ivMoreMe' and method 'onClick'");
    target.ivMoreMe = Utils.castView(view, R.id.ivMoreMe, "field 'ivMoreMe'", ImageView.class);
    ivMoreMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lvRank = Utils.findRequiredViewAsType(source, R.id.lvRank, "field 'lvRank'", ListView.class);
    target.llRankMe = Utils.findRequiredViewAsType(source, R.id.llRankMe, "field 'llRankMe'", LinearLayout.class);
    target.llMoreTop = Utils.findRequiredViewAsType(source, R.id.llMoreTop, "field 'llMoreTop'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bPkTop, "field 'bPkTop' and method 'onClick'");
    target.bPkTop = Utils.castView(view, R.id.bPkTop, "field 'bPkTop'", Button.class);
    bPkTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bAgreeTop, "field 'bAgreeTop' and method 'onClick'");
    target.bAgreeTop = Utils.castView(view, R.id.bAgreeTop, "field 'bAgreeTop'", Button.class);
    bAgreeTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.llEmpty, "field 'llEmpty'", LinearLayout.class);
    target.rlRank = Utils.findRequiredViewAsType(source, R.id.rlRank, "field 'rlRank'", RelativeLayout.class);
    target.llMoreMe = Utils.findRequiredViewAsType(source, R.id.llMoreMe, "field 'llMoreMe'", LinearLayout.class);
    target.bPkMe = Utils.findRequiredViewAsType(source, R.id.bPkMe, "field 'bPkMe'", Button.class);
    target.bAgreeMe = Utils.findRequiredViewAsType(source, R.id.bAgreeMe, "field 'bAgreeMe'", Button.class);
    // bHistoryTop has no activity field, so only its listener is set and the view is kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.bHistoryTop, "method 'onClick'");
    bHistoryTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // bHistoryMe likewise gets only a forwarding listener; onClick sends it to viewUserHistory
    // with the current user's id.
    view = Utils.findRequiredView(source, R.id.bHistoryMe, "method 'onClick'");
    bHistoryMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HealthRankActivity target = this.target;
    // A second call finds target null and throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the once-only check holds even if a later step
    // throws.
    this.target = null;

    // Nulling the view fields makes the activity drop its references to the old layout.
    target.ivBack = null;
    target.ivShare = null;
    target.ivHead = null;
    target.tvRankTop = null;
    target.tvNameTop = null;
    target.tvAgeTop = null;
    target.tvLevelTop = null;
    target.llLike = null;
    target.ivAgreeTop = null;
    target.tvNumberTop = null;
    target.ivMoreTop = null;
    target.tvRankMe = null;
    target.ivHeadMe = null;
    target.tvNameMe = null;
    target.tvAgeMe = null;
    target.tvLevelMe = null;
    target.ivAgreeMe = null;
    target.tvNumberMe = null;
    target.ivMoreMe = null;
    target.lvRank = null;
    target.llRankMe = null;
    target.llMoreTop = null;
    target.bPkTop = null;
    target.bAgreeTop = null;
    target.llEmpty = null;
    target.rlRank = null;
    target.llMoreMe = null;
    target.bPkMe = null;
    target.bAgreeMe = null;

    // Listeners are removed so the views no longer call into the released activity.
    ivMoreTopView.setOnClickListener(null);
    ivMoreTopView = null;
    ivMoreMeView.setOnClickListener(null);
    ivMoreMeView = null;
    bPkTopView.setOnClickListener(null);
    bPkTopView = null;
    bAgreeTopView.setOnClickListener(null);
    bAgreeTopView = null;
    bHistoryTopView.setOnClickListener(null);
    bHistoryTopView = null;
    bHistoryMeView.setOnClickListener(null);
    bHistoryMeView = null;
  }
}
