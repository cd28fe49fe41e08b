/*
 * Binds activity entries to a RecyclerView list, with every row drawn in the item_center_pic_news
 * layout. The constructor installs a type delegate that asks getViewType for each item, and
 * getViewType always answers CENTER_SINGLE_PIC_NEWS. registerItemProvider then ties that type to
 * the layout. convert builds a date range line and a participant line from the item, fills the row
 * and loads the cover image through GlideUtils.
 */
package com.welnelix.umindsleep.adapter.better;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.model.ActivityModel;
import com.welnelix.umindsleep.utils.GlideUtils;
import com.welnelix.umindsleep.utils.TimeUtils;

import java.util.List;
import java.util.Locale;

public class ActivityAdapter extends MultipleItemRvAdapter<ActivityModel, BaseViewHolder> {


    private Context mContext;

    /**
     * View type key that must match across registerItemProvider, getViewType and the switch in
     * convert, or rows get no layout or no data.
     */
    private static final int CENTER_SINGLE_PIC_NEWS = 200;


    public ActivityAdapter(Context mContext,List<ActivityModel> data) {
        super(data);
        this.mContext = mContext;
        setMultiTypeDelegate(new MultiTypeDelegate<ActivityModel>() {
            @Override
            protected int getItemType(ActivityModel activityModel) {
                return getViewType(activityModel);
            }
        });
        // Runs after setMultiTypeDelegate because it registers the layout on the delegate set just
        // above.
        registerItemProvider();
    }


    //在这里进行注册
    @Override
    public void registerItemProvider() {
        getMultiTypeDelegate().registerItemType(CENTER_SINGLE_PIC_NEWS, R.layout.item_center_pic_news);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivityModel item) {
        String timeText="";
        String startTime = item.getStartTime();
        String endTime = item.getEndTime();
        String start = "";
        if(startTime!=null &&!startTime.isEmpty()){
            start=TimeUtils.formatMD(TimeUtils.parseTimeDefault(item.getStartTime()));
        }

        String end = "";
        if(endTime!=null && !endTime.isEmpty()){
            end=TimeUtils.formatMD(TimeUtils.parseTimeDefault(item.getEndTime()));
        }
        // The range is shown when either end exists. With only a start it reads as the start
        // followed by "~" and nothing after it; with neither end, timeText stays empty, which also
        // clears any text left on a recycled row.
        if( !start.isEmpty() || !end.isEmpty()){
            String strTime=start+"~"+end;
            timeText=  mContext.getString(R.string.action_time)+": "+strTime;
        }
        // R.string.action_person is a format pattern, filled with the participant count under the
        // device locale.
        String person=String.format(Locale.getDefault(), mContext.getString(R.string.action_person), item.getUserNum());
        switch (helper.getItemViewType()) {
            case CENTER_SINGLE_PIC_NEWS:
                // The hot badge shows only when getIsHot is exactly "1", so a null value hides it.
                // The title is registered as a child click target, so taps on it reach the
                // adapter's child click listener.
                helper.setText(R.id.tv_title, item.getTitle())
                        .setText(R.id.tv_comment_num, person)
                        .setText(R.id.tv_time,timeText)
                        .setVisible(R.id.ivHot, "1".equals(item.getIsHot()))
                        .addOnClickListener(R.id.tv_title);
                ImageView ivImg = helper.getView(R.id.iv_bg_img);
                GlideUtils.load(mContext, item.getCoverUrl(), ivImg);
                break;
        }
    }


    @Override
    protected int getViewType(ActivityModel item) {
        return CENTER_SINGLE_PIC_NEWS;
    }

}
