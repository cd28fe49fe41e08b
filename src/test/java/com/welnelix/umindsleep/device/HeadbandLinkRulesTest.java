/*
 * Drives the SDK's AndroidBle singleton directly against the simulated headband, with no app
 * screens involved. Each test connects through connect(), then changes how the headband behaves
 * and lets simulated time pass. The fields record what the SDK reports back through its callbacks.
 * listenersOff detaches those callbacks so the SDK singletons hold none of them into the next
 * test.
 */
package com.welnelix.umindsleep.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syrafen.sm702blesdk.baseble.AndroidBle;
import com.syrafen.sm702blesdk.check.CheckOrderUtils;
import com.syrafen.sm702blesdk.listener.OnConnectListener;
import com.syrafen.sm702blesdk.util.BleUtil;
import com.syrafen.sm702blesdk.util.HexStringUtils;
import com.syrafen.sm702blesdk.util.OrderUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import sim.Sm702Headband;

/**
 * The SDK's link rules against the simulated headband: an unanswered query is sent again and then
 * given up, a file block with a bad CRC is refused and sent again, and a dropped link comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadbandLinkRulesTest extends HeadbandJob {
    private int resendFailures;
    /**
     * A Boolean rather than a boolean, so null means OnSysDevice never fired; the TRUE assertion
     * fails on null as well as on false.
     */
    private Boolean fileDone;
    /**
     * Kept in a field so that listenersOff removes the very instance that was added.
     */
    private final OnConnectListener fileListener = new OnConnectListener() {
        @Override
        public void OnSysDevice(boolean isSuccess) {
            fileDone = isSuccess;
        }
    };

    @After
    public void listenersOff() {
        CheckOrderUtils.setOnResendCheckListener(null);
        AndroidBle.getInstance().removeOnConnectListener(fileListener);
    }

    @Test
    public void unansweredQueryIsSentAgainThenGivenUp() {
        // The headband still receives writes but sends no replies, so every query waits out its
        // time-out.
        headband.setAnswering(false);
        CheckOrderUtils.setOnResendCheckListener(() -> resendFailures++);
        connect();
        // Waits out the first send and each of the MAX_RESEND resends, TIME_OUT apart, plus a 500
        // ms margin; with a TIME_OUT of 1000 and a MAX_RESEND of 2, that is 3500 ms.
        idle(CheckOrderUtils.TIME_OUT * (CheckOrderUtils.MAX_RESEND + 1) + 500);
        int queries = 0;
        // Counts only writes that match this frame byte for byte; any other write is ignored.
        for (byte[] w : headband.getWrites()) {
            if (HexStringUtils.bytesToHexString(w).equals("aaaa000003011400ea")) queries++;
        }
        assertEquals(1 + CheckOrderUtils.MAX_RESEND, queries);
        assertEquals(1, resendFailures);
        // The query never got an answer, so the SN was never filled in.
        assertEquals("", AndroidBle.getInstance().getConnectedDevice().getSn());
    }

    @Test
    public void badFileBlockIsRefusedAndSentAgain() throws Exception {
        // Stored before connecting, so the recording already exists when its id is passed to
        // startSys.
        Sm702Headband.Recording night = headband.storeRecording(1_765_000_000, 40);
        connect();
        AndroidBle.getInstance().addOnConnectListener(fileListener);
        // Only the next packet is corrupted, so exactly one NACK is expected and the resent block
        // goes through.
        headband.corruptNextPacket();
        OrderUtils.startSys(night.id);
        idle(3000);

        assertEquals(Boolean.TRUE, fileDone);
        assertEquals(1, headband.getFileNacks());
        File zip = new File(BleUtil.SYS_DEVICE_DATA_PATH, "offline.zip");
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry = in.getNextEntry();
            assertEquals("report/1765000000.bin", entry.getName());
            // 13 + 40 * 12 = 493 bytes, growing by 12 for each of the 40 passed to storeRecording.
            assertEquals(13 + 40 * 12, in.readAllBytes().length);
        }
        // live data flow again after the transfer
        assertTrue(headband.isStreaming(0x04));
    }

    @Test
    public void droppedLinkComesBack() {
        connect();
        assertNotNull(AndroidBle.getInstance().getConnectedDevice());
        headband.setInRange(false);
        idle(500);
        // 500 ms out of range is enough for the SDK to drop its connected device.
        assertNull(AndroidBle.getInstance().getConnectedDevice());
        headband.setInRange(true);
        // The test makes no new connect call, so the link must come back from the SDK on its own
        // within this time.
        idle(3000);
        assertTrue(headband.isConnected());
        assertEquals(SN, AndroidBle.getInstance().getConnectedDevice().getSn());
    }

    private void connect() {
        AndroidBle ble = AndroidBle.getInstance();
        assertEquals(0, ble.initBleClient(RuntimeEnvironment.getApplication()));
        assertTrue(ble.connect(RuntimeEnvironment.getApplication(), ADDRESS));
        // Gives the scan, the link and the handshake time to finish before the caller's checks.
        idle(2000);
    }
}
