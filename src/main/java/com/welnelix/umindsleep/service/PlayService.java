/*
 * Runs the app's background music player as an Android Service: clients bind through PlayBinder,
 * register an OnPlayerEventListener, and drive one reused MediaPlayer through the IDLE, PREPARING,
 * PLAYING and PAUSE states kept in mPlayState. Playback requests go through playMusic, which
 * checks the network and may ask before using mobile data, then startPlayMusic, which prepares the
 * stream asynchronously; onPrepared then calls start. The next and prev methods and track
 * completion choose the following track from either the current play list or its shuffled copy,
 * depending on the play mode stored in preferences. State, list and track changes go to the
 * listener and to EventBus. A 3-second check loop and a sleep-driven volume step-down run
 * alongside playback.
 */
package com.welnelix.umindsleep.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.config.Actions;
import com.welnelix.umindsleep.dialog.ConfirmDialog;
import com.welnelix.umindsleep.entity.music.MusicInfo;
import com.welnelix.umindsleep.eventbusmsg.EventMusic;
import com.welnelix.umindsleep.eventbusmsg.MusicTimerMsg;
import com.welnelix.umindsleep.eventbusmsg.UpdateMusicScrollView;
import com.welnelix.umindsleep.manager.MediaManager;
import com.welnelix.umindsleep.manager.SleepTrainAudioPlayerCenter;
import com.welnelix.umindsleep.manager.VolumeChangeObserver;
import com.welnelix.umindsleep.receiver.NoisyAudioStreamReceiver;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.MusicUtils;
import com.welnelix.umindsleep.utils.NetUtils;
import com.welnelix.umindsleep.utils.PlayModeEnum;
import com.welnelix.umindsleep.utils.PlayTimeSetEnum;
import com.welnelix.umindsleep.utils.PreUtils;
import com.welnelix.umindsleep.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 播放音乐服务
 */

public class PlayService extends Service implements VolumeChangeObserver.VolumeChangeListener {
    private static final String TAG = "ESAppPlayService";

    /**
     * 播放中
     */
    public static final int STATE_PLAYING = 2;
    /**
     * 暂停中
     */
    public static final int STATE_PAUSE = 3;
    /**
     * 播放器空闲，什么多没做
     */
    public static final int STATE_IDLE = 0;
    /**
     * 正在准备
     */
    public static final int STATE_PREPARING = 1;

    /**
     * Receives the stream duration in milliseconds each time a track finishes preparing; at most
     * one callback is held.
     */
    private PlayService.DurationCallback callback;
    /**
     * Static, so the whole process shares it. It stays true until the user accepts the mobile-data
     * dialog, and onDestroy sets it back to true so a new service instance asks again.
     */
    public static boolean mShouldShowNoWiFiPlayDialog = true;
    private AudioFocusManager mAudioFocusManager;
    private MediaSessionManager mMediaSessionManager;
    public int mPlayState = STATE_IDLE;
    /**
     * Interval in milliseconds between progress reports from mPublishRunnable.
     */
    private static final long TIME_UPDATE = 300L;

    private AudioManager mAudioManager;
    /**
     * Registered in start when playback begins and unregistered in pause, so it only listens for
     * ACTION_AUDIO_BECOMING_NOISY while music is playing.
     */
    private final NoisyAudioStreamReceiver mNoisyReceiver = new NoisyAudioStreamReceiver();
    private final IntentFilter mNoisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    /**
     * Main-looper handler used for progress reports and for the posted onChangeBefore
     * notifications.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mPlayer = new MediaPlayer();
    /**
     * Index into mPlayingMusicList in normal modes, or into mRandomMusicList in shuffle mode; -1
     * means nothing has been chosen yet. The play methods clamp -1 to 0, and next turns -1 into 0.
     */
    private int mPlayingPosition = -1;

    private ArrayList<MusicInfo> mPlayingMusicList = new ArrayList<>();   // 当前的播放列表
    /**
     * Shuffled copy of mPlayingMusicList, rebuilt by resetRandomMusicList whenever the play list
     * is replaced or extended, or shuffle mode is selected.
     */
    private ArrayList<MusicInfo> mRandomMusicList = new ArrayList<>();    // 缓存 播放列表的随机列表
    private List<MusicInfo> mAllMusicList = new ArrayList<>();            // 全部歌曲

    /**
     * Set by callers and cleared by resetValue; the player itself never writes a duration here.
     */
    private long mCurrentPlayMusicTotalDuration = 0L;

    /**
     * Replaced in onCreate by the track saved in preferences, so getPlayingMusic can return the
     * last track before any list is loaded.
     */
    private MusicInfo mPlayingMusic = new MusicInfo();
    private OnPlayerEventListener mListener;

    public final static int LIST_TYPE_ALL = 0;      // 全部列表
    public final static int LIST_TYPE_PLAY = 1;    // 播放列表
    // 当前列表
    private int listType = LIST_TYPE_PLAY;

    public PlayService() {
    }

