/*
 * Keeps a view's bottom padding clear of the navigation bar. When SystemBarConfig finds a bar, the
 * view's original bottom padding is recorded and the bar height is added to it, and an observer on
 * the navigationbar_is_min system setting applies the padding again whenever that setting changes
 * while the view is attached.
 */
package com.welnelix.umindsleep.utils.navigationBar;

import android.app.Activity;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;

public class SystemBarUtils {
	private Activity mActivity;
	private int navigationBarHeight = 0;// 系统底部高度
	private SystemBarConfig mSystemBarConfig;// 系统状态栏配置类
	private int paddingBottom = 0;// 最初view padding底部的距离
	private View mView;

	/**
	 * 设置界面在系统 底部导航栏初始状态的位置
	 */
	public SystemBarUtils(Activity activity, View view) {
		this.mActivity = activity;
		this.mView = view;
		mSystemBarConfig = new SystemBarConfig(mActivity);
		monitorNavigationBar();
	}

	/**
	 * 监听隐藏虚拟导航栏，设置layout主页位置
	 */
	public void monitorNavigationBar() {
		if (mSystemBarConfig == null || !mSystemBarConfig.hasNavigationBar())
			return;
		// Captured once, before any change, so each later setLayoutLocation sets the original plus
		// the bar height instead of adding to the padding again.
		paddingBottom = mView.getPaddingBottom();
		navigationBarHeight = mSystemBarConfig.getNavigationBarHeight();
		// 设置layout初始位置
		setLayoutLocation();
		// Handler() binds to the calling thread's looper, so this must run on a thread that has
		// one, such as the main thread; onChange then runs there.
		final ContentObserver observer = new ContentObserver(new Handler()) {
					@Override
					public void onChange(boolean selfChange) {
						super.onChange(selfChange);
						setLayoutLocation();
					}
				};
		// The observer is registered while the view is attached, so a closed screen is not kept.
		mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				mActivity.getContentResolver().registerContentObserver(
						Settings.System.getUriFor(SystemBarConfig.NAV_BAR_IS_MIN),
						true, observer);
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				mActivity.getContentResolver().unregisterContentObserver(observer);
			}
		});
	}

	/**
	 * 设置layout主页位置
	 */
	private void setLayoutLocation() {
		// A setting of 1 restores the original padding; 0 or an absent setting adds the bar
		// height, so 16px of padding and a 48px bar give 64px.
		if (Settings.System.getInt(mActivity.getContentResolver(),
				SystemBarConfig.NAV_BAR_IS_MIN, 0) == 1) {
			mView.setPadding(mView.getPaddingLeft(), mView.getPaddingTop(),
					mView.getPaddingRight(), paddingBottom);
		} else {
			mView.setPadding(mView.getPaddingLeft(), mView.getPaddingTop(),
					mView.getPaddingRight(), paddingBottom
							+ navigationBarHeight);
		}
	}

}
