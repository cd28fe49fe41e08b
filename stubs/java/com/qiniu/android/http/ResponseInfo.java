// Stand-in for the Qiniu cloud storage SDK (com.qiniu.android.http.ResponseInfo): the outcome of one
// upload to the backend replacement, which keeps the files in place of the cloud.
package com.qiniu.android.http;

/**
 * Status of an upload: the HTTP status, and the error text the server gave when it failed.
 */
public class ResponseInfo {
    public final int statusCode;
    /** The server's error text, such as "file exists"; null on success. */
    public final String error;
    public final String message;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
        this.message = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "{statusCode:" + statusCode + ", error:" + error + "}";
    }
}
