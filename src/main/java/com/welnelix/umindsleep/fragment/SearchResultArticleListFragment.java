/*
 * Shows a one-column list of articles that its owner fills through clearAllData, addArticle or
 * addAllData. The owner then publishes the changes with notifyDataSetChanged, which sorts the list
 * newest first and redraws the adapter. The fragment registers with EventBus in initView and
 * unregisters in onDestroyView. Between those calls, a PullDownRefreshEvent for its own channel id
 * starts the refresh layout, and a MsgArticle for that channel copies the collect count onto the
 * matching entry. A begin-refresh callback clears the list and resets the paging counters; when
 * offline it posts a refresh event and stops the spinner at once.
 */
package com.welnelix.umindsleep.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.better.ArticleDetailsActivity;
import com.welnelix.umindsleep.adapter.better.ArticlesAdapter;
import com.welnelix.umindsleep.entity.TabRefreshCompletedEvent;
import com.welnelix.umindsleep.eventbusmsg.MsgArticle;
import com.welnelix.umindsleep.eventbusmsg.PullDownRefreshEvent;
import com.welnelix.umindsleep.fragment.base.BaseFoundFragment;
import com.welnelix.umindsleep.manager.SleepTrainAudioPlayerCenter;
import com.welnelix.umindsleep.model.ArticlesDetail;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.NetUtils;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.view.recyleview.PowerfulRecyclerView;
import com.welnelix.umindsleep.view.uikit.BGARefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the refresh-layout delegate callbacks itself; the base class applies a delegate only
 * when one has been passed in through setListener.
 */
