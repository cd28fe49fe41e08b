/*
 * Binds the views of the main screen's layout into MainActivity's fields and routes clicks on the
 * close button and the three tab labels to MainActivity.onClick. The constructor must run after
 * the activity's content view is set, because every lookup here is required and fails on a missing
 * id or a wrong view type. unbind() reverses all of this once: it nulls the activity's fields,
 * detaches the four click listeners through the views this class kept, and drops the activity
 * reference.
 */
package com.welnelix.umindsleep.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.widget.VideoPlayerView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null value marks the bindings as already released.
   */
  private MainActivity target;
  /**
   * The four views that received listeners are held here as plain Views so unbind can still reach
   * them after the matching activity fields have been nulled.
   */
  private View tvCloseView;
  private View tvTabOperationView;
  private View tvTabWatchView;
  private View tvTabBackgroundView;
  public MainActivity_ViewBinding(MainActivity activity) {
    // Uses the window's decor view as the root, so lookups search the whole window and only find
    // these views once setContentView has run.
    this(activity, activity.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;
    // findRequiredViewAsType throws IllegalStateException when the id is absent, and the
    // description string is what appears in that message.
    target.flGuideVideo = Utils.findRequiredViewAsType(source, R.id.flGuideVideo, "field 'flGuideVideo'", FrameLayout.class);
    View view=Utils.findRequiredView(source, R.id.tvClose, "field 'tvClose' and method 'onClick'");
    target.tvClose = Utils.castView(
            view, R.id.tvClose, "field 'tvClose'", TextView.class);
    tvCloseView=view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a fast double tap calls onClick once; every tab below uses the same wrapper.
    view.setOnClickListener(
    new DebouncingOnClickListener() {
      @Override
      public void doClick( View clicked) {
        target.onClick(clicked);
      }
    });
    target.lavUms = Utils.findRequiredViewAsType(source, R.id.lavUms, "field 'lavUms'", LottieAnimationView.class);
    target.lavBetter = Utils.findRequiredViewAsType(source, R.id.lavBetter, "field 'lavBetter'", LottieAnimationView.class);
    target.lavMine = Utils.findRequiredViewAsType(source, R.id.lavMine, "field 'lavMine'", LottieAnimationView.class);
    target.ivUms = Utils.findRequiredViewAsType(source, R.id.ivUms, "field 'ivUms'", ImageView.class);
    target.ivBetter = Utils.findRequiredViewAsType(source, R.id.ivBetter, "field 'ivBetter'", ImageView.class);
    target.ivMine = Utils.findRequiredViewAsType(source, R.id.ivMine, "field 'ivMine'", ImageView.class);
    // Each tab follows the same pattern of a clickable label, an underline image, a container and
    // a video view; all three labels share one onClick, which has to tell them apart by view id.
    View view2= Utils.findRequiredView(source, R.id.tvTabOperation, "field 'tvTabOperation' and method 'onClick'");
    target.tvTabOperation = Utils.castView(view2, R.id.tvTabOperation, "field 'tvTabOperation'", TextView.class);
    tvTabOperationView=view2;
    view2.setOnClickListener(
            new DebouncingOnClickListener() {
              @Override
              public void doClick( View clicked) {
                target.onClick(clicked);
              }
            });
    target.ivLineOperation = Utils.findRequiredViewAsType(source, R.id.ivLineOperation, "field 'ivLineOperation'", ImageView.class);
    target.rlOperation = Utils.findRequiredViewAsType(source, R.id.rlOperation, "field 'rlOperation'", RelativeLayout.class);
    target.vvOperation = Utils.findRequiredViewAsType(source, R.id.vvOperation, "field 'vvOperation'", VideoPlayerView.class);
    View window3= Utils.findRequiredView(source, R.id.tvTabWatch, "field 'tvTabWatch' and method 'onClick'");
    target.tvTabWatch = Utils.castView(window3, R.id.tvTabWatch, "field 'tvTabWatch'", TextView.class);
    tvTabWatchView=window3;
    window3.setOnClickListener(
            new DebouncingOnClickListener() {
              @Override
              public void doClick( View clicked) {
                target.onClick(clicked);
              }
            });
    target.ivLineWatch = Utils.findRequiredViewAsType(source, R.id.ivLineWatch, "field 'ivLineWatch'", ImageView.class);
    target.rlWatch = Utils.findRequiredViewAsType(source, R.id.rlWatch, "field 'rlWatch'", RelativeLayout.class);
    target.vvWatch = Utils.findRequiredViewAsType(source, R.id.vvWatch, "field 'vvWatch'", VideoPlayerView.class);
    View window4=Utils.findRequiredView(source, R.id.tvTabBackground, "field 'tvTabBackground' and method 'onClick'");
    target.tvTabBackground = Utils.castView(window4, R.id.tvTabBackground, "field 'tvTabBackground'", TextView.class);
    tvTabBackgroundView=window4;
    window4.setOnClickListener(
            new DebouncingOnClickListener() {
              @Override
              public void doClick( View clicked) {
                target.onClick(clicked);
              }
            });
    target.ivLineBackground = Utils.findRequiredViewAsType(source, R.id.ivLineBackground, "field 'ivLineBackground'", ImageView.class);
    target.rlBackground = Utils.findRequiredViewAsType(source, R.id.rlBackground, "field 'rlBackground'", RelativeLayout.class);
    target.vvBackground = Utils.findRequiredViewAsType(source, R.id.vvBackground, "field 'vvBackground'", VideoPlayerView.class);
  }

  @Override
  public void unbind() {
    // Reads the field into a local so the instance field can be nulled first, which sends a second
    // call to the else branch.
    MainActivity target = this.target;
    if (target != null) {
      this.target = null;
      target.flGuideVideo = null;
      target.tvClose = null;
      target.lavUms = null;
      target.lavBetter = null;
      target.lavMine = null;
      target.ivUms = null;
      target.ivBetter = null;
      target.ivMine = null;
      target.tvTabOperation = null;
      target.ivLineOperation = null;
      target.rlOperation = null;
      target.vvOperation = null;
      target.tvTabWatch = null;
      target.ivLineWatch = null;
      target.rlWatch = null;
      target.vvWatch = null;
      target.tvTabBackground = null;
      target.ivLineBackground = null;
      target.rlBackground = null;
      target.vvBackground = null;
      // Listeners are detached after the fields are nulled; this works because the private view
      // fields are used here, not the activity fields.
      tvCloseView.setOnClickListener(null);
      tvCloseView=null;
      tvTabOperationView.setOnClickListener(null);
      tvTabOperationView=null;
      tvTabWatchView.setOnClickListener(null);
      tvTabWatchView=null;
      tvTabBackgroundView.setOnClickListener(null);
      tvTabBackgroundView=null;
    } else {
      // Calling unbind twice is an error rather than a no-op.
      throw new IllegalStateException("Bindings already cleared.");
    }
  }
}
