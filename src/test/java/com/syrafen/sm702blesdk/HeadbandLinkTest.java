/*
 * Drives the SDK's AndroidBle connection against Robolectric's Bluetooth shadows, with DeviceSide
 * standing between the shadow GATT and the SDK's own callback. Each SDK write reaches DeviceSide,
 * which records it as hex and later, on the main looper, confirms it and, while answering is on,
 * returns a reply frame through the notify characteristic. Tests run the main looper so the
 * handshake and commands finish, then check the listener's fields and the written frames.
 */
package com.syrafen.sm702blesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.syrafen.sm702blesdk.baseble.AndroidBle;
import com.syrafen.sm702blesdk.bean.SleepReport;
import com.syrafen.sm702blesdk.check.CheckOrderUtils;
import com.syrafen.sm702blesdk.listener.OnDataListener;
import com.syrafen.sm702blesdk.scanner.SleepDevice;
import com.syrafen.sm702blesdk.util.DataParseUtil;
import com.syrafen.sm702blesdk.util.HexStringUtils;
import com.syrafen.sm702blesdk.util.OrderUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The headband link over Robolectric's Bluetooth shadows: the handshake and a command answered by
 * a device that replies to the frames the SDK writes, and the resend of an unanswered query.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadbandLinkTest {
    private static final String ADDRESS = "00:11:22:33:44:55";

    private BluetoothGatt gatt;
    private BluetoothGattCallback sdkCallback;
    private BluetoothGattCharacteristic notifyCh;
    /**
     * Hex of every frame the SDK wrote, in order.
     */
    private final List<String> written = new ArrayList<>();
    /**
     * When false, DeviceSide still confirms writes but sends no replies.
     */
    private boolean answer = true;
    /**
     * Counter for reply frames, raised by one in frame() for each reply built.
     */
    private int seq = 0;

    private final OnDataListener listener = new OnDataListener() {
        @Override
        public void onDataConnect(boolean isConnect) {
            connected = isConnect;
        }

        @Override
        public void onReportList(List<SleepReport> list) {
            reports = list;
        }
    };
    private boolean connected;
    private List<SleepReport> reports;
    private int resendFailures;

    @Before
    public void connect() {
        // frames come only as the clock moves on: an endless animation left by an earlier test's
        // screen can't hold idle()
        ShadowChoreographer.setPaused(true);
        // Clears listeners left in the SDK singletons, this class's own from an earlier connect()
        // too, so the listener below is registered once even when a test calls connect() again.
        com.welnelix.umindsleep.FreshProcess.reset();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        DataParseUtil.getInstance().addOnDataListener(listener);
        CheckOrderUtils.setOnResendCheckListener(() -> resendFailures++);

        AndroidBle ble = AndroidBle.getInstance();
        assertEquals(0, ble.initBleClient(app));
        assertTrue(ble.connect(app, ADDRESS));
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        // The shadow device keeps the GATTs of earlier connects as well; the last one belongs to
        // the connection just made.
        gatt = gatts.get(gatts.size() - 1);

        // The characteristics and descriptor use the UUIDs the SDK exposes, so its discovery finds
        // them.
        BluetoothGattService service = new BluetoothGattService(
                UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic writeCh = new BluetoothGattCharacteristic(UUID.fromString(ble.WRITE_CHARACTER_UUID),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        notifyCh = new BluetoothGattCharacteristic(UUID.fromString(ble.NOTIFY_CHARACTER_UUID),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notifyCh.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(ble.DESCRIPTOR_UUID),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(writeCh);
        service.addCharacteristic(notifyCh);
        shadowOf(gatt).addDiscoverableService(service);

        // The SDK's callback is kept aside and DeviceSide takes its place, so GATT events reach
        // DeviceSide first, which passes them on.
        sdkCallback = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(new DeviceSide());
        // Reporting the connection starts the handshake; idle() then runs the posted discovery and
        // the replies to its queries.
        sdkCallback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void disconnect() {
        // Listeners are removed before the disconnect, so nothing it reports reaches this
        // instance.
        DataParseUtil.getInstance().removeOnDataListener(listener);
        CheckOrderUtils.setOnResendCheckListener(null);
        CheckOrderUtils.destroyHandler();
        AndroidBle.getInstance().disConnectAndNotReconnect();
    }

    @Test
    public void handshakeThenReportListReachesListener() {
        assertTrue(connected);
        SleepDevice device = AndroidBle.getInstance().getConnectedDevice();
        // These come from DeviceSide's replies to commands 0x16, 0x15 and 0x13.
        assertEquals("S1A0000042", device.getSn());
        assertEquals("V1.2.3", device.getVersionSoft());
        assertEquals(87f, device.getBattery(), 0f);

        OrderUtils.getReportList();
        shadowOf(Looper.getMainLooper()).idle();

        // Built as frame() builds one: two 0xAA, counter 0, length 3, class 0x01, command 0x3C, no
        // payload, checksum 0xFF - (0x01 + 0x3C) = 0xC2.
        assertEquals("aaaa000003013c00c2", written.get(written.size() - 1));
        assertNotNull(reports);
        assertEquals(1, reports.size());
        SleepReport report = reports.get(0);
        assertEquals(7, report.getId());
        assertEquals(1_700_000_000, report.getTime());
        assertEquals(960, report.getCount());
        assertEquals(1, report.getState());
    }

    @Test
    public void unansweredQueryIsResentThenReported() {
        // The @Before connection finished its handshake with answers on; connect() now runs again
        // with answering off.
        AndroidBle.getInstance().disConnectAndNotReconnect();
        answer = false;
        written.clear();
        // The @Before handshake set it true; resetting lets the last check see only the second
        // connection.
        connected = false;
        connect();

        // Checksum 0xFF - (0x01 + 0x14) = 0xEA; the handshake writes this query once, and each
        // TIME_OUT without a reply adds one resend.
        String hwQuery = "aaaa000003011400ea";
        assertEquals(1, count(hwQuery));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CheckOrderUtils.TIME_OUT));
        assertEquals(2, count(hwQuery));
        // MAX_RESEND - 1 more timeouts; with the one above that makes MAX_RESEND resends, e.g. for
        // 3 the count goes 2, 3, 4.
        for (int i = 1; i < CheckOrderUtils.MAX_RESEND; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CheckOrderUtils.TIME_OUT));
        }
        assertEquals(1 + CheckOrderUtils.MAX_RESEND, count(hwQuery));
        assertEquals(0, resendFailures);
        // The timeout after the last resend gives up, firing the resend listener once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CheckOrderUtils.TIME_OUT));
        assertEquals(1, resendFailures);
        assertFalse(connected);
    }

    private int count(String frame) {
        int n = 0;
        for (String s : written) {
            if (s.equals(frame)) n++;
        }
        return n;
    }

    /**
     * The device end: like a radio, it confirms writes and reports discovered services later, on
     * the main looper, and it answers the queries it knows.
     */
    private class DeviceSide extends BluetoothGattCallback {
        /**
         * Posting delays each event until the test idles the looper, as a radio answers after the
         * call returns.
         */
        private final Handler main = new Handler(Looper.getMainLooper());

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            byte[] frame = ch.getValue();
            written.add(HexStringUtils.bytesToHexString(frame));
            main.post(() -> {
                // The write is confirmed before any reply, the order a device keeps.
                sdkCallback.onCharacteristicWrite(g, ch, status);
                // Nine bytes is the shortest frame, one with an empty payload; index 5 holds the
                // class and 6 the command.
                if (answer && frame.length >= 9 && (frame[0] & 0xFF) == 0xAA) {
                    byte[] reply = reply(frame[5] & 0xFF, frame[6] & 0xFF);
                    if (reply != null) {
                        notifyCh.setValue(reply);
                        sdkCallback.onCharacteristicChanged(g, notifyCh);
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            main.post(() -> sdkCallback.onServicesDiscovered(g, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            sdkCallback.onDescriptorWrite(g, d, status);
        }

        private byte[] reply(int classType, int command) {
            // Only class 0x01 is answered; null, also for unlisted commands, means the SDK gets
            // the write confirmation but no reply.
            if (classType != 0x01) return null;
            switch (command) {
                case 0x14: return frame(command, "H2".getBytes());
                case 0x15: return frame(command, "V1.2.3".getBytes());
                case 0x16: return frame(command, "S1A0000042".getBytes());
                case 0x13: {
                    byte[] state = new byte[23];
                    state[19] = 87; // battery %
                    return frame(command, state);
                }
                case 0x3C: return frame(command, new byte[]{1, 7, 0,
                        (byte) 0x00, (byte) 0xF1, (byte) 0x53, (byte) 0x65, (byte) 0xC0, 0x03, 1});
                default: return null;
            }
        }

        private byte[] frame(int command, byte[] payload) {
            // Nine framing bytes around the payload: two 0xAA, two counter bytes, length, class,
            // command, payload length, checksum.
            byte[] f = new byte[payload.length + 9];
            f[0] = (byte) 0xAA;
            f[1] = (byte) 0xAA;
            f[2] = (byte) (seq >> 8);
            f[3] = (byte) seq++;
            f[4] = (byte) (payload.length + 3);
            f[5] = 0x01;
            f[6] = (byte) command;
            f[7] = (byte) payload.length;
            System.arraycopy(payload, 0, f, 8, payload.length);
            int sum = 0;
            for (int i = 5; i < f.length - 1; i++) sum += f[i] & 0xFF;
            // 0xFF minus the low byte of the sum from the class byte to the last payload byte.
            f[f.length - 1] = (byte) (0xFF - (sum & 0xFF));
            return f;
        }
    }
}
