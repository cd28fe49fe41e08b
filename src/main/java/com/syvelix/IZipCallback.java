/*
 * Callback interface notified at start, on integer progress updates, and at finish with a success
 * flag.
 */
package com.syvelix;

public interface IZipCallback {
         void onFinish(boolean success);

         void onProgress(int progress);

         void onStart();
     }
