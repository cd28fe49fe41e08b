/*
 * Singleton that plays sleep-training audio from a playlist through one lazily created MediaPlayer
 * and reports state, position and buffering to registered listeners. handlePlay either toggles the
 * current track or hands a new one to replayModel, which resets the player and starts asynchronous
 * preparation. The prepared callback asks for audio focus and starts playback only if the state is
 * still PREPARING or PLAYING. While playing, a runnable polls every 300 ms and, near the end or on
 * completion, advances to the next free track in the list. prepare(Context) must run before a
 * track finishes preparing, because the prepared callback requests focus from the AudioManager it
 * stores.
 */
package com.welnelix.umindsleep.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.welnelix.umindsleep.entity.SleepTrainModel;
import com.welnelix.umindsleep.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 睡眠训练音频播放器
 */
public class SleepTrainAudioPlayerCenter {

    /**
     * 播放器的状态
     */
    public enum STATE {
        IDLE,
        PAUSE,
        PLAYING,
        /**
         * Held while prepareAsync is in flight; a pause during this phase turns it into PAUSE,
         * which stops the prepared callback from starting playback.
         */
        PREPARING
    }

    /**
     * Used both as the progress polling interval and as the tolerance for treating the current
     * position as the end of the track.
     */
    private static final long NOTIFY_PERIOD_MS = 300;
    private static final String TAG_PREFIX = "[SleepTrainAudioPlayerCenter]";

    /**
     * 播放器状态
     */
    private STATE playerState;
    /**
     * True from prepareAsync until the prepared or error callback; kept apart from playerState
     * because the user can pause mid-preparation, making the state PAUSE while this is still true.
     */
    private boolean mediaPreparing = false;

    /**
     * Created by getCenter and cleared by destroyAll, so the next getCenter call builds a fresh
     * instance.
     */
    private static SleepTrainAudioPlayerCenter center;
    private MediaPlayer mediaPlayer;
    /**
     * Both run on the main looper; mProgressHandler carries only the polling runnable, so it can
     * be cleared without dropping queued state and buffering notifications on mHandler.
     */
    private Handler mHandler, mProgressHandler;

