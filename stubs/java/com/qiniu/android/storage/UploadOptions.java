// Stand-in for the Qiniu cloud storage SDK (com.qiniu.android.storage.UploadOptions): the app passes
// none, so it carries nothing.
package com.qiniu.android.storage;

/**
 * Options of an upload.
 */
public class UploadOptions {
}
