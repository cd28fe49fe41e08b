/*
 * Connects MusicPlayingActivity to its player layout. Six display fields are only assigned: the
 * disc, the current and total time, the seek bar, the author and the background. music_share_iv
 * only gets a click handler, and seven controls are both assigned and made clickable. Every
 * handler forwards to the single onClick with the tapped view. Several fields differ from their
 * ids: mDiscView comes from playMusicCover, playMusicModelIcon from iv_mode and playMusicButton
 * from iv_play. Renaming either a field or an id therefore means changing this mapping too.
 */
package com.welnelix.umindsleep.activity.better;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.view.musicview.DiscView;

/**
 * Binds the view fields and click handlers of MusicPlayingActivity to the views inside
 * source; unbind() undoes it and can run only once.
 */
public class MusicPlayingActivity_ViewBinding implements Unbinder {
    private MusicPlayingActivity target;

    /**
     * There is one reference for each of the eight views that get a listener, kept only so unbind
     * can remove them. Seven are also activity fields, but unbind nulls those before it reaches
     * the listeners, so they are held here as well.
     */
    private View music_share_ivView;
    private View playMusicButtonView;
    private View playMusicFavorIconView;
    private View playMusicNextView;
    private View playMusicPrevView;
    private View playMusicModelIconView;
    private View playMusicTimeSetupView;
    private View ListPlayMusicView;

    public MusicPlayingActivity_ViewBinding(MusicPlayingActivity target) {
        // Searches from the window's decor view. Every id below must be in the inflated layout by
        // now, or the first missing one throws.
        this(target, target.getWindow().getDecorView());
    }

    public MusicPlayingActivity_ViewBinding(final MusicPlayingActivity target, View source) {
        this.target = target;

        View view;
        // Looked up by the id playMusicCover. Lookup throws IllegalStateException when the id is
        // absent or the view is not a DiscView.
        target.mDiscView = Utils.findRequiredViewAsType(source, R.id.playMusicCover, "field 'mDiscView'", DiscView.class);
        target.mPlayMusicTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'mPlayMusicTimeTv'", TextView.class);
        target.playMusicSeekBar = Utils.findRequiredViewAsType(source, R.id.sb_progress, "field 'playMusicSeekBar'", SeekBar.class);
        target.playMusicTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'playMusicTotalTime'", TextView.class);
        target.playMusicAuthor = Utils.findRequiredViewAsType(source, R.id.playMusicAuthor, "field 'playMusicAuthor'", TextView.class);
        // The background image only displays and gets no listener, like the five fields above it.
        target.mActBg = Utils.findRequiredViewAsType(source, R.id.iv_music_player_all_bg, "field 'mActBg'", ImageView.class);
        // Share has no activity field. Only music_share_ivView keeps the view, for unbind.
        view = Utils.findRequiredView(source, R.id.music_share_iv, "method 'onClick'");
        music_share_ivView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // For controls that are both a field and a click target, one findRequiredView result is
        // cast into the field and reused for the listener, so each view is searched only once. The
        // description names both roles for the error message.
        view = Utils.findRequiredView(source, R.id.iv_play, "field 'playMusicButton' and method 'onClick'");
        target.playMusicButton = Utils.castView(view, R.id.iv_play, "field 'playMusicButton'", ImageView.class);
        playMusicButtonView = view;
        // Each control has its own debouncing listener, and all of them call the same
        // target.onClick. A repeat tap that arrives before the listener's posted reset is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.playMusicFavorIcon, "field 'playMusicFavorIcon' and method 'onClick'");
        target.playMusicFavorIcon = Utils.castView(view, R.id.playMusicFavorIcon, "field 'playMusicFavorIcon'", ImageView.class);
        playMusicFavorIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_next, "field 'playMusicNext' and method 'onClick'");
        target.playMusicNext = Utils.castView(view, R.id.iv_next, "field 'playMusicNext'", ImageView.class);
        playMusicNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_prev, "field 'playMusicPrev' and method 'onClick'");
        target.playMusicPrev = Utils.castView(view, R.id.iv_prev, "field 'playMusicPrev'", ImageView.class);
        playMusicPrevView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The id iv_mode feeds the field playMusicModelIcon, so renaming one does not rename the
        // other.
        view = Utils.findRequiredView(source, R.id.iv_mode, "field 'playMusicModelIcon' and method 'onClick'");
        target.playMusicModelIcon = Utils.castView(view, R.id.iv_mode, "field 'playMusicModelIcon'", ImageView.class);
        playMusicModelIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.playMusicTimeSetup, "field 'playMusicTimeSetup' and method 'onClick'");
        target.playMusicTimeSetup = Utils.castView(view, R.id.playMusicTimeSetup, "field 'playMusicTimeSetup'", ImageView.class);
        playMusicTimeSetupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The activity field is spelled ListPlayMusic with a capital L, and this assignment and
        // the one in unbind must use that exact spelling.
        view = Utils.findRequiredView(source, R.id.list_play_music, "field 'ListPlayMusic' and method 'onClick'");
        target.ListPlayMusic = Utils.castView(view, R.id.list_play_music, "field 'ListPlayMusic'", ImageView.class);
        ListPlayMusicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MusicPlayingActivity target = this.target;
        // target is set to null just below, so a repeated call fails here before any field is
        // touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All thirteen assigned fields are nulled. The order differs from the lookup order, which
        // does not matter for plain null assignments.
        target.playMusicFavorIcon = null;
        target.mDiscView = null;
        target.mPlayMusicTimeTv = null;
        target.playMusicSeekBar = null;
        target.playMusicTotalTime = null;
        target.playMusicButton = null;
        target.playMusicNext = null;
        target.playMusicModelIcon = null;
        target.playMusicPrev = null;
        target.playMusicTimeSetup = null;
        target.playMusicAuthor = null;
        target.ListPlayMusic = null;
        target.mActBg = null;

        // Only the eight stored views had listeners. Removing each one drops the activity captured
        // by its anonymous handler, and nulling the reference releases the view.
        music_share_ivView.setOnClickListener(null);
        music_share_ivView = null;
        playMusicButtonView.setOnClickListener(null);
        playMusicButtonView = null;
        playMusicFavorIconView.setOnClickListener(null);
        playMusicFavorIconView = null;
        playMusicNextView.setOnClickListener(null);
        playMusicNextView = null;
        playMusicPrevView.setOnClickListener(null);
        playMusicPrevView = null;
        playMusicModelIconView.setOnClickListener(null);
        playMusicModelIconView = null;
        playMusicTimeSetupView.setOnClickListener(null);
        playMusicTimeSetupView = null;
        ListPlayMusicView.setOnClickListener(null);
        ListPlayMusicView = null;
    }
}
