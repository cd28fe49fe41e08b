/*
 * Embeds a VideoView with a cover image, a centre play button, a loading spinner and a control bar
 * with play/pause, seek bar, times and a zoom button. checkPlay asks for confirmation off Wi-Fi,
 * then playVideo starts loading and schedules one repeating Timer task; once the player is
 * prepared, initController shows the controls and wires their listeners. Every second the timer
 * posts to the main-thread handler to refresh the play icon, seek bar and current time, and the
 * same handler hides the control bar three seconds after the last interaction. The context must be
 * an Activity, since zooming moves the player into that activity's content frame.
 */
package com.welnelix.umindsleep.widget;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.dialog.ConfirmDialog;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.NetUtils;
import com.welnelix.umindsleep.utils.TimeUtils;
import com.welnelix.umindsleep.utils.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * <pre>
 * desc   : 视频
 * </pre>
 */

public class VideoPlayerView extends RelativeLayout {
    private String TAG = getClass().getSimpleName();
    private RelativeLayout rlRoot;
    private FrameLayout frameLayout;
    private ViewGroup viewGroup;
    private VideoView vvCenter;
    private LinearLayout llControl, llVideoBg;
    private ImageView ivCover, ivPlayCenter, ivPlay;
    public ImageView ivZoom;
    private SeekBar sbPlay;
    private TextView tvTimeTotal, tvTimeCurrent;
    private ProgressBar pbLoad;
    private Context context;

    /**
     * Public flag flipped by the zoom button; true while rlRoot sits in the activity's content
     * frame.
     */
    public boolean isZoom = false;
    private String url = "";

