package com.welnelix.umindsleep.mine;

import static org.junit.Assert.assertEquals;

import android.view.DragEvent;
import android.view.View;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.activity.setting.SettingActivity;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.setting.DashBoardActivity;
import com.welnelix.umindsleep.utils.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.util.ReflectionHelpers;

/**
 * Home card order, from the settings: dragging the first card onto the second swaps them; the
 * confirmed order is kept and the home tab shows its cards in it, as it is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardOrderTest {
    private final Ui ui = new Ui();

    private static final int[] CARDS = {R.id.rlHeart, R.id.rlBmi, R.id.rlSpo2, R.id.rlSnore, R.id.rlPosition, R.id.rlMove};

    /** A long press on one card and a drag onto another, as the system reports it to every card. */
    private static void drag(DashBoardActivity board, int from, int onto) {
        board.findViewById(from).performLongClick();
        deliver(board.findViewById(onto), DragEvent.ACTION_DRAG_ENTERED);
        for (int card : CARDS) {
            deliver(board.findViewById(card), DragEvent.ACTION_DRAG_ENDED);
        }
        Ui.idle();
    }

    /** Hands a drag event to a view's drag listener, as the window does. */
    private static void deliver(View view, int action) {
        ReflectionHelpers.callInstanceMethod(View.class, view, "callDragEventHandler",
                ReflectionHelpers.ClassParameter.from(DragEvent.class,
                        DragEventBuilder.newBuilder().setAction(action).build()));
    }

    @Test
    public void confirmedCardOrderIsAppliedOnTheHomeTab() throws Exception {
        MainActivity main = MineApp.mine(ui);
        // The default order starts with the sleep position card, then the movement card.
        assertEquals("0", main.findViewById(R.id.rlPosition).getTag());
        assertEquals("1", main.findViewById(R.id.rlMove).getTag());
        ui.click(R.id.rlSetting);
        ui.waitFor(SettingActivity.class);
        ui.click(R.id.rlDashBoard);
        DashBoardActivity board = ui.waitFor(DashBoardActivity.class);
        drag(board, R.id.rlPosition, R.id.rlMove);
        assertEquals("0", board.findViewById(R.id.rlMove).getTag());
        ui.click(R.id.bConfirm);

        assertEquals("5,4,3,1,0,2", SPHelper.getString("DASHBOARD", ""));
        assertEquals("0", main.findViewById(R.id.rlMove).getTag());
        assertEquals("1", main.findViewById(R.id.rlPosition).getTag());
    }
}
