/*
 * Shows a paged list of article topics with pull-to-refresh and load-more, and opens a topic
 * detail screen when a row is tapped. onCreate runs initView to wire the refresh layout and touch
 * listener, then initData attaches the adapter over the shared listTopic and starts a refresh. A
 * refresh empties listTopic, resets pageIndex to 1 and fetches; load-more fetches the page
 * pageIndex points at. Each non-empty page is appended to listTopic and advances pageIndex, so the
 * adapter and the click handler both read the same growing list.
 */
package com.welnelix.umindsleep.activity.evaluate;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.adapter.OnRecyclerItemClickListener;
import com.welnelix.umindsleep.adapter.evaluate.TopicAdapter;
import com.welnelix.umindsleep.http.OkhttpHelper;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.model.better.ArticleTopic;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.ListUtils;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.view.recyleview.PowerfulRecyclerView;
import com.welnelix.umindsleep.view.uikit.BGARefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ArticleTopicActivity extends BaseActivity {

    @BindView(R.id.rvTopic)
    PowerfulRecyclerView rvTopic;
    @BindView(R.id.refresh_layout)
    BGARefreshLayout refresh_layout;

    private TopicAdapter topicAdapter;

    private BGARefreshLayout.BGARefreshLayoutDelegate bgaRefreshLayoutDelegate = new BGARefreshLayout.BGARefreshLayoutDelegate() {
        @Override
        public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
            // The list is emptied and the adapter told before fetching, otherwise a fresh page 1
            // would be appended after the stale rows.
            listTopic.clear();
            if (topicAdapter != null) {
                topicAdapter.notifyDataSetChanged();
            }
            pageIndex = 1;
            getTopicList();
        }

        @Override
        public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
            getTopicList();
            // Returns true on every call, even after the last page; ending the loading state is
            // left to the fetch callback, which calls endRefresh on both the empty and non-empty
            // paths.
            return true;
        }
    };
    /**
     * Next 1-based page to request; for example, after two non-empty pages of pageSize 10 it is 3
     * and listTopic holds up to 20 topics.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private List<ArticleTopic> listTopic = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artical_topic);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener registered in initView.
        rvTopic.removeOnItemTouchListener(onRecyclerItemClickListener);
    }

    /**
     * The refresh started in initData reaches getTopicList only through the delegate set here, so
     * this must run before initData.
     */
    private void initView() {
        ListUtils.initRefresh(getActivity(), refresh_layout);
        refresh_layout.shouldHandleRecyclerViewLoadingMore(rvTopic);
        refresh_layout.setDelegate(bgaRefreshLayoutDelegate);
        onRecyclerItemClickListener = new OnRecyclerItemClickListener(rvTopic) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                // The layout position is used directly as an index into listTopic, which relies on
                // adapter rows lining up one-to-one with that list.
                int position = viewHolder.getLayoutPosition();
                ArticleTopic articleTopic = listTopic.get(position);

                Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
                // The topic id and name travel to TopicDetailActivity under the keys "id" and
                // "name".
                intent.putExtra("id", articleTopic.getId());
                intent.putExtra("name", articleTopic.getTopicName());
                IntentUtil.startActivity(getActivity(), intent);
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder viewHolder) {

            }
        };
        rvTopic.addOnItemTouchListener(onRecyclerItemClickListener);
    }

    /**
     * Assigned in initView and removed again in onDestroy.
     */
    private OnRecyclerItemClickListener onRecyclerItemClickListener;

    /**
     * 获取精选列表
     */
    private void getTopicList() {
        // Asynchronous request for page pageIndex of pageSize topics; the result arrives in one of
        // the two callbacks below.
        OkhttpUtils.getTopicList(pageIndex, pageSize, new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

                // On failure only the refresh state is ended; pageIndex and listTopic are
                // unchanged, so a retry asks for the same page.
                ListUtils.endRefresh(refresh_layout);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                OkhttpHelper.runList(getActivity(), response, ArticleTopic.class, new OkhttpHelper.RunOnUi() {
                    @Override
                    public void run(Object object) {
                        List<ArticleTopic> list = (List<ArticleTopic>) object;
                        // An empty page is treated as the end of the data: a toast is shown and
                        // pageIndex is not advanced, so a further load-more requests the same page
                        // again.
                        if (!list.isEmpty()) {
                            listTopic.addAll(list);
                            if (topicAdapter != null) {
                                topicAdapter.notifyDataSetChanged();
                            }

                            // Advanced only after a non-empty page has been appended.
                            pageIndex += 1;
                        } else {
                            ToastUtil.showShort(getActivity(), getString(R.string.no_data_more));
                        }

                        ListUtils.endRefresh(refresh_layout);
                    }
                });
            }
        });
    }

    private void initData() {
        // The adapter holds the same listTopic object, so clearing or appending to it followed by
        // notifyDataSetChanged updates the rows.
        topicAdapter = new TopicAdapter(getActivity(), listTopic);
        rvTopic.setAdapter(topicAdapter);

        // Kicks off the first load through the refresh delegate.
        refresh_layout.beginRefreshing();
    }

}