    /**
     * Returns this service instance itself, so a bound client in the same process calls its
     * methods directly.
     */
    public class PlayBinder extends Binder {
        public PlayService getService() {
            return PlayService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mAudioFocusManager = new AudioFocusManager(this);
        // The volume step-down code below uses this AudioManager and returns early if it is null.
        mAudioManager = mAudioFocusManager.getAudioManager();
        mMediaSessionManager = new MediaSessionManager(this);

        // Set once because mPlayer is reused through reset for every track; the prepared and
        // buffering listeners are attached again in startPlayMusic.
        mPlayer.setOnCompletionListener(mMediaOnCompletionListener);
        mPlayingMusic = MusicUtils.getSavedMusicInfo();
        quitTime();
        // startRun creates its Handler on the calling thread. onCreate runs on the main thread, so
        // both the check loop and the delayed mobile-data dialog in playMusic run there.
        startRun();
        initVolumeChange();
        // Registration lets onEventMusic and onMusicTimerMsg receive posts; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is null when the system restarts a sticky service, so both the intent and its
        // action are checked before the switch.
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                case Actions.ACTION_MEDIA_PLAY_PAUSE:
                    revertPlayStatus();
                    break;
                case Actions.ACTION_MEDIA_NEXT:
                    next();
                    break;
                case Actions.ACTION_MEDIA_PREVIOUS:
                    prev();
                    break;
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, which is why a
        // null intent is handled above.
        return START_STICKY;
    }

    /**
     * 设置定时器
     */
    private void quitTime() {
        // 倒计时
        QuitTimer.getInstance().init(this, mHandler, new QuitTimer.EventCallback<Long>() {
            // QuitTimer reports the remaining time in milliseconds, and it is passed to the
            // listener only if one is registered.
            @Override
            public void onEvent(Long remainMillis) {
                if (null != mListener) {
                    mListener.onTimer(remainMillis);
                }
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new PlayBinder();
    }

    /**
     * Sends a media action such as Actions.ACTION_MEDIA_NEXT to onStartCommand, starting the
     * service first if needed.
     */
    public static void startCommand(Context context, String action) {
        Intent intent = new Intent(context, PlayService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    /**
     * Used when a track completes and the play list is empty: it clears the current track and
     * index and notifies IDLE, so later play calls start again from index 0.
     */
    private void resetValue() {
        mPlayingMusic = null;
        mPlayingPosition = -1;
        mCurrentPlayMusicTotalDuration = 0;
        setStateAndNotify(STATE_IDLE);
    }

    /**
     * 设置播放回调
     *
     * @param listener 回调
     */
    public void setOnPlayEventListener(OnPlayerEventListener listener) {
        LogUtil.d(TAG, "服务设置了监听器 " + listener);
        mListener = listener;
    }

    public void setPlayingMusicTotalDuration(long mPlayingMusicTotalDuration) {
        this.mCurrentPlayMusicTotalDuration = mPlayingMusicTotalDuration;
    }

    public long getPlayingMusicTotalDuration() {
        return mCurrentPlayMusicTotalDuration;
    }

    /**
     * The mode is saved first, so getPlayModeEnum already returns it during the steps below.
     */
    public void setPlayMode(PlayModeEnum modeEnum) {
        PreUtils.putInt("play_mode", modeEnum.value());
        // 切换到随机播放 的时候 刷新一下播放歌曲的下标
        // 因为列表改变
        if (PlayModeEnum.SHUFFLE.equals(modeEnum)) {
            // Builds a fresh shuffle order but keeps mPlayingPosition, so the index now points at
            // whichever track lands there in the new order.
            resetRandomMusicList();
        } else if (!isPlayListEmpty() && mPlayingMusic != null) {
            // 从随机播放 改为其他 播放模式的时候 刷新一下 下次播放歌曲的下标
            // 因为需要根据当前播放的歌曲获取下一首歌的下标 因此需要做这一步操作
            mPlayingPosition = mPlayingMusicList.indexOf(mPlayingMusic);
        }
    }

    public int getPlayMode() {
        return PreUtils.getInt("play_mode", 0);
    }

    public PlayModeEnum getPlayModeEnum() {
        return PlayModeEnum.valueOf(PreUtils.getInt("play_mode", 0));
    }

    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    /**
     * 判断当前播放模式是否是随机
     *
     * @return
     */
    public boolean playModeIsRandom() {
        return PlayModeEnum.SHUFFLE.equals(getPlayModeEnum());
    }

    /**
     * 防止出现 以下 情况
     * 当列表已经播放结束 但是其依然显示播放状态
     *
     * @return
     */
    public boolean checkMusicPlay() {
        // True only when the play list is null or empty while a track is still set; the completion
        // listener uses this to reset instead of advancing.
        if ((mPlayingMusicList == null || mPlayingMusicList.isEmpty()) && mPlayingMusic != null) {
            return true;
        }
        return false;
    }

    /**
     * 从 index 开始播放随机播放
     *
     * @param index
     */
    public void playMusicInRandomList(int index) {
        // 缓存不为空 且 是否是随机播放
        mPlayingPosition = index < 0 ? 0 : index;
        if (mRandomMusicList != null && !mRandomMusicList.isEmpty()) {
            LogUtil.d(TAG, "随机播放  下标 " + mPlayingPosition);
            MusicInfo music = mRandomMusicList.get(mPlayingPosition);
            PreUtils.putInt("music_id", music.getId());
            mPlayingMusic = music;
            // Because the notification is posted to the main handler, when this runs on the main
            // thread the listener gets onChangeBefore after playMusic has returned.
            notifyChangeBefore(mPlayingMusic);
            playMusic(mPlayingMusic);

        } else {
            setStateAndNotify(STATE_IDLE);
        }
    }

    public void notifyChangeBefore(final MusicInfo musicInfo) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != mListener) {
                    mListener.onChangeBefore(musicInfo);
                } else {
                    LogUtil.e(TAG, "音乐服务没有设置监听器");
                }
            }
        });
    }

