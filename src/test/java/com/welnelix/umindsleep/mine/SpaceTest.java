/*
 * Writes a 3 MB file into the report folder, opens the Space screen through the settings, and
 * compares its size label with a size the test works out itself from the app's five data folders,
 * formatted by the same MemorySpaceCheck helper. After clearing, the file must be gone and the
 * label must again match the recomputed total.
 */
package com.welnelix.umindsleep.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.activity.setting.SettingActivity;
import com.welnelix.umindsleep.activity.setting.SpaceActivity;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.utils.MemorySpaceCheck;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Space, from the settings: the size of the app's files is shown, and clearing removes them.
 */
@RunWith(RobolectricTestRunner.class)
public class SpaceTest {
    private final Ui ui = new Ui();

    @Test
    public void appFilesAreShownAndCleared() throws Exception {
        MineApp.mine(ui);
        File report = new File(Constants.REPORT, "night.dat");
        // The folder may not exist yet in a fresh test environment, so it is created before
        // writing.
        report.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(report)) {
            // 3 * 1024 * 1024 = 3,145,728 zero bytes, so before clearing the total is at least
            // that size.
            out.write(new byte[3 * 1024 * 1024]);
        }
        ui.click(R.id.rlSetting);
        ui.waitFor(SettingActivity.class);
        ui.click(R.id.rlSpace);
        SpaceActivity space = ui.waitFor(SpaceActivity.class);
        TextView size = space.findViewById(R.id.alphaSpaceTv);
        assertEquals(MemorySpaceCheck.getPrintSize(sizeOfAppFiles()), size.getText().toString());
        ui.click(R.id.cleanAlphaSpaceBt);
        assertFalse(report.exists());
        assertEquals(MemorySpaceCheck.getPrintSize(sizeOfAppFiles()), size.getText().toString());
    }

    /**
     * Sums the sizes of the same folders the screen is expected to count. If this list and the
     * screen's folders differ, the two labels will not match.
     */
    private static long sizeOfAppFiles() {
        long size = 0;
        for (String dir : new String[]{Constants.REPORT, Constants.SNORE, Constants.ESCALC, Constants.IAMGES,
                Constants.VOICE}) {
            size += MemorySpaceCheck.getFileSizes(new File(dir));
        }
        return size;
    }
}
