package com.welnelix.umindsleep.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * ScrollView that also recognises a horizontal swipe. A swipe of the finger to the right reports
 * LeftRight(true) (go back to the earlier page), to the left LeftRight(false). Vertical movement
 * scrolls as usual.
 */
public class SlideScrollView extends ScrollView {

    private LeftRightListener leftRightListener;
    private float downX;
    private float downY;
    private final int minSwipe;

    public SlideScrollView(Context context) {
        this(context, null);
    }

    public SlideScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.scrollViewStyle);
    }

    public SlideScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A swipe has to travel at least 60dp and mostly sideways.
        minSwipe = Math.max(ViewConfiguration.get(context).getScaledTouchSlop(),
                (int) (60 * context.getResources().getDisplayMetrics().density));
    }

    public void setLeftRightListener(LeftRightListener leftRightListener) {
        this.leftRightListener = leftRightListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dx) >= minSwipe && Math.abs(dx) > 2 * Math.abs(dy) && leftRightListener != null) {
                    leftRightListener.LeftRight(dx > 0);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface LeftRightListener {
        /**
         * @param isLeft true for a swipe to the right (towards the earlier page), false for a swipe
         *               to the left
         */
        void LeftRight(boolean isLeft);
    }
}
