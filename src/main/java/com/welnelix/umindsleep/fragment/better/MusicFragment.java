/*
 * Hosts two child fragments in flMusic, a song list and an album list, and switches between them
 * with two tabs. initView either reuses children already registered under the tags "song" and
 * "album" or adds new ones, showing the song list first. onClick then shows one child, hides the
 * other and restyles both tabs through switchTab.
 */
package com.welnelix.umindsleep.fragment.better;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.fragment.BaseFragment;

/**
 * 已收藏音乐文件
 */
public class MusicFragment extends BaseFragment implements View.OnClickListener{
    @BindView(R.id.tvSong)
    TextView tvSong;
    @BindView(R.id.ivSong)
    ImageView ivSong;
    @BindView(R.id.tvAlbum)
    TextView tvAlbum;
    @BindView(R.id.ivAlbum)
    ImageView ivAlbum;
    // 收藏的单体列表
    public SongFragment songFragment = new SongFragment();
    // 收藏的专辑列表
    public AlbumFragment albumFragment  = new AlbumFragment();


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collect_music;
    }


    @Override
    protected void initEvents(View contentView) {

        initView();

    }

    public void initView() {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction tr = fm.beginTransaction();
        Fragment album = fm.findFragmentByTag("album");
        Fragment song = fm.findFragmentByTag("song");
        // Child fragments survive recreation in the child FragmentManager, and reusing them by tag
        // avoids adding a second pair on top.
        if (album instanceof AlbumFragment && song instanceof SongFragment) {
            albumFragment = (AlbumFragment) album;
            songFragment = (SongFragment) song;
            tr.show(songFragment).hide(albumFragment);
        } else {
            // The album list is added hidden, so the song tab is visible first.
            tr.add(R.id.flMusic, albumFragment, "album").hide(albumFragment);
            tr.add(R.id.flMusic, songFragment, "song");
        }
        // Applies the transaction synchronously and does not throw if the state has already been
        // saved.
        tr.commitNowAllowingStateLoss();
    }

    @Override
    @OnClick({R.id.tvSong, R.id.tvAlbum})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvSong:
                // Both tabs are restyled against the clicked view; switchTab highlights only the
                // tab whose id matches.
                switchTab(view, tvSong, ivSong);
                switchTab(view, tvAlbum, ivAlbum);

                FragmentManager fm = getChildFragmentManager();
                FragmentTransaction tr = fm.beginTransaction();
                tr.show(songFragment).hide(albumFragment);
                tr.commitNowAllowingStateLoss();
                break;
            case R.id.tvAlbum:
                switchTab(view, tvSong, ivSong);
                switchTab(view, tvAlbum, ivAlbum);
                fm = getChildFragmentManager();
                tr = fm.beginTransaction();
                tr.show(albumFragment).hide(songFragment);
                tr.commitNowAllowingStateLoss();
                break;

        }
    }

    private void switchTab(View v, TextView tv, ImageView iv){
        // For example, tapping tvAlbum makes tvSong gray at 12dip with its indicator invisible,
        // and tvAlbum common_text_color at 14dip with its indicator visible. INVISIBLE keeps the
        // indicator's layout space.
        boolean isClick = v.getId() == tv.getId();
        tv.setTextColor(parseColor(isClick ? R.color.common_text_color : R.color.common_text_gray));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,(isClick ? 14 : 12));
        iv.setVisibility(isClick ? View.VISIBLE : View.INVISIBLE);
    }

}
