/*
 * Writes six body temperatures through the StorageData2Db singleton and checks both places they
 * land: one database row for the user, read back with DBManager.queryAllBodyTemp, and a CSV named
 * after the track record. The database write runs on another thread, so the read polls until a row
 * shows.
 */
package com.welnelix.databaselib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welnelix.databaselib.bean.OneDataBean;
import com.welnelix.databaselib.db.DBManager;
import com.welnelix.databaselib.util.StorageData2Db;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * Body temperatures buffered by StorageData2Db reach the body_temp_info table through the pool's
 * saveBodyTempRunnable and come back through DBManager's own query.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageData2DbTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void bodyTempBatchIsStoredAndReadBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The database is set up first, since the storage's batch writes end in DBManager.
        DBManager.getInstance().initDatabase(context);
        StorageData2Db storage = StorageData2Db.getInstance();
        storage.init(folder.getRoot().getAbsolutePath());
        // The record name becomes part of the CSV file name checked below.
        storage.startTrackRecord("night1");

        long userId = 42;
        // Five readings stay in the buffer; the sixth sends the batch of six.
        for (int i = 0; i < 6; i++) {
            storage.saveBodyAmbientTemp(userId, 36.0f + i, 25.0f);
        }

        List<OneDataBean> rows = waitForRows(userId);
        assertEquals(1, rows.size());
        // The batch is stored as one row, each value followed by a comma.
        assertEquals("36.0,37.0,38.0,39.0,40.0,41.0,", rows.get(0).getData());
        assertEquals(userId, rows.get(0).getUseId());
        // Rows are kept per user; another id finds none.
        assertTrue(DBManager.getInstance().queryAllBodyTemp(userId + 1).isEmpty());

        File csv = new File(StorageData2Db.TRACK_PATH + "night1" + StorageData2Db.BODYTEMP + ".csv");
        List<String> lines = Files.readAllLines(csv.toPath());
        // One line per reading, body temperature then ambient temperature.
        assertEquals(6, lines.size());
        assertEquals("36.0,25.0", lines.get(0));
    }

    private static List<OneDataBean> waitForRows(long userId) throws InterruptedException {
        List<OneDataBean> rows = DBManager.getInstance().queryAllBodyTemp(userId);
        // Polls at most 100 times with 50 ms sleeps, about 5 s, stopping at the first non-empty
        // result.
        for (int i = 0; i < 100 && rows.isEmpty(); i++) {
            Thread.sleep(50);
            rows = DBManager.getInstance().queryAllBodyTemp(userId);
        }
        return rows;
    }
}
