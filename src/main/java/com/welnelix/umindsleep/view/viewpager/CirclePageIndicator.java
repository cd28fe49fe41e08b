/*
 * Draws one outlined circle per page of the bound ViewPager, plus a filled circle at the current
 * page plus its scroll offset, so the dot slides between outlines as pages move. setViewPager
 * registers this view as the pager's page-change listener. onPageScrolled and onPageSelected
 * update mCurrentPage and mPageOffset, redraw, and pass each event on to the listener from
 * setOnPageChangeListener. The page count is read from the adapter on each measure and draw, and
 * notifyDataSetChanged remeasures and redraws after the adapter changes.
 */
package com.welnelix.umindsleep.view.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Row of circles under a ViewPager, one per page: the pages are drawn as outlined circles and the
 * current page as a filled circle that follows the pager while it scrolls.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint mPaintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;
    private float mGap;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;
    private float mPageOffset;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2 the radius is 6 px and the centre-to-centre gap is 18 px.
        mRadius = 3 * density;
        mGap = 3 * mRadius;
        mPaintPageFill.setStyle(Paint.Style.FILL);
        // Transparent, so onDraw skips the inner fill until this paint is given a visible alpha.
        mPaintPageFill.setColor(Color.TRANSPARENT);
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setColor(Color.parseColor("#DDDDDD"));
        mPaintStroke.setStrokeWidth(density);
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(Color.WHITE);
    }

    private int getPageCount() {
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return 0;
        }
        return mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // The page lies past the end, for example after the adapter shrank. The pager is moved to
        // the last page and this draw is skipped, since setCurrentItem redraws.
        if (mCurrentPage >= count) {
            setCurrentItem(count - 1);
            return;
        }
        float totalWidth = (count - 1) * mGap;
        // Centres the row: 4 pages with an 18 px gap span 54 px between the outer centres, so in a
        // 100 px view with no padding the centres fall at 23, 41, 59 and 77.
        float startX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - totalWidth) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The outline's stroke straddles its path, so shrinking by half the stroke width keeps its
        // outer edge at mRadius, the size of the filled dot.
        float pageFillRadius = mRadius - mPaintStroke.getStrokeWidth() / 2f;
        for (int i = 0; i < count; i++) {
            float cx = startX + i * mGap;
            if (mPaintPageFill.getAlpha() > 0) {
                canvas.drawCircle(cx, cy, pageFillRadius, mPaintPageFill);
            }
            canvas.drawCircle(cx, cy, pageFillRadius, mPaintStroke);
        }
        // Page 1 with offset 0.5 puts the dot at 23 + 1.5 × 18 = 50, halfway between the second
        // and third circles.
        float fillX = startX + (mCurrentPage + mPageOffset) * mGap;
        canvas.drawCircle(fillX, cy, mRadius, mPaintFill);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Covers the circles and the spaces between them: 4 pages with radius 6 and gap 18 give 48
        // + 3 × 6 + 1 = 67 px before padding, which resolveSize then fits to the parent's limits.
        int desiredWidth = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius
                + Math.max(0, count - 1) * (mGap - 2 * mRadius) + 1);
        int desiredHeight = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Rebinding the same pager does nothing, so the listener is not added twice.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        // A pager without an adapter throws here before it is bound or listened to.
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = mViewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        // setCurrentItem also moves the pager itself to initialPosition.
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        mPageOffset = 0;
        invalidate();
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page at the left during a scroll and positionOffset the fraction towards
        // the next page, so the dot moves continuously.
        mCurrentPage = position;
        mPageOffset = positionOffset;
        invalidate();
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        mPageOffset = 0;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }
}
