/*
 * A FragmentStatePagerAdapter that reports a count of zero and returns null for every position, so
 * a pager bound to it shows no pages.
 */
package com.welnelix.umindsleep.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class FragmentAdapter extends FragmentStatePagerAdapter{


    private int mChildCount = 0;

    public FragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        return null;
    }
    @Override
    public int getCount() {
        return 0;
    }

}
