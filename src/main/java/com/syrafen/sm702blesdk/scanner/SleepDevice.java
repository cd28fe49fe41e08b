package com.syrafen.sm702blesdk.scanner;

import com.syrafen.sm702blesdk.model.BatteryStatus;

/**
 * A headband or SpO2 ring, found by a scan or connected. The connection fills in what the device
 * reports (serial number, versions, battery, wear, recording).
 *
 * The serial number starts with the two-character model code: "S0" (no offline storage), "S1",
 * "E1" (no heart and SpO2 sensor) and "H1" (home sleep test device, no heart and SpO2 sensor).
 * The model and the features below are read from it.
 */
public class SleepDevice {
    /**
     * Wear value of a headband that is off the head.
     */
    public static final int WEAR_OFF = 200;

    private String address = "";
    private String name = "";
    private String sn = "";
    private String versionSoft = "";
    private String versionHard = "";
    private int rssi = 0;
    //头带为电量百分比，血氧戒指为电量格数 1-4
    private float battery = 0;
    //头带 200 为未佩戴；戒指 0 为已佩戴
    private int wear = 0;
    private boolean record = false;
    private BatteryStatus chargeState = BatteryStatus.USING;

    public SleepDevice() {
    }

    /**
     * A device known only by its serial number, to ask what its model supports.
     */
    public SleepDevice(String sn) {
        setSn(sn);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address == null ? "" : address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn == null ? "" : sn;
    }

    /**
     * Firmware version, "V" followed by the number.
     */
    public String getVersionSoft() {
        return versionSoft;
    }

    public void setVersionSoft(String versionSoft) {
        this.versionSoft = versionSoft == null ? "" : versionSoft;
    }

    public String getVersionHard() {
        return versionHard;
    }

    public void setVersionHard(String versionHard) {
        this.versionHard = versionHard == null ? "" : versionHard;
    }

    /**
     * The model code from the serial number, for example "S1", or "" while the serial number is
     * unknown.
     */
    public String getModel() {
        if (sn.length() < 2) {
            return "";
        }
        return sn.substring(0, 2).toUpperCase();
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public float getBattery() {
        return battery;
    }

    public void setBattery(float battery) {
        this.battery = battery;
    }

    public int getWear() {
        return wear;
    }

    public void setWear(int wear) {
        this.wear = wear;
    }

    public boolean isRecord() {
        return record;
    }

    public void setRecord(boolean record) {
        this.record = record;
    }

    public BatteryStatus getChargeState() {
        return chargeState;
    }

    public void setChargeState(BatteryStatus chargeState) {
        this.chargeState = chargeState == null ? BatteryStatus.USING : chargeState;
    }

    /**
     * Charging or charged while on the charger.
     */
    public boolean isCharge() {
        return chargeState != BatteryStatus.USING;
    }

    /**
     * The home sleep test model.
     */
    public boolean isHst() {
        return getModel().startsWith("H");
    }

    public boolean isS1() {
        return "S1".equals(getModel());
    }

    /**
     * Whether the model stores a night on the device, to be synced later.
     */
    public boolean haveOffline() {
        String model = getModel();
        return !model.isEmpty() && !"S0".equals(model);
    }

    /**
     * Whether the model lacks the heart rate and SpO2 sensor, so a ring has to supply them.
     */
    public boolean lostHs() {
        return isHst() || "E1".equals(getModel());
    }

    /**
     * Two devices are the same when their addresses are.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SleepDevice)) return false;
        return address.equals(((SleepDevice) o).address);
    }

    @Override
    public int hashCode() {
        return address.hashCode();
    }

    @Override
    public String toString() {
        return "SleepDevice{" + name + " " + address + " sn=" + sn + " rssi=" + rssi + '}';
    }
}
