/*
 * Shows a list of ready-made views as pager pages: instantiateItem attaches the view at the
 * position to the container and returns it as the page key, isViewFromObject matches by identity,
 * and destroyItem detaches it again.
 */
package com.welnelix.umindsleep.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pager over ready-made page views, one page per view of the list.
 */
public class DataPagerAdapter extends PagerAdapter {

    private List<View> views;

    public DataPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A view can still sit in an earlier parent, and adding it to the container without this
        // removal would throw.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