    private AudioManager audioManager;
    /**
     * Only a permanent focus loss releases the player; transient losses are ignored.
     */
    private OnAudioFocusChangeListener onAudioFocusChangeListener = new OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                releasePlayer();
            }
        }
    };

    /**
     * Last percentage from the buffering callback; reset to 0 whenever a new track starts
     * preparing.
     */
    private int mediaBufferingPercent;

    /**
     * 当前播放的音频
     */
    private SleepTrainModel curSleepTrainModel = null;

    /**
     * 音频播放监听器列表
     */
    private List<OnPlayerListener> listenerList;

    /**
     * 当前播放的音频列表的所有音频文件
     */
    private List<SleepTrainModel> trainModelList;

    /**
     * -1 means no catalog; set by setTrainModelList and reset by releasePlayer.
     */
    private int curCatalogId = -1;

    private SleepTrainAudioPlayerCenter() {
        playerState = STATE.IDLE;
        listenerList = new ArrayList<>();
        trainModelList = new ArrayList<>();
        mHandler = new Handler(Looper.getMainLooper());
        mProgressHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The null check is repeated inside the class lock so two callers that both pass the first
     * check do not each construct an instance.
     */
    public static SleepTrainAudioPlayerCenter getCenter() {
        if (center == null) {
            synchronized (SleepTrainAudioPlayerCenter.class) {
                if (center == null) {
                    center = new SleepTrainAudioPlayerCenter();
                }
            }
        }
        return center;
    }

    /**
     * Only the first AudioManager obtained is kept; later calls do nothing.
     */
    public void prepare(Context context) {
        if (audioManager == null)
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Returning true from the error listener marks the error as handled, so MediaPlayer does not
     * go on to call the completion listener and advance the playlist.
     */
    private void createNewMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                LogUtil.d(TAG_PREFIX + " completion: 当前播放完毕");
                playNextAvailableAudio();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtil.e(TAG_PREFIX + " onERR i = " + what + " i1 = " + extra);
                mediaPreparing = false;
                mProgressHandler.removeCallbacksAndMessages(null);
                setPlayerStateAndNotify(STATE.IDLE);
                return true;
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                LogUtil.d("buffering percent: " + percent);
                mediaBufferingPercent = percent;
                publishBuffering();
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Posted so the focus request and state decision run on the main looper alongside
                // the other state changes.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mediaPreparing = false;
                        LogUtil.d(TAG_PREFIX + " 音频缓冲完毕 playerCenter state: " + playerState);
                        int audioManagerResult = audioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
                                AudioManager.AUDIOFOCUS_GAIN);
                        if (audioManagerResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                            // PAUSE means the user paused while buffering, so the prepared player
                            // stays stopped until handlePlay resumes it; IDLE means the track was
                            // released or replaced, so nothing starts.
                            switch (playerState) {
                                case PREPARING:
                                    break;
                                case PLAYING:
                                    LogUtil.d("onPrepared: 已经是播放状态");
                                    break;
                                case PAUSE:
                                    LogUtil.d("已是暂停状态");
                                    return;
                                case IDLE:
                                default:
                                    return;
                            }
                            if (!mediaPlayer.isPlaying()) {
                                mediaPlayer.start();
                            }
                            setPlayerStateAndNotify(STATE.PLAYING);
                            restartNotifyMachine();
                        } else {
                            LogUtil.d("失去了音频焦点 - 转为暂停状态");
                            setPlayerStateAndNotify(STATE.PAUSE);
                        }
                    }
                });
            }
        });
    }

    /**
     * 播放指定音频
     *
     * @param model
     */
    public void handlePlay(SleepTrainModel model) {
        if (model == null) {
            LogUtil.e("要播放的音频model为空 拒绝执行");
            return;
        }
        if (mediaPlayer == null) {
            LogUtil.d("新建mediaPlayer");
            createNewMediaPlayer();
        }
        LogUtil.d(TAG_PREFIX + " curState -> " + playerState);
        // Compared against the stored clone from replayModel; a match toggles: PLAYING goes to
        // PAUSE, PAUSE goes to PLAYING (or back to PREPARING if still buffering), PREPARING goes
        // to PAUSE.
        if (model.equals(curSleepTrainModel)) {
            LogUtil.d("播放或暂停 " + curSleepTrainModel.getName());
            switch (playerState) {
                case PLAYING:
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                    setPlayerStateAndNotify(STATE.PAUSE);
                    return;
                case PAUSE:
                    // Calling start on a player that has not finished preparing is invalid, so the
                    // state returns to PREPARING and the prepared callback starts playback
                    // instead.
                    if (mediaPreparing) {
                        setPlayerStateAndNotify(STATE.PREPARING);
                    } else {
                        mediaPlayer.start();
                        restartNotifyMachine();
                        setPlayerStateAndNotify(STATE.PLAYING);
                    }
                    return;
                case PREPARING:
                    setPlayerStateAndNotify(STATE.PAUSE);
                    return;
                // IDLE has no return, so control falls through to replayModel and the same track
                // is loaded again.
                case IDLE:
                    LogUtil.e(TAG_PREFIX + " 状态异常！", true);
            }
        }
        //不是同一首歌，重新播放
        replayModel(model);
    }

    /**
     * 缓冲并播放新的model
     *
     * @param model
     */
    private void replayModel(SleepTrainModel model) {
        if (model == null) {
            LogUtil.e("replay: 要播放的音频model为空 拒绝执行");
            return;
        }
        if (mediaPlayer == null) {
            LogUtil.d("replay: 新建mediaPlayer");
            createNewMediaPlayer();
        }
        // The stored clone is what handlePlay later matches with equals and playNextAvailableAudio
        // looks up with indexOf.
        this.curSleepTrainModel = model.clone();
        LogUtil.d(TAG_PREFIX + " 缓冲并播放 " + curSleepTrainModel);
        //缓冲请求前先重置计时器
        mProgressHandler.removeCallbacksAndMessages(null);
        try {
            // reset returns the player to its idle state so setDataSource is allowed; a failure
            // here is only logged and the load still proceeds.
            mediaPlayer.reset();
        } catch (Exception e) {
            Log.e("ESApp", "reset player: ", e);
        }
        try {
            // Listeners receive IDLE, then PREPARING once the data source is accepted.
            setPlayerStateAndNotify(STATE.IDLE);
            mediaPlayer.setDataSource(curSleepTrainModel.getUrl());
            setPlayerStateAndNotify(STATE.PREPARING);
            mediaBufferingPercent = 0;
            mediaPreparing = true;
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A failed data source or preparation releases the whole player, so the next play
            // request builds a new MediaPlayer.
            setPlayerStateAndNotify(STATE.IDLE);
            e.printStackTrace();
            LogUtil.e("ESApp", "播放音频出错", e);
            releasePlayer();
        }
    }

    /**
     * 释放播放器
     */
    public void releasePlayer() {
        // Can run repeatedly, including from the focus listener; besides freeing the player it
        // clears the catalog and current track, resets showWifiMind to true and reports IDLE.
        curCatalogId = -1;
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer = null;
        }
        if (audioManager != null) {
            audioManager.abandonAudioFocus(onAudioFocusChangeListener);
        }
        curSleepTrainModel = null;
        showWifiMind = true;
        setPlayerStateAndNotify(STATE.IDLE);
    }

    /**
     * 完全释放掉
     */
    public void destroyAll() {
        // After this, listeners and playlist are null, so addListener and publishing do nothing,
        // and getCenter creates a new instance.
        releasePlayer();
        if (listenerList != null) {
            listenerList.clear();
            listenerList = null;
        }
        if (trainModelList != null) {
            trainModelList.clear();
            trainModelList = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mProgressHandler != null) {
            mProgressHandler.removeCallbacksAndMessages(null);
        }
        center = null;
    }

    //****************** 对外提供的接口集合 *************************//

    /**
     * 更改状态并通知外部监听器
     *
     * @param targetState
     */
    private void setPlayerStateAndNotify(STATE targetState) {
        // The field changes at once, but listeners get the value later through a main-looper post;
        // each post captures its own value, so rapid transitions arrive in order.
        LogUtil.d(TAG_PREFIX + " change state to -> " + targetState.toString());
        this.playerState = targetState;
        publishState(playerState);
    }

    /**
     * 手动主动发送最新一次的音频播放通知
     */
    public void publishNow() {
        // State and buffering are posted, while progress is delivered directly on the calling
        // thread, so progress reaches listeners first.
        publishState(playerState);
        publishProgress();
        publishBuffering();
    }

    /**
     * 更改当前播放进度至总进度的对应百分比
     *
     * @param progress
     * @param max
     */
    public void changePlayProgress(int progress, int max) {
        if (mediaPlayer != null) {
            // Scales the fraction onto the player duration; for example progress 30 of max 100 on
            // a 600000 ms track seeks to 180000 ms.
            int tarMillis = (int) (progress * 1.0 / max * mediaPlayer.getDuration());
            mediaPlayer.seekTo(tarMillis);
            //在拖动时 不重启计时器
        } else {
            LogUtil.e("mediaPlayer is null");
        }
    }

    /**
     * 可能会在播放启动后才调用当前方法
     * 得到当前正在播放的model获取时长
     *
     * @return 音频时长 ms
     */
    public int getCurModelTotalDurationMs() {
        // Model duration is in seconds; the player's value is trusted only within one second of
        // it, taking the larger. For example 300 s gives 300000, and a player reporting 300450
        // returns 300450, while a player reporting 0 before preparation returns 300000.
        int modelDurationMs = getCurSleepTrainModel().getDuration() * 1000;
        if (mediaPlayer != null) {
            try {
                int mediaDurationMs = mediaPlayer.getDuration();
                if (Math.abs(modelDurationMs - mediaDurationMs) <= 1000) {
                    return Math.max(modelDurationMs, mediaDurationMs);
                } else {
                    LogUtil.e(getCurSleepTrainModel() + "\t音频长度错误; " + "mediaDurationMs: " +
                            mediaDurationMs + ", modelDurationMs: " + modelDurationMs);
                    return modelDurationMs;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return modelDurationMs;
    }

    /**
     * 获取当前播放器播放到的位置
     *
     * @return 当前播放位置 ms
     */
    public int getMediaPlayerCurPos() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    /**
     * 重置计时器 必须在start或start当前播放后调用
     */
    private void restartNotifyMachine() {
        // Removing pending posts first keeps a single polling loop even when playback is started
        // several times.
        mProgressHandler.removeCallbacksAndMessages(null);
        mProgressHandler.post(notifyPlayingRunnable);
    }

    /**
     * Publishes the position each tick and, once within 300 ms of the total duration, advances the
     * playlist itself without reposting; replayModel then clears this handler anyway.
     */
    private Runnable notifyPlayingRunnable = new Runnable() {
        @Override
        public void run() {
            publishProgress();
            if (mediaPlayer != null && Math.abs(mediaPlayer.getCurrentPosition() - getCurModelTotalDurationMs()) <= NOTIFY_PERIOD_MS) {
                playNextAvailableAudio();
                return;
            }
            mProgressHandler.postDelayed(this, NOTIFY_PERIOD_MS);
        }
    };

    /**
     * Unlike state and buffering, progress is sent synchronously on the caller's thread; a null
     * player or a failing position query reports 0.
     */
    private void publishProgress() {
        int curPosition;
        try {
            curPosition = mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
        } catch (Exception e) {
            Log.e("ESApp", "publishProgress: ", e);
            curPosition = 0;
        }
        if (listenerList != null) {
            for (OnPlayerListener listener : listenerList) {
                if (listener != null)
                    listener.onPlayProgress(curPosition);
            }
        }
    }

    private void publishState(STATE sendingState) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listenerList != null) {
                    for (OnPlayerListener listener : listenerList) {
                        if (listener != null)
                            listener.onStateChanged(sendingState);
                    }
                }
            }
        });
    }

    /**
     * The percentage is read when the posted runnable runs, not when it is posted, so listeners
     * get the latest value.
     */
    private void publishBuffering() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listenerList != null) {
                    for (OnPlayerListener listener : listenerList) {
                        if (listener != null)
                            listener.onBuffering(mediaBufferingPercent);
                    }
                }
            }
        });
    }

    /**
     * 播放下一个可用的音频
     */
    private void playNextAvailableAudio() {
        // Looks for the next track with getIsCharge() == 0, wrapping around. With five items and
        // the current at index 2, it checks 3 and 4, then 0, 1 and 2, so a sole free current track
        // repeats. If the current is not in the list, indexOf gives -1, the first loop scans the
        // whole list and the second scans nothing.
        if (mediaPlayer == null) {
            createNewMediaPlayer();
        }
        // With no playlist the player is reset and reported IDLE, but the current model is kept.
        if (trainModelList == null || trainModelList.isEmpty()) {
            try {
                mediaPlayer.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
            setPlayerStateAndNotify(STATE.IDLE);
            return;
        }
        //播放下一个可用的音频
        int pos = trainModelList.indexOf(curSleepTrainModel);
        LogUtil.d(curSleepTrainModel.getName() + " at cur pos: " + pos);
        int listSize = trainModelList.size();
        for (int i = pos + 1; i < listSize; i++) {
            if (trainModelList.get(i).getIsCharge() == 0) {
                replayModel(trainModelList.get(i));
                return;
            }
        }
        for (int i = 0; i <= pos; i++) {
            if (trainModelList.get(i).getIsCharge() == 0) {
                replayModel(trainModelList.get(i));
                return;
            }
        }
        mediaPlayer.reset();
        setPlayerStateAndNotify(STATE.IDLE);
        LogUtil.e("列表中没找到下一个能播放的音频");
    }

    public int getMediaBufferingPercent() {
        return mediaBufferingPercent;
    }

    public SleepTrainModel getCurSleepTrainModel() {
        return curSleepTrainModel;
    }

    public STATE getPlayerState() {
        return playerState;
    }

    /**
     * Copies the list so later changes to the caller's list do not affect playback; the track now
     * playing is left unchanged.
     */
    public void setTrainModelList(int catalogId, List<SleepTrainModel> modelList) {
        LogUtil.d(TAG_PREFIX + " 更新播放列表 list.size = " + modelList.size());
        this.curCatalogId = catalogId;
        this.trainModelList = new ArrayList<>(modelList);
    }

    public int getCurCatalogId() {
        return curCatalogId;
    }

    /**
     * Shared flag reset to true by releasePlayer.
     */
    public static boolean showWifiMind = true;

    /**
     * 添加监听器
     *
     * @param onPlayerListener
     */
    public void addListener(OnPlayerListener onPlayerListener) {
        // Duplicates are ignored via contains; after destroyAll the list is null and the listener
        // is dropped.
        if (listenerList != null && !listenerList.contains(onPlayerListener)) {
            listenerList.add(onPlayerListener);
        }
    }

    /**
     * 移除监听器
     *
     * @param onPlayerListener
     */
    public void removeListener(OnPlayerListener onPlayerListener) {
        if (listenerList != null) {
            listenerList.remove(onPlayerListener);
        }
    }

    //*********** 监听接口 ****************//
    public interface OnPlayerListener {
        /**
         * onStateChanged and onBuffering arrive on the main looper; onPlayProgress arrives on
         * whichever thread calls publishProgress, with the position in milliseconds.
         */
        void onStateChanged(STATE showPlayerState);

        void onPlayProgress(int millis);

        void onBuffering(int percent);
    }
}
