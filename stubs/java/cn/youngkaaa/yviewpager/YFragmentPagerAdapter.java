// Stand-in for cn.youngkaaa.yviewpager (YViewPager), which no registry serves: the adapter that keeps one
// fragment per page of a YViewPager.
package cn.youngkaaa.yviewpager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pages of a YViewPager made of fragments; subclasses give getItem and getCount.
 */
public abstract class YFragmentPagerAdapter extends FragmentPagerAdapter {

    public YFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
