/*
 * Opens CommodityDetailActivity directly with a commodityId extra, on top of a signed-in
 * MainActivity, and checks what it shows for product 1. Waiting for the title first lets the
 * product load before its price and the detail web view are checked in one pass. The detail URL
 * must carry the same id. Clicking the second banner picture must open PhotoBrowserActivity on
 * that picture.
 */
package com.welnelix.umindsleep.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.activity.CommodityDetailActivity;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.PhotoBrowserActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A product's page (nothing in the app opens it by itself: a test opens it as a link would):
 * title, price, H5 detail, its picture banner, and a picture opened in the photo browser.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {
    private final Ui ui = new Ui();

    @Test
    public void productPicturesOpenInTheBrowser() throws Exception {
        MainActivity main = ContentApp.login(ui);
        // The intent is built by hand because nothing in the app opens this screen on its own.
        CommodityDetailActivity product = (CommodityDetailActivity) ui.bringUp(
                new Intent(main, CommodityDetailActivity.class).putExtra("commodityId", 1));
        Ui.waitUntil(() -> "助眠眼罩".equals(((TextView) product.findViewById(R.id.titleTv)).getText().toString()), "title");
        assertTrue(((TextView) product.findViewById(R.id.priceTv)).getText().toString().contains("59"));
        assertTrue(shadowOf((android.webkit.WebView) product.findViewById(R.id.webView)).getLastLoadedUrl()
                .contains("/get/commodity/detail/h5?commodityId=1"));
        // Position 1 is the second of two pictures, so the index reads 2/2: position plus one,
        // over the number of imageUrls passed on.
        ContentApp.clickBanner((Banner) product.findViewById(R.id.banner), 1);
        PhotoBrowserActivity photos = ui.waitFor(PhotoBrowserActivity.class);
        assertEquals("2/2", ((TextView) photos.findViewById(R.id.tvIndex)).getText().toString());
        assertEquals(2, photos.getIntent().getStringArrayExtra("imageUrls").length);
    }
}
