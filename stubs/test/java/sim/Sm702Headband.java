/*
 * Stands in for the SM702 EEG headband, which can't be had here: a simulated device on
 * Robolectric's Bluetooth shadows (see SimBleDevice). It answers the frames that the SDK's
 * OrderUtils writes, in the framing that DataParseUtil reads (AA AA Q1 Q0 L K C N P... S), and
 * follows its own state: connected or not, worn or off the head, recording (on the device, also
 * while the phone is away), the finished recordings it stores, charging and battery, firmware.
 * Its live data are computed from a simple sleep model: EEG at 256 Hz whose rhythm follows the
 * sleep stage, signal quality and wear from the contact, heart rate and SpO2, posture and
 * movement, snoring, body and ambient temperature, battery voltage, and, when switched on, the
 * fall-off sensor and the raw SpO2 sensor values. Firmware updates are taken XMODEM-style (CRC
 * checked, ACK or NACK per packet) and a stored recording is sent the same way as a zip file.
 */
package sim;

import android.os.SystemClock;

import com.syrafen.sm702blesdk.util.BatteryUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Sm702Headband extends SimBleDevice {
    public static final String SERVICE = "0000fff0-0000-1000-8000-00805f9b34fb";
    public static final String WRITE = "0000fff2-0000-1000-8000-00805f9b34fb";
    public static final String NOTIFY = "0000fff1-0000-1000-8000-00805f9b34fb";

    private static final int CLASS_DATA = 0x01;
    private static final int CLASS_SWITCH = 0x02;
    private static final int CLASS_TEST = 0x03;

    private static final int SIGNAL = 0x01, EEG = 0x04, EEG_ALGO = 0x05, GYRO_ALGO = 0x07, SPO2_RAW = 0x08,
            HR_SPO2 = 0x09, MIC = 0x0B, BODY_TEMP = 0x0D, BATTERY = 0x0E, SYS_TIME = 0x11, UPDATE = 0x12,
            STATE = 0x13, HW = 0x14, SW = 0x15, SN = 0x16, RECORD = 0x17, BATCH = 0x20, POWER_OFF = 0x21,
            REPORT_LIST = 0x3C, REPORT_STATE = 0x3D, REPORT_DELETE = 0x3F, REPORT_GENERATE = 0x40,
            FALL = 0x41, WEAR = 0x44, COMMAND_LINE = 0xF4;

    private static final byte ACK = 0x06, NACK = 0x15, EOT = 0x04, CAN = 0x18, SOH = 0x01, STX = 0x02;
    private static final int BLOCK = 128;
    private static final long TICK = 125;
    private static final int FS = 256;
    private static final int SAMPLES_PER_TICK = (int) (FS * TICK / 1000);
    private static final int EPOCH_SECONDS = 30;

    private enum Mode {NORMAL, FIRMWARE, FILE}

    /**
     * A recording stored on the device.
     */
    public static class Recording {
        public final int id;
        public final int start;
        public int end;
        public int state;
        public final ByteArrayOutputStream epochs = new ByteArrayOutputStream();

        Recording(int id, int start) {
            this.id = id;
            this.start = start;
        }

        public int getCount() {
            return epochs.size() / 12;
        }
    }

    private final String sn;
    private String hardware = "H2.0";
    private String firmware = "V1.2.4";
    private float battery = 87;
    private boolean charging;
    private boolean worn = true;
    private boolean sdCard = true;
    private boolean answering = true;
    private float fever;
    private int heartRateOffset;
    private final Set<Integer> streams = new HashSet<>();
    private final List<Recording> recordings = new ArrayList<>();
    private Recording current;
    private int nextId = 1;
    private long clockBase = -1;
    private long clockSetAt;
    private long poweredAt;
    private double bodyShift;
    private long lastTick;
    private long lastEpoch;
    private long sampleIndex;
    private int frameSeq;
    private final Random random = new Random(702);
    private Mode mode = Mode.NORMAL;
    private byte[] inBuffer = new byte[0];

    // firmware update
    private final ByteArrayOutputStream image = new ByteArrayOutputStream();
    private int expectedBlock;
    private int firmwareUpdates;

    // file transfer
    private byte[][] filePackets;
    private int filePacket;
    private boolean corruptNextPacket;
    private int fileNacks;
    private Recording sending;

    public Sm702Headband(String address, String sn) {
        super(address, "SM702-" + sn.substring(sn.length() - 4), SERVICE, WRITE, NOTIFY);
        this.sn = sn;
    }

    // ---------------------------------------------------------------- what a user does with it

    public void setWorn(boolean worn) {
        this.worn = worn;
    }

    /**
     * A wearer already that many seconds into the night when the headband is switched on: the
     * sleep model (stageAt) runs that far ahead of the device's own time.
     */
    public void setBodyClock(double seconds) {
        bodyShift = seconds;
    }

    public void setCharging(boolean charging) {
        this.charging = charging;
        if (charging && current != null) {
            stopRecording();
        }
    }

    public void setBattery(float percent) {
        battery = percent;
    }

    /**
     * The wearer runs a fever: the body temperature is that many degrees above the model's.
     */
    public void setFever(float degrees) {
        fever = degrees;
    }

    /**
     * The wearer's heart beats that many times a minute faster than the model's (slower when
     * negative).
     */
    public void setHeartRateOffset(int bpm) {
        heartRateOffset = bpm;
    }

    /**
     * The firmware it runs, "V" and the version.
     */
    public void setFirmware(String version) {
        firmware = version;
    }

    public void setSdCard(boolean present) {
        sdCard = present;
    }

    /**
     * A device that hangs: it takes writes but answers nothing.
     */
    public void setAnswering(boolean answering) {
        this.answering = answering;
    }

    /**
     * The next packet of a file transfer goes out with a wrong CRC (as after a radio error).
     */
    public void corruptNextPacket() {
        corruptNextPacket = true;
    }

    /**
     * A long press of the button: the device says so and switches off.
     */
    public void pressPowerButton() {
        sendData(POWER_OFF, new byte[]{1});
        main.postDelayed(this::powerOff, 300);
    }

    /**
     * A finished recording already on the device, of the given number of 30-second epochs.
     */
    public Recording storeRecording(int start, int epochs) {
        Recording r = new Recording(nextId++, start);
        for (int i = 0; i < epochs; i++) {
            writeEpoch(r, i * EPOCH_SECONDS);
        }
        r.end = start + epochs * EPOCH_SECONDS;
        r.state = 2;
        recordings.add(r);
        return r;
    }

    // ---------------------------------------------------------------- what can be seen of it

    public String getSn() {
        return sn;
    }

    public String getFirmware() {
        return firmware;
    }

    public float getBattery() {
        return battery;
    }

    public boolean isRecording() {
        return current != null;
    }

    public List<Recording> getRecordings() {
        return recordings;
    }

    public int getFirmwareUpdates() {
        return firmwareUpdates;
    }

    public int getFileNacks() {
        return fileNacks;
    }

    public boolean isStreaming(int code) {
        return streams.contains(code);
    }

    // ---------------------------------------------------------------- radio

    @Override
    protected byte[] advertisingRecord() {
        int charge = charging ? (battery >= 100 ? 2 : 1) : 0;
        return new byte[]{2, 0x01, 0x06, 5, (byte) 0xFF, 0x02, 0x07, (byte) charge, (byte) battery};
    }

    @Override
    protected void onPowerOn() {
        poweredAt = SystemClock.uptimeMillis();
        lastTick = poweredAt;
        main.removeCallbacks(tick);
        main.postDelayed(tick, TICK);
    }

    @Override
    protected void onPowerOff() {
        main.removeCallbacks(tick);
        if (current != null) {
            stopRecording();
        }
        streams.clear();
        mode = Mode.NORMAL;
    }

    @Override
    protected void onConnected() {
        streams.clear();
        mode = Mode.NORMAL;
        inBuffer = new byte[0];
    }

    @Override
    protected void onDisconnected() {
        streams.clear();
        mode = Mode.NORMAL;
        inBuffer = new byte[0];
    }

    @Override
    protected void onWrite(byte[] value) {
        if (!answering) {
            return;
        }
        inBuffer = concat(inBuffer, value);
        while (inBuffer.length > 0) {
            int head = inBuffer[0] & 0xFF;
            if (head == 0xAA) {
                if (inBuffer.length < 9) return;
                int total = (inBuffer[4] & 0xFF) + 6;
                if (inBuffer.length < total) return;
                byte[] frame = Arrays.copyOf(inBuffer, total);
                inBuffer = Arrays.copyOfRange(inBuffer, total, inBuffer.length);
                onFrame(frame);
            } else if (mode == Mode.FIRMWARE && (head == SOH || head == STX)) {
                int len = (head == SOH ? BLOCK : 1024) + 5;
                if (inBuffer.length < len) return;
                byte[] packet = Arrays.copyOf(inBuffer, len);
                inBuffer = Arrays.copyOfRange(inBuffer, len, inBuffer.length);
                onFirmwarePacket(packet);
            } else if (mode == Mode.FIRMWARE && head == EOT) {
                inBuffer = Arrays.copyOfRange(inBuffer, 1, inBuffer.length);
                onFirmwareEnd();
            } else if (mode == Mode.FILE && (head == ACK || head == NACK || head == CAN)) {
                inBuffer = Arrays.copyOfRange(inBuffer, 1, inBuffer.length);
                onFileAnswer(head);
            } else {
                inBuffer = Arrays.copyOfRange(inBuffer, 1, inBuffer.length);
            }
        }
    }

    // ---------------------------------------------------------------- commands

    private void onFrame(byte[] f) {
        int sum = 0;
        for (int i = 5; i < f.length - 1; i++) sum += f[i] & 0xFF;
        if ((f[f.length - 1] & 0xFF) != 0xFF - (sum & 0xFF) || (f[7] & 0xFF) != (f[4] & 0xFF) - 3) {
            sendData(0x1F, new byte[]{1});
            return;
        }
        int k = f[5] & 0xFF;
        int c = f[6] & 0xFF;
        byte[] p = Arrays.copyOfRange(f, 8, f.length - 1);
        if (k == CLASS_DATA) {
            onData(c, p);
        } else if (k == CLASS_SWITCH) {
            onSwitch(c, p.length > 0 && p[0] == 0);
        } else if (k == CLASS_TEST) {
            boolean on = p.length > 0 && p[0] == 0;
            if (c == 0x01) {
                send(frame(CLASS_TEST, c, new byte[]{(byte) (on ? 0 : 1), 0, (byte) (sdCard ? 1 : 0)}));
            } else {
                send(frame(CLASS_TEST, c, new byte[]{(byte) (on ? 0 : 1), 0}));
            }
        }
    }

    private void onData(int c, byte[] p) {
        switch (c) {
            case HW:
                sendData(c, ascii(hardware));
                break;
            case SW:
                sendData(c, ascii(firmware));
                break;
            case SN:
                sendData(c, ascii(sn));
                break;
            case STATE:
                sendData(c, state());
                break;
            case SYS_TIME:
                if (p.length >= 4) {
                    clockBase = u32(p, 0);
                    clockSetAt = SystemClock.uptimeMillis();
                }
                sendData(c, new byte[]{0});
                break;
            case COMMAND_LINE:
                commandLine(new String(p, StandardCharsets.US_ASCII).trim());
                break;
            case REPORT_LIST:
                sendData(c, reportList());
                break;
            case REPORT_GENERATE:
                generate(p);
                break;
            case REPORT_DELETE: {
                Recording r = p.length >= 2 ? find(u16(p, 0)) : null;
                if (r != null && r != current) recordings.remove(r);
                sendData(c, new byte[]{(byte) (r != null && r != current ? 0 : 1)});
                break;
            }
            case BATCH:
                if (p.length >= 3 && p[0] == 0) {
                    startFile(u16(p, 1));
                } else {
                    mode = Mode.NORMAL;
                    filePackets = null;
                }
                break;
            default:
                sendData(c, new byte[]{0});
                break;
        }
    }

    private void onSwitch(int c, boolean on) {
        int result = 0;
        switch (c) {
            case RECORD:
                if (on) {
                    if (charging || !sdCard) {
                        result = 1;
                    } else if (current == null) {
                        current = new Recording(nextId++, clock());
                        current.state = 0;
                        recordings.add(current);
                        lastEpoch = SystemClock.uptimeMillis();
                    }
                } else if (current != null) {
                    stopRecording();
                }
                break;
            case UPDATE:
                if (on && (battery < 5 || current != null || charging)) {
                    result = 1;
                } else if (on) {
                    // Asks for the first firmware packet by sending 'C' only once, 300 ms later,
                    // where an XMODEM-CRC receiver repeats 'C' until the first packet arrives.
                    mode = Mode.FIRMWARE;
                    image.reset();
                    expectedBlock = 1;
                    streams.clear();
                    // ready to receive: 'C' asks for packets with CRC
                    main.postDelayed(() -> send(new byte[]{'C'}), 300);
                } else {
                    mode = Mode.NORMAL;
                }
                break;
            case POWER_OFF:
                if (on) {
                    send(frame(CLASS_SWITCH, c, new byte[]{0, 0}));
                    sendData(POWER_OFF, new byte[]{0});
                    main.postDelayed(this::powerOff, 500);
                    return;
                }
                break;
            default:
                if (on) streams.add(c);
                else streams.remove(c);
                break;
        }
        send(frame(CLASS_SWITCH, c, new byte[]{(byte) (on ? 0 : 1), (byte) result}));
    }

    private void commandLine(String command) {
        if (command.equals("sen cali")) {
            // the calibration takes a moment: accelerometer first, then the EEG oscillator
            main.postDelayed(() -> sendData(COMMAND_LINE, ascii("acc cali done")), 1500);
            main.postDelayed(() -> sendData(COMMAND_LINE,
                    ascii(String.format("osc_trim_code=%d", 40 + (sn.hashCode() & 0x0F)))), 2500);
        } else if (command.equals("ver")) {
            sendData(COMMAND_LINE, ascii(hardware + " " + firmware));
        } else {
            sendData(COMMAND_LINE, ascii("unknown: " + command));
        }
    }

    private byte[] state() {
        byte[] s = new byte[23];
        s[0] = (byte) (charging ? 1 : 0);
        s[1] = (byte) (charging ? (battery >= 100 ? 3 : 2) : 1);
        s[2] = 1;
        s[3] = (byte) (mode == Mode.FIRMWARE ? 1 : 0);
        s[4] = (byte) (current != null ? 1 : 0);
        s[5] = (byte) (sdCard ? 1 : 0);
        s[6] = (byte) (streams.contains(EEG) ? 1 : 0);
        s[7] = (byte) (streams.contains(EEG_ALGO) ? 1 : 0);
        s[9] = (byte) (streams.contains(GYRO_ALGO) ? 1 : 0);
        s[10] = (byte) (streams.contains(SPO2_RAW) ? 1 : 0);
        s[11] = (byte) (streams.contains(HR_SPO2) ? 1 : 0);
        s[13] = (byte) (streams.contains(MIC) ? 1 : 0);
        s[15] = (byte) (streams.contains(BODY_TEMP) ? 1 : 0);
        s[16] = (byte) (streams.contains(BATTERY) ? 1 : 0);
        s[19] = (byte) battery;
        s[20] = (byte) (worn ? 0 : 200);
        s[21] = (byte) (current != null ? 1 : 0);
        boolean waiting = false;
        for (Recording r : recordings) {
            if (r != current && r.state == 1) waiting = true;
        }
        s[22] = (byte) (waiting ? 1 : 0);
        return s;
    }

    private byte[] reportList() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(recordings.size());
        for (Recording r : recordings) {
            out.write(r.id);
            out.write(r.id >> 8);
            for (int i = 0; i < 4; i++) out.write(r.start >> (8 * i));
            out.write(r.getCount());
            out.write(r.getCount() >> 8);
            out.write(r.state);
        }
        return out.toByteArray();
    }

    /**
     * [0]: the recording just stopped, [1][id]: a stored one. Generation takes a moment and fails
     * for a recording without a single epoch.
     */
    private void generate(byte[] p) {
        Recording r = null;
        int kind = p.length > 0 ? p[0] : 0;
        if (kind == 0) {
            for (Recording each : recordings) {
                if (each != current) r = each;
            }
        } else if (p.length >= 3) {
            r = find(u16(p, 1));
        }
        final Recording target = r;
        final int id = r == null ? 0 : r.id;
        main.postDelayed(() -> {
            boolean ok = target != null && target != current && target.getCount() > 0;
            if (target != null && target != current) target.state = ok ? 1 : 4;
            sendData(REPORT_STATE, new byte[]{(byte) id, (byte) (id >> 8), (byte) kind, (byte) (ok ? 0 : 1)});
        }, 1500);
    }

    private Recording find(int id) {
        for (Recording r : recordings) {
            if (r.id == id) return r;
        }
        return null;
    }

    private void stopRecording() {
        current.end = clock();
        current.state = 2;
        current = null;
    }

    // ---------------------------------------------------------------- firmware update

    private void onFirmwarePacket(byte[] packet) {
        int seq = packet[1] & 0xFF;
        int len = packet.length - 5;
        byte[] data = Arrays.copyOfRange(packet, 3, 3 + len);
        int crc = ((packet[len + 3] & 0xFF) << 8) | (packet[len + 4] & 0xFF);
        if ((packet[2] & 0xFF) != 0xFF - seq || crc != crc16(data)) {
            send(new byte[]{NACK});
        } else if (seq == (expectedBlock & 0xFF)) {
            image.write(data, 0, len);
            expectedBlock++;
            send(new byte[]{ACK});
        } else if (seq == ((expectedBlock - 1) & 0xFF)) {
            send(new byte[]{ACK});
        } else {
            // A block number that is neither the expected one nor the one before it gets a NACK
            // here, where XMODEM treats it as lost sync and cancels the transfer.
            send(new byte[]{NACK});
        }
    }

    /**
     * The whole image arrived: the device takes it, answers, then restarts with the new version.
     */
    private void onFirmwareEnd() {
        send(new byte[]{ACK});
        byte[] img = image.toByteArray();
        firmware = versionOf(img);
        firmwareUpdates++;
        mode = Mode.NORMAL;
        main.postDelayed(() -> {
            dropLink();
        }, 1000);
    }

    /**
     * The version the image names at its start ("V1.2.4 ..."), or the next patch number.
     */
    private String versionOf(byte[] img) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < img.length && i < 16; i++) {
            char ch = (char) img[i];
            if (i == 0 ? ch != 'V' : !(Character.isDigit(ch) || ch == '.')) break;
            sb.append(ch);
        }
        if (sb.length() > 1) {
            return sb.toString();
        }
        String[] parts = firmware.substring(1).split("\\.");
        parts[parts.length - 1] = String.valueOf(Integer.parseInt(parts[parts.length - 1]) + 1);
        return "V" + String.join(".", parts);
    }

    // ---------------------------------------------------------------- file transfer

    private void startFile(int id) {
        Recording r = id == 0 ? null : find(id);
        if (id == 0) {
            for (Recording each : recordings) {
                if (each != current) r = each;
            }
        }
        if (r == null || r == current) {
            send(new byte[]{CAN});
            return;
        }
        byte[] zip = zip(r);
        byte[] body = new byte[zip.length + 4];
        for (int i = 0; i < 4; i++) body[i] = (byte) (zip.length >> (8 * i));
        System.arraycopy(zip, 0, body, 4, zip.length);
        int n = (body.length + BLOCK - 1) / BLOCK;
        filePackets = new byte[n][];
        for (int i = 0; i < n; i++) {
            byte[] data = new byte[BLOCK];
            Arrays.fill(data, (byte) 0x1A);
            System.arraycopy(body, i * BLOCK, data, 0, Math.min(BLOCK, body.length - i * BLOCK));
            byte[] packet = new byte[BLOCK + 5];
            packet[0] = SOH;
            packet[1] = (byte) (i + 1);
            packet[2] = (byte) (0xFF - ((i + 1) & 0xFF));
            System.arraycopy(data, 0, packet, 3, BLOCK);
            int crc = crc16(data);
            packet[BLOCK + 3] = (byte) (crc >> 8);
            packet[BLOCK + 4] = (byte) crc;
            filePackets[i] = packet;
        }
        sending = r;
        filePacket = 0;
        mode = Mode.FILE;
        streams.clear();
        // Sends the first packet on its own after 100 ms, where an XMODEM sender waits for the
        // receiver's 'C' or NAK before sending anything.
        main.postDelayed(this::sendFilePacket, 100);
    }

    private void sendFilePacket() {
        if (filePackets == null) return;
        if (filePacket >= filePackets.length) {
            send(new byte[]{EOT});
            return;
        }
        byte[] packet = filePackets[filePacket].clone();
        if (corruptNextPacket) {
            corruptNextPacket = false;
            packet[BLOCK + 4] ^= 0x5A;
        }
        send(packet);
    }

    private void onFileAnswer(int answer) {
        if (filePackets == null) return;
        if (answer == CAN) {
            filePackets = null;
            mode = Mode.NORMAL;
        } else if (answer == NACK) {
            fileNacks++;
            sendFilePacket();
        } else if (filePacket >= filePackets.length) {
            // the receiver confirmed the end of the file
            filePackets = null;
            mode = Mode.NORMAL;
            if (sending != null) sending.state = 1;
        } else {
            filePacket++;
            sendFilePacket();
        }
    }

    private byte[] zip(Recording r) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("report/" + r.start + ".bin"));
            byte[] header = new byte[13];
            int count = r.getCount();
            for (int i = 0; i < 4; i++) {
                header[i] = (byte) (r.start >> (8 * i));
                header[4 + i] = (byte) (r.end >> (8 * i));
                header[8 + i] = (byte) (count >> (8 * i));
            }
            zip.write(header);
            zip.write(r.epochs.toByteArray());
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- the body and its signals

    /**
     * Sleep stage at t seconds into the wearer's night (from the device's switch-on, moved on by
     * setBodyClock): awake for 10 minutes, then 90-minute cycles of light, deep, light and REM
     * sleep. 0 wake, 1 light, 2 deep, 3 REM.
     */
    public static int stageAt(double t) {
        if (t < 600) return 0;
        double m = ((t - 600) / 60) % 90;
        if (m < 25) return 1;
        if (m < 55) return 2;
        if (m < 70) return 1;
        return 3;
    }

    private double seconds() {
        return (SystemClock.uptimeMillis() - poweredAt) / 1000.0 + bodyShift;
    }

    private int clock() {
        if (clockBase >= 0) {
            return (int) (clockBase + (SystemClock.uptimeMillis() - clockSetAt) / 1000);
        }
        long now = System.currentTimeMillis();
        return (int) ((now + TimeZone.getDefault().getOffset(now)) / 1000);
    }

    private int eegSample(long n) {
        if (!worn) {
            return 3;
        }
        double t = (double) n / FS + bodyShift;
        double v;
        switch (stageAt(t)) {
            case 0:
                v = 22 * Math.sin(2 * Math.PI * 10 * t) + 9 * Math.sin(2 * Math.PI * 19 * t + 1) + 6 * Math.sin(2 * Math.PI * 4 * t);
                break;
            case 2:
                v = 60 * Math.sin(2 * Math.PI * 1.5 * t) + 12 * Math.sin(2 * Math.PI * 4.5 * t);
                break;
            case 3:
                v = 24 * Math.sin(2 * Math.PI * 6 * t) + 10 * Math.sin(2 * Math.PI * 2.5 * t + 2);
                break;
            default:
                v = 20 * Math.sin(2 * Math.PI * 6.5 * t) + 10 * Math.sin(2 * Math.PI * 13 * t) + 12 * Math.sin(2 * Math.PI * 2 * t);
                break;
        }
        return (int) Math.round(v + random.nextGaussian());
    }

    private int heartRate(double t) {
        if (!worn || hasNoHeartSensor()) return 0;
        int stage = stageAt(t);
        return (int) Math.round((stage == 0 ? 68 : stage == 2 ? 56 : 60) + heartRateOffset + 3 * Math.sin(2 * Math.PI * t / 47));
    }

    private int spo2(double t) {
        if (!worn || hasNoHeartSensor()) return 0;
        return (int) Math.round(97 + Math.sin(2 * Math.PI * t / 83));
    }

    private boolean hasNoHeartSensor() {
        return sn.startsWith("E1") || sn.startsWith("H1");
    }

    private int position(double t) {
        if (!worn) return 0;
        if (stageAt(t) == 0) return 1;
        return new int[]{1, 2, 1, 4, 3}[(int) (t / 1200) % 5];
    }

    private int movement(double t) {
        if (!worn) return 0;
        return stageAt(t) == 0 ? 3 + (int) (2 * Math.abs(Math.sin(t / 7))) : (int) (t / 30) % 11 == 0 ? 2 : 0;
    }

    private boolean snoring(double t) {
        return worn && stageAt(t) == 1 && ((int) (t / 10)) % 6 == 0;
    }

    private float bodyTemperature(double t) {
        return worn ? (float) (36.4 + fever + 0.2 * Math.sin(2 * Math.PI * t / 3600)) : 26.5f;
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            double t = seconds();
            // battery: about 1 % per 10 minutes in use, 1 % a minute on the charger
            float dt = (now - lastTick) / 1000f;
            lastTick = now;
            battery = charging ? Math.min(100, battery + dt / 60f) : Math.max(0, battery - dt / 600f);
            if (current != null && now - lastEpoch >= EPOCH_SECONDS * 1000L) {
                lastEpoch += EPOCH_SECONDS * 1000L;
                writeEpoch(current, t);
            }
            if (battery <= 0) {
                pressPowerButton();
                return;
            }
            if (isConnected() && mode == Mode.NORMAL) {
                stream(now, t);
            }
            main.postDelayed(this, TICK);
        }
    };

    private void stream(long now, double t) {
        long tickNo = (now - poweredAt) / TICK;
        if (streams.contains(EEG)) {
            byte[] p = new byte[SAMPLES_PER_TICK * 2];
            for (int i = 0; i < SAMPLES_PER_TICK; i++) {
                int v = eegSample(sampleIndex++);
                p[2 * i] = (byte) v;
                p[2 * i + 1] = (byte) (v >> 8);
            }
            sendData(EEG, p);
        }
        if (streams.contains(SPO2_RAW) && worn) {
            int red = 30000 + (int) (800 * Math.sin(2 * Math.PI * heartRate(t) / 60.0 * t));
            int ir = 34000 + (int) (900 * Math.sin(2 * Math.PI * heartRate(t) / 60.0 * t + 0.3));
            sendData(SPO2_RAW, new byte[]{(byte) red, (byte) (red >> 8), (byte) ir, (byte) (ir >> 8)});
        }
        if (tickNo % 4 == 0) {
            if (streams.contains(GYRO_ALGO)) {
                sendData(GYRO_ALGO, new byte[]{(byte) position(t), (byte) movement(t)});
            }
            if (streams.contains(FALL)) {
                int distance = worn ? 45 + (int) (5 * Math.sin(t)) : 300;
                sendData(FALL, new byte[]{(byte) (worn ? 1 : 0), (byte) (worn ? 1 : 0), (byte) distance, (byte) (distance >> 8)});
            }
        }
        if (tickNo % 8 == 0) {
            if (streams.contains(SIGNAL)) sendData(SIGNAL, new byte[]{(byte) (worn ? 0 : 200)});
            if (streams.contains(WEAR)) sendData(WEAR, new byte[]{(byte) (worn ? 0 : 200)});
            if (streams.contains(EEG_ALGO)) {
                // disturbance of the EEG: none on the head, full off it
                sendData(EEG_ALGO, new byte[]{(byte) (worn ? 0 : 100)});
            }
            if (streams.contains(HR_SPO2)) {
                int hr = heartRate(t);
                sendData(HR_SPO2, new byte[]{(byte) hr, (byte) spo2(t), (byte) hr, (byte) (hr == 0 ? 0 : 12), (byte) (hr == 0 ? 0 : 90)});
            }
            if (streams.contains(MIC)) {
                boolean snore = snoring(t);
                sendData(MIC, new byte[]{(byte) (snore ? 1 : 0), (byte) (snore ? 58 : 32), 0});
            }
        }
        if (tickNo % 40 == 0 && streams.contains(BODY_TEMP)) {
            int body = Math.round(bodyTemperature(t) * 100);
            int ambient = 2400 + (int) (30 * Math.sin(t / 600));
            sendData(BODY_TEMP, new byte[]{(byte) body, (byte) (body >> 8), (byte) ambient, (byte) (ambient >> 8)});
        }
        if (tickNo % 80 == 0 && streams.contains(BATTERY)) {
            int percent = Math.max(0, Math.min(100, Math.round(battery)));
            int mv = (int) Math.round(BatteryUtils.batteryTable[100 - percent] * 1000);
            int status = charging ? (percent >= 100 ? 2 : 1) : 0;
            sendData(BATTERY, new byte[]{(byte) status, (byte) mv, (byte) (mv >> 8)});
        }
    }

    /**
     * One 30-second epoch: stage (in the app's numbering: 2 deep, 3 light, 4 wake, 5 REM), signal,
     * position, movement, heart rate, SpO2, SpO2 wave, loudest sound, snore count, snore seconds, temperature u16 in 0.01 °C.
     */
    private void writeEpoch(Recording r, double t) {
        int hr = heartRate(t);
        int sp = spo2(t);
        int temp = Math.round(bodyTemperature(t) * 100);
        boolean snore = snoring(t);
        byte[] e = {(byte) new int[]{4, 3, 2, 5}[stageAt(t)], (byte) (worn ? 0 : 200), (byte) position(t), (byte) movement(t),
                (byte) (hr == 0 ? 255 : hr), (byte) (sp == 0 ? 255 : sp), (byte) 255, (byte) (snore ? 58 : 32),
                (byte) (snore ? 3 : 0), (byte) (snore ? 9 : 0), (byte) temp, (byte) (temp >> 8)};
        r.epochs.write(e, 0, e.length);
    }

    // ---------------------------------------------------------------- framing

    private void sendData(int command, byte[] payload) {
        send(frame(CLASS_DATA, command, payload));
    }

    private byte[] frame(int classType, int command, byte[] payload) {
        byte[] f = new byte[payload.length + 9];
        f[0] = (byte) 0xAA;
        f[1] = (byte) 0xAA;
        f[2] = (byte) (frameSeq >> 8);
        f[3] = (byte) frameSeq;
        frameSeq = (frameSeq + 1) & 0xFFFF;
        f[4] = (byte) (payload.length + 3);
        f[5] = (byte) classType;
        f[6] = (byte) command;
        f[7] = (byte) payload.length;
        System.arraycopy(payload, 0, f, 8, payload.length);
        int sum = 0;
        for (int i = 5; i < f.length - 1; i++) sum += f[i] & 0xFF;
        f[f.length - 1] = (byte) (0xFF - (sum & 0xFF));
        return f;
    }

    /**
     * CRC-16/XMODEM (polynomial 0x1021, start 0).
     */
    static int crc16(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc &= 0xFFFF;
        }
        return crc;
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    private static int u16(byte[] p, int at) {
        return (p[at] & 0xFF) | ((p[at + 1] & 0xFF) << 8);
    }

    private static long u32(byte[] p, int at) {
        return (u16(p, at) | ((long) u16(p, at + 2) << 16)) & 0xFFFFFFFFL;
    }
}
