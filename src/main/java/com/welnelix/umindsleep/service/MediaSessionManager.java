/*
 * Connects the playback service to the system media session. Transport controls from outside the
 * app (play, pause, skip, stop, seek) go through the callback to the service, and skips also post
 * an event so the app's screens can follow. The service pushes its state back through
 * updatePlaybackState and updateMetaData. The session is made and activated in the constructor,
 * and release must be the last call.
 */
package com.welnelix.umindsleep.service;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.welnelix.umindsleep.entity.music.MusicInfo;
import com.welnelix.umindsleep.eventbusmsg.OutsizeChangeMusic;

import org.greenrobot.eventbus.EventBus;

public class MediaSessionManager {
    /**
     * The transport actions the session advertises; controllers may hide or disable any action
     * left out of this mask.
     */
    private static final long MEDIA_SESSION_ACTIONS = PlaybackStateCompat.ACTION_PLAY
            | PlaybackStateCompat.ACTION_PAUSE
            | PlaybackStateCompat.ACTION_PLAY_PAUSE
            | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
            | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
            | PlaybackStateCompat.ACTION_STOP
            | PlaybackStateCompat.ACTION_SEEK_TO;

    private static final String TAG = "MediaSessionManager";
    private PlayService mPlayService;
    private MediaSessionCompat mMediaSession;

    private MediaSessionCompat.Callback callback = new MediaSessionCompat.Callback() {
        @Override
        public void onPlay() {
            // Play and pause both call the same toggle method, so the result depends on the
            // service's current state.
            mPlayService.revertPlayStatus();
        }

        @Override
        public void onPause() {
            mPlayService.revertPlayStatus();
        }

        @Override
        public void onSkipToNext() {
            mPlayService.next();
            //通知外部切换了歌曲
            EventBus.getDefault().post(new OutsizeChangeMusic(false));
        }

        @Override
        public void onSkipToPrevious() {
            mPlayService.prev();
            EventBus.getDefault().post(new OutsizeChangeMusic(true));
        }

        @Override
        public void onStop() {
            mPlayService.stop();
        }

        @Override
        public void onSeekTo(long pos) {
            // The session's position in milliseconds is narrowed to int before being passed to the
            // service.
            mPlayService.seekTo((int) pos);
        }
    };

    public MediaSessionManager(PlayService playService) {
        mPlayService = playService;
        setupMediaSession();
    }

    /**
     * 初始化媒体会话
     */
    private void setupMediaSession() {
        mMediaSession = new MediaSessionCompat(mPlayService, TAG);
        // These flags let the session receive media buttons and transport controls.
        mMediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mMediaSession.setCallback(callback);
        // The session must be active for system controllers to send commands to it.
        mMediaSession.setActive(true);
    }

    /**
     * 更新播放状态
     */
    public void updatePlaybackState() {
        // Preparing is reported as playing, matching the audio focus logic, so controls show a
        // pause button during loading.
        int state = mPlayService.isPlaying() || mPlayService.isPreparing()
                ? PlaybackStateCompat.STATE_PLAYING
                : PlaybackStateCompat.STATE_PAUSED;

        PlaybackStateCompat playbackState = new PlaybackStateCompat.Builder()
                .setActions(MEDIA_SESSION_ACTIONS)
                .setState(state, mPlayService.getMusicPlayingCurrentTime(), 1).build();
        mMediaSession.setPlaybackState(playbackState);
    }

    /**
     * 更新歌曲信息
     */
    public void updateMetaData(MusicInfo music) {
        if (music == null) {
            // A null track clears the shown metadata instead of keeping the old title.
            mMediaSession.setMetadata(null);
            return;
        }

        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, music.getSongName())
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, music.getSinger())
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, music.getPlayTime());

        mMediaSession.setMetadata(builder.build());
    }

    /**
     * 释放会话
     */
    public void release() {
        // The callback is removed first so no command reaches the service while the session shuts
        // down; the manager must not be used after release.
        mMediaSession.setCallback(null);
        mMediaSession.setActive(false);
        mMediaSession.release();
    }
}
