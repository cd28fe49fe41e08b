/*
 * Looks up the seven views that GuideVideoActivity declares with @BindView in a source view,
 * assigns them to its fields, and clears them on unbind. The one-argument constructor uses the
 * activity's window decor view as the source.
 */
package com.welnelix.umindsleep.activity.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.widget.VideoPlayerView;

public class GuideVideoActivity_ViewBinding implements Unbinder {
  private GuideVideoActivity target;

  public GuideVideoActivity_ViewBinding(GuideVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GuideVideoActivity_ViewBinding(GuideVideoActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the source or the view is of another class, so
    // the layout must contain all seven views.
    target.svVideo = Utils.findRequiredViewAsType(source, R.id.svVideo, "field 'svVideo'", ScrollView.class);
    target.llOperation = Utils.findRequiredViewAsType(source, R.id.llOperation, "field 'llOperation'", LinearLayout.class);
    target.vvOperation = Utils.findRequiredViewAsType(source, R.id.vvOperation, "field 'vvOperation'", VideoPlayerView.class);
    target.llWatch = Utils.findRequiredViewAsType(source, R.id.llWatch, "field 'llWatch'", LinearLayout.class);
    target.vvWatch = Utils.findRequiredViewAsType(source, R.id.vvWatch, "field 'vvWatch'", VideoPlayerView.class);
    target.llBackground = Utils.findRequiredViewAsType(source, R.id.llBackground, "field 'llBackground'", LinearLayout.class);
    target.vvBackground = Utils.findRequiredViewAsType(source, R.id.vvBackground, "field 'vvBackground'", VideoPlayerView.class);
  }

  @Override
  public void unbind() {
    GuideVideoActivity target = this.target;
    // Unbinding twice throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views, including the three video
    // players.
    target.svVideo = null;
    target.llOperation = null;
    target.vvOperation = null;
    target.llWatch = null;
    target.vvWatch = null;
    target.llBackground = null;
    target.vvBackground = null;
  }
}
