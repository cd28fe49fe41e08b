package com.welnelix.databaselib.bean;

/**
 * One battery reading of the headband: the charge level and the voltage.
 */
public class BatteryBean {
    private float electric;
    private float voltage;

    public BatteryBean(float electric, float voltage) {
        this.electric = electric;
        this.voltage = voltage;
    }

    public float getElectric() {
        return electric;
    }

    public void setElectric(float electric) {
        this.electric = electric;
    }

    public float getVoltage() {
        return voltage;
    }

    public void setVoltage(float voltage) {
        this.voltage = voltage;
    }
}
