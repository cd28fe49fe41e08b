/*
 * Draws a vertical picker wheel from an adapter and turns drags, flings and taps into changes of
 * the current item. On each measure and draw, the rows around currentItem are built into a
 * LinearLayout that is not attached to the window, and that layout is painted shifted by
 * scrollingOffset. Drags feed doScroll directly. Flings and animated moves run through the
 * Scroller and the animationStep runnable, which posts itself every frame and passes each change
 * in Y to doScroll. doScroll turns every whole row passed into a new currentItem and keeps the
 * remainder as the pixel offset. When a movement ends, justify scrolls the remainder to the
 * nearest row boundary, and finishScrolling reports the end.
 */
package com.welnelix.umindsleep.view.wheel.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.welnelix.umindsleep.view.wheel.adapter.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * Vertical picker wheel. It shows visibleItems rows of the adapter's items with the current item
 * in the middle between two lines. Dragging or flinging moves the items; when the movement stops
 * the wheel settles on the nearest item. Each change of the current item is reported to the
 * changing listeners, the start and end of a movement to the scrolling listeners, and a tap on a
 * row to the clicking listeners.
 */
public class WheelView extends View {

    /** Default count of visible items. */
    private static final int DEF_VISIBLE_ITEMS = 5;

    /** Items added above and below the visible ones, so that a moving wheel has no gaps. */
    private static final int ITEMS_MARGIN = 1;

    /** Height used for a row before an item has been measured. */
    private static final int DEF_ITEM_HEIGHT_DP = 36;

    /** Duration of the settling and animated scrolls, in ms. */
    private static final int SCROLL_DURATION = 400;

    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    /**
     * Zero means no row has been measured yet. Once it is set, it is kept for the life of the
     * view, because invalidateWheel does not clear it.
     */
    private int itemHeight = 0;

    private WheelViewAdapter viewAdapter;

    /** Offset in pixels of the items from their rest position; positive moves them down. */
    private int scrollingOffset;
    private boolean isScrollingPerformed;

