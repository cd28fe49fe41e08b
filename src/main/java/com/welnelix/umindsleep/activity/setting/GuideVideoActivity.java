/*
 * Plays three guide videos and reports each one that is watched to completion. Each player gets a
 * URL, a cover image and a completion listener that calls completeVideo with its own id.
 * completeVideo tells the server. When OkhttpHelper.isCorrect accepts the reply, an
 * EventCoin(true) is posted on the default EventBus.
 */
package com.welnelix.umindsleep.activity.setting;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.eventbusmsg.EventCoin;
import com.welnelix.umindsleep.http.OkhttpHelper;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.widget.VideoPlayerView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class GuideVideoActivity extends BaseActivity {

    @BindView(R.id.svVideo)
    ScrollView svVideo;
    @BindView(R.id.llOperation)
    LinearLayout llOperation;
    @BindView(R.id.vvOperation)
    VideoPlayerView vvOperation;
    @BindView(R.id.llWatch)
    LinearLayout llWatch;
    @BindView(R.id.vvWatch)
    VideoPlayerView vvWatch;
    @BindView(R.id.llBackground)
    LinearLayout llBackground;
    @BindView(R.id.vvBackground)
    VideoPlayerView vvBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_video);
        initView();
    }

    private void initView() {
        // The t parameter is the current time in milliseconds divided by 86,400, so it rises by
        // one every 86.4 seconds and the URL changes with it; the same value is computed
        // separately for each of the three videos.
        vvOperation.setUrl("http://webvideo.example/UMS_%E6%93%8D%E4%BD%9C%E8%A7%86%E9%A2%91.mp4?t=" + System.currentTimeMillis() / (24 * 3600));
        vvOperation.setCover(R.mipmap.cover_operation);
        vvOperation.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // vvOperation reports V001, vvBackground reports V002 and vvWatch reports V003.
                completeVideo("V001");
            }
        });

        vvWatch.setUrl("http://webvideo.example/UMS_%E5%B0%8A%E4%BA%AB%E7%89%88%E6%93%8D%E4%BD%9C.mp4?t=" + System.currentTimeMillis() / (24 * 3600));
        vvWatch.setCover(R.mipmap.cover_watch);
        vvWatch.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                completeVideo("V003");
            }
        });

        vvBackground.setUrl("http://webvideo.example/UMS_%E5%AE%89%E5%8D%93%E5%90%8E%E5%8F%B0%E8%AE%BE%E7%BD%AE%E8%A7%86%E9%A2%91.m4v?t=" + System.currentTimeMillis() / (24 * 3600));
        vvBackground.setCover(R.mipmap.cover_background);
        vvBackground.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                completeVideo("V002");
            }
        });

        // Posted so the scroll runs after the pending layout pass, leaving the page at its top
        // once the players are laid out.
        svVideo.post(new Runnable() {
            @Override
            public void run() {
                svVideo.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    private void completeVideo(String videoId) {
        // A failed request is ignored: no reward event is posted and the user is not told.
        OkhttpUtils.watchGuideVideo(videoId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strResults = response.body().string();
                // isCorrect is called with the activity on the OkHttp thread, and the event is
                // posted from that same thread.
                boolean isCorrect = OkhttpHelper.isCorrect(getActivity(), strResults);
                if (isCorrect) {
                    EventBus.getDefault().post(new EventCoin(true));
                }
            }
        });
    }
}
