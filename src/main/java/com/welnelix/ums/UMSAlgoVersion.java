/*
 * Exposes one native call that returns an integer version for a given path.
 */
package com.welnelix.ums;

public class UMSAlgoVersion {
    static {
        System.loadLibrary("ums_version");
    }

    /**
     * 获取版本号
     * @return 版本号
     */
   public static native int nGetVersion(String path);

}
