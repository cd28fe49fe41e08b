/*
 * Holds a BMI value, an index, a reference weight and advice text as independent fields; no method
 * computes bmi or standardWeight from each other or from any input.
 */
package com.welnelix.umindsleep.model.health;

public class HealthBmi {
    private float bmi;
    private int bmiIndex;
    private float standardWeight;
    /**
     * Declared last but accessed first; null until setAdvise is called.
     */
    private String advise;

    public String getAdvise() {
        return advise;
    }

    public void setAdvise(String advise) {
        this.advise = advise;
    }

    public float getBmi() {
        return bmi;
    }

    public void setBmi(float bmi) {
        this.bmi = bmi;
    }

    public int getBmiIndex() {
        return bmiIndex;
    }

    public void setBmiIndex(int bmiIndex) {
        this.bmiIndex = bmiIndex;
    }

    public float getStandardWeight() {
        return standardWeight;
    }

    public void setStandardWeight(float standardWeight) {
        this.standardWeight = standardWeight;
    }
}
