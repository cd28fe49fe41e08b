/*
 * Holds one body and one ambient temperature as floats, filled either by the two-argument
 * constructor, which goes through the setters, or field by field after the empty constructor.
 */
package com.welnelix.databaselib.bean;

public class BodyAmbientTempBean {
    private float bodyTemp;
    private float AmbientTemp;
public BodyAmbientTempBean(){

}

    /**
     * Any float is accepted, including NaN or negative values, because the setters store what they
     * receive.
     */
    public BodyAmbientTempBean(float bodyTemp, float ambientTemp){
        setBodyTemp(bodyTemp);
        setAmbientTemp(ambientTemp);
    }

    public float getBodyTemp() {
        return bodyTemp;
    }

    public void setBodyTemp(float bodyTemp) {
        this.bodyTemp = bodyTemp;
    }

    public float getAmbientTemp() {
        return AmbientTemp;
    }

    public void setAmbientTemp(float ambientTemp) {
        AmbientTemp = ambientTemp;
    }
}
