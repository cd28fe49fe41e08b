/*
 * Checks on Robolectric without server or login. CalendarAdapter must pick a cell background and
 * number colour from a day's exception type and score level. A chart zip written by
 * FileUtil.zipFile and unpacked by FileUtil.unzip must be readable by ReportFileData's parsers,
 * and getHeart must trim its values. LandActivityUtils must fill the extras of the full-screen
 * chart intents and give the axis ticks. Files are made in a TemporaryFolder, so each test starts
 * with empty folders. The small helpers build the calendar days and read back backgrounds, types
 * and written files.
 */
package com.welnelix.umindsleep.report;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.activity.land.WMSleepTimeLandActivity;
import com.welnelix.umindsleep.activity.land.WMWorkResetActivity;
import com.welnelix.umindsleep.adapter.report.CalendarAdapter;
import com.welnelix.umindsleep.model.CalendarModel;
import com.syrafen.sm702blesdk.record.Spo2DataBean;
import com.welnelix.umindsleep.utils.FileUtil;
import com.welnelix.umindsleep.utils.LandActivityUtils;
import com.welnelix.umindsleep.utils.ReportFileData;
import com.welnelix.viewlibs.model.BaseModel;
import com.welnelix.viewlibs.model.PointModel;
import com.welnelix.viewlibs.model.SleepAwakeBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules the report screens rest on: calendar colours by score level and exception, the chart
 * files of a night's zip as the day screen reads them, and the bundles of the full-screen charts.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportRulesTest {
    /**
     * JUnit makes a new folder per test and deletes it afterwards, so file names can repeat across
     * tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void calendarCellsColouredByScoreLevelAndException() {
        // Five cells, each with its own case: exception 0 at levels 1 and 4, exception 1 at level
        // 2, exception 3, and the no-sleep type.
        List<CalendarModel> days = new ArrayList<>();
        days.add(day(0, 1));
        days.add(day(0, 4));
        days.add(day(1, 2));
        days.add(day(3, 0));
        days.add(day(CalendarAdapter.NO_SLEEP_TYPE, 0));
        CalendarAdapter adapter = new CalendarAdapter(RuntimeEnvironment.getApplication(), days);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        assertEquals(R.drawable.calendar_well, background(adapter, parent, 0));
        assertEquals(R.drawable.calendar_bad, background(adapter, parent, 1));
        assertEquals(R.drawable.calendar_exception_good, background(adapter, parent, 2));
        assertEquals(R.drawable.calendar_exception, background(adapter, parent, 3));
        // The exception-3 cell must also show its number in red.
        TextView exception = adapter.getView(3, null, parent).findViewById(R.id.numberTv);
        assertEquals(ContextCompat.getColor(RuntimeEnvironment.getApplication(), R.color.common_text_red),
                exception.getCurrentTextColor());
        // A day without sleep keeps the common text colour.
        TextView none = adapter.getView(4, null, parent).findViewById(R.id.numberTv);
        assertEquals(ContextCompat.getColor(RuntimeEnvironment.getApplication(), R.color.common_text_color),
                none.getCurrentTextColor());
    }

    @Test
    public void chartZipUnpacksIntoItsOwnFolderAndFilesParse() throws Exception {
        File src = tmp.newFolder("night");
        // 0xFF is stored as the signed byte -1, which must come back as stage type -1.
        File stages = write(new File(src, "n-sleepState.bin"), new byte[]{2, 3, (byte) 0xFF, 4});
        // Two little-endian floats, 8 bytes, the layout the temperature parser reads; the second
        // value is checked below.
        ByteBuffer temps = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putFloat(36.5f).putFloat(36.75f);
        File temp = write(new File(src, "n-temperatureData.bin"), temps.array());
        File spo2 = write(new File(src, "n-spo2Data.bin"), new byte[]{90, 91});
        // Three CSV rows against the .bin's two values, so the point count shows which source
        // getSpo2 used.
        File csv = write(new File(src, "n-spo2Data.csv"), "97.5,1\n98,1\n96,1\n".getBytes(StandardCharsets.UTF_8));
        String zip = new File(tmp.getRoot(), "n_chart.zip").getPath();
        // The list also names a file that does not exist; the test expects zipping to finish
        // anyway.
        FileUtil.zipFile(new String[]{stages.getPath(), temp.getPath(), spo2.getPath(), csv.getPath(),
                new File(src, "missing.bin").getPath()}, zip);
        File report = tmp.newFolder("report");
        FileUtil.unzip(zip, report.getPath());
        // The archive unpacks into a folder named after the zip without its extension; the
        // trailing separator lets file names be appended.
        String dir = new File(report, "n_chart").getPath() + File.separator;

        List<BaseModel> sleep = ReportFileData.getSleepSate(dir + "n-sleepState.bin", 0);
        assertEquals(Arrays.asList(2, 3, -1, 4), types(sleep));
        List<PointModel> t = ReportFileData.getTemp(dir + "n-temperatureData.bin", 0);
        assertEquals(36.75f, t.get(1).getData(), 0.001f);
        // The raw SpO2 curve beside the .bin wins.
        Spo2DataBean bean = new Spo2DataBean();
        List<PointModel> s = ReportFileData.getSpo2(dir + "n-spo2Data.bin", 0, bean);
        assertEquals(3, s.size());
        assertEquals(97.5f, s.get(0).getData(), 0.001f);
        assertTrue(bean.isHasRaw());
    }

    @Test
    public void recordingEndedWithoutSignalDropsTheLastTenValues() throws Exception {
        // Thirty equal values: the full read returns all 30, and passing 5 instead of 0 returns
        // ten fewer, 20.
        byte[] heart = new byte[30];
        Arrays.fill(heart, (byte) 60);
        File f = write(tmp.newFile("h.bin"), heart);
        assertEquals(30, ReportFileData.getHeart(f.getPath(), 0).size());
        assertEquals(20, ReportFileData.getHeart(f.getPath(), 5).size());
    }

    @Test
    public void fullScreenChartBundles() {
        // A bare activity launches the charts; shadowOf(from).getNextStartedActivity reads each
        // intent without starting the chart screen.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        int[][] week = new int[7][4];
        // Only row 2 is non-zero, so the array under index2 shows that the rows are stored by
        // their position.
        week[2] = new int[]{600, 1200, 14400, 5400};
        LandActivityUtils.startSleepTimeActivity(from, WMSleepTimeLandActivity.class, 0, 7, week);
        Bundle b = shadowOf(from).getNextStartedActivity().getExtras();
        assertEquals(7, b.getInt("data_count"));
        assertArrayEquals(week[2], b.getIntArray("index2"));
        assertEquals(7, b.getInt("days"));

        ArrayList<SleepAwakeBean> sleep = new ArrayList<>();
        sleep.add(new SleepAwakeBean("2026-12-07", 2350));
        LandActivityUtils.startWorkResetActivity(from, WMWorkResetActivity.class, WMWorkResetActivity.WEEK_TYPE,
                new ArrayList<>(Arrays.asList("2026-12-07")), sleep, new ArrayList<>());
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Writing the extras to a Parcel and reading them back checks that SleepAwakeBean survives
        // parcelling; setDataPosition(0) rewinds before reading.
        Parcel p = Parcel.obtain();
        intent.getExtras().writeToParcel(p, 0);
        p.setDataPosition(0);
        // The bean's class loader is passed because the Bundle must unparcel an app class.
        Bundle back = p.readBundle(SleepAwakeBean.class.getClassLoader());
        ArrayList<SleepAwakeBean> read = back.getParcelableArrayList("sleep");
        assertEquals("2026-12-07", read.get(0).getTime());
        assertEquals(2350f, read.get(0).getData(), 0.001f);

        // 8 hours of sleep in seconds: ticks up to 10 hours.
        assertArrayEquals(new int[]{0, 2, 4, 6, 8, 10}, LandActivityUtils.scaleMax(30000));
    }

    /**
     * Every cell gets the same date; only the exception type and score level vary.
     */
    private static CalendarModel day(int exceptionType, int scoreLevel) {
        CalendarModel m = new CalendarModel();
        m.setDate("2026-12-07");
        m.setExceptionType(exceptionType);
        m.setScoreLevel(scoreLevel);
        return m;
    }

    /**
     * A new view is inflated for each call; the shadow drawable reports the resource id it came
     * from, which is compared with R.drawable ids.
     */
    private static int background(CalendarAdapter adapter, FrameLayout parent, int position) {
        return shadowOf(adapter.getView(position, null, parent).findViewById(R.id.numberTv).getBackground())
                .getCreatedFromResId();
    }

    private static List<Integer> types(List<BaseModel> models) {
        List<Integer> t = new ArrayList<>();
        for (BaseModel m : models) {
            t.add(m.getType());
        }
        return t;
    }

    /**
     * The stream is closed before the file is returned, so the parsers read the whole content.
     */
    private static File write(File f, byte[] bytes) throws IOException {
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
        return f;
    }
}
