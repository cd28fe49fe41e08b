package com.welnelix.noise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The pressure steps of PressDevice: a hold level over the first reading, then a lower wear
 * level, each from a steady window of the last six readings.
 * Runs in the Robolectric sandbox like the other tests that load native stand-ins: a JVM loads
 * a native library into one class loader only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PressDeviceTest {

    @Test
    public void holdThenWearFromSteadyWindows() {
        PressDevice device = new PressDevice();
        device.reset();
        List<Float> holds = new ArrayList<>();
        List<Float> wears = new ArrayList<>();
        device.setOnPressListener(new PressDevice.OnPressListener() {
            @Override
            public void onHold(float f) {
                holds.add(f);
            }

            @Override
            public void onFall(float f) {
                wears.add(f);
            }
        });
        device.isCheckPress = true;

        device.checkPress(100);
        // a jump of 20 within the window keeps the hold from being taken
        for (float f : new float[]{106, 126, 107, 109, 106, 108}) {
            device.checkPress(f);
        }
        assertTrue(holds.isEmpty());
        // two more steady readings push 106 and then 126 out of the window
        device.checkPress(107);
        assertTrue(holds.isEmpty());
        device.checkPress(106);
        assertEquals(1, holds.size());
        assertEquals((107 + 109 + 106 + 108 + 107 + 106) / 6f, holds.get(0), 1e-4);

        for (float f : new float[]{104, 103, 103, 102, 104}) {
            device.checkPress(f);
        }
        assertTrue(wears.isEmpty());
        device.checkPress(103);
        assertEquals(1, wears.size());
        assertEquals((104 + 103 + 103 + 102 + 104 + 103) / 6f, wears.get(0), 1e-4);
        assertFalse(device.isCheckPress);
    }
}
