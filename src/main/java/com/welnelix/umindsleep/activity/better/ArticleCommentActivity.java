/*
 * Lists the comments of one article and lets the user post a new comment or reply to an existing
 * one. The article id, user id and type come from the intent. getComments fetches the page given
 * by pageIndex and appends the results, plus an end marker, to listComment, which the adapter
 * renders. Pull-down refresh clears the list and starts again from page 1, while loading more
 * requests the next page. Tapping a row makes it the reply target. The send button posts either a
 * top-level comment or a reply, then inserts the result into the shared list locally.
 */
package com.welnelix.umindsleep.activity.better;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnelix.databaselib.bean.UserInfoEntity;
import com.welnelix.databaselib.db.DBManager;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.adapter.OnRecyclerItemClickListener;
import com.welnelix.umindsleep.adapter.better.SimpleAdapterComment;
import com.welnelix.umindsleep.http.OkhttpHelper;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.model.better.Comment;
import com.welnelix.umindsleep.utils.ListUtils;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.TimeUtils;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.utils.UIUtils;
import com.welnelix.umindsleep.utils.UserInfoManager;
import com.welnelix.umindsleep.view.recyleview.PowerfulRecyclerView;
import com.welnelix.umindsleep.view.uikit.BGANormalRefreshViewHolder;
import com.welnelix.umindsleep.view.uikit.BGARefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ArticleCommentActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.bgaRefresh)
    BGARefreshLayout mRefreshLayout;
    @BindView(R.id.lvComment)
    PowerfulRecyclerView lvComment;
    @BindView(R.id.etComment)
    EditText etComment;
    @BindView(R.id.ivSend)
    ImageView ivSend;
    @BindView(R.id.vComment)
    View vComment;
    @BindView(R.id.llComment)
    LinearLayout llComment;
    private int resId = 0;//文章的id
    private long userId = 0;//用户id
    private int type = 0;//文章类型
    private SimpleAdapterComment simpleAdapterComment;//评论的适配器
    private List<Comment> listComment = new ArrayList<>();//评论列表
    /**
     * Page requested next: starts at 1, is reset to 1 on refresh and advances only after a
     * non-empty page arrives.
     */
    private int pageIndex = 1;//当前页数
    /**
     * Sent unchanged as the page size on every request.
     */
    private int pageSize = 1073741823;//获取评论的数量
    /**
     * Created with the activity, so its runnables run on the main thread's looper; used to end the
     * refresh indicators.
     */
    private Handler handler = new Handler();//下拉刷新的handler
    /**
     * Null means the next send posts a top-level comment; it is set by tapping a row and cleared
     * by clearComment.
     */
    private Comment commentReply;//要回复的类
    /**
     * Loaded once in initData and used to fill the author name and avatar into comments posted
     * from this screen.
     */
    private UserInfoEntity userInfoEntity;//当前用户

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_comment);
        // initData must run before initListener because the listeners are attached to the adapter
        // created there.
        initExtra();
        initData();
        initListener();
    }

    private void initListener() {
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), false);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.transparent);
        refreshViewHolder.setPullDownRefreshText(UIUtils.getString(R.string.refresh_pull_down_text));
        refreshViewHolder.setReleaseRefreshText(UIUtils.getString(R.string.refresh_release_text));
        refreshViewHolder.setRefreshingText(UIUtils.getString(R.string.refresh_ing_text));
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        mRefreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                // Refresh starts over with page 1 and an emptied list, redrawn at once before the
                // request returns.
                pageIndex = 1;
                listComment.clear();
                simpleAdapterComment.notifyDataSetChanged();
                getComments();
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                // Loading more reuses the current pageIndex, which the last non-empty response
                // already advanced.
                getComments();
                return true;
            }
        });
        // Taps on a row and taps on a row's child views both go through selectComment.
        simpleAdapterComment.setOnItemClickListener(new OnRecyclerItemClickListener(lvComment) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                LogUtil.i(TAG, "onItemClick");
                selectComment(viewHolder);
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        });
        simpleAdapterComment.setOnItemChildClickListener(new OnRecyclerItemClickListener(lvComment) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                LogUtil.i(TAG, "onItemChildClick");
                selectComment(viewHolder);
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        });
    }

    private void selectComment(RecyclerView.ViewHolder viewHolder) {
        SimpleAdapterComment.ViewHolder holder = ((SimpleAdapterComment.ViewHolder) viewHolder);
        // A row whose tvUpdateAll is visible acts as a reload button; any other row becomes the
        // reply target unless its comment is shielded.
        if (holder.tvUpdateAll == null || holder.tvUpdateAll.getVisibility() != View.VISIBLE) {
            if (holder.comment.getIsShield().equals("1")) {//评论内容违规
                ToastUtil.showShort(getActivity(), R.string.comment_hide);
            } else {//评论其他人
                // The hint is @ followed by the displayed name, for example @abc for a row showing
                // abc.
                String hintName = "@" + holder.tvName.getText().toString();
                etComment.setHint(hintName);
                commentReply = holder.comment;
                etComment.requestFocus();
                showSoftKeyboard(etComment);
            }
        } else {//更新全部
            mRefreshLayout.beginRefreshing();
        }
    }

    /**
     * 初始化传配置
     */
    private void initExtra() {
        // Each extra falls back to the field's current value, 0, when absent.
        resId = getIntent().getIntExtra("ARTICLE_ID", resId);
        userId = getIntent().getLongExtra("user_id", userId);
        type = getIntent().getIntExtra("articleType", type);
    }

    /**
     * 数据初始化
     */
    private void initData() {
        userInfoEntity = DBManager.getInstance().queryUserInfoByUserId(UserInfoManager.getUserId());
        int commentCount = getIntent().getIntExtra("COMMENT_NUMBER", 0);
        // The count is read once from the COMMENT_NUMBER extra, 0 when absent, and placed in front
        // of the comment_count string.
        tblTitle.setMiddleText(commentCount + getString(R.string.comment_count));
        lvComment.setLayoutManager(new LinearLayoutManager(getActivity()));
        simpleAdapterComment = new SimpleAdapterComment(getActivity(), listComment, true);
        lvComment.setAdapter(simpleAdapterComment);
        ListUtils.listenEmpty(lvComment);
        getComments();
    }

    /**
     * 获取评论的列表
     */
    private void getComments() {
        // Both callbacks end the refresh and load-more indicators through the handler after 500
        // ms, so the spinner stops whether the request fails or succeeds.
        OkhttpUtils.commentList(resId, userId, type, pageIndex, pageSize, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                    }
                }, 500);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                    }
                }, 500);
                OkhttpHelper.runList(getActivity(), response, Comment.class, new OkhttpHelper.RunOnUi() {
                    @Override
                    public void run(Object data) {
                        List<Comment> listUser = (List<Comment>) data;
                        // An empty page only shows a toast; pageIndex stays the same, so the next
                        // load-more asks for the same page again.
                        if (listUser.isEmpty()) {
                            ToastUtil.showShort(getActivity(), R.string.no_data);
                        } else {
                            listComment.addAll(listUser);
                            // After each non-empty page a blank Comment flagged as end is appended
                            // as a marker row. Fetching 5 comments on page 1 leaves 6 entries and
                            // pageIndex 2, and a second non-empty page adds another marker after
                            // its own items.
                            Comment comment = new Comment();
                            comment.setEnd(true);
                            listComment.add(comment);
                            simpleAdapterComment.notifyDataSetChanged();
                            pageIndex++;
                        }
                    }
                });
            }
        });
    }

    @OnClick({R.id.ivSend, R.id.vComment})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivSend:
                // Input that is only whitespace trims to empty and is ignored, leaving the reply
                // target unchanged.
                String content = etComment.getText().toString().trim();
                if (!content.isEmpty()) {
                    if (commentReply != null) {
                        commentArticleSub(commentReply, content);
                    } else {
                        commentArticle(content);
                    }
                }
                break;
            case R.id.vComment:
                // Tapping vComment cancels the reply: vComment hides itself and the plain comment
                // hint returns.
                clearComment();
                break;
        }
    }

    /**
     * 清空评论数据
     */
    private void clearComment() {
        // Does not clear the typed text; the posting callbacks clear it themselves before calling
        // here.
        vComment.setVisibility(View.GONE);
        commentReply = null;
        etComment.clearFocus();
        hideSoftKeyboard();
        etComment.setHint(R.string.comment_hint);
    }

    private void commentArticle(String content) {
        // onFailure does nothing, so a failed post leaves the typed text in place and shows no
        // message.
        OkhttpUtils.commentArticle(resId, 0, content, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                OkhttpHelper.runMap(getActivity(), response, Comment.class, new OkhttpHelper.RunOnUi() {
                    @Override
                    public void run(Object data) {
                        ToastUtil.showShort(getActivity(), R.string.comment_ok);
                        etComment.setText("");
                        clearComment();
                        Comment comment = (Comment) data;
                        // Name, avatar and time are filled locally from the current user and the
                        // device clock before display.
                        comment.setNickName(userInfoEntity.getNickname());
                        comment.setHeadUrl(userInfoEntity.getHeadPath());
                        comment.setAddTime(TimeUtils.getTime(System.currentTimeMillis()));
                        // Inserted at index 0, so the new comment appears at the top, above any
                        // pages already loaded.
                        listComment.add(0, comment);
                        simpleAdapterComment.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private void commentArticleSub(final Comment comment, String content) {
        OkhttpUtils.commentArticleSub(comment.getMainId(), content, comment.getUid(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                OkhttpHelper.runMap(getActivity(), response, Comment.CommentSub.class, new OkhttpHelper.RunOnUi() {
                    @Override
                    public void run(Object data) {
                        ToastUtil.showShort(getActivity(), R.string.comment_ok);
                        Comment.CommentSub commentSub = (Comment.CommentSub) data;
                        commentSub.setNickName(userInfoEntity.getNickname());
                        commentSub.setHeadUrl(userInfoEntity.getHeadPath());
                        // The replied-to fields come from the tapped comment, and the author
                        // fields come from the current user.
                        commentSub.setReNickName(comment.getNickName());
                        commentSub.setReHeadUrl(comment.getHeadUrl());
                        commentSub.setAddTime(TimeUtils.getTime(System.currentTimeMillis()));
                        // Finds the first row whose id equals the tapped comment's mainId, appends
                        // the reply to its sub list and redraws only that row. If no row matches,
                        // the reply is sent but not shown until a refresh.
                        for (int i = 0; i < listComment.size(); i++) {
                            if (listComment.get(i).getId() == comment.getMainId()) {
                                listComment.get(i).getCommentSubResList().add(commentSub);
                                simpleAdapterComment.notifyItemChanged(i);
                                break;
                            }
                        }
                        etComment.setText("");
                        clearComment();
                    }
                });
            }
        });
    }
}
