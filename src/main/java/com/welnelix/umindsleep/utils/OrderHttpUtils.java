/*
 * Cancels the pending order whose number AppContext holds, if there is one. The stored number is
 * cleared once the request ends, whether it succeeded or failed.
 */
package com.welnelix.umindsleep.utils;

import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.tencent.mm.opensdk.utils.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class OrderHttpUtils {
    public static void cancelOrderHttp() {
        String orderNumber = AppContext.getInstance().getOderNumber();
        // A null or empty order number means there is nothing to cancel, so no request is sent.
        if (orderNumber == null || orderNumber != null && orderNumber.equals("")) {
            return;
        }

        OkhttpUtils.cancelOrder(orderNumber, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The number is cleared on failure too, so a later call does not retry the same
                // order.
                AppContext.getInstance().setOderNumber("");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read only to log the server reply; the number is cleared after that
                // whatever the reply says.
                String strResults = response.body().string();
                Log.e("cancelOrderHttp", "strResults = " + strResults);
                AppContext.getInstance().setOderNumber("");
            }
        });
    }
}
