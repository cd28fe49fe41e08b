package com.welnelix.umindsleep.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.syrafen.sm702blesdk.baseble.AndroidBle;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.record.FirmwareActivity;
import com.welnelix.umindsleep.check.CheckFirmwareVersion;
import com.welnelix.umindsleep.entity.FirmwareData;
import com.welnelix.umindsleep.upgrade.FileSys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Firmware update: with a newer firmware offered and downloaded, the main screen asks, the
 * firmware screen sends the image block by block, the headband checks each block's CRC, takes the
 * image and restarts with the new version, and the app reconnects to it.
 *
 * The offer itself comes from the server (URL_NEW_CHECK_FIRMWARE, then the download into
 * FileSys.BIN_PATH); until the backend replacement serves it, the test puts the downloaded file
 * in place and hands the app the parsed offer where CheckFirmwareVersion does.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest extends HeadbandJob {

    @Test
    public void offeredFirmwareGoesToTheHeadband() throws Exception {
        MainActivity main = signedInMain();
        connectFromRecordCard(main);
        offer("V1.2.4", 2597);
        idle(500);
        confirm();
        FirmwareActivity firmware = next(main, FirmwareActivity.class);
        assertEquals("V1.2.3", ((TextView) firmware.findViewById(R.id.versionTv)).getText().toString());

        click(firmware, R.id.updateBt);
        idle(8000);
        assertEquals(1, headband.getFirmwareUpdates());
        assertEquals("V1.2.4", headband.getFirmware());
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals(firmware.getString(R.string.update_ok),
                ((TextView) result.findViewById(R.id.confirm_msg_tv)).getText().toString());
        assertEquals("100%", ((TextView) firmware.findViewById(R.id.tvUpgradePercent)).getText().toString());

        // the headband restarts with the new firmware and the app connects to it again
        idle(5000);
        assertTrue(headband.isConnected());
        assertEquals("V1.2.4", AndroidBle.getInstance().getConnectedDevice().getVersionSoft());
    }

    /**
     * What the firmware check leaves behind on a newer version: the downloaded image and the
     * offer.
     */
    private void offer(String version, int size) throws Exception {
        String name = "sm702_" + version + ".bin";
        byte[] image = new byte[size];
        byte[] head = version.getBytes("US-ASCII");
        System.arraycopy(head, 0, image, 0, head.length);
        for (int i = head.length; i < size; i++) {
            image[i] = (byte) (i * 31 + (i >> 7));
        }
        File dir = new File(FileSys.SD_PATH + FileSys.BIN_PATH);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(image);
        }
        FirmwareData data = new FirmwareData();
        data.setCode(0);
        FirmwareData.DataBean bean = new FirmwareData.DataBean();
        bean.setUpdateStatus(1);
        bean.setDownUrl("http://127.0.0.1:8080/firmware/" + name);
        bean.setVersionName(version);
        data.setData(bean);
        CheckFirmwareVersion.setIsNeedUpdate(data, true);
    }
}
