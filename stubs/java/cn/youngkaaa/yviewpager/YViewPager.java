// Stand-in for cn.youngkaaa.yviewpager (YViewPager), which no registry serves: a pager of pages that
// reports page changes through its own listener type.
package cn.youngkaaa.yviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager with the paging of ViewPager (horizontal, the library's default direction).
 */
public class YViewPager extends ViewPager {

    public YViewPager(Context context) {
        super(context);
    }

    public YViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Told when the pager scrolls, settles and selects a page.
     */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        super.addOnPageChangeListener(listener);
    }
}
