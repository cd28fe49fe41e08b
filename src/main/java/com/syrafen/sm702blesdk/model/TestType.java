/*
 * Self-test kinds, each paired with the integer code that test-switch control frames carry as
 * their command byte. getTestTypeByValue maps a received code back to a constant.
 */
package com.syrafen.sm702blesdk.model;

//测试类型
public enum TestType {
    SELF_INSPECTION_TEST(0x01),//自检测试
    BREATH_LED_TEST(0x02),//呼吸灯测试
    EEG_TEST(0x03),//脑电测试
    GYRO_TEST(0x04),//陀螺仪测试
    HR_SPO2_TEST(0x05),//心率血氧测试
    MIC_TEST(0x06),//麦克风测试
    BODY_TEMP_TEST(0x07),//人体测试
    FULLLOAD_POWER_TEST(0x08),//满载功耗测试
    EMPTYLOAD_POWER_TEST(0x09),//空载功耗测试
    OFFLINE_POWER_TEST(0x0A),//离线功耗测试
    BLE_BANDWIDTH_TEST(0x0B),//蓝牙带宽测试
    SD_CARD_READ_WRITE_TEST(0x0C),//sd卡读写测试
    BATTERY(0x0D);//电池

    private int value;

    TestType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Codes 0x02 to 0x0D each return their matching constant. 0x01 and every other value, such as
     * 0, negatives or 0x0E, return SELF_INSPECTION_TEST, so an unknown code cannot be told apart
     * from a real self-inspection code.
     */
    public static TestType getTestTypeByValue(int value) {
        switch (value) {
            case 0x02:
                return BREATH_LED_TEST;
            case 0x03:
                return EEG_TEST;
            case 0x04:
                return GYRO_TEST;
            case 0x05:
                return HR_SPO2_TEST;
            case 0x06:
                return MIC_TEST;
            case 0x07:
                return BODY_TEMP_TEST;
            case 0x08:
                return FULLLOAD_POWER_TEST;
            case 0x09:
                return EMPTYLOAD_POWER_TEST;
            case 0x0A:
                return OFFLINE_POWER_TEST;
            case 0x0B:
                return BLE_BANDWIDTH_TEST;
            case 0x0C:
                return SD_CARD_READ_WRITE_TEST;
            case 0x0D:
                return BATTERY;
            case 0x01:
            default:
                return SELF_INSPECTION_TEST;
        }
    }
}