    /**
     * Same flow as playMusicInRandomList, but it indexes mPlayingMusicList, so in shuffle mode
     * callers must use the random-list variant instead.
     */
    public void playMusicByIndex(int index) {
        index = index < 0 ? 0 : index;
        mPlayingPosition = index;
        // 获取 当前播放列表进行播放 不需要区分 所有列表 或 播放列表
        // 因为播放下标都针对 当前播放列表
        ArrayList<MusicInfo> playList = mPlayingMusicList;
        // checkPlayList only requires some item in the list to have status 1; the item at index is
        // played whatever its own status is.
        if (playList != null && !playList.isEmpty() && checkPlayList(mPlayingMusicList)) {
            MusicInfo music = playList.get(index);
            PreUtils.putInt("music_id", music.getId());
            mPlayingMusic = music;
            notifyChangeBefore(mPlayingMusic);
            playMusic(music);
        } else {
            LogUtil.i(TAG, ("mPlayingMusicList null"));
            setStateAndNotify(STATE_IDLE);
        }
    }

    /**
     * Scans the whole list with no early exit and returns true if any item has status 1. Example:
     * statuses [0, 0, 1] give true, while [0, 0] or an empty list give false, and null returns
     * false at once.
     */
    public boolean checkPlayList(List<MusicInfo> playList) {
        if (playList == null) {
            return false;
        }
        boolean authorize = false;
        for (int i = 0; i < playList.size(); i++) {
            if (playList.get(i).getStatus() == 1) {
                authorize = true;
            }
        }
        return authorize;
    }

    /**
     * 去掉非免费音乐
     *
     * @param musicList
     * @return
     */
    public static List<MusicInfo> getIgnoreNoPublicMusic(List<MusicInfo> musicList) {
        ArrayList<MusicInfo> list = new ArrayList<>();
        for (int i = 0; i < musicList.size(); i++) {
            if (musicList.get(i).getIsFree().equals("1")) {
                list.add(musicList.get(i));
            }
        }
        return list;
    }

    /**
     * 重新播放当前音乐
     */
    public void replayCurrentMusic() {
        // Replays through playMusic, so the network and mobile-data checks apply to replays as
        // well.
        playMusic(mPlayingMusic);
    }

