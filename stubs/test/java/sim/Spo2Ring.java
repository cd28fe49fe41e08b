/*
 * Stands in for the SpO2 ring ("SpO2Ring"), which can't be had here: a simulated device on
 * Robolectric's Bluetooth shadows (see SimBleDevice) with write ffe2 and notify ffe1. It answers
 * the frames that Spo2Ble writes, in Spo2Ble's own framing (55 T N P... S, S = (T + N + sum P)
 * & 0xFF, numbers little endian): settings read and write, test start and stop, the list, the
 * data and the deletion of stored recordings. Once connected it sends the live values every
 * second, computed from a simple model: pulse and SpO2 that drift slowly, perfusion, a motion
 * level (strong motion gives no pulse reading), the battery draining in bars 1-4 while it runs,
 * and the finger in or out. A test (ring-only or with the headband) keeps one [pulse][SpO2] pair
 * per second; when it ends (asked, or the sensor unplugged) it is held as a file in the ring's
 * folder until the app deletes it.
 */
package sim;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

public class Spo2Ring extends SimBleDevice {
    public static final String NAME = "SpO2Ring";
    private static final int HEAD = 0x55;
    private static final int READ_PARAM = 0x01, WRITE_PARAM = 0x02, TEST_TYPE = 0x03, STOP_TEST = 0x04,
            FILE_LIST = 0x05, FILE_DATA = 0x06, FILE_DELETE = 0x07, LIVE_DATA = 0x10;
    /** Reasons of a stop: the sensor unplugged, or asked by the app. */
    public static final int STOP_UNPLUGGED = 0, STOP_ASKED = 1;
    private static final int VERSION = 12;
    /** Sample bytes per file data frame. */
    private static final int CHUNK = 200;

    private final File folder;
    private final byte[] settings = {30, 1, 0, 90, 50, 120, 2, 30};
    private double battery = 90;
    private boolean onFinger = true;
    private int motion;
    private int testType;
    private int testStart;
    private ByteArrayOutputStream testSamples;
    private int nextId = 1;
    private boolean answerFileData = true;
    private byte[] inBuffer = new byte[0];

    /**
     * @param folder where the ring holds its finished recordings, one file each
     */
    public Spo2Ring(String address, File folder) {
        super(address, NAME, "0000ffe0-0000-1000-8000-00805f9b34fb",
                "0000ffe2-0000-1000-8000-00805f9b34fb", "0000ffe1-0000-1000-8000-00805f9b34fb");
        this.folder = folder;
        folder.mkdirs();
    }

    // ---------------------------------------------------------------- what a user does with it

    public void setOnFinger(boolean onFinger) {
        this.onFinger = onFinger;
    }

    /** Motion of the hand, 0 (still) to 10; from 8 on there is no pulse reading. */
    public void setMotion(int motion) {
        this.motion = motion;
    }

    public void setBattery(double percent) {
        this.battery = percent;
    }

    /** A stalled transfer: file data is asked for but never sent. */
    public void setAnswerFileData(boolean answer) {
        this.answerFileData = answer;
    }

    /** The sensor's plug comes out: a running test ends with reason 0, sent unasked. */
    public void unplug() {
        if (testType != 0) {
            endTest();
            reply(STOP_TEST, new byte[]{STOP_UNPLUGGED});
        }
    }

    /**
     * A recording the ring made earlier on its own (the phone away): seconds of samples from the
     * model, starting at start (epoch seconds), held as a file. Returns its id.
     */
    public int storeRecording(int start, int seconds) {
        ByteArrayOutputStream samples = new ByteArrayOutputStream();
        for (int t = 0; t < seconds; t++) {
            samples.write(pulseAt(start + t));
            samples.write(spo2At(start + t));
        }
        return save(start, samples.toByteArray());
    }

    // ---------------------------------------------------------------- what can be read off it

    public int getTestType() {
        return testType;
    }

    /** Battery bars 1-4 as the ring shows them. */
    public int getBars() {
        return Math.max(1, Math.min(4, (int) Math.ceil(battery / 25)));
    }

    /** The settings the ring holds: age, sex, alarm flags (1 heart, 2 SpO2), SpO2 min, heart min/max, light. */
    public byte[] getSettings() {
        return settings.clone();
    }

    /** Stored recordings by id. */
    public TreeMap<Integer, File> getRecordings() {
        TreeMap<Integer, File> files = new TreeMap<>();
        File[] list = folder.listFiles();
        if (list != null) {
            for (File f : list) {
                String[] part = f.getName().replace(".bin", "").split("_");
                if (part.length == 2) {
                    files.put(Integer.parseInt(part[0]), f);
                }
            }
        }
        return files;
    }

    /** Pulse at t model seconds (255 none: off the finger or moving hard). */
    public int pulseAt(long t) {
        if (!onFinger || motion >= 8) {
            return 255;
        }
        return (int) Math.round(64 + 6 * Math.sin(2 * Math.PI * t / 300) + motion);
    }

    /** SpO2 at t model seconds (above 100: off the finger), with a dip every 20 minutes. */
    public int spo2At(long t) {
        if (!onFinger) {
            return 127;
        }
        int dip = t % 1200 < 30 ? 4 : 0;
        return (int) Math.round(96 + Math.sin(2 * Math.PI * t / 500)) - dip;
    }

    private int perfusion() {
        return onFinger ? 30 + motion * 3 : 0;
    }

    // ---------------------------------------------------------------- the radio side

    @Override
    protected void onPowerOn() {
        main.removeCallbacks(tick);
        main.postDelayed(tick, 1000);
    }

