/*
 * Binds training items as cards with a cover, a title and a duration in minutes, using either the
 * course layout or the meditation layout. The layout depends only on isComeFromCourse, so every
 * card in one adapter shares a type. Items with getIsCharge() of 1 are shown locked, with muted
 * text and a visible buy icon, only when isNeedPay is set. Taps on a card are reported through the
 * base adapter's child-click callback for itemLayout.
 */
package com.welnelix.umindsleep.adapter.better;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.entity.SleepTrainModel;
import com.welnelix.umindsleep.utils.GlideUtils;

import java.util.List;

public class SleepTrainVideoAdapter extends MultipleItemRvAdapter<SleepTrainModel, BaseViewHolder> {
    private static final int NORMAL_TYPE = 200;
    private static final int MEDITATION_TYPE = NORMAL_TYPE + 1;
    private Context mContext;
    private boolean isNeedPay;
    private boolean isComeFromCourse;

    public SleepTrainVideoAdapter(Context context, @Nullable List<SleepTrainModel> data, boolean isNeedPay, boolean isComeFromCourse) {
        super(data);
        mContext = context;
        this.isNeedPay = isNeedPay;
        this.isComeFromCourse = isComeFromCourse;
    }

    @Override
    protected int getViewType(SleepTrainModel headEntity) {
        // The entity is not consulted; both types are registered, so either choice has a layout.
        return isComeFromCourse ? NORMAL_TYPE : MEDITATION_TYPE;
    }

    @Override
    public void registerItemProvider() {
        getMultiTypeDelegate().registerItemType(NORMAL_TYPE, R.layout.sleep_train_video_item);
        getMultiTypeDelegate().registerItemType(MEDITATION_TYPE, R.layout.meditation_video_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, SleepTrainModel entity) {
        switch (holder.getItemViewType()) {
            case NORMAL_TYPE:
                // Minutes use integer division, so a duration of 150 gives 2分钟 and anything under
                // 60 gives 0分钟.
                holder.setText(R.id.titleTv,entity.getName())
                        .setText(R.id.timeTv,entity.getDuration()/60+"分钟")
                        .setTextColor(R.id.titleTv,entity.getIsCharge()==1 && isNeedPay ? Color.parseColor("#b7bdc8") : Color.parseColor("#535353"))
                        .setTextColor(R.id.timeTv,entity.getIsCharge()==1 && isNeedPay ? Color.parseColor("#b7bdc8") : Color.parseColor("#535353"))
                        .addOnClickListener(R.id.itemLayout);
                // INVISIBLE hides the buy icon but keeps its space in the layout.
                holder.getView(R.id.buyOrNotIv).setVisibility(entity.getIsCharge()==1 && isNeedPay ? View.VISIBLE : View.INVISIBLE);
                // The course card passes R.mipmap.gray_icon as an extra argument to
                // GlideUtils.load; the meditation card does not.
                GlideUtils.load(mContext,entity.getCoverUrl(), (ImageView) holder.getView(R.id.itemIv), R.mipmap.gray_icon);
                break;
            case MEDITATION_TYPE:
                // Same binding as the course card, with the meditation look's locked and idle
                // colors.
                holder.setText(R.id.titleTv,entity.getName())
                        .setText(R.id.timeTv,entity.getDuration()/60+"分钟")
                        .setTextColor(R.id.titleTv,entity.getIsCharge()==1 && isNeedPay ? Color.parseColor("#576a85") : Color.parseColor("#b3d2fa"))
                        .setTextColor(R.id.timeTv,entity.getIsCharge()==1 && isNeedPay ? Color.parseColor("#576a85") : Color.parseColor("#b3d2fa"))
                        .addOnClickListener(R.id.itemLayout);
                holder.getView(R.id.buyOrNotIv).setVisibility(entity.getIsCharge()==1 && isNeedPay ? View.VISIBLE : View.INVISIBLE);
                GlideUtils.load(mContext,entity.getCoverUrl(), (ImageView) holder.getView(R.id.itemIv));
                break;
        }
    }
}
