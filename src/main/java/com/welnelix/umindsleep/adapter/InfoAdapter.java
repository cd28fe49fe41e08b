/*
 * Binds InfoModel items to a RecyclerView through the BaseRecyclerViewAdapterHelper multi-type
 * adapter, mapping every item to one view type. That type's layout shows the title, creation time
 * and content. Click and long-click on itemLayout are registered so listeners set on the adapter
 * receive them.
 */
package com.welnelix.umindsleep.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.model.InfoModel;

import java.util.List;

public class InfoAdapter extends MultipleItemRvAdapter<InfoModel, BaseViewHolder> {
    private static final int NOR_TYPE = 0;

    public InfoAdapter(Context context, List<InfoModel> list) {
        super(list);
        this.mContext = context;
    }

    @Override
    public void registerItemProvider() {
        // It is registered under the same NOR_TYPE that getViewType returns for every entity, so
        // this is the only layout used.
        getMultiTypeDelegate().registerItemType(NOR_TYPE, R.layout.info_item_layout);
    }

    @Override
    protected int getViewType(InfoModel entity) {
        return NOR_TYPE;
    }

    @Override
    protected void convert(BaseViewHolder helper, InfoModel item) {
        switch (helper.getItemViewType()) {
            case NOR_TYPE: {
                helper.setText(R.id.titleTv, item.getTitle())
                        .setText(R.id.timeTv, item.getCreateTime())
                        .setText(R.id.contentTv, item.getContent())
                        .addOnLongClickListener(R.id.itemLayout)
                        .addOnClickListener(R.id.itemLayout);
                break;
            }
            // It is never reached with the current types, since getViewType always returns
            // NOR_TYPE.
            default: {
                break;
            }
        }
    }

}
