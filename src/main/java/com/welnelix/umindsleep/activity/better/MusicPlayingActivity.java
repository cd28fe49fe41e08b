/*
 * Runs the now-playing screen for the app-wide PlayService. It reads the current track and the
 * play list from the service and mirrors playback state onto a seek bar, time labels, the play
 * button, the mode and timer icons, and a swipeable disc view. User actions go back to the
 * service. Service events arrive through an OnPlayerEventListener and the DurationCallback, disc
 * swipes through DiscView.OnEvent, and app-wide changes through EventBus subscribers; these update
 * views directly or through changeMusic, updatePlayingView and initDisc. Favourite status is
 * checked, added and removed over OkHttp, with Gson parsing and view changes posted to the main
 * thread.
 */
package com.welnelix.umindsleep.activity.better;

import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RotateDrawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.dialog.report.ShareFragment;
import com.welnelix.umindsleep.entity.music.CheckMusicFavorModel;
import com.welnelix.umindsleep.entity.music.MusicAddToFavorModel;
import com.welnelix.umindsleep.entity.music.MusicInfo;
import com.welnelix.umindsleep.entity.music.MusicRemoveFromFavorModel;
import com.welnelix.umindsleep.eventbusmsg.EventMusic;
import com.welnelix.umindsleep.eventbusmsg.MusicTimerMsg;
import com.welnelix.umindsleep.eventbusmsg.OutsizeChangeMusic;
import com.welnelix.umindsleep.eventbusmsg.UpdateMusicScrollView;
import com.welnelix.umindsleep.fragment.better.MusicPlayListFrag;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.service.AlphaDataService;
import com.welnelix.umindsleep.service.OnPlayerEventListener;
import com.welnelix.umindsleep.service.PlayService;
import com.welnelix.umindsleep.service.QuitTimer;
import com.welnelix.umindsleep.utils.GlideUtils;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.PlayModeEnum;
import com.welnelix.umindsleep.utils.PlayTimeSetEnum;
import com.welnelix.umindsleep.utils.PreUtils;
import com.welnelix.umindsleep.utils.TimeUtils;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.view.musicview.DiscView;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicPlayingActivity extends BaseActivity implements View.OnClickListener
        , SeekBar.OnSeekBarChangeListener, PlayService.DurationCallback {
    @BindView(R.id.playMusicFavorIcon)
    ImageView playMusicFavorIcon;
    @BindView(R.id.playMusicCover)
    DiscView mDiscView;
    @BindView(R.id.tv_current_time)
    TextView mPlayMusicTimeTv;
    @BindView(R.id.sb_progress)
    SeekBar playMusicSeekBar;
    @BindView(R.id.tv_total_time)
    TextView playMusicTotalTime;
    @BindView(R.id.iv_play)
    ImageView playMusicButton;
    @BindView(R.id.iv_next)
    ImageView playMusicNext;
    @BindView(R.id.iv_mode)
    ImageView playMusicModelIcon;
    @BindView(R.id.iv_prev)
    ImageView playMusicPrev;
    @BindView(R.id.playMusicTimeSetup)
    ImageView playMusicTimeSetup;
    @BindView(R.id.playMusicAuthor)
    TextView playMusicAuthor;
    @BindView(R.id.list_play_music)
    ImageView ListPlayMusic;
    @BindView(R.id.iv_music_player_all_bg)
    ImageView mActBg;

    /**
     * Last known favourite state of mCurrentMusicInfo; it is written from OkHttp callback threads
     * in parseData and onFailure, and from the UI thread after add or remove succeeds, and it
     * decides whether a favourite tap adds or removes.
     */
    private boolean isFavor = false;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch, so that onProgressPublish does
     * not move the thumb under the user's finger.
     */
    private boolean isDraggingProgress;
    private PlayService mPlayService;
    /**
     * Progress in milliseconds at which the current-time label was last rewritten, used to limit
     * label updates to one-second steps.
     */
    private int mLastProgress;
    private Drawable mThumbDrawable;
    private RotateDrawable mRotateThumbDrawable;
    /**
     * Spins the rotate thumb while the service is preparing; kept so a new spin can cancel the
     * previous one instead of stacking animators.
     */
    private ObjectAnimator mThumbAnimator;
    /**
     * Track whose title, author, cover and favourite state are on screen; changeMusic replaces it
     * and the favourite and share actions read it.
     */
    private MusicInfo mCurrentMusicInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_song);
        // Registration happens before the data check, so onDestroy's unregister stays paired even
        // when checkMusicServiceData finishes the screen at once.
        EventBus.getDefault().register(this);
        mPlayService = getPlayService();
        // When the service holds no music the screen finishes and initUI is skipped, so no
        // listener is attached to the service.
        if (checkMusicServiceData()) {
            initUI();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereads the saved timer setting each time the screen returns to the front, so the timer
        // icon matches the stored value; the enum value is used directly as the image level.
        PlayTimeSetEnum timeSetEnum = PlayTimeSetEnum.valueof(PreUtils.getInt("musicPlayTimeSet"
                , PlayTimeSetEnum.DEF_TIME));
        playMusicTimeSetup.setImageLevel(timeSetEnum.value());
    }

    /**
     * 检查音乐服务中的数据
     *
     * @return 若返回false，则表示需要finish当前页面
     */
    private boolean checkMusicServiceData() {
        // With no playing track and an empty list the screen cannot show anything and finishes;
        // with a non-empty list the first entry is shown and the service is handed its own list
        // again.
        mCurrentMusicInfo = mPlayService.getPlayingMusic();
        if (mCurrentMusicInfo == null) {
            if (mPlayService.playMusicListIsEmpty()) {
                finish();
                return false;
            }
            // 确保服务中音乐数据不会为空
            mCurrentMusicInfo = mPlayService.getPlayMusicList().get(0);
            mPlayService.updatePlayMusicList(mPlayService.getPlayMusicList());
        }
        return true;
    }

    private void initUI() {
        // Both thumb drawables must be loaded before onStateChanged is replayed below, because
        // that method swaps between them.
        mThumbDrawable = getResources().getDrawable(R.drawable.shape_thumb_round_1);
        mRotateThumbDrawable = (RotateDrawable) getResources().getDrawable(R.drawable.rotate_thumb_1);
        mPlayService.setDurationCallback(this);
        mPlayService.setOnPlayEventListener(onPlayerEventListener);
        // Replaying the current state right after attaching the listener sets the correct thumb
        // without waiting for the next state change.
        onPlayerEventListener.onStateChanged(mPlayService.mPlayState);
        playMusicSeekBar.setOnSeekBarChangeListener(this);
        mDiscView.setOnEventListener(mOnEventListener);
        playMusicModelIcon.setImageLevel(mPlayService.getPlayMode());
        initDisc();
        mDiscView.loadCovers();
        updatePlayingView();
    }

    /**
     * 更新UI
     */
    private void updatePlayingView() {
        if (mCurrentMusicInfo == null) {
            return;
        }
        // getPlayTime is in seconds and the seek bar works in milliseconds: a play time of 180
        // gives a maximum of 180000 and a total label of 03:00.
        int musicPlayingCurrentTime = mPlayService.getMusicPlayingCurrentTime();
        mPlayMusicTimeTv.setText(formatTime(musicPlayingCurrentTime));
        long duration = mCurrentMusicInfo.getPlayTime() * 1000;
        playMusicSeekBar.setMax((int) duration);
        playMusicSeekBar.setProgress(musicPlayingCurrentTime);
        playMusicButton.setSelected(mPlayService.isPlaying());
        playMusicTotalTime.setText(formatTime(duration));
        // The favourite icon is corrected later, when the asynchronous check returns.
        asynCheckMusicIsFavor(mCurrentMusicInfo.getId());
        tblTitle.setMiddleText(mCurrentMusicInfo.getSongName());
        playMusicAuthor.setText(String.format(Locale.CHINA, "《%s》", mCurrentMusicInfo.getMenuName()));
        // Saves the shown track's id under musicCurrentPlayer in preferences.
        PreUtils.putInt("musicCurrentPlayer", mCurrentMusicInfo.getId());

        GlideUtils.loadBlur(getActivity(), mCurrentMusicInfo.getCoverUrl(), mActBg);
    }

    private PlayService getPlayService() {
        return AppContext.getInstance().getPlayService();
    }

    /**
     * 初始化Disc
     */
    private void initDisc() {
        if (mPlayService != null) {
            // Rebuilds the disc's pages from the list ordered for the current play mode, centred
            // on the playing track.
            mDiscView.resetDataWindow(mPlayService.getPlayMusicListInMode(), mPlayService.getPlayingMusic());
        }
        // Placeholder until updatePlayingView or the service's Callback writes the real length.
        playMusicTotalTime.setText("--:--");
    }

    @Override
    @OnClick({R.id.music_share_iv, R.id.iv_play,R.id.playMusicFavorIcon, R.id.iv_next, R.id.iv_prev, R.id.iv_mode,R.id.playMusicTimeSetup,R.id.list_play_music})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play:
                // Taps during preparation are ignored, so play and pause cannot be toggled
                // mid-preparation.
                if (mPlayService.isPreparing()) {
                    return;
                }
                // Coming from idle or paused, the service is told to restart its timer before
                // toggling.
                if (mPlayService.isIdle() || mPlayService.isPausing()) {
                    mPlayService.setNeedRestartTimer(true);
                }
                getPlayService().revertPlayStatus();
                AlphaDataService.saveLog("播放切换","变为"+getPlayService().mPlayState);
                break;
            case R.id.iv_prev:
                Log.d(TAG, "点击上一首 当前index=" + mPlayService.getPlayingPosition());
                if (mPlayService.checkMusicPlay()) {
                    ToastUtil.showShort(this, getString(R.string.no_pre));
                    return;
                }
                // Prev is ignored while the disc is still scrolling between pages, so a second
                // switch cannot start mid-animation; the disc is re-windowed after the service has
                // moved.
                if (!mDiscView.isScrollingPage()) {
                    if (mPlayService.isIdle() || mPlayService.isPausing()) {
                        mPlayService.setNeedRestartTimer(true);
                    }
                    mPlayService.prev();
                    mDiscView.cancelAllAnime();
                    mDiscView.showSwitchPrevAnime();
                    initDisc();
                }
                break;
            case R.id.iv_next:
                Log.d(TAG, "点击下一首 当前index=" + mPlayService.getPlayingPosition());
                if (mPlayService.checkMusicPlay()) {
                    ToastUtil.showShort(this, getString(R.string.no_next));
                    return;
                }
                // Same order as for prev: flag the timer when idle or paused, move the service,
                // replace the disc animation, then rebuild the disc window.
                if (!mDiscView.isScrollingPage()) {
                    if (mPlayService.isIdle() || mPlayService.isPausing()) {
                        mPlayService.setNeedRestartTimer(true);
                    }
                    mPlayService.next();
                    mDiscView.cancelAllAnime();
                    mDiscView.showSwitchNextAnime();
                    initDisc();
                }
                break;
            case R.id.iv_mode:
                switchPlayMode();
                break;
            case R.id.list_play_music:
                FragmentManager fm=getSupportFragmentManager();
                MusicPlayListFrag frag=new MusicPlayListFrag();
                frag.setMusicPlayData(mPlayService.getPlayMusicList());
                // A mode picked in the list dialog goes through setPlayMode, so the mode icon and
                // the disc order follow it as they do for the mode button.
                frag.setPlayModeCallBack(new MusicPlayListFrag.PlayModeCallBack() {
                    @Override
                    public void callBack(PlayModeEnum playMode) {
                        setPlayMode(playMode);
                    }
                });
                frag.show(fm,null);
                break;
            case R.id.music_share_iv:
                if(mPlayService != null && mPlayService.getPlayingMusic() != null){
                    MusicInfo playingMusic = mPlayService.getPlayingMusic();
                    // The share link is the fixed prefix followed by the playing track's id.
                    popShareFrag(playingMusic.getSongName(), Constants.URL_SHARE_ONE_MUSIC_PREFIX + playingMusic.getId(), playingMusic.getSinger(),playingMusic.getCoverUrl());
                }
                break;
            case R.id.playMusicFavorIcon:
                MusicInfo currentMusic = this.mCurrentMusicInfo;
                if (currentMusic == null) {
                    return;
                }
                // The tap only sends a request; isFavor and the icon change when the server
                // answers with code 0.
                if(!isFavor){
                    addMusicToFavor(currentMusic.getId());
                    return;
                }
                removeFavorMusic(currentMusic.getId());
                break;
            case R.id.playMusicTimeSetup:
                // Advances the saved timer setting, updates its icon and announces the change on
                // EventBus before starting or stopping the quit timer.
                PlayTimeSetEnum timeSetEnum = switchMusicSetTime();
                playMusicTimeSetup.setImageLevel(timeSetEnum.value());
                EventBus.getDefault().post(MusicTimerMsg.musicTimer());
                if(PlayTimeSetEnum.FOREVER.equals(timeSetEnum)){
                    QuitTimer.getInstance().stop();
                    return;
                }
                // The timer is armed only while music is preparing or playing; value() is taken as
                // minutes, so a value of 20 starts a 1,200,000 ms countdown.
                if(getPlayService().isPreparing() || getPlayService().isPlaying()){
                    QuitTimer.getInstance().start(timeSetEnum.value() * 60 * 1000);
                }
                break;
        }
    }

    /**
     * 切换歌曲信息
     *
     * @param music 传入的音乐
     */
    private void changeMusic(MusicInfo music) {
        if (music == null) {
            return;
        }
        // Progress, buffer and the last-label mark are reset to zero so the new track's time label
        // is rewritten from its start.
        this.mCurrentMusicInfo = music;
        tblTitle.setMiddleText(music.getSongName());
        asynCheckMusicIsFavor(music.getId());
        playMusicAuthor.setText(String.format(Locale.CHINA, "《%s》", music.getMenuName()));
        playMusicSeekBar.setProgress(0);
        playMusicSeekBar.setSecondaryProgress(0);
        mLastProgress = 0;
        mPlayMusicTimeTv.setText(R.string.play_time_start);
        GlideUtils.loadBlur(this, music.getCoverUrl(), mActBg);
    }

    private OnPlayerEventListener onPlayerEventListener = new OnPlayerEventListener() {

        @Override
        public void onChangeBefore(MusicInfo music) {
            // The views switch to the new track both before and after the service changes track.
            changeMusic(music);
        }

        @Override
        public void onChange(MusicInfo music) {
            Log.d(TAG, "当前播放 " + music);
            changeMusic(music);
        }

        @Override
        public void onPlayerStart() {
            playMusicButton.setSelected(true);
            mDiscView.playDiscAnimator();
        }

        @Override
        public void onPlayerPause() {
            playMusicButton.setSelected(false);
            mDiscView.pauseDiscAnimator();
        }

        @Override
        public void onProgressPublish(int progress) {
            // Progress published while the user drags is dropped, so the thumb stays where the
            // finger is.
            if (!isDraggingProgress) {
                playMusicSeekBar.setProgress(progress);
            }
        }

        @Override
        public void onBufferingUpdate(int percent) {
            // Buffer percent is scaled to the track length: with a duration of 200000 and 45
            // percent the secondary progress is 90000.
            playMusicSeekBar.setSecondaryProgress((int) (mPlayService.getPlayingMusicTotalDuration() *
                    percent / 100.0));
        }

        @Override
        public void onMusicListUpdate(List<MusicInfo> entries) {
            // An empty list finishes the screen only when nothing is still playing; otherwise the
            // disc is rebuilt from the new entries.
            if (mPlayService.playMusicListIsEmpty() && !mPlayService.isPlaying()) {
                finish();
                return;
            }
            mDiscView.resetDataWindow(entries, mPlayService.getPlayingMusic());
        }

        @Override
        public void onStateChanged(int playState) {
            // A RotateDrawable turns with its level from 0 to 10000, so this spins the thumb once
            // per second, repeating linearly until state leaves preparing.
            if (mPlayService.isPreparing()) {
                playMusicSeekBar.setThumb(mRotateThumbDrawable);
                if (mThumbAnimator != null) {
                    mThumbAnimator.cancel();
                }
                mThumbAnimator = ObjectAnimator.ofInt(mRotateThumbDrawable, "level", 0, 10000);
                mThumbAnimator.setDuration(1000);
                mThumbAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                mThumbAnimator.setInterpolator(new LinearInterpolator());
                mThumbAnimator.start();
            } else {
                playMusicSeekBar.setThumb(mThumbDrawable);
            }
        }

        @Override
        public void onTimer(long remain) {
        }
    };

    private DiscView.OnEvent mOnEventListener = new DiscView.OnEvent() {
        @Override
        public void onUserDragSwitch(int switchCommand) {
            Log.d(TAG, "用户滑动命令切歌 下标=" + switchCommand);
            // Swipe command 0 means previous and 2 means next; any other value, such as staying on
            // the middle page, changes nothing.
            switch (switchCommand) {
                case 0:
                    if (mPlayService.isIdle() || mPlayService.isPausing()) {
                        mPlayService.setNeedRestartTimer(true);
                    }
                    mPlayService.prev();
                    mDiscView.cancelAllAnime();
                    initDisc();
                    break;
                case 2:
                    if (mPlayService.isIdle() || mPlayService.isPausing()) {
                        mPlayService.setNeedRestartTimer(true);
                    }
                    mPlayService.next();
                    mDiscView.cancelAllAnime();
                    initDisc();
                    break;
            }
        }

        @Override
        public void reloadDataFinish() {
            // After reloading data, the disc animation resumes only when the pager is at rest and
            // music is playing.
            if (mDiscView.isScrollIdle() && mPlayService.isPlaying()) {
                mDiscView.playDiscAnimator();
            }
        }

        @Override
        public void pagerInitFinish() {
            // Starts the disc animation once the pager is first built, under the same
            // resting-and-playing condition.
            if (mDiscView.isScrollIdle() && mPlayService.isPlaying()) {
                mDiscView.startDiscAnime();
            }
        }
    };

    private String formatTime(long time) {
        return TimeUtils.formatTime("mm:ss", time);
    }

    private void switchPlayMode() {
        // The current mode is read from preferences under play_mode, defaulting to 0, and cycles
        // LOOP to SHUFFLE to SINGLE to LOOP; an unlisted mode passes to setPlayMode unchanged.
        PlayModeEnum mode = PlayModeEnum.valueOf(PreUtils.getInt("play_mode", 0));
        switch (mode) {
            case LOOP:
                mode = PlayModeEnum.SHUFFLE;
                ToastUtil.showShort(this, R.string.mode_shuffle);
                break;
            case SINGLE:
                mode = PlayModeEnum.LOOP;
                ToastUtil.showShort(this, R.string.mode_loop);
                break;
            case SHUFFLE:
                mode = PlayModeEnum.SINGLE;
                ToastUtil.showShort(this, R.string.mode_one);
                break;
        }
        // setPlayMode then reads the mode back from the service for the icon and rebuilds the
        // disc, since the list order depends on the mode.
        setPlayMode(mode);
    }

    private void setPlayMode(PlayModeEnum mode) {
        PlayService service = getPlayService();
        service.setPlayMode(mode);
        playMusicModelIcon.setImageLevel(service.getPlayMode());
        initDisc();
    }

    /**
     * 切换预定播放时间并保存
     *
     * @return 新的定时设置
     */
    private PlayTimeSetEnum switchMusicSetTime() {
        PlayTimeSetEnum timeSetEnum = PlayTimeSetEnum.valueof(PreUtils.getInt("musicPlayTimeSet",
                PlayTimeSetEnum.DEF_TIME));
        // Cycles FOREVER, TEN, TWENTY, THIRTY, HOUR and back to FOREVER; a value outside these
        // five is saved unchanged.
        switch (timeSetEnum) {
            case FOREVER:
                timeSetEnum = PlayTimeSetEnum.TEN;
                break;
            case TEN:
                timeSetEnum = PlayTimeSetEnum.TWENTY;
                break;
            case TWENTY:
                timeSetEnum = PlayTimeSetEnum.THIRTY;
                break;
            case THIRTY:
                timeSetEnum = PlayTimeSetEnum.HOUR;
                break;
            case HOUR:
                timeSetEnum = PlayTimeSetEnum.FOREVER;
                break;
        }
        // The new setting is saved before returning, so onResume and later taps start from it.
        PreUtils.putInt("musicPlayTimeSet", timeSetEnum.value());
        return timeSetEnum;
    }

    @Override
    protected void onDestroy() {
        PlayService service = AppContext.getInstance().getPlayService();
        if (service != null) {
            // Detaching the listener and callback keeps the service from calling into this
            // screen's views after it is destroyed.
            service.setOnPlayEventListener(null);
            service.setDurationCallback(null);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar == playMusicSeekBar) {
            // The label is rewritten only after the progress has moved by at least one second from
            // the last written mark: from 0, a progress of 800 is skipped and 1000 shows 00:01 and
            // becomes the new mark.
            if (Math.abs(progress - mLastProgress) >= DateUtils.SECOND_IN_MILLIS) {
                mPlayMusicTimeTv.setText(formatTime(progress));
                mLastProgress = progress;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (seekBar == playMusicSeekBar) {
            isDraggingProgress = true;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar == playMusicSeekBar) {
            isDraggingProgress = false;
            // Seeking is sent only while playing or paused; in any other state the thumb snaps
            // back to zero.
            if (getPlayService().isPlaying() || getPlayService().isPausing()) {
                final int progress = seekBar.getProgress();
                getPlayService().seekTo(progress);
            } else {
                seekBar.setProgress(0);
            }
        }
    }

    private void asynCheckMusicIsFavor(int musicId) {
        OkhttpUtils.checkFavorMusic(musicId, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the track is treated as not favoured and shown with the
                // white icon.
                isFavor = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playMusicFavorIcon.setImageResource(R.drawable.icon_collect_white_large);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp thread, so parseData posts its view changes to the UI thread
                // itself.
                String results = response.body().string();
                parseData(results);
            }
        });
    }

    private void parseData(String json) {
        Gson gson = new Gson();
        CheckMusicFavorModel favorModel = gson.fromJson(json, CheckMusicFavorModel.class);
        // Only code 0 is trusted; a non-zero retType marks the track as favoured, and any other
        // code leaves isFavor and the icon as they were.
        if (favorModel.getCode() == 0) {
            isFavor = favorModel.getData().getRetType() != 0;
            LogUtil.i(TAG, "isFavor " + isFavor);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFavor) {
                        playMusicFavorIcon.setImageResource(R.drawable.icon_collect_gold_large);
                    }else{
                        playMusicFavorIcon.setImageResource(R.drawable.icon_collect_white_large);
                    }
                }
            });
        }


    }

    private void addMusicToFavor(int musicId) {
        OkhttpUtils.addMusicToFavor(String.valueOf(musicId), new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String results = response.body().string();
                // 结果处理会更新视图，需在主线程执行
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        parseAddData(results);
                    }
                });
            }
        });
    }

    private void parseAddData(String json) {
        Gson gson = new Gson();
        MusicAddToFavorModel favorModel = gson.fromJson(json, MusicAddToFavorModel.class);
        // Runs on the UI thread via runOnUiThread; RESULT_OK tells the opening screen that
        // favourites changed.
        if (favorModel.getCode() == 0) {
            toastOnUi(getString(R.string.add_to_favor));

            playMusicFavorIcon.setImageResource(R.drawable.icon_collect_gold_large);
            isFavor = true;
            setResult(RESULT_OK);
        }
    }

    private void removeFavorMusic(int musicId) {
        OkhttpUtils.removeFavorMusic(String.valueOf(musicId), new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final  String results = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        parseRemoveData(results);
                    }
                });
            }
        });
    }

    private void parseRemoveData(String json) {
        Gson gson = new Gson();
        MusicRemoveFromFavorModel favorModel = gson.fromJson(json, MusicRemoveFromFavorModel.class);
        // Mirrors parseAddData: on code 0 the white icon is restored, isFavor is cleared and
        // RESULT_OK is set.
        if (favorModel.getCode() == 0) {
            toastOnUi(getString(R.string.remove_from_favor));

            playMusicFavorIcon.setImageResource(R.drawable.icon_collect_white_large);
            isFavor = false;
            setResult(RESULT_OK);
        }

    }

    /**
     * Posts the toast to the UI thread so it can be called from any thread.
     */
    private void toastOnUi(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(MusicPlayingActivity.this, msg);
            }
        });
    }

    @Override
    public void Callback(long total) {
        // The length reported by the service is stored back on it and replaces the estimate from
        // getPlayTime as the seek bar maximum and total label.
        getPlayService().setPlayingMusicTotalDuration(total);
        playMusicSeekBar.setMax((int) total);
        playMusicTotalTime.setText(formatTime(total));
    }


    private void uploadMusicTime(int musicId, int time) {
        LogUtil.i(TAG, "uploadMusicTime " + musicId + " " + time);
        // Sends the track id and time and logs them; neither the failure nor the response is acted
        // on.
        OkhttpUtils.uploadMusicTime(musicId, time, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMusic(EventMusic wrapper) {
        // Subscribers run on the main thread; an empty list finishes the screen and a play state
        // change redraws the whole view.
        if (wrapper.getType() == EventMusic.TYPE.MUSIC_LIST_EMPTY) {
            finish();
        }
        if (wrapper.getType() == EventMusic.TYPE.PLAY_STATE_CHANGE) {
            updatePlayingView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateMusicScrollView(UpdateMusicScrollView event) {
        initDisc();
        // The switch animation is shown only when requested and the mode is not random; otherwise
        // the covers are simply reloaded.
        if (event.shouldShowAnime && !mPlayService.playModeIsRandom()) {
            mDiscView.cancelAllAnime();
            mDiscView.showSwitchNextAnime();
        } else {
            mDiscView.loadCovers();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOutsizeChangeMusic(OutsizeChangeMusic event) {
        initDisc();
        mDiscView.cancelAllAnime();
        // A change from outside this screen plays the matching slide: left shows the previous
        // animation, otherwise the next.
        if (event.getIsLeft()) {
            mDiscView.showSwitchPrevAnime();
        } else {
            mDiscView.showSwitchNextAnime();
        }
    }

    private void popShareFrag(String title, String url, String singer, String coverUrl){
        // The id passed along is taken from mCurrentMusicInfo, while the other fields come from
        // the arguments.
        ToastUtil.showShareUrl(this, ShareFragment.SHARE.MUSIC_SINGLE, title, title, singer, url, String.valueOf(mCurrentMusicInfo.getId()), coverUrl);
    }
}
