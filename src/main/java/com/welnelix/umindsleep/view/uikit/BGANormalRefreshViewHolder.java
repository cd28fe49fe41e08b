package com.welnelix.umindsleep.view.uikit;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The header and footer that BGARefreshLayout shows: a line of text with a spinner. The header
 * text follows the pull (pull down, release, refreshing); the footer appears while more is
 * loading, and exists only when loading more is enabled.
 */
public class BGANormalRefreshViewHolder {

    /** Share of the finger's travel that moves the header. */
    static final float PULL_DISTANCE_SCALE = 1.8f;

    protected Context mContext;
    private boolean mIsLoadingMoreEnabled;

    private String mPullDownRefreshText = "下拉刷新";
    private String mReleaseRefreshText = "释放更新";
    private String mRefreshingText = "加载中...";
    private String mLoadingMoreText = "加载中...";
    private int mRefreshViewBackgroundColorRes = -1;

    private LinearLayout mRefreshHeaderView;
    private TextView mHeaderStatusTv;
    private ProgressBar mHeaderProgress;
    private LinearLayout mLoadMoreFooterView;

    /**
     * @param isLoadingMoreEnabled whether the layout offers loading more at the end of the list
     */
    public BGANormalRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        mContext = context;
        mIsLoadingMoreEnabled = isLoadingMoreEnabled;
    }

    public void setPullDownRefreshText(String pullDownRefreshText) {
        mPullDownRefreshText = pullDownRefreshText;
    }

    public void setReleaseRefreshText(String releaseRefreshText) {
        mReleaseRefreshText = releaseRefreshText;
    }

    public void setRefreshingText(String refreshingText) {
        mRefreshingText = refreshingText;
    }

    /**
     * Background colour resource of the header and footer.
     */
    public void setRefreshViewBackgroundColorRes(int colorRes) {
        mRefreshViewBackgroundColorRes = colorRes;
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        int pad = dp(12);
        row.setPadding(0, pad, 0, pad);
        if (mRefreshViewBackgroundColorRes != -1) {
            row.setBackgroundResource(mRefreshViewBackgroundColorRes);
        }
        return row;
    }

    private ProgressBar newProgress() {
        ProgressBar progressBar = new ProgressBar(mContext);
        progressBar.setIndeterminate(true);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(20), dp(20));
        lp.rightMargin = dp(8);
        progressBar.setLayoutParams(lp);
        return progressBar;
    }

    private TextView newText(String text) {
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return tv;
    }

    private int dp(float dp) {
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The header shown above the content while pulling down and refreshing.
     */
    public View getRefreshHeaderView() {
        if (mRefreshHeaderView == null) {
            mRefreshHeaderView = newRow();
            mHeaderProgress = newProgress();
            mHeaderProgress.setVisibility(View.GONE);
            mHeaderStatusTv = newText(mPullDownRefreshText);
            mRefreshHeaderView.addView(mHeaderProgress);
            mRefreshHeaderView.addView(mHeaderStatusTv);
        }
        return mRefreshHeaderView;
    }

    /**
     * The footer shown under the content while loading more, or null when loading more is off.
     */
    public View getLoadMoreFooterView() {
        if (!mIsLoadingMoreEnabled) {
            return null;
        }
        if (mLoadMoreFooterView == null) {
            mLoadMoreFooterView = newRow();
            mLoadMoreFooterView.addView(newProgress());
            mLoadMoreFooterView.addView(newText(mLoadingMoreText));
        }
        return mLoadMoreFooterView;
    }

    void changeToIdle() {
        getRefreshHeaderView();
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderStatusTv.setText(mPullDownRefreshText);
    }

    void changeToPullDown() {
        getRefreshHeaderView();
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderStatusTv.setText(mPullDownRefreshText);
    }

    void changeToReleaseRefresh() {
        getRefreshHeaderView();
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderStatusTv.setText(mReleaseRefreshText);
    }

    void changeToRefreshing() {
        getRefreshHeaderView();
        mHeaderProgress.setVisibility(View.VISIBLE);
        mHeaderStatusTv.setText(mRefreshingText);
    }

    void onEndRefreshing() {
        changeToIdle();
    }
}
