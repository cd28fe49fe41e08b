package com.welnelix.umindsleep.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.ServerLog;
import com.welnelix.umindsleep.account.Accounts;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.activity.setting.PayActivity;
import com.welnelix.umindsleep.activity.setting.RechargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Coin recharge from the Mine tab's balance: the chosen package goes to the pay screen; WeChat is
 * absent, and the Alipay payment answers unpaid, so the order is cancelled and the balance stays.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    private final Ui ui = new Ui();

    @Test
    public void anUnpaidRechargeLeavesTheBalance() throws Exception {
        int mark = ServerLog.text().length();
        MineApp.mine(ui);
        Ui.waitLog(mark, "/get/user/data");
        Ui.sleep(300);
        ui.click(R.id.tvCoin);
        RechargeActivity recharge = ui.waitFor(RechargeActivity.class);
        assertEquals("0", ((android.widget.TextView) recharge.findViewById(R.id.tvBalance)).getText().toString());
        ui.click(R.id.bRecharge);
        PayActivity pay = ui.waitFor(PayActivity.class);
        assertEquals("60 U币", ((android.widget.TextView) pay.findViewById(R.id.commodityNameTv)).getText().toString());

        ui.click(R.id.confirmPriceTv);
        Ui.waitToast(pay.getString(R.string.wx_not_install));
        ui.click(R.id.airPayLayout);
        Ui.waitToast("已取消支付");
        Ui.waitLog(mark, "cancelled");
        assertEquals(0, Accounts.call("/get/user/data").getAsJsonObject("data").get("myUMoney").getAsInt());
        assertFalse(recharge.isFinishing());
    }
}
