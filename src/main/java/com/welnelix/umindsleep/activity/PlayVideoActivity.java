/*
 * Reads the training model from the intent, attaches a MediaController and the prepared,
 * completion and error listeners to the VideoView, then streams the model's url behind a progress
 * indicator. position and wasPlaying carry the playback state from onPause to onResume, and
 * onDestroy stops playback. A missing model or an empty url ends the screen before any listener is
 * attached.
 */
package com.welnelix.umindsleep.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.BindView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.entity.SleepTrainModel;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.ToastUtil;

/**
 * Plays the video of the "sleepTrainModel" extra full screen, with the system media controls.
 * The screen closes when the video ends.
 */
public class PlayVideoActivity extends BaseActivity {
    @BindView(R.id.videoView)
    VideoView videoView;

    /**
     * Where playback stood when the screen paused, so that it resumes there.
     */
    private int position = 0;

    /**
     * Whether the video was playing when the screen paused.
     */
    private boolean wasPlaying = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the display from sleeping while a video plays, since the user may not touch the
        // screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_play_video);
        initVideo();
    }

    private void initVideo() {
        SleepTrainModel sleepTrainModel = (SleepTrainModel) getIntent().getSerializableExtra("sleepTrainModel");
        // Without a model or url there is nothing to play.
        if (sleepTrainModel == null || sleepTrainModel.getUrl() == null || sleepTrainModel.getUrl().isEmpty()) {
            ToastUtil.showShort(getActivity(), getString(R.string.no_data));
            finish();
            // finish only schedules the close, so this return keeps the rest of the setup from
            // running on a model with no url.
            return;
        }
        LogUtil.i(TAG, "play " + sleepTrainModel.getName() + " " + sleepTrainModel.getUrl());
        MediaController mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        mediaController.setAnchorView(videoView);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Hides the indicator that was shown before setVideoURI once the stream is ready.
                showProgress(false);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showProgress(false);
                ToastUtil.showShort(getActivity(), getString(R.string.check_network));
                // Returning true marks the error as handled. VideoView then shows no error dialog
                // of its own and does not call the completion listener, so the screen stays open
                // after the toast.
                return true;
            }
        });
        showProgress(true);
        videoView.setVideoURI(Uri.parse(sleepTrainModel.getUrl()));
        // Calling start before preparation is allowed: VideoView records the request and starts
        // playing once it is prepared.
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both values are read before pausing. For example, leaving the screen at 42,000 ms while
        // playing makes onResume seek back to 42,000 and start again.
        wasPlaying = videoView.isPlaying();
        position = videoView.getCurrentPosition();
        if (wasPlaying) {
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Position 0 covers the first onResume after onCreate and a pause before anything played;
        // in those cases there is no seek and no restart.
        if (position > 0) {
            videoView.seekTo(position);
            if (wasPlaying) {
                videoView.start();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player so the stream does not keep loading after the screen is gone.
        videoView.stopPlayback();
    }
}
