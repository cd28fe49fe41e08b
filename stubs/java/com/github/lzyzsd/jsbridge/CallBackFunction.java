// Stand-in for com.github.lzyzsd.jsbridge (JsBridge), which no registry serves: the answer path back to
// the page's JavaScript.
package com.github.lzyzsd.jsbridge;

/**
 * Sends a handler's answer back to the page.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
