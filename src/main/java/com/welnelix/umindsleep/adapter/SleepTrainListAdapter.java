/*
 * Shows found sleep-train entries as a cover image with a title, plus a play-status icon that only
 * the entry whose id equals curTrainId shows. setTrainIdAndState stores that id and the player
 * state, then rebinds every row. convert animates the icon while the state is PLAYING and shows
 * the static music_2 image in the other states; every other row stops its animation and hides the
 * icon.
 */
package com.welnelix.umindsleep.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.manager.SleepTrainAudioPlayerCenter;
import com.welnelix.umindsleep.model.FoundSleepTrain;
import com.welnelix.umindsleep.utils.GlideUtils;

import java.util.List;

public class SleepTrainListAdapter extends BaseQuickAdapter<FoundSleepTrain, BaseViewHolder> {
    private Context mContext;
    /**
     * The only item type: getItemType returns it for every entry, so every row uses
     * sleep_train_list_item.
     */
    private final static int SINGLE_NEWS = 200;
    /**
     * -1 until setTrainIdAndState is first called.
     */
    private int curTrainId = -1;
    private SleepTrainAudioPlayerCenter.STATE playerState = SleepTrainAudioPlayerCenter.STATE.IDLE;

    public SleepTrainListAdapter(Context context, List<FoundSleepTrain> data) {
        super(data);
        mContext = context;
        setMultiTypeDelegate(new MultiTypeDelegate<FoundSleepTrain>() {
            @Override
            protected int getItemType(FoundSleepTrain sleepTrain) {
                return SINGLE_NEWS;
            }
        });
        getMultiTypeDelegate().registerItemType(SINGLE_NEWS, R.layout.sleep_train_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, FoundSleepTrain sleepTrain) {
        switch (helper.getItemViewType()) {
            case SINGLE_NEWS:
                // Entries with courseType 1 get an empty title; taps on bgTv are reported as child
                // clicks through the base adapter.
                helper.setText(R.id.bgTv, sleepTrain.getCourseType() == 1 ? "" : sleepTrain.getName()).addOnClickListener(R.id
                        .bgTv);
                GlideUtils.load(mContext, sleepTrain.getCoverUrl(), (ImageView) helper.getView(R.id.bgIv));

                ImageView playStatusIv = helper.getView(R.id.play_status_iv);
                // Only the row whose id equals curTrainId reflects the player state.
                if (curTrainId == sleepTrain.getId()) {
                    switch (playerState) {
                        case IDLE:
                            stopAnim(playStatusIv);
                            playStatusIv.setImageResource(R.mipmap.music_2);
                            break;
                        case PLAYING:
                            startAnim(playStatusIv);
                            break;
                        case PAUSE:
                            stopAnim(playStatusIv);
                            playStatusIv.setImageResource(R.mipmap.music_2);
                            break;
                        case PREPARING:
                            stopAnim(playStatusIv);
                            playStatusIv.setImageResource(R.mipmap.music_2);
                            break;
                    }
                    // The icon of the current row stays visible in every state; only its image
                    // changes.
                    helper.setVisible(R.id.play_status_iv, true);
                } else {
                    stopAnim(playStatusIv);
                    playStatusIv.setImageResource(R.mipmap.music_2);
                    playStatusIv.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                break;
        }
    }

    public void setTrainIdAndState(int trainId, SleepTrainAudioPlayerCenter.STATE state) {
        curTrainId = trainId;
        playerState = state;
        // Rebinds all rows, because both the previously current row and the new one must change.
        notifyDataSetChanged();
    }

    /**
     * An AnimationDrawable that is already set is reused and left running, so rebinding does not
     * restart it; otherwise music_anim is loaded first.
     */
    private void startAnim(ImageView imageView) {
        AnimationDrawable animationDrawable = null;
        Drawable drawable = imageView.getDrawable();
        if (drawable == null || !(drawable instanceof AnimationDrawable)) {
            imageView.setImageResource(R.drawable.music_anim);
            drawable = imageView.getDrawable();
            animationDrawable = (AnimationDrawable) drawable;
        } else {
            animationDrawable = (AnimationDrawable) drawable;
        }

        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Only stops the animation; callers set the music_2 image afterwards.
     */
    private void stopAnim(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        if (drawable != null && drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
    }
}
