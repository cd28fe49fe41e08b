/*
 * Shows the user's favorite songs in a list and a grid of album entries under two tabs, and hands
 * songs to the shared PlayService for playback. The favorites are fetched once from onCreate. The
 * OkHttp callbacks read and parse the JSON with Gson on a background thread, then post every
 * change to datas and the views through runOnUiThread. A multiple-choice mode, toggled by
 * switchMultiple, adds check boxes so that selected songs can be appended to the current play
 * queue, and a long press offers removal from favorites. EventBus MUSIC_CHANGE events move a
 * playing marker tracked by positionPlay, and removals shift that index so it stays aligned with
 * datas.
 */
package com.welnelix.umindsleep.activity.better;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.adapter.better.MusicMenuAdapter;
import com.welnelix.umindsleep.adapter.better.MusicMenuListAdapter;
import com.welnelix.umindsleep.dialog.ConfirmDialog;
import com.welnelix.umindsleep.entity.music.CommonMusicMenu;
import com.welnelix.umindsleep.entity.music.MusicFavorMenuPlaySubmitModel;
import com.welnelix.umindsleep.entity.music.MusicInfo;
import com.welnelix.umindsleep.entity.music.MusicMenuData;
import com.welnelix.umindsleep.entity.music.MusicMenusListModel;
import com.welnelix.umindsleep.entity.music.MusicRemoveFromFavorModel;
import com.welnelix.umindsleep.eventbusmsg.EventMusic;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.service.PlayService;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click handler for the bound buttons, and as the item click and long-click
 * listener of every MusicMenuListAdapter it creates.
 */
