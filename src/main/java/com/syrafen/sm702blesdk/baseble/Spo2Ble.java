package com.syrafen.sm702blesdk.baseble;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.syrafen.sm702blesdk.bean.Spo2File;
import com.syrafen.sm702blesdk.bean.Spo2Info;
import com.syrafen.sm702blesdk.listener.OnSpo2DataListener;
import com.syrafen.sm702blesdk.scanner.SleepDevice;
import com.syrafen.sm702blesdk.util.HexStringUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SpO2 ring's link. It reuses the headband link (connection, reconnection, write queue) with
 * the ring's characteristics and its own saved address, and replaces the headband's handshake and
 * parsing with the ring's.
 *
 * Ring frames, both ways: 55 T N P... S, with T the type, N the payload length and
 * S = (T + N + sum P) & 0xFF; a frame may span notifications. Numbers are little endian.
 * - 0x01 read settings. App: none. Ring: settings (below) -> onParam(2, true, info)
 * - 0x02 write settings. App: settings. Ring: [0 ok / 1 failed] -> onParam(0, ok, info)
 * - 0x03 start a test. App: [1 ring only / 2 with headband]. Ring: [type] minutes u16 -> onTestType
 * - 0x04 stop the test. App: none. Ring: [reason, 0 unplugged] -> onTestStop (also sent unasked)
 * - 0x05 file list. App: [max files]. Ring: [files kept][n], n times id u16, start u32 (seconds),
 *   size u32 (bytes) -> onFileList
 * - 0x06 file data. App: id u16. Ring: [0 data / 1 end / 2 error] then for data one
 *   [heart rate][SpO2] pair per second -> onFileTrans(bytes), then onFileData(file or null)
 * - 0x07 delete a file. App: id u16. Ring: [result] -> onFileDelete
 * - 0x10 live values, once a second. Ring: [heart rate][SpO2][PI][battery bars 1-4][version]
 *   test minutes u16, [test type] -> onData(heart rate, SpO2, PI, battery, version, minutes, type).
 *   SpO2 above 100 means the finger is out (wear 1), heart rate 255 no reading.
 * Settings: [age][sex][alarm flags: 1 heart, 2 SpO2][SpO2 min][heart min][heart max][light level]
 * [light time].
 */
public class Spo2Ble extends AndroidBle {
    /**
     * The ring's Bluetooth name.
     */
    public static final String BLE_NAME = "SpO2Ring";

    private static final String TAG_RING = "Spo2Ble";
    private static final int HEAD = 0x55;
    private static final int READ_PARAM = 0x01;
    private static final int WRITE_PARAM = 0x02;
    private static final int TEST_TYPE = 0x03;
    private static final int STOP_TEST = 0x04;
    private static final int FILE_LIST = 0x05;
    private static final int FILE_DATA = 0x06;
    private static final int FILE_DELETE = 0x07;
    private static final int LIVE_DATA = 0x10;

    /**
     * A file transfer with no frame for this long has failed.
     */
    private static final long FILE_TIME_OUT = 5000;

    private final List<OnSpo2DataListener> spo2Listeners = new CopyOnWriteArrayList<>();
    private final Handler ringHandler = new Handler(Looper.getMainLooper());
    private Spo2Info spo2Info = new Spo2Info();
    private byte[] buffer = new byte[0];
    private final List<Spo2File> fileList = new ArrayList<>();
    private Spo2File fileReceiving;
    private ByteArrayOutputStream fileBytes;

    private static class Spo2BleHolder {
        private static final Spo2Ble mInstance = new Spo2Ble();
    }

    public static Spo2Ble getInstance() {
        return Spo2BleHolder.mInstance;
    }

    public Spo2Ble() {
        WRITE_CHARACTER_UUID = "0000ffe2-0000-1000-8000-00805f9b34fb";
        NOTIFY_CHARACTER_UUID = "0000ffe1-0000-1000-8000-00805f9b34fb";
        DEVICE_ADDRESS = "spo2_device_address";
    }

