/*
 * Implements pull-to-refresh through the header's top padding. The header sits at index 0 with a
 * padding of minus its height so it stays hidden, and a downward drag raises that padding towards
 * zero and past it. onInterceptTouchEvent takes the gesture once the finger moves down beyond the
 * touch slop while canPull holds. onTouchEvent then turns distance into padding and steps
 * mCurrentRefreshStatus through PULL_DOWN and RELEASE_REFRESH, telling the holder at each change.
 * Releasing in RELEASE_REFRESH goes through beginRefreshing, and any other release hides the
 * header again. Pulling needs setRefreshViewHolder and setDelegate to have been called, and
 * loading more also needs the holder's footer.
 */
package com.welnelix.umindsleep.view.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pull-to-refresh and load-more container. Its child from the layout is the content; the header
 * of the BGANormalRefreshViewHolder sits above it, hidden until the content is at its top and
 * the finger pulls down. Releasing after the header is fully out (or calling beginRefreshing)
 * enters REFRESHING and asks the delegate to refresh; endRefreshing hides the header again.
 * With shouldHandleRecyclerViewLoadingMore, reaching the end of the list asks the delegate to
 * load more; if it returns true the footer shows until endLoadingMore.
 */
public class BGARefreshLayout extends LinearLayout {

    /**
     * RELEASE_REFRESH means the header is fully out, so lifting the finger starts a refresh;
     * PULL_DOWN means it is still partly hidden.
     */
    public enum RefreshStatus {
        IDLE, PULL_DOWN, RELEASE_REFRESH, REFRESHING
    }

    private BGANormalRefreshViewHolder mRefreshViewHolder;
    private View mRefreshHeaderView;
    private int mRefreshHeaderViewHeight;
    private View mLoadMoreFooterView;
    private View mContentView;
    private BGARefreshLayoutDelegate mDelegate;
    /**
     * Returned to IDLE after each gesture and by endRefreshing; while REFRESHING, pulling and
     * loading more are both blocked.
     */
    private RefreshStatus mCurrentRefreshStatus = RefreshStatus.IDLE;
    /**
     * True from the moment the delegate accepts beginLoadingMore until endLoadingMore; while set
     * it blocks pulling and a second load.
     */
    private boolean mIsLoadingMore = false;
    private boolean mIsShowLoadingMoreView = true;
    private boolean mPullDownRefreshEnable = true;

