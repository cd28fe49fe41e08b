package com.welnelix.umindsleep.spo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import com.syrafen.sm702blesdk.baseble.Spo2Ble;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.setting.SettingActivity;
import com.welnelix.umindsleep.activity.setting.Spo2SettingActivity;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The ring's alarm settings: the user's saved choice is written to the ring when it connects
 * (it reads its settings back), and the settings screen's switches change them on the ring.
 */
@RunWith(RobolectricTestRunner.class)
public class RingSettingsTest extends RingJob {

    @Test
    public void savedAlarmsReappliedAndSwitchesWrite() {
        MainActivity main = signedInMain();
        long uid = UserInfoManager.getUserId();
        SPHelper.putBoolean("SHOW_SPO2_SYNC" + uid, true);
        // the heart alarm was chosen before; the ring holds no alarm
        SPHelper.putBoolean("SPO2_ALERT_HEART" + uid, true);
        assertEquals(0, ring.getSettings()[2]);
        connectRing(main);
        assertEquals(1, ring.getSettings()[2]);
        assertTrue(Spo2Ble.getInstance().getSpo2Info().isAlarmHeart());

        main.findViewById(R.id.rlSetting).performClick();
        idle(100);
        SettingActivity settings = next(main, SettingActivity.class);
        click(settings, R.id.rlSpo2Setting);
        Spo2SettingActivity ringSettings = next(settings, Spo2SettingActivity.class);
        CompoundButton heart = ringSettings.findViewById(R.id.sHeart);
        CompoundButton spo2 = ringSettings.findViewById(R.id.sSpo2);
        assertTrue(heart.isChecked());
        assertFalse(spo2.isChecked());

        spo2.setChecked(true);
        idle(1000);
        assertEquals(3, ring.getSettings()[2]);
        assertEquals(ringSettings.getString(R.string.change_success), ShadowToast.getTextOfLatestToast());
        heart.setChecked(false);
        idle(1000);
        assertEquals(2, ring.getSettings()[2]);
        assertFalse(SPHelper.getBoolean("SPO2_ALERT_HEART" + uid, true));
        // the ring's other settings stay as they were
        assertEquals(90, ring.getSettings()[3]);
    }
}
