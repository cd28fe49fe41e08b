package com.welnelix.umindsleep.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;

import java.lang.reflect.Field;

/**
 * Resource lookups, dp conversion and small view helpers. The forms without a Context use the
 * application's resources.
 */
public class UIUtils {

    public static Context getContext() {
        return AppContext.getInstance();
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    /**
     * dp to px, rounded to the nearest pixel: 10 dp at density 3 gives 30 px.
     */
    public static int dip2Px(float dip) {
        return dip2Px(getContext(), dip);
    }

    public static int dip2Px(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2Px(context, dp);
    }

    /**
     * Sets the text on the UI thread, so data callbacks from other threads can call this. Nothing
     * happens once the activity is gone.
     */
    public static void setText(Activity activity, final TextView textView, final String text) {
        if (activity == null || textView == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                textView.setText(text);
            }
        });
    }

    /**
     * Paints the picker's two selection dividers in the app's accent colour.
     */
    public static void setNumberPickerDividerColor(Context context, NumberPicker numberPicker) {
        setPickerField(numberPicker, "mSelectionDivider",
                new ColorDrawable(ContextCompat.getColor(context, R.color.colorAccent)));
    }

    /**
     * Makes the selection dividers 1 px high.
     */
    public static void setNumberPickerDividerHeight(NumberPicker numberPicker) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            numberPicker.setSelectionDividerHeight(1);
        } else {
            setPickerField(numberPicker, "mSelectionDividerHeight", 1);
        }
    }

    /**
     * NumberPicker has no public setter for the divider colour (nor for the height before API 29),
     * so the private field is set. A platform that refuses the access is left unchanged.
     */
    private static void setPickerField(NumberPicker numberPicker, String name, Object value) {
        try {
            Field field = NumberPicker.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(numberPicker, value);
            numberPicker.invalidate();
        } catch (Exception e) {
            LogUtil.e("UIUtils", "NumberPicker " + name + " " + e.getMessage());
        }
    }
}
