/*
 * Shows caller-supplied child fragments in a ViewPager, with a TabLayout whose titles come from
 * string resource ids. setTabs, setCurrent and showTab only store values; initEvents reads them
 * once, so they must be called before it runs. initEvents then creates the tabs, attaches the
 * pager adapter, selects the starting page, and shows or hides the tab strip.
 */
package com.welnelix.umindsleep.fragment.better;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.fragment.BaseFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TabFragment  extends BaseFragment {
    @BindView(R.id.tab_channel)
    TabLayout mTabChannelView;

    @BindView(R.id.vp_content)
    ViewPager mVpContent;

    @BindView(R.id.llTab)
    LinearLayout llTab;

    private List<Fragment> fragments=new ArrayList<>();
    /**
     * tags[i] is the string resource id titling page i, so it needs an entry for every page that
     * asks for a title.
     */
    private int[] tags=new int[0];
    private int position=0;
    private boolean showTab=false;

    public void setTabs(Fragment[] fragments, int[] tags) {
        // Pages are appended, so a second call adds to the earlier ones, while tags is replaced.
        this.fragments.addAll(Arrays.asList(fragments));
        this.tags=tags;
    }

    public void setCurrent(int position) {
        this.position=position;
    }

    @Override
    protected void initEvents(View view) {
        for (int i = 0; i < tags.length; i++) {
            mTabChannelView.addTab(mTabChannelView.newTab());
        }

        mTabChannelView.setupWithViewPager(mVpContent);

        SearchResultAdapter adapter = new SearchResultAdapter(fragments, getChildFragmentManager());

        mVpContent.setAdapter(adapter);
        // The offscreen limit equals the page count, so every page stays created while switching
        // tabs.
        mVpContent.setOffscreenPageLimit(fragments.size());
        for (int i = 0; i < tags.length; i++) {
            // Tab titles are set from the resource ids after the adapter is attached.
            mTabChannelView.getTabAt(i).setText(tags[i]);
        }
        mVpContent.setCurrentItem(position);
        // Moves the tab indicator to the starting tab at once instead of waiting for a page
        // scroll.
        mTabChannelView.setScrollPosition(position,0,true);

        llTab.setVisibility(showTab ? View.VISIBLE : View.GONE);
    }

    public void showTab(boolean show) {
        showTab=show;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_result;
    }

    class SearchResultAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> mFragments;

        SearchResultAdapter(List<Fragment> data, FragmentManager fm) {
            super(fm);
            // A null list becomes an empty one, so the pager shows no pages instead of failing in
            // getCount.
            mFragments = data == null ? new ArrayList<Fragment>() : data;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(tags[position]);
        }
    }
}
