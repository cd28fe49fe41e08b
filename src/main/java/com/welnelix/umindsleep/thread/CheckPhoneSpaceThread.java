/*
 * Polls every 30 seconds while a recording is active. When MemorySpaceCheck.isMore(spaceLow, free
 * internal bytes) returns false, it logs the free byte count and posts an OverRecordState(3) event
 * on the default EventBus.
 */
package com.welnelix.umindsleep.thread;

import android.content.Context;

import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.service.AlphaDataService;
import com.welnelix.umindsleep.utils.MemorySpaceCheck;
import com.syrafen.sm702blesdk.record.OverRecordState;

import org.greenrobot.eventbus.EventBus;

public class CheckPhoneSpaceThread extends Thread {
    private String TAG = this.getClass().getSimpleName();
    private Context context;
    private boolean running = true;

    public CheckPhoneSpaceThread(Context context) {
        this.context = context;
    }

    @Override
    public void interrupt() {
        // Clearing the flag as well stops the loop even if the interrupt status is cleared before
        // the next loop test.
        running = false;
        super.interrupt();
    }

    @Override
    public void run() {
        while (!this.isInterrupted() && running) {
            try {
                Thread.sleep(30000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
            // The event is posted again on each 30-second pass for as long as recording stays on
            // and the space check keeps failing.
            if (AppContext.getInstance().getIsStartRecord()) {
                if (!MemorySpaceCheck.isMore(MemorySpaceCheck.spaceLow, MemorySpaceCheck.getAvailableInternalMemorySize())) {
                    AlphaDataService.saveLog("手机空间", MemorySpaceCheck.getAvailableInternalMemorySize() + "B");
                    EventBus.getDefault().post(new OverRecordState(3));
                }
            }
        }
    }
}
