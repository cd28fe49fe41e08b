/*
 * Binds Comment objects into RecyclerView rows in one of two modes: top-level comments (hasChild
 * true), each with a nested list of replies, or replies (hasChild false). For a top-level row it
 * turns each CommentSub into a Comment, shows only a prefix of them sized by the comment's
 * indexShow against the Comment.shows steps, and binds that prefix with a new instance of this
 * same adapter in reply mode, forwarding reply taps to the child click listener. A like tap calls
 * OkhttpUtils.commentLike, and only when OkhttpHelper.isCorrect accepts the response are the like
 * flag and count changed on the UI thread and the row rebound. The context is cast to Activity for
 * that step.
 */
package com.welnelix.umindsleep.adapter.better;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.adapter.OnRecyclerItemClickListener;
import com.welnelix.umindsleep.http.OkhttpHelper;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.model.better.Comment;
import com.welnelix.umindsleep.utils.CalcPublishTime;
import com.welnelix.umindsleep.utils.GlideUtils;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.view.imageview.RoundImageView;
import com.welnelix.umindsleep.view.recyleview.PowerfulRecyclerView;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 评论使用的适配器，但由于评论布局通用，所以该适配器被复用
 */

public class SimpleAdapterComment extends RecyclerView.Adapter<SimpleAdapterComment.ViewHolder> {
    public Context context;
    /**
     * Replaced by the constructor's list and held by reference, so changes the caller makes to
     * that list show after a notify call.
     */
    private List<Comment> list = new ArrayList<>();
    /**
     * Receives taps on a comment row and on the "update all" view of an ended top-level row.
     */
    private OnRecyclerItemClickListener onRecyclerItemClickListener;
    private OnRecyclerItemClickListener onRecyclerItemChildClickListener;
    /**
     * Keyed by object identity, so two replies with equal fields still get separate Comment
     * copies; the map lives as long as this adapter, across rebinds.
     */
    private final IdentityHashMap<Comment.CommentSub, Comment> subComments = new IdentityHashMap<>();
    private boolean hasChild;

    public SimpleAdapterComment(Context context, List<Comment> list, boolean hasChild) {
        this.context = context;
        this.list = list;
        this.hasChild = hasChild;
    }

