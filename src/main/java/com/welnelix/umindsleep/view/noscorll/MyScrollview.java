/*
 * Forwards each scroll position change to one listener after ScrollView's own handling; a new
 * listener replaces the old one, and null stops the reports.
 */
package com.welnelix.umindsleep.view.noscorll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every change of its scroll position to an OnScrollListener.
 */
public class MyScrollview extends ScrollView {

    private OnScrollListener onScrollListener;

    public MyScrollview(Context context) {
        super(context);
    }

    public MyScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // The super call runs first, so the listener is called after ScrollView has handled the
        // change.
        super.onScrollChanged(x, y, oldX, oldY);
        if (onScrollListener != null) {
            // Scrolling down 30 px from the top reports y 30 and oldY 0.
            onScrollListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }

    public interface OnScrollListener {
        /**
         * Called with the new and the previous scroll position.
         */
        void onScrollChanged(MyScrollview scrollView, int x, int y, int oldX, int oldY);
    }
}
