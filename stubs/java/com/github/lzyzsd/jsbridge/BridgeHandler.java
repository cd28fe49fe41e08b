// Stand-in for com.github.lzyzsd.jsbridge (JsBridge), which no registry serves: a Java handler that the
// page's JavaScript calls by name.
package com.github.lzyzsd.jsbridge;

/**
 * Handles one call from the page: data is what the page sent, function answers it.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
