/*
 * Shows a dialog-style heart-rate alert that loops an alarm sound, plays a blinking icon animation
 * and loads advice text from the server in a WebView. setHeartRate must be called before the
 * dialog is created, because onCreate reads heartRate to choose the low or high message and the
 * quota sent with the page request. Playback is async: playAlert prepares the asset, and the
 * prepared listener starts sound and animation only after audio focus is granted. The icon toggles
 * pause and restart, while the "know" button or dismiss stops the animation, releases the player
 * and gives up audio focus.
 */
package com.welnelix.umindsleep.activity.record;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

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
 * 心率预警
 */
public class HeartAlertActivity extends BaseAlertDialog implements View.OnClickListener {

    @BindView(R.id.heartTv)
    TextView heartTv;
    @BindView(R.id.heartMindTv)
    TextView heartMindTv;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.startCloseAlertIv)
    ImageView startCloseAlertIv;

    private AnimationDrawable animationDrawable;
    private MediaPlayer mMediaPlayer = null;
    /**
     * Sent unchanged as quotaType in the alert-page request.
     */
    private int quotaType = 3;
    private int lowHeartQuota = 9;   // 心跳小于35是 9
    private int highHeartQuota = 10; // 心跳不小于35是 10
    private int quota = 9;        // 指标 ：心率低预警传 9  ，心率高预警传 10
    private AudioFocusManager mAudioFocusManager = null;
    /**
     * If setHeartRate is never called, 0 counts as a low rate and quota becomes 9.
     */
    private int heartRate = 0;

    protected HeartAlertActivity(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.heart_alert_layout);
        ButterKnife.bind(this);
        // getHeartRate must run before loadWeb, since it sets the quota placed in the page URL.
        getHeartRate();
        loadWeb();
        initPlayer();
        playAlert();
    }

    @Override
    protected void onStart() {
        super.onStart();
        setGravity(Gravity.CENTER);
    }

    public HeartAlertActivity setHeartRate(int heartRate) {
        this.heartRate = heartRate;
        return this;
    }

    /**
     * 获取当前心率值
     */
    private void getHeartRate() {
        heartTv.setText(String.valueOf(heartRate));
        // Example: 34 gives quota 9 and the low message; 35 gives quota 10 and the high message.
        if (heartRate < 35) {
            quota = lowHeartQuota;
            heartMindTv.setText(getContext().getString(R.string.low_heart));
        } else {
            quota = highHeartQuota;
            heartMindTv.setText(getContext().getString(R.string.high_heart));
        }
    }

    private void initPlayer() {
        mMediaPlayer = new MediaPlayer();
        // The focus manager is created once and reused until dismiss discards it.
        if (mAudioFocusManager == null) {
            mAudioFocusManager = new AudioFocusManager(getContext());
        }
    }

    private void playAlert() {
        AssetManager assetManager = getContext().getAssets();
        AssetFileDescriptor fd;
        try {
            fd = assetManager.openFd("alert.mp3"); // 加载音频资源
            // reset lets playAlert be called again on an existing player when the alert is
            // restarted from the icon.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength()); // 设置音频文件的数据源
            // The descriptor can be closed once setDataSource has taken the data source.
            fd.close();
            mMediaPlayer.setLooping(true);
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(mPreparedListener);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void closeAlert() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    private MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaplayer) {
            // 获取音频焦点
            if (mAudioFocusManager != null && mAudioFocusManager.requestAudioFocus() && mMediaPlayer != null) {
                mMediaPlayer.start(); // 开始播放
                startAnim();
            }
        }
    };

    private void startAnim() {
        // The animation drawable is set fresh each time, so it can be started again after stopAnim
        // swaps in the static icon.
        startCloseAlertIv.setImageResource(R.drawable.alert_anim);
        animationDrawable = (AnimationDrawable) startCloseAlertIv.getDrawable();
        animationDrawable.start();
    }

    private void stopAnim() {
        // Does nothing before the first startAnim, leaving the layout's own icon.
        if (animationDrawable != null) {
            animationDrawable.stop();
            startCloseAlertIv.setImageResource(R.mipmap.close_alert);
        }
    }

    /**
     * 加载web页面
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void loadWeb() {
        // Example: quotaType 3 with a low heart rate gives "?quotaType=3&quota=9".
        String strUrl = Constants.URL_GET_ALERT_MSG + "?quotaType=" + quotaType + "&quota=" + quota;
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        final WebSettings ws = webView.getSettings();
        // JavaScript is enabled for the loaded alert page.
        ws.setJavaScriptEnabled(true);
        strUrl = OkhttpUtils.parseUrl(strUrl);
        webView.loadUrl(strUrl);
    }

    /**
     * 释放资源
     */
    private void release() {
        // Nulling the player makes a second call, as happens through the "know" button and then
        // dismiss, do nothing.
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }


    @OnClick({R.id.knowTv, R.id.startCloseAlertIv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.knowTv:
                release();
                dismiss();
                break;
            case R.id.startCloseAlertIv:
                // While sound is playing, a tap pauses it and stops the animation; otherwise the
                // asset is reloaded and sound and animation start again once prepared.
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    closeAlert();
                    stopAnim();
                } else {
                    playAlert();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        stopAnim();
        release();
        // The manager is nulled after abandoning focus so a repeated dismiss skips this step.
        if (mAudioFocusManager != null) {
            mAudioFocusManager.abandonAudioFocus();
            mAudioFocusManager = null;
        }
    }
}
