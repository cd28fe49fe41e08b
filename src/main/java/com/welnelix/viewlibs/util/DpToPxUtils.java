package com.welnelix.viewlibs.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Unit conversion and text measuring for the chart views.
 */
public class DpToPxUtils {

    /**
     * Converts dp to pixels with the screen density of the context.
     */
    public static float dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return dpValue * scale;
    }

    /**
     * Width of text drawn with paint, in pixels.
     */
    public static float getTextWidth(Paint paint, String text) {
        if (text == null || text.length() == 0) {
            return 0;
        }
        return paint.measureText(text);
    }

    /**
     * Height of the bounds of text drawn with paint, in pixels. The font's ascent and descent
     * stand in when the bounds are empty.
     */
    public static float getTextHeight(Paint paint, String text) {
        if (text == null || text.length() == 0) {
            return 0;
        }
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        if (rect.height() > 0) {
            return rect.height();
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }
}
