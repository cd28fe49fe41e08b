/*
 * Shows the articles of one topic, with a strip of all topics that switches which topic's articles
 * are shown. initData attaches the topic adapter and its click listener, requests the topic list,
 * puts an ArticlesFragment in the container, then loads the topic whose id and name came with the
 * intent. Both requests answer through OkHttp callbacks, and OkhttpHelper hands the parsed data to
 * a RunOnUi callback that refills listTopic or the fragment. listTopic is shared by reference with
 * the adapter, so it is refilled in place rather than replaced.
 */
package com.welnelix.umindsleep.activity.evaluate;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.adapter.OnRecyclerItemClickListener;
import com.welnelix.umindsleep.adapter.evaluate.TopicLiteAdapter;
import com.welnelix.umindsleep.fragment.better.ArticlesFragment;
import com.welnelix.umindsleep.http.OkhttpHelper;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.model.ArticlesDetail;
import com.welnelix.umindsleep.model.better.ArticleTopic;
import com.welnelix.umindsleep.view.recyleview.PowerfulRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class TopicDetailActivity extends BaseActivity {
    @BindView(R.id.rvTheme)
    PowerfulRecyclerView rvTheme;
    /**
     * Created in the constructor and swapped in initData for a fragment already in the container,
     * so getTopicDetail writes to the fragment that is actually in the container.
     */
    private ArticlesFragment articlesFragment;
    private TopicLiteAdapter topicLiteAdapter;
    private List<ArticleTopic> listTopic;
    private int pageIndex = 1;
    /**
     * pageIndex and pageSize are only sent as they are to getTopicList; nothing shown changes
     * them.
     */
    private int pageSize = 32767;
    private OnRecyclerItemClickListener onRecyclerItemClickListener;

    /**
     * Built at construction so the list exists before initData hands it to the adapter and before
     * any response arrives.
     */
    public TopicDetailActivity() {
        articlesFragment = new ArticlesFragment();
        listTopic = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the touch listener that initData added, so the RecyclerView no longer holds it
        // once the activity is destroyed.
        rvTheme.removeOnItemTouchListener(onRecyclerItemClickListener);
    }

    private void initData() {
        topicLiteAdapter = new TopicLiteAdapter(getActivity(), listTopic);
        rvTheme.setAdapter(topicLiteAdapter);
        onRecyclerItemClickListener = new OnRecyclerItemClickListener(rvTheme) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                // The layout position indexes listTopic directly because the adapter was given
                // that same list; tapping row 2 loads the topic at listTopic.get(2) and puts its
                // name in the title bar.
                int position = viewHolder.getLayoutPosition();
                ArticleTopic articleTopic = listTopic.get(position);
                getTopicDetail(articleTopic.getId());
                tblTitle.setMiddleText(articleTopic.getTopicName());
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder viewHolder) {
            }
        };
        rvTheme.addOnItemTouchListener(onRecyclerItemClickListener);
        getTopicList();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // commitAllowingStateLoss lets the add go through even after state has been saved; in that
        // case the fragment is not in the saved state. A fragment restored with the screen is
        // used instead of adding a second one over it.
        if (fragmentManager.findFragmentById(R.id.fragment_container) instanceof ArticlesFragment) {
            articlesFragment = (ArticlesFragment) fragmentManager.findFragmentById(R.id.fragment_container);
        } else {
            fragmentTransaction.add(R.id.fragment_container, articlesFragment).commitAllowingStateLoss();
        }


        // A missing "id" extra gives 0, which is still sent to getTopicDetail; the title set from
        // "name" changes only when a row is tapped.
        int id = getIntent().getIntExtra("id", 0);
        getTopicDetail(id);
        String name = getIntent().getStringExtra("name");
        tblTitle.setMiddleText(name);

    }


    private void getTopicList() {
        OkhttpUtils.getTopicList(pageIndex, pageSize, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // runList parses the reply as a list of ArticleTopic; onFailure does nothing, so a
                // failed request leaves the strip as it was.
                OkhttpHelper.runList(getActivity(), response, ArticleTopic.class, new OkhttpHelper.RunOnUi() {
                    @Override
                    public void run(Object data) {
                        List<ArticleTopic> articleTopics = (List<ArticleTopic>) data;
                        // Clearing and adding in place keeps the adapter's reference valid;
                        // assigning a new list to listTopic would leave the adapter showing the
                        // old one.
                        listTopic.clear();
                        listTopic.addAll(articleTopics);
                        if (topicLiteAdapter != null)
                            topicLiteAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private void getTopicDetail(int id) {
        OkhttpUtils.getTopicDetail(id, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // runMap parses a single ArticleTopic; clearData runs before addData so articles
                // of the previously shown topic do not stay mixed in with the new topic's science
                // list.
                OkhttpHelper.runMap(getActivity(), response, ArticleTopic.class, new OkhttpHelper.RunOnUi() {
                    @Override
                    public void run(Object data) {
                        ArticleTopic articleTopic = (ArticleTopic) data;
                        List<ArticlesDetail> list = articleTopic.getScienceList();
                        articlesFragment.clearData();
                        articlesFragment.addData(list);
                    }
                });
            }
        });
    }


}
