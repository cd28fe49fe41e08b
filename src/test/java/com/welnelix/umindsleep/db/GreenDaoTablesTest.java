/*
 * Round-trips rows through RecordRingDB and UserOperationDB in the Robolectric application
 * context. Rings are looked up by user and name, replaced by user and ring number, and deleted by
 * ring number. Search history is kept per user, newest first. Each test also checks the cases
 * around a stored row: a repeated insert, another user's rows, a filter, a limit, and deletes.
 */
package com.welnelix.umindsleep.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welnelix.umindsleep.db.entity.RecordRing;
import com.welnelix.umindsleep.db.entity.SearchHistory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Round trips through the two greenDAO tables, by way of RecordRingDB and UserOperationDB.
 */
@RunWith(RobolectricTestRunner.class)
public class GreenDaoTablesTest {

    @Before
    public void setUp() {
        // Both DAOs must be set up before any static call on either class, so this runs before
        // every test.
        Context context = RuntimeEnvironment.getApplication();
        RecordRingDB.initDao(context);
        UserOperationDB.initDao(context);
    }

    @Test
    public void ringIsStoredFoundByNameAndDeleted() {
        RecordRingDB.insertOrUpdateRing(7, "R100", "rain", "/rings/rain.mp3", "00:30");
        // The same user and ring number again updates the row instead of adding one.
        RecordRingDB.insertOrUpdateRing(7, "R100", "rain", "/rings/rain.mp3", "00:30");

        // The lookup is by user id and ring name. User 8 has no rings, so the same name returns
        // null for it.
        RecordRing ring = RecordRingDB.getRingByName(7, "rain");
        assertEquals("R100", ring.getRingNo());
        assertEquals("/rings/rain.mp3", ring.getRingPath());
        // One row after two identical inserts shows that the second call replaced the first.
        assertEquals(1, RecordRingDB.getAllRing(7).size());
        assertNull(RecordRingDB.getRingByName(8, "rain"));

        RecordRingDB.deleteRing(7, "R100");
        assertTrue(RecordRingDB.getAllRing(7).isEmpty());
    }

    @Test
    public void searchHistoryKeepsNewestFirst() throws InterruptedException {
        UserOperationDB.storeOrUpdateHistory(1, "sleep");
        Thread.sleep(5);
        UserOperationDB.storeOrUpdateHistory(1, "music");
        Thread.sleep(5);
        // Searching "sleep" again moves it to the front, without a second row.
        UserOperationDB.storeOrUpdateHistory(1, "sleep");
        // the search time in ms is the row key, so two searches need two different milliseconds
        Thread.sleep(5);
        UserOperationDB.storeOrUpdateHistory(2, "other");

        // Sleep was searched last for user 1, so it leads. User 2's word never appears in user 1's
        // list.
        assertEquals(List.of("sleep", "music"), keywords(UserOperationDB.getUserSearchHistory(1, 10, "")));
        // A non-empty filter keeps only the matching words, so mu matches music only.
        assertEquals(List.of("music"), keywords(UserOperationDB.getUserSearchHistory(1, 10, "mu")));
        // A limit of 1 keeps only the newest row, and a null filter acts like no filter.
        assertEquals(List.of("sleep"), keywords(UserOperationDB.getUserSearchHistory(1, 1, null)));
        // A negative limit gives an empty list, not every row.
        assertTrue(UserOperationDB.getUserSearchHistory(1, -1, "").isEmpty());

        UserOperationDB.deleteUserSearchHistory(1, "sleep");
        assertEquals(List.of("music"), keywords(UserOperationDB.getUserSearchHistory(1, 10, "")));
        // Deleting all of user 1's history leaves user 2's row in place, as checked below.
        UserOperationDB.deleteUserSearchHistoryAll(1);
        assertTrue(UserOperationDB.getUserSearchHistory(1, 10, "").isEmpty());
        assertEquals(List.of("other"), keywords(UserOperationDB.getUserSearchHistory(2, 10, "")));
    }

    /**
     * Keeps the rows' order, so the assertions compare order as well as content.
     */
    private static List<String> keywords(List<SearchHistory> list) {
        List<String> result = new ArrayList<>();
        for (SearchHistory history : list) {
            result.add(history.getKeyword());
        }
        return result;
    }
}
