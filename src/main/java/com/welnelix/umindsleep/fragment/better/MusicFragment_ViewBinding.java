/*
 * Binds MusicFragment's views by id and routes taps on the two tab labels to its onClick. The
 * constructor looks up each required view, assigns it to the fragment's field and attaches a
 * debouncing click listener. unbind reverses all of this, and only once.
 */
package com.welnelix.umindsleep.fragment.better;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;

public class MusicFragment_ViewBinding implements Unbinder {
  private MusicFragment target;

  /**
   * Kept so that unbind can detach the click listeners.
   */
  private View tvSongView;
  private View tvAlbumView;

  public MusicFragment_ViewBinding(final MusicFragment target, View source) {
    this.target = target;

    // Fails at bind time, using the description text, if the id is missing from source.
    tvSongView = Utils.findRequiredView(source, R.id.tvSong, "field 'tvSong' and method 'onClick'");
    target.tvSong = Utils.castView(tvSongView, R.id.tvSong, "field 'tvSong'", TextView.class);
    tvSongView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivSong = Utils.findRequiredViewAsType(source, R.id.ivSong, "field 'ivSong'", ImageView.class);
    tvAlbumView = Utils.findRequiredView(source, R.id.tvAlbum, "field 'tvAlbum' and method 'onClick'");
    target.tvAlbum = Utils.castView(tvAlbumView, R.id.tvAlbum, "field 'tvAlbum'", TextView.class);
    tvAlbumView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivAlbum = Utils.findRequiredViewAsType(source, R.id.ivAlbum, "field 'ivAlbum'", ImageView.class);
  }

  @Override
  public void unbind() {
    MusicFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSong = null;
    target.ivSong = null;
    target.tvAlbum = null;
    target.ivAlbum = null;

    tvSongView.setOnClickListener(null);
    tvSongView = null;
    tvAlbumView.setOnClickListener(null);
    tvAlbumView = null;
  }
}
