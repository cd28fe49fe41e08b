/*
 * Builds a discovery screen from four server feeds: improvement labels, label-filtered
 * recommendations, topics and banners. It shows them in grids, a recycler list and an image
 * carousel. initEvents sets up the adapters first in initData, then sends the label and banner
 * requests. Each network callback writes into the shared lists behind those adapters and refreshes
 * them. Selecting labels in gvTag requests new recommendations, and the show*FromList methods turn
 * them into row maps, cycling music and goods ten at a time. A radio group picks which of the
 * goods, music or popular grids is visible, and taps on rows, topics, slides or menu buttons open
 * other screens.
 */
package com.welnelix.umindsleep.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.better.ActivityDetailsActivity;
import com.welnelix.umindsleep.activity.better.ArticleDetailsActivity;
import com.welnelix.umindsleep.activity.better.BetterActivity;
import com.welnelix.umindsleep.activity.better.MusicListActivity;
import com.welnelix.umindsleep.activity.better.SearchActivity;
import com.welnelix.umindsleep.activity.evaluate.ArticleTopicActivity;
import com.welnelix.umindsleep.activity.evaluate.EvaluateFeatureActivity;
import com.welnelix.umindsleep.activity.evaluate.EvaluateSmartActivity;
import com.welnelix.umindsleep.activity.evaluate.TopicDetailActivity;
import com.welnelix.umindsleep.adapter.OnRecyclerItemClickListener;
import com.welnelix.umindsleep.adapter.better.SimpleAdapterQuick;
import com.welnelix.umindsleep.adapter.evaluate.TopicLiteAdapter;
import com.welnelix.umindsleep.entity.FoundData;
import com.welnelix.umindsleep.http.OkhttpHelper;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.model.ActivityModel;
import com.welnelix.umindsleep.model.better.ArticleTopic;
import com.welnelix.umindsleep.model.better.BannerModel;
import com.welnelix.umindsleep.model.better.IndexRecommend;
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.utils.UIUtils;
import com.welnelix.umindsleep.utils.UserInfoManager;
import com.welnelix.umindsleep.view.noscorll.NoScrollGridView;
import com.welnelix.umindsleep.view.recyleview.PowerfulRecyclerView;
import com.welnelix.umindsleep.webview.MJavascriptInterface;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好了界面
 */