    private MediaPlayer.OnCompletionListener onCompletionListener;
    private Timer timer = new Timer();
    // 进度刷新任务只能调度一次
    private boolean timerScheduled = false;
    /**
     * Runs on the Timer's background thread, so it only checks the view and posts the UI refresh
     * to handler.
     */
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            if (vvCenter == null) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    boolean isPlaying = vvCenter.isPlaying();
                    ivPlay.setImageResource(isPlaying ? R.mipmap.stop : R.mipmap.play);
                    int time = vvCenter.getCurrentPosition();
                    // The seek bar max is the duration in milliseconds, so the current position
                    // maps straight onto it; this update has fromUser false and does not seek.
                    sbPlay.setProgress(time);
                    tvTimeCurrent.setText(TimeUtils.getMS(time));
                }
            });
        }
    };

    public VideoPlayerView(Context context) {
        super(context);
        init(context);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_video_player, this);
        rlRoot = findViewById(R.id.rlRoot);
        vvCenter = findViewById(R.id.vvCenter);
        ivCover = findViewById(R.id.ivCover);
        ivPlayCenter = findViewById(R.id.ivPlayCenter);
        llVideoBg = findViewById(R.id.llVideoBg);
        pbLoad = findViewById(R.id.pbLoad);

        llControl = findViewById(R.id.llControl);
        ivPlay = findViewById(R.id.ivPlay);
        sbPlay = findViewById(R.id.sbPlay);
        tvTimeTotal = findViewById(R.id.tvTimeTotal);
        tvTimeCurrent = findViewById(R.id.tvTimeCurrent);

        ivZoom = findViewById(R.id.ivZoom);
        ivPlayCenter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPlay();
            }
        });
        ivZoom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position and playing state are captured before rlRoot changes parent and
                // restored after it, so zooming keeps the viewer's place.
                int currentPosition = vvCenter.getCurrentPosition();
                boolean isPlaying = vvCenter.isPlaying();
                // Zooming in moves rlRoot from its inflated parent into the content frame to cover
                // the screen; zooming out moves it back.
                if (!isZoom) {
                    viewGroup.removeView(rlRoot);
                    frameLayout.addView(rlRoot);

                    ivZoom.setImageResource(R.mipmap.zoom_in);
                    fitParent(frameLayout, vvCenter);
                } else {
                    frameLayout.removeView(rlRoot);
                    viewGroup.addView(rlRoot);

                    ivZoom.setImageResource(R.mipmap.zoom_out);
                    fitParent(viewGroup, vvCenter);
                }
                vvCenter.seekTo(currentPosition);
                if (isPlaying) {
                    vvCenter.start();
                }
                isZoom = !isZoom;
            }
        });
        // android.R.id.content is the frame holding the activity's layout, used as the full-screen
        // target.
        frameLayout = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        // Recorded right after inflation because rlRoot returns to this parent on zoom out.
        viewGroup = (ViewGroup) rlRoot.getParent();
    }

    /**
     * 按父视图宽高比调整视频尺寸
     *
     * @param parent 父视图
     * @param view   视频
     */
    private void fitParent(ViewGroup parent, VideoView view) {
        // Chooses the side to fill by comparing width/height ratios: a 1080x1920 parent gives
        // 0.5625 and a 1080x608 video about 1.78, so the video is wider and width fills while
        // height wraps; a narrower video fills the height.
        float parentRatio = parent.getWidth() * 1f / parent.getHeight();
        float viewRatio = view.getWidth() * 1f / view.getHeight();
        LogUtil.i(TAG, "fitParent " + parentRatio + " " + viewRatio);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (viewRatio > parentRatio) {
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.WRAP_CONTENT;
        } else {
            params.width = LayoutParams.WRAP_CONTENT;
            params.height = LayoutParams.MATCH_PARENT;
        }
        view.setLayoutParams(params);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCover(int id) {
        ivCover.setImageResource(id);
    }

    /**
     * On Wi-Fi playback starts at once; otherwise a confirm dialog asks first, where the right
     * button plays and the left one does nothing here.
     */
    public void checkPlay() {
        if (NetUtils.isWifi(this.context)) {
            playVideo();
            return;
        }

        new ConfirmDialog.Builder(this.context)
                .setMsg(this.context.getString(R.string.play_network_mobile))
                .setOnClickListener(new ConfirmDialog.OnClickListener() {
                    @Override
                    public void clickRight() {
                        playVideo();
                    }

                    @Override
                    public void clickLeft() {
                    }
                })
                .show();
    }

    private void playVideo() {
        ivPlayCenter.setVisibility(GONE);
        pbLoad.setVisibility(VISIBLE);
        vvCenter.setVideoPath(url);
        vvCenter.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                initController();
            }
        });
        // Returning true marks the error handled, so MediaPlayer does not go on to call the
        // completion listener; the centre button reappears so the user can retry.
        vvCenter.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ToastUtil.showShort(context, R.string.check_network);
                ivPlayCenter.setVisibility(VISIBLE);
                pbLoad.setVisibility(GONE);
                return true;
            }
        });
        // Called right after setting the path; VideoView holds the start request until the player
        // is prepared.
        vvCenter.start();
        // A TimerTask can be scheduled only once, so this flag keeps repeated plays from
        // scheduling it again, which would throw IllegalStateException.
        if (!timerScheduled) {
            timer.schedule(timerTask, 0, 1000);
            timerScheduled = true;
        }
    }

    private void initController() {
        ivCover.setVisibility(GONE);
        llControl.setVisibility(VISIBLE);
        llVideoBg.setVisibility(VISIBLE);
        pbLoad.setVisibility(GONE);
        // Duration in milliseconds feeds both the total-time text and the seek bar maximum.
        int totalTime = vvCenter.getDuration();

        tvTimeTotal.setText(TimeUtils.getMS(totalTime));
        sbPlay.setMax(totalTime);

        // initController runs on every prepare, so these listeners replace earlier ones rather
        // than stacking.
        ivPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vvCenter.isPlaying()) {
                    vvCenter.pause();
                } else {
                    vvCenter.start();
                }
                hideControl();
            }
        });

        sbPlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; the timer's own setProgress calls arrive with fromUser
                // false.
                if (fromUser) {
                    vvCenter.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        vvCenter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the video toggles the bar and restarts the hide countdown.
                llControl.setVisibility(llControl.getVisibility() == VISIBLE ? GONE : VISIBLE);
                hideControl();
            }
        });


        vvCenter.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mp);
                }
            }
        });

        hideControl();
    }

    /**
     * Built on the thread that creates the view, normally the main thread, so the timer refresh
     * and the auto-hide both run their UI work there.
     */
    private Handler handler = new Handler();
    private Runnable runnableHide = new Runnable() {
        @Override
        public void run() {
            llControl.setVisibility(GONE);
        }
    };

    private void hideControl() {
        // Removing the pending hide first means only the last call counts: taps at 0 s and 2 s
        // hide the bar at 5 s, not 3 s.
        handler.removeCallbacks(runnableHide);
        handler.postDelayed(runnableHide, 3000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After a detach the timer is null and the old timerTask cannot be scheduled again, so a
        // new Timer runs a wrapper that calls its run every 1000 ms.
        if (timerScheduled && timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timerTask.run();
                }
            }, 0, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the refresh while detached; if playback never started there is nothing to cancel.
        if (timerScheduled && timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void pause() {
        if (vvCenter != null && vvCenter.canPause()) {
            vvCenter.pause();
        }
    }

    /**
     * 播放完成
     */
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }
}
