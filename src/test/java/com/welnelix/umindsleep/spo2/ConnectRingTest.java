package com.welnelix.umindsleep.spo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrafen.sm702blesdk.scanner.SleepDevice;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.record.ConnectDeviceActivity;
import com.welnelix.umindsleep.activity.record.SleepActivity;
import com.welnelix.umindsleep.dialog.Spo2SyncDialog;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Scan and connect the ring: its slot with the battery bars it reports, the sync hint on the
 * first connect (not again once ticked away), and its wear state on the recording screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectRingTest extends RingJob {

    @Test
    public void connectShowsBatteryWearAndSyncHint() {
        ring.setBattery(60);
        SPHelper.putBoolean("is_connect_guide_over", true);
        MainActivity main = signedInMain();
        ConnectDeviceActivity connect = connectRing(main);

        SleepDevice device = ringDevice();
        assertEquals(RING_ADDRESS, device.getAddress());
        assertEquals(3, (int) device.getBattery());
        assertEquals(View.VISIBLE, connect.findViewById(R.id.rlSpo2).getVisibility());
        assertEquals(ring.getName(), ((TextView) connect.findViewById(R.id.tvSpo2Name)).getText().toString());
        ImageView battery = connect.findViewById(R.id.ivSpo2Battery);
        assertEquals(R.mipmap.icon_battery_3, shadowOf(battery.getDrawable()).getCreatedFromResId());

        // the first connect shows the sync hint; ticked away, it stays away
        Dialog sync = ShadowDialog.getLatestDialog();
        assertTrue(sync instanceof Spo2SyncDialog);
        assertTrue(sync.isShowing());
        ((android.widget.CheckBox) sync.findViewById(R.id.cbClear)).setChecked(true);
        sync.findViewById(R.id.bKnow).performClick();
        idle(100);
        assertFalse(sync.isShowing());
        assertTrue(SPHelper.getBoolean("SHOW_SPO2_SYNC" + UserInfoManager.getUserId(), false));

        // the recording screen: worn, no hint; off the finger, the wear hint
        click(connect, R.id.completeTv);
        SleepActivity sleep = next(connect, SleepActivity.class);
        idle(2000);
        TextView popup = sleep.findViewById(R.id.tvSpo2Popup);
        assertEquals(0, device.getWear());
        assertTrue(popup.getVisibility() != View.VISIBLE);
        ring.setOnFinger(false);
        idle(2000);
        assertEquals(1, device.getWear());
        assertEquals(View.VISIBLE, popup.getVisibility());
        assertEquals(sleep.getString(R.string.connect_wear_spo2), popup.getText().toString());

    }
}
