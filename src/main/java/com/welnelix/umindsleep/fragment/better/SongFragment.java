/*
 * Lists the songs of one music menu and supports three actions: play the whole menu, play from a
 * tapped song, or check songs in multiple-choice mode and add them to the player's queue. Rows
 * arrive through clearData and addData into datas, which the adapter, click handlers and EventBus
 * handler all index by position. Playback goes through the app's shared PlayService. The menu's
 * play count is submitted to the server at most once per fragment instance, and the returned total
 * is written into playCountTv when that is set. EventBus is registered in initView and
 * unregistered in onDestroy, and its events keep the playing row's flag in step with the service.
 */
package com.welnelix.umindsleep.fragment.better;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.better.MusicPlayingActivity;
import com.welnelix.umindsleep.adapter.better.MusicMenuListAdapter;
import com.welnelix.umindsleep.entity.music.MusicInfo;
import com.welnelix.umindsleep.entity.music.MusicMenuPlaySubmitModel;
import com.welnelix.umindsleep.eventbusmsg.EventMusic;
import com.welnelix.umindsleep.fragment.base.BaseFoundFragment;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.service.PlayService;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.ListUtils;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.MusicUtils;
import com.welnelix.umindsleep.utils.PreUtils;
import com.welnelix.umindsleep.utils.ToastUtil;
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

public class SongFragment extends BaseFoundFragment implements View.OnClickListener {
    @BindView(R.id.hasMusicLayout)
    View hasMusicLayout;
    @BindView(R.id.rlMultiple)
    RelativeLayout rlMultiple;
    @BindView(R.id.cbAll)
    CheckBox cbAll;
    @BindView(R.id.musicMultipleChoice)
    TextView musicMultipleChoice;
    @BindView(R.id.musicList)
    RecyclerView musicList;
    @BindView(R.id.playMusicMenu)
    LinearLayout playMusicMenu;
    @BindView(R.id.musicMenuCount)
    TextView musicMenuCount;
    @BindView(R.id.llPlay)
    LinearLayout llPlay;

