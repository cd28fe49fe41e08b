/*
 * Holds one snapshot of the device's state as plain int codes for charging, battery, connection,
 * upgrade, each sensor's data and algorithm mode, filter, reporting, card and offline mode. The
 * constructor sets every field at once. Afterwards only sd_state and report_state can be changed,
 * through their setters; everything else is read-only through getters. toString turns the snapshot
 * into one line for logging.
 */
package com.syrafen.sm702blesdk.bean;

/**
 * Every field defaults to 0, and the constructor overwrites all of them, so those defaults never
 * survive construction.
 */
public class DeviceStatus {
    //report_state 0是未开始上报 1开始上报
    //sd_state0是sd卡状态。0 未插卡  1 插卡
    //offline_mode  1为离线上报，不走实时解帧


    //充电状态
    private int charge_status = 0;
    //电池状态，0，1为不在充电状态，2为充电状态，3为充满
    private int battery_status = 0;
    //连接状态
    private int connect_status = 0;
    //0为未升级，1，正在升级，2为升级成功，4为升级失败
    private int update_status = 0;

    //脑电的数据状态：0-code, 1-report, 2-save，3-测量中
    private int eeg_data = 0;
    //脑电算法状态：0-未请求，1-默认方案，2-sel方案，3-算法异常（待实现），4-电量低已选方案自动转换成默认方案
    private int eeg_algo = 0;
    //陀螺仪
    private int gyro_data = 0;
    //陀螺仪算法状态：0-未请求，1-体位模式(体位算法结果)，2-心率模型,3-体动（待实现,体动侦测），
    // 4-电量低已选方案自动转换成默认方案
    private int gyro_algo = 0;
    //血氧数据
    private int hr_spo2_data = 0;
    //血氧算法状态：0-未请求，1-血氧数据模式，2-心率数据实时心率结果数据
    private int hr_spo2_algo = 0;
    //麦克风
    private int mic_data = 0;
    //麦克风算法 0: 麦克风未开启  1:麦克风默认方案 2:麦克风算法方案
    private int mic_algo = 0;
    //陀螺仪内部温度
    private int gyro_temp_data = 0;
    //体表温度，状态为：0：未开启，1：已开启
    private int body_temp_data = 0;
    //电量值
    private int battery_val_data = 0;
    //滤波器
    private int fir_filter = 0;

    /**
     * Codes for these two are described in the comments at the top of the class.
     */
    private int report_state = 0;
    private int sd_state = 0;

    //离线模式
    private int offline_mode = 0;

    /**
     * All getters return the stored code unchanged; nothing here checks a value against the ranges
     * in the field comments.
     */
    public int getCharge_status() {
        return charge_status;
    }

    public int getBattery_status() {
        return battery_status;
    }

    public int getConnect_status() {
        return connect_status;
    }

    public int getUpdate_status() {
        return update_status;
    }

    public int getEeg_data() {
        return eeg_data;
    }

    public int getEeg_algo() {
        return eeg_algo;
    }

    public int getGyro_data() {
        return gyro_data;
    }

    public int getGyro_algo() {
        return gyro_algo;
    }

    public int getHr_spo2_data() {
        return hr_spo2_data;
    }

    public int getHr_spo2_algo() {
        return hr_spo2_algo;
    }

    public int getMic_data() {
        return mic_data;
    }

    public int getMic_algo() {
        return mic_algo;
    }

    public int getGyro_temp_data() {
        return gyro_temp_data;
    }

    public int getBody_temp_data() {
        return body_temp_data;
    }

    public int getBattery_val_data() {
        return battery_val_data;
    }

    public int getFir_filter() {
        return fir_filter;
    }

    public int getOffline_mode() {
        return offline_mode;
    }

    /**
     * Takes nineteen ints in this exact order, with report_state and sd_state fifth and sixth
     * rather than where they are declared. Since every argument is an int, swapping two of them
     * still compiles and stores the wrong codes without any error.
     */
    public DeviceStatus(int charge_status, int battery_status, int connect_status, int update_status,
                        int report_state, int sd_state, int eeg_data, int eeg_algo, int gyro_data,
                        int gyro_algo, int hr_spo2_data, int hr_spo2_algo, int mic_data, int mic_algo,
                        int gyro_temp_data, int body_temp_data, int battery_val_data, int fir_filter, int offline_mode) {
        this.charge_status = charge_status;
        this.battery_status = battery_status;
        this.connect_status = connect_status;
        this.update_status = update_status;

        this.report_state = report_state;
        this.sd_state = sd_state;

        this.eeg_data = eeg_data;
        this.eeg_algo = eeg_algo;
        this.gyro_data = gyro_data;
        this.gyro_algo = gyro_algo;
        this.hr_spo2_data = hr_spo2_data;
        this.hr_spo2_algo = hr_spo2_algo;
        this.mic_data = mic_data;
        this.mic_algo = mic_algo;
        this.gyro_temp_data = gyro_temp_data;
        this.body_temp_data = body_temp_data;
        this.battery_val_data = battery_val_data;

        this.fir_filter = fir_filter;

        this.offline_mode = offline_mode;
    }

    /**
     * Labels each value with its field name so that a log line can be read without knowing the
     * argument order.
     */
    @Override
    public String toString() {
        return "charge_status " + charge_status +
                ", battery_status " + battery_status +
                ", connect_status " + connect_status +
                ", update_status " + update_status +
                ", eeg_algo   " + eeg_algo +
                ", gyro_algo  " + gyro_algo +
                ", hr_spo2_data " + hr_spo2_data +
                ", hr_spo2_algo " + hr_spo2_algo +
                ", mic_data " + mic_data +
                ", mic_algo " + mic_algo +
                ", gyro_temp_data " + gyro_temp_data +
                ", body_temp_data " + body_temp_data +
                ", battery_val_data " + battery_val_data +
                ", fir_filter " + fir_filter +
                ", offline_mode " + offline_mode +
                ", report_state " + report_state +
                ", sd_state " + sd_state
                ;
    }

    public int getSd_state() {
        return sd_state;
    }

    /**
     * sd_state and report_state are the only fields that can change after construction, so they
     * can be updated on an existing snapshot.
     */
    public void setSd_state(int sd_state) {
        this.sd_state = sd_state;
    }

    public int getReport_state() {
        return report_state;
    }

    public void setReport_state(int report_state) {
        this.report_state = report_state;
    }
}
