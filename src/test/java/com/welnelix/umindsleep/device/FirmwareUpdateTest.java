package com.welnelix.umindsleep.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syrafen.sm702blesdk.baseble.AndroidBle;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.ServerLog;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.record.FirmwareActivity;
import com.welnelix.umindsleep.upgrade.FileSys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * Firmware update: the server offers a newer firmware for the headband's model, the app downloads
 * it and asks on the main screen; the firmware screen lists the releases and sends the image block
 * by block; the headband checks each block's CRC, takes the image and restarts with the new
 * version, and the app connects to it again.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest extends HeadbandJob {

    @Test
    public void offeredFirmwareGoesToTheHeadband() throws Exception {
        headband.setFirmware("V1.2.3");
        MainActivity main = signedInMain();
        int mark = ServerLog.mark();
        connectFromRecordCard(main);
        awaitLog(mark, "/new/check/firmware", "/firmware/s1_V1.2.4.bin");
        File image = new File(FileSys.SD_PATH + FileSys.BIN_PATH, "s1_V1.2.4.bin");
        for (int i = 0; i < 50 && image.length() < 2597; i++) {
            Thread.sleep(50);
        }
        assertEquals(2597, image.length());
        idle(500);
        Dialog ask = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView title = d.findViewById(R.id.confirm_title_tv);
            if (d.isShowing() && title != null && main.getString(R.string.download_firmware).equals(title.getText().toString())) {
                ask = d;
            }
        }
        assertNotNull(ask);
        ask.findViewById(R.id.confirm_btn_right).performClick();
        idle(100);
        FirmwareActivity firmware = next(main, FirmwareActivity.class);
        assertEquals("V1.2.3", ((TextView) firmware.findViewById(R.id.versionTv)).getText().toString());
        RecyclerView history = firmware.findViewById(R.id.historyList);
        for (int i = 0; i < 50 && history.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(50);
            idle(50);
        }
        assertEquals(2, history.getAdapter().getItemCount());

        click(firmware, R.id.updateBt);
        idle(8000);
        assertEquals(1, headband.getFirmwareUpdates());
        assertEquals("V1.2.4", headband.getFirmware());
        boolean ok = false;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView msg = d.findViewById(R.id.confirm_msg_tv);
            ok |= msg != null && firmware.getString(R.string.update_ok).equals(msg.getText().toString());
        }
        assertTrue(ok);
        assertEquals("100%", ((TextView) firmware.findViewById(R.id.tvUpgradePercent)).getText().toString());

        // the headband restarts with the new firmware and the app connects to it again
        idle(5000);
        assertTrue(headband.isConnected());
        assertEquals("V1.2.4", AndroidBle.getInstance().getConnectedDevice().getVersionSoft());
    }
}
