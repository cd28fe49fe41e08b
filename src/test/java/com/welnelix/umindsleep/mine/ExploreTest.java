package com.welnelix.umindsleep.mine;

import android.app.Activity;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.account.Ui;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    private final Ui ui = new Ui();

    @Test
    public void explore() throws Exception {
        MineApp.mine(ui);
        ui.click(R.id.rlSetting);
        Activity main = ui.settle();
        int[] ids = {R.id.rlSecurity, R.id.rlChangePassword, R.id.rlSmartCall, R.id.rlSpo2Setting,
            R.id.rlSpace, R.id.rlDashBoard, R.id.rlSort, R.id.rlAbout, R.id.rlProtocol,
            R.id.rlFunctionList};
        for (int id : ids) {
            try {
                main.findViewById(id).performClick();
                Activity a = ui.settle();
                System.out.println("EXPLORE " + main.getResources().getResourceEntryName(id) + " -> " + a.getClass().getSimpleName());
                if (a != main) { a.finish(); Ui.idle(); }
            } catch (Throwable t) {
                System.out.println("EXPLORE " + main.getResources().getResourceEntryName(id) + " FAIL " + t);
                t.printStackTrace(System.out);
            }
        }
    }
}
