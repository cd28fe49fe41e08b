/*
 * Checks the week calendar end to end. It signs in and uploads two nights, opens the record screen
 * and switches to the week tab. It then waits until the grid holds seven cells with the first
 * night's morning in cell 1. The two night cells must carry distinct background resources, unlike
 * empty cell 0. Tapping cell 3 must open the day screen for the second night, keyed by that
 * night's morning string.
 */
package com.welnelix.umindsleep.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.activity.record.RecordActivity;
import com.welnelix.umindsleep.activity.record.RecordDayActivity;
import com.welnelix.umindsleep.fragment.record.RecordWeekFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

/**
 * Week calendar: the week with data (the server slides back to it) has its days coloured by score
 * level, days without a night stay plain; tapping a day opens that day's night.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarJobTest {
    /**
     * JUnit makes a new test object for each test method, so each test gets its own Ui driver.
     */
    private final Ui ui = new Ui();

    /** The app's open requests are answered before the test ends, so none reaches the next one. */
    @After
    public void awaitAnswers() {
        Ui.awaitAnswers();
    }

    @Test
    public void weekCalendarColouredAndDayOpens() throws Exception {
        Nights.login(ui);
        // The checks expect these nights' mornings in cells 1 and 3, which they call Tuesday and
        // Thursday; the uploads must score in different levels, since the two cells are expected
        // to differ in colour.
        Date good = Nights.eveBefore(1, 1);
        Date poor = Nights.eveBefore(1, 3);
        Nights.upload(good, 480, 0.3);
        Nights.upload(poor, 200, 0.02);
        ui.click(R.id.tvReportAll);
        RecordActivity record = ui.waitFor(RecordActivity.class);
        record.findViewById(R.id.rbWeek).performClick();
        Ui.idle();
        View week = weekView(record);
        GridView grid = week.findViewById(R.id.gridView);
        // The condition is checked again on each poll, so it holds only once the adapter has been
        // refilled with the week whose second day is the first night's morning.
        Ui.waitUntil(() -> grid.getAdapter().getCount() == 7 && Nights.morningAfter(good)
                .equals(((com.welnelix.umindsleep.model.CalendarModel) grid.getAdapter().getItem(1)).getDate()),
                "last week's calendar");

        int tuesday = background(grid, 1);
        int thursday = background(grid, 3);
        // A resource id of 0 means the background was not created from a resource, so each night
        // cell must have one, and each must differ from the other and from cell 0.
        assertNotEquals(0, tuesday);
        assertNotEquals(0, thursday);
        assertNotEquals(tuesday, thursday);
        assertNotEquals(tuesday, background(grid, 0));
        assertNotEquals(thursday, background(grid, 0));

        // A fresh view for position 3 is passed with position and id both 3, which the grid's
        // click listener receives as a tap on the second night's cell.
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
        RecordDayActivity day = ui.waitFor(RecordDayActivity.class);
        assertEquals(Nights.morningAfter(poor), day.getIntent().getStringExtra("perDayStr"));
        TextView date = day.findViewById(R.id.tvDate);
        Ui.waitUntil(() -> date.getText().toString().startsWith(Nights.day(poor)), "the tapped day's night");
    }

    /** The resource the day number of a cell was painted with. */
    private static int background(GridView grid, int position) {
        View cell = grid.getAdapter().getView(position, null, grid);
        // Colours are compared by the drawable resource the background was created from, not by
        // pixels.
        return shadowOf(cell.findViewById(R.id.numberTv).getBackground()).getCreatedFromResId();
    }

    static View weekView(RecordActivity record) {
        // The first RecordWeekFragment found is used; DayViewJobTest and LandChartsJobTest also
        // use this lookup, and without a week tab the test fails with an AssertionError.
        for (Fragment f : record.getSupportFragmentManager().getFragments()) {
            if (f instanceof RecordWeekFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no week tab");
    }
}
