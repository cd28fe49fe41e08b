package com.welnelix.umindsleep.spo2;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welnelix.umindsleep.account.Accounts;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.dialog.report.OfflineListDialog;
import com.welnelix.umindsleep.fragment.ReportFragment;

import org.robolectric.shadows.ShadowDialog;
import java.io.IOException;

import com.syrafen.sm702blesdk.baseble.Spo2Ble;
import com.syrafen.sm702blesdk.scanner.SleepDevice;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.record.ConnectDeviceActivity;
import com.welnelix.umindsleep.device.HeadbandJob;

import org.junit.After;
import org.junit.Before;

import java.io.File;
import java.nio.file.Files;

import sim.Spo2Ring;

/**
 * The ground of the ring jobs: the headband's ground (Bluetooth on, the phone, a headband beside
 * it) plus a simulated SpO2 ring switched on, on the user's finger.
 */
public abstract class RingJob extends HeadbandJob {
    static final String RING_ADDRESS = "D0:2A:11:00:33:05";

    protected Spo2Ring ring;

    @Before
    public void ring() throws Exception {
        File folder = Files.createTempDirectory("ring").toFile();
        ring = new Spo2Ring(RING_ADDRESS, folder);
        ring.powerOn();
    }

    @After
    public void ringOff() {
        Spo2Ble.getInstance().disConnectAndNotReconnect();
        ring.powerOff();
    }

    /**
     * From the home tab's record card: the scan lists the ring beside the headband, a tap on the
     * ring connects it.
     */
    protected ConnectDeviceActivity connectRing(MainActivity main) {
        click(main, R.id.llRecord);
        ConnectDeviceActivity connect = next(main, ConnectDeviceActivity.class);
        idle(2500);
        tapDevice(connect, Spo2Ring.NAME);
        idle(3000);
        assertTrue(ring.isConnected());
        return connect;
    }

    /** Taps the scan list's device of this name. */
    protected void tapDevice(ConnectDeviceActivity connect, String name) {
        GridView list = connect.findViewById(R.id.devicesListView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            SleepDevice d = (SleepDevice) list.getAdapter().getItem(i);
            if (name.equals(d.getName()) || d.getName().startsWith(name)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    protected static SleepDevice ringDevice() {
        SleepDevice d = Spo2Ble.getInstance().getConnectedDevice();
        assertNotNull("ring not connected", d);
        return d;
    }

    /** A long press on the home tab's avatar: the ring's stored recordings are listed. */
    protected Dialog offlineList(MainActivity main) {
        View avatar = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ReportFragment) {
                avatar = f.getView().findViewById(R.id.civAvatar);
            }
        }
        assertNotNull(avatar);
        avatar.performLongClick();
        idle(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof OfflineListDialog);
        return dialog;
    }

    /**
     * The sync: the avatar's long press lists the ring's stored recordings, a tap on each row's
     * import fetches and uploads it; returns the list once the ring holds none of them.
     */
    protected Dialog syncAll(MainActivity main) {
        Dialog list = offlineList(main);
        int n = rows(list).getAdapter().getItemCount();
        for (int i = 0; i < n; i++) {
            rows(list).getChildAt(i).findViewById(R.id.tvImport).performClick();
        }
        until(() -> ring.getRecordings().isEmpty(), "the ring's recordings uploaded and deleted");
        return list;
    }

    /**
     * Waits up to 10 s (real time, for the server's answers) for a condition, the app's clock
     * moving on meanwhile.
     */
    protected static void until(java.util.function.BooleanSupplier condition, String what) {
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            idle(100);
            Ui.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The user slides the record switch of the recording screen to the other end. */
    protected static void swipeOn(android.app.Activity activity) {
        View switchView = activity.findViewById(R.id.switchView);
        long t = android.os.SystemClock.uptimeMillis();
        switchView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 0, 10, 0));
        switchView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 300, android.view.MotionEvent.ACTION_MOVE, 600, 10, 0));
        switchView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 400, android.view.MotionEvent.ACTION_UP, 2000, 10, 0));
        idle(0);
    }

    /** The rows of the offline list, laid out as on a phone's screen. */
    protected static RecyclerView rows(Dialog dialog) {
        RecyclerView rv = dialog.findViewById(R.id.rvReport);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 20000);
        return rv;
    }

    /** What the server keeps of the user's SpO2 reports (asked as the app's stored login). */
    protected static JsonObject serverCount() {
        try {
            return Accounts.call("/get/spo2/report/number").getAsJsonObject("data");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
