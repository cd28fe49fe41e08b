/*
 * Shows a tabbed screen of four paged lists (music albums, articles, scales and activities), each
 * held in its own fragment inside one TabFragment. onCreate builds the tabs, fetches the first
 * page of only the tab named by the "tab" intent extra, then wires pull-to-refresh and load-more
 * on every fragment. Each get…List method requests the page given by that tab's own page counter
 * and ends the fragment's loading state. It then hands the parsed list to the fragment and moves
 * the counter on only when the page was non-empty.
 */
package com.welnelix.umindsleep.activity.better;

import android.os.Bundle;
import android.view.View;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.BaseActivity;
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
import com.welnelix.umindsleep.utils.IntentUtil;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.ToastUtil;
import com.welnelix.umindsleep.utils.UserInfoManager;
import com.welnelix.umindsleep.view.uikit.BGARefreshLayout;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class BetterActivity extends BaseActivity {
	/**
	 * These values are both the "tab" intent extra and positions in fragments and tags, so the
	 * order of all three must match.
	 */
	public static final int TAB_MUSIC = 0;
	public static final int TAB_POPULAR = 1;
	public static final int TAB_SCALE = 2;
	public static final int TAB_ACTION = 3;
	/**
	 * Each tab pages on its own, starting at 1; a counter rises only after a non-empty page and
	 * goes back to 1 on pull-to-refresh.
	 */
	private int pageIndexAlbum = 1, pageIndexPopular = 1, pageIndexScale = 1, pageIndexAction = 1;
	private int pageSize = 10;
	private AlbumFragment albumFragment = new AlbumFragment();
	private ArticlesFragment articlesFragment = new ArticlesFragment();
	private ScalesFragment scalesFragment = new ScalesFragment();
	private ActivityFragment activityFragment = new ActivityFragment();
	/**
	 * fragments and tags are parallel arrays given to TabFragment: index i in each belongs to the
	 * TAB constant with value i.
	 */
	private BaseFoundFragment fragments[] = {albumFragment, articlesFragment, scalesFragment, activityFragment};
	private int tags[] = {R.string.tab_music, R.string.tab_article, R.string.tab_scale, R.string.tab_action};//tab标签文字
	private TabFragment tabFragment = new TabFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_better);
		initTabs();
		initListener();
	}

	private void initTabs() {
		// The value indexes tags and picks the switch case below, so it must be 0 to 3, or
		// tags[index] throws.
		int index = getIntent().getIntExtra("tab", 0);//默认选中第一页
		tblTitle.setRightImageClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtil.startActivity(getActivity(), SearchActivity.class);
			}
		});
		tblTitle.setMiddleText(getString(tags[index]));

		// Committing now runs the transaction at once, so tabFragment is added before setTabs and
		// setCurrent are called on it.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.frame_layout, tabFragment, getClass().getSimpleName()).commitNowAllowingStateLoss();
		tabFragment.setTabs(fragments, tags);
		tabFragment.setCurrent(index);

		// Only the selected tab gets its first page here; the other tabs are not fetched by this
		// method.
		switch (index) {
			case TAB_MUSIC: {//音乐
				getAlbumList();
			}
			break;
			case TAB_POPULAR: {//报刊
				getPopularList();
			}
			break;
			case TAB_SCALE: {//测量量表
				getScaleList();
			}
			break;
			case TAB_ACTION: {//活动
				getActionList();
			}
			break;
		}
	}

	/**
	 * Each fragment gets the same pattern: refresh clears its list and restarts at page 1, while
	 * load-more asks for the current page without resetting it.
	 */
	private void initListener() {
		//音乐
		albumFragment.setListener(new BGARefreshLayout.BGARefreshLayoutDelegate() {
			@Override
			public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
				// Clearing and resetting before the fetch makes page 1 land in an empty list
				// instead of after old items.
				albumFragment.clearData();
				pageIndexAlbum = 1;
				getAlbumList();
			}

			@Override
			public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
				getAlbumList();
				return true;
			}
		});
		//报刊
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
		//量表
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
		//活动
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
	 * 获取专辑列表
	 */
	private void getAlbumList() {
		// Type argument 0 and pageSize 10 are sent with the page number; for example counter 1
		// asks for items of page 1, and a non-empty reply moves the counter to 2 for the next
		// load-more.
		OkhttpUtils.getMusicMenu(0, pageIndexAlbum, pageSize, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// On failure the counter is left as is, so the next load-more asks for the same
				// page again.
				albumFragment.endLoading();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// Loading ends before parsing, so the indicator stops whatever the body holds.
				albumFragment.endLoading();
				OkhttpHelper.runList(getActivity(), response, MusicMenuData.class, new OkhttpHelper.RunOnUi() {
					@Override
					public void run(Object o) {
						List<MusicMenuData> list = (List<MusicMenuData>) o;
						albumFragment.addData(list);
						// An empty page means the end was reached: the counter stays and a "no
						// more" toast is shown, so a later load-more repeats the same page
						// request.
						if (!list.isEmpty()) {
							pageIndexAlbum++;
						} else {
							ToastUtil.showShort(getActivity(), R.string.no_more_text);
						}
					}
				});
			}
		});
	}

	/**
	 * 获取报刊列表
	 */
	private void getPopularList() {
		OkhttpUtils.getHealthKnowledge(0, pageIndexPopular, pageSize, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				articlesFragment.endLoading();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				articlesFragment.endLoading();
				OkhttpHelper.runList(getActivity(), response, ArticlesDetail.class, new OkhttpHelper.RunOnUi() {
					@Override
					public void run(Object o) {
						List<ArticlesDetail> list = (List<ArticlesDetail>) o;
						for (ArticlesDetail detail : list) {
							// An article counts as read for this user when a long above 0 is
							// stored under e.g. "ARTICLE_ID_42_7" (article 42, user 7); the
							// default 0 means unread.
							String key = "ARTICLE_ID_" + detail.getId() + "_" + UserInfoManager.getUserId();
							detail.setWatch(SPHelper.getLong(key, 0) > 0);
						}
						articlesFragment.addData(list);
						if (!list.isEmpty()) {
							pageIndexPopular++;
						} else {
							ToastUtil.showShort(getActivity(), R.string.no_more_text);
						}
					}
				});
			}
		});
	}

	/**
	 * 获取量表列表
	 */
	private void getScaleList() {
		OkhttpUtils.getScalesData(pageIndexScale, pageSize, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				scalesFragment.endLoading();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				scalesFragment.endLoading();
				OkhttpHelper.runList(getActivity(), response, FoundScaleTest.class, new OkhttpHelper.RunOnUi() {
					@Override
					public void run(Object o) {
						List<FoundScaleTest> list = (List<FoundScaleTest>) o;
						scalesFragment.addData(list);
						if (!list.isEmpty()) {
							pageIndexScale++;
						} else {
							ToastUtil.showShort(getActivity(), R.string.no_more_text);
						}
					}
				});
			}
		});
	}

	/**
	 * 获取活动列表
	 */
	private void getActionList() {
		OkhttpUtils.getActivityData(pageIndexAction, pageSize, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				activityFragment.endLoading();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				activityFragment.endLoading();
				OkhttpHelper.runList(getActivity(), response, ActivityModel.class, new OkhttpHelper.RunOnUi() {
					@Override
					public void run(Object o) {
						List<ActivityModel> list = (List<ActivityModel>) o;
						// Only this tab also ends refreshing here; the null check covers a
						// fragment whose refresh layout is not set yet.
						if (activityFragment.mRefreshLayout != null) activityFragment.mRefreshLayout.endRefreshing();
						activityFragment.addData(list);
						if (!list.isEmpty()) {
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