public class BetterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Views bound by ButterKnife from fragment_better; gvGoods, gvMusic and gvPopular are shown
     * one at a time by the rgBetter listener set in initData.
     */
    @BindView(R.id.gvTag)
    NoScrollGridView gvTag;
    @BindView(R.id.gvMusic)
    NoScrollGridView gvMusic;
    @BindView(R.id.gvPopular)
    NoScrollGridView gvPopular;
    @BindView(R.id.gvGoods)
    NoScrollGridView gvGoods;
    @BindView(R.id.tvChangeMusic)
    TextView tvChangeMusic;
    @BindView(R.id.ivChangeMusic)
    ImageView ivChangeMusic;
    @BindView(R.id.tvChangePopular)
    TextView tvChangePopular;
    @BindView(R.id.ivChangePopular)
    ImageView ivChangePopular;
    @BindView(R.id.tvChangeGoods)
    TextView tvChangeGoods;
    @BindView(R.id.ivChangeGoods)
    ImageView ivChangeGoods;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.rgBetter)
    RadioGroup rgBetter;
    @BindView(R.id.rvTheme)
    PowerfulRecyclerView rvTheme;

    /**
     * Backs gvTag with listBetter; it must exist before updateLabel runs, since that method calls
     * notifyDataSetChanged on it.
     */
    private ArrayAdapter<String> arrayAdapter;
    private SimpleAdapterQuick simpleAdapterMusic;
    private SimpleAdapterQuick simpleAdapterPopular;
    private SimpleAdapterQuick simpleAdapterGoods;
    private TopicLiteAdapter topicLiteAdapter;

    /**
     * Backs rvTheme through topicLiteAdapter; after each topic load it holds the fetched topics
     * plus one trailing entry marked isAll.
     */
    private List<ArticleTopic> themes = new ArrayList<>();
    private OnRecyclerItemClickListener onRecyclerItemClickListener;

    /**
     * Read from UserInfoManager in initData and used only inside the SharedPreferences keys that
     * record which articles were opened.
     */
    private long userId = 0;
    /**
     * Only passed to getTopicList, and neither value is changed anywhere in this class.
     */
    private int pageIndex = 1;
    private int pageSize = 32767;

    /**
     * Built with the fragment, so it posts to the looper of the thread that constructed it;
     * getFoundData uses it to leave the OkHttp callback thread and updateBanner uses it for a
     * delayed resize.
     */
    private Handler mHandler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_better;
    }

    @Override
    protected void initEvents(View view) {
        // Adapters and listeners must exist before these requests, because their callbacks write
        // into the lists those adapters wrap and then call notifyDataSetChanged.
        initData();

        getLabel();//获取标签列表

        getFoundData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Detaches the item touch listener added in initData so it is not left attached to rvTheme
        // once the view is torn down.
        rvTheme.removeOnItemTouchListener(onRecyclerItemClickListener);
    }

    /**
     * listBetter and listLabelId are parallel: index i holds the name and the id of the same
     * label, so a grid position maps to a label id.
     */
    private List<String> listBetter = new ArrayList<>();
    private List<Integer> listLabelId = new ArrayList<>();
    /**
     * Holds grid positions, not label ids, in the order they were tapped; updateLabel clears it
     * because positions from an older label list would point at other labels.
     */
    private List<Integer> listLabelSelect = new ArrayList<>();//被选中的
    /**
     * Row maps for SimpleAdapterQuick, keyed by the from-names given to each adapter plus extra
     * keys such as id, coverUrl, see and sourcesUrl.
     */
    private List<HashMap<String, String>> listMusic = new ArrayList<>();
    private List<IndexRecommend.MusicList> musicList = new ArrayList<>();
    /**
     * Next musicList position to show when there are more than ten items; it wraps to 0 and
     * persists between calls, so each Change tap continues where the last stopped.
     */
    private int indexMusic = 0;//轮播没显示的音乐
    private List<HashMap<String, String>> listPopular = new ArrayList<>();
    private List<IndexRecommend.ScienceList> scienceList = new ArrayList<>();
    private int indexPopular = 0;//轮播没显示的科普
    private List<HashMap<String, String>> listGoods = new ArrayList<>();
    private List<IndexRecommend.ProductList> productList = new ArrayList<>();
    private int indexGoods = 0;//轮播没显示的商品

    private void initData() {
        userId = UserInfoManager.getUserId();
        arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_gridview_better, listBetter);
        gvTag.setAdapter(arrayAdapter);
        gvTag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap toggles the label. The Integer cast makes remove match the value instead
                // of treating position as an index: with selections [3, 0], tapping position 0
                // removes the value 0 and leaves [3].
                if (listLabelSelect.contains(position)) {
                    listLabelSelect.remove((Integer) position);
                } else {
                    listLabelSelect.add(position);
                }
                // Each toggle, including clearing the last selection, sends a fresh request; an
                // empty selection sends an empty id string.
                getBetterByLabel();//请求标签对应的好
            }
        });
        simpleAdapterMusic = new SimpleAdapterQuick(getActivity(), listMusic, R.layout.item_gridview_quick,
                new String[]{"tvTitle", "tvGoto", "tvType"}, new int[]{R.id.tvTitle, R.id.tvGoto, R.id.tvType});
        gvMusic.setAdapter(simpleAdapterMusic);
        gvMusic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id was stored with String.valueOf in showMusicFromList, so parseInt restores
                // the numeric menu id passed as music_menu_id.
                String musicId = listMusic.get(position).get("id");
                Intent intent = new Intent(getActivity(), MusicListActivity.class);
                intent.putExtra("music_menu_id", Integer.parseInt(musicId));
                IntentUtil.startActivity(getActivity(), intent);
            }
        });
        simpleAdapterPopular = new SimpleAdapterQuick(getActivity(), listPopular, R.layout.item_gridview_quick,
                new String[]{"tvType", "tvTitle", "tvGoto"}, new int[]{R.id.tvType, R.id.tvTitle, R.id.tvGoto});
        gvPopular.setAdapter(simpleAdapterPopular);
        gvPopular.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String articleId = listPopular.get(position).get("id");
                Intent intent = new Intent(getActivity(), ArticleDetailsActivity.class);
                intent.putExtra("ARTICLE_ID", Integer.parseInt(articleId));
                IntentUtil.startActivity(getActivity(), intent);

                // Reports the view with no callback, then stamps the open time under a key built
                // from article id and user id, such as ARTICLE_ID_42_7; showPopularFromList reads
                // that key back, so the seen mark survives later reloads.
                OkhttpUtils.watchPopular(Integer.parseInt(articleId), null);

                SPHelper.putLong("ARTICLE_ID_" + articleId + "_" + userId,
                        System.currentTimeMillis());
                // Marks the row seen in place so the grid changes at once without a reload; the
                // flag is kept as the text true.
                listPopular.get(position).put("see", String.valueOf(true));
                simpleAdapterPopular.notifyDataSetChanged();
            }
        });
        simpleAdapterGoods = new SimpleAdapterQuick(getActivity(), listGoods, R.layout.item_gridview_quick,
                new String[]{"tvTitle", "tvGoto", "tvType"}, new int[]{R.id.tvTitle, R.id.tvGoto, R.id.tvType});
        gvGoods.setAdapter(simpleAdapterGoods);
        gvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Goods rows carry their product link under sourcesUrl, which is handed to
                // MJavascriptInterface.gotoMarket built with the current activity.
                String sourcesUrl = listGoods.get(position).get("sourcesUrl");
                MJavascriptInterface mJavascriptInterface = new MJavascriptInterface(getActivity());
                mJavascriptInterface.gotoMarket(sourcesUrl);
            }
        });
        try {//初始化标签
            // An empty array clears the label lists and still triggers getBetterByLabel with no
            // ids, so recommendations load before the label request answers.
            updateLabel(new JSONArray());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        rgBetter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button to its child index: 0 shows goods, 1 music, 2 popular,
                // and any other index hides all three grids.
                int index = group.indexOfChild(viewRoot.findViewById(checkedId));
                gvGoods.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
                gvMusic.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
                gvPopular.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
            }
        });
        topicLiteAdapter = new TopicLiteAdapter(getActivity(), themes);
        rvTheme.setAdapter(topicLiteAdapter);
        // Handles taps on rvTheme rows; the layout position indexes themes directly, which lines
        // up because topicLiteAdapter is built on the same list.
        onRecyclerItemClickListener = new OnRecyclerItemClickListener(rvTheme) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getLayoutPosition();
                ArticleTopic topic = themes.get(position);
                // The synthetic last entry added in getTopicList opens the full topic list; real
                // topics open their detail screen with their id and name.
                if (topic.isAll()) {
                    IntentUtil.startActivity(getActivity(), ArticleTopicActivity.class);
                } else {
                    Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
                    intent.putExtra("id", topic.getId());
                    intent.putExtra("name", topic.getTopicName());
                    IntentUtil.startActivity(getActivity(), intent);
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        };
        rvTheme.addOnItemTouchListener(onRecyclerItemClickListener);

        // Topics load from here, while labels and banners are requested by initEvents after this
        // method returns.
        getTopicList();
    }

    private void getTopicList() {
        OkhttpUtils.getTopicList(pageIndex, pageSize, new Callback() {
            // A failed request changes nothing; themes keeps its current contents, which are empty
            // on first load.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                OkhttpHelper.runList(getActivity(), response, ArticleTopic.class, new OkhttpHelper.RunOnUi() {
                    @Override
                    public void run(Object obj) {
                        // The RunOnUi callback receives obj, cast here to a list of ArticleTopic
                        // parsed by OkhttpHelper.runList.
                        List<ArticleTopic> list = (List<ArticleTopic>) obj;
                        // Replaces the whole list, then appends a topic carrying only a name and
                        // the isAll flag, so the show-all entry sits after every fetched topic.
                        themes.clear();
                        themes.addAll(list);
                        ArticleTopic articleTopic = new ArticleTopic();
                        articleTopic.setTopicName(getString(R.string.age_show_all));
                        articleTopic.setAll(true);
                        themes.add(articleTopic);
                        if (null != topicLiteAdapter) {
                            topicLiteAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    /*
        获取标签列表
     */
    private void getLabel() {
        OkhttpUtils.getImproveLabel(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body string is read on the OkHttp thread; parsing and updateLabel are
                // wrapped in a Runnable passed to runOnUiThread, since updateLabel refreshes
                // arrayAdapter.
                final String json = response.body().string();
                // When isCorrect rejects the JSON, nothing is posted and the labels stay as they
                // were.
                if (OkhttpHelper.isCorrect(getActivity(), json)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Expects an object whose data field is an array of entries with
                                // id and labelName; a missing field throws JSONException, which is
                                // only printed.
                                JSONObject object = new JSONObject(json);
                                JSONArray array = object.getJSONArray("data");//数组
                                updateLabel(array);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Rebuilds the parallel name and id lists and drops all selections, then requests
     * recommendations for the now empty selection. An entry lacking id or labelName throws out of
     * the loop, skipping the adapter refresh and the request.
     */
    private void updateLabel(JSONArray array) throws JSONException {
        listBetter.clear();
        listLabelId.clear();
        listLabelSelect.clear();
        for (int i = 0; i < array.length(); i++) {
            JSONObject subObject = array.getJSONObject(i);
            int id = subObject.getInt("id");
            listLabelId.add(id);

            String labelName = subObject.getString("labelName");
            listBetter.add(labelName);
        }
        arrayAdapter.notifyDataSetChanged();

        getBetterByLabel();//请求标签对应的好
    }

    //根据标签搜索美好
    private void getBetterByLabel() {
        // Joins the ids of the selected labels in tap order, each followed by an underscore: with
        // listLabelId [5, 7, 9] and listLabelSelect [2, 0] the string is 9_5_, and no selection
        // gives an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < listLabelSelect.size(); i++) {
            int position = listLabelSelect.get(i);
            stringBuilder.append(listLabelId.get(position));
            stringBuilder.append("_");
        }
        OkhttpUtils.getBetterByLabel(stringBuilder.toString(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The RunOnUi callback receives obj as one IndexRecommend, whose three lists
                // replace the current music, science and product data.
                OkhttpHelper.runMap(getActivity(), response, IndexRecommend.class, new OkhttpHelper.RunOnUi() {
                    @Override
                    public void run(Object obj) {
                        IndexRecommend indexRecommend = (IndexRecommend) obj;
                        updateBetter(indexRecommend);
                    }
                });
            }
        });
    }

    /**
     * Each list is swapped whole and redrawn; the rotation indexes are not reset, and the wrap
     * checks in the show methods return them to 0 once they reach the new list size.
     */
    private void updateBetter(IndexRecommend indexRecommend) {
        musicList = indexRecommend.getMusicList();
        showMusicFromList();

        scienceList = indexRecommend.getScienceList();
        showPopularFromList();

        productList = indexRecommend.getProductList();
        showGoodsFromList();
    }

    //主页的音乐 数据是整个list，每次显示10个
    private void showMusicFromList() {
        // Picks up to ten items. With more than ten it takes ten in a row from indexMusic,
        // wrapping past the end: for 13 items the first call shows 0 to 9 and leaves indexMusic at
        // 10, and the next shows 10 to 12, then 0 to 6, and leaves 7.
        List<IndexRecommend.MusicList> tempList = new ArrayList<>();
        if (musicList.size() > 10) {
            for (int i = 0; i < 10; i++) {
                if (indexMusic >= musicList.size()) indexMusic = 0;
                tempList.add(musicList.get(indexMusic++));
                if (tempList.size() >= 10) break;
            }
        } else {
            tempList.addAll(musicList);
        }

        // Rows are rebuilt from scratch; tvTitle, tvGoto and tvType fill the item views, and id is
        // what the gvMusic click handler reads back.
        listMusic.clear();
        for (int i = 0; i < tempList.size(); i++) {
            IndexRecommend.MusicList beanMusic = tempList.get(i);
            HashMap<String, String> map = new HashMap<>();
            map.put("tvTitle", beanMusic.getName());
            map.put("coverUrl", beanMusic.getCoverUrl());
            map.put("id", String.valueOf(beanMusic.getId()));
            map.put("tvGoto", getString(R.string.quick_listener));
            map.put("tvType", getString(R.string.tab_music));
            listMusic.add(map);
        }
        simpleAdapterMusic.notifyDataSetChanged();
    }

    //主页的科普 数据是整个list，全部显示
    private void showPopularFromList() {
        // Every science item is copied in server order on each call, so a Change tap rebuilds the
        // same rows with refreshed seen flags.
        List<IndexRecommend.ScienceList> tempList = new ArrayList<>();
        if (scienceList.size() > Integer.MAX_VALUE) {
            for (int i = 0; i < Integer.MAX_VALUE; i++) {
                if (indexPopular >= scienceList.size()) indexPopular = 0;
                tempList.add(scienceList.get(indexPopular++));
                if (tempList.size() >= Integer.MAX_VALUE) break;
            }
        } else {
            tempList.addAll(scienceList);
        }

        listPopular.clear();
        for (int i = 0; i < tempList.size(); i++) {
            IndexRecommend.ScienceList beanPopular = tempList.get(i);
            HashMap<String, String> map = new HashMap<>();
            map.put("tvTitle", beanPopular.getName());
            map.put("isSuperior", beanPopular.getIsSuperior());
            map.put("scienceMediaType", String.valueOf(beanPopular.getScienceMediaType()));
            map.put("id", String.valueOf(beanPopular.getId()));

            // An article counts as seen when a positive open time was saved for this article and
            // user; the default 0 reads as unseen.
            long timeMillis = SPHelper.getLong("ARTICLE_ID_"
                    + beanPopular.getId() + "_" + userId, 0L);
            map.put("see", String.valueOf(timeMillis > 0));
            map.put("tvGoto", getString(R.string.quick_know));
            map.put("coverUrl", beanPopular.getCoverUrl());
            map.put("tvType", getString(R.string.article_know));
            listPopular.add(map);
        }
        simpleAdapterPopular.notifyDataSetChanged();
    }

    //主页的商品 数据是整个list，每次显示10个
    private void showGoodsFromList() {
        // Same ten-at-a-time rotation as music, using indexGoods over productList; sourcesUrl
        // stays in each row for the gvGoods click handler.
        List<IndexRecommend.ProductList> tempList = new ArrayList<>();
        if (productList.size() > 10) {
            for (int i = 0; i < 10; i++) {
                if (indexGoods >= productList.size()) indexGoods = 0;
                tempList.add(productList.get(indexGoods++));
                if (tempList.size() >= 10) break;
            }
        } else {
            tempList.addAll(productList);
        }

        listGoods.clear();
        for (int i = 0; i < tempList.size(); i++) {
            IndexRecommend.ProductList beanGoods = tempList.get(i);
            HashMap<String, String> map = new HashMap<>();
            map.put("tvTitle", beanGoods.getName());
            map.put("coverUrl", beanGoods.getCoverUrl());
            map.put("sourcesUrl", beanGoods.getSourcesUrl());
            map.put("id", String.valueOf(beanGoods.getId()));
            map.put("tvGoto", getString(R.string.quick_watch));
            map.put("tvType", getString(R.string.article_choice));
            listGoods.add(map);
        }
        simpleAdapterGoods.notifyDataSetChanged();
    }

    /**
     * Carousel entries in display order: the server banners followed by one local entry with
     * banner id -1; banner click positions index this list.
     */
    private List<BannerModel> bannerModelList = new ArrayList<>();

    private void getFoundData() {
        OkhttpUtils.getFoundData(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Parsed with Gson on the OkHttp thread; malformed JSON or a null result ends the
                // callback without touching the UI.
                final String json = response.body().string();
                LogUtil.i(TAG, "onResponse " + json);
                final Gson gson = new Gson();
                final FoundData resultsData;
                try {
                    resultsData = gson.fromJson(json, FoundData.class);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    return;
                }
                if (resultsData == null) return;
                // The banner list and view change only inside this posted Runnable, and only when
                // code is 0 and the data carries a banner array; otherwise the previous carousel
                // stays.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (resultsData.getCode() == 0) {
                            FoundData.DataFoundBean dataFound = resultsData.getData();
                            if (dataFound != null && dataFound.getBanner() != null) {
                                bannerModelList.clear();
                                bannerModelList.addAll(dataFound.getBanner());
                                //最后一个是睡眠数据展示，id为-1
                                BannerModel dataShow = new BannerModel();
                                dataShow.setBannerId(-1);//特殊id
                                // The query value is whole days since the epoch (milliseconds /
                                // 1000 / 86400), so the URL text changes once per UTC day, e.g.
                                // 172800000 ms gives 2. The same URL serves as both cover and
                                // banner image.
                                String imageStr = "http://cdn.example/web-platform/static/sleep/images/ums_show.jpg?t="
                                        + System.currentTimeMillis() / 1000 / (3600 * 24);
                                dataShow.setCoverUrl(imageStr);
                                dataShow.setBannerUrl(imageStr);
                                bannerModelList.add(dataShow);

                                updateBanner();
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    @OnClick({R.id.tvMenuMusic, R.id.tvMenuPopular, R.id.tvMenuScale, R.id.tvMenuMall, R.id.tvMenuAction,
            R.id.tvChangeMusic, R.id.tvChangePopular, R.id.tvChangeGoods, R.id.rlEvaluate, R.id.ivSearch, R.id.ivChoice})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivChoice://精选
                IntentUtil.startActivity(getActivity(), EvaluateFeatureActivity.class);
                break;
            case R.id.ivSearch:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.tvChangeMusic:
                // Each Change button refreshes only above a size threshold, four for music and
                // science and two for goods, and otherwise shows a toast. Above it the icon spins
                // and the grid is rebuilt; rotation to new items starts only past ten entries.
                if (musicList.size() <= 4) {
                    ToastUtil.showShort(getActivity(), getString(R.string.no_data_more));
                } else {
                    startRefresh(ivChangeMusic);
                    showMusicFromList();
                }
                break;
            case R.id.tvChangePopular:
                if (scienceList.size() <= 4) {
                    ToastUtil.showShort(getActivity(), getString(R.string.no_data_more));
                } else {
                    startRefresh(ivChangePopular);
                    showPopularFromList();
                }
                break;
            case R.id.tvChangeGoods:
                if (productList.size() <= 2) {
                    ToastUtil.showShort(getActivity(), getString(R.string.no_data_more));
                } else {
                    startRefresh(ivChangeGoods);
                    showGoodsFromList();
                }
                break;
            case R.id.tvMenuMusic:
                // Menu entries open BetterActivity on the tab given by the extra: 0 for music, 1
                // popular, 2 scale, 3 action.
                Intent intentMusic = new Intent(getActivity(), BetterActivity.class);
                intentMusic.putExtra("tab", 0);
                IntentUtil.startActivity(getActivity(), intentMusic);
                break;
            case R.id.tvMenuPopular:
                Intent intentPopular = new Intent(getActivity(), BetterActivity.class);
                intentPopular.putExtra("tab", 1);
                IntentUtil.startActivity(getActivity(), intentPopular);
                break;
            case R.id.tvMenuScale:
                Intent intentScale = new Intent(getActivity(), BetterActivity.class);
                intentScale.putExtra("tab", 2);
                IntentUtil.startActivity(getActivity(), intentScale);
                break;
            case R.id.tvMenuMall:
                // The mall entry calls gotoMarket with no URL, while goods rows pass their own
                // sourcesUrl.
                MJavascriptInterface mJavascriptInterface = new MJavascriptInterface(getActivity());
                mJavascriptInterface.gotoMarket();
                break;
            case R.id.tvMenuAction:
                Intent intentAction = new Intent(getActivity(), BetterActivity.class);
                intentAction.putExtra("tab", 3);
                IntentUtil.startActivity(getActivity(), intentAction);
                break;
            case R.id.rlEvaluate:
                IntentUtil.startActivity(getActivity(), EvaluateSmartActivity.class);
                break;
        }
    }

    private void startRefresh(ImageView iv) {
        // One full turn about the icon's centre (0.5 of its own width and height) over 500 ms,
        // played once as feedback for a Change tap.
        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        animation.setRepeatCount(0);
        iv.startAnimation(animation);
    }

    private void updateBanner() {
        // The click listener reads bannerModelList by position, which matches the images list
        // below because both come from that list in the same order.
        bannerClick();//bnner点击事件

        List<String> images = new ArrayList<>();
        for (int i = 0; i < bannerModelList.size(); i++) {
            String imageUrl = bannerModelList.get(i).getBannerUrl();
            // bannerUrl is preferred as the slide image; a null or empty one falls back to
            // coverUrl.
            if (imageUrl == null || imageUrl.isEmpty()) {
                imageUrl = bannerModelList.get(i).getCoverUrl();
            }
            images.add(imageUrl);
        }
        //设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(images);
        //设置是否自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(2000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.CENTER);
        //banner设置方法全部调用完毕时最后调用
        banner.start();

        // After one second the banner height is set from its measured width at a 355:81 ratio,
        // e.g. 1065 px wide gives 1065 * 81 / 355 = 243 px. Multiplying first keeps integer
        // division exact enough, and a width still 0 leaves the height unchanged. The cast
        // requires the banner's parent to be a LinearLayout.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int width = banner.getWidth();
                if (width == 0) return;
                int height = width * 81 / 355;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
                layoutParams.height = height;
                banner.setLayoutParams(layoutParams);
            }
        }, 1000);
    }

    private void bannerClick() {
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Bundle bundle = new Bundle();
                // Entry -1 is the local sleep-data slide and goes to the market. Any other entry
                // is copied into an ActivityModel and opened in ActivityDetailsActivity, with its
                // company event id also passed as ACTION_ID.
                BannerModel bannerModel = bannerModelList.get(position);
                LogUtil.i(TAG, "getBannerId " + bannerModel.getBannerId());
                if (bannerModel.getBannerId() == -1) {
                    MJavascriptInterface mJavascriptInterface = new MJavascriptInterface(getContext());
                    mJavascriptInterface.gotoMarket();
                } else {
                    ActivityModel activityModel = new ActivityModel();
                    activityModel.setCompanyEventId(bannerModel.getCompanyEventId());
                    activityModel.setTitle(bannerModel.getTitle());
                    activityModel.setSummary(bannerModel.getSummary());
                    activityModel.setCoverUrl(bannerModel.getCoverUrl());
                    bundle.putSerializable("activity", activityModel);
                    bundle.putInt("ACTION_ID", bannerModel.getCompanyEventId());
                    IntentUtil.startActivity(getActivity(), ActivityDetailsActivity.class, bundle);
                }
            }
        });
    }

    /*
        网络加载图片
     */
    private static class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Each slide is loaded by Glide with corners rounded by 8 dp, converted to pixels by
            // UIUtils.dip2Px.
            int dip2Px8 = UIUtils.dip2Px(8);
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(dip2Px8));
            Glide.with(context).load(path).apply(requestOptions).into(imageView);
        }
    }
}