    private MusicMenuListAdapter dataAdapter;
    private List<MusicInfo> datas = new ArrayList<>();
    /**
     * Saved under "musicCurrentMenu" whenever playback starts from this list, and sent as the menu
     * id of the play-count request; set from outside and defaults to 0.
     */
    public int musicMenuId = 0;
    private boolean isMultiple = false;
    /**
     * Passed to startFragmentForResult; onActivityResult matches the literal case 0, so this value
     * and that case must stay equal.
     */
    private int REQUEST_CODE_SONG = 0;
    private MusicMenuPlaySubmitModel.MusicMenuPlayCount menuPlayCountData;
    /**
     * Cleared after the first play-count request so later plays from this fragment send no further
     * requests.
     */
    private boolean isFirstSubmitPlayMenuCount = true;
    /**
     * Assigned from outside; while it is null, the count returned by the server is stored but not
     * shown.
     */
    public TextView playCountTv;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_song;
    }

    @Override
    protected void initView(View view) {
        // Registration here is paired with unregistration in onDestroy, so events stop reaching
        // the fragment once it is destroyed.
        EventBus.getDefault().register(this);
        init();
    }

    private void init() {

        musicList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        dataAdapter = new MusicMenuListAdapter(getActivity(), datas);
        musicList.setAdapter(dataAdapter);
        dataAdapter.setOnItemClickListener(new MusicMenuListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                onMusicItemClick(position);
            }
        });

        ListUtils.listenEmpty(musicList);
    }

    public void clearData() {
        datas.clear();
        if (dataAdapter != null) {
            dataAdapter.notifyDataSetChanged();
        }
        // datas was just cleared, so this always hides the play bar.
        llPlay.setVisibility(datas.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void addData(List<MusicInfo> newData) {

        datas.addAll(newData);

        //update song count
        String count = "(" + datas.size() + getString(R.string.unit_song) + ")";
        musicMenuCount.setText(count);

        if (dataAdapter != null) {
            dataAdapter.notifyDataSetChanged();
        }

        llPlay.setVisibility(datas.isEmpty() ? View.GONE : View.VISIBLE);

        //change state
        PlayService playService = AppContext.getInstance().getPlayService();
        if (playService != null) {
            MusicInfo musicInfo = playService.getPlayingMusic();
            if (musicInfo != null) {
                boolean isPlaying = playService.isPreparing() || playService.isPlaying();
                for (int i = 0; i < datas.size(); i++) {
                    MusicInfo info = datas.get(i);
                    if (info.getId() == musicInfo.getId() && isPlaying) {
                        info.setPlay(true);
                    } else {
                        info.setPlay(false);
                    }
                }
            }
        }

    }

    @Override
    @OnClick({R.id.cbAll, R.id.musicMultipleChoice, R.id.playMusicMenu, R.id.tvNext})
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.cbAll:
                // Select-all copies the checkbox's new state to every row.
                for (MusicInfo musicInfo : datas) {
                    musicInfo.setChecked(cbAll.isChecked());
                }
                dataAdapter.notifyDataSetChanged();
                break;
            case R.id.musicMultipleChoice:
                switchMultiple();
                break;
            case R.id.playMusicMenu:

                // When MusicUtils.hasNoFree reports true for this list, only the buy-album toast
                // is shown and nothing plays.
                if (MusicUtils.hasNoFree(datas)) {
                    ToastUtil.showShort(getActivity(), getString(R.string.buy_album));
                    return;
                }

                PreUtils.putInt("musicCurrentMenu", musicMenuId);
                // The queue is built from the whole menu. Then the player activity opens, and the
                // service gets list type 1, a timer restart, the new queue and a replay.
                List<MusicInfo> newPlayList = PlayService.getIgnoreNoPublicMusic(datas);
                IntentUtil.startActivity(getActivity(), MusicPlayingActivity.class);
                PlayService playService = AppContext.getInstance().getPlayService();
                playService.setListType(1);
                playService.setNeedRestartTimer(true);
                playService.updatePlayMusicList(newPlayList);

                playService.replayCurrentMusic();

                // Sends the menu's play count only the first time in this fragment instance.
                submitPlayMenuCount();

                break;
            case R.id.tvNext:
                updatePlayMusicList();
                break;
        }
    }

    private void updatePlayMusicList() {
        List<MusicInfo> selectedMusic = new ArrayList<>();
        for (MusicInfo data : datas) {
            if (data.isChecked())
                selectedMusic.add(data);
        }
        // The check covers the whole menu list, not just the checked songs, so it can block adding
        // any selection.
        if (MusicUtils.hasNoFree(datas)) {
            ToastUtil.showShort(getActivity(), getString(R.string.buy_album));
            return;
        }
        ArrayList<MusicInfo> existingData = AppContext.getInstance().getPlayService().getPlayMusicList();
        // Appends checked songs not already found by indexOf (MusicInfo.equals) to the service's
        // list, keeping its order. For example, queue [A,B] with selection [B,C] gives [A,B,C].
        // The merged list is what gets inserted; with no existing list, only the selection is
        // used.
        if (existingData != null) {
            //去重
            for (int i = 0; i < selectedMusic.size(); i++) {
                if (existingData.indexOf(selectedMusic.get(i)) == -1) {
                    existingData.add(selectedMusic.get(i));
                }

            }
            selectedMusic = existingData;
        }
        List<MusicInfo> newPlayList = PlayService.getIgnoreNoPublicMusic(selectedMusic);
        AppContext.getInstance().getPlayService().insertPlayMusicList(newPlayList);

        ToastUtil.showShort(getActivity(), getString(R.string.add_to_play_list));

        // Adding to the queue also leaves multiple-choice mode.
        switchMultiple();
    }

    private void switchMultiple() {

        // Each call flips the mode. The label, the play-all button and the multiple-choice bar
        // follow it, and all checks are reset.
        isMultiple = !isMultiple;

        musicMultipleChoice.setText(isMultiple ? getString(R.string.cancel) : getString(R.string.multiple_choice));
        playMusicMenu.setVisibility(isMultiple ? View.GONE : View.VISIBLE);
        // INVISIBLE rather than GONE keeps the bar's space in the layout while hidden.
        rlMultiple.setVisibility(isMultiple ? View.VISIBLE : View.INVISIBLE);

        cbAll.setChecked(false);
        for (MusicInfo datum : datas) {
            datum.setChecked(false);
            datum.setShowCheckBox(isMultiple);
        }
        dataAdapter.notifyDataSetChanged();

    }

    /**
     * Index in datas of the row currently flagged as playing, or -1 when none; written only by
     * onEventMusic.
     */
    private int positionPlay = -1;

    public void onMusicItemClick(int position) {

        MusicInfo musicInfo = datas.get(position);

        // In multiple-choice mode a tap toggles the row's check, and select-all ends up checked
        // only when every row is checked; for example, 3 of 4 checked leaves it unchecked.
        if (isMultiple) {
            musicInfo.setChecked(!musicInfo.isChecked());
            int count = 0;
            for (MusicInfo data : datas) {
                if (data.isChecked())
                    count++;
            }
            cbAll.setChecked(count == datas.size());
            dataAdapter.notifyDataSetChanged();
        } else {
            // A song whose isFree value is "0" is not played; only the buy-album toast is shown.
            if (musicInfo.getIsFree().equals("0")) {
                ToastUtil.showShort(getActivity(), getString(R.string.buy_album));
                return;
            }
            PreUtils.putInt("musicCurrentMenu", musicMenuId);

            submitPlayMenuCount();

            List<MusicInfo> newPlayList = PlayService.getIgnoreNoPublicMusic(datas);

            PlayService playService = AppContext.getInstance().getPlayService();
            if (playService != null) {
                MusicInfo playingInfo = playService.getPlayingMusic();
                playService.setListType(1);
                playService.updatePlayMusicList(newPlayList);
                // The tapped song becomes the service's current song either way. Playback restarts
                // only when it differs from the song that was playing (by equals) or the service
                // is idle, so tapping the current song just opens the player.
                playService.updatePlayMusic(musicInfo);
                LogUtil.i(TAG, "music " + musicInfo.getPlayTime());
                if (!musicInfo.equals(playingInfo) || playService.isIdle()) {
                    playService.setNeedRestartTimer(true);
                    playService.replayCurrentMusic();
                }

            }

            // The player opens even when there is no service. A RESULT_OK return with this request
            // code starts a refresh in onActivityResult.
            IntentUtil.startFragmentForResult(this, MusicPlayingActivity.class, REQUEST_CODE_SONG);
        }

    }


    private void submitMusicMenuPlayCount(int menuId) {

        // Failures are ignored. The response body is read on OkHttp's callback thread, which is
        // why parseMenuCountData posts its label update with runOnUiThread.
        OkhttpUtils.submitMusicMenuPlay(menuId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                parseMenuCountData(result);
            }
        });
    }


    private void submitPlayMenuCount() {
        if (isFirstSubmitPlayMenuCount) {
            submitMusicMenuPlayCount(musicMenuId);
            isFirstSubmitPlayMenuCount = false;
        }
    }


    private void parseMenuCountData(String info) {
        MusicMenuPlaySubmitModel model = new Gson().fromJson(info, MusicMenuPlaySubmitModel.class);
        // Only code 0 is used; any other code leaves menuPlayCountData and the label unchanged.
        if (model.getCode() == 0) {
            menuPlayCountData = model.getData();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (playCountTv != null) {
                        playCountTv.setText(String.valueOf(menuPlayCountData.getPlayNum()));
                    }
                }
            });
        }
    }



    /**
     * MAIN thread mode lets the handler call the adapter's notify methods directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMusic(EventMusic msg) {

        if (msg.getType() == EventMusic.TYPE.MUSIC_CHANGE) {
            // The bounds check is needed because datas may have been cleared or shortened since
            // positionPlay was recorded.
            if (positionPlay != -1 && positionPlay < datas.size()) {
                datas.get(positionPlay).setPlay(false);
                dataAdapter.notifyItemChanged(positionPlay);
            }
            MusicInfo musicInfo = AppContext.getInstance().getPlayService().getPlayingMusic();
            int position = -1;
            // The new song is matched by id. For example, if positionPlay is 2 and the song is at
            // index 5, row 2 is unflagged, row 5 is flagged, and positionPlay becomes 5.
            for (int i = 0; i < datas.size(); i++) {
                MusicInfo info = datas.get(i);
                LogUtil.i(TAG, "id " + info.getId() + " " + musicInfo.getId());
                if (info.getId() == musicInfo.getId()) {
                    position = i;
                    break;
                }
            }

            LogUtil.i(TAG, "MUSIC_CHANGE " + positionPlay + "->" + position);

            // If the song is not in this menu, no row is flagged, and positionPlay is reset to -1.
            if (position == -1 || position >= datas.size()) {
                positionPlay = -1;
                return;
            }
            datas.get(position).setPlay(true);
            dataAdapter.notifyItemChanged(position);
            positionPlay = position;
        }

        if (msg.getType() == EventMusic.TYPE.PLAY_STATE_CHANGE) {
            // A play or pause only changes the flag of the recorded row, setting it to whether the
            // service is preparing or playing; with no recorded row nothing changes.
            if (positionPlay == -1 || positionPlay >= datas.size()) {
                return;
            }
            PlayService playService = AppContext.getInstance().getPlayService();
            boolean isPlaying = playService.isPreparing() || playService.isPlaying();
            datas.get(positionPlay).setPlay(isPlaying);
            dataAdapter.notifyItemChanged(positionPlay);
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK return for request 0 triggers a refresh of the base class's refresh
        // layout.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    //需要刷新音乐相关的界面
                    mRefreshLayout.beginRefreshing();
                    break;
                default:
                    break;
            }
        }
    }

}
