package com.welnelix.umindsleep.entity;

/**
 * 离线数据同步的步骤
 */
public class SYS_DEVICE_TYPE {
    /**
     * The steps in the order they run; DATA_SYS_OVER ends a sync.
     */
    public enum Type {
    DATA_START_SYS,
    DATA_START_UNZIP,
    DATA_START_PARSE_DATA,
    DATA_START_ZIP_FILE,
    DATA_GET_QINIU_TOKEN,
    DATA_UPLOAD_TO_QINIU,
    DATA_UPLOAD_TO_SERVICE,
    DATA_SYS_OVER
    }
}
