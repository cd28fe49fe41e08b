package com.welnelix.umindsleep.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.record.Sm702ActivityPage;
import com.welnelix.umindsleep.yuyue.YAndroidBle;
import com.welnelix.umindsleep.yuyue.YConnectActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import sim.YuyueOximeter;

/**
 * The yuyue oximeter from the engineering page: the scan lists it, a tap connects it, the connect
 * screen shows its name and Complete, and its pulse rate and SpO2 reach the engineering page.
 */
@RunWith(RobolectricTestRunner.class)
public class YuyueOximeterTest extends HeadbandJob {
    private final YuyueOximeter oximeter = new YuyueOximeter("D0:39:72:00:23:01");

    @After
    public void oximeterOff() {
        YAndroidBle.getInstance().disConnectAndNotReconnect();
        oximeter.powerOff();
    }

    @Test
    public void scanConnectAndValuesReachThePage() throws Exception {
        oximeter.powerOn();
        Sm702ActivityPage page = engineeringPage();
        click(page, R.id.connectYYTv);
        YConnectActivity connect = next(page, YConnectActivity.class);

        // the scanner reports its list every 2 s of real time, from its own thread
        ListView list = connect.findViewById(R.id.devicesListView);
        for (int i = 0; i < 60 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(100);
            idle(100);
        }
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        idle(2000);
        assertNotNull(YAndroidBle.getInstance().getConnectedDevice());
        assertEquals("TV2301", YAndroidBle.getInstance().getConnectedDevice().getName());
        // the connect screen shows the device and the way on at once
        assertEquals("TV2301", ((TextView) connect.findViewById(R.id.nameTv)).getText().toString());
        assertEquals(View.VISIBLE, connect.findViewById(R.id.completeTv).getVisibility());

        // on to the engineering page
        click(connect, R.id.completeTv);
        assertTrue(connect.isFinishing());
        idle(3000);
        String bpm = ((TextView) page.findViewById(R.id.yuyuebpmTv)).getText().toString();
        String spo2 = ((TextView) page.findViewById(R.id.yuyuespo2Tv)).getText().toString();
        int pr = Integer.parseInt(bpm.substring(bpm.indexOf(' ') + 1).trim());
        int sp = Integer.parseInt(spo2.substring(spo2.indexOf(' ') + 1).trim());
        assertTrue(pr >= 68 && pr <= 76);
        assertTrue(sp >= 96 && sp <= 98);
    }

    /** With Bluetooth off, the connect screen asks for it, and scans once it is back on. */
    @Test
    public void bluetoothOffIsAskedForAndTheScanFollows() throws Exception {
        oximeter.powerOn();
        Sm702ActivityPage page = engineeringPage();
        ShadowBluetoothAdapter bluetooth = shadowOf(BluetoothAdapter.getDefaultAdapter());
        bluetooth.setEnabled(false);
        click(page, R.id.connectYYTv);
        YConnectActivity connect = next(page, YConnectActivity.class);
        Intent asked = shadowOf(connect).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, asked.getAction());

        bluetooth.setEnabled(true);
        shadowOf(connect).receiveResult(asked, Activity.RESULT_CANCELED, null);
        ListView list = connect.findViewById(R.id.devicesListView);
        for (int i = 0; i < 60 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(100);
            idle(100);
        }
        assertEquals(1, list.getAdapter().getCount());
    }
}
