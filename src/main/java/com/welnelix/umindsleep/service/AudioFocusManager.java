/*
 * Requests and gives up music audio focus for the playback service and reacts to focus changes. A
 * permanent loss stops or pauses playback. A transient loss does the same and marks it for resume,
 * and a duckable loss halves the volume. On regaining focus it resumes only a transiently paused
 * session, restores the ducked volume and clears both saved values.
 */
package com.welnelix.umindsleep.service;

import android.content.Context;
import android.media.AudioManager;

import com.welnelix.umindsleep.eventbusmsg.EventMusic;

import org.greenrobot.eventbus.EventBus;

/**
 * 管理音频焦点，分类处理
 */
public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {
    private PlayService mPlayService;
    private AudioManager mAudioManager;

    /**
     * Set only by a transient loss that actually stopped playback; cleared on every focus gain.
     */
    private boolean isPausedByFocusLossTransient;//是否被音频焦点临时暂停
    /**
     * Zero means no duck is pending; it is set only when the volume was above zero.
     */
    private int mVolumeWhenFocusLossTransientCanDuck;//降低音量前的音量

    public AudioFocusManager(PlayService playService) {
        mPlayService = playService;
        mAudioManager = (AudioManager) mPlayService.getSystemService(Context.AUDIO_SERVICE);
    }

    public AudioManager getAudioManager() {
        return mAudioManager;
    }

    /**
     * 获取音频焦点
     */
    public boolean requestAudioFocus() {
        //请求音频焦点
        int result = mAudioManager.requestAudioFocus(
                this,
                AudioManager.STREAM_MUSIC, //stream type,播放类型为音乐
                AudioManager.AUDIOFOCUS_GAIN);//申请音频焦点
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED; //是否申请成功
    }

    /**
     * 舍弃音频焦点
     */
    public void abandonAudioFocus() {
        mAudioManager.abandonAudioFocus(this);
    }

    /**
     * 焦点发生变化的时候会调用这个方法
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            //获得焦点
            case AudioManager.AUDIOFOCUS_GAIN:
                //如果之前被临时暂停
                if (!willPlay() && isPausedByFocusLossTransient) {
                    //恢复播放
                    mPlayService.revertPlayStatus();
                }

                //恢复音量
                int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int beforeDuckVolume = mVolumeWhenFocusLossTransientCanDuck;
                // Restores only if the volume is still exactly what the duck set: a volume of 7
                // was halved to 3 (integer division), so a current 3 restores 7, but a user change
                // to 5 leaves 5 in place.
                if (beforeDuckVolume > 0 && currentVolume == beforeDuckVolume / 2) {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, beforeDuckVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                }

                //复位
                isPausedByFocusLossTransient = false;
                // Clearing here keeps a later gain from restoring a stale volume or resuming
                // playback the user paused.
                mVolumeWhenFocusLossTransientCanDuck = 0;
                break;

            //短暂性丢失焦点
            //音量递减到一半
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // With volume 1 the halved value is 0, which still ducks; a volume of 0 is left
                // alone so nothing is saved.
                if (willPlay() && volume > 0) {
                    mVolumeWhenFocusLossTransientCanDuck = volume;
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume / 2, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                }
                break;

            //失去焦点
            case AudioManager.AUDIOFOCUS_LOSS:
                //如果播放器正在播放
                if (willPlay()) {
                    // A permanent loss does not set the resume flag, so a later gain will not
                    // restart playback.
                    forceStop();
                }
                break;

            //短暂性丢失焦点
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                //如果播放器正在播放
                if (willPlay()) {
                    //标记暂停
                    forceStop();
                    // Set after forceStop so the next AUDIOFOCUS_GAIN sees a stopped player with
                    // the flag set and calls revertPlayStatus to resume.
                    isPausedByFocusLossTransient = true;
                }
                break;

            default:
                break;
        }
    }

    /**
     * 正在或将要进行播放
     */
    private boolean willPlay() {
        // Treats preparing as playing, so focus loss during preparation also stops the player.
        return mPlayService.isPreparing() || mPlayService.isPlaying();
    }

    /**
     * Stops a player that is still preparing, pauses one that is playing, and posts a state-change
     * event in every case so listeners can refresh.
     */
    private void forceStop() {
        if (mPlayService.isPreparing()) {
            mPlayService.stop();
        } else if (mPlayService.isPlaying()) {
            mPlayService.pause();
        }

        EventBus.getDefault().post(new EventMusic(EventMusic.TYPE.PLAY_STATE_CHANGE));//通知播放状态变化
    }
}