public class SearchResultArticleListFragment extends BaseFoundFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private static final String TAG = "SearchResult";
    /**
     * Assigned from R.id.rv_articles by SearchResultArticleListFragment_ViewBinding and set back
     * to null when it unbinds.
     */
    @BindView(R.id.rv_articles)
    PowerfulRecyclerView mRvNews;
    private String channelTitle;
    private String channelId;
    /**
     * Passed to the ArticlesAdapter in initView, and indexed by adapter position in both click
     * listeners.
     */
    private List<ArticlesDetail> articlesList = new ArrayList<>();
    protected BaseQuickAdapter mArticlesAdapter;
    /**
     * One-based page counter: reset to 1 when a refresh begins and raised by one when load-more
     * sees a full page.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private int articlesSumCount = 0;//每次获取到的资讯总条数
    /**
     * Compared with pageSize when loading more; any value below 10, including the 0 set on
     * refresh, ends loading with a no-more toast.
     */
    private int articlesPerCount = 0;
    private boolean isVideoList;
    /**
     * Orders by publish date, newest first; used only by notifyDataSetChanged.
     */
    private ArticleDateComparable articleDateComparable = new ArticleDateComparable();
    private boolean isChannelTabRefresh;//用于标签界面tab点击刷新
    /**
     * Set together with isChannelTabRefresh in onRefreshEvent but cleared after one
     * TabRefreshCompletedEvent is posted, so each tab-triggered refresh reports completion once
     * while isChannelTabRefresh stays true.
     */
    private boolean isClickTabRefreshing;//用于标签界面tab点击刷新

    @Override
    protected void initView(View view) {
        // Undone in onDestroyView; EventBus throws if the same subscriber registers twice, so this
        // must run once per view creation.
        EventBus.getDefault().register(this);
        mRvNews.setLayoutManager(new GridLayoutManager(mActivity, 1));
        // getArguments() must be non-null; the channel id read here filters incoming events and is
        // passed on to the detail screen.
        channelTitle = getArguments().getString("articleType");
        channelId = getArguments().getString("articleTypeId");
        Log.d(TAG, channelTitle + " initData");
        Log.d(TAG, channelTitle + " loadData");
        // The adapter is null on first creation, so this notify only reaches a previous adapter
        // when the view is rebuilt.
        if (mArticlesAdapter != null)
            mArticlesAdapter.notifyDataSetChanged();
        // Called before the new adapter exists, mainly to stop any refresh spinner; mRefreshLayout
        // is dereferenced unconditionally, so the layout must contain R.id.refresh_layout.
        getArticlesListSuccess();
        mArticlesAdapter = new ArticlesAdapter(mActivity, articlesList);
        mRvNews.setAdapter(mArticlesAdapter);
        mArticlesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ArticlesDetail articlesDetail = articlesList.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("articles", articlesDetail);
                bundle.putString("key_channel_id", channelId);
                // Type 1 bumps the local glance count, redraws and opens the detail screen; type 2
                // only sets isVideoList and releases the shared audio player without navigating;
                // any other type does nothing.
                if (articlesDetail.getMediaType() == 1) {
                    articlesList.get(position).setGlanceNum(articlesList.get(position).getGlanceNum() + 1);
                    mArticlesAdapter.notifyDataSetChanged();
                    IntentUtil.startActivity(mActivity, ArticleDetailsActivity.class, bundle);

                } else if (articlesDetail.getMediaType() == 2) {
                    isVideoList = true;
                    SleepTrainAudioPlayerCenter.getCenter().releasePlayer();
                }

            }
        });
        mArticlesAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ArticlesDetail articlesDetail = articlesList.get(position);
                // Unlike a row click, a child-view click bumps the glance count for every media
                // type before the type is checked.
                articlesList.get(position).setGlanceNum(articlesList.get(position).getGlanceNum() + 1);
                mArticlesAdapter.notifyDataSetChanged();
                Bundle bundle = new Bundle();
                if (articlesDetail.getMediaType() == 1 || articlesDetail.getMediaType() == 2) {
                    bundle.putSerializable("articles", articlesDetail);
                    bundle.putString("key_channel_id", channelId);
                    IntentUtil.startActivity(mActivity, ArticleDetailsActivity.class, bundle);
                }
                // For type 2 the detail screen is started first, then the audio player is
                // released.
                if (articlesDetail.getMediaType() == 2) {
                    SleepTrainAudioPlayerCenter.getCenter().releasePlayer();
                }
            }
        });
        mArticlesAdapter.setEnableLoadMore(true);
    }

    /**
     * These mutators change the list without telling the adapter; the caller must follow them with
     * notifyDataSetChanged to sort and redraw.
     */
    public void clearAllData() {
        articlesList.clear();
    }

    public void addArticle(ArticlesDetail articlesDetail) {
        articlesList.add(articlesDetail);
    }

    public void addAllData(List<ArticlesDetail> list) {
        articlesList.addAll(list);
    }

    public void notifyDataSetChanged() {
        // Reorders the whole list, so insertion order is lost: articles published on days 2, 5 and
        // 3 end up ordered 5, 3, 2.
        Collections.sort(articlesList, articleDateComparable);
        getArticlesListSuccess();
    }

    /**
     * Gives the newest article only after a sort by notifyDataSetChanged; returns null when the
     * list is empty.
     */
    public ArticlesDetail getFirstArticle() {
        if (articlesList.isEmpty())
            return null;
        return articlesList.get(0);
    }

    /**
     * Static, so every instance shares one animation and it outlives any single fragment; it is
     * created lazily in onRefreshEvent.
     */
    public static RotateAnimation mRotateAnimation;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_articles_list;
    }

    private void getArticlesListSuccess() {
        mRefreshLayout.endRefreshing();
        // The completion event is attempted only when the refresh came from a tab event;
        // postRefreshCompletedEvent then checks its own flag.
        if (isChannelTabRefresh)
            postRefreshCompletedEvent();
        Log.d(TAG, channelTitle + " \u7441\u5470\u6d47\u7039\u5c7e\u762f, size=" + articlesList.size());
        if (mArticlesAdapter != null)
            mArticlesAdapter.notifyDataSetChanged();
    }

    /**
     * 发送标签界面刷新完毕消息
     */
    private void postRefreshCompletedEvent() {
        // The flag limits posting to one completion event per tab-click refresh.
        if (isClickTabRefreshing) {
            EventBus.getDefault().post(new TabRefreshCompletedEvent());
            isClickTabRefreshing = false;
        }
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A new refresh restarts paging at page 1 and empties the list, so stale rows vanish at
        // once.
        pageIndex = 1;
        articlesSumCount = 0;
        articlesPerCount = 0;
        articlesList.clear();
        mArticlesAdapter.notifyDataSetChanged();
        // When offline while spinning, post a refresh event for this channel and stop the spinner;
        // this fragment's own onRefreshEvent ignores that event, because it is offline and still
        // refreshing.
        if (!NetUtils.isConnectedNet(mActivity) && mRefreshLayout.getCurrentRefreshStatus()== BGARefreshLayout.RefreshStatus.REFRESHING){
            postRefreshEvent(channelId);
            mRefreshLayout.endRefreshing();
        }
    }

    private void postRefreshEvent(String channelId){
        PullDownRefreshEvent event = new PullDownRefreshEvent();
        event.setChannelId(channelId);
        EventBus.getDefault().post(event);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // With pageSize 10, a last count of 7 means the end was reached: stop the footer and show
        // a toast. Otherwise advance the page and mark the adapter's load-more as ended. Both
        // branches return false.
        if (articlesPerCount < pageSize) {
            mRefreshLayout.endLoadingMore();
            ToastUtil.showShort(getActivity(), getString(R.string.no_more_text));
            return false;
        } else {
            pageIndex += 1;
            mArticlesAdapter.loadMoreEnd(true);
            return false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(PullDownRefreshEvent refreshEvent) {
        // Acts only on events for its own channel, and only when the layout is not already
        // refreshing.
        if (refreshEvent.getChannelId().equals(channelId)
                && mRefreshLayout.getCurrentRefreshStatus() != BGARefreshLayout.RefreshStatus.REFRESHING) {
            // Offline events are dropped before the flags are set, so no completion event is
            // expected for them.
            if (!NetUtils.isConnectedNet(mActivity)) {
                return;
            }
            isClickTabRefreshing = true;
            isChannelTabRefresh = true;
            // Spins about its own centre, one full turn every 800 ms, repeating until stopped.
            if (mRotateAnimation == null) {
                mRotateAnimation = new RotateAnimation(0f, 360f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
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
        // Updates only the first entry with a matching id and does not notify the adapter, so the
        // new count shows on the next redraw.
        if (msgArticle.getChannelId().equals(channelId)) {
            ArticlesDetail article = msgArticle.getShouldUpdateArticle();
            for (ArticlesDetail articlesDetail : articlesList) {
                if (articlesDetail.getId() == article.getId()) {
                    articlesDetail.setCollectNum(article.getCollectNum());
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initView, so events stop once the view is gone.
        EventBus.getDefault().unregister(this);
    }

    class ArticleDateComparable implements Comparator<ArticlesDetail> {

        @Override
        public int compare(ArticlesDetail o1, ArticlesDetail o2) {
            // Comparing o2 with o1 reverses the natural order, placing later publish dates first.
            return o2.getPublishDate().compareTo(o1.getPublishDate());
        }
    }
}
