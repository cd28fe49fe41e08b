/*
 * Binds ActivityModel items into a BaseQuickAdapter list with one layout, item_center_pic_news.
 * The multi-type delegate maps every item to the single CENTER_SINGLE_PIC_NEWS type, so convert
 * always takes that one branch. That branch formats the start and end times into a month-day
 * range, fills in the participant count from a format string, toggles the hot badge and loads the
 * cover through GlideUtils. Taps on the title go to the adapter's child-click listener.
 */
package com.welnelix.umindsleep.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.model.ActivityModel;
import com.welnelix.umindsleep.utils.GlideUtils;
import com.welnelix.umindsleep.utils.TimeUtils;

import java.util.List;
import java.util.Locale;

public class ActivityAdapter extends BaseQuickAdapter<ActivityModel, BaseViewHolder> {
    /**
     * View type id shared by the delegate and the switch in convert, so the two must stay equal.
     */
    private static final int CENTER_SINGLE_PIC_NEWS = 200;

    private Context mContext;

    public ActivityAdapter(Context context, List<ActivityModel> data) {
        super(data);
        this.mContext = context;
        // Every item reports the same type, so every row inflates the one layout registered below.
        setMultiTypeDelegate(new MultiTypeDelegate<ActivityModel>() {
            @Override
            protected int getItemType(ActivityModel activityModel) {
                return CENTER_SINGLE_PIC_NEWS;
            }
        });
        this.getMultiTypeDelegate()
                .registerItemType(CENTER_SINGLE_PIC_NEWS, R.layout.item_center_pic_news);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, ActivityModel news) {
        String startTime = news.getStartTime();
        String endTime = news.getEndTime();
        String dateStr = "";
        // A null or empty time stays empty instead of being parsed, and the end time is handled
        // the same way.
        if (startTime == null || startTime.isEmpty()) {
            startTime = "";
        } else {
            startTime = TimeUtils.formatMD(TimeUtils.parseTimeDefault(news.getStartTime()));
        }

        if (endTime == null || endTime.isEmpty()) {
            endTime = "";
        } else {
            endTime = TimeUtils.formatMD(TimeUtils.parseTimeDefault(news.getEndTime()));
        }

        // The label is built when either side is present, so a missing end still gives the start
        // followed by a trailing "~". When both are missing, dateStr stays empty and the time view
        // is blank.
        if (!startTime.isEmpty() || !endTime.isEmpty()) {
            dateStr = startTime + "~" + endTime;
            dateStr = mContext.getString(R.string.action_time)+": "+dateStr;
        }

        // The action_person string is used as a format pattern, with getUserNum as its one
        // argument.
        String personNumber = String
                .format(Locale.getDefault(), mContext.getString(R.string.action_person),
                        news.getUserNum());

        switch (viewHolder.getItemViewType()) {
            case CENTER_SINGLE_PIC_NEWS:
                viewHolder.setText(R.id.tv_title, news.getTitle())
                        .setText(R.id.tv_comment_num, personNumber)
                        .setText(R.id.tv_time, dateStr)
                        .setVisible(R.id.ivHot, "1".equals(news.getIsHot()))
                        .addOnClickListener(R.id.tv_title);
                GlideUtils.load(mContext, news.getCoverUrl(),
                        (ImageView) viewHolder.getView(R.id.iv_bg_img));
                break;
        }
    }
}
