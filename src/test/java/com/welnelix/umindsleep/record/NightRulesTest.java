package com.welnelix.umindsleep.record;

import static org.junit.Assert.assertEquals;

import com.syrafen.sm702blesdk.record.OverRecordState;
import com.welnelix.umindsleep.data.StageFix;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/**
 * The rules a night's end and report rest on: the end-reason codes, and the staging fix-ups.
 */
public class NightRulesTest {

    @Test
    public void endReasonCodesDecodeByValueNotOrder() {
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
        List<Integer> stages = Arrays.asList(3, 3, 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 2, 2, 2, 3);
        List<Integer> moves = Arrays.asList(0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0);
        List<Integer> fixed = StageFix.modifySleepStagePhoneMoveOccursNotInREM(stages, moves);
        assertEquals(Arrays.asList(3, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4), fixed);
        // the caller's list stays as read
        assertEquals(Integer.valueOf(2), stages.get(9));
    }

    @Test
    public void phoneMoveInRemKeepsTheStage() {
        List<Integer> stages = Arrays.asList(3, 5, 5, 5, 3);
        List<Integer> moves = Arrays.asList(0, 0, 1, 0, 0);
        assertEquals(stages, StageFix.modifySleepStagePhoneMoveOccursNotInREM(stages, moves));
    }

    @Test
    public void fallAsleepIsTheFirstEpochNeitherWakeNorNone() {
        assertEquals(3, StageFix.getStartFallAsleep(Arrays.asList(-1, 4, 4, 3, 2)));
        assertEquals(-1, StageFix.getStartFallAsleep(Arrays.asList(4, 4, -1)));
    }
}
