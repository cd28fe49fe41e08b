/*
 * Binds SleepMusicActivity's back area, header box, animation image and grid from the layout, and
 * routes clicks on the back area and the box to its onClick through debouncing listeners. unbind()
 * nulls those fields, detaches both listeners through the views held here, and throws if it is
 * called a second time.
 */
package com.welnelix.umindsleep.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.view.noscorll.NoScrollGridView;

public class SleepMusicActivity_ViewBinding implements Unbinder {
  private SleepMusicActivity target;
  /**
   * Kept so unbind can clear the listeners after the activity fields have been nulled.
   */
  private View rlLeftView;
  private View rlRightView;
  public SleepMusicActivity_ViewBinding(SleepMusicActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  public SleepMusicActivity_ViewBinding(final SleepMusicActivity target, View source) {
    this.target = target;
    // Lookups throw IllegalStateException naming the field when the id is absent, so the layout
    // must contain every id used here.
    View view=Utils.findRequiredView(source, R.id.rlLeft, "field 'sleepMusicBack' and method 'onClick'");
    target.sleepMusicBack = Utils.castView(view, R.id.rlLeft, "field 'sleepMusicBack'", RelativeLayout.class);
    rlLeftView=view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick( View clicked) {
          target.onClick(clicked);
        }
      });
    View view2=Utils.findRequiredView(source, R.id.rlRight, "field 'musicPlayingStateField' and method 'onClick'");
    target.musicPlayingStateField = Utils.castView(view2, R.id.rlRight, "field 'musicPlayingStateField'", RelativeLayout.class);
    rlRightView=view2;
    view2.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick( View clicked) {
          target.onClick(clicked);
        }
      });
    target.musicPlayAnimation = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'musicPlayAnimation'", ImageView.class);
    target.musicGridView = Utils.findRequiredViewAsType(source, R.id.musicGridView, "field 'musicGridView'", NoScrollGridView.class);
  }

  @Override
  public void unbind() {
    SleepMusicActivity target = this.target;
    if (target != null) {
      // Nulling target first makes a repeated call reach the exception below.
      this.target = null;
      target.sleepMusicBack = null;
      target.musicPlayingStateField = null;
      target.musicPlayAnimation = null;
      target.musicGridView = null;
      rlLeftView.setOnClickListener(null);
      rlLeftView=null;
      rlRightView.setOnClickListener(null);
      rlRightView=null;
    } else {
      throw new IllegalStateException("Bindings already cleared.");
    }
  }
}