    /** Rows laid out for drawing; not attached to the window. */
    private LinearLayout itemsLayout;
    /**
     * Adapter index of the first row in itemsLayout. It can be negative or past the last item,
     * because padding rows are built around the ends.
     */
    private int firstItem;

    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    /**
     * Scroller Y at the previous animation step, so that each step applies only the change since
     * then. Every new scroller run resets it to 0 to match its start of 0.
     */
    private int lastScrollY;
    /**
     * Set by a fling so that the end of the fling always goes through justify, even when little
     * offset is left.
     */
    private boolean isFlinging;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();
    private final List<OnWheelClickedListener> clickingListeners = new LinkedList<OnWheelClickedListener>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Any change of the adapter's data rebuilds the rows and clamps currentItem.
            invalidateWheel();
        }

        @Override
        public void onInvalidated() {
            invalidateWheel();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(context, gestureListener);
        // With long press off, a finger held still before dragging or lifting is still reported as
        // a scroll or a tap.
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context, new DecelerateInterpolator());
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        // One density unit wide, so the lines are about one dp thick on any screen.
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    /**
     * Sets the count of visible rows; the current item sits in the middle row.
     */
    public void setVisibleItems(int count) {
        // A count of zero or less becomes 1. With an even count, such as 4, the middle row is the
        // one at index 2.
        visibleItems = Math.max(1, count);
        invalidateWheel();
    }

    /**
     * Sets the adapter. The current item is kept, clamped to the new item count.
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (this.viewAdapter != null) {
            this.viewAdapter.registerDataSetObserver(dataObserver);
        }
        // A drag left half done under the old adapter would otherwise shift the new rows.
        scrollingOffset = 0;
        invalidateWheel();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        // The loop runs over a copy, so a listener may add listeners during the callback without
        // breaking the iteration.
        for (OnWheelChangedListener listener : new LinkedList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    protected void notifyScrollingListenersAboutStart() {
        for (OnWheelScrollListener listener : new LinkedList<OnWheelScrollListener>(scrollingListeners)) {
            listener.onScrollingStarted(this);
        }
    }

    protected void notifyScrollingListenersAboutEnd() {
        for (OnWheelScrollListener listener : new LinkedList<OnWheelScrollListener>(scrollingListeners)) {
            listener.onScrollingFinished(this);
        }
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    protected void notifyClickListenersAboutClick(int item) {
        for (OnWheelClickedListener listener : new LinkedList<OnWheelClickedListener>(clickingListeners)) {
            listener.onItemClicked(this, item);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Sets the current item, moving there at once or, when animated, by scrolling. Indexes out of
     * range are clamped to the first or the last item.
     */
    public void setCurrentItem(int index, boolean animated) {
        // With no adapter or an empty list there is nothing to select, so the call is ignored.
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int itemCount = viewAdapter.getItemsCount();
        // For example, index 12 with 10 items becomes 9, and -3 becomes 0.
        index = Math.max(0, Math.min(index, itemCount - 1));
        if (index != currentItem) {
            if (animated) {
                // The item changes row by row inside doScroll as the animation passes each row, so
                // the changing listeners hear every step, not only the last one.
                scroll(index - currentItem, SCROLL_DURATION);
            } else {
                // The offset is cleared so that the jump lands exactly on the row.
                scrollingOffset = 0;
                int old = currentItem;
                currentItem = index;
                notifyChangingListeners(old, currentItem);
                invalidate();
            }
        }
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Drops the laid-out rows so they are built again from the adapter.
     */
    private void invalidateWheel() {
        itemsLayout = null;
        // When the list has shrunk, for example from 10 items to 4 with currentItem 7, the current
        // item becomes 3. No changing listener is told.
        if (viewAdapter != null && viewAdapter.getItemsCount() > 0
                && currentItem >= viewAdapter.getItemsCount()) {
            currentItem = viewAdapter.getItemsCount() - 1;
        }
        requestLayout();
        invalidate();
    }

    /**
     * Scrolls the wheel by the given count of items.
     */
    private void scroll(int itemsToScroll, int time) {
        // The pending offset is added so that the move ends on a row boundary. For example, with 2
        // items, rows of 100 px and an offset of 30, the distance is 230, and the scroller runs
        // from 0 to -230. The sign is negative because a positive offset moves the items down,
        // toward earlier items.
        int distance = itemsToScroll * getItemHeight() + scrollingOffset;
        // Stops any fling or settle still running, so the two cannot both feed doScroll.
        scroller.forceFinished(true);
        lastScrollY = 0;
        isFlinging = false;
        scroller.startScroll(0, 0, 0, -distance, time);
        startScrolling();
        postOnAnimation(animationStep);
    }

    private boolean isValidItemIndex(int index) {
        return viewAdapter != null && index >= 0 && index < viewAdapter.getItemsCount();
    }

    /**
     * Height of one row: the measured height of the first row, or a default before any is laid out.
     */
    private int getItemHeight() {
        if (itemHeight != 0) {
            return itemHeight;
        }
        if (itemsLayout != null && itemsLayout.getChildCount() > 0 && itemsLayout.getChildAt(0).getHeight() > 0) {
            itemHeight = itemsLayout.getChildAt(0).getHeight();
            return itemHeight;
        }
        // The default is not cached, so a real measured height can replace it later. At density 3
        // it is 108 px.
        return (int) (DEF_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
    }

    /**
     * Builds the rows for the items around the current one and lays them out for the given width.
     */
    private void buildViewForMeasuring(int width) {
        itemsLayout = new LinearLayout(getContext());
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        itemsLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // For example, 5 visible items give half = 3, so rows for currentItem-3 through
        // currentItem+3 are built. One more row is added above when the offset is positive, or
        // below when it is negative, to cover the gap the shift opens.
        int half = visibleItems / 2 + ITEMS_MARGIN;
        int shift = scrollingOffset == 0 ? 0 : (scrollingOffset > 0 ? 1 : 0);
        firstItem = currentItem - half - shift;
        int last = currentItem + half + (scrollingOffset < 0 ? 1 : 0);
        for (int i = firstItem; i <= last; i++) {
            View view = getItemView(i);
            itemsLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The width is exact and the height unspecified, so every row takes its natural height.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
        // The height comes from the first row that maps to a real item. The empty padding rows
        // before it are skipped, since their height may differ.
        if (itemHeight == 0 && itemsLayout.getChildCount() > 0) {
            for (int i = 0; i < itemsLayout.getChildCount(); i++) {
                int h = itemsLayout.getChildAt(i).getMeasuredHeight();
                if (h > 0 && isValidItemIndex(firstItem + i)) {
                    itemHeight = h;
                    break;
                }
            }
        }
    }

    /**
     * Indexes outside the list get the adapter's empty item, so padding rows still take up space
     * and the real rows stay in place. A plain View stands in whenever the adapter returns null.
     */
    private View getItemView(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return new View(getContext());
        }
        if (!isValidItemIndex(index)) {
            View empty = viewAdapter.getEmptyItem(null, itemsLayout);
            return empty != null ? empty : new View(getContext());
        }
        View view = viewAdapter.getItem(index, null, itemsLayout);
        return view != null ? view : new View(getContext());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An unspecified width falls back to the suggested minimum, so the rows are never measured
        // at an undefined size.
        int width = widthMode == MeasureSpec.UNSPECIFIED ? getSuggestedMinimumWidth() : widthSize;
        buildViewForMeasuring(width);
        // For example, 5 rows of 108 px give 540 px plus the top and bottom padding. resolveSize
        // then applies an exact or at-most limit from the parent.
        int desiredHeight = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        int height = resolveSize(Math.max(desiredHeight, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        // The rows are rebuilt every frame, because currentItem and the offset decide which items
        // the layout holds.
        buildViewForMeasuring(getWidth());
        int rowHeight = getItemHeight();
        // For example, a 540 px view with 108 px rows puts the centre row at 216.
        int centerTop = (getHeight() - rowHeight) / 2;
        // The current row is drawn at the centre, shifted by the scrolling offset.
        int currentRow = currentItem - firstItem;
        // With half = 3 and no offset, currentRow is 3, so top = 216 - 324 = -108. The first
        // padding row then starts above the view's top edge, and the current row lands at 216.
        int top = centerTop - currentRow * rowHeight + scrollingOffset;
        canvas.save();
        canvas.translate(0, top);
        itemsLayout.draw(canvas);
        canvas.restore();
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + rowHeight, getWidth(), centerTop + rowHeight, linePaint);
    }

    /**
     * Moves the items by delta pixels; whole rows passed change the current item.
     */
    private void doScroll(int delta) {
        scrollingOffset += delta;
        int rowHeight = getItemHeight();
        // Integer division truncates toward zero, so count is the number of whole rows passed in
        // the offset's direction. A positive offset means earlier items, so count is subtracted.
        int count = scrollingOffset / rowHeight;
        int pos = currentItem - count;
        int itemCount = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (itemCount == 0) {
            scrollingOffset = 0;
            return;
        }
        // A remainder of more than half a row moves one more item. For example, with 100 px rows,
        // currentItem 5 and an offset of +160, count is 1 and the remainder is 60, so pos becomes
        // 3 and count becomes 2. The offset left is 160 - 200 = -40.
        int fixPos = scrollingOffset % rowHeight;
        if (Math.abs(fixPos) <= rowHeight / 2) {
            fixPos = 0;
        }
        // Past either end, count is set to exactly the rows that reach the first or last item, and
        // the rest stays in the offset for the edge checks below.
        if (pos < 0) {
            count = currentItem;
            pos = 0;
        } else if (pos >= itemCount) {
            count = currentItem - itemCount + 1;
            pos = itemCount - 1;
        } else if (pos > 0 && fixPos > 0) {
            pos--;
            count++;
        } else if (pos < itemCount - 1 && fixPos < 0) {
            pos++;
            count--;
        }
        // The offset is saved first because setCurrentItem clears scrollingOffset.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos, false);
        }
        scrollingOffset = offset - count * rowHeight;
        // No room to move past the first or the last item.
        if (currentItem == 0 && scrollingOffset > 0) {
            scrollingOffset = 0;
        } else if (currentItem == itemCount - 1 && scrollingOffset < 0) {
            scrollingOffset = 0;
        }
        invalidate();
    }

    private void startScrolling() {
        // The start is reported only once per movement, however many drags or animation steps
        // follow.
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            notifyScrollingListenersAboutStart();
        }
    }

    /**
     * Settles the wheel on the nearest row, then reports the end of the movement.
     */
    private void justify() {
        int rowHeight = getItemHeight();
        int offset = scrollingOffset;
        // An offset of 1 px or less counts as already aligned.
        if (Math.abs(offset) > 1) {
            int target;
            // For example, with 100 px rows, an offset of 70 scrolls 30 px to a full row, which
            // doScroll turns into the previous item. An offset of 30 scrolls back to 0.
            if (offset > rowHeight / 2) {
                target = rowHeight;
            } else if (offset < -rowHeight / 2) {
                target = -rowHeight;
            } else {
                target = 0;
            }
            scroller.forceFinished(true);
            lastScrollY = 0;
            isFlinging = false;
            scroller.startScroll(0, 0, 0, target - offset, SCROLL_DURATION / 2);
            postOnAnimation(animationStep);
        } else {
            scrollingOffset = 0;
            finishScrolling();
        }
    }

    private void finishScrolling() {
        // The end is reported only when a start was reported, so a settle with no movement stays
        // silent.
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            notifyScrollingListenersAboutEnd();
        }
        invalidate();
    }

    private final Runnable animationStep = new Runnable() {
        @Override
        public void run() {
            // Advances the scroller to the current frame time. currY is measured from the
            // scroller's start at 0.
            boolean more = scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            int delta = currY - lastScrollY;
            lastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            // The runnable keeps posting itself while the scroller runs. When it stops, either
            // justify starts one more settling run or the movement is finished.
            if (more && !scroller.isFinished()) {
                postOnAnimation(this);
            } else if (isFlinging || Math.abs(scrollingOffset) > 1) {
                isFlinging = false;
                justify();
            } else {
                scrollingOffset = 0;
                finishScrolling();
            }
        }
    };

    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // A touch during a fling or settle stops it where it is, so the finger takes over.
            // isScrollingPerformed stays set, so the tap handler ignores this touch and the lift
            // settles the wheel.
            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
                removeCallbacks(animationStep);
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            startScrolling();
            // distanceY is the previous Y minus the current Y, so its negative makes the items
            // follow the finger.
            doScroll((int) -distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            lastScrollY = 0;
            int maxY = Integer.MAX_VALUE;
            int minY = -maxY;
            isFlinging = true;
            // The scroller starts at 0 with an unbounded range. doScroll and its edge checks, not
            // the scroller, keep the wheel within the items.
            scroller.fling(0, 0, 0, (int) velocityY, 0, 0, minY, maxY);
            postOnAnimation(animationStep);
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (!isScrollingPerformed) {
                // For example, in a 540 px view with 108 px rows, a tap at y = 420 gives distance
                // 150 and (150 + 54) / 108 = 1, which is the next item. Taps within half a row of
                // the centre give 0 and report nothing.
                int distance = (int) e.getY() - getHeight() / 2;
                int rowHeight = getItemHeight();
                int items = (distance + (distance > 0 ? rowHeight / 2 : -rowHeight / 2)) / rowHeight;
                if (items != 0 && isValidItemIndex(currentItem + items)) {
                    notifyClickListenersAboutClick(currentItem + items);
                }
            }
            return true;
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed even when the view is disabled or has no adapter, so they do not
        // reach views below it.
        if (!isEnabled() || viewAdapter == null) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            // Keeps a scrolling parent from taking over the gesture once the finger moves.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // After a fling the scroller is still running, and animationStep settles the wheel.
            // After a plain drag, or a touch that stopped an animation, the scroller is finished
            // and the settle starts here.
            if (scroller.isFinished() && isScrollingPerformed) {
                justify();
            }
        }
        return true;
    }
}
