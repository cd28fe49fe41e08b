package com.welnelix.umindsleep.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import android.app.Dialog;

/**
 * Base of the app's dialogs, with helpers to size and place the window. The size helpers act on
 * the window, so call them once the dialog is created (onStart is the usual place).
 */
public class BaseAlertDialog extends Dialog {
    public String TAG = this.getClass().getSimpleName();
    /**
     * Posts to the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The context the dialog was built with (an activity for the app's dialogs).
     */
    protected Context context;

    public BaseAlertDialog(Context context) {
        super(context);
        this.context = context;
    }

    public BaseAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected BaseAlertDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    private DisplayMetrics getMetrics() {
        return getContext().getResources().getDisplayMetrics();
    }

    /**
     * Width as a fraction of the screen width (1 = full width); height follows the content.
     */
    public void setWidth(float widthRatio) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (getMetrics().widthPixels * widthRatio);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * Width and height as fractions of the screen.
     */
    public void setWidthHeight(float widthRatio, float heightRatio) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (getMetrics().widthPixels * widthRatio);
        params.height = (int) (getMetrics().heightPixels * heightRatio);
        window.setAttributes(params);
    }

    /**
     * Fills the whole screen.
     */
    public void setFull() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Where the window sits, e.g. Gravity.BOTTOM.
     */
    public void setGravity(int gravity) {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
        }
    }

    /**
     * How dark the content behind gets, 0 (none) to 1 (black).
     */
    public void setDim(float dimAmount) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setDimAmount(dimAmount);
    }

    /**
     * The colour value of a colour resource.
     */
    public int parseColor(int colorRes) {
        return ContextCompat.getColor(getContext(), colorRes);
    }
}
