/*
 * Renders HeartLineChat into a 720x400 bitmap under Robolectric's native graphics. It checks that
 * drawing clamps each point's value into the Y axis range, that the slot count follows the time
 * span, and that something was painted.
 */
package com.welnelix.viewlibs.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.welnelix.viewlibs.model.PointModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The day report's heart rate chart drawn from point models: drawing lays out every point on the
 * Y axis and writes values outside the axis back into the models clamped to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HeartLineChatTest {

    private static List<PointModel> points(float... values) {
        List<PointModel> list = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            PointModel p = new PointModel();
            p.setData(values[i]);
            p.setTime("t" + i);
            list.add(p);
        }
        return list;
    }

    /**
     * Measuring with EXACTLY and laying out first gives the view its size; without this it would
     * draw at zero size.
     */
    private static Bitmap draw(View view, int w, int h) {
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void drawingClampsPointsToTheYAxis() {
        Context context = RuntimeEnvironment.getApplication();
        HeartLineChat chart = new HeartLineChat(context);
        // The axis spans 40 to 100.
        chart.setY(new int[]{40, 60, 80, 100});
        // From 22:30 to 06:30 is 480 minutes, which gives the 960 slots checked below.
        chart.setTime("22:30", "06:30", 480);
        // 30 and 39.5 are below 40 and become 40; 120 becomes 100. 100 is on the bound and stays,
        // and 55 and 70 are inside and stay.
        List<PointModel> data = points(30, 55, 70, 120, 100, 39.5f);
        chart.setData(data);

        Bitmap bitmap = draw(chart, 720, 400);

        assertEquals(40f, data.get(0).getData(), 0f);
        assertEquals(55f, data.get(1).getData(), 0f);
        assertEquals(70f, data.get(2).getData(), 0f);
        assertEquals(100f, data.get(3).getData(), 0f);
        assertEquals(100f, data.get(4).getData(), 0f);
        assertEquals(40f, data.get(5).getData(), 0f);
        // setTime reserves two slots per minute.
        assertEquals(960, chart.drawPoint);
        assertNotEquals(Color.TRANSPARENT, nonEmpty(bitmap));
    }

    /** The first painted pixel, or TRANSPARENT for a blank bitmap. */
    private static int nonEmpty(Bitmap bitmap) {
        // Scans row by row from the top left and stops at the first pixel that is not fully
        // transparent.
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) != Color.TRANSPARENT) {
                    return bitmap.getPixel(x, y);
                }
            }
        }
        return Color.TRANSPARENT;
    }
}
