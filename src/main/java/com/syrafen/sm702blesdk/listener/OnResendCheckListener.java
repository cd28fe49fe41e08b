/*
 * Single-method callback interface, so a lambda can supply the resend action.
 */
package com.syrafen.sm702blesdk.listener;

public interface OnResendCheckListener {
    /**
     * resend callback
     */
    void onResendCallback();
}
