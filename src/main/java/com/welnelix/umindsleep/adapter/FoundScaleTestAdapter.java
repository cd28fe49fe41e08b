/*
 * Shows FoundScaleTest entries as image-only tiles in found_scale_test_item. Every item maps to
 * NORMAL_ITEM, so convert always loads the cover URL into the tile through GlideUtils. It passes
 * the item's local cover id as the extra argument, the same four-argument form FamilyListAdapter
 * uses with a default avatar.
 */
package com.welnelix.umindsleep.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.model.FoundScaleTest;
import com.welnelix.umindsleep.utils.GlideUtils;

import java.util.List;

public class FoundScaleTestAdapter extends BaseQuickAdapter<FoundScaleTest, BaseViewHolder> {
    public static final int NORMAL_ITEM = 0;
    private Context mContext;

    public FoundScaleTestAdapter(Context mContext, List<FoundScaleTest> data) {
        super(data);
        this.mContext = mContext;
        setMultiTypeDelegate(new MultiTypeDelegate<FoundScaleTest>() {
            @Override
            protected int getItemType(FoundScaleTest foundScaleTest) {
                return NORMAL_ITEM;
            }
        });
        getMultiTypeDelegate().registerItemType(NORMAL_ITEM,R.layout.found_scale_test_item);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, FoundScaleTest foundScaleContent) {
        switch (viewHolder.getItemViewType()){
            case NORMAL_ITEM:
                // No text is bound: the tile's only content is this image.
                GlideUtils.load(mContext, foundScaleContent.getCoverUrl(),
                        (ImageView) viewHolder.getView(R.id.roundImageView), foundScaleContent.getLocalCoverId());
                break;
        }
    }


}