    /**
     * 播放音乐
     *
     * @param music 待播放的音乐
     */
    public void playMusic(final MusicInfo music) {
        // With no connection it only shows a toast on the current activity, if there is one, and
        // returns; the state and the track stay as they were.
        if (!NetUtils.isConnectedNet(getApplicationContext())) {
            Activity activity = AppContext.getInstance().activityCurrent;
            if (activity != null)
                ToastUtil.showShort(activity, activity.getString(R.string.check_network));
            return;
        }
        // On mobile data, before the user has agreed, it returns at once and schedules a confirm
        // dialog 500 ms later on the check-loop handler. Playback starts only when the right
        // button posts USE_MOBILE, which onEventMusic handles; the left button does nothing.
        if (NetUtils.isMobile(getApplicationContext()) && mShouldShowNoWiFiPlayDialog) {
            // 移动网络下 延迟 500ms 弹出确认框
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new ConfirmDialog.Builder(AppContext.getInstance().activityCurrent)
                            .setMsg(getString(R.string.play_network_mobile))
                            .setOnClickListener(new ConfirmDialog.OnClickListener() {
                                @Override
                                public void clickLeft() {
                                }

                                @Override
                                public void clickRight() {
                                    EventBus.getDefault().post(new EventMusic(EventMusic.TYPE.USE_MOBILE, music));
                                }
                            })
                            .show();
                }
            }, 500);
            return;
        }

        startPlayMusic(music);
    }

    /**
     * Set by callers to ask that the quit timer be triggered again at the next startPlayMusic or
     * start; each of those clears it after use.
     */
    private boolean needRestartTimer = false;

    public void setNeedRestartTimer(boolean needRestartTimer) {
        this.needRestartTimer = needRestartTimer;
    }

    @Subscribe
    public void onEventMusic(EventMusic event) {
        if (event.getType() == EventMusic.TYPE.USE_MOBILE) {
            startPlayMusic((MusicInfo) event.getValue());
            QuitTimer.triggerMusicTimer();
            mShouldShowNoWiFiPlayDialog = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicTimerMsg(MusicTimerMsg musicTimerMsg) {
        if (musicTimerMsg.isMusicTimer) {
            // Reads the saved time setting, defaulting to PlayTimeSetEnum.DEF_TIME, and shows the
            // toast that matches it; other enum values show nothing.
            PlayTimeSetEnum timeSet = PlayTimeSetEnum.valueof((PreUtils.getInt("musicPlayTimeSet", PlayTimeSetEnum.DEF_TIME)));
            switch (timeSet) {
                case FOREVER:
                    ToastUtil.showShort(getApplicationContext(), R.string.set_time_forever);
                    break;
                case TEN:
                    ToastUtil.showShort(getApplicationContext(), R.string.set_time_ten);
                    break;
                case TWENTY:
                    ToastUtil.showShort(getApplicationContext(), R.string.set_time_twenty);
                    break;
                case THIRTY:
                    ToastUtil.showShort(getApplicationContext(), R.string.set_time_thirth);
                    break;
                case HOUR:
                    ToastUtil.showShort(getApplicationContext(), R.string.set_time_hour);
                    break;
            }
        }
    }

    /**
     * Starts a track without any network checks. The track is saved first, then the player is
     * reset and begins asynchronous preparation in PREPARING, so onPrepared starts playback once
     * the stream is ready.
     */
    private void startPlayMusic(MusicInfo music) {
        // 需要时 重新启动定时器
        if (needRestartTimer) {
            QuitTimer.triggerMusicTimer();
            needRestartTimer = false;
        }
        mPlayingMusic = music;
        // Saving here lets onCreate restore this track after the service is recreated.
        MusicUtils.saveCurrentMusicInfo(music);
        LogUtil.d(TAG, "playMusic: " + music);
        try {
            // The player must be reset before setDataSource can be called on a player that has
            // been used before.
            mPlayer.reset();
            mPlayer.setDataSource(music.getSourceUrl());
            mPlayer.prepareAsync();
            setStateAndNotify(STATE_PREPARING);
            mPlayer.setOnPreparedListener(mPreparedListener);
            mPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
            if (mListener != null) {
                mListener.onChange(music);
            }
            mMediaSessionManager.updateMetaData(mPlayingMusic);
            mMediaSessionManager.updatePlaybackState();
            // 提交播放次数
            MusicUtils.submitMusicPlayCount(music.getId());
        } catch (Exception e) {
            // Any failure, such as a bad URL or a null track, leaves the player IDLE and skips the
            // MUSIC_CHANGE event below.
            LogUtil.e(TAG, "play: ", e);
            e.printStackTrace();
            setStateAndNotify(STATE_IDLE);
            return;
        }
        // Posted only when preparation started without an exception.
        EventBus.getDefault().post(new EventMusic(EventMusic.TYPE.MUSIC_CHANGE));
    }

    public void setDurationCallback(DurationCallback durationCallback) {
        this.callback = durationCallback;
    }

    /**
     * Forwards to the registered DurationCallback, if any; it is called from onPrepared with
     * MediaPlayer.getDuration.
     */
    private void callback(long duration) {
        if (callback != null) {
            callback.Callback(duration);
        }
    }

    @Override
    public void onDestroy() {
        // Teardown stops the check loop and progress reports before releasing the player, then
        // gives up audio focus, the media session and every registration taken in onCreate.
        mShouldShowNoWiFiPlayDialog = true;
        stopRun();
        mHandler.removeCallbacks(mPublishRunnable);
        release();
        destroyNoisyReceiver();
        mAudioFocusManager.abandonAudioFocus();
        mMediaSessionManager.release();
        AppContext.getInstance().setPlayService(null);
        EventBus.getDefault().unregister(this);
        mVolumeChangeObserver.unregisterReceiver();
        super.onDestroy();
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     * The receiver is registered only while playing, so the exception is caught and logged here.
     */
    private void destroyNoisyReceiver() {
        try {
            if (mNoisyReceiver != null) {
                unregisterReceiver(mNoisyReceiver);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "destroyNoisyReceiver = " + e.getMessage());
        }
    }

    /**
     * Toggles playback by state: PREPARING stops, PLAYING pauses, PAUSE resumes, and IDLE replays
     * the track at the current index (-1 becomes 0). It then posts PLAY_STATE_CHANGE with no
     * payload, in addition to any state event sent along the way.
     */
    public void revertPlayStatus() {
        if (isPreparing()) {
            // 之前是准备状态
            // 则改成停止状态
            stop();
        } else if (isPlaying()) {
            // 如果是播放状态 则改成 暂停状态
            pause();
        } else if (isPausing()) {
            // 如果是暂停状态 则改成 播放状态
            start();
        } else {
            // 如果是idle状态 则重新 播放当前的下标音乐
            playMusicByIndex(getPlayingPosition());

        }
        EventBus.getDefault().post(new EventMusic(EventMusic.TYPE.PLAY_STATE_CHANGE));
    }

    /**
     * 停止播放
     */
    public void stop() {
        if (isIdle()) {
            return;
        }
        // pause runs first so that, when playing, progress reports stop and the noisy receiver is
        // unregistered before the reset. From PREPARING, the reset cancels the preparation and the
        // IDLE state keeps onPrepared from starting.
        pause();
        mPlayer.reset();
        setStateAndNotify(STATE_IDLE);
    }

    /**
     * 暂停播放
     */
    public void pause() {
        // Calling pause in PREPARING or PAUSE still moves the state to PAUSE; IDLE is left as it
        // is. stop() ends up in IDLE after a pause from PREPARING.
        if (!isPlaying()) {
            if (!isIdle()) {
                setStateAndNotify(STATE_PAUSE);
            }
            return;
        }
        // Only this branch undoes what start set up: the publish runnable, the media session state
        // and the noisy receiver registration.
        mPlayer.pause();
        setStateAndNotify(STATE_PAUSE);
        mHandler.removeCallbacks(mPublishRunnable);
        mMediaSessionManager.updatePlaybackState();
        unregisterReceiver(mNoisyReceiver);
        if (mListener != null) {
            mListener.onPlayerPause();
        }
    }

    /**
     * Called from onDestroy. After this mPlayer is null, and most other methods use mPlayer
     * without a null check, so they assume release has not run.
     */
    public void release() {
        if (mPlayer != null) {
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
        }

    }

    /**
     * 继续播放
     */
    public void start() {
        // Only PREPARING or PAUSE can move to PLAYING; from IDLE or PLAYING the call does nothing,
        // not even releasing the sleep-training player.
        if (!isPreparing() && !isPausing()) {
            return;
        }
        // 需要时 重新启动定时器
        if (needRestartTimer) {
            QuitTimer.triggerMusicTimer();
            needRestartTimer = false;
        }
        // If audio focus is refused, the state stays unchanged and nothing is registered, but the
        // sleep-training player below is still released.
        if (mAudioFocusManager.requestAudioFocus()) {
            mPlayer.start();
            setStateAndNotify(STATE_PLAYING);
            // Starts the 300 ms progress loop, which runs until pause or onDestroy removes it.
            mHandler.post(mPublishRunnable);
            mMediaSessionManager.updatePlaybackState();
            registerReceiver(mNoisyReceiver, mNoisyFilter);
            if (mListener != null) {
                mListener.onPlayerStart();
            }
        }
        // 释放睡眠训练的播放器
        SleepTrainAudioPlayerCenter.getCenter().releasePlayer();
    }

    /**
     * 播放下一首
     */
    public void next() {
        // 处理播放模式等问题
        if (isPlayListEmpty()) {
            return;
        }
        // 防止只有 没有授权的音乐
        if (!checkPlayList(mPlayingMusicList)) {
            return;
        }

        PlayModeEnum playModeEnum = PlayModeEnum.valueOf(PreUtils.getInt("play_mode", 0));
        LogUtil.d(TAG, "播放下一首 播放模式 " + playModeEnum);
        switch (playModeEnum) {
            case SHUFFLE:
                if (isRandomListEmpty()) {
                    return;
                }
                if (!checkPlayList(mRandomMusicList)) {
                    return;
                }
                // The index wraps past the end: with 4 shuffled tracks, position 3 becomes 4 and
                // then 0.
                mPlayingPosition++;
                if (mPlayingPosition >= mRandomMusicList.size()) {
                    // 说明越界了 需要进行重新播放
                    mPlayingPosition = 0;
                }
                playMusicInRandomList(mPlayingPosition);
                return;

            default:
                // The same wrap applies to the normal list: with 3 tracks, position 2 goes to 0,
                // and the initial -1 goes to 0.
                mPlayingPosition++;
                if (mPlayingPosition >= mPlayingMusicList.size()) {
                    // 说明越界了 需要进行重新播放
                    mPlayingPosition = 0;
                }
                playMusicByIndex(mPlayingPosition);
                return;
        }
    }

    /**
     * 播放上一首
     */
    public void prev() {
        // 处理播放模式等问题
        if (isPlayListEmpty()) {
            return;
        }
        // 防止只有 没有授权的音乐
        if (!checkPlayList(mPlayingMusicList)) {
            return;
        }
        PlayModeEnum playModeEnum = PlayModeEnum.valueOf(PreUtils.getInt("play_mode", 0));
        LogUtil.d(TAG, "播放上一首 播放模式 " + playModeEnum);
        if (PlayModeEnum.SHUFFLE.equals(playModeEnum)) {
            if (isRandomListEmpty()) {
                return;
            }
            if (!checkPlayList(mRandomMusicList)) {
                return;
            }
            // The index wraps below zero: position 0 becomes -1 and then size - 1; with 5 tracks
            // that is index 4.
            mPlayingPosition--;
            if (mPlayingPosition < 0) {
                // 说明越界了 需要进行 重新播放
                mPlayingPosition = mRandomMusicList.size() - 1;
            }
            playMusicInRandomList(mPlayingPosition);
            return;
        }

        mPlayingPosition--;
        if (mPlayingPosition < 0) {
            // 说明越界了 需要进行 重新播放
            mPlayingPosition = mPlayingMusicList.size() - 1;
        }
        playMusicByIndex(mPlayingPosition);
    }

    /**
     * 播放完成事件
     */
    private MediaPlayer.OnCompletionListener mMediaOnCompletionListener = new MediaPlayer.OnCompletionListener() {
        // Runs on track end. An empty list resets and posts MUSIC_LIST_EMPTY; single-track repeat
        // replays the track; any other mode advances with next and asks the list view to scroll to
        // the new track.
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (checkMusicPlay()) {
                // 没有 可以播放的音乐
                resetValue();
                EventBus.getDefault().post(new EventMusic(EventMusic.TYPE.MUSIC_LIST_EMPTY));
            } else if (PlayModeEnum.SINGLE.equals(PlayModeEnum.valueOf(getPlayMode()))) {
                // 如果有 可以播放的音乐 则检查播放模式 如果是单曲循环 则进行当前歌曲重新播放
                replayCurrentMusic();
            } else {
                next();
                // 如果不是单曲循环 则播放下一首 并通知刷新列表位置
                EventBus.getDefault().post(new UpdateMusicScrollView(true));
            }
        }
    };

    /**
     * 设置 状态变化 并且进行回调
     *
     * @param state 状态
     */
    private void setStateAndNotify(int state) {
        mPlayState = state;
        notifyStateChanged();
    }

    private void notifyStateChanged() {
        if (mListener != null) {
            mListener.onStateChanged(mPlayState);
        }
        EventBus.getDefault().post(new EventMusic(EventMusic.TYPE.PLAY_STATE_CHANGE, Integer.valueOf(mPlayState)));
    }

    /**
     * 判断 播放列表 为空
     *
     * @return
     */
    private boolean isPlayListEmpty() {
        if ((mPlayingMusicList == null || mPlayingMusicList.isEmpty())) {
            return true;
        }
        return false;
    }

    /**
     * Shuffle navigation checks this on its own, since the shuffled copy can differ from the play
     * list until it is rebuilt.
     */
    private boolean isRandomListEmpty() {
        if ((mRandomMusicList == null || mRandomMusicList.isEmpty())) {
            return true;
        }
        return false;
    }

    public boolean isPlaying() {
        return mPlayState == STATE_PLAYING;
    }

    public boolean isPausing() {
        return mPlayState == STATE_PAUSE;
    }

    public boolean isPreparing() {
        return mPlayState == STATE_PREPARING;
    }

    public boolean isIdle() {
        return mPlayState == STATE_IDLE;
    }

    public List<MusicInfo> getAllMusicList() {
        return mAllMusicList;
    }

    public void setAllMusicList(List<MusicInfo> allMusicList) {
        this.mAllMusicList = allMusicList;
    }

    /**
     * 跳转到 某个时间播放
     *
     * @param progress 播放进度
     */
    public void seekTo(int progress) {
        // 只有播放过程中 才有效
        if (isPlaying() || isPausing() || isPreparing()) {
            mPlayer.seekTo(progress);
            mMediaSessionManager.updatePlaybackState();
            if (null != mListener) {
                mListener.onProgressPublish(progress);
            }
        }
    }

    public int getPlayingPosition() {
        return mPlayingPosition;
    }

    public MusicInfo getPlayingMusic() {
        return mPlayingMusic;
    }

    /**
     * @return 未在播放或暂停时返回 0，否则返回当前播放进度
     */
    public int getMusicPlayingCurrentTime() {
        // Returns 0 in IDLE and PREPARING, so callers never read the position from a player that
        // has not finished preparing.
        if (!isPlaying() && !isPausing()) {
            return 0;
        } else {
            return mPlayer.getCurrentPosition();
        }
    }

    /**
     * 退出定时
     */
    public void quit() {
        // Pauses, posts a state change with no payload, and stops the QuitTimer countdown.
        pause();
        EventBus.getDefault().post(new EventMusic(EventMusic.TYPE.PLAY_STATE_CHANGE));
        QuitTimer.getInstance().stop();
    }

    /**
     * 更新 正在播放的歌曲列表
     *
     * @param list
     */
    public void updatePlayMusicList(List<MusicInfo> list) {
        // A null or empty list is ignored, so the current list is never cleared here. A copy is
        // stored, saved and reshuffled, then the index and current track move to the first item,
        // without starting playback.
        if (list != null && !list.isEmpty()) {
            mPlayingMusicList = new ArrayList<>(list);
            MusicUtils.saveMusicPlayList(mPlayingMusicList);
            resetRandomMusicList();
            notifyMusicListChanged(mPlayingMusicList);
            // 列表更新后 更新 下标
            mPlayingPosition = 0;
            // 更新 播放歌曲
            mPlayingMusic = mPlayingMusicList.get(0);
        }
    }

    /**
     * 更新 正在播放的歌曲
     *
     * @param musicInfo
     */
    public void updatePlayMusic(MusicInfo musicInfo) {
        // Only the track and index change; nothing is played. MusicUtils.indexOf finds the track
        // in the normal list.
        if (musicInfo != null) {
            // 更新 播放歌曲
            mPlayingMusic = musicInfo;
            MusicUtils.saveCurrentMusicInfo(mPlayingMusic);
            // 更新 下标
            mPlayingPosition = MusicUtils.indexOf(mPlayingMusicList, mPlayingMusic);
        }
    }

    /**
     * Appends to the current list; mPlayingPosition stays the same, but the shuffled order is
     * rebuilt from the whole longer list.
     */
    public void insertPlayMusicList(List<MusicInfo> musicInfos) {
        if (musicInfos != null && !musicInfos.isEmpty()) {
            mPlayingMusicList.addAll(musicInfos);
            MusicUtils.saveMusicPlayList(mPlayingMusicList);
            resetRandomMusicList();
            notifyMusicListChanged(mPlayingMusicList);
        }
    }

    /**
     * 更新 全部的歌曲列表
     * 打乱 全部歌曲 列表
     *
     * @param list 列表
     */
    public void updateAllMusicList(List<MusicInfo> list) {
        // Collections.shuffle reorders the caller's own list before it is copied, so the caller
        // sees the shuffled order too.
        Collections.shuffle(list);
        mAllMusicList = new ArrayList<>(list);
        MusicUtils.saveMusicAllList(mAllMusicList);
    }

    /**
     * 获取 当前播放列表
     *
     * @return
     */
    public ArrayList<MusicInfo> getPlayMusicList() {
        // Returns the live list, not a copy; removeMusic changes this same object.
        return mPlayingMusicList;
    }

    /**
     * 当前播放列表是否 为空
     *
     * @return
     */
    public boolean playMusicListIsEmpty() {
        return mPlayingMusicList == null || mPlayingMusicList.isEmpty();
    }

    /**
     * 根据播放模式 获取 播放列表
     *
     * @return
     */
    public List<MusicInfo> getPlayMusicListInMode() {
        // In shuffle mode mPlayingPosition indexes the list returned here, so a UI showing this
        // list can highlight the current item by that index.
        if (PlayModeEnum.SHUFFLE.equals(getPlayModeEnum())) {
            return mRandomMusicList;
        }
        return mPlayingMusicList;
    }

    private void notifyMusicListChanged(ArrayList<MusicInfo> list) {
        // EventBus gets the change event with a null payload; only the listener receives the list
        // itself.
        EventBus.getDefault().post(new EventMusic(EventMusic.TYPE.MUSIC_LIST_CHANGE, null));
        if (mListener != null) {
            mListener.onMusicListUpdate(list);
        }
    }

    /**
     * Reposts itself every TIME_UPDATE ms for as long as it stays posted, but it only reports
     * progress while the state is PLAYING.
     */
    private Runnable mPublishRunnable = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                if (mListener != null) {
                    mListener.onProgressPublish(mPlayer.getCurrentPosition());
                }
            }
            mHandler.postDelayed(this, TIME_UPDATE);
        }
    };

    private MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // The duration is reported on every prepare. Playback starts only if the state is
            // still PREPARING, so a pause during buffering leaves the track in PAUSE until start
            // is called.
            callback(mp.getDuration());
            if (isPreparing()) {
                start();
            }
        }
    };

    private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // percent is MediaPlayer's buffering progress, from 0 to 100, forwarded as is.
            if (mListener != null) {
                mListener.onBufferingUpdate(percent);
            }
        }
    };


    // 检查播放状态的计数
    private int playingTime = 0;
    // 是否 播放
    private boolean isPlay = false;
    /**
     * Created in startRun on the calling thread; playMusic also uses it for the delayed
     * mobile-data dialog.
     */
    private Handler handler;

    public void startRun() {
        // Stopping first keeps only one check loop running, even if startRun is called again.
        stopRun();
        handler = new Handler();
        handler.post(checkPlayRunnable);
    }

    private void stopRun() {
        this.playingTime = 0;
        this.isPlay = false;
        if (handler != null) {
            handler.removeCallbacks(checkPlayRunnable);
            handler = null;
        }
    }

    /**
     * Runs every 3 s and sets isPlay when either this player or MediaManager is playing. On every
     * eleventh run (playingTime 10) it clears isPlay before the check, so isPlay means audio
     * played within roughly the last 30 s. Example: if audio stops after the run with playingTime
     * 3, isPlay stays true for 7 more runs, about 21 s.
     */
    private Runnable checkPlayRunnable = new Runnable() {
        @Override
        public void run() {
            if (playingTime >= TOTAL_TIME) {
                playingTime = 0;
                setPlay(false);
            }
            if (isPlayerPlaying() || MediaManager.isPlaying()) {
                setPlay(true);
            }

            playingTime++;
            handler.postDelayed(checkPlayRunnable, 3000);
        }
    };

    private boolean isPlayerPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }


    // 播放Audio 监听总步数
    private static final int TOTAL_TIME = 10;

    /**
     * 测试 Audio 是否在播放 变量
     */
    public boolean isPlay() {
        return isPlay;
    }

    /**
     * 测试 Audio 是否在播放 变量
     */
    public void setPlay(boolean play) {
        isPlay = play;
    }

    /**
     * 回调接口
     */
    public interface DurationCallback {
        void Callback(long duration);
    }

    /**
     * 重置随机列表
     */
    private void resetRandomMusicList() {
        // Copies the current play list before shuffling, so the play list keeps its own order.
        mRandomMusicList = new ArrayList(mPlayingMusicList);
        Collections.shuffle(mRandomMusicList);
    }


    // VOICE~~
    private VolumeChangeObserver mVolumeChangeObserver;
    private int curVolume;
    private int stepVolume;
    private int VOLUME_NUMBER = 5;
    private int[] perVolumes = new int[5];
    private boolean[] setSteps = new boolean[5];
    private float prePoint;
    private int preVolume = 0;
    private boolean isChangeOutside = true;

    /**
     * Clears the last seen value so the next volume callback is handled even if it repeats the
     * previous value.
     */
    public void resetPreVolume() {
        preVolume = 0;
    }

    public void initVolume() {
        if (mAudioManager == null) {
            return;
        }
        curVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Volumes at or above 5 step down in fifths; lower volumes step down by 1, never below 1.
        // Example: 12 gives step 2 and targets 10, 8, 6, 4, 2; 3 gives 2, 1, 1, 1, 1; 0 gives all
        // 1.
        stepVolume = curVolume / VOLUME_NUMBER;

        if (curVolume >= VOLUME_NUMBER) {
            for (int i = 0; i < VOLUME_NUMBER; i++) {
                perVolumes[i] = curVolume - (i + 1) * stepVolume <= 0 ? 1 : curVolume - (i + 1) * stepVolume;
            }
        } else {
            for (int i = 0; i < VOLUME_NUMBER; i++) {
                perVolumes[i] = curVolume - (i + 1) <= 0 ? 1 : curVolume - (i + 1);
            }
        }

        // Clearing the point and the flags lets the five-step sequence run again from the new
        // volume.
        prePoint = 0;
        setSteps = new boolean[]{false, false, false, false, false};
    }

    /**
     * Only a point higher than any seen before is used. It picks a target by fifths: 0.5 gives
     * index 2, and 0.9 gives index 4. A point of 1 or more sets no volume but still raises
     * prePoint, so every later lower or equal point is ignored.
     */
    public void checkSleepPoint(float fallAsleepPoint) {
        if (prePoint < fallAsleepPoint) {
            prePoint = fallAsleepPoint;
            LogUtil.e(TAG, "VOICE~~ fallAsleepPoint: " + fallAsleepPoint);
            if (fallAsleepPoint <= 0.2f) {
                setVolume(0);
            } else if (fallAsleepPoint <= 0.4f) {
                setVolume(1);
            } else if (fallAsleepPoint <= 0.6f) {
                setVolume(2);
            } else if (fallAsleepPoint <= 0.8f) {
                setVolume(3);
            } else if (fallAsleepPoint < 1) {
                setVolume(4);
            }
        }
    }

    /**
     * Each target is applied at most once until initVolume runs again, and indices can be skipped:
     * a jump from 0.1 straight to 0.7 applies index 3 without index 2.
     */
    private void setVolume(int index) {
        if (!setSteps[index]) {
            LogUtil.e(TAG, "VOICE~~ index: " + index);
            setSteps[index] = true;
            if (mAudioManager != null) {
                // Cleared before the change so the volume callback it triggers is treated as this
                // class's own and does not recompute the targets.
                isChangeOutside = false;
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, perVolumes[index], AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            }
        }
    }

    private void initVolumeChange() {
        // Registered in onCreate and unregistered in onDestroy; onVolumeChanged receives its
        // callbacks.
        mVolumeChangeObserver = new VolumeChangeObserver(this);
        mVolumeChangeObserver.setVolumeChangeListener(this);
        mVolumeChangeObserver.registerReceiver();
    }

    @Override
    public void onVolumeChanged(int value) {
        // A change the user makes recomputes the five targets from the new volume. A change made
        // by setVolume only sets the flag back to true, and a repeated value is ignored.
        if (preVolume != value) {
            preVolume = value;
            if (isChangeOutside) {
                initVolume();
            } else {
                isChangeOutside = !isChangeOutside;
            }
        }
    }

    /**
     * An out-of-range position is ignored, but the list is saved anyway. The current track and
     * mPlayingPosition are not adjusted.
     */
    public void removeMusic(int position) {
        ArrayList<MusicInfo> musicLists = getPlayMusicList();
        if (position >= 0 && position < musicLists.size()) {
            musicLists.remove(position);
        }
        MusicUtils.saveMusicPlayList(musicLists);
    }
}
