/*
 * Shows four paged lists in tabs: songs and albums inside the music fragment, articles, and
 * activities, each fetched through OkhttpUtils. Each list has its own page counter.
 * Pull-to-refresh resets that counter to 1 and clears the list, while load-more asks for the page
 * the counter currently names. Every response first stops the fragment's loading indicator.
 * OkhttpHelper.runList then parses the body into a typed list and hands it to a callback, which
 * appends the rows and advances the counter only when the page was non-empty.
 */
package com.welnelix.umindsleep.activity.setting;

import android.os.Bundle;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.entity.music.MusicInfo;
import com.welnelix.umindsleep.entity.music.MusicMenuData;
import com.welnelix.umindsleep.fragment.BaseFragment;
import com.welnelix.umindsleep.fragment.better.ActivityFragment;
import com.welnelix.umindsleep.fragment.better.ArticlesFragment;
import com.welnelix.umindsleep.fragment.better.MusicFragment;
import com.welnelix.umindsleep.fragment.better.TabFragment;
import com.welnelix.umindsleep.http.OkhttpHelper;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.model.ActivityModel;
import com.welnelix.umindsleep.model.ArticlesDetail;
import com.welnelix.umindsleep.view.uikit.BGARefreshLayout;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class CollectActivity extends BaseActivity {
    /**
     * Tab indexes compared with the "tab" intent extra; TAB_MUSIC (0) is the default selection.
     */
    public static int TAB_MUSIC = 0;
    public static int TAB_POPULAR = 1;
    public static int TAB_SCALE = 2;
    public static int TAB_ACTION = 3;

    /**
     * One-based page counters, one per list. Each counter points at the next page to request and
     * only moves after a non-empty page arrives, so a load-more past the end re-requests the same
     * page.
     */
    private int pageIndexSong = 1;
    private int pageIndexAlbum = 1;
    private int pageIndexPopular = 1;
    private int pageIndexAction = 1;
    /**
     * Items per request, shared by all four lists.
     */
    private int pageSize = 10;

    private MusicFragment musicFragment = new MusicFragment();
    private ArticlesFragment articlesFragment = new ArticlesFragment();
    private ActivityFragment activityFragment = new ActivityFragment();
    /**
     * Paired by index with tags, so the two arrays must keep the same length and order for each
     * tab to get its own title.
     */
    private BaseFragment[] fragments = new BaseFragment[]{musicFragment, articlesFragment, activityFragment};
    private int[] tags = new int[]{R.string.tab_music, R.string.tab_article, R.string.tab_action};
    private TabFragment tabFragment = new TabFragment();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        // The tab host is set up and listeners are attached before the first four requests in
        // initCollect go out.
        initTabs();
        initListeners();
        initCollect();
    }

    private void initCollect() {
        // Fires all four first-page requests at once; their responses may complete in any order
        // because each updates only its own fragment and counter.
        getAlbumList();
        getSongList();
        getPopularList();
        getActionList();
    }

    private void initTabs() {
        musicFragment.songFragment.isLoadEnable = false;
        // Runs the transaction synchronously, so tabFragment is already added when setTabs and
        // setCurrent are called below.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.frame_layout, tabFragment, getClass().getSimpleName())
                .commitNowAllowingStateLoss();

        tabFragment.setTabs(fragments, tags);
        // Opens on the tab passed in the "tab" extra, or on tab 0 when none is given.
        tabFragment.setCurrent(getIntent().getIntExtra("tab", TAB_MUSIC));
        tabFragment.showTab(true);
    }

    private void initListeners() {
        musicFragment.songFragment.setListener(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                // Refresh resets the counter and empties the list before fetching, so page 1
                // replaces the old rows instead of being appended after them.
                pageIndexSong = 1;
                musicFragment.songFragment.clearData();
                getSongList();
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                // Load-more reuses the current counter, which the previous non-empty response
                // already advanced to the next page.
                getSongList();
                return true;
            }
        });

        musicFragment.albumFragment.setListener(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                musicFragment.albumFragment.clearData();
                pageIndexAlbum = 1;
                getAlbumList();
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                getAlbumList();
                return true;
            }
        });

        articlesFragment.setListener(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                articlesFragment.clearData();
                pageIndexPopular = 1;
                getPopularList();
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                getPopularList();
                return true;
            }
        });

        activityFragment.setListener(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                activityFragment.clearData();
                pageIndexAction = 1;
                getActionList();
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                getActionList();
                return true;
            }
        });
    }

    /**
     * Requests page pageIndexSong of songs. For example, page 1 returning 10 items appends them
     * and sets the counter to 2, while an empty page leaves it at 2.
     */
    private void getSongList() {
        OkhttpUtils.getMusicMenuFavorList(pageIndexSong, pageSize, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure only the indicator stops, so the counter is unchanged and the next
                // load-more retries the same page.
                musicFragment.songFragment.endLoading();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The indicator is stopped before parsing, so it ends whether or not the body
                // yields a list.
                musicFragment.songFragment.endLoading();
                OkhttpHelper.runList(getActivity(), response, MusicInfo.class, new OkhttpHelper.RunOnUi() {
                    @Override
                    public void run(Object obj) {
                        // runList passes the parsed list as a plain Object, so the cast relies on
                        // MusicInfo.class having been given as the element type.
                        List<MusicInfo> list = (List<MusicInfo>) obj;
                        musicFragment.songFragment.addData(list);
                        if (!list.isEmpty()) {
                            pageIndexSong++;
                        }
                    }
                });
            }
        });
    }

    /**
     * Same flow as getSongList, for albums (MusicMenuData), using pageIndexAlbum.
     */
    private void getAlbumList() {
        OkhttpUtils.getFavorMusicMenu(pageIndexAlbum, pageSize, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                musicFragment.albumFragment.endLoading();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                musicFragment.albumFragment.endLoading();
                OkhttpHelper.runList(getActivity(), response, MusicMenuData.class, new OkhttpHelper.RunOnUi() {
                    @Override
                    public void run(Object obj) {
                        List<MusicMenuData> list = (List<MusicMenuData>) obj;
                        musicFragment.albumFragment.addData(list);
                        if (!list.isEmpty()) {
                            pageIndexAlbum++;
                        }
                    }
                });
            }
        });
    }

    /**
     * Same flow for articles (ArticlesDetail), using pageIndexPopular.
     */
    private void getPopularList() {
        OkhttpUtils.getCollectData(pageIndexPopular, pageSize, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                articlesFragment.endLoading();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                articlesFragment.endLoading();
                OkhttpHelper.runList(getActivity(), response, ArticlesDetail.class, new OkhttpHelper.RunOnUi() {
                    @Override
                    public void run(Object obj) {
                        List<ArticlesDetail> list = (List<ArticlesDetail>) obj;
                        articlesFragment.addData(list);
                        if (!list.isEmpty()) {
                            pageIndexPopular++;
                        }
                    }
                });
            }
        });
    }

    /**
     * Same flow for activities (ActivityModel), using pageIndexAction.
     */
    private void getActionList() {
        OkhttpUtils.getCollectActivity(pageIndexAction, pageSize, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activityFragment.endLoading();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                activityFragment.endLoading();
                OkhttpHelper.runList(getActivity(), response, ActivityModel.class, new OkhttpHelper.RunOnUi() {
                    @Override
                    public void run(Object obj) {
                        List<ActivityModel> list = (List<ActivityModel>) obj;
                        activityFragment.addData(list);
                        if (!list.isEmpty()) {
                            pageIndexAction++;
                        }
                    }
                });
            }
        });
    }
}
