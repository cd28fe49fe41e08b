/*
 * Binds article entries to a RecyclerView list, with every row drawn in the item_pic_video_news
 * layout. As in ActivityAdapter, the constructor routes each item through getViewType, which
 * answers RIGHT_PIC_VIDEO_NEWS, and registerItemProvider ties that type to the layout. convert
 * picks a label style, cleans the summary and fills text, counters and read state. It then loads
 * the cover and the author avatar through GlideUtils.
 */
package com.welnelix.umindsleep.adapter.better;

import android.content.Context;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.model.ArticlesDetail;
import com.welnelix.umindsleep.utils.GlideUtils;

import java.util.List;

//头条聚合数据 适配器
public class ArticlesAdapter extends MultipleItemRvAdapter<ArticlesDetail, BaseViewHolder> {
    private Context mContext;

    //右边带一个图片的 内容
    private static final int RIGHT_PIC_VIDEO_NEWS = 300;

    public ArticlesAdapter(Context mContext, List<ArticlesDetail> data) {
        super(data);
        this.mContext = mContext;
        setMultiTypeDelegate(new MultiTypeDelegate<ArticlesDetail>() {
            @Override
            protected int getItemType(ArticlesDetail articlesMultiModel) {
                return getViewType(articlesMultiModel);
            }
        });
        registerItemProvider();
    }


    //在这里进行注册
    @Override
    public void registerItemProvider() {
        getMultiTypeDelegate().registerItemType(RIGHT_PIC_VIDEO_NEWS, R.layout.item_pic_video_news);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticlesDetail item) {
        // The label starts as popular in gray, and the checks below may override it, so the last
        // matching rule wins.
        int labelText=R.string.article_popular;
        int labelTextColor=R.color.common_text_gray;
        int labelBg=R.drawable.shape_stroke_gray_small;

        if(item.getMediaType()==2){
            labelText=R.string.article_video;
            labelTextColor=R.color.cloud;
            labelBg=R.drawable.shape_label_video;
        }
        // This check runs after the media type check, so an item with media type 2 and isSuperior
        // "1" shows the feature label, not the video one.
        if(item.getIsSuperior().equals("1")){
            labelText=R.string.article_feature;
            labelTextColor=R.color.common_text_white;
            labelBg=R.drawable.shape_label_feature;
        }

        String summary = item.getSummary();
        // A summary that is the literal text "undefined" is shown as empty. A null summary passes
        // through to setText unchanged.
        if(summary!=null && summary.equals("undefined")){
            summary="";
        }
        // Counts go through String.valueOf so setText takes them as text, not as a string resource
        // id. Watched items (isWatch true) get a gray title and summary to show they have been
        // read.
        helper.setText(R.id.tv_title, item.getName())
                .setText(R.id.tv_author, item.getAuthor())
                .setText(R.id.tvContent, summary)
                .setText(R.id.tvRead, String.valueOf(item.getViewNum()))
                .setText(R.id.tvLike, String.valueOf(item.getPraiseNum()))
                .setText(R.id.tvComment, String.valueOf(item.getMsgNum()))
                .setText(R.id.tvType, labelText)
                .setTextColor(R.id.tvType, ContextCompat.getColor(mContext,labelTextColor))
                .setBackgroundRes(R.id.tvType, labelBg)
                .setVisible(R.id.iv_img, item.getShowMode() == 0)
                .setTextColor(R.id.tv_title,
                        ContextCompat.getColor(mContext, item.isWatch()? R.color.common_text_gray: R.color.common_text_color))
                .setTextColor(R.id.tvContent,
                        ContextCompat.getColor(mContext, item.isWatch()? R.color.common_text_gray: R.color.common_text_color));

        // The cover is loaded even when iv_img is hidden because showMode is not 0.
        ImageView ivImg = helper.getView(R.id.iv_img);
        GlideUtils.load(mContext, item.getCoverUrl(), ivImg);

        ImageView ivAuthor = helper.getView(R.id.ivAuthor);
        GlideUtils.loadAvatar(mContext, item.getAuthorHeadUrl(), ivAuthor);
    }

    @Override
    protected int getViewType(ArticlesDetail item) {

        return RIGHT_PIC_VIDEO_NEWS;
    }
}
