/*
 * Shows the user's collected articles in a recycler list, fetched with OkhttpUtils.getCollectData
 * and fetched again whenever a CancelCollectMsg arrives on the event bus. The network callback
 * runs off the main thread, so parsing happens there and every view change is posted through the
 * activity's runOnUiThread. A successful, non-empty response refills articlesList in place and
 * shows hasCollectLayout. A failure, a non-zero code or an empty list hides it. Event bus
 * registration starts in initEvents and ends in onDestroyView.
 */
package com.welnelix.umindsleep.fragment.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.better.ArticleDetailsActivity;
import com.welnelix.umindsleep.adapter.better.ArticlesAdapter;
import com.welnelix.umindsleep.entity.ArticlesListData;
import com.welnelix.umindsleep.eventbusmsg.CancelCollectMsg;
import com.welnelix.umindsleep.fragment.BaseFragment;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.manager.SleepTrainAudioPlayerCenter;
import com.welnelix.umindsleep.model.ArticlesDetail;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.ListUtils;
import com.welnelix.umindsleep.view.recyleview.PowerfulRecyclerView;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectArticleFragment extends BaseFragment {

    @BindView(R.id.rvArticles)
    PowerfulRecyclerView rvArticles;
    @BindView(R.id.hasCollectLayout)
    View hasCollectLayout;

    /**
     * Cached in initEvents and used as the context for starting the details screen from click
     * handlers.
     */
    private Activity mActivity;
    protected BaseQuickAdapter mArticlesAdapter;

    /**
     * The adapter is built on this list instance, so it is cleared and refilled, never reassigned.
     */
    private List<ArticlesDetail> articlesList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_article_layout;
    }

    @Override
    protected void initEvents(View view) {
        // Registered here and unregistered in onDestroyView, so the subscription follows the
        // view's lifetime.
        EventBus.getDefault().register(this);
        mActivity = getActivity();
        mArticlesAdapter = new ArticlesAdapter(getActivity(), articlesList);
        rvArticles.setAdapter(mArticlesAdapter);
        // Loading starts only after the adapter is attached, so the first refill has an adapter to
        // notify.
        getCollectData();
    }

    private void updateListView() {
        mArticlesAdapter.notifyDataSetChanged();
        // Listeners are set again after every successful load, and each setter call replaces the
        // listener set before.
        mArticlesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ArticlesDetail articlesDetail = articlesList.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("articles", articlesDetail);
                // A row tap opens details only for mediaType 1 and only then bumps the local
                // glance count; other types do nothing on a row tap.
                if (articlesDetail.getMediaType() == 1) {
                    articlesList.get(position).setGlanceNum(articlesList.get(position).getGlanceNum() + 1);
                    mArticlesAdapter.notifyDataSetChanged();
                    IntentUtil.startActivity(mActivity, ArticleDetailsActivity.class, bundle);
                }
            }
        });

        mArticlesAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ArticlesDetail articlesDetail = articlesList.get(position);

                // A child tap adds one to the glance count before the media type is checked, so a
                // mediaType of 3 still gets +1 but opens nothing.
                articlesList.get(position).setGlanceNum(articlesList.get(position).getGlanceNum() + 1);
                mArticlesAdapter.notifyDataSetChanged();
                Bundle bundle = new Bundle();
                if (articlesDetail.getMediaType() == 1 || articlesDetail.getMediaType() == 2) {
                    bundle.putSerializable("articles", articlesDetail);
                    IntentUtil.startActivity(mActivity, ArticleDetailsActivity.class, bundle);
                }
                // For mediaType 2 the details screen is started first, and the shared training
                // audio player is released after it.
                if (articlesDetail.getMediaType() == 2) {
                    SleepTrainAudioPlayerCenter.getCenter().releasePlayer();
                }
            }
        });
    }

    private void getCollectData() {
        // The callback runs on an OkHttp worker thread, so neither branch touches views directly.
        OkhttpUtils.getCollectData(0, 0, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                updateView(false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole response body into memory, and the body can be read
                // only once.
                String body = response.body().string();
                parseData(body);
            }
        });
    }

    private void parseData(String body) {
        Gson gson = new Gson();
        ArticlesListData articlesListData = gson.fromJson(body, ArticlesListData.class);
        // Code 0 is the only success value; any other code is handled like a network failure.
        if (articlesListData.getCode() == 0) {
            final List<ArticlesDetail> articlesDetailList = articlesListData.getData();
            if (!ListUtils.isEmpty(articlesDetailList)) {
                Activity activity = getActivity();
                // With no activity, the fresh data is dropped and articlesList keeps its old
                // contents.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is cleared and refilled on the UI thread so the adapter never
                        // sees it change mid-draw.
                        articlesList.clear();
                        articlesList.addAll(articlesDetailList);
                        updateView(true);
                    }
                });
            } else {
                // An empty result leaves articlesList unchanged; only the layout is hidden.
                updateView(false);
            }
        } else {
            updateView(false);
        }
    }

    private void updateView(final boolean isShow) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // GONE hides the whole block, list included, and frees its space in the layout.
                hasCollectLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
                if (isShow) {
                    updateListView();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancelCollectMsg(CancelCollectMsg cancelCollectMsg) {
        getCollectData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
