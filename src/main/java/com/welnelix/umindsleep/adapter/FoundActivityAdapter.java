/*
 * Lists ActivityModel entries as discovery cards using found_content_item, the same layout
 * FoundContentAdapter uses. Every item maps to the single NORMAL_MUSIC_ITEM type, so convert
 * always fills in the title and the source as author. It also sets a publish-time label from
 * CalcPublishTime and loads the cover with GlideUtils.
 */
package com.welnelix.umindsleep.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.model.ActivityModel;
import com.welnelix.umindsleep.utils.CalcPublishTime;
import com.welnelix.umindsleep.utils.GlideUtils;

import java.util.List;

public class FoundActivityAdapter extends BaseQuickAdapter<ActivityModel, BaseViewHolder> {
    /**
     * The only view type this adapter registers; convert binds data only for rows of this type.
     */
    public static final int NORMAL_MUSIC_ITEM = 0;
    private Context mContext;

    public FoundActivityAdapter(Context mContext, List<ActivityModel> data) {
        super(data);
        this.mContext = mContext;
        setMultiTypeDelegate(new MultiTypeDelegate<ActivityModel>() {
            @Override
            protected int getItemType(ActivityModel activityModel) {
                // Every activity maps to the same type, whatever its fields hold.
                return NORMAL_MUSIC_ITEM;
            }
        });
        getMultiTypeDelegate().registerItemType(NORMAL_MUSIC_ITEM,R.layout.found_content_item);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, ActivityModel activityModel) {
        switch (viewHolder.getItemViewType()){
            case NORMAL_MUSIC_ITEM:
                viewHolder.setText(R.id.tv_title,activityModel.getTitle());
                viewHolder.setText(R.id.tv_author,activityModel.getSource());
                // The raw publish date goes through CalcPublishTime and its result is shown as the
                // time text.
                viewHolder.setText(R.id.tv_time, CalcPublishTime.calcPublishTime(activityModel.getPublishDate()));
                GlideUtils.load(mContext, activityModel.getCoverUrl(),
                        (ImageView) viewHolder.getView(R.id.roundImageView));
                break;
        }
    }


}
