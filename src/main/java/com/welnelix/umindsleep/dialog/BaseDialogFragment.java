package com.welnelix.umindsleep.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.welnelix.umindsleep.R;

/**
 * Base of the bottom sheets and panels shown as dialog fragments. A subclass builds rootView in
 * onAttach (once per instance); this class shows it as the dialog's content, without a title
 * (STYLE_NO_TITLE), and sizes the window through setWidth / setHeight / setGravity, which belong
 * in onStart.
 */
public class BaseDialogFragment extends DialogFragment {
    public String TAG = this.getClass().getSimpleName();
    /**
     * The attached activity, set in onAttach.
     */
    protected Activity activity;
    /**
     * The content view a subclass builds.
     */
    protected View rootView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Dialog);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept across shows, so it is taken out of the last dialog's window first.
        if (rootView != null && rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    private DisplayMetrics getMetrics() {
        return getResources().getDisplayMetrics();
    }

    private Window getWindow() {
        Dialog dialog = getDialog();
        return dialog == null ? null : dialog.getWindow();
    }

    /**
     * Width as a fraction of the screen width; height follows the content.
     */
    public void setWidth(float widthRatio) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setLayout((int) (getMetrics().widthPixels * widthRatio), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Full width, height as a fraction of the screen height.
     */
    public void setHeight(float heightRatio) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setLayout(getMetrics().widthPixels, (int) (getMetrics().heightPixels * heightRatio));
    }

    /**
     * Where the window sits, e.g. Gravity.BOTTOM.
     */
    public void setGravity(int gravity) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity;
        window.setAttributes(params);
    }
}
