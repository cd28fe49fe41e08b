/*
 * Pins end-reason decoding, the StageFix list transforms and the choice of stored nights that
 * UploadReportThread offers, using JUnit assertions under Robolectric. The first four tests call
 * static methods on fixed lists and need no setup. The upload test first stores a user id and the
 * agreement flag in SPHelper and calls checkAgree, and only then inserts rows through DBManager.
 * The keep helper times each FailBean from the current clock, so the four rows differ only in
 * upload state, length and age.
 */
package com.welnelix.umindsleep.record;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.syrafen.sm702blesdk.bean.ReportModel;
import com.syrafen.sm702blesdk.record.OverRecordState;
import com.welnelix.databaselib.bean.FailBean;
import com.welnelix.databaselib.db.DBManager;
import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.data.StageFix;
import com.welnelix.umindsleep.entity.ReportData;
import com.welnelix.umindsleep.thread.UploadReportThread;
import com.welnelix.umindsleep.utils.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The rules a night's end and report rest on: the end-reason codes, the staging fix-ups, and the
 * nights kept on the phone that are offered for upload.
 */
@RunWith(RobolectricTestRunner.class)
public class NightRulesTest {

    @Test
    public void endReasonCodesDecodeByValueNotOrder() {
        // The codes are not contiguous: 1, 4, 6, 7, 10 and -1 each name their own type, so each
        // value has to be matched as a value.
        assertEquals(OverRecordState.Type.OVER_NORMAL, OverRecordState.int2Type(0));
        assertEquals(OverRecordState.Type.OVER_DEVICE_BATTERY, OverRecordState.int2Type(1));
        assertEquals(OverRecordState.Type.OVER_DEVICE_AUTO_DISCONNECT, OverRecordState.int2Type(4));
        assertEquals(OverRecordState.Type.OVER_APP_KILL, OverRecordState.int2Type(6));
        assertEquals(OverRecordState.Type.OVER_APP_FREEZE, OverRecordState.int2Type(7));
        assertEquals(OverRecordState.Type.OVER_DEVICE_HAND_DISCONNECT, OverRecordState.int2Type(10));
        assertEquals(OverRecordState.Type.OVER_NO_WRITE_PERMISSION, OverRecordState.int2Type(-1));
        // an unknown code is a normal end
        assertEquals(OverRecordState.Type.OVER_NORMAL, OverRecordState.int2Type(42));
    }

    @Test
    public void phoneMoveOutsideRemWakesSixEpochsEachSide() {
        // The move at index 9 falls in deep sleep (2). Indices 3 to 15, six on each side, all
        // become wake (4), so the light epochs 3 to 6 and 15 change as well as the deep run.
        List<Integer> stages = Arrays.asList(3, 3, 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 2, 2, 2, 3);
        List<Integer> moves = Arrays.asList(0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0);
        List<Integer> fixed = StageFix.modifySleepStagePhoneMoveOccursNotInREM(stages, moves);
        assertEquals(Arrays.asList(3, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4), fixed);
        // the caller's list stays as read
        assertEquals(Integer.valueOf(2), stages.get(9));
    }

    @Test
    public void phoneMoveInRemKeepsTheStage() {
        // Stage 5 is REM here. The move at index 2 lies inside it, so the returned list equals the
        // input.
        List<Integer> stages = Arrays.asList(3, 5, 5, 5, 3);
        List<Integer> moves = Arrays.asList(0, 0, 1, 0, 0);
        assertEquals(stages, StageFix.modifySleepStagePhoneMoveOccursNotInREM(stages, moves));
    }

    @Test
    public void longWakeAtTheEndOfShorterPositionsIsFixedWithoutFailing() {
        // 100 light epochs, then 30 awake; the positions end ten epochs before the movements
        List<Integer> stages = new ArrayList<>();
        for (int i = 0; i < 130; i++) {
            stages.add(i < 100 ? 3 : 4);
        }
        // The positions stop at 120 while the stages and activity run to 130. The test passes only
        // if the call neither throws nor changes a stage.
        List<Integer> positions = new ArrayList<>(Collections.nCopies(120, 1));
        List<Integer> activity = new ArrayList<>(Collections.nCopies(130, 0));
        assertEquals(stages, StageFix.modifySleepStage(stages, new ArrayList<>(stages), positions, activity,
                new ArrayList<Integer>()));
    }

    @Test
    public void fallAsleepIsTheFirstEpochNeitherWakeNorNone() {
        // In the first list, index 0 (-1) and indices 1 and 2 (wake) are skipped, so the answer is
        // 3. The second list has no such epoch and yields -1.
        assertEquals(3, StageFix.getStartFallAsleep(Arrays.asList(-1, 4, 4, 3, 2)));
        assertEquals(-1, StageFix.getStartFallAsleep(Arrays.asList(4, 4, -1)));
    }

    @Test
    public void uploadsOfferedAreTheFailedNightsOfTenMinutesOrMore() {
        // the stored sign-in of user 77, and the storage an agreed start sets up
        SPHelper.putLong("user_id", 77);
        SPHelper.putBoolean("AGREE_LOGIN", true);
        AppContext.getInstance().checkAgree();
        // Each row starts a different number of hours ago. Only the upload state (0, 1 or 3) and
        // the length (30 or 9 minutes) set them apart.
        keep("failed", 0, 30, 1);
        keep("short", 0, 9, 2);
        keep("uploaded", 1, 30, 3);
        // the report is on the server, its raw data not yet
        keep("raw", 3, 30, 4);
        List<ReportData.DataBean> rows = new ArrayList<>();
        // Only the state-0 rows are listed. The 30-minute row is counted and typed failed; the
        // 9-minute row is listed as short but left out of the returned count of 1. The rows in
        // states 1 and 3 are dropped.
        assertEquals(1, UploadReportThread.getUploadList(new ArrayList<>(), rows));
        assertEquals(2, rows.size());
        assertEquals("77_failed", rows.get(0).getSleepId());
        assertEquals(ReportData.TYPE_FAILED, rows.get(0).getType());
        assertEquals(ReportData.TYPE_SHORT, rows.get(1).getType());
    }

    /** A night the end of a recording keeps on the phone, in the given upload state. */
    private static void keep(String name, int state, int minutes, int hoursAgo) {
        // The end time is the given number of minutes after the start, for example 9 × 60 000 ms
        // for the short night.
        long start = System.currentTimeMillis() - hoursAgo * 3_600_000L;
        ReportModel model = new ReportModel();
        model.setSleepDeviceNo("S1A2000001");
        FailBean bean = new FailBean();
        bean.setUserId(77);
        bean.setSleepId("77_" + name);
        bean.setStartTime(start);
        bean.setEndTime(start + minutes * 60_000L);
        // The content is a ReportModel serialised to JSON with only a device number set.
        bean.setContent(new Gson().toJson(model));
        bean.setHadSleepState(state);
        DBManager.getInstance().insertFailReport(bean);
    }
}
