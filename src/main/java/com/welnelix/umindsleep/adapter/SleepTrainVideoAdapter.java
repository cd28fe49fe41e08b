/*
 * Lists course or meditation videos. The comeFromCourse flag, captured at construction, gives
 * every row the same view type and so the same layout and palette. Each row shows its name, its
 * duration in whole minutes, a lock marker and a cover image. Charged items get dim colours and a
 * visible buyOrNotIv when isNeedPay is true. Taps on itemLayout are reported as child clicks
 * through the base adapter.
 */
package com.welnelix.umindsleep.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.entity.SleepTrainModel;
import com.welnelix.umindsleep.utils.GlideUtils;

import java.util.List;

/**
 * @desc: 冥想课堂 RecyclerView adapter
 */
public class SleepTrainVideoAdapter extends BaseQuickAdapter<SleepTrainModel, BaseViewHolder> {
    private Context mContext;
    /**
     * One type per mode: 200 uses the course layout and 201 the meditation layout.
     */
    private static final int NORMAL_TYPE = 200, MEDITATION_TYPE = 201;
    private boolean isNeedPay;

    public SleepTrainVideoAdapter(Context context, List<SleepTrainModel> data, boolean isPay, final boolean comeFromCourse) {
        super(data);
        mContext = context;
        isNeedPay = isPay;
        setMultiTypeDelegate(new MultiTypeDelegate<SleepTrainModel>() {
            @Override
            protected int getItemType(SleepTrainModel sleepTrain) {
                // Depends only on the captured flag, never on the item.
                return comeFromCourse ? NORMAL_TYPE : MEDITATION_TYPE;
            }
        });
        getMultiTypeDelegate().registerItemType(NORMAL_TYPE, R.layout.sleep_train_video_item);
        getMultiTypeDelegate().registerItemType(MEDITATION_TYPE, R.layout.meditation_video_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, SleepTrainModel sleepTrain) {
        switch (helper.getItemViewType()) {
            case NORMAL_TYPE:
                // Minutes come from integer division, so 150 s shows as "2分钟" and anything under
                // 60 s as "0分钟".
                helper.setText(R.id.titleTv, sleepTrain.getName()).setText(R.id.timeTv, (sleepTrain.getDuration() / 60) + "分钟")
                        .setTextColor(R.id.titleTv, sleepTrain.getIsCharge() == 1 && isNeedPay ? Color.parseColor("#b7bdc8") : Color
                                .parseColor("#535353"))
                        .setTextColor(R.id.timeTv, sleepTrain.getIsCharge() == 1 && isNeedPay ? Color.parseColor("#b7bdc8") : Color
                                .parseColor("#535353")).addOnClickListener(R.id.itemLayout);

                // The marker stays in the layout when hidden, since it is set invisible and not
                // gone.
                helper.getView(R.id.buyOrNotIv).setVisibility(sleepTrain.getIsCharge() == 1 && isNeedPay ? View.VISIBLE : View.INVISIBLE);
                // Only course rows pass the gray_icon placeholder to the image load.
                GlideUtils.load(mContext, sleepTrain.getCoverUrl(), (ImageView) helper.getView(R.id.itemIv), R.mipmap.gray_icon);
                break;
            case MEDITATION_TYPE:
                helper.setText(R.id.titleTv, sleepTrain.getName()).setText(R.id.timeTv, (sleepTrain.getDuration() / 60) + "分钟")
                        .setTextColor(R.id.titleTv, sleepTrain.getIsCharge() == 1 && isNeedPay ? Color.parseColor("#576a85") : Color
                                .parseColor("#b3d2fa"))
                        .setTextColor(R.id.timeTv, sleepTrain.getIsCharge() == 1 && isNeedPay ? Color.parseColor("#576a85") : Color
                                .parseColor("#b3d2fa")).addOnClickListener(R.id.itemLayout);

                helper.getView(R.id.buyOrNotIv).setVisibility(sleepTrain.getIsCharge() == 1 && isNeedPay ? View.VISIBLE : View.INVISIBLE);
                GlideUtils.load(mContext, sleepTrain.getCoverUrl(), (ImageView) helper.getView(R.id.itemIv));
                break;
            default:
                break;
        }
    }
}
