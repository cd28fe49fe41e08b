/*
 * Shows a one-column list of articles whose rows are supplied from outside through addData and
 * cleared through clearData. Tapping a row, or a child view in it, goes through onClickItem, which
 * raises the view count, reports the view, opens the details screen for a result and stores a
 * per-user timestamp marking the article as watched. A RESULT_OK from the details screen restarts
 * the inherited refresh layout.
 */
package com.welnelix.umindsleep.fragment.better;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.better.ArticleDetailsActivity;
import com.welnelix.umindsleep.adapter.better.ArticlesAdapter;
import com.welnelix.umindsleep.fragment.base.BaseFoundFragment;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.model.ArticlesDetail;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.ListUtils;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.UserInfoManager;
import com.welnelix.umindsleep.view.recyleview.PowerfulRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ArticlesFragment extends BaseFoundFragment {
    /**
     * Fixed channel id sent to the details screen under key_channel_id.
     */
    public static final String channelId = "1";

    @BindView(R.id.root_view)
    View mRootView;
    @BindView(R.id.rv_articles)
    PowerfulRecyclerView mRvNews;
    protected ArticlesAdapter mArticlesAdapter;

    /**
     * Rows the adapter displays; additions are made in place so the adapter keeps reading the same
     * list.
     */
    private List<ArticlesDetail> articlesList = new ArrayList<>();

    /**
     * Matched in onActivityResult to recognise a return from the article details screen.
     */
    private int REQUEST_CODE_ARTICLE = 0;

    /**
     * Appends rows after any existing ones and redraws only once the adapter exists.
     */
    public void addData(List<ArticlesDetail> list) {
        articlesList.addAll(list);
        if (mArticlesAdapter != null)
            mArticlesAdapter.notifyDataSetChanged();
    }

    /**
     * The list is emptied only when the adapter has been created.
     */
    public void clearData() {
        if (mArticlesAdapter != null) {
            articlesList.clear();
        }
    }

    private void onClickItem(int position) {
        ArticlesDetail article = articlesList.get(position);
        ArticlesDetail bean = articlesList.get(position);
        // Incrementing locally lets the row show the new count when it is redrawn at the end of
        // this method.
        bean.setViewNum(bean.getViewNum() + 1);

        int articleId = article.getId();
        // Reports the view by article id; the null callback means the response is ignored.
        OkhttpUtils.watchPopular(articleId, null);

        Intent intent = new Intent(mActivity, ArticleDetailsActivity.class);
        intent.putExtra("articles", article);
        intent.putExtra("key_channel_id", channelId);
        intent.putExtra("ARTICLE_ID", articleId);
        IntentUtil.startFragmentForResult(ArticlesFragment.this, intent, REQUEST_CODE_ARTICLE);

        // Key combines article id and user id, so article 42 viewed by user 7 stores the current
        // time under ARTICLE_ID_42_7, keeping the watched record per user.
        SPHelper.putLong("ARTICLE_ID_" + articleId + "_" + UserInfoManager.getUserId(),System.currentTimeMillis());
        // Marks the row watched so the adapter can restyle it when notifyItemChanged redraws this
        // position.
        articlesList.get(position).setWatch(true);
        mArticlesAdapter.notifyItemChanged(position);
    }

    @Override
    protected void initView(View parent) {
        mRvNews.setLayoutManager(new GridLayoutManager(mActivity, 1));
        mRefreshLayout.shouldHandleRecyclerViewLoadingMore(mRvNews);
        mArticlesAdapter = new ArticlesAdapter(mActivity, articlesList);

        mRvNews.setAdapter(mArticlesAdapter);
        ListUtils.listenEmpty(mRvNews);

        mArticlesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                onClickItem(position);
            }
        });
        // Child view clicks open the same details flow as a tap on the row itself.
        mArticlesAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                onClickItem(position);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_ARTICLE) {
                mRefreshLayout.beginRefreshing();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_articles_list;
    }
}
