package com.welnelix.umindsleep.evaluate;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.evaluate.EvaluateFeatureActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** Featured products from the found tab: each tab shows its type's products that are on sale. */
@RunWith(RobolectricTestRunner.class)
public class FeaturedProductsTest {
    private final Ui ui = new Ui();

    /** The server this test started is stopped, so no state or port outlasts the test. */
    @After
    public void stopServer() {
        Backend.stopRunning();
    }

    @Test
    public void eachTabShowsProductsOnSale() throws Exception {
        MainActivity main = EvalApp.login(ui);
        ((RadioGroup) main.findViewById(R.id.group)).check(R.id.recordRb);
        Ui.idle();
        ui.click(R.id.ivChoice);
        EvaluateFeatureActivity feature = EvalApp.waitFor(ui, EvaluateFeatureActivity.class);
        GridView grid = feature.findViewById(R.id.gvHot);
        // Type 0 has three products, one of them off sale.
        Ui.waitUntil(() -> grid.getAdapter().getCount() == 2, "type 0 products");
        EvalApp.layout(feature);
        assertEquals("¥ 59.00", ((TextView) grid.getChildAt(0).findViewById(R.id.tvPrice)).getText().toString());

        TabLayout tabs = feature.findViewById(R.id.tabSleep);
        tabs.getTabAt(1).select();
        Ui.idle();
        assertEquals(1, grid.getAdapter().getCount());
        EvalApp.layout(feature);
        assertEquals("¥ 199.00", ((TextView) grid.getChildAt(0).findViewById(R.id.tvPrice)).getText().toString());
    }
}
