/*
 * Covers the first connection, where tapping Complete on the connect screen leads to the wear
 * guide rather than straight to the sleep screen. Unlike engineeringPage, this class does not set
 * the is_connect_guide_over flag. guideToSleep walks through the guide to SleepActivity. swipeOn
 * then drags the record switch with synthetic touch events. Both the app's record flag and the
 * headband's own state are checked.
 */
package com.welnelix.umindsleep.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.record.ConnectDeviceActivity;
import com.welnelix.umindsleep.activity.record.SleepActivity;
import com.welnelix.umindsleep.activity.record.WearGuideActivity;
import com.welnelix.umindsleep.dialog.record.CheckStateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The wear guide on the first connection, then the wear and signal check before a night: a worn
 * headband with a clean EEG passes and the recording starts; one off the head is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class WearAndSignalCheckTest extends HeadbandJob {

    @Test
    public void guideThenGoodSignalStartsTheNight() {
        SleepActivity sleep = guideToSleep();
        swipeOn(sleep);
        idle(5000);
        assertTrue(AppContext.getInstance().getIsStartRecord());
        // The headband's own state is checked as well as the app's flag, so a start that only sets
        // the flag in the app would fail.
        assertTrue(headband.isRecording());
    }

    @Test
    public void offTheHeadIsRefused() {
        SleepActivity sleep = guideToSleep();
        // Taken off once the sleep screen is up; the 2 s let that state reach the app before the
        // swipe.
        headband.setWorn(false);
        idle(2000);
        swipeOn(sleep);
        idle(3000);
        // The refusal shows up as a CheckStateDialog being the latest dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CheckStateDialog);
        assertFalse(AppContext.getInstance().getIsStartRecord());
        assertFalse(headband.isRecording());
    }

    private SleepActivity guideToSleep() {
        MainActivity main = signedInMain();
        ConnectDeviceActivity connect = connectFromRecordCard(main);
        click(connect, R.id.completeTv);
        WearGuideActivity guide = next(connect, WearGuideActivity.class);
        // Bounded at 10 taps, so a guide that never finishes fails at the assertion below instead
        // of looping forever.
        for (int i = 0; i < 10 && !guide.isFinishing(); i++) {
            click(guide, R.id.wearNextIv);
        }
        assertTrue(guide.isFinishing());
        SleepActivity sleep = next(guide, SleepActivity.class);
        idle(1000);
        return sleep;
    }

    /**
     * The user slides the record switch to the other end.
     */
    private void swipeOn(Activity activity) {
        View switchView = activity.findViewById(R.id.switchView);
        // All three events share this down time, so the view treats them as one gesture.
        long t = SystemClock.uptimeMillis();
        switchView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 10, 0));
        switchView.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, 600, 10, 0));
        // The finger lifts at x 2000, well beyond where the move stopped at 600.
        switchView.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 2000, 10, 0));
        idle(0);
        assertEquals(View.VISIBLE, switchView.getVisibility());
    }
}
