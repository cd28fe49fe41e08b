/*
 * Binds SongFragment to its inflated layout. Each required view is found by id, cast to its field
 * type and assigned. The four clickable views get debounced listeners that all forward to
 * SongFragment.onClick, which tells them apart by view id. The clickable views are also kept here
 * so unbind can detach their listeners; unbind nulls every fragment field, drops the listeners,
 * and may run only once.
 */
package com.welnelix.umindsleep.fragment.better;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;

public class SongFragment_ViewBinding implements Unbinder {
    private SongFragment target;

    /**
     * These are kept only so unbind can remove the listeners; tvNextClickView is the sole
     * reference to that view, since the fragment has no field for it.
     */
    private View cbAllClickView;
    private View musicMultipleChoiceClickView;
    private View playMusicMenuClickView;
    private View tvNextClickView;

    public SongFragment_ViewBinding(final SongFragment target, View source) {
        this.target = target;

        // hasMusicLayout is declared as plain View, so it is assigned without a cast.
        target.hasMusicLayout = Utils.findRequiredView(source, R.id.hasMusicLayout, "field 'hasMusicLayout'");
        target.rlMultiple = Utils.findRequiredViewAsType(source, R.id.rlMultiple, "field 'rlMultiple'", RelativeLayout.class);
        // The description names both the field and the onClick method, so a missing view reports
        // both uses.
        View cbAllView = Utils.findRequiredView(source, R.id.cbAll, "field 'cbAll' and method 'onClick'");
        target.cbAll = Utils.castView(cbAllView, R.id.cbAll, "field 'cbAll'", CheckBox.class);
        cbAllClickView = cbAllView;
        // Debouncing collapses rapid repeated taps into one call to onClick.
        cbAllView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View musicMultipleChoiceView = Utils.findRequiredView(source, R.id.musicMultipleChoice, "field 'musicMultipleChoice' and method 'onClick'");
        target.musicMultipleChoice = Utils.castView(musicMultipleChoiceView, R.id.musicMultipleChoice, "field 'musicMultipleChoice'", TextView.class);
        musicMultipleChoiceClickView = musicMultipleChoiceView;
        musicMultipleChoiceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The list, count label and play bar are bound without click handling.
        target.musicList = Utils.findRequiredViewAsType(source, R.id.musicList, "field 'musicList'", RecyclerView.class);
        View playMusicMenuView = Utils.findRequiredView(source, R.id.playMusicMenu, "field 'playMusicMenu' and method 'onClick'");
        target.playMusicMenu = Utils.castView(playMusicMenuView, R.id.playMusicMenu, "field 'playMusicMenu'", LinearLayout.class);
        playMusicMenuClickView = playMusicMenuView;
        playMusicMenuView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.musicMenuCount = Utils.findRequiredViewAsType(source, R.id.musicMenuCount, "field 'musicMenuCount'", TextView.class);
        target.llPlay = Utils.findRequiredViewAsType(source, R.id.llPlay, "field 'llPlay'", LinearLayout.class);
        // tvNext is bound only for its click; no fragment field receives it.
        View tvNextView = Utils.findRequiredView(source, R.id.tvNext, "method 'onClick'");
        tvNextClickView = tvNextView;
        tvNextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SongFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.hasMusicLayout = null;
        target.rlMultiple = null;
        target.cbAll = null;
        target.musicMultipleChoice = null;
        target.musicList = null;
        target.playMusicMenu = null;
        target.musicMenuCount = null;
        target.llPlay = null;

        // Clearing the listeners stops these views from calling into the fragment after unbind.
        cbAllClickView.setOnClickListener(null);
        cbAllClickView = null;
        musicMultipleChoiceClickView.setOnClickListener(null);
        musicMultipleChoiceClickView = null;
        playMusicMenuClickView.setOnClickListener(null);
        playMusicMenuClickView = null;
        tvNextClickView.setOnClickListener(null);
        tvNextClickView = null;
    }
}
