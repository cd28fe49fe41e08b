package com.welnelix.umindsleep.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.welnelix.umindsleep.activity.BaseActivity;
import com.welnelix.umindsleep.utils.LogUtil;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments: inflates getLayoutId(), binds the ButterKnife fields and clicks
 * (a subclass's @OnClick method is usually onClick), then calls initEvents with the new view.
 * The bindings are released in onDestroyView.
 */
public abstract class BaseFragment extends Fragment {
    public String TAG = this.getClass().getSimpleName();
    /**
     * The activity this fragment is attached to; set in onAttach, so it is there from
     * onCreateView on.
     */
    protected Activity mActivity;
    /**
     * Posts to the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public Gson gson = new Gson();
    /**
     * The view inflated from getLayoutId(); null before onCreateView and after onDestroyView.
     */
    protected View viewRoot;
    /**
     * True while this fragment is hidden by its activity (show/hide of the main tabs).
     */
    protected boolean isHidden;
    /**
     * True while the user can see this fragment: resumed, not hidden, and the current page when
     * it sits in a ViewPager.
     */
    protected boolean isVisible;
    private Unbinder unbinder;

    /**
     * The layout inflated as this fragment's view.
     */
    protected abstract int getLayoutId();

    /**
     * Sets up the new view; the ButterKnife fields are bound already.
     */
    protected abstract void initEvents(View view);

    /**
     * Clicks of the views a subclass binds with @OnClick; nothing by default.
     */
    protected void onClick(View view) {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.i(TAG, "onCreateView");
        View view = inflater.inflate(getLayoutId(), container, false);
        viewRoot = view;
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = ButterKnife.bind(this, view);
        initEvents(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisible = !isHidden && getUserVisibleHint();
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisible = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHidden = hidden;
        isVisible = !hidden && isResumed() && getUserVisibleHint();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser && !isHidden && isResumed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // UI work still waiting goes with the view
        handler.removeCallbacksAndMessages(null);
        viewRoot = null;
    }

    /**
     * The bound views are let go here, after the subclasses' onDestroyView, which still use them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Runs on the UI thread; dropped when the fragment is no longer attached.
     */
    public void runOnUiThread(Runnable runnable) {
        Activity activity = getActivity();
        if (activity != null) {
            // dropped too when the view is gone by the time it runs
            activity.runOnUiThread(() -> {
                if (viewRoot != null) {
                    runnable.run();
                }
            });
        }
    }

    /**
     * The colour value of a colour resource.
     */
    public int parseColor(int colorRes) {
        Context context = getContext() != null ? getContext() : mActivity;
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * Shows or hides the progress dialog of the hosting BaseActivity.
     */
    public void showProgress(boolean isShow) {
        Activity activity = getActivity() != null ? getActivity() : mActivity;
        if (activity instanceof BaseActivity) {
            showProgress((BaseActivity) activity, isShow);
        }
    }

    public void showProgress(BaseActivity activity, boolean isShow) {
        if (activity != null && !activity.isFinishing()) {
            activity.showProgress(isShow);
        }
    }
}
