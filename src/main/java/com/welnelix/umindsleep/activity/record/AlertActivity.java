/*
 * An alarm dialog that shows a temperature to one decimal, loads a message page into a WebView,
 * and loops an alert sound taken from the app's assets. onCreate binds the views, sets the text
 * and loads the page, then creates the player and starts playback. Playback is asynchronous:
 * prepareAsync hands off to mPreparedListener, which starts the sound and the animation only if
 * audio focus is granted. The image button either pauses or reloads the sound. The "know" button
 * and dismiss both release the player and give up focus.
 */
package com.welnelix.umindsleep.activity.record;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.dialog.BaseAlertDialog;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.manager.AudioFocusManager;

import java.io.IOException;

/**
 * 闹钟
 */
public class AlertActivity extends BaseAlertDialog implements View.OnClickListener{

    @BindView(R.id.tempTv)
    TextView tempTv;
    @BindView(R.id.tempMindTv)
    TextView tempMindTv;
    @BindView(R.id.startCloseAlertIv)
    ImageView startCloseAlertIv;
    @BindView(R.id.webView)
    WebView webView;

    /**
     * This is set only by startAnim, so stopAnim does nothing until the animation has started at
     * least once.
     */
    private AnimationDrawable animationDrawable;
    /**
     * The player is null before initPlayer and after release, and every use checks for that.
     */
    private MediaPlayer mMediaPlayer = null;
    /**
     * These go into the alert message URL's query, e.g. "?quotaType=3&quota=7".
     */
    private int quotaType = 3;
    private int quota = 7;
    private AudioFocusManager mAudioFocusManager = null;
    /**
     * Call setTemp before onCreate runs, because the value is shown only there; if it is never set
     * the dialog shows "0.0".
     */
    private float temp = 0;

    protected AlertActivity(Context context) {
        super(context);
    }

    public float getTemp() {
        return temp;
    }

    /**
     * Returns this so that calls can be chained on the dialog.
     */
    public AlertActivity setTemp(float temp) {
        this.temp = temp;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_layout);
        ButterKnife.bind(this);
        // For example, 36.57f is shown as "36.6". The default locale may use a comma as the
        // decimal separator.
        tempTv.setText(String.format("%.1f", temp));
        loadWeb();
        // initPlayer has to come before playAlert, which dereferences mMediaPlayer without a null
        // check.
        initPlayer();
        playAlert();
    }

    private void initPlayer() {
        mMediaPlayer = new MediaPlayer();
        if (mAudioFocusManager == null) {
            mAudioFocusManager = new AudioFocusManager(getContext());
        }
    }

    private void playAlert() {
        AssetManager assetManager = getContext().getAssets();
        AssetFileDescriptor afd;
        try {
            afd = assetManager.openFd("alert.mp3");
            // reset returns the player to idle, so setDataSource works again when the toggle
            // replays the sound.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(
                    afd.getFileDescriptor(),
                    afd.getStartOffset(),
                    afd.getLength()
            );
            afd.close();
            // Looping keeps the sound going until closeAlert pauses it or release stops it.
            mMediaPlayer.setLooping(true);
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(mPreparedListener);
        } catch (IOException e) {
            // On an IOException nothing plays and the animation never starts.
            e.printStackTrace();
        }
    }

    private MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            //获取音频焦点，开启播放
            if (mAudioFocusManager.requestAudioFocus()) {
                // This check covers the case where release ran while preparation was still
                // pending.
                if (mMediaPlayer != null) {
                    mMediaPlayer.start();
                    startAnim();
                }
            }
        }
    };

    private void closeAlert() {
        // This only pauses; replaying goes through playAlert, which resets and reloads the asset.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    private void startAnim() {
        startCloseAlertIv.setImageResource(R.drawable.alert_anim);
        // The cast relies on alert_anim being an animation drawable.
        animationDrawable = (AnimationDrawable) startCloseAlertIv.getDrawable();
        animationDrawable.start();
    }

    private void stopAnim() {
        if (animationDrawable != null) {
            animationDrawable.stop();
            // Replaces the animation with the static close icon.
            startCloseAlertIv.setImageResource(R.mipmap.close_alert);
        }
    }

    public void loadWeb() {
        // With the defaults the query is "?quotaType=3&quota=7".
        String url = Constants.URL_GET_ALERT_MSG + "?quotaType=" + quotaType + "&quota=" + quota;
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        //启用支持javascript
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        String parseUrl = OkhttpUtils.parseUrl(url);
        webView.loadUrl(parseUrl);
    }

    private void release() {
        // The player is nulled after release, so later release, closeAlert or onPrepared calls do
        // nothing.
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    @OnClick({R.id.knowTv, R.id.startCloseAlertIv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.knowTv:
                // Releasing here and again in dismiss is harmless, because the second release sees
                // null.
                release();
                dismiss();
                break;
            case R.id.startCloseAlertIv: {
                // Toggle: while playing, pause and show the static icon. Otherwise reload the
                // asset; the animation starts with the sound, once focus is granted.
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    closeAlert();
                    stopAnim();
                } else {
                    playAlert();
                }
            }
            break;
        }
    }

    @Override
    public void dismiss() {
        // The focus manager is nulled after abandoning focus, so a repeated dismiss skips
        // abandonAudioFocus.
        super.dismiss();
        stopAnim();
        release();
        if (mAudioFocusManager != null) {
            mAudioFocusManager.abandonAudioFocus();
            mAudioFocusManager = null;
        }
    }
}
