// Stand-in for the Pgyer SDK (com.pgyer.pgyersdk), which no registry serves: the result of an update check.
package com.pgyer.pgyersdk.callback;

import com.pgyer.pgyersdk.model.CheckSoftModel;

/**
 * Told the newest build, or why none could be had.
 */
public interface CheckoutVersionCallBack {

    void onSuccess(CheckSoftModel model);

    void onFail(String err);
}
