/*
 * Keeps two native working spaces. One receives the same raw-sample and FFT windows as AIAlgo and
 * builds a second feature file; the other is used only for wear detection. initWs and initWear
 * store copies of the buffers the library returns, and later calls pass those copies back. Unlike
 * AIAlgo, calls made before initialization silently do nothing, and checkState returns -1.
 */
package com.welnelix.algosdk;

import android.util.Log;

public class UMSAlgoCE {

    static {
        System.loadLibrary("get_Disturb");
    }

    private static String TAG = "UMSAlgoCE";
    /**
     * The feature buffer, replaced by every initWs call. AIHelper.resetAIAlgo initializes it
     * together with AIAlgo's buffer.
     */
    private static volatile byte[] mUserWs;

    /*==============穿戴检测算法所用的ws作业区==============*/
    private static volatile byte[] wsWear;

    public static void initWs() {
        Log.i(TAG, "initWs");
        mUserWs = nGenInitWs().clone();
    }

    public static void inputRawData(int[] rawData, float[] fft, int reset) {
        if (mUserWs != null) {
            // reset comes from AIHelper and is 1 only for the first window after a reset.
            nComputeFeature(rawData, rawData.length, fft, fft.length, reset, mUserWs, mUserWs.length);
        }
    }

    public static void genFeatureFile(String absolutePath) {
        if (mUserWs != null) {
            nGenFeatureFile(absolutePath, mUserWs, mUserWs.length);
        }
    }

    //初始化穿戴算法
    public static void initWear() {
        wsWear = nInitWear().clone();
    }
    /**
     * 检测佩戴状态
     * @return 算法返回值，未初始化时返回-1
     */
    public static int checkState(float fVar, int state, int x, int y) {
        if (wsWear != null) {
            // wsWear is separate from mUserWs, so initWs alone does not enable this check. The
            // arguments go to the native call unchanged.
            return nCheckState(wsWear, fVar, state, x, y);
        } else {
            return -1;
        }
    }

    /*========================== private native methods ============================*/
    private static native byte[] nGenInitWs();
    private static native void nComputeFeature(int[] apInt, int len,
                                                             float[] adFFT, int nfftLength,
                                                             int mnNowReset, byte[] ws, int wsLen);
    private static native void nGenFeatureFile(String opfilename, byte[] ws, int wsLen);

    public static native int nGetSleepStage(byte[] ws, int wsLen);
    public static native float nGetFallAsleepPoint(byte[] ws, int wsLen);

    private static native byte[] nInitWear();

    private static native int nCheckState(byte[] ws, float fVar, int state, int x, int y);
}
