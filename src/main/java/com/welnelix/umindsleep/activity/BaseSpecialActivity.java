package com.welnelix.umindsleep.activity;

import android.os.Bundle;

/**
 * Base of screens that give their layout by provideContentViewId and set themselves up in
 * initView, which runs once the content view is set (and bound by BaseActivity).
 */
public abstract class BaseSpecialActivity extends BaseActivity {

    /**
     * The layout of this screen.
     */
    protected abstract int provideContentViewId();

    /**
     * Sets up the views; runs in onCreate after setContentView.
     */
    public abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(provideContentViewId());
        initView();
    }
}
