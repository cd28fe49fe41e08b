package com.welnelix.umindsleep.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.better.BetterActivity;
import com.welnelix.umindsleep.activity.better.ScaleTestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/**
 * Scale tests: the list, a test's page (its questions, scored in the page) with its share bridge,
 * and buying a paid test with U-coins (refused while the coins are short; taken once the server's
 * balance covers the price).
 */
@RunWith(RobolectricTestRunner.class)
public class ScaleTest {
    private final Ui ui = new Ui();

    /** Found tab → scale menu → the test at position. */
    private ScaleTestActivity openTest(int position) throws Exception {
        MainActivity main = ContentApp.found(ui);
        main.findViewById(R.id.tvMenuScale).performClick();
        BetterActivity better = ui.waitFor(BetterActivity.class);
        RecyclerView list = better.findViewById(R.id.rvScaleList);
        Ui.waitUntil(() -> list != null && list.getAdapter().getItemCount() == 2, "scale tests");
        ContentApp.row(list, position).performClick();
        return ui.waitFor(ScaleTestActivity.class);
    }

    @Test
    public void testPageAndItsShareBridge() throws Exception {
        ScaleTestActivity test = openTest(0);
        BridgeWebView web = test.findViewById(R.id.wvScale);
        Ui.waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null, "test page");
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.matches(".*/scale/h5/1\\?userId=\\d+"));
        // the page served: the test's questions with their options' scores, added up in the page
        String page = new String(ContentApp.served(url), "UTF-8");
        assertTrue(page, page.contains("近一个月，从上床到入睡通常需要多久？") && page.contains("value=\"3\">60分钟以上")
                && page.contains("function score()") && !page.contains("得分 5"));
        // Free test: no buy button.
        assertEquals(View.GONE, test.findViewById(R.id.bBuy).getVisibility());
        // The page asks for the share window through the bridge.
        Object bridge = shadowOf(web).getJavascriptInterface("AndroidBridge");
        Method send = bridge.getClass().getMethod("send", String.class, String.class, String.class);
        send.setAccessible(true);
        send.invoke(bridge, "openShareWindow", "{\"shareId\":\"r1\",\"shareTitle\":\"我的睡眠质量\",\"shareContent\":\"得分 5\"}", "");
        Ui.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.copy_link_label) != null, "share sheet");
        ShadowDialog.getLatestDialog().findViewById(R.id.copy_link_label).performClick();
        Ui.waitToast(test.getString(R.string.copy_ok));
    }

    @Test
    public void paidTestIsBoughtOnlyWithEnoughCoins() throws Exception {
        ScaleTestActivity test = openTest(1);
        Button buy = test.findViewById(R.id.bBuy);
        String price = "3" + test.getString(R.string.buy_money);
        Ui.waitUntil(() -> buy.getVisibility() == View.VISIBLE && price.contentEquals(buy.getText()), "buy button");
        buy.performClick();
        Ui.waitToast("U币不足");
        assertEquals(View.VISIBLE, buy.getVisibility());
        // Three rewarded shares (as the share sheet reports them) earn three coins.
        for (int i = 0; i < 3; i++) {
            ContentApp.call("/submit/common/share", "uid", "0", "type", "2", "resId", "2", "resStrId", "2");
        }
        butterknife.internal.Debounce.reset();
        buy.performClick();
        Ui.waitToast(test.getString(R.string.buy_success));
        assertEquals(View.GONE, buy.getVisibility());
        assertEquals(0, ContentApp.call("/get/user/data").getAsJsonObject("data").get("myUMoney").getAsInt());
    }
}