    @Override
    public SimpleAdapterComment.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The two layouts need not hold the same views, so some ViewHolder fields can be null
        // depending on the mode.
        int layoutId = hasChild ? R.layout.item_listview_comment_out : R.layout.item_listview_comment_in;
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleAdapterComment.ViewHolder viewHolder, final int position) {
        final Comment comment = list.get(position);
        // Stored on the holder so listeners that receive only the holder can reach the bound
        // comment.
        viewHolder.comment = comment;
        // A null or empty head URL falls back to the default image.
        if (comment.getHeadUrl() != null && !comment.getHeadUrl().isEmpty()) GlideUtils.load(context, comment.getHeadUrl(),
                viewHolder.ivHead);
        else viewHolder.ivHead.setImageResource(R.mipmap.default_man);

        viewHolder.tvName.setText(comment.getNickName());

        // Only "1" shows the red icon; null or any other value shows gray.
        if (comment.getIsLiked() != null) viewHolder.ivLike
                .setImageResource(comment.getIsLiked().equals("1") ? R.drawable.icon_like_red : R.drawable
                        .icon_like_gray);
        else
            viewHolder.ivLike.setImageResource(R.drawable.icon_like_gray);
        viewHolder.tvLike.setText(String.valueOf(comment.getLikesNum()));

        // getIsShield must not be null here. Both branches set color and visibility because
        // holders are recycled and would otherwise keep the last row's state.
        boolean hide = comment.getIsShield().equals("1");//1-屏蔽后不显示
        if (hide) {
            viewHolder.tvComment.setText(R.string.comment_hide);
            viewHolder.tvComment.setTextColor(ContextCompat.getColor(context, R.color.common_text_gray_light));
            viewHolder.ivLike.setVisibility(View.INVISIBLE);
            viewHolder.tvLike.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.tvComment.setTextColor(ContextCompat.getColor(context, R.color.common_text_color));
            viewHolder.tvComment.setText(parseComment(comment.getMsg(),
                    CalcPublishTime.calcPublishTime(comment.getAddTime())));
            viewHolder.ivLike.setVisibility(View.VISIBLE);
            viewHolder.tvLike.setVisibility(View.VISIBLE);
        }

        if (hasChild) {
            // A top-level comment's main id is its own id, set again on every bind.
            comment.setMainId(comment.getId());
            // An ended row shows only the "update all" view and hides the reply list and expand
            // link.
            if (comment.isEnd()) {
                viewHolder.tvUpdateAll.setVisibility(View.VISIBLE);
                viewHolder.rlComment.setVisibility(View.GONE);
                viewHolder.prvSub.setVisibility(View.GONE);
                viewHolder.tvExpand.setVisibility(View.GONE);

                viewHolder.tvUpdateAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRecyclerItemClickListener.onItemClick(viewHolder);
                    }
                });
            } else {
                viewHolder.tvUpdateAll.setVisibility(View.GONE);
                viewHolder.rlComment.setVisibility(View.VISIBLE);
                viewHolder.prvSub.setVisibility(View.VISIBLE);
                viewHolder.tvExpand.setVisibility(View.GONE);

                // listCount adds up the steps from index 0 through indexShow. If shows were {3,
                // 10, 0} and indexShow 1, listCount is 3 + 10 = 13.
                int listCount = 0;
                for (int i = 0; i < Comment.shows.length; i++)
                    if (i <= comment.getIndexShow()) listCount += Comment.shows[i];
                    else
                        break; //listCount为当前可以显示的总条数
                // Both values are clamped to the last step once the index runs past the array;
                // with shows {3, 10, 0} and indexShow 1, curShow is 10 and nextShow 0.
                int curShow = comment.getIndexShow() < Comment.shows.length ?
                        Comment.shows[comment.getIndexShow()] : Comment.shows[Comment.shows.length - 1];
                int nextShow = comment.getIndexShow() + 1 < Comment.shows.length ?
                        Comment.shows[comment.getIndexShow() + 1] : Comment.shows[Comment.shows.length - 1];

                List<Comment.CommentSub> fullSubList = comment.getCommentSubResList();
                List<Comment> reducedSubList = new ArrayList<>();
                // Each CommentSub is turned into a new Comment through a JSON round trip so this
                // same adapter can bind it. The copies are kept per CommentSub, so changes made to
                // them, such as likes, survive a rebind.
                Gson gson = new Gson();
                int hiddenNum = 0;
                for (int j = 0; j < fullSubList.size(); j++) {
                    Comment subComment = subComments.get(fullSubList.get(j));
                    if (subComment == null) {
                        String json = gson.toJson(fullSubList.get(j));
                        subComment = gson.fromJson(json, Comment.class);
                        subComments.put(fullSubList.get(j), subComment);
                    }
                    // A step of 0 shows every reply; otherwise only the first listCount. With 20
                    // replies and listCount 3, 3 are shown and hiddenNum is 17.
                    if ((curShow > 0 && j < listCount) || curShow == 0)
                        reducedSubList.add(subComment);
                    else hiddenNum++;
                }

                // A fresh child adapter is built on every bind, but it gets the Comment copies
                // held in this adapter's map, so their state carries over.
                SimpleAdapterComment adapter = new SimpleAdapterComment(context, reducedSubList, false);
                viewHolder.prvSub.setAdapter(adapter);
                // Reply taps go to the child listener only if one is set; long presses do nothing.
                adapter.setOnItemClickListener(new OnRecyclerItemClickListener(viewHolder.prvSub) {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                        if (onRecyclerItemChildClickListener != null)
                            onRecyclerItemChildClickListener.onItemClick(viewHolder);
                    }

                    @Override
                    public void onItemLongClick(RecyclerView.ViewHolder viewHolder) {

                    }
                });

                viewHolder.tvExpand.setVisibility(hiddenNum > 0 ? View.VISIBLE : View.GONE);

                // The count never exceeds the replies still hidden: with 17 hidden and nextShow 10
                // the label shows 10.
                String text = String.format(Locale.getDefault(), context.getString(R.string.comment_expand),
                        Math.min(hiddenNum, nextShow));
                // When the next step is 0 the next tap reveals everything, so the "expand all"
                // text replaces the count.
                String last = nextShow == 0 ?
                        context.getString(R.string.comment_expand_all) : text;
                viewHolder.tvExpand.setText(last);

                viewHolder.tvExpand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Advancing the step and rebinding this row recomputes listCount, curShow
                        // and nextShow for the larger prefix.
                        comment.setIndexShow(comment.getIndexShow() + 1);
                        notifyItemChanged(position);
                    }
                });
            }
        } else {
            // getReNickName must not be null; an empty name hides both the reply marker and the
            // reply-to name.
            boolean empty = comment.getReNickName().isEmpty();
            viewHolder.tvReply.setVisibility(empty ? View.GONE : View.VISIBLE);
            viewHolder.tvReplyUser.setVisibility(empty ? View.GONE : View.VISIBLE);
            viewHolder.tvReplyUser.setText(comment.getReNickName());
        }

        viewHolder.rlComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row taps are forwarded only if a listener is set.
                if (onRecyclerItemClickListener != null)
                    onRecyclerItemClickListener.onItemClick(viewHolder);
            }
        });

        viewHolder.ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request asks for the opposite of the current state: a comment whose flag is
                // "1" is sent an unlike.
                boolean isLike = !"1".equals(comment.getIsLiked());
                likeComment(viewHolder, position, isLike);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Appends the time after a space and styles that tail gray at 12sp. For "hi" and "3m" the text
     * is "hi 3m" and the span runs from 2 to 5, covering the space and time.
     */
    private SpannableString parseComment(String comment, String time) {
        int start = comment.length();
        int end = comment.length() + time.length() + 1;
        String res = comment + " " + time;
        SpannableString ssb = new SpannableString(res);
        ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.common_text_gray)), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(12, true), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener onRecyclerItemClickListener) {
        this.onRecyclerItemClickListener = onRecyclerItemClickListener;
    }

    public void setOnItemChildClickListener(OnRecyclerItemClickListener onRecyclerItemChildClickListener) {
        this.onRecyclerItemChildClickListener = onRecyclerItemChildClickListener;
    }

    /**
     * 评论支持或反对
     */
    private void likeComment(final ViewHolder viewHolder, final int position, final boolean like) {
        final Comment comment = list.get(position);
        int id = comment.getId();
        LogUtil.i("TAG", "likeComment " + position + " " + id);
        // Sends 0 for top-level comments and 1 for replies, then 1 to like or 2 to unlike.
        OkhttpUtils.commentLike(id, hasChild ? 0 : 1, !like ? 2 : 1, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // This runs on OkHttp's background thread, so view changes are posted to the UI
                // thread through the Activity.
                String json = response.body().string();
                if (OkhttpHelper.isCorrect(context, json)) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Local state moves only after the server accepts: the flag flips and
                            // the count moves by one, up for a like and down for an unlike.
                            comment.setIsLiked(like ? "1" : "0");
                            comment.setLikesNum(comment.getLikesNum() + (like ? 1 : -1));
                            notifyItemChanged(position);
                            ToastUtil.showShort(context, like ? R.string.agree_ok : R.string.agree_cancel);
                        }
                    });
                }
            }
        });
    }

    /**
     * Looks up every view once per holder; views absent from the inflated layout come back null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private View root;
        private RoundImageView ivHead;
        public TextView tvName;
        private TextView tvAuthor;
        private ImageView ivLike;
        private TextView tvLike;
        private TextView tvComment;
        private PowerfulRecyclerView prvSub;
        public TextView tvUpdateAll;
        private TextView tvReplyUser, tvReply, tvExpand;
        private RelativeLayout rlComment;
        public Comment comment;

        public ViewHolder(View view) {
            super(view);
            root = view;
            ivHead = view.findViewById(R.id.ivHead);
            tvName = view.findViewById(R.id.tvName);
            tvAuthor = view.findViewById(R.id.tvAuthor);
            ivLike = view.findViewById(R.id.ivLike);
            tvLike = view.findViewById(R.id.tvLike);
            tvComment = view.findViewById(R.id.tvComment);
            prvSub = view.findViewById(R.id.prvSub);
            rlComment = view.findViewById(R.id.rlComment);
            tvReply = view.findViewById(R.id.tvReply);
            tvReplyUser = view.findViewById(R.id.tvReplyUser);
            tvExpand = view.findViewById(R.id.tvExpand);
            tvUpdateAll = view.findViewById(R.id.tvUpdateAll);

            // Only a layout containing the reply list gets a vertical LinearLayoutManager for it.
            if (prvSub != null)
                prvSub.setLayoutManager(new LinearLayoutManager(context));
        }
    }
}
