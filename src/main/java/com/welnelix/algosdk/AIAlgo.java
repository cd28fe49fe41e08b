/*
 * Holds one native working-space buffer and feeds it. initWs replaces the buffer with a copy of a
 * fresh one from the native library. inputRawData passes each batch of raw samples and FFT
 * magnitudes into it, and genFeatureFile writes the gathered features to a file. The public
 * natives read the stage and fall-asleep results from whatever buffer the caller passes, normally
 * the one from getUserWs. Calls made before initWs only log an error.
 */
package com.welnelix.algosdk;

import android.util.Log;

/**
 * 算法计算相关接口
 */

public class AIAlgo {
    static {
        // DisturbValue and UMSAlgoCE load the same library name, and repeat loads of the same name
        // are ignored.
        System.loadLibrary("get_Disturb");
    }
    private static final String TAG = "ESAppAlgo";

    /*===============算法计算所需用的ws作业区===============*/
    private static volatile byte[] mUserWs;             // 用户工作区

    public static byte[] getUserWs() {
        return mUserWs;
    }

    /**
     * 调用算法前先调用该方法,会生成一个新的ws
     */
    public static void initWs() {
        Log.d(TAG, "initWs");
        // The clone means the field holds its own array, not the one the native call returned.
        mUserWs = nGenInitWs().clone();
    }

    /**
     * 输入一批原始数据进行特征计算
     *
     * @param rawData 原始数据
     * @param fft     FFT幅值
     * @param reset   重置标志
     */
    public static void inputRawData(int[] rawData, float[] fft, int reset) {
        if (mUserWs != null) {
            // Each array's length goes with it. Both rawData and fft must be non-null, because
            // their lengths are read here.
            nComputeFeature(rawData, rawData.length, fft, fft.length, reset, mUserWs, mUserWs.length);
        }else
            Log.e(TAG, "ws is NULL !");
    }

    public static void genFeatureFile(String absolutePath) {
        if (mUserWs != null) {
            Log.d(TAG, "开始生成feature文件: " + absolutePath);
            nGenFeatureFile(absolutePath, mUserWs, mUserWs.length);
            Log.d(TAG, "已生成feature文件: " + absolutePath);
        }else
            Log.e(TAG, "ws is NULL !");
    }

    public static native int nGetSleepStage(byte[] ws, int wsLen);
    public static native float nGetFallAsleepPoint(byte[] ws, int wsLen);

    /*============================== private native methods ==================================*/
    private static native byte[] nGenInitWs();
    private static native void nComputeFeature(int[] apInt, int len,
                                                             float[] adFFT, int nfftLength,
                                                             int mnNowReset, byte[] ws, int wsLen);
    private static native void nGenFeatureFile(String opfilename, byte[] ws, int wsLen);
}
