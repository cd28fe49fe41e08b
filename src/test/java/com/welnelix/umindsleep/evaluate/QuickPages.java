package com.welnelix.umindsleep.evaluate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.account.Accounts;
import com.welnelix.umindsleep.account.Ui;

/**
 * Answers the pages of the quick evaluation as a user would: a tap on an option of each choice
 * question, and the time wheels for the bedtime (23:00), the waking time (07:00) and the sleep
 * length (7 h 30). The profile questions come filled in from the profile.
 */
final class QuickPages {
    private QuickPages() {
    }

    /** Taps option of every choice question of the page showing and sets every time question. */
    static void answerPage(Activity questions, int option) {
        EvalApp.layout(questions);
        RecyclerView rows = questions.findViewById(R.id.lvQuestion);
        assertEquals(rows.getAdapter().getItemCount(), rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            ListView options = row.findViewById(R.id.lvOption);
            String title = ((TextView) row.findViewById(R.id.tvTitle)).getText().toString();
            if (options.getVisibility() == View.VISIBLE) {
                View item = options.getChildAt(option);
                assertNotNull("option " + option + " of " + title, item);
                options.performItemClick(item, option, option);
            } else if (title.contains("上床")) {
                time(row, 23, 0);
            } else if (title.contains("起床")) {
                time(row, 7, 0);
            } else if (title.contains("睡着的时间")) {
                time(row, 7, 3);
            }
            Ui.idle();
        }
    }

    /** Opens the time dialog of a row, turns its wheels to the items given and confirms. */
    private static void time(View row, int hourItem, int minuteItem) {
        row.findViewById(R.id.bSelect).performClick();
        Ui.idle();
        Accounts.turnWheel(R.id.hour_wheel, hourItem);
        Accounts.turnWheel(R.id.minute_wheel, minuteItem);
        Ui.clickInDialog(R.id.tvOk);
    }

    /** The text of the page's "next" button (the last page's reads "complete"). */
    static String next(Activity questions) {
        return ((TextView) questions.findViewById(R.id.bNext)).getText().toString();
    }
}
