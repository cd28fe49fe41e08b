// Stand-in for UMeng push (com.umeng.message), whose service is not used here: the result of push
// registration.
package com.umeng.message.api;

/**
 * Told the device token after registration, or why registration failed.
 */
public interface UPushRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