public class MusicLikeActivity extends BaseActivity implements View.OnClickListener,
        MusicMenuListAdapter.OnItemClickListener, MusicMenuListAdapter.OnItemLongClickListener {
    @BindView(R.id.hasMusicLayout)
    View hasMusicLayout;
    @BindView(R.id.musicMenuCount)
    TextView musicMenuCount;
    @BindView(R.id.playMusicMenu)
    LinearLayout playMusicMenu;
    @BindView(R.id.musicMultipleChoice)
    TextView musicMultipleChoice;
    @BindView(R.id.musicList)
    RecyclerView musicList;
    @BindView(R.id.tlMusic)
    TabLayout tlMusic;
    @BindView(R.id.gvAlbum)
    GridView gvAlbum;
    @BindView(R.id.rlMultiple)
    RelativeLayout rlMultiple;
    @BindView(R.id.cbAll)
    CheckBox cbAll;

    /**
     * Replaced by a fresh adapter over datas each time updateListView runs: on resume, after
     * loading, after a removal and on MUSIC_CHANGE.
     */
    private MusicMenuListAdapter dataAdapter;
    /**
     * Only one request, for page 1 with up to pageSize entries, is made; no further pages are
     * loaded.
     */
    private int pageIndex = 1;
    private int pageSize = 200;
    private MusicMenuAdapter musicMenuAdapter;
    /**
     * The favorite songs, shared by reference with the list adapter; the check,
     * checkbox-visibility and playing flags live on these elements.
     */
    private ArrayList<MusicInfo> datas = new ArrayList<>();
    /**
     * Cleared after the first report, so the favorites play count is sent at most once per
     * activity instance.
     */
    private boolean isFirstSubmitPlayMenuCount = true;
    private ArrayList<CommonMusicMenu> listAlbum = new ArrayList<>();
    private boolean isMultiple = false;
    /**
     * Index in datas of the song marked as playing, or -1 when none is marked.
     */
    private int positionPlay = -1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Routes the hardware volume keys to the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.activity_music_like);
        initView();
        getMusicFavorMenuList();
    }


    public void initView() {
        // Paired with the unregister in onDestroy; without it neither @Subscribe method receives
        // EventMusic.
        EventBus.getDefault().register(this);
        musicList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        tlMusic.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 shows the song list and tab 1 shows the album grid; any other position
                // changes nothing.
                if (tab.getPosition() == 0) {
                    hasMusicLayout.setVisibility(View.VISIBLE);
                    gvAlbum.setVisibility(View.GONE);
                } else if (tab.getPosition() == 1) {
                    hasMusicLayout.setVisibility(View.GONE);
                    gvAlbum.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The adapter holds listAlbum by reference, so updateAlbum can refill it in place and call
        // notifyDataSetChanged.
        musicMenuAdapter = new MusicMenuAdapter(getActivity(), listAlbum);
        gvAlbum.setAdapter(musicMenuAdapter);
        updateAlbum();
    }

    // Fills the album grid with placeholder entries.
    private void updateAlbum() {
        listAlbum.clear();
        // Builds ten entries, indices 0 through 9, each named with a fixed prefix plus its index,
        // marked as favorite and with isHot set to "0".
        for (int i = 0; i < 10; i++) {
            MusicMenuData data = new MusicMenuData();
            data.setMenuName("专辑" + i);
            data.setIsHot("0");
            CommonMusicMenu menu = new CommonMusicMenu();
            menu.setData(data);
            menu.setFavor(true);
            listAlbum.add(menu);
        }
        musicMenuAdapter.notifyDataSetChanged();
    }

    /**
     * Hides the song list area when the server returns no favorites; the count text is left
     * unchanged.
     */
    private void disPlayNoFavor() {
        hasMusicLayout.setVisibility(View.GONE);
    }


    /**
     * Runs asynchronously; onFailure does nothing, so a network error leaves the screen as it was.
     */
    private void getMusicFavorMenuList() {
        OkhttpUtils.getMusicMenuFavorList(pageIndex, pageSize, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {

            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // The body is read on OkHttp's background thread, so parsing also happens there,
                // before any UI work is posted.
                String resultsData = response.body().string();
                parseFavorData(resultsData);
            }
        });
    }

    private void parseFavorData(String result) {

        final MusicMenusListModel resultsData = new Gson().fromJson(result, MusicMenusListModel.class);

        // Only result code 0 is handled; any other code is ignored without a message.
        if (resultsData.getCode() == 0) {

            runOnUiThread(new Runnable() {
                public void run() {
                    // The songs are appended rather than replacing datas; this path only runs
                    // after the single fetch made from onCreate.
                    if (resultsData.getData().isEmpty()) {
                        disPlayNoFavor();
                    } else {
                        datas.addAll(resultsData.getData());
                        updateData();
                    }
                }
            });
        }
    }

    private void updateData() {
        updateListView();
        // For example, 12 songs gives "12" followed by the unit_song string.
        String size = (datas == null ? 0 : datas.size()) + getString(R.string.unit_song);
        musicMenuCount.setText(size);
    }


    private void updateListView() {
        // The new adapter has no listeners, so both listeners are attached again each time.
        dataAdapter = new MusicMenuListAdapter(this, datas);
        musicList.setAdapter(dataAdapter);
        dataAdapter.notifyDataSetChanged();
        dataAdapter.setOnItemClickListener(this);
        dataAdapter.setOnItemLongClickListener(this);
    }

    @OnClick({R.id.playMusicMenu, R.id.musicMultipleChoice, R.id.cbAll, R.id.tvNext})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cbAll:
                // Select-all copies the check box's new state onto every song.
                for (MusicInfo mcd : datas) {
                    mcd.setChecked(cbAll.isChecked());
                }
                dataAdapter.notifyDataSetChanged();
                break;
            case R.id.tvNext:
                updatePlayMusicList();
                break;
            case R.id.playMusicMenu:
                // If the service's checkPlayList rejects the list, a toast is shown and playback
                // is not started.
                if (!AppContext.getInstance().getPlayService().checkPlayList(datas)) {
                    ToastUtil.showShort(this, getString(R.string.no_publish));
                    break;
                }
                // Reports the play once, drops unpublished songs, opens the player, replaces the
                // queue and restarts the current track with the timer flagged for restart.
                submitPlayMenuCount();
                List<MusicInfo> musicInfoList = PlayService.getIgnoreNoPublicMusic(datas);
                IntentUtil.startActivity(this, MusicPlayingActivity.class);
                AppContext.getInstance().getPlayService().setNeedRestartTimer(true);
                AppContext.getInstance().getPlayService().updatePlayMusicList(musicInfoList);
                AppContext.getInstance().getPlayService().replayCurrentMusic();
                break;
            case R.id.musicMultipleChoice:
                switchMultiple();
                break;
            case R.id.ivRight:
                IntentUtil.startActivity(this, MusicPlayingActivity.class);
                break;
        }
    }

    private void updatePlayMusicList() {
        // Collects the checked songs in list order.
        ArrayList<MusicInfo> musicLikeInfoList = new ArrayList<>();
        for (MusicInfo mcd : datas) {
            if (mcd.isChecked()) {
                musicLikeInfoList.add(mcd);
            }
        }

        if (!AppContext.getInstance().getPlayService().checkPlayList(musicLikeInfoList)) {
            ToastUtil.showShort(getActivity(), getString(R.string.no_publish));
            return;
        }

        ArrayList<MusicInfo> playingMusicList = AppContext.getInstance().getPlayService().getPlayMusicList();
        ArrayList<MusicInfo> playMusicList;
        // When a queue exists, checked songs not already in it (compared by equals) are appended
        // to the list object returned by the service; for example, queue [A, B] with [B, C]
        // checked becomes [A, B, C].
        if (null == playingMusicList) {
            playMusicList = musicLikeInfoList;
        } else {
            playMusicList = playingMusicList;
            for (int i = 0; i < musicLikeInfoList.size(); i++) {
                if (playMusicList.indexOf(musicLikeInfoList.get(i)) == -1) {
                    playMusicList.add(musicLikeInfoList.get(i));
                }

            }
        }

        // Unpublished songs are filtered out before inserting, then switchMultiple leaves
        // multiple-choice mode and clears every check.
        List<MusicInfo> musicInfoList = PlayService.getIgnoreNoPublicMusic(playMusicList);
        AppContext.getInstance().getPlayService().insertPlayMusicList(musicInfoList);
        ToastUtil.showShort(getActivity(), getString(R.string.add_to_play_list));
        switchMultiple();
    }

    /**
     * Each call flips the mode and clears all checks and select-all; rlMultiple is hidden with
     * INVISIBLE, so it keeps its layout space.
     */
    private void switchMultiple() {
        isMultiple = !isMultiple;
        musicMultipleChoice.setText(getString(isMultiple ? R.string.cancel : R.string.multiple_choice));
        playMusicMenu.setVisibility(isMultiple ? View.GONE : View.VISIBLE);
        rlMultiple.setVisibility(isMultiple ? View.VISIBLE : View.INVISIBLE);
        cbAll.setChecked(false);
        for (MusicInfo mcd : datas) {
            mcd.setChecked(false);
            mcd.setShowCheckBox(isMultiple);
        }
        dataAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position) {
        MusicInfo musicInfo = datas.get(position);
        // In multiple-choice mode a tap toggles that song, and select-all shows whether every song
        // is now checked: 3 of 3 checks it, 2 of 3 unchecks it.
        if (isMultiple) {
            musicInfo.setChecked(!musicInfo.isChecked());
            int selectedSize = 0;
            for (MusicInfo mcd : datas) {
                if (mcd.isChecked()) {
                    selectedSize++;
                }
            }
            cbAll.setChecked(selectedSize == datas.size());
            dataAdapter.notifyDataSetChanged();
        } else {
            // Only songs with status 1 can be played; any other status shows the no_publish toast.
            if (musicInfo.getStatus() != 1) {
                ToastUtil.showShort(this, getString(R.string.no_publish));
                return;
            }

            submitPlayMenuCount();
            List<MusicInfo> musicInfoList = PlayService.getIgnoreNoPublicMusic(datas);
            PlayService playService = AppContext.getInstance().getPlayService();
            IntentUtil.startActivity(this, MusicPlayingActivity.class);
            // If the tapped song is already the service's current song and the service isn't idle,
            // only the queue is replaced so playback continues; otherwise the timer is flagged and
            // the current track is replayed.
            if (musicInfo.equals(playService.getPlayingMusic()) && !playService.isIdle()) {
                playService.updatePlayMusicList(musicInfoList);
            } else {
                playService.setNeedRestartTimer(true);
                playService.updatePlayMusicList(musicInfoList);
                playService.replayCurrentMusic();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMusic event) {
        if (event.getType() == EventMusic.TYPE.MUSIC_CHANGE) {
            updateListView();
        }
    }


    private int getIndex(ArrayList<MusicInfo> musicInfoList, MusicInfo musicInfo) {
        // Returns -1 for a null list or song, otherwise the position found by equals.
        if (null == musicInfoList || null == musicInfo) {
            return -1;
        }
        return musicInfoList.indexOf(musicInfo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the adapter on every resume so that changes made while the screen was hidden
        // are shown.
        updateListView();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void submitPlayMenuCount() {
        // Only the first play from this screen triggers the server report.
        if (isFirstSubmitPlayMenuCount) {
            submitMusicMenuFavorPlayCount();
            isFirstSubmitPlayMenuCount = false;
        }
    }

    private void submitMusicMenuFavorPlayCount() {
        OkhttpUtils.submitMusicMenuFavorPlay(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {

            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                String resultsData = response.body().string();
                parseFavorMenuCountData(resultsData);
            }
        });
    }

    private void parseFavorMenuCountData(String result) {
        // Only result code 0 leads to further work, and that work does nothing visible.
        MusicFavorMenuPlaySubmitModel resultsData = new Gson().fromJson(result, MusicFavorMenuPlaySubmitModel.class);
        if (resultsData.getCode() == 0) {
            resultsData.getData();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    }


    @Override
    public void onItemLongClick(final int position) {

        // A long press never removes directly; it only opens the confirmation dialog.
        deleteDialog(position);
    }

    private void deleteDialog(final int position) {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
        builder.setTitle(getText(R.string.delete_music_title).toString())
                .setMsg(getText(R.string.delete_music_msg).toString())
                .setLeftButtonText(getText(R.string.cancel).toString())
                .setRightButtonText(getText(R.string.yes).toString())
                .setOnClickListener(new ConfirmDialog.OnClickListener() {
                    @Override
                    public void clickRight() {
                        // The confirm button reads the song at this position when it is tapped,
                        // not when the dialog opens.
                        removeFavorMusic(datas.get(position).getId(), position);
                    }

                    @Override
                    public void clickLeft() {
                    }

                }).show();

    }

    private void removeFavorMusic(int musicId, final int position) {
        // The song object is captured so the response can find its current index, even if the list
        // has shifted while the request ran.
        final MusicInfo removed = datas.get(position);
        OkhttpUtils.removeFavorMusic(String.valueOf(musicId), new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                deleteFail();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // The body is read here on the background thread; only the lookup and parse are
                // posted to the UI thread.
                final String resultsData = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Looked up by equals; if the song is no longer in datas, nothing happens
                        // and no failure toast is shown.
                        int index = datas.indexOf(removed);
                        if (index >= 0) {
                            parseRemoveData(resultsData, index);
                        }
                    }
                });
            }
        });
    }

    private void deleteFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(MusicLikeActivity.this, getString(R.string.delete_music_fail));
            }
        });
    }

    private void parseRemoveData(String result, final int position) {
        // Runs inside the UI-thread runnable; a nonzero code shows the failure toast instead of
        // removing.
        MusicRemoveFromFavorModel resultsData = new Gson().fromJson(result, MusicRemoveFromFavorModel.class);
        if (resultsData.getCode() == 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Removes by index on the UI thread. The index is looked up on the UI thread
                    // when the response arrives.
                    datas.remove(position);
                    // Keeps positionPlay aligned with the shrunken list: with the marker at 5,
                    // removing 2 makes it 4, removing 5 makes it -1, and removing 7 leaves it at
                    // 5.
                    if (position < positionPlay) {
                        positionPlay--;
                    } else if (position == positionPlay) {
                        positionPlay = -1;
                    }
                    // Rebuilds the adapter and refreshes the song count after the removal.
                    updateData();
                }
            });


        } else {
            deleteFail();
        }
    }

    // Moves the "playing" marker from the previous track to the one now playing.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMusic(EventMusic event) {
        if (event.getType() == EventMusic.TYPE.MUSIC_CHANGE) {
            // The old marker is cleared only if its index still falls inside datas.
            if (positionPlay != -1 && positionPlay < datas.size()) {
                datas.get(positionPlay).setPlay(false);
                dataAdapter.notifyItemChanged(positionPlay);
            }
            MusicInfo playingMusic = AppContext.getInstance().getPlayService().getPlayingMusic();
            int positionSelect = -1;
            // Matches by getId rather than equals, and the first match wins.
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getId() == playingMusic.getId()) {
                    positionSelect = i;
                    break;
                }
            }
            LogUtil.i(TAG, "MUSIC_CHANGE " + positionPlay + "->" + positionSelect);
            // If the playing song isn't among the favorites, positionPlay keeps its old value even
            // though that item's marker was cleared.
            if (positionSelect != -1 && positionSelect < datas.size()) {
                datas.get(positionSelect).setPlay(true);
                dataAdapter.notifyItemChanged(positionSelect);
                positionPlay = positionSelect;
            }
        }
    }
}
