/*
 * Finds TabFragment's tab strip, pager and tab container in its inflated layout and assigns them
 * to its fields. unbind() sets all three to null and rejects a repeat call.
 */
package com.welnelix.umindsleep.fragment.better;

import android.view.View;
import android.widget.LinearLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.welnelix.umindsleep.R;

/**
 * Binds the view fields of TabFragment to the views inside
 * source; unbind() undoes it and can run only once.
 */
public class TabFragment_ViewBinding implements Unbinder {
    private TabFragment target;

    public TabFragment_ViewBinding(final TabFragment target, View source) {
        this.target = target;

        // Three required lookups in order. A missing tab_channel, vp_content or llTab id, or a
        // view of another class, throws IllegalStateException naming the field, and only the
        // fields bound before it stay assigned.
        target.mTabChannelView = Utils.findRequiredViewAsType(source, R.id.tab_channel, "field 'mTabChannelView'", TabLayout.class);
        target.mVpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mVpContent'", ViewPager.class);
        target.llTab = Utils.findRequiredViewAsType(source, R.id.llTab, "field 'llTab'", LinearLayout.class);
    }

    /**
     * Because target is cleared before the fields, calling unbind() twice fails at the null check
     * instead of touching the fragment again.
     */
    @Override
    public void unbind() {
        TabFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabChannelView = null;
        target.mVpContent = null;
        target.llTab = null;
    }
}
