package com.welnelix.umindsleep.mine;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.account.Accounts;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.activity.setting.InfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Messages from the Mine tab's message icon: the server's messages are listed, and a long press
 * deletes one, on the server too.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private final Ui ui = new Ui();

    @Test
    public void messagesAreListedAndOneIsDeleted() throws Exception {
        MineApp.mine(ui);
        ui.click(R.id.infoIv);
        InfoActivity info = ui.waitFor(InfoActivity.class);
        RecyclerView list = info.findViewById(R.id.rvInfo);
        Ui.waitUntil(() -> list.getAdapter().getItemCount() == 2, "two messages");
        assertEquals(View.GONE, info.findViewById(R.id.noInfoLayout).getVisibility());
        MineApp.layout(info);
        View first = list.getChildAt(0);
        assertEquals("新课程上线", ((android.widget.TextView) first.findViewById(R.id.titleTv)).getText().toString());

        first.findViewById(R.id.itemLayout).performLongClick();
        Ui.clickInDialog(R.id.confirm_btn_right);
        Ui.waitToast(info.getString(R.string.delete_ok));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, Accounts.call("/get/find/messages", "pageIndex", "1", "pageSize", "1000")
                .getAsJsonArray("data").size());
    }
}
