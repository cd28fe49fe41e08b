/*
 * Reserves space after each child of a linear RecyclerView and paints a drawable into it. The
 * constructor fixes orientation, drawable and thickness; getItemOffsets opens the gap as each item
 * is laid out, and onDraw fills that same gap for every child on screen, below it when vertical
 * and to its right when horizontal.
 */
package com.welnelix.umindsleep.view.recyleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider for a linear list drawn from a drawable resource, with a given thickness in pixels.
 * Orientation is LinearLayoutManager.HORIZONTAL or VERTICAL.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private Drawable mDivider;
    private int mDividerHeight;
    private int mOrientation;

    /**
     * @param orientation   LinearLayoutManager.VERTICAL draws lines under items, HORIZONTAL to their right
     * @param drawableId    the drawable painted as the divider
     * @param dividerHeight thickness of the divider in pixels
     */
    public RecycleViewDivider(Context context, int orientation, int drawableId, float dividerHeight) {
        // Any other value is rejected here because getItemOffsets and onDraw treat every
        // non-VERTICAL value as HORIZONTAL.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
        // When this yields null, onDraw draws nothing, but getItemOffsets still leaves an empty
        // gap.
        mDivider = ContextCompat.getDrawable(context, drawableId);
        // The fraction is dropped, so a thickness of 2.7 becomes 2 px.
        mDividerHeight = (int) dividerHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item, the last one included, gets the gap on its bottom or right edge; nothing is
        // added before the first item.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        final int childSize = parent.getChildCount();
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            final int left = parent.getPaddingLeft();
            // The line spans the list's width inside its padding: a 1080 px list with 16 px
            // padding on each side draws from 16 to 1064.
            final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
            for (int i = 0; i < childSize; i++) {
                final View child = parent.getChildAt(i);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Starting after the bottom margin puts the line in the offset from
                // getItemOffsets: bottom 300, margin 8 and thickness 2 cover 308 to 310.
                final int top = child.getBottom() + layoutParams.bottomMargin;
                final int bottom = top + mDividerHeight;
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        } else {
            final int top = parent.getPaddingTop();
            final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
            for (int i = 0; i < childSize; i++) {
                final View child = parent.getChildAt(i);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Mirror of the vertical case, using the right margin and the list's height inside
                // its padding.
                final int left = child.getRight() + layoutParams.rightMargin;
                final int right = left + mDividerHeight;
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }
}
