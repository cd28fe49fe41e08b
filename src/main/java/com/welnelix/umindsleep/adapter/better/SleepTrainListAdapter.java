/*
 * Binds a single-type list of sleep training cards, each with a cover image, a title and a play
 * status icon. The caller reports the current training id and player state through
 * setTrainIdAndState, which rebinds every row. convert then shows the status icon only on the card
 * whose id matches, animated while PLAYING and static otherwise, and stops and hides it on all
 * other cards. startAnim and stopAnim drive the AnimationDrawable held by that icon.
 */
package com.welnelix.umindsleep.adapter.better;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.manager.SleepTrainAudioPlayerCenter;
import com.welnelix.umindsleep.model.FoundSleepTrain;
import com.welnelix.umindsleep.utils.GlideUtils;

import java.util.List;

/**
 * 睡眠训练列表适配器，标记当前播放的训练
 */
public class SleepTrainListAdapter extends MultipleItemRvAdapter<FoundSleepTrain,BaseViewHolder> {

    private static final int SINGLE_NEWS = 200;
    private Context mContext;
    /**
     * Stays -1 until setTrainIdAndState is called, so no card shows the status icon unless an
     * entity has id -1.
     */
    private int curTrainId = -1;
    private SleepTrainAudioPlayerCenter.STATE playerState = SleepTrainAudioPlayerCenter.STATE.IDLE;

    public SleepTrainListAdapter(Context context,
            @Nullable List<FoundSleepTrain> data) {
        super(data);
        mContext = context;
    }

    @Override
    protected int getViewType(FoundSleepTrain headEntity) {
        // Every entity gets the same view type, so all rows share one layout.
        return SINGLE_NEWS;
    }

    @Override
    public void registerItemProvider() {
        getMultiTypeDelegate().registerItemType(SINGLE_NEWS, R.layout.sleep_train_list_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, FoundSleepTrain entity) {
        switch (holder.getItemViewType()) {
            case SINGLE_NEWS:
                // Cards with course type 1 show an empty title; the title view is registered for
                // the child-click callback.
                holder.setText(R.id.bgTv,entity.getCourseType()==1?"":entity.getName())
                        .addOnClickListener(R.id.bgTv);
                GlideUtils.load(mContext,entity.getCoverUrl(), (ImageView) holder.getView(R.id.bgIv));
                ImageView statusIv = holder.getView(R.id.play_status_iv);
                if (curTrainId == entity.getId()) {
                    // IDLE, PREPARING and PAUSE all show the static icon, which stays visible;
                    // only PLAYING animates it.
                    switch (playerState) {
                        case IDLE:
                        case PREPARING:
                        case PAUSE:
                            stopAnim(statusIv);
                            statusIv.setImageResource(R.mipmap.music_2);
                            break;
                        case PLAYING:
                            startAnim(statusIv);
                            break;
                        default:
                            break;
                    }
                    holder.setVisible(R.id.play_status_iv,true);
                } else {
                    // The old animation is stopped while it is still the view's image, because
                    // setImageResource replaces it next.
                    stopAnim(statusIv);
                    statusIv.setImageResource(R.mipmap.music_2);
                    statusIv.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    public void setTrainIdAndState(int id, SleepTrainAudioPlayerCenter.STATE state) {
        curTrainId = id;
        playerState = state;
        // Rebinds every row, since both the previously current card and the new one must change.
        notifyDataSetChanged();
    }

    /**
     * Reuses an AnimationDrawable already on the view, so a running animation is not restarted;
     * otherwise it loads music_anim in place of the static icon.
     */
    private void startAnim(ImageView imageView) {
        AnimationDrawable anim;
        Drawable drawable = imageView.getDrawable();
        if (drawable != null && drawable instanceof AnimationDrawable) {
            anim = (AnimationDrawable) drawable;
        } else {
            imageView.setImageResource(R.drawable.music_anim);
            anim = (AnimationDrawable) imageView.getDrawable();
        }
        if (anim != null && !anim.isRunning()) {
            anim.start();
        }
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves the current frame showing; convert sets the static image afterwards where needed.
     */
    private void stopAnim(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        if (drawable != null && drawable instanceof AnimationDrawable) {
            AnimationDrawable anim = (AnimationDrawable) drawable;
            if (anim.isRunning()) {
                anim.stop();
            }
        }
    }
}