    public void addOnSpo2DataListener(OnSpo2DataListener listener) {
        if (listener != null && !spo2Listeners.contains(listener)) {
            spo2Listeners.add(listener);
        }
    }

    public void removeOnSpo2DataListener(OnSpo2DataListener listener) {
        spo2Listeners.remove(listener);
    }

    /**
     * The ring's settings as last read or written; never null.
     */
    public Spo2Info getSpo2Info() {
        return spo2Info;
    }

    /**
     * Writes the settings to the ring; the result comes as onParam(0, ok, info).
     */
    public void setSpo2Info(Spo2Info info) {
        if (info == null) {
            return;
        }
        this.spo2Info = info;
        int flags = (info.isAlarmHeart() ? 1 : 0) | (info.isAlarmSpo2() ? 2 : 0);
        send(WRITE_PARAM, new byte[]{(byte) info.getAge(), (byte) info.getSex(), (byte) flags,
                (byte) info.getAlarmSpo2Min(), (byte) info.getAlarmHeartMin(), (byte) info.getAlarmHeartMax(),
                (byte) info.getLightLevel(), (byte) info.getLightTime()});
    }

    /**
     * Starts a test: 1 a ring-only record, 2 a record with the headband.
     */
    public void setTestType(int type) {
        send(TEST_TYPE, new byte[]{(byte) type});
    }

    public void stopTest() {
        send(STOP_TEST, new byte[0]);
    }

    /**
     * Asks for the list of recordings kept on the ring, at most max of them.
     */
    public void getFileList(int max) {
        send(FILE_LIST, new byte[]{(byte) max});
    }

    /**
     * Fetches a recording; it comes as onFileTrans per chunk, then onFileData (null on failure).
     */
    public void getFileData(Spo2File file) {
        if (file == null) {
            return;
        }
        fileReceiving = file;
        fileBytes = new ByteArrayOutputStream();
        ringHandler.removeCallbacks(fileTimeOut);
        ringHandler.postDelayed(fileTimeOut, FILE_TIME_OUT);
        send(FILE_DATA, u16(file.getId()));
    }

    public void deleteFile(int id) {
        send(FILE_DELETE, u16(id));
    }

    private final Runnable fileTimeOut = new Runnable() {
        @Override
        public void run() {
            if (fileReceiving != null) {
                Log.w(TAG_RING, "file transfer timed out");
                endFile(false);
            }
        }
    };

    /**
     * After a connection the ring's settings are read instead of the headband's handshake.
     */
    @Override
    public void connectAndSendOrder() {
        synchronized (this) {
            buffer = new byte[0];
        }
        send(READ_PARAM, new byte[0]);
    }

