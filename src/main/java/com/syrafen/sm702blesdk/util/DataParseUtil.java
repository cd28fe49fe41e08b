package com.syrafen.sm702blesdk.util;

import android.util.Log;

import com.syrafen.sm702blesdk.baseble.AndroidBle;
import com.syrafen.sm702blesdk.baseble.BleConfig;
import com.syrafen.sm702blesdk.bean.DeviceStatus;
import com.syrafen.sm702blesdk.bean.SleepReport;
import com.syrafen.sm702blesdk.check.CheckOrderUtils;
import com.syrafen.sm702blesdk.listener.OnDataListener;
import com.syrafen.sm702blesdk.model.BatteryStatus;
import com.syrafen.sm702blesdk.model.ClassType;
import com.syrafen.sm702blesdk.model.ControlType;
import com.syrafen.sm702blesdk.model.SwitchType;
import com.syrafen.sm702blesdk.model.TestType;
import com.syrafen.sm702blesdk.scanner.SleepDevice;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Decodes the headband's notifications and hands the values to the registered OnDataListeners.
 *
 * The device sends the frame form of the commands: AA AA Q1 Q0 L K C N P... S, where Q1 Q0 is the
 * device's frame counter (u16, big endian, +1 per frame, used to count lost frames), L = N + 3,
 * K the ClassType, C the command, N the payload length and S = 0xFF - ((K + C + N + sum P) & 0xFF).
 * A frame may be split over several notifications or share one with the next frame. Bytes before
 * a frame start, and a frame whose length or checksum is wrong, are dropped and the parser looks
 * for the next AA AA.
 *
 * Payloads of the CONTROL_DATA frames, numbers little endian, s16 signed, u16 unsigned:
 * - POOR_SIGNAL_QUALITY, ATTENTION_ESENSE, MEDITATION_ESENSE, EEG_ALGO, WEAR_DATA: [value]
 * - EEG_DATA: samples, s16 each
 * - GYRO_DATA: gyro x y z, acceleration x y z, s16 each
 * - GYRO_ALGO: [posture 0-7][body movement 0-10]
 * - HR_SPO2_DATA: red u16, infrared u16
 * - HR_SPO2_ALGO: [heart rate][SpO2][value1][value2][value3]
 * - MIC_DATA, MIC_ALGO: [snore][value1][value2]
 * - GYRO_TEMP_DATA: temperature s16 in 0.01 °C
 * - BODY_TEMP_DATA: body s16, ambient s16, in 0.01 °C
 * - BATTERY_VAL_DATA, BATTERY_VALUE: [BatteryStatus ordinal] voltage u16 in mV
 * - FALL_OFF_DETECT: [label][proximity] distance u16 in 0.01
 * - INQUIRE_DEVICE_HW_MSG, INQUIRE_DEVICE_SW_MSG ("V1.2.3"), INQUIRE_DEVICE_SN_MSG, COMMAND_LINE: ASCII text
 * - INQUIRE_DEVICE_STATE: the 19 values of DeviceStatus in its constructor's order, then
 *   [battery %][wear][recording 0/1][offline data waiting 0/1]
 * - REPORT_LIST: [count], then per report id u16, start time u32 (local seconds), epochs u16, [state]
 * - REPORT_GEN_STATE: id u16, [0 stopped recording / 1 stored report], [0 ok / 1 failed]
 * - REPORT_DELETE, UPDATE_REPORT, BATCH_CONTROL, ERR_MSG: [result]
 * - POWER_OFF: [reason]
 * Answers to switch commands (CONTROL_SWITCH, TEST_SWITCH) carry [switch value][result, 0 ok],
 * the self test answer adds [SD card state].
 */
public class DataParseUtil {
    private static final String TAG = "DataParseUtil";

    private static final int HEAD = 0xAA;
    //包头2 + 序号2 + 长度1 + 校验1
    private static final int FRAME_EXTRA = 6;
    private static final int MAX_LENGTH = 255;

