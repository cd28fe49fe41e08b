/*
 * Stands in for the yuyue fingertip oximeter ("tv23..."), which can't be had here: a simulated
 * device on Robolectric's Bluetooth shadows (see SimBleDevice) with service fff0, write fff2 and
 * notify ffe4. Once connected it sends a measurement frame every second, computed from a slow
 * pulse and saturation model: FE, frame length, 0x55, pulse rate (u16 big endian), SpO2,
 * perfusion index, then the checksum (sum of the bytes after FE, low 8 bits). It takes no
 * commands.
 */
package sim;

import android.os.SystemClock;

public class YuyueOximeter extends SimBleDevice {
    private static final long PERIOD = 1000;
    private boolean onFinger = true;
    private long poweredAt;

    public YuyueOximeter(String address) {
        super(address, "TV2301", "0000fff0-0000-1000-8000-00805f9b34fb",
                "0000fff2-0000-1000-8000-00805f9b34fb", "0000ffe4-0000-1000-8000-00805f9b34fb");
    }

    public void setOnFinger(boolean onFinger) {
        this.onFinger = onFinger;
    }

    /**
     * Pulse rate at t seconds after switching on.
     */
    public int pulseAt(double t) {
        return onFinger ? (int) Math.round(72 + 4 * Math.sin(2 * Math.PI * t / 40)) : 0;
    }

    public int spo2At(double t) {
        return onFinger ? (int) Math.round(97 + Math.sin(2 * Math.PI * t / 65)) : 0;
    }

    @Override
    protected void onPowerOn() {
        poweredAt = SystemClock.uptimeMillis();
        main.removeCallbacks(measure);
        main.postDelayed(measure, PERIOD);
    }

    @Override
    protected void onPowerOff() {
        main.removeCallbacks(measure);
    }

    @Override
    protected void onWrite(byte[] value) {
    }

    private final Runnable measure = new Runnable() {
        @Override
        public void run() {
            if (isConnected()) {
                double t = (SystemClock.uptimeMillis() - poweredAt) / 1000.0;
                int pr = pulseAt(t);
                byte[] f = {(byte) 0xFE, 8, 0x55, (byte) (pr >> 8), (byte) pr, (byte) spo2At(t), (byte) (onFinger ? 40 : 0), 0};
                int sum = 0;
                for (int i = 1; i < f.length - 1; i++) sum += f[i] & 0xFF;
                f[f.length - 1] = (byte) sum;
                send(f);
            }
            main.postDelayed(this, PERIOD);
        }
    };
}
