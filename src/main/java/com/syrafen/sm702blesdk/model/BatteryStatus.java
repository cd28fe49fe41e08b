package com.syrafen.sm702blesdk.model;

//电池状态
public enum BatteryStatus {
    /**
     * These constants carry no explicit code, unlike the other enums in this package.
     */
    USING,//使用中
    CHARGING_NOT_FULL,//充电中未满
    CHARGING_FULL//充电完成
}
