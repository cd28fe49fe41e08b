package com.welnelix.umindsleep.activity.better;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.dialog.MusicMenuDetailFrag;
import com.welnelix.umindsleep.entity.music.CommonMusicMenu;
import com.welnelix.umindsleep.entity.music.MusicInfo;
import com.welnelix.umindsleep.entity.music.MusicMenuData;
import com.welnelix.umindsleep.fragment.better.SongFragment;
import com.welnelix.umindsleep.http.OkhttpHelper;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.model.MusicMenuDetailModel;
import com.welnelix.umindsleep.model.better.BuyAlbum;
import com.welnelix.umindsleep.utils.GlideUtils;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.view.uikit.BGARefreshLayout;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The songs of one music menu (album), opened with "music_menu_id" and, from the menu grids, the
 * whole "musicMenuData" (which may be the favourites entry). The header shows the menu's cover,
 * name and play count and opens its description; a paid menu can be bought with coins. The songs
 * are played from the SongFragment below. After a purchase the screen returns RESULT_OK so that
 * the album list reloads.
 */
public class MusicListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * isFree value of a menu or song that must be bought.
     */
    private static final String NOT_FREE = "0";

    @BindView(R.id.ivCover)
    ImageView ivCover;
    @BindView(R.id.tvMenuName)
    TextView tvMenuName;
    @BindView(R.id.tvPlayCount)
    TextView tvPlayCount;
    @BindView(R.id.bBuy)
    Button bBuy;

    private SongFragment songFragment = new SongFragment();
    private int musicMenuId;
    /**
     * The favourites entry lists the favourite songs instead of a menu's.
     */
    private boolean isFavor = false;
    private MusicMenuData menuData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the hardware volume keys adjust music volume while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.activity_music_list);
        initData();
        initFragment();
        getSongList();
        if (!isFavor) {
            getMenuDetail();
        }
    }

    private void initData() {
        musicMenuId = getIntent().getIntExtra("music_menu_id", 0);
        CommonMusicMenu commonMusicMenu = (CommonMusicMenu) getIntent().getSerializableExtra("musicMenuData");
        if (commonMusicMenu != null) {
            isFavor = commonMusicMenu.isFavor();
            if (commonMusicMenu.getData() != null) {
                updateHeader(commonMusicMenu.getData());
            }
        }
        bBuy.setVisibility(View.GONE);
    }

    private void initFragment() {
        // A fragment restored with the screen is used instead of adding a second one over it.
        boolean restored = getSupportFragmentManager().findFragmentById(R.id.flSong) instanceof SongFragment;
        if (restored) {
            songFragment = (SongFragment) getSupportFragmentManager().findFragmentById(R.id.flSong);
        }
        songFragment.isLoadEnable = false;
        songFragment.musicMenuId = musicMenuId;
        // The fragment writes the new play count here after the first play.
        songFragment.playCountTv = tvPlayCount;
        if (!restored) {
            FragmentTransaction tr = getSupportFragmentManager().beginTransaction();
            tr.add(R.id.flSong, songFragment);
            tr.commitNowAllowingStateLoss();
        }
        songFragment.setListener(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                songFragment.clearData();
                getSongList();
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                // The whole menu comes in one page.
                return false;
            }
        });
    }

    private void updateHeader(MusicMenuData data) {
        menuData = data;
        String name = data.getMenuName() != null ? data.getMenuName() : data.getName();
        tvMenuName.setText(name);
        tvPlayCount.setText(String.valueOf(data.getPlayNum()));
        GlideUtils.load(getActivity(), data.getCoverUrl(), ivCover);
        bBuy.setVisibility(!isFavor && NOT_FREE.equals(data.getIsFree()) ? View.VISIBLE : View.GONE);
    }

    private void getSongList() {
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                songFragment.endLoading();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                songFragment.endLoading();
                OkhttpHelper.runList(getActivity(), response, MusicInfo.class, new OkhttpHelper.RunOnUi() {
                    @Override
                    public void run(Object object) {
                        songFragment.clearData();
                        songFragment.addData((List<MusicInfo>) object);
                    }
                });
            }
        };
        if (isFavor) {
            OkhttpUtils.getMusicMenuFavorList(1, 0, callback);
        } else {
            OkhttpUtils.getMusicMenuList(musicMenuId, 1, 0, callback);
        }
    }

    private void getMenuDetail() {
        OkhttpUtils.getMusicMenuDetail(String.valueOf(musicMenuId), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                OkhttpHelper.runMap(getActivity(), response, MusicMenuData.class, new OkhttpHelper.RunOnUi() {
                    @Override
                    public void run(Object object) {
                        // runMap passes "" when the reply holds no data.
                        if (object instanceof MusicMenuData) {
                            updateHeader((MusicMenuData) object);
                        }
                    }
                });
            }
        });
    }

    @Override
    @OnClick({R.id.llMenuDetail, R.id.bBuy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llMenuDetail:
                showMenuDetail();
                break;
            case R.id.bBuy:
                buyAlbum();
                break;
            default:
                break;
        }
    }

    private void showMenuDetail() {
        // The favourites entry has no description of its own.
        if (isFavor || menuData == null) {
            return;
        }
        MusicMenuDetailModel model = new MusicMenuDetailModel();
        model.setMenuId(musicMenuId);
        model.setMenuName(tvMenuName.getText().toString());
        model.setCoverUrl(menuData.getCoverUrl());
        MusicMenuDetailFrag musicMenuDetailFrag = new MusicMenuDetailFrag();
        musicMenuDetailFrag.setModel(model);
        musicMenuDetailFrag.show(getSupportFragmentManager(), null);
    }

    /**
     * Pays the album with coins. A refusal (e.g. too few coins) is the server's message; on
     * success the songs are reloaded so that they become playable.
     */
    private void buyAlbum() {
        OkhttpUtils.buyAlbum(musicMenuId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                OkhttpHelper.runMap(getActivity(), response, BuyAlbum.class, new OkhttpHelper.RunOnUi() {
                    @Override
                    public void run(Object object) {
                        ToastUtil.showShort(getActivity(), R.string.buy_success);
                        bBuy.setVisibility(View.GONE);
                        if (menuData != null) {
                            menuData.setIsFree("1");
                        }
                        setResult(RESULT_OK);
                        getSongList();
                    }
                });
            }
        });
    }
}