    private boolean send(int type, byte[] payload) {
        byte[] frame = new byte[payload.length + 4];
        frame[0] = (byte) HEAD;
        frame[1] = (byte) type;
        frame[2] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 3, payload.length);
        frame[frame.length - 1] = (byte) checksum(frame, 1, frame.length - 1);
        return sendValue(frame, true);
    }

    private static int checksum(byte[] data, int from, int to) {
        int sum = 0;
        for (int i = from; i < to; i++) {
            sum += data[i] & 0xFF;
        }
        return sum & 0xFF;
    }

    /**
     * Takes one notification of the ring and decodes the frames it completes.
     */
    @Override
    public void dealWithReceivedData(byte[] value) {
        List<byte[]> frames = new ArrayList<>();
        synchronized (this) {
            byte[] joined = new byte[buffer.length + value.length];
            System.arraycopy(buffer, 0, joined, 0, buffer.length);
            System.arraycopy(value, 0, joined, buffer.length, value.length);
            int pos = 0;
            while (pos < joined.length) {
                if ((joined[pos] & 0xFF) != HEAD) {
                    pos++;
                    continue;
                }
                if (joined.length - pos < 4) {
                    break;
                }
                int total = (joined[pos + 2] & 0xFF) + 4;
                if (joined.length - pos < total) {
                    break;
                }
                if ((joined[pos + total - 1] & 0xFF) != checksum(joined, pos + 1, pos + total - 1)) {
                    pos++;
                    continue;
                }
                byte[] frame = new byte[total];
                System.arraycopy(joined, pos, frame, 0, total);
                frames.add(frame);
                pos += total;
            }
            buffer = new byte[joined.length - pos];
            System.arraycopy(joined, pos, buffer, 0, buffer.length);
        }
        for (byte[] frame : frames) {
            dealFrame(frame[1] & 0xFF, copy(frame, 3, frame.length - 4));
        }
    }

    private void dealFrame(int type, byte[] p) {
        switch (type) {
            case READ_PARAM:
            case WRITE_PARAM:
                if (type == READ_PARAM && p.length >= 8) {
                    spo2Info = readInfo(p);
                    for (OnSpo2DataListener l : spo2Listeners) l.onParam(2, true, spo2Info);
                } else if (type == WRITE_PARAM && p.length >= 1) {
                    for (OnSpo2DataListener l : spo2Listeners) l.onParam(0, p[0] == 0, spo2Info);
                }
                break;
            case TEST_TYPE:
                if (p.length < 3) break;
                for (OnSpo2DataListener l : spo2Listeners) l.onTestType(p[0] & 0xFF, u16(p, 1));
                break;
            case STOP_TEST:
                if (p.length < 1) break;
                for (OnSpo2DataListener l : spo2Listeners) l.onTestStop(p[0] & 0xFF);
                break;
            case FILE_LIST:
                dealFileList(p);
                break;
            case FILE_DATA:
                dealFileData(p);
                break;
            case FILE_DELETE:
                if (p.length < 1) break;
                for (OnSpo2DataListener l : spo2Listeners) l.onFileDelete(p[0] & 0xFF);
                break;
            case LIVE_DATA:
                dealLive(p);
                break;
            default:
                Log.w(TAG_RING, "unknown frame " + type + " " + HexStringUtils.bytes2String(p));
                break;
        }
    }

    private void dealLive(byte[] p) {
        if (p.length < 8) {
            return;
        }
        int hr = p[0] & 0xFF;
        int spo2 = p[1] & 0xFF;
        int battery = p[3] & 0xFF;
        SleepDevice device = getConnectedDevice();
        if (device != null) {
            device.setBattery(battery);
            device.setWear(spo2 > 100 ? 1 : 0);
        }
        for (OnSpo2DataListener l : spo2Listeners) {
            l.onData(hr, spo2, p[2] & 0xFF, battery, p[4] & 0xFF, u16(p, 5), p[7] & 0xFF);
        }
    }

    private void dealFileList(byte[] p) {
        if (p.length < 2) {
            return;
        }
        int showNum = p[0] & 0xFF;
        int n = p[1] & 0xFF;
        SleepDevice device = getConnectedDevice();
        List<Spo2File> files = new ArrayList<>();
        for (int i = 0; i < n && 2 + (i + 1) * 10 <= p.length; i++) {
            int at = 2 + i * 10;
            Spo2File file = new Spo2File();
            file.setId(u16(p, at));
            file.setTime((int) u32(p, at + 2));
            file.setSize((int) u32(p, at + 6));
            file.setName(BLE_NAME);
            file.setMac(device != null ? device.getAddress() : "");
            file.setIsOnline(Spo2File.LINE_OFF);
            files.add(file);
        }
        synchronized (fileList) {
            fileList.clear();
            fileList.addAll(files);
        }
        for (OnSpo2DataListener l : spo2Listeners) l.onFileList(showNum, files);
    }

    private void dealFileData(byte[] p) {
        if (fileReceiving == null || p.length < 1) {
            return;
        }
        int status = p[0] & 0xFF;
        if (status == 0) {
            ringHandler.removeCallbacks(fileTimeOut);
            ringHandler.postDelayed(fileTimeOut, FILE_TIME_OUT);
            fileBytes.write(p, 1, p.length - 1);
            for (OnSpo2DataListener l : spo2Listeners) l.onFileTrans(p.length - 1);
        } else {
            endFile(status == 1);
        }
    }

    /**
     * Ends a transfer: fills the file with its samples and summary, or reports null on failure.
     */
    private void endFile(boolean ok) {
        ringHandler.removeCallbacks(fileTimeOut);
        Spo2File file = fileReceiving;
        byte[] data = fileBytes != null ? fileBytes.toByteArray() : new byte[0];
        fileReceiving = null;
        fileBytes = null;
        if (file == null) {
            return;
        }
        Spo2File result = null;
        if (ok && data.length >= 2) {
            result = file;
            Spo2File.SleepData sleepData = file.getSleepData();
            int hrSum = 0, hrCount = 0, hrMax = 0, hrMin = 255;
            int spo2Sum = 0, spo2Count = 0, spo2Max = 0, spo2Min = 255;
            file.getListHr().clear();
            file.getListSpo2().clear();
            for (int i = 0; i + 1 < data.length; i += 2) {
                int hr = data[i] & 0xFF;
                int spo2 = data[i + 1] & 0xFF;
                file.getListHr().add(hr);
                file.getListSpo2().add(spo2);
                if (hr > 0 && hr < 255) {
                    hrSum += hr;
                    hrCount++;
                    hrMax = Math.max(hrMax, hr);
                    hrMin = Math.min(hrMin, hr);
                }
                if (spo2 > 0 && spo2 <= 100) {
                    spo2Sum += spo2;
                    spo2Count++;
                    spo2Max = Math.max(spo2Max, spo2);
                    spo2Min = Math.min(spo2Min, spo2);
                }
            }
            sleepData.setTimeFileName(file.getTime());
            sleepData.setTimestart(file.getTime());
            sleepData.setTimeend(file.getTime() + data.length / 2);
            sleepData.setSleepType(1);
            if (hrCount > 0) {
                sleepData.setPr_max(hrMax);
                sleepData.setPr_min(hrMin);
                sleepData.setPr_avg(hrSum / hrCount);
            }
            if (spo2Count > 0) {
                sleepData.setMaxSpo2(spo2Max);
                sleepData.setLowSpo2(spo2Min);
                sleepData.setAvgSpo2(spo2Sum / spo2Count);
            }
        }
        for (OnSpo2DataListener l : spo2Listeners) l.onFileData(result);
    }

    private static Spo2Info readInfo(byte[] p) {
        Spo2Info info = new Spo2Info();
        info.setAge(p[0] & 0xFF);
        info.setSex(p[1] & 0xFF);
        info.setAlarmHeart((p[2] & 1) != 0);
        info.setAlarmSpo2((p[2] & 2) != 0);
        info.setAlarmSpo2Min(p[3] & 0xFF);
        info.setAlarmHeartMin(p[4] & 0xFF);
        info.setAlarmHeartMax(p[5] & 0xFF);
        info.setLightLevel(p[6] & 0xFF);
        info.setLightTime(p[7] & 0xFF);
        return info;
    }

    private static byte[] copy(byte[] src, int from, int length) {
        byte[] out = new byte[Math.max(length, 0)];
        System.arraycopy(src, from, out, 0, out.length);
        return out;
    }

    private static byte[] u16(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    private static int u16(byte[] p, int at) {
        return (p[at] & 0xFF) | ((p[at + 1] & 0xFF) << 8);
    }

    private static long u32(byte[] p, int at) {
        return (u16(p, at) | ((long) u16(p, at + 2) << 16)) & 0xFFFFFFFFL;
    }
}
