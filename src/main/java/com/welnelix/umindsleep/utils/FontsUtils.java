package com.welnelix.umindsleep.utils;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces from assets and styled text parts.
 */
public class FontsUtils {
    private static final String TAG = "FontsUtils";

    /**
     * Type 1: the digit face of the alarm clock and chart numbers.
     */
    public static final int TYPE_NUMBER = 1;
    private static final String FONT_NUMBER = "fonts/alarm_number.ttf";

    private static final Map<Integer, Typeface> CACHE = new HashMap<>();

    /**
     * The typeface of the given type from assets, loaded once. Unknown types, or a font file that
     * can't be read, give the default typeface.
     */
    public static synchronized Typeface alarmTypeface(Context context, int type) {
        Typeface typeface = CACHE.get(type);
        if (typeface != null) {
            return typeface;
        }
        typeface = Typeface.DEFAULT;
        if (type == TYPE_NUMBER) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), FONT_NUMBER);
            } catch (RuntimeException e) {
                LogUtil.e(TAG, "alarmTypeface " + e.getMessage());
            }
        }
        CACHE.put(type, typeface);
        return typeface;
    }

    /**
     * Colours the first occurrence of part in text and sets its size in dp. Nothing changes when
     * part does not occur.
     */
    public static void setTextSpan(Spannable text, String part, int color, int sizeDp) {
        int start = indexOf(text, part);
        if (start < 0) {
            return;
        }
        int end = start + part.length();
        text.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new AbsoluteSizeSpan(sizeDp, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Makes the first occurrence of part a link handled by clickableSpan, with its size in dp. The
     * TextView needs LinkMovementMethod for the click to arrive.
     */
    public static void setTextSpanClick(Spannable text, String part, int sizeDp, ClickableSpan clickableSpan) {
        int start = indexOf(text, part);
        if (start < 0) {
            return;
        }
        int end = start + part.length();
        text.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new AbsoluteSizeSpan(sizeDp, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Paints the text with a left-to-right gradient over the view's current width (or the text
     * width before layout).
     */
    public static void setTextGradient(TextView textView, int startColor, int endColor) {
        float width = textView.getWidth() > 0 ? textView.getWidth()
                : textView.getPaint().measureText(textView.getText().toString());
        Shader shader = new LinearGradient(0, 0, width, 0, startColor, endColor, Shader.TileMode.CLAMP);
        textView.getPaint().setShader(shader);
        textView.invalidate();
    }

    private static int indexOf(CharSequence text, String part) {
        if (text == null || part == null || part.isEmpty()) {
            return -1;
        }
        return text.toString().indexOf(part);
    }
}
