/*
 * Callback that receives six integers: gyro X, Y, Z, then acc X, Y, Z.
 */
package com.syrafen.sm702blesdk.listener;

public interface OnGyroListener {
        void onGyro(int gyroX, int gyroY, int gyroZ, int accX, int accY, int accZ);
}
