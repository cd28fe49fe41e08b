/*
 * Runs a native pipeline over a folder of feature files. It checks the feature version, then
 * computes stage bytes, then computes noise bytes sized by the stage count. It returns both as
 * unsigned ints in a map keyed "noise" and "stage". A version other than 1 throws an Exception,
 * and the native library loads when the class initialises.
 */
package com.welnelix.ums;

import android.util.Log;

import java.io.File;
import java.util.HashMap;

/**
 * 处理1003类型的特征文件，返回噪声和睡眠分期结果
 */
public class UMSAlgo1003 {
    private static final int FEATURE_VERSION_SUITABLE = 1;
    static {
        System.loadLibrary("get_Disturb");
    }

    /**
     * 算法处理1003类型的特征文件。
     * 
     * @param featureFolder 特征文件夹
     * @param cfgDirPath 干扰配置文件夹
     * @return 以 "noise" 和 "stage" 为键的处理结果
     */
    public static HashMap<String,int[]> deal1003(String featureFolder, String cfgDirPath) throws Exception {
        File cfgDirFile = new File(cfgDirPath);
        // A missing config folder is only reported to standard output. Processing still goes on
        // with that folder's absolute path.
        if (cfgDirFile.exists() && cfgDirFile.isDirectory()) {
            Log.i("ContentValues","PART2_CFG_1003_DIR " + cfgDirFile);
        } else {
            log("配置文件夹不存在");
        }
        UMSAlgo1003 umsAlgo1003 = new UMSAlgo1003();
        int ver = umsAlgo1003.check_feature(featureFolder);
        if (FEATURE_VERSION_SUITABLE != ver) {
            throw new Exception("特征文件版本错误");
        }
        byte[] stageRet = umsAlgo1003.DNN(featureFolder,cfgDirFile.getAbsolutePath());
        // The length of the stage array is passed as the epoch count, so DNN must run before this
        // call.
        byte[] noiseRet = umsAlgo1003.get_noise(featureFolder,stageRet.length);
        HashMap<String,int[]> hashMap = new HashMap<>();
        hashMap.put("noise",byteToInt(noiseRet));
        hashMap.put("stage",byteToInt(stageRet));

        return hashMap;
    }

    public static int[] byteToInt(byte[] b){
        int[] is = new int[b.length];
        for (int i=0;i<b.length;i++){
            // Masking with 0xFF reads each byte as unsigned, so byte -1 becomes 255.
            is[i] = b[i] & 0xFF;
        }
        return is;
    }

    private static void log(String... msg) {
        for (String aMsg : msg) {
            System.out.print(aMsg);
            System.out.print(" ");
        }
        System.out.println();
    }

    private native int check_feature(String featureFoldPath);

    private native byte[] DNN(String featureFoldPath, String cfgDirPath);

    private native byte[] get_noise(String featureFoldPath, int statArrayEpoch);
}
