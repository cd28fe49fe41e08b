package com.welnelix.umindsleep.device;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.setting.CalibrateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Calibration: "sen cali" goes to the headband, whose command line answers when the accelerometer
 * and the EEG oscillator are done; a headband that says nothing fails after 10 seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class CalibrateTest extends HeadbandJob {

    @Test
    public void headbandCalibrates() {
        CalibrateActivity calibrate = calibrateScreen();
        click(calibrate, R.id.bStart);
        idle(4000);
        assertEquals(calibrate.getString(R.string.calibrate_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void silentHeadbandFails() {
        CalibrateActivity calibrate = calibrateScreen();
        headband.setAnswering(false);
        click(calibrate, R.id.bStart);
        idle(10500);
        assertEquals(calibrate.getString(R.string.calibrate_failure), ShadowToast.getTextOfLatestToast());
    }

    private CalibrateActivity calibrateScreen() {
        MainActivity main = signedInMain();
        connectFromRecordCard(main);
        return launch(new Intent(main, CalibrateActivity.class), CalibrateActivity.class);
    }
}
