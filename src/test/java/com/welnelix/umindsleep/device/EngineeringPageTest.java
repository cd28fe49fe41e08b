package com.welnelix.umindsleep.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.record.Sm702ActivityPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The engineering page, six taps on the real-time page's title: the headband's live values show,
 * and its switches turn the fall-off and raw SpO2 streams on and off on the headband.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineeringPageTest extends HeadbandJob {

    @Test
    public void liveValuesAndStreamSwitches() {
        Sm702ActivityPage page = engineeringPage();
        idle(11000);

        assertEquals("0", text(page, R.id.tv_noise));
        assertEquals("back", text(page, R.id.tv_body_posi));
        assertTrue(text(page, R.id.tv_heart_rate).endsWith("bpm"));
        assertTrue(text(page, R.id.tv_hr_spo2).endsWith("%"));
        assertTrue(Float.parseFloat(text(page, R.id.tv_body_temp)) > 36f);
        assertTrue(text(page, R.id.esDeviceBatTv).contains("%"));

        assertFalse(headband.isStreaming(0x41));
        click(page, R.id.switchFall);
        idle(1500);
        assertTrue(headband.isStreaming(0x41));
        assertTrue(Float.parseFloat(text(page, R.id.tvWearObject)) > 0f);
        click(page, R.id.switchFall);
        idle(500);
        assertFalse(headband.isStreaming(0x41));

        // the raw SpO2 switch shows on at first; off and on again switches the stream on
        click(page, R.id.switchSpo2);
        click(page, R.id.switchSpo2);
        idle(500);
        assertTrue(headband.isStreaming(0x08));
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