    private final int mTouchSlop;
    /**
     * -1 marks that no gesture is being tracked; onTouchEvent then takes the first move's Y as the
     * start.
     */
    private float mDownY = -1;
    /**
     * Set once a drag has been taken over; onTouchEvent then keeps following the finger without
     * rechecking canPull.
     */
    private boolean mIsPulling = false;

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // The header and footer are assigned to their fields before addView, so they are skipped
        // here; the first other child becomes the content whose scroll position canPull checks.
        if (child != mRefreshHeaderView && child != mLoadMoreFooterView && mContentView == null) {
            mContentView = child;
        }
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Installs the header (and, if it has one, the footer) of the holder.
     */
    public void setRefreshViewHolder(BGANormalRefreshViewHolder refreshViewHolder) {
        if (mRefreshHeaderView != null) {
            removeView(mRefreshHeaderView);
        }
        if (mLoadMoreFooterView != null) {
            removeView(mLoadMoreFooterView);
        }
        mRefreshViewHolder = refreshViewHolder;
        mRefreshHeaderView = refreshViewHolder.getRefreshHeaderView();
        // Measuring without constraints gives the header's natural height before any layout pass;
        // that height is the offset that hides it, so a 120 px header gets a top padding of -120.
        mRefreshHeaderView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mRefreshHeaderViewHeight = mRefreshHeaderView.getMeasuredHeight();
        addView(mRefreshHeaderView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // If the holder is swapped during a refresh the new header stays open; otherwise it starts
        // hidden.
        setHeaderPaddingTop(mCurrentRefreshStatus == RefreshStatus.REFRESHING ? 0 : -mRefreshHeaderViewHeight);
        mLoadMoreFooterView = refreshViewHolder.getLoadMoreFooterView();
        if (mLoadMoreFooterView != null) {
            // The footer starts hidden and is shown only by beginLoadingMore.
            mLoadMoreFooterView.setVisibility(GONE);
            addView(mLoadMoreFooterView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Whether the footer is shown while the delegate loads more.
     */
    public void setIsShowLoadingMoreView(boolean isShowLoadingMoreView) {
        mIsShowLoadingMoreView = isShowLoadingMoreView;
    }

    public void setPullDownRefreshEnable(boolean pullDownRefreshEnable) {
        mPullDownRefreshEnable = pullDownRefreshEnable;
    }

    public RefreshStatus getCurrentRefreshStatus() {
        return mCurrentRefreshStatus;
    }

    /**
     * Starts loading more when the list is scrolled to its last item.
     */
    public void shouldHandleRecyclerViewLoadingMore(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                // The check runs when a fling starts settling as well as when scrolling stops, so
                // loading can begin before the list comes to rest.
                if ((newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING)
                        && shouldLoadMore(rv)) {
                    beginLoadingMore();
                }
            }
        });
    }

    private boolean shouldLoadMore(RecyclerView rv) {
        // Nothing loads while a load or a refresh is running, without a footer or delegate, or
        // when the list is empty.
        if (mIsLoadingMore || mCurrentRefreshStatus == RefreshStatus.REFRESHING
                || mLoadMoreFooterView == null || mDelegate == null
                || rv.getAdapter() == null || rv.getAdapter().getItemCount() == 0) {
            return false;
        }
        RecyclerView.LayoutManager manager = rv.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            // With a linear manager the last item must be on screen: with 20 items, seeing
            // position 19 triggers a load. Other managers fall back to the list no longer being
            // able to scroll down.
            int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
            return last == rv.getAdapter().getItemCount() - 1;
        }
        return !rv.canScrollVertically(1);
    }

    /**
     * Shows the header as refreshing and calls the delegate, unless a refresh is already running
     * or no delegate is set.
     */
    public void beginRefreshing() {
        // The header is pinned fully open (padding 0) before the delegate is called, so it stays
        // visible while the refresh runs.
        if (mCurrentRefreshStatus != RefreshStatus.REFRESHING && mDelegate != null) {
            mCurrentRefreshStatus = RefreshStatus.REFRESHING;
            setHeaderPaddingTop(0);
            if (mRefreshViewHolder != null) {
                mRefreshViewHolder.changeToRefreshing();
            }
            mDelegate.onBGARefreshLayoutBeginRefreshing(this);
        }
    }

    /**
     * Ends a running refresh and hides the header.
     */
    public void endRefreshing() {
        if (mCurrentRefreshStatus == RefreshStatus.REFRESHING) {
            mCurrentRefreshStatus = RefreshStatus.IDLE;
            setHeaderPaddingTop(-mRefreshHeaderViewHeight);
            if (mRefreshViewHolder != null) {
                mRefreshViewHolder.onEndRefreshing();
            }
        }
    }

    /**
     * Asks the delegate to load more; if it accepts, the footer shows until endLoadingMore.
     */
    public void beginLoadingMore() {
        // The delegate is asked only after the other checks pass; if it answers false, nothing
        // changes and the footer stays hidden.
        if (!mIsLoadingMore && mLoadMoreFooterView != null && mDelegate != null
                && mDelegate.onBGARefreshLayoutBeginLoadingMore(this)) {
            mIsLoadingMore = true;
            if (mIsShowLoadingMoreView) {
                mLoadMoreFooterView.setVisibility(VISIBLE);
            }
        }
    }

    public void endLoadingMore() {
        if (mIsLoadingMore) {
            mIsLoadingMore = false;
            if (mLoadMoreFooterView != null) {
                mLoadMoreFooterView.setVisibility(GONE);
            }
        }
    }

