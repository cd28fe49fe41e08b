/*
 * Shows a paged list of articles for the fixed channel "2", fetched over HTTP, and opens the
 * detail screen when an item is tapped. Each request goes through loadArticleListData, and its
 * callback moves to the UI thread. There parseHealthListData appends the page to newArticlesList,
 * and getArticlesListSuccess copies that accumulated list into articlesList, which the adapter
 * shows. Pull-to-refresh resets paging and both lists before reloading; load-more bumps pageIndex
 * and stops once a page came back shorter than pageSize. The EventBus registration made in
 * initView and removed in onDestroyView lets it react to refresh requests and collect-count
 * updates for this channel.
 */
package com.welnelix.umindsleep.fragment.better;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.better.ArticleDetailsActivity;
import com.welnelix.umindsleep.adapter.better.ArticlesAdapter;
import com.welnelix.umindsleep.entity.ArticlesListData;
import com.welnelix.umindsleep.entity.TabRefreshCompletedEvent;
import com.welnelix.umindsleep.eventbusmsg.MsgArticle;
import com.welnelix.umindsleep.eventbusmsg.PullDownRefreshEvent;
import com.welnelix.umindsleep.fragment.base.BaseFoundFragment;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.manager.SleepTrainAudioPlayerCenter;
import com.welnelix.umindsleep.model.ArticlesDetail;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.ListUtils;
import com.welnelix.umindsleep.utils.NetUtils;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.utils.UIUtils;
import com.welnelix.umindsleep.view.recyleview.PowerfulRecyclerView;
import com.welnelix.umindsleep.view.uikit.BGARefreshLayout;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideosFragment extends BaseFoundFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private static final String TAG = "VideosFragment";
    /**
     * Used both as the request channel, parsed to an int, and as the key that filters incoming
     * PullDownRefreshEvent and MsgArticle messages.
     */
    public static final String channelId = "2";
    @BindView(R.id.root_view)
    View mRootView;
    @BindView(R.id.rv_articles)
    PowerfulRecyclerView mRvNews;
    private boolean isVideoList;

    /**
     * Static, so one animation instance is shared by every instance of this fragment; it is built
     * the first time a refresh event for this channel gets past the checks in onRefreshEvent.
     */
    public static RotateAnimation mRotateAnimation;

    protected BaseQuickAdapter mArticlesAdapter;

    /**
     * articlesList is what the adapter shows; newArticlesList gathers every page fetched since the
     * last refresh, so after pages 1 and 2 it holds both.
     */
    private List<ArticlesDetail> articlesList = new ArrayList<>();
    private List<ArticlesDetail> newArticlesList = new ArrayList<>();
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Size of the last page received; it decides whether load-more may continue.
     */
    private int articlesPerCount = 0;
    /**
     * Set only by a refresh request arriving through EventBus, and cleared once
     * TabRefreshCompletedEvent is posted.
     */
    private boolean isClickTabRefreshing;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_articles_list;
    }

    @Override
    protected void initView(View rootView) {
        EventBus.getDefault().register(this);

        // One span makes the grid a single-column list; the inherited refresh layout watches this
        // RecyclerView so it can trigger load-more.
        mRvNews.setLayoutManager(new GridLayoutManager(mActivity, 1));
        mRefreshLayout.shouldHandleRecyclerViewLoadingMore(mRvNews);

        // The response is handled through runOnUiThread, and initView itself holds the UI thread,
        // so the adapter created below exists before that handling runs.
        loadArticleListData();

        if (mArticlesAdapter != null) {
            mArticlesAdapter.notifyDataSetChanged();
        }
        // The adapter is given articlesList, and later code mutates that same list and calls
        // notifyDataSetChanged rather than replacing the adapter.
        mArticlesAdapter = new ArticlesAdapter(mActivity, articlesList);
        mRvNews.setAdapter(mArticlesAdapter);

        mArticlesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                onClickItem(position);
            }
        });
        mArticlesAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                onClickItem(position);
            }
        });
        mArticlesAdapter.setEnableLoadMore(true);
    }

    /**
     * Bumps the tapped article's view count locally so the row updates at once, releases the
     * shared audio player, then opens the details screen with the article and this channel id as
     * extras.
     */
    private void onClickItem(int position) {
        ArticlesDetail article = articlesList.get(position);
        articlesList.get(position).setGlanceNum(articlesList.get(position).getGlanceNum() + 1);
        mArticlesAdapter.notifyDataSetChanged();
        isVideoList = true;
        Bundle args = new Bundle();
        SleepTrainAudioPlayerCenter.getCenter().releasePlayer();
        args.putSerializable("articles", article);
        args.putString("key_channel_id", channelId);
        IntentUtil.startActivity(mActivity, ArticleDetailsActivity.class, args);
    }

    private void loadArticleListData() {
        // Both callbacks run off the UI thread and only reach it while the fragment still has an
        // activity; otherwise the result is dropped.
        OkhttpUtils.getHealthKnowledge(Integer.parseInt(channelId), pageIndex, pageSize, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (VideosFragment.this.mActivity != null) {
                    VideosFragment.this.mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getArticlesListError();
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, off the UI thread; only the resulting string is handed
                // on.
                String strResults = response.body().string();
                if (VideosFragment.this.mActivity != null) {
                    VideosFragment.this.mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            parseHealthListData(strResults);
                            getArticlesListSuccess();
                        }
                    });
                }
            }
        });
    }

    /**
     * Malformed JSON or a nonzero code leaves articlesPerCount and newArticlesList untouched. On
     * success, 7 items set articlesPerCount to 7, below pageSize 10, which ends load-more.
     */
    private void parseHealthListData(String response) {
        ArticlesListData articlesListData;
        try {
            articlesListData = new Gson().fromJson(response, ArticlesListData.class);
        } catch (JsonParseException e) {
            return;
        }
        if (articlesListData != null && articlesListData.getCode() == 0) {
            List<ArticlesDetail> articlesDetails = articlesListData.getData();
            articlesPerCount = articlesDetails == null ? 0 : articlesDetails.size();
            if (!ListUtils.isEmpty(articlesDetails)) {
                newArticlesList.addAll(articlesDetails);
            }
        }
    }

    /**
     * Undoes the pageIndex increment from load-more so the same page is asked for again; page 1 is
     * never decremented.
     */
    private void getArticlesListError() {
        if (pageIndex > 1) {
            pageIndex--;
        }
        if (mRefreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING)
            mRefreshLayout.endRefreshing();
        postRefreshCompletedEvent();
    }

    /**
     * With nothing collected a toast is shown and the list stays as is; otherwise articlesList
     * becomes the whole accumulated list, not just the latest page.
     */
    private void getArticlesListSuccess() {
        mRefreshLayout.endRefreshing();
        if (ListUtils.isEmpty(newArticlesList)){
            ToastUtil.showShort(getActivity(), UIUtils.getString(R.string.no_srticles_now));
            return;
        }
        articlesList.clear();
        articlesList.addAll(0, newArticlesList);
        mArticlesAdapter.notifyDataSetChanged();
    }

    /**
     * Posts at most once per event-triggered refresh because the flag is cleared right after.
     */
    private void postRefreshCompletedEvent() {
        if (isClickTabRefreshing) {
            EventBus.getDefault().post(new TabRefreshCompletedEvent());
            isClickTabRefreshing = false;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        pageIndex = 1;
        articlesPerCount = 0;
        articlesList.clear();
        newArticlesList.clear();
        mArticlesAdapter.notifyDataSetChanged();
        if (!NetUtils.isConnectedNet(mActivity)) {
            if (mRefreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
                postRefreshEvent(channelId);
                mRefreshLayout.endRefreshing();
            }
            return;
        }

        loadArticleListData();
    }

    private void postRefreshEvent(String channelId) {
        PullDownRefreshEvent pullDownRefreshEvent = new PullDownRefreshEvent();
        pullDownRefreshEvent.setChannelId(channelId);
        EventBus.getDefault().post(pullDownRefreshEvent);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (articlesPerCount < pageSize) {
            mRefreshLayout.endLoadingMore();
            ToastUtil.showShort(getActivity(), getString(R.string.no_more_text));
            return false;
        }
        pageIndex++;
        mArticlesAdapter.loadMoreEnd(true);
        loadArticleListData();
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(final PullDownRefreshEvent event) {
        if (event.getChannelId().equals(channelId)) {
            if (mRefreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
                return;
            }
            if (!NetUtils.isConnectedNet(mActivity)) {
                return;
            }
            isClickTabRefreshing = true;

            if (mRotateAnimation == null) {
                mRotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                mRotateAnimation.setDuration(800);
                mRotateAnimation.setRepeatCount(Animation.INFINITE);
            }

            mRotateAnimation.start();
            mRvNews.scrollToPosition(0);
            mRefreshLayout.beginRefreshing();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onArticleUpdate(MsgArticle msgArticle) {
        if (msgArticle.getChannelId().equals(channelId)) {
            ArticlesDetail shouldUpdateArticle = msgArticle.getShouldUpdateArticle();
            for (ArticlesDetail articlesDetail : articlesList) {
                if (articlesDetail.getId() == shouldUpdateArticle.getId()) {
                    articlesDetail.setCollectNum(shouldUpdateArticle.getCollectNum());
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

}