    /**
     * Posture names by posture code.
     */
    public static final String[] POSTURES = {"none", "back", "left", "front", "right", "stand", "down", "walk"};

    private final List<OnDataListener> listeners = new CopyOnWriteArrayList<>();
    private byte[] buffer = new byte[0];
    private int lastSeq = -1;
    private int losePackCount = 0;
    private boolean isTestMode = false;
    private int sdState = 0;

    private static class Holder {
        private static final DataParseUtil INSTANCE = new DataParseUtil();
    }

    public static DataParseUtil getInstance() {
        return Holder.INSTANCE;
    }

    public void addOnDataListener(OnDataListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Same as addOnDataListener: listeners registered before stay registered.
     */
    public void setOnDataListener(OnDataListener listener) {
        addOnDataListener(listener);
    }

    public void removeOnDataListener(OnDataListener listener) {
        listeners.remove(listener);
    }

    /**
     * Drops any partial frame and the frame counter, for a new connection.
     */
    public synchronized void resetDataList() {
        buffer = new byte[0];
        lastSeq = -1;
    }

    public int getLosePackCount() {
        return losePackCount;
    }

    public void resetLosePackCount() {
        losePackCount = 0;
    }

    /**
     * True after the device accepted the self test (OrderUtils.sendFaTestCMD).
     */
    public boolean getIsTestMode() {
        return isTestMode;
    }

    public void resetTestMode() {
        isTestMode = false;
    }

    /**
     * SD card state of the last self test: 0 none or failed, 1 present.
     */
    public int getSdState() {
        return sdState;
    }

    public void resetSdState() {
        sdState = 0;
    }

    /**
     * Unsigned little-endian 16-bit values of each byte pair, for example {0x34, 0x12} gives
     * {0x1234}. A trailing odd byte is ignored.
     */
    public static int[] twoBytestoInt(byte[] data) {
        int[] out = new int[data.length / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (data[2 * i] & 0xFF) | ((data[2 * i + 1] & 0xFF) << 8);
        }
        return out;
    }

    /**
     * Takes one notification and decodes every complete frame it finishes.
     */
    public void dealValue(byte[] value) {
        if (value == null || value.length == 0) {
            return;
        }
        List<byte[]> frames = new ArrayList<>();
        synchronized (this) {
            byte[] joined = new byte[buffer.length + value.length];
            System.arraycopy(buffer, 0, joined, 0, buffer.length);
            System.arraycopy(value, 0, joined, buffer.length, value.length);
            int pos = 0;
            while (true) {
                pos = findHead(joined, pos);
                if (pos < 0) {
                    // keep a lone trailing AA, it may start the next frame
                    pos = joined.length > 0 && (joined[joined.length - 1] & 0xFF) == HEAD ? joined.length - 1 : joined.length;
                    break;
                }
                if (joined.length - pos < FRAME_EXTRA + 3) {
                    break;
                }
                int len = joined[pos + 4] & 0xFF;
                int n = joined[pos + 7] & 0xFF;
                if (len < 3 || n != len - 3) {
                    Log.w(TAG, "bad length " + len + " " + n);
                    pos++;
                    continue;
                }
                int total = len + FRAME_EXTRA;
                if (joined.length - pos < total) {
                    break;
                }
                int sum = 0;
                for (int i = pos + 5; i < pos + total - 1; i++) {
                    sum += joined[i] & 0xFF;
                }
                int check = joined[pos + total - 1] & 0xFF;
                if (check != 0xFF - (sum & 0xFF)) {
                    Log.w(TAG, "bad checksum " + HexStringUtils.bytes2String(copy(joined, pos, total)));
                    pos++;
                    continue;
                }
                frames.add(copy(joined, pos, total));
                pos += total;
            }
            buffer = copy(joined, pos, joined.length - pos);
            if (buffer.length > MAX_LENGTH + FRAME_EXTRA) {
                buffer = new byte[0];
            }
        }
        for (byte[] frame : frames) {
            dealFrame(frame);
        }
    }

    private static int findHead(byte[] data, int from) {
        for (int i = from; i < data.length - 1; i++) {
            if ((data[i] & 0xFF) == HEAD && (data[i + 1] & 0xFF) == HEAD) {
                return i;
            }
        }
        return -1;
    }

    private static byte[] copy(byte[] src, int from, int length) {
        byte[] out = new byte[length];
        System.arraycopy(src, from, out, 0, length);
        return out;
    }

    private void dealFrame(byte[] frame) {
        int seq = ((frame[2] & 0xFF) << 8) | (frame[3] & 0xFF);
        countLoss(seq);
        ClassType classType = ClassType.getType(frame[5] & 0xFF);
        int command = frame[6] & 0xFF;
        byte[] payload = copy(frame, 8, frame[7] & 0xFF);
        if (classType == null) {
            Log.w(TAG, "unknown class " + HexStringUtils.bytes2String(frame));
            return;
        }
        switch (classType) {
            case CONTROL_DATA:
                dealData(ControlType.getType(command), payload);
                break;
            case CONTROL_SWITCH:
                dealSwitchAnswer(ControlType.getType(command), payload);
                break;
            case TEST_SWITCH:
                dealTestAnswer(TestType.getTestTypeByValue(command), payload);
                break;
        }
    }

    private void countLoss(int seq) {
        int last = lastSeq;
        lastSeq = seq;
        if (last < 0) {
            return;
        }
        int lost = (seq - last - 1) & 0xFFFF;
        // a counter that went back (device restarted its count) is no loss
        if (lost > 0 && lost < 0x8000) {
            losePackCount += lost;
            for (OnDataListener l : listeners) {
                l.onPacketLoss(losePackCount);
            }
        }
    }

    private void dealData(ControlType type, byte[] p) {
        SleepDevice device = AndroidBle.getInstance().getConnectedDevice();
        switch (type) {
            case POOR_SIGNAL_QUALITY:
                if (p.length < 1) break;
                for (OnDataListener l : listeners) l.onSignalQuality(p[0] & 0xFF);
                break;
            case ATTENTION_ESENSE:
                if (p.length < 1) break;
                for (OnDataListener l : listeners) l.onAttentionESense(p[0] & 0xFF);
                break;
            case MEDITATION_ESENSE:
                if (p.length < 1) break;
                for (OnDataListener l : listeners) l.onMeditationESense(p[0] & 0xFF);
                break;
            case EEG_DATA: {
                int[] eeg = new int[p.length / 2];
                for (int i = 0; i < eeg.length; i++) {
                    eeg[i] = s16(p, 2 * i);
                }
                for (OnDataListener l : listeners) l.onEegdata(eeg);
                break;
            }
            case EEG_ALGO:
                if (p.length < 1) break;
                for (OnDataListener l : listeners) l.onDisturb(p[0] & 0xFF);
                break;
            case GYRO_DATA:
                if (p.length < 12) break;
                for (OnDataListener l : listeners) {
                    l.onGyro(s16(p, 0), s16(p, 2), s16(p, 4), s16(p, 6), s16(p, 8), s16(p, 10));
                }
                break;
            case GYRO_ALGO: {
                if (p.length < 2) break;
                int position = p[0] & 0xFF;
                String posture = position < POSTURES.length ? POSTURES[position] : POSTURES[0];
                for (OnDataListener l : listeners) l.onBodyMove(posture, position, p[1] & 0xFF);
                break;
            }
            case HR_SPO2_DATA:
                if (p.length < 4) break;
                for (OnDataListener l : listeners) l.onHrSpo2Data(u16(p, 0), u16(p, 2));
                break;
            case HR_SPO2_ALGO:
                if (p.length < 5) break;
                for (OnDataListener l : listeners) {
                    l.onHeartSpo2(p[0] & 0xFF, p[1] & 0xFF, p[2] & 0xFF, p[3] & 0xFF, p[4] & 0xFF);
                }
                break;
            case MIC_DATA:
            case MIC_ALGO:
                if (p.length < 3) break;
                for (OnDataListener l : listeners) l.onMicData(p[0] & 0xFF, p[1] & 0xFF, p[2] & 0xFF);
                break;
            case GYRO_TEMP_DATA:
                if (p.length < 2) break;
                for (OnDataListener l : listeners) l.onGyroTemp(s16(p, 0) / 100f);
                break;
            case BODY_TEMP_DATA:
                if (p.length < 4) break;
                for (OnDataListener l : listeners) l.onBodyAmbientTemp(s16(p, 0) / 100f, s16(p, 2) / 100f);
                break;
            case BATTERY_VAL_DATA:
            case BATTERY_VALUE: {
                if (p.length < 3) break;
                BatteryStatus status = batteryStatus(p[0] & 0xFF);
                float voltage = u16(p, 1) / 1000f;
                float level = BatteryUtils.getBatteryIndex(voltage, BatteryUtils.batteryTable);
                if (device != null) {
                    device.setBattery(level);
                    device.setChargeState(status);
                }
                for (OnDataListener l : listeners) l.onBattery(status, level, voltage);
                break;
            }
            case FALL_OFF_DETECT: {
                if (p.length < 4) break;
                int[] result = new int[p.length];
                for (int i = 0; i < p.length; i++) {
                    result[i] = p[i] & 0xFF;
                }
                float distance = u16(p, 2) / 100f;
                for (OnDataListener l : listeners) {
                    l.onFallDetect(result);
                    l.onDistance(distance, result[0], result[1]);
                }
                break;
            }
            case WEAR_DATA:
                if (p.length < 1) break;
                if (device != null) device.setWear(p[0] & 0xFF);
                break;
            case INQUIRE_DEVICE_HW_MSG: {
                String hw = text(p);
                if (device != null) device.setVersionHard(hw);
                for (OnDataListener l : listeners) l.onHardwareVersion(hw);
                answered(type);
                break;
            }
            case INQUIRE_DEVICE_SW_MSG: {
                String sw = text(p);
                if (device != null) device.setVersionSoft(sw);
                for (OnDataListener l : listeners) l.onDeviceVersion(sw);
                answered(type);
                break;
            }
            case INQUIRE_DEVICE_SN_MSG: {
                String sn = text(p);
                if (device != null) device.setSn(sn);
                for (OnDataListener l : listeners) l.onDeviceSN(sn);
                answered(type);
                break;
            }
            case INQUIRE_DEVICE_STATE:
                dealState(device, p);
                break;
            case REPORT_LIST:
                dealReportList(p);
                break;
            case REPORT_GEN_STATE:
                if (p.length < 4) break;
                for (OnDataListener l : listeners) l.onReportState(u16(p, 0), p[2] & 0xFF, p[3] & 0xFF);
                break;
            case POWER_OFF:
                if (p.length < 1) break;
                if (device != null) device.setRecord(false);
                for (OnDataListener l : listeners) l.onPowerOff(p[0] & 0xFF);
                break;
            case COMMAND_LINE: {
                String debug = text(p);
                for (OnDataListener l : listeners) l.onDebug(debug);
                break;
            }
            case UNKNOWN:
                Log.w(TAG, "unknown command " + HexStringUtils.bytes2String(p));
                break;
            default:
                if (p.length < 1) break;
                for (OnDataListener l : listeners) l.onDataOpen(type, p[0] & 0xFF);
                break;
        }
    }

    private void dealState(SleepDevice device, byte[] p) {
        if (p.length < 23) {
            Log.w(TAG, "short state " + HexStringUtils.bytes2String(p));
            return;
        }
        int[] v = new int[23];
        for (int i = 0; i < v.length; i++) {
            v[i] = p[i] & 0xFF;
        }
        DeviceStatus status = new DeviceStatus(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8],
                v[9], v[10], v[11], v[12], v[13], v[14], v[15], v[16], v[17], v[18]);
        sdState = status.getSd_state();
        if (device != null) {
            // battery_status: 2 charging, 3 charged, otherwise in use
            device.setChargeState(v[1] == 2 ? BatteryStatus.CHARGING_NOT_FULL
                    : v[1] == 3 ? BatteryStatus.CHARGING_FULL : BatteryStatus.USING);
            device.setBattery(v[19]);
            device.setWear(v[20]);
            device.setRecord(v[21] == 1);
        }
        for (OnDataListener l : listeners) {
            l.onDeviceStatus(status);
            l.onCheckDeviceData(v[22] == 1);
        }
        answered(ControlType.INQUIRE_DEVICE_STATE);
    }

