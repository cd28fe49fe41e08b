/*
 * Renders ArticlesDetail items as article cards in one layout, item_pic_video_news, since the
 * delegate returns RIGHT_PIC_VIDEO_NEWS for every item. convert first picks the text, colour and
 * background for the tvType label from the media type and the superior flag. It then fills in
 * title, author, summary and the view, like and comment counters, and dims watched items to gray.
 * Finally it loads the cover and the author avatar through GlideUtils.
 */
package com.welnelix.umindsleep.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.model.ArticlesDetail;
import com.welnelix.umindsleep.utils.GlideUtils;

import java.util.List;

public class ArticlesAdapter extends BaseQuickAdapter<ArticlesDetail, BaseViewHolder> {


    private static final int RIGHT_PIC_VIDEO_NEWS = 300;

    private Context mContext;

    public ArticlesAdapter(Context mContext, List<ArticlesDetail> data) {
        super(data);
        this.mContext = mContext;
        setMultiTypeDelegate(new MultiTypeDelegate<ArticlesDetail>() {
            @Override
            protected int getItemType(ArticlesDetail articlesDetail) {
                return RIGHT_PIC_VIDEO_NEWS;
            }
        });
        this.getMultiTypeDelegate()
                .registerItemType(RIGHT_PIC_VIDEO_NEWS, R.layout.item_pic_video_news);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, ArticlesDetail news) {
        int type = news.getMediaType();
        // These three hold resource ids, not resolved colours or text. They start as the popular
        // style and may be overwritten below.
        int intColor = R.color.common_text_gray;
        int textStr = R.string.article_popular;
        int intDrawable = R.drawable.shape_stroke_gray_small;
        if(type == 2){
            intDrawable = R.drawable.shape_label_video;
            textStr = R.string.article_video;
            intColor = R.color.cloud;
        }
        // Checked after the video case, so an item that is both a video and featured shows the
        // feature label.
        if(news.getIsSuperior().equals("1")) {
            intDrawable = R.drawable.shape_label_feature;
            textStr = R.string.article_feature;
            intColor = R.color.common_text_white;
        }

        String content = news.getSummary();
        // The literal text "undefined" in the summary is shown as blank; a null summary passes
        // through unchanged.
        if(content!=null&&content.equals("undefined")){
            content = "";
        }
        switch (viewHolder.getItemViewType()) {
            case RIGHT_PIC_VIDEO_NEWS:
                viewHolder
                        .setText(R.id.tv_title, news.getName())
                        .setText(R.id.tv_author, news.getAuthor())
                        .setText(R.id.tvContent, content)
                        .setText(R.id.tvRead, String.valueOf(news.getViewNum()))
                        .setText(R.id.tvLike, String.valueOf(news.getPraiseNum()))
                        .setText(R.id.tvComment, String.valueOf(news.getMsgNum()))
                        .setText(R.id.tvType, textStr)
                        .setTextColor(R.id.tvType,ContextCompat.getColor(mContext,intColor))
                        .setBackgroundRes(R.id.tvType,intDrawable)
                        .setVisible(R.id.iv_img, news.getShowMode() == 0)
                        .setTextColor(R.id.tv_title, ContextCompat.getColor(mContext,news.isWatch()?R.color.common_text_gray:R.color.common_text_color))
                        .setTextColor(R.id.tvContent, ContextCompat.getColor(mContext,news.isWatch()?R.color.common_text_gray:R.color.common_text_color));
                GlideUtils.load(mContext, news.getCoverUrl(),
                        (ImageView) viewHolder.getView(R.id.iv_img));
                GlideUtils.loadAvatar(mContext, news.getAuthorHeadUrl(),
                        (ImageView) viewHolder.getView(R.id.ivAuthor));
                break;
        }
    }
}
