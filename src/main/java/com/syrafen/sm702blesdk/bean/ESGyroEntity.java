/*
 * Holds one reading of six integers, three gyro axes then three acc axes, copied from an int array
 * at construction and read back through getters. Each construction also writes all six values to
 * the Android error log.
 */
package com.syrafen.sm702blesdk.bean;

import android.util.Log;

import java.io.Serializable;

public final class ESGyroEntity implements Serializable {
    private int gyroX,gyroY,gyroZ,accX,accY,accZ;

    /**
     * The array needs at least six elements, or it throws ArrayIndexOutOfBoundsException.
     */
    public ESGyroEntity(int[] gyro) {
        this.gyroX = gyro[0];
        this.gyroY = gyro[1];
        this.gyroZ = gyro[2];
        this.accX = gyro[3];
        this.accY = gyro[4];
        this.accZ = gyro[5];
        Log.e("ESGyroEntity", "gyroX:" + gyroX+ ";gyroY:" + gyroY+ ";gyroZ:" + gyroZ+ ";accX:" + accX+ ";accY:" + accY+ ";accZ:" + accZ);
    }

    public int getGyroX() {
        return gyroX;
    }

    public int getGyroY() {
        return gyroY;
    }

    public int getGyroZ() {
        return gyroZ;
    }

    public int getAccX() {
        return accX;
    }

    public int getAccY() {
        return accY;
    }

    public int getAccZ() {
        return accZ;
    }
}
