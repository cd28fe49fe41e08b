/*
 * Binds a list of FoundSleepTrain items to rows of a single layout, showing each item's name and
 * loading its cover image through GlideUtils into the row's image view. The constructor installs a
 * MultiTypeDelegate that maps every item to NORMAL_ITEM and registers found_sleep_train_item for
 * that type, so convert only ever receives that one view type.
 */
package com.welnelix.umindsleep.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.model.FoundSleepTrain;
import com.welnelix.umindsleep.utils.GlideUtils;

import java.util.List;

public class FoundSleepTrainAdapter  extends BaseQuickAdapter<FoundSleepTrain, BaseViewHolder> {

    private Context mContext;

    public static final int NORMAL_ITEM = 0;

    public FoundSleepTrainAdapter(Context context,List<FoundSleepTrain> data) {
        super(data);
        this.mContext = context;
        setMultiTypeDelegate(new MultiTypeDelegate<FoundSleepTrain>() {
            @Override
            protected int getItemType(FoundSleepTrain foundSleepTrain) {
                return NORMAL_ITEM;
            }
        });

        getMultiTypeDelegate()
                .registerItemType(NORMAL_ITEM, R.layout.found_sleep_train_item)
        ;
    }

    @Override
    protected void convert(BaseViewHolder helper, FoundSleepTrain item) {
        // A view type other than NORMAL_ITEM matches no case and leaves the row unbound.
        int viewType = helper.getItemViewType();
        switch (viewType) {
            case NORMAL_ITEM:
                helper.setText(R.id.nameTv, item.getName());
                GlideUtils.load(mContext, item.getCoverUrl(), (ImageView) helper.getView(R.id.roundImageView));
                break;
        }
    }
}