    @Override
    protected void onPowerOff() {
        main.removeCallbacks(tick);
    }

    private long now() {
        // the phone's wall clock, as the app reads it
        return System.currentTimeMillis() / 1000;
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            battery = Math.max(1, battery - 0.002);
            long t = now();
            int hr = pulseAt(t);
            int spo2 = spo2At(t);
            if (testType != 0) {
                testSamples.write(hr);
                testSamples.write(spo2);
            }
            if (isConnected()) {
                int minutes = testType != 0 ? testSamples.size() / 2 / 60 : 0;
                reply(LIVE_DATA, new byte[]{(byte) hr, (byte) spo2, (byte) perfusion(), (byte) getBars(),
                        VERSION, (byte) minutes, (byte) (minutes >> 8), (byte) testType});
            }
            main.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onWrite(byte[] value) {
        byte[] joined = Arrays.copyOf(inBuffer, inBuffer.length + value.length);
        System.arraycopy(value, 0, joined, inBuffer.length, value.length);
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
            int sum = 0;
            for (int i = pos + 1; i < pos + total - 1; i++) sum += joined[i] & 0xFF;
            if ((sum & 0xFF) == (joined[pos + total - 1] & 0xFF)) {
                command(joined[pos + 1] & 0xFF, Arrays.copyOfRange(joined, pos + 3, pos + total - 1));
                pos += total;
            } else {
                pos++;
            }
        }
        inBuffer = Arrays.copyOfRange(joined, pos, joined.length);
    }

    private void command(int type, byte[] p) {
        switch (type) {
            case READ_PARAM:
                reply(READ_PARAM, settings.clone());
                break;
            case WRITE_PARAM:
                if (p.length == settings.length) {
                    System.arraycopy(p, 0, settings, 0, p.length);
                    reply(WRITE_PARAM, new byte[]{0});
                } else {
                    reply(WRITE_PARAM, new byte[]{1});
                }
                break;
            case TEST_TYPE:
                if (p.length >= 1 && testType == 0 && (p[0] == 1 || p[0] == 2)) {
                    testType = p[0];
                    testStart = (int) now();
                    testSamples = new ByteArrayOutputStream();
                }
                int minutes = testType != 0 ? testSamples.size() / 2 / 60 : 0;
                reply(TEST_TYPE, new byte[]{(byte) testType, (byte) minutes, (byte) (minutes >> 8)});
                break;
            case STOP_TEST:
                endTest();
                reply(STOP_TEST, new byte[]{STOP_ASKED});
                break;
            case FILE_LIST:
                fileList(p.length >= 1 ? p[0] & 0xFF : 0);
                break;
            case FILE_DATA:
                if (p.length >= 2 && answerFileData) {
                    fileData(u16(p));
                }
                break;
            case FILE_DELETE:
                File f = p.length >= 2 ? getRecordings().get(u16(p)) : null;
                reply(FILE_DELETE, new byte[]{(byte) (f != null && f.delete() ? 0 : 1)});
                break;
            default:
                break;
        }
    }

    private void endTest() {
        if (testType != 0 && testSamples.size() > 0) {
            save(testStart, testSamples.toByteArray());
        }
        testType = 0;
        testSamples = null;
    }

    private int save(int start, byte[] samples) {
        int id = nextId++;
        try {
            Files.write(new File(folder, id + "_" + start + ".bin").toPath(), samples);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return id;
    }

    private void fileList(int max) {
        List<byte[]> rows = new ArrayList<>();
        for (java.util.Map.Entry<Integer, File> e : getRecordings().entrySet()) {
            if (rows.size() >= Math.min(max, 25)) {
                break;
            }
            int start = Integer.parseInt(e.getValue().getName().replace(".bin", "").split("_")[1]);
            int size = (int) e.getValue().length();
            rows.add(new byte[]{(byte) e.getKey().intValue(), (byte) (e.getKey() >> 8),
                    (byte) start, (byte) (start >> 8), (byte) (start >> 16), (byte) (start >> 24),
                    (byte) size, (byte) (size >> 8), (byte) (size >> 16), (byte) (size >> 24)});
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(getRecordings().size());
        out.write(rows.size());
        for (byte[] row : rows) out.write(row, 0, row.length);
        reply(FILE_LIST, out.toByteArray());
    }

    private void fileData(int id) {
        File f = getRecordings().get(id);
        byte[] data;
        try {
            data = f == null ? null : Files.readAllBytes(f.toPath());
        } catch (IOException e) {
            data = null;
        }
        if (data == null) {
            reply(FILE_DATA, new byte[]{2});
            return;
        }
        for (int i = 0; i < data.length; i += CHUNK) {
            byte[] frame = new byte[Math.min(CHUNK, data.length - i) + 1];
            System.arraycopy(data, i, frame, 1, frame.length - 1);
            reply(FILE_DATA, frame);
        }
        reply(FILE_DATA, new byte[]{1});
    }

    private void reply(int type, byte[] p) {
        byte[] f = new byte[p.length + 4];
        f[0] = (byte) HEAD;
        f[1] = (byte) type;
        f[2] = (byte) p.length;
        System.arraycopy(p, 0, f, 3, p.length);
        int sum = 0;
        for (int i = 1; i < f.length - 1; i++) sum += f[i] & 0xFF;
        f[f.length - 1] = (byte) sum;
        send(f);
    }

    private static int u16(byte[] p) {
        return (p[0] & 0xFF) | ((p[1] & 0xFF) << 8);
    }
}
