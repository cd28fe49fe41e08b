package com.syrafen.sm702blesdk.model;

/**
 * Maps one-byte command codes to constants. The codes are not in declaration order and have gaps,
 * so lookup scans every value.
 */
public enum ControlType {
    UNKNOWN(0x00),
    POOR_SIGNAL_QUALITY(0x01),//信号质量数据
    ATTENTION_ESENSE(0x02),//专注度数据
    MEDITATION_ESENSE(0x03),//放松度数据
    EEG_DATA(0x04),//脑波原始数据
    EEG_ALGO(0x05),//头带数据
    GYRO_DATA(0x06),//陀螺仪数据
    GYRO_ALGO(0x07),//姿态检测
    HR_SPO2_DATA(0x08),//心率和血氧
    HR_SPO2_ALGO(0x09),//心率，血氧，脉率，灌注指数，信号质量
    MIC_DATA(0x0A),//声音数据
    MIC_ALGO(0x0B),//鼾声检测
    GYRO_TEMP_DATA(0x0C),//体动温度
    BODY_TEMP_DATA(0x0D),//体温数据
    BATTERY_VAL_DATA(0x0E),//电池电量
    FIR_FILTER(0x0F),//滤波
    OFFLINE_MODE(0x10),//离线模式
    SYS_TIME(0x11),//系统时间
    UPDATA_FIRMWARE(0x12),//升级命令
    INQUIRE_DEVICE_STATE(0x13),//查询状态
    INQUIRE_DEVICE_HW_MSG(0x14),//查询硬件信息
    INQUIRE_DEVICE_SW_MSG(0x15),//查询软件信息
    INQUIRE_DEVICE_SN_MSG(0x16),//查询sn信息
    RECORD_REPORT(0x17),//同步报表记录
    UPDATE_REPORT(0x18),//更新报表策略
    UPDATE_DEV_NAME(0x19),//更新设备蓝牙名称
    ERR_MSG(0x1F),//错误命令
    BATCH_CONTROL(0x20),//补传
    POWER_OFF(0x21),//关机
    BATTERY_VALUE(0x3A),//电池
    PAC_SEQ(0xF1),//包序号
    COMMAND_LINE(0xF4),//命令行
    REPORT_LIST(0x3C),//报表列表
    REPORT_GEN_STATE(0x3D),//报表生成状态
    REPORT_DELETE(0x3F),//报表删除
    REPORT_GENERATE(0x40), //报表生成
    FALL_OFF_DETECT(0x41),//脱落检测
    WEAR_DATA(0x44);//佩戴检测

    private int value;

    ControlType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * This is a linear scan. Any code not listed, including 0x00, yields UNKNOWN, so the result is
     * never null.
     */
    public static ControlType getType(int value) {
        for (ControlType type : ControlType.values()) {
            if (type.getValue() == value)
                return type;
        }
        return UNKNOWN;
    }
}
