/*
 * Stands in for the radio side of a Bluetooth LE peripheral (the headband, the yuyue oximeter),
 * which can't be had here. It plugs into Robolectric's Bluetooth shadows: it advertises to the
 * LE scans the app starts, accepts the app's GATT connections, offers one service with a write
 * and a notify characteristic, confirms writes, and sends notifications. Like a radio, it hands
 * every callback to the app later, never inside the app's own call: a task on the main looper
 * runs the app's callback on a thread of its own, as a phone's binder thread does, and waits for
 * it to end, so the order and the looper steps are those of the main looper.
 */
package sim;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class SimBleDevice {
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Bytes per notification (the payload of the default ATT MTU).
     */
    protected static final int MTU_PAYLOAD = 20;
    private static final long ADVERTISE_PERIOD = 500;
    private static final long CONNECT_DELAY = 200;
    private static final ExecutorService BINDER = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "sim-binder");
        thread.setDaemon(true);
        return thread;
    });

    protected final Handler main = new Handler(Looper.getMainLooper());
    protected final String address;
    protected final String name;
    private final UUID serviceUuid;
    private final UUID writeUuid;
    private final UUID notifyUuid;

    private BluetoothDevice device;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notifyCh;
    private boolean powered;
    private boolean inRange = true;
    private boolean connected;
    private int rssi = -58;
    private final List<byte[]> writes = new ArrayList<>();

    protected SimBleDevice(String address, String name, String service, String write, String notify) {
        this.address = address;
        this.name = name;
        this.serviceUuid = UUID.fromString(service);
        this.writeUuid = UUID.fromString(write);
        this.notifyUuid = UUID.fromString(notify);
    }

    /**
     * Switches the device on: it advertises and accepts connections.
     */
    public void powerOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::onNewGattConnection);
        powered = true;
        main.removeCallbacks(advertise);
        main.post(advertise);
        onPowerOn();
    }

    /**
     * Switches the device off: the link drops and the advertising stops.
     */
    public void powerOff() {
        dropLink();
        powered = false;
        main.removeCallbacks(advertise);
        onPowerOff();
    }

    /**
     * Carries the device out of (false) or back into (true) the phone's range. Out of range the
     * link drops and nothing is heard from the device, but it keeps running.
     */
    public void setInRange(boolean inRange) {
        this.inRange = inRange;
        if (!inRange) {
            dropLink();
        }
    }

    public boolean isPowered() {
        return powered;
    }

    public boolean isConnected() {
        return connected;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    /**
     * Everything the app wrote to the device, in order.
     */
    public List<byte[]> getWrites() {
        return writes;
    }

    /**
     * Ends the link from the device's side (as when it leaves range or reboots).
     */
    protected void dropLink() {
        BluetoothGatt g = gatt;
        if (g != null && connected) {
            connected = false;
            onDisconnected();
            shadowOf(g).notifyDisconnection(address);
        }
    }

    /**
     * The advertising record: flags, then the device's manufacturer data if it has any.
     */
    protected byte[] advertisingRecord() {
        return new byte[]{2, 0x01, 0x06};
    }

    protected void onPowerOn() {
    }

    protected void onPowerOff() {
    }

    protected void onConnected() {
    }

    protected void onDisconnected() {
    }

    /**
     * One write of the app to the write characteristic, after its confirmation.
     */
    protected abstract void onWrite(byte[] value);

    /**
     * Sends bytes on the notify characteristic, cut into notifications of MTU_PAYLOAD bytes.
     */
    protected void send(byte[] data) {
        for (int i = 0; i < data.length; i += MTU_PAYLOAD) {
            int n = Math.min(MTU_PAYLOAD, data.length - i);
            byte[] chunk = new byte[n];
            System.arraycopy(data, i, chunk, 0, n);
            final BluetoothGatt g = gatt;
            main.post(() -> {
                if (connected && g == gatt) {
                    notifyCh.setValue(chunk);
                    onBinder(() -> app.onCharacteristicChanged(g, notifyCh));
                }
            });
        }
    }

    /**
     * Runs one of the app's GATT callbacks on the binder thread and waits for it to end.
     */
    private static void onBinder(Runnable callback) {
        try {
            BINDER.submit(callback).get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw (RuntimeException) cause;
        }
    }

    private final Runnable advertise = new Runnable() {
        @Override
        public void run() {
            if (!powered) {
                return;
            }
            if (inRange && !connected) {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
                    callback.onLeScan(device, rssi, advertisingRecord());
                }
            }
            main.postDelayed(this, ADVERTISE_PERIOD);
        }
    };

    private void onNewGattConnection(BluetoothGatt newGatt) {
        if (!powered || !inRange) {
            return;
        }
        BluetoothGattCallback appCallback = shadowOf(newGatt).getGattCallback();
        BluetoothGattService service = new BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic writeCh = new BluetoothGattCharacteristic(writeUuid,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(notifyUuid,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(writeCh);
        service.addCharacteristic(notify);
        shadowOf(newGatt).addDiscoverableService(service);
        shadowOf(newGatt).allowCharacteristicNotification(notify);
        shadowOf(newGatt).setGattCallback(new Radio(appCallback));
        main.postDelayed(() -> {
            if (!powered || !inRange || shadowOf(newGatt).isClosed()) {
                return;
            }
            dropLink();
            gatt = newGatt;
            app = appCallback;
            notifyCh = notify;
            connected = true;
            onConnected();
            shadowOf(newGatt).notifyConnection(address);
        }, CONNECT_DELAY);
    }

    /**
     * The device end of one GATT connection: what the app's calls reach, handed on to the app's
     * callback later, from the main looper on the binder thread.
     */
    private class Radio extends BluetoothGattCallback {
        private final BluetoothGattCallback appCallback;

        Radio(BluetoothGattCallback appCallback) {
            this.appCallback = appCallback;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED && g == gatt && connected) {
                // the app disconnects
                connected = false;
                onDisconnected();
            }
            main.post(() -> onBinder(() -> appCallback.onConnectionStateChange(g, status, newState)));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            main.post(() -> onBinder(() -> appCallback.onServicesDiscovered(g, status)));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            main.post(() -> onBinder(() -> appCallback.onDescriptorWrite(g, d, status)));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            byte[] value = ch.getValue();
            main.post(() -> {
                onBinder(() -> appCallback.onCharacteristicWrite(g, ch, status));
                if (connected && g == gatt && value != null) {
                    writes.add(value.clone());
                    onWrite(value.clone());
                }
            });
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int ignored, int status) {
            main.post(() -> onBinder(() -> appCallback.onReadRemoteRssi(g, rssi, status)));
        }
    }
}
