package com.welnelix.umindsleep.mine;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.syrafen.sm702blesdk.record.OverRecordState;
import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.account.Ui;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's storage watch (CheckPhoneSpaceThread, every 30 s): while a night is recorded
 * and the phone's free space is under 100 MB, it tells the recording to end for lack of space.
 */
@RunWith(RobolectricTestRunner.class)
public class SpaceWarningTest {
    private final Ui ui = new Ui();
    private final List<Integer> ends = new ArrayList<>();

    @Subscribe
    public void onOverRecordState(OverRecordState state) {
        synchronized (ends) {
            ends.add(state.getType());
        }
    }

    @Test
    public void shortSpaceDuringARecordingEndsIt() throws Exception {
        MineApp.loggedIn(ui);
        EventBus.getDefault().register(this);
        try {
            AppContext.getInstance().setIsStartRecord(true);
            // 40 KB free of 4 MB.
            ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 10, 10);
            long end = System.currentTimeMillis() + 40000;
            while (System.currentTimeMillis() < end && ends.isEmpty()) {
                Ui.idle();
                Ui.sleep(100);
            }
            synchronized (ends) {
                assertEquals(OverRecordState.OVER_PHONE_MEMORY, (int) ends.get(0));
            }
        } finally {
            AppContext.getInstance().setIsStartRecord(false);
            EventBus.getDefault().unregister(this);
        }
    }
}
