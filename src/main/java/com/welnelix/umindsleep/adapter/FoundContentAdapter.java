/*
 * Renders ArticlesDetail entries as discovery cards in found_content_item, the layout
 * FoundActivityAdapter also uses. The delegate returns NORMAL_MUSIC_ITEM for every item. Each row
 * therefore binds the title, the source in the author slot, a publish-time label from
 * CalcPublishTime and a cover loaded through GlideUtils.
 */
package com.welnelix.umindsleep.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.model.ArticlesDetail;
import com.welnelix.umindsleep.utils.CalcPublishTime;
import com.welnelix.umindsleep.utils.GlideUtils;

import java.util.List;

public class FoundContentAdapter extends BaseQuickAdapter<ArticlesDetail, BaseViewHolder> {
    public static final int NORMAL_MUSIC_ITEM = 0;
    private Context mContext;

    public FoundContentAdapter(Context mContext, List<ArticlesDetail> data) {
        super(data);
        this.mContext = mContext;
        setMultiTypeDelegate(new MultiTypeDelegate<ArticlesDetail>() {
            @Override
            protected int getItemType(ArticlesDetail foundContent) {
                // All items share this one type, so the layout registered below serves every row.
                return NORMAL_MUSIC_ITEM;
            }
        });
        getMultiTypeDelegate().registerItemType(NORMAL_MUSIC_ITEM,R.layout.found_content_item);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, ArticlesDetail foundContent) {
        // The switch has one case, matching the only registered type; a row of any other type
        // would be left unbound.
        switch (viewHolder.getItemViewType()){
            case NORMAL_MUSIC_ITEM:
                // 标题
                viewHolder.setText(R.id.tv_title,foundContent.getTitle());
                // 作者 Source
                viewHolder.setText(R.id.tv_author,foundContent.getSource());
                // 发布时间
                viewHolder.setText(R.id.tv_time, CalcPublishTime.calcPublishTime(foundContent.getPublishDate()));
                // 图片
                GlideUtils.load(mContext, foundContent.getCoverUrl(),
                        (ImageView) viewHolder.getView(R.id.roundImageView));
                break;
        }
    }


}
