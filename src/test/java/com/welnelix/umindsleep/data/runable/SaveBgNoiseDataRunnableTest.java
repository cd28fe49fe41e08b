package com.welnelix.umindsleep.data.runable;

import static org.junit.Assert.assertEquals;

import com.syrafen.sm702blesdk.bean.AlphaData2File;
import com.welnelix.umindsleep.utils.ReportFileData;
import com.welnelix.viewlibs.model.PointModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Background noise saved during a night (one float per 30-second recording) is what the report's
 * noise curve reads back through ReportFileData.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveBgNoiseDataRunnableTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void savedNoiseLevelsComeBackAsTheReportCurve() {
        AlphaData2File.getInstance().init(null, folder.getRoot().getAbsolutePath());
        AlphaData2File.getInstance().startTrackRecord("night3");
        for (int i = 0; i < 12; i++) {
            new SaveBgNoiseDataRunnable(30f + i * 0.5f).run();
        }
        String path = AlphaData2File.FILE_PATH + "/" + AlphaData2File.BG_NOISE_DATA_FILE;

        List<PointModel> curve = ReportFileData.getBgNoise(path, 0);
        assertEquals(12, curve.size());
        for (int i = 0; i < 12; i++) {
            assertEquals(30f + i * 0.5f, curve.get(i).getData(), 0f);
        }
        // a record of type 5 leaves out its last 10 values
        List<PointModel> trimmed = ReportFileData.getBgNoise(path, 5);
        assertEquals(2, trimmed.size());
        assertEquals(30.5f, trimmed.get(1).getData(), 0f);
    }
}
