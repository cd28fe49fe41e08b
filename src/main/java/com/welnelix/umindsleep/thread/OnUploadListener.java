/*
 * Upload callbacks with empty defaults, so subclasses override only the events they need.
 */
package com.welnelix.umindsleep.thread;

public abstract class OnUploadListener {
    public void onProgress(Object sender, int progress, int total) {
    }

    public void onResult(Object sender, boolean result, int code) {
    }
}