    private void dealReportList(byte[] p) {
        List<SleepReport> list = new ArrayList<>();
        int count = p.length > 0 ? p[0] & 0xFF : 0;
        for (int i = 0; i < count && 1 + (i + 1) * 9 <= p.length; i++) {
            int at = 1 + i * 9;
            list.add(new SleepReport(u16(p, at), (int) u32(p, at + 2), u16(p, at + 6), p[at + 8] & 0xFF));
        }
        for (OnDataListener l : listeners) l.onReportList(list);
    }

    private void dealSwitchAnswer(ControlType type, byte[] p) {
        if (p.length < 2) {
            Log.w(TAG, "short answer " + type);
            return;
        }
        boolean on = (p[0] & 0xFF) == SwitchType.SWITCH_ON.getValue();
        int result = p[1] & 0xFF;
        if (result == 0) {
            if (type == ControlType.UPDATA_FIRMWARE && on) {
                BleConfig.REPARE_UPDATE_DEVICE = true;
            } else if (type == ControlType.RECORD_REPORT) {
                SleepDevice device = AndroidBle.getInstance().getConnectedDevice();
                if (device != null) device.setRecord(on);
            }
        }
        for (OnDataListener l : listeners) l.onDataOpen(type, result);
    }

    private void dealTestAnswer(TestType type, byte[] p) {
        if (p.length < 2) {
            Log.w(TAG, "short test answer " + type);
            return;
        }
        if (type == TestType.SELF_INSPECTION_TEST) {
            isTestMode = (p[0] & 0xFF) == SwitchType.SWITCH_ON.getValue() && (p[1] & 0xFF) == 0;
            if (p.length > 2) {
                sdState = p[2] & 0xFF;
            }
        }
    }

    /**
     * An answer of the handshake; the last one ends it, and then the live data are switched on
     * (not on the home sleep test model, which records on the device only).
     */
    private void answered(ControlType type) {
        if (CheckOrderUtils.onAnswer(type)) {
            for (OnDataListener l : listeners) l.onDataConnect(true);
            SleepDevice device = AndroidBle.getInstance().getConnectedDevice();
            if (device == null || !device.isHst()) {
                OrderUtils.openDatas();
            }
        }
    }

    private static BatteryStatus batteryStatus(int code) {
        BatteryStatus[] all = BatteryStatus.values();
        return code < all.length ? all[code] : BatteryStatus.USING;
    }

    private static String text(byte[] p) {
        return new String(p, StandardCharsets.US_ASCII).trim();
    }

    private static int s16(byte[] p, int at) {
        return (short) ((p[at] & 0xFF) | ((p[at + 1] & 0xFF) << 8));
    }

    private static int u16(byte[] p, int at) {
        return (p[at] & 0xFF) | ((p[at + 1] & 0xFF) << 8);
    }

    private static long u32(byte[] p, int at) {
        return (u16(p, at) | ((long) u16(p, at + 2) << 16)) & 0xFFFFFFFFL;
    }
}
