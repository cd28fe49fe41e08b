/*
 * Runs the headband connection flow on HeadbandJob's simulated headband and helpers. The first
 * test connects from the record card and checks the SDK's device, the screen, the stream the
 * headband sends, and the server calls logged since a mark. It then disconnects and connects again
 * through a new scan. The second test starts with a charging headband and opens the connect screen
 * from the guide entry. There, picking the headband must bring up the charging dialog and leave
 * both sides unconnected.
 */
package com.welnelix.umindsleep.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.syrafen.sm702blesdk.baseble.AndroidBle;
import com.syrafen.sm702blesdk.scanner.SleepDevice;
import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.record.ConnectDeviceActivity;
import com.welnelix.umindsleep.ServerLog;
import com.welnelix.umindsleep.utils.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Scan and connect the headband from the home tab's record card: the scan list, the handshake
 * (serial number, firmware, battery), the connected slot, then disconnect.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectHeadbandTest extends HeadbandJob {

    @Test
    public void scanConnectShowDisconnect() {
        MainActivity main = signedInMain();
        // Marking the server log before connecting lets awaitLog look only at the requests made
        // after this point.
        int mark = ServerLog.mark();
        ConnectDeviceActivity connect = connectFromRecordCard(main);

        SleepDevice device = AndroidBle.getInstance().getConnectedDevice();
        assertNotNull(device);
        assertEquals(SN, device.getSn());
        assertEquals("V1.2.4", device.getVersionSoft());
        assertTrue(device.getBattery() > 80);
        assertTrue(AppContext.getInstance().isDateConnect());
        TextView state = connect.findViewById(R.id.tvDeviceState);
        assertEquals(connect.getString(R.string.connected_device), state.getText().toString());
        assertEquals(headband.getName(), ((TextView) connect.findViewById(R.id.tvDeviceName)).getText().toString());
        assertEquals(View.VISIBLE, connect.findViewById(R.id.completeTv).getVisibility());
        assertTrue(headband.isStreaming(0x04));
        // the server was asked about the headband and its firmware
        String log = awaitLog(mark, "/get/device/info", "/new/check/firmware", "/connect/device");
        assertTrue(log, log.contains("sn=" + SN));
        // The regex needs (?s) because the log spans several lines. The connect request must carry
        // the user id and the serial number and be answered ok.
        assertTrue(log, log.matches("(?s).*/connect/device uid=\\d+ \\{eegdevNo=" + SN + "\\} -> ok.*"));
        assertTrue(log, log.contains("devType=S1"));
        // The saved device info shows up only some time after connecting. So this polls up to 50
        // times, calling idle(50) between tries, until the entry under DEVICE_INFO_ plus the
        // serial is not empty.
        for (int i = 0; i < 50 && SPHelper.getString("DEVICE_INFO_" + SN).isEmpty(); i++) {
            idle(50);
        }
        assertTrue(SPHelper.getString("DEVICE_INFO_" + SN), SPHelper.getString("DEVICE_INFO_" + SN).contains("\"channelCode\":\"10\""));

        click(connect, R.id.tvDeviceDisconnect);
        // The disconnect click only asks for confirmation, and confirm() answers it.
        confirm();
        idle(2000);
        assertNull(AndroidBle.getInstance().getConnectedDevice());
        assertEquals(connect.getString(R.string.not_connect_device), state.getText().toString());
        // the server closed the connection it opened
        log = awaitLog(mark, "/disconnect/device");
        // The disconnect request must carry a connection id, the one the connect call opened.
        assertTrue(log, log.matches("(?s).*/disconnect/device uid=\\d+ \\{connId=\\d+\\} -> ok.*"));

        // a new scan finds it again, and it connects again
        click(connect, R.id.scanImageButton);
        idle(2500);
        GridView list = connect.findViewById(R.id.devicesListView);
        // After the scan time, item 0 is the headband found again.
        list.performItemClick(null, 0, 0);
        idle(3000);
        assertEquals(SN, AndroidBle.getInstance().getConnectedDevice().getSn());
        assertEquals(connect.getString(R.string.connected_device), state.getText().toString());
    }

    @Test
    public void chargingHeadbandIsNotConnectedFromMine() {
        // Charging is set before sign-in, so the headband is already charging when it is scanned.
        headband.setCharging(true);
        MainActivity main = signedInMain();
        click(main, R.id.rlControlGuide);
        ConnectDeviceActivity connect = next(main, ConnectDeviceActivity.class);
        idle(2500);
        GridView list = connect.findViewById(R.id.devicesListView);
        // The charging headband still appears in the scan list; only picking it is refused.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        idle(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(connect.getString(R.string.charge_ing),
                ((TextView) dialog.findViewById(R.id.confirm_title_tv)).getText().toString());
        // Both sides stay unconnected: the SDK holds no device, and the simulated headband saw no
        // connection.
        assertNull(AndroidBle.getInstance().getConnectedDevice());
        assertFalse(headband.isConnected());
    }
}
