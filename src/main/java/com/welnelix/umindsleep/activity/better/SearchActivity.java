/*
 * Search screen that shows the user's past keywords as tags and shows results in four tabs:
 * albums, articles, scales and activities. While the box is empty it shows history from
 * UserOperationDB. Submitting a keyword stores it, hides the history and fires four parallel
 * postSearchData requests with type codes 1, 0, 2 and 3. Each tab has its own page counter, which
 * a new search or a pull-to-refresh resets to 1; load-more asks for the next page, and a counter
 * moves forward only when its page comes back non-empty. Every request reads the keyword from the
 * box at the moment it is sent, so load-more uses whatever text is in the box then.
 */
package com.welnelix.umindsleep.activity.better;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseSpecialActivity;
import com.welnelix.umindsleep.adapter.TagAdapterHistory;
import com.welnelix.umindsleep.db.UserOperationDB;
import com.welnelix.umindsleep.db.entity.SearchHistory;
import com.welnelix.umindsleep.entity.music.MusicMenuData;
import com.welnelix.umindsleep.fragment.base.BaseFoundFragment;
import com.welnelix.umindsleep.fragment.better.ActivityFragment;
import com.welnelix.umindsleep.fragment.better.AlbumFragment;
import com.welnelix.umindsleep.fragment.better.ArticlesFragment;
import com.welnelix.umindsleep.fragment.better.ScalesFragment;
import com.welnelix.umindsleep.fragment.better.TabFragment;
import com.welnelix.umindsleep.http.OkhttpHelper;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.model.ActivityModel;
import com.welnelix.umindsleep.model.ArticlesDetail;
import com.welnelix.umindsleep.model.FoundScaleTest;
import com.welnelix.umindsleep.model.better.SearchAll;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.view.uikit.BGARefreshLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class SearchActivity extends BaseSpecialActivity implements View.OnClickListener {
    /**
     * Integer.MAX_VALUE puts no practical cap on how many history rows are asked for.
     */
    private static final int SHOW_HISTORY_COUNT = Integer.MAX_VALUE;
    @BindView(R.id.network_error_tip_field)
    View mNetworkErrorField;          //加载失败显示

    @BindView(R.id.search_box_et)
    EditText mSearchBoxEt; //输入框

    @BindView(R.id.frame_layout)
    FrameLayout mResultContainer;

    @BindView(R.id.search_history_field)
    View mSearchHistoryField;
    @BindView(R.id.search_history_list_field)
    View mSearchHistoryListField;  //搜索历史显示
    @BindView(R.id.no_history_tip_tv)
    TextView mNoHistoryTipTv;

    @BindView(R.id.delSearchIv)
    ImageView delSearchIv;
    @BindView(R.id.tflHistory)
    TagFlowLayout tflHistory;
    /**
     * Main-looper handler; the search runs as a posted task after the editor action callback has
     * returned.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private long mUId;
    private AlbumFragment albumFragment = new AlbumFragment();
    private ArticlesFragment articlesFragment = new ArticlesFragment();
    private ScalesFragment scalesFragment = new ScalesFragment();
    private ActivityFragment activityFragment = new ActivityFragment();

    /**
     * fragments and tags are parallel arrays, so index i pairs a result fragment with its tab
     * title; change them together.
     */
    private BaseFoundFragment[] fragments = new BaseFoundFragment[]{albumFragment, articlesFragment, scalesFragment, activityFragment};
    private int[] tags = new int[]{R.string.tab_music, R.string.tab_article, R.string.tab_scale, R.string.tab_action};
    private TabFragment tabFragment = new TabFragment();

    private TagAdapterHistory tagAdapterHistory;
    private List<String> listHistory = new ArrayList<>();
    /**
     * Page counters for the four tabs, each 1-based, each moved only by its own request callback.
     */
    private int pageIndexAlbum = 1;
    private int pageIndexPopular = 1;
    private int pageIndexScale = 1;
    private int pageIndexAction = 1;

    private int pageSize = 10;

    @Override
    public void initView() {
        // Falls back to 0 when no user id is stored; history is read and written under this id.
        mUId = SPHelper.getLong("user_id", 0l);
        initUI();
        loadHistoryData();
        initListener();
    }

    private void initTabs() {
        // commitNow adds the tab fragment synchronously, so it is attached before setTabs and
        // showTab are called on it.
        getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, tabFragment, getClass().getSimpleName()).commitNowAllowingStateLoss();
        tabFragment.setTabs(fragments, tags);
        tabFragment.showTab(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.act_search;
    }

    private void initUI() {
        initTabs();
        mSearchBoxEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box, by typing or from the cancel button, switches back to the
                // history view.
                if (s.toString().equals("")) {
                    loadHistoryData();
                }
            }
        });
        mSearchBoxEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the keyboard's search action or an Enter key-down starts the search.
                if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH || event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            String keyword = mSearchBoxEt.getText().toString();
                            requestSearch(keyword);
                        }
                    });
                }
                // Returning false lets the editor carry on with its default handling of the
                // action.
                return false;
            }
        });

        // The adapter is given listHistory itself; loadHistoryData refills that same list and then
        // notifies the adapter.
        tagAdapterHistory = new TagAdapterHistory(getActivity(), listHistory);
        tagAdapterHistory.setOnHistoryClickListener(new TagAdapterHistory.OnHistoryClickListener() {
            @Override
            public void onTextClick(String history) {
                // setText fires afterTextChanged, but the text is not empty, so the history is not
                // reloaded; the cursor is then moved to the end.
                mSearchBoxEt.setText(history);
                mSearchBoxEt.setSelection(history.length());
                requestSearch(history);
            }

            @Override
            public void onImageClick(String history) {
                // Removes just this keyword, then rebuilds the tags from the database.
                UserOperationDB.deleteUserSearchHistory(mUId, history);
                loadHistoryData();
            }
        });
        tflHistory.setAdapter(tagAdapterHistory);
    }

    /**
     * Shows the history panel, hides the results and rebuilds the tag list from the database.
     */
    private void loadHistoryData() {
        mSearchHistoryField.setVisibility(View.VISIBLE);
        mResultContainer.setVisibility(View.GONE);
        String searchText = mSearchBoxEt.getText().toString();
        // The current box text is passed along with the user id and the row limit.
        List<SearchHistory> historyList = UserOperationDB.getUserSearchHistory(mUId, SHOW_HISTORY_COUNT, searchText);
        boolean hasHistory = !historyList.isEmpty();
        mNoHistoryTipTv.setVisibility(hasHistory ? View.GONE : View.VISIBLE);
        mSearchHistoryListField.setVisibility(hasHistory ? View.VISIBLE : View.GONE);
        delSearchIv.setVisibility(hasHistory ? View.VISIBLE : View.GONE);
        listHistory.clear();
        for (SearchHistory history : historyList) {
            String keyword = history.getKeyword();
            // Repeated keywords keep only their first position, so rows [a, b, a] become tags [a,
            // b].
            if (!listHistory.contains(keyword)) {
                listHistory.add(keyword);
            }
        }
        LogUtil.i(TAG, "listHistory " + listHistory.size());
        tagAdapterHistory.notifyDataChanged();
    }

    private void requestSearch(String keyword) {
        LogUtil.i(TAG, "requestSearch " + keyword);
        // An empty keyword does nothing, so the history view stays as it was.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        mSearchHistoryField.setVisibility(View.GONE);
        mResultContainer.setVisibility(View.VISIBLE);
        // The keyword is saved to history before the results are requested.
        UserOperationDB.storeOrUpdateHistory(mUId, keyword);
        hideSoftKeyboard();
        requestSearchResult();
    }

    /**
     * 请求每个搜索项的结果列表
     */
    private void requestSearchResult() {
        // Each tab is cleared and reset to page 1 before its request, so results from the previous
        // keyword never mix with the new ones.
        albumFragment.clearData();
        pageIndexAlbum = 1;
        getAlbumList();

        articlesFragment.clearData();
        pageIndexPopular = 1;
        getPopularList();

        scalesFragment.clearData();
        pageIndexScale = 1;
        getScaleList();

        activityFragment.clearData();
        pageIndexAction = 1;
        getActionList();

    }

    /**
     * 判断键盘弹出状态
     */
    private boolean isSoftShowing() {
        //获取当前屏幕的高度
        int screenHeight = getWindow().getDecorView().getHeight();

        // 获取当前屏幕的可见高度
        Rect rect = new Rect();
        // With a decor height of 1800, two thirds is 1200; a visible bottom of 1000 counts as
        // keyboard shown, and a bottom of 1800 counts as hidden.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        //可见区域底部高于屏幕三分之二处时视为键盘弹出
        return screenHeight * 2 / 3 > rect.bottom;
    }

    @OnClick({R.id.cancel_tv, R.id.delSearchIv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv:
                // Cancel closes the screen only when the box is empty and the keyboard is down;
                // otherwise it clears the text, which brings back the history, and hides the
                // keyboard.
                if (mSearchBoxEt.getText().toString().equals("") && !isSoftShowing()) {
                    finish();
                } else {
                    mSearchBoxEt.setText("");
                    hideSoftKeyboard();
                }
                break;
            case R.id.delSearchIv:
                // Clears every history row for this user, then reloads, which shows the no-history
                // tip.
                UserOperationDB.deleteUserSearchHistoryAll(mUId);
                loadHistoryData();
                break;
        }
    }

    private void initListener() {
        // Pull-to-refresh restarts albums at page 1; load-more fetches the page pageIndexAlbum
        // currently points to.
        albumFragment.setListener(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                albumFragment.clearData();
                pageIndexAlbum = 1;
                LogUtil.i(TAG, "onBGARefreshLayoutBeginRefreshing");
                getAlbumList();
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                LogUtil.i(TAG, "onBGARefreshLayoutBeginLoadingMore");
                getAlbumList();
                // Returning true tells the refresh layout that a load-more is under way, and
                // endLoading in the request callbacks finishes it.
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

        scalesFragment.setListener(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                scalesFragment.clearData();
                pageIndexScale = 1;
                getScaleList();
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                getScaleList();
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

    private void getAlbumList() {
        LogUtil.i(TAG, "getAlbumList");
        // Type code 1 asks for albums, pageSize 10 items per page.
        OkhttpUtils.postSearchData(mSearchBoxEt.getText().toString(), 1, pageIndexAlbum, pageSize, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // endLoading runs on failure and also before the response is mapped, so the
                // spinner stops whatever the outcome.
                albumFragment.endLoading();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                albumFragment.endLoading();
                OkhttpHelper.runMap(getActivity(), response, SearchAll.class, new OkhttpHelper.RunOnUi() {
                    @Override
                    public void run(Object data) {
                        SearchAll searchAll = (SearchAll) data;
                        List<MusicMenuData> musicMenuDataList = searchAll.getMusicMenuResList();
                        albumFragment.addData(musicMenuDataList);
                        // An empty page leaves the counter where it is and shows no_more_text, so
                        // the next load-more asks for the same page again.
                        if (!musicMenuDataList.isEmpty()) {
                            pageIndexAlbum++;
                        } else {
                            ToastUtil.showShort(getActivity(), R.string.no_more_text);
                        }
                    }
                });
            }
        });
    }

    private void getPopularList() {
        // Type code 0 asks for articles; the reply's knowledge list fills the articles tab.
        OkhttpUtils.postSearchData(mSearchBoxEt.getText().toString(), 0, pageIndexPopular, pageSize, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                articlesFragment.endLoading();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                articlesFragment.endLoading();
                OkhttpHelper.runMap(getActivity(), response, SearchAll.class, new OkhttpHelper.RunOnUi() {
                    @Override
                    public void run(Object data) {
                        SearchAll searchAll = (SearchAll) data;
                        List<ArticlesDetail> articleList = searchAll.getKnowledgeViewList();
                        articlesFragment.addData(articleList);
                        // Same paging rule as the albums tab: a non-empty page moves
                        // pageIndexPopular forward, and an empty one leaves it and shows
                        // no_more_text.
                        if (!articleList.isEmpty()) {
                            pageIndexPopular++;
                        } else {
                            ToastUtil.showShort(getActivity(), R.string.no_more_text);
                        }
                    }
                });
            }
        });
    }

    private void getScaleList() {
        // Type code 2 asks for scales; the reply's testing list fills the scales tab.
        OkhttpUtils.postSearchData(mSearchBoxEt.getText().toString(), 2, pageIndexScale, pageSize, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                scalesFragment.endLoading();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                scalesFragment.endLoading();
                OkhttpHelper.runMap(getActivity(), response, SearchAll.class, new OkhttpHelper.RunOnUi() {
                    @Override
                    public void run(Object data) {
                        SearchAll searchAll = (SearchAll) data;
                        List<FoundScaleTest> scaleList = searchAll.getTestingViewList();
                        scalesFragment.addData(scaleList);
                        // Only a non-empty scale page moves pageIndexScale; an empty page shows
                        // no_more_text.
                        if (!scaleList.isEmpty()) {
                            pageIndexScale++;
                        } else {
                            ToastUtil.showShort(getActivity(), R.string.no_more_text);
                        }
                    }
                });
            }
        });
    }

    private void getActionList() {
        // Type code 3 asks for activities; the four requests can finish in any order, and each
        // callback touches only its own fragment and counter.
        OkhttpUtils.postSearchData(mSearchBoxEt.getText().toString(), 3, pageIndexAction, pageSize, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activityFragment.endLoading();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                activityFragment.endLoading();
                OkhttpHelper.runMap(getActivity(), response, SearchAll.class, new OkhttpHelper.RunOnUi() {
                    @Override
                    public void run(Object data) {
                        SearchAll searchAll = (SearchAll) data;
                        List<ActivityModel> activityModelList = searchAll.getActivityViewList();
                        activityFragment.addData(activityModelList);
                        // Only a non-empty activity page moves pageIndexAction; an empty page
                        // shows no_more_text.
                        if (!activityModelList.isEmpty()) {
                            pageIndexAction++;
                        } else {
                            ToastUtil.showShort(getActivity(), R.string.no_more_text);
                        }
                    }
                });
            }
        });
    }
}
