package com.welnelix.umindsleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.welnelix.umindsleep.view.CheckView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The linked resource package loads: an AppCompat activity (classes and resources from the AAR)
 * inflates a layout of the app holding one of its views, which then draws its wave.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResourcesTest {

    @Test
    public void appLayoutInflatesInAppCompatActivityAndDraws() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setContentView(R.layout.activity_check);
        assertNotNull(activity.getSupportActionBar());
        assertEquals("睡眠", activity.getString(R.string.app_name));

        CheckView checkView = activity.findViewById(R.id.checkView);
        int[] wave = new int[768];
        java.util.Arrays.fill(wave, 1500);
        checkView.addData(wave);
        checkView.measure(View.MeasureSpec.makeMeasureSpec(767, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        checkView.layout(0, 0, 767, 600);
        Bitmap bitmap = Bitmap.createBitmap(767, 600, Bitmap.Config.ARGB_8888);
        checkView.draw(new Canvas(bitmap));

        // 1500 of the ±3000 range lies a quarter of the height from the top, in the wave colour.
        assertEquals(0xFF50C9DA, bitmap.getPixel(300, 150));
        assertEquals(0, bitmap.getPixel(300, 450));
    }
}
