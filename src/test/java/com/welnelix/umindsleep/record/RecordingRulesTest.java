/*
 * Drives the staging, parsing and report code directly with made-up input and checks its outputs.
 * It feeds generated sine waves through AlphaDataService, hands a zipped bin file to
 * SysDeviceData, and gives CalcPerSleepDate a ReportModel built from tables of stage runs.
 * storage() runs before each test so the app's storage is set up. The parse test then reads each
 * channel back from files under AlphaData2File.FILE_DIR, found by the sleep id the parse set. The
 * report tests decode the JSON strings in the returned map with Gson.
 */
package com.welnelix.umindsleep.record;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.syrafen.sm702blesdk.bean.AlphaData2File;
import com.syrafen.sm702blesdk.bean.ReportModel;
import com.syrafen.sm702blesdk.record.HeartDataBean;
import com.syrafen.sm702blesdk.record.SleepDataBean;
import com.syrafen.sm702blesdk.record.Spo2DataBean;
import com.syrafen.sm702blesdk.util.BleUtil;
import com.syrafen.sm702blesdk.util.CalcPerSleepDate;
import com.syrafen.sm702blesdk.util.ReportUtil;
import com.welnelix.algosdk.AIHelper;
import com.welnelix.algosdk.DisturbValue;
import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.data.SysDeviceData;
import com.welnelix.umindsleep.entity.UserByEegDevNo;
import com.welnelix.umindsleep.service.AlphaDataService;
import com.welnelix.umindsleep.utils.SPHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The rules a night's recording rests on: the EEG stream cut into 30-second epochs and staged, the
 * parse of a night the headband recorded on its own, and the report built from a night's epochs.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingRulesTest {
    /**
     * One 30-second epoch at 256 samples per second: 30 × 256 = 7680.
     */
    private static final int EPOCH = 7680;

    /**
     * Each parse call takes a fresh folder from this rule, so the zip files of the two parses in
     * one test do not meet.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Gson gson = new Gson();

    @Before
    public void storage() {
        // the user agreed to the terms at an earlier start, so the app's start sets up its storage
        SPHelper.putBoolean("AGREE_LOGIN", true);
        AppContext.getInstance().checkAgree();
    }

    @Test
    public void eegIsCutEvery7680SamplesAndLeftoversCarryOver() {
        // Both stage algorithms are set up before the first feed, so the epoch counts checked
        // below start from zero.
        AlphaData2File.getInstance().startTrackRecord("epochs");
        DisturbValue.initProfile();
        AIHelper.resetAIAlgo();
        AtomicInteger aiEpochs = new AtomicInteger();
        AIHelper.addOnCalListener((stage, fallTime) -> aiEpochs.incrementAndGet());

        // One sample short of an epoch gives no result from either algorithm.
        feed(0, EPOCH - 1);
        assertEquals(0, DisturbValue.newGetResult().length);
        assertEquals(0, aiEpochs.get());
        // The 7680th sample completes the first epoch, and both algorithms then report exactly
        // one.
        feed(EPOCH - 1, 1);
        assertEquals(1, DisturbValue.newGetResult().length);
        assertEquals(1, aiEpochs.get());
        // the rest of ten epochs and 300 samples more, in packets that cross the epoch boundaries
        int n = EPOCH;
        // Starting at 7680, 69 packets of 1000 and a last one of 420 reach 77 100 samples. Packets
        // such as 14 680 to 15 680 cross an epoch boundary at 15 360. The last 300 samples do not
        // complete an eleventh epoch.
        while (n < 10 * EPOCH + 300) {
            int size = Math.min(1000, 10 * EPOCH + 300 - n);
            feed(n, size);
            n += size;
        }
        // each epoch's spectrum, second by second, makes it deep sleep
        assertArrayEquals(new int[]{2, 2, 2, 2, 2, 2, 2, 2, 2, 2}, DisturbValue.newGetResult());
        assertEquals(10, aiEpochs.get());
        // The sample count includes the 300 leftover samples that made no epoch.
        assertEquals(10 * EPOCH + 300, AlphaDataService.countEeg);
    }

    /**
     * Samples from..from+size of the stream, as one packet: in each epoch a second of alpha waves
     * (10 Hz) and then 29 of slow waves (2 Hz), at 256 Hz.
     */
    private static void feed(int from, int size) {
        int[] packet = new int[size];
        for (int i = 0; i < size; i++) {
            int n = from + i;
            // The position within the epoch, n % 7680, picks the frequency: the first 256 samples
            // (one second) are 10 Hz and the rest 2 Hz. For example, n = 7700 gives 20, so it is
            // 10 Hz. The phase runs on the stream index n, so the waves stay continuous across
            // packets.
            int hz = n % EPOCH < 256 ? 10 : 2;
            packet[i] = (int) Math.round(1000 * Math.sin(2 * Math.PI * hz * n / 256));
        }
        AlphaDataService.saveEegData(packet);
    }

    @Test
    public void offlineNightParsesEachEpochsFieldsAndDropsATruncatedTail() throws Exception {
        ByteArrayOutputStream bin = new ByteArrayOutputStream();
        // header: start, end, count 3 (the file holds two whole epochs and 5 bytes), flag 0
        bin.write(header(1700000000, 1700000090, 3), 0, 13);
        // stage, signal, position, movement, heart, SpO2, SpO2 wave, dB, snores, snore s, temp u16
        bin.write(new byte[]{4, 0, 3, 1, 62, 97, (byte) 255, 40, 0, 0, (byte) 0x42, 0x0E}, 0, 12);
        bin.write(new byte[]{3, 2, 2, 0, 58, 96, (byte) 255, 58, 3, 9, (byte) 0x80, 0x0E}, 0, 12);
        // A 5-byte fragment of a third record, short of the 12 a record needs, so each channel
        // keeps two epochs despite the header's count of 3.
        bin.write(new byte[]{3, 0, 2, 0, 57}, 0, 5);
        SysDeviceData parsed = new SysDeviceData();
        List<String> steps = parse(parsed, bin.toByteArray());
        assertTrue(steps.toString(), steps.contains("true DATA_START_ZIP_FILE"));

        String id = parsed.getSleepId();
        assertArrayEquals(new byte[]{4, 3}, channel(id, "sleepState"));
        assertArrayEquals(new byte[]{0, 2}, channel(id, "noiseData"));
        assertArrayEquals(new byte[]{3, 2}, channel(id, "bodyPositionData"));
        assertArrayEquals(new byte[]{1, 0}, channel(id, "bodyMoveData"));
        assertArrayEquals(new byte[]{62, 58}, channel(id, "bpmData"));
        assertArrayEquals(new byte[]{97, 96}, channel(id, "spo2Data"));
        // a channel that is 255 in every epoch has no file
        assertFalse(file(id, "spo2BMPSignal").exists());
        // The temperature bytes 0x0E42 (3650) and 0x0E80 (3712), read little-endian, come back as
        // the floats 36.5 and 37.12, that is, as hundredths.
        ByteBuffer temp = ByteBuffer.wrap(channel(id, "temperatureData")).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(36.5f, temp.getFloat(), 0.001f);
        assertEquals(37.12f, temp.getFloat(), 0.001f);
        assertFalse(temp.hasRemaining());

        // a file too short for a header and one epoch fails the parse before a report is made
        byte[] shortBin = new byte[24];
        // The 13-byte header plus 11 bytes is one byte short of a whole epoch. The parse reports
        // failure after unzipping and leaves the sleep id of the fresh object empty.
        System.arraycopy(header(1700000000, 1700000030, 1), 0, shortBin, 0, 13);
        SysDeviceData refused = new SysDeviceData();
        steps = parse(refused, shortBin);
        assertEquals("[true DATA_START_UNZIP, true DATA_START_PARSE_DATA, false DATA_START_PARSE_DATA]",
                steps.toString());
        assertEquals("", refused.getSleepId());
    }

    /** The steps the sync reports for the bin file, zipped under report/ as the headband sends it. */
    private List<String> parse(SysDeviceData sync, byte[] bin) throws Exception {
        File dir = tmp.newFolder();
        // This path is a static field, so each call points it at its own folder before the zip is
        // written there.
        BleUtil.SYS_DEVICE_DATA_PATH = dir.getPath();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, "offline.zip")))) {
            zip.putNextEntry(new ZipEntry("report/1700000000.bin"));
            zip.write(bin);
            zip.closeEntry();
        }
        List<String> steps = Collections.synchronizedList(new ArrayList<>());
        // The callback is set before getUnZipFile runs, so every step the parse reports is
        // recorded. The list is copied at the end to return a snapshot.
        sync.setSysDeviceDataCallBack((ok, type) -> steps.add(ok + " " + type));
        UserByEegDevNo user = new UserByEegDevNo();
        user.getData().setUserId(7);
        user.getData().setAge(34);
        sync.getUnZipFile(user);
        return new ArrayList<>(steps);
    }

    private static byte[] header(int start, int end, int count) {
        // Three little-endian ints (start, end, count) and a flag byte make 13 bytes.
        return ByteBuffer.allocate(13).order(ByteOrder.LITTLE_ENDIAN).putInt(start).putInt(end).putInt(count)
                .put((byte) 0).array();
    }

    private static File file(String sleepId, String name) {
        // Each channel file is FILE_DIR/sleepId/sleepId_name.bin.
        return new File(AlphaData2File.FILE_DIR + File.separator + sleepId, sleepId + "_" + name + ".bin");
    }

    private static byte[] channel(String sleepId, String name) throws Exception {
        return Files.readAllBytes(file(sleepId, name).toPath());
    }

    @Test
    public void reportOfAGoodNightScoresEveryPart() {
        // 12 wake, light 100, deep 50, REM 80, wake 10, light 340, deep 150, REM 80, wake 8
        List<Integer> stages = new ArrayList<>();
        List<Integer> bpm = new ArrayList<>();
        List<Integer> spo2 = new ArrayList<>();
        // The runs sum to 830 epochs: 30 wake, 440 light, 200 deep and 160 REM. Heart rate is 70
        // awake, 62 in REM and 54 otherwise. SpO2 is 98 awake, 94 in deep sleep and 96 otherwise.
        int[][] runs = {{4, 12}, {3, 100}, {2, 50}, {5, 80}, {4, 10}, {3, 340}, {2, 150}, {5, 80}, {4, 8}};
        for (int[] run : runs) {
            for (int i = 0; i < run[1]; i++) {
                stages.add(run[0]);
                bpm.add(run[0] == 4 ? 70 : run[0] == 5 ? 62 : 54);
                spo2.add(run[0] == 4 ? 98 : run[0] == 2 ? 94 : 96);
            }
        }
        long start = 1700000000000L;
        Map<String, String> map = CalcPerSleepDate.calcDrawViewDate(night(start, stages, bpm, spo2), 0);

        SleepDataBean sleep = gson.fromJson(map.get("sleep_data"), SleepDataBean.class);
        assertEquals(830 * 30, sleep.getTotalRecordTimes());
        assertEquals(800 * 30, sleep.getTotalSleepTimes());
        assertEquals(440 * 30, sleep.getLightSleepTimes());
        assertEquals(200 * 30, sleep.getDeepSleepTimes());
        assertEquals(160 * 30, sleep.getRemTimes());
        // Sleep starts at epoch 12, after the first wake run. The last sleep epoch ends at 830 − 8
        // = 822, where the final wake run begins.
        assertEquals(ReportUtil.getTime(start + 12 * 30000L), sleep.getStartSleepTime());
        assertEquals(ReportUtil.getTime(start + 822 * 30000L), sleep.getLastAwakeTime());
        // the sixth epoch of the first sleep run, and the first REM counted from falling asleep
        assertEquals(17 * 30, sleep.getSleepIncubateTimes());
        // The first REM epoch is at 12 + 100 + 50 = 162, which is 150 epochs after falling asleep.
        assertEquals(150 * 30, sleep.getRemIncubateTimes());
        // Only the 10-epoch wake run between the sleep runs counts as an awakening. The wake runs
        // at the start and end do not.
        assertEquals(1, sleep.getAwakeCounts());
        assertEquals(10 * 30, sleep.getAwakeTimes());
        assertEquals(800 * 100.0 / 830, sleep.getSleepEffectRatio(), 0.01);
        // The keep ratio divides the sleep by the 810 epochs from the first sleep epoch to the
        // last, that is, 830 minus 12 minus 8.
        assertEquals(800 * 100.0 / 810, sleep.getSleepKeepRatio(), 0.01);
        assertEquals(100, sleep.getSleepScore());
        assertEquals("0", map.get("sleepZeroFlag"));

        HeartDataBean heart = gson.fromJson(map.get("bpm_data"), HeartDataBean.class);
        assertEquals(62, heart.getRemAvgValue());
        assertEquals(54, heart.getNremAvgValue());
        // The sleep average is the integer division 44 480 / 800 = 55, below REM's 62, so the
        // maximum is 62.
        assertEquals((62 * 160 + 54 * 640) / 800, heart.getSleepAvgValue());
        assertEquals(62, heart.getSleepMaxValue());
        Spo2DataBean oxygen = gson.fromJson(map.get("spo2_data"), Spo2DataBean.class);
        assertEquals(98, oxygen.getAwakeAvgSpo2());
        // The sleep average is 76 400 / 800 = 95 in integer arithmetic, and the minimum comes from
        // the deep epochs.
        assertEquals((94 * 200 + 96 * 600) / 800, oxygen.getSleepAvgSpo2());
        assertEquals(94, oxygen.getSleepMinSpo2());
    }

    @Test
    public void reportOfANightWithoutSleepScoresNothing() {
        long start = 1700000000000L;
        // Forty wake epochs give no sleep. Both sleep times fall back to the start, and the zero
        // flag is "1".
        List<Integer> wake = new ArrayList<>(Collections.nCopies(40, 4));
        List<Integer> bpm = new ArrayList<>(Collections.nCopies(40, 70));
        Map<String, String> map = CalcPerSleepDate.calcDrawViewDate(night(start, wake, bpm, bpm), 0);
        SleepDataBean sleep = gson.fromJson(map.get("sleep_data"), SleepDataBean.class);
        assertEquals(0, sleep.getTotalSleepTimes());
        assertEquals(ReportUtil.getTime(start), sleep.getStartSleepTime());
        assertEquals(ReportUtil.getTime(start), sleep.getLastAwakeTime());
        assertEquals(0, sleep.getSleepEffectRatio(), 0);
        assertEquals(0, sleep.getSleepScore());
        assertEquals("1", map.get("sleepZeroFlag"));
        // and a night without epochs makes no report
        assertNull(CalcPerSleepDate.calcDrawViewDate(night(start, new ArrayList<>(), bpm, bpm), 0));
    }

    @Test
    public void awakeningBeforeTheLastSleepEpochIsCounted() {
        // light, wake, light, wake, one light epoch, then awake to the end: two awakenings
        List<Integer> stages = new ArrayList<>();
        // The runs total 230 epochs. The 10-epoch and 4-epoch wake runs each come before a later
        // sleep epoch; the final 5 do not, giving two awakenings.
        int[][] runs = {{4, 10}, {3, 100}, {4, 10}, {3, 100}, {4, 4}, {3, 1}, {4, 5}};
        for (int[] run : runs) {
            stages.addAll(Collections.nCopies(run[1], run[0]));
        }
        List<Integer> bpm = new ArrayList<>(Collections.nCopies(stages.size(), 60));
        Map<String, String> map = CalcPerSleepDate.calcDrawViewDate(night(1700000000000L, stages, bpm, bpm), 0);
        assertEquals(2, gson.fromJson(map.get("sleep_data"), SleepDataBean.class).getAwakeCounts());
    }

    private static ReportModel night(long start, List<Integer> stages, List<Integer> bpm, List<Integer> spo2) {
        ReportModel model = new ReportModel();
        model.setSleepId("a_7_night");
        model.setStartTime(start);
        // The end is set from the epoch count, 30 000 ms each, so the record length matches the
        // stages. The signal and position lists match that length, while the temperature list is
        // empty.
        model.setEndTime(start + stages.size() * 30000L);
        model.setAge(34);
        model.setSleepState(stages);
        model.setSignalList(new ArrayList<>(Collections.nCopies(stages.size(), 0)));
        model.setBpmAvgList(bpm);
        model.setSpo2AvgList(spo2);
        model.setTempAvgList(new ArrayList<>());
        model.setPosValues(new ArrayList<>(Collections.nCopies(stages.size(), 3)));
        return model;
    }
}
