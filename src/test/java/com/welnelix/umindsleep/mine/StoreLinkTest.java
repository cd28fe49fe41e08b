package com.welnelix.umindsleep.mine;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Mine tab's shop link opens the shop's WeChat mini program; without WeChat the app says so.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreLinkTest {
    private final Ui ui = new Ui();

    @Test
    public void shopLinkWithoutWeChatSaysSo() throws Exception {
        MainActivity main = MineApp.mine(ui);
        ui.click(R.id.rlMarket);
        Ui.waitToast(main.getString(R.string.wx_not_install));
    }
}
