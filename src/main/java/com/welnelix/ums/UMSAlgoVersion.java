package com.welnelix.ums;

/**
 * Version lookup is native. The static block loads its library when the class is first used.
 */
public class UMSAlgoVersion {
    static {
        System.loadLibrary("libums_version.so");
    }

    /**
     * 获取版本号
     * @return 版本号
     */
   public static native int nGetVersion(String path);

}
