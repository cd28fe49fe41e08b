/*
 * Connects MusicLikeActivity's view fields and its onClick handler to the views found in a layout,
 * and undoes that on unbind. The constructor looks up each view by id with Utils methods that
 * throw when a required view is absent, casts it and stores it in the target's field. The four
 * clickable views get a DebouncingOnClickListener that forwards to target.onClick, and these views
 * are kept here so that unbind can remove the listeners. unbind clears every field it set, and a
 * second call throws.
 */
package com.welnelix.umindsleep.activity.better;

import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.google.android.material.tabs.TabLayout;

public class MusicLikeActivity_ViewBinding implements Unbinder {
  private MusicLikeActivity target;

  private View playMusicMenuView;
  private View musicMultipleChoiceView;
  private View cbAllView;
  private View tvNextView;

  /**
   * Uses the window's decor view as the lookup root, so it must run after the activity's content
   * view is set.
   */
  public MusicLikeActivity_ViewBinding(MusicLikeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The description strings end up in the exception message when a required view is missing.
   */
  public MusicLikeActivity_ViewBinding(final MusicLikeActivity target, View source) {
    this.target = target;

    target.hasMusicLayout = Utils.findRequiredView(source, R.id.hasMusicLayout, "field 'hasMusicLayout'");
    target.musicMenuCount = Utils.findRequiredViewAsType(source, R.id.musicMenuCount, "field 'musicMenuCount'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.playMusicMenu, "field 'playMusicMenu' and method 'onClick'");
    target.playMusicMenu = Utils.castView(view, R.id.playMusicMenu, "field 'playMusicMenu'", LinearLayout.class);
    playMusicMenuView = view;
    // A DebouncingOnClickListener drops a repeat click that arrives before the previous one has
    // been handled, then calls the activity's onClick with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.musicMultipleChoice, "field 'musicMultipleChoice' and method 'onClick'");
    target.musicMultipleChoice = Utils.castView(view, R.id.musicMultipleChoice, "field 'musicMultipleChoice'", TextView.class);
    musicMultipleChoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.musicList = Utils.findRequiredViewAsType(source, R.id.musicList, "field 'musicList'", RecyclerView.class);
    target.rlMultiple = Utils.findRequiredViewAsType(source, R.id.rlMultiple, "field 'rlMultiple'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.cbAll, "field 'cbAll' and method 'onClick'");
    target.cbAll = Utils.castView(view, R.id.cbAll, "field 'cbAll'", CheckBox.class);
    cbAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tlMusic = Utils.findRequiredViewAsType(source, R.id.tlMusic, "field 'tlMusic'", TabLayout.class);
    target.gvAlbum = Utils.findRequiredViewAsType(source, R.id.gvAlbum, "field 'gvAlbum'", GridView.class);
    // tvNext has no field on the activity; it is looked up only to attach the click handler, and
    // is kept in tvNextView.
    view = Utils.findRequiredView(source, R.id.tvNext, "method 'onClick'");
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MusicLikeActivity target = this.target;
    // A cleared target marks this binding as already unbound, so a second call fails here instead
    // of touching null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hasMusicLayout = null;
    target.musicMenuCount = null;
    target.playMusicMenu = null;
    target.musicMultipleChoice = null;
    target.musicList = null;
    target.rlMultiple = null;
    target.cbAll = null;
    target.tlMusic = null;
    target.gvAlbum = null;

    // Removing the listeners drops their references to the activity.
    playMusicMenuView.setOnClickListener(null);
    playMusicMenuView = null;
    musicMultipleChoiceView.setOnClickListener(null);
    musicMultipleChoiceView = null;
    cbAllView.setOnClickListener(null);
    cbAllView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