    private void setHeaderPaddingTop(int paddingTop) {
        if (mRefreshHeaderView != null) {
            mRefreshHeaderView.setPadding(mRefreshHeaderView.getPaddingLeft(), paddingTop,
                    mRefreshHeaderView.getPaddingRight(), mRefreshHeaderView.getPaddingBottom());
        }
    }

    /**
     * Pulling needs a header and delegate, no refresh or load in progress, and content that cannot
     * scroll up (direction -1), meaning it is at its top; otherwise the drag goes to the content.
     */
    private boolean canPull() {
        return mPullDownRefreshEnable && mRefreshHeaderView != null && mDelegate != null
                && mCurrentRefreshStatus != RefreshStatus.REFRESHING && !mIsLoadingMore
                && (mContentView == null || !mContentView.canScrollVertically(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mIsPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move larger than the touch slop is taken. Returning true routes
                // this and later events to onTouchEvent, while upward or small moves stay with the
                // child.
                if (mDownY != -1 && ev.getY() - mDownY > mTouchSlop && canPull()) {
                    mIsPulling = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                // Claiming the down when a pull is possible lets this layout receive the moves
                // that follow when no child consumed the touch.
                return canPull() || super.onTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                if (mDownY == -1) {
                    mDownY = event.getY();
                }
                if (mIsPulling || (event.getY() - mDownY > mTouchSlop && canPull())) {
                    mIsPulling = true;
                    // The header moves at 1/1.8 of the finger's travel. With a 120 px header, a
                    // 270 px drag gives 150 - 120 = 30, which is RELEASE_REFRESH; a 108 px drag
                    // gives 60 - 120 = -60, which is PULL_DOWN.
                    int paddingTop = (int) ((event.getY() - mDownY) / BGANormalRefreshViewHolder.PULL_DISTANCE_SCALE)
                            - mRefreshHeaderViewHeight;
                    // Dragging back above the start point stops the header at fully hidden instead
                    // of past it.
                    paddingTop = Math.max(paddingTop, -mRefreshHeaderViewHeight);
                    setHeaderPaddingTop(paddingTop);
                    if (paddingTop >= 0) {
                        // The holder is told only when the status changes, not on every move.
                        if (mCurrentRefreshStatus != RefreshStatus.RELEASE_REFRESH) {
                            mCurrentRefreshStatus = RefreshStatus.RELEASE_REFRESH;
                            // mRefreshViewHolder is set here because canPull requires a header,
                            // and the header only comes from the holder.
                            mRefreshViewHolder.changeToReleaseRefresh();
                        }
                    } else if (mCurrentRefreshStatus != RefreshStatus.PULL_DOWN) {
                        mCurrentRefreshStatus = RefreshStatus.PULL_DOWN;
                        mRefreshViewHolder.changeToPullDown();
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the start point makes the next gesture begin fresh.
                mDownY = -1;
                if (mIsPulling) {
                    mIsPulling = false;
                    if (mCurrentRefreshStatus == RefreshStatus.RELEASE_REFRESH) {
                        mCurrentRefreshStatus = RefreshStatus.IDLE;
                        // beginRefreshing then sets REFRESHING, opens the header fully and calls
                        // the delegate.
                        beginRefreshing();
                    } else {
                        // The finger lifted before the header was fully out, so the header snaps
                        // back hidden and no refresh starts.
                        mCurrentRefreshStatus = RefreshStatus.IDLE;
                        setHeaderPaddingTop(-mRefreshHeaderViewHeight);
                        mRefreshViewHolder.changeToIdle();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public interface BGARefreshLayoutDelegate {
        /**
         * Called when a refresh starts; end it with endRefreshing.
         */
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        /**
         * Called when the end of the list is reached. Return true when more is being loaded (end
         * it with endLoadingMore), false when there is nothing more.
         */
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }
}
