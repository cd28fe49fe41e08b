/*
 * Opens SearchActivity from the found tab, runs two searches, and checks both the result lists and
 * the history chips they leave, then clears the history. The first search, 睡, finds two articles
 * and one test. The second search, for a different word, adds a second chip. The no-history tip is
 * visible only while there are no chips.
 */
package com.welnelix.umindsleep.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.better.SearchActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Searching from the found tab with the keyboard's search key: articles, tests and activities
 * found by title; the words searched kept as history chips, and the history cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private final Ui ui = new Ui();

    /**
     * Setting the text alone starts no search; the search action sent to the editor does. Ui.idle
     * is then called so the results can be checked on return.
     */
    private static void search(EditText box, String words) {
        box.setText(words);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Ui.idle();
    }

    @Test
    public void searchKeepsHistoryUntilCleared() throws Exception {
        MainActivity main = ContentApp.found(ui);
        main.findViewById(R.id.ivSearch).performClick();
        SearchActivity search = ui.waitFor(SearchActivity.class);
        assertEquals(View.VISIBLE, search.findViewById(R.id.no_history_tip_tv).getVisibility());
        EditText box = search.findViewById(R.id.search_box_et);

        search(box, "睡");
        RecyclerView articles = search.findViewById(R.id.rv_articles);
        RecyclerView tests = search.findViewById(R.id.rvScaleList);
        // The null check matters because the lists are looked up before the search has filled the
        // screen.
        Ui.waitUntil(() -> articles != null && articles.getAdapter().getItemCount() == 2, "articles found");
        assertTrue(ContentApp.texts(ContentApp.row(articles, 0)).contains("午睡多久最合适"));
        Ui.waitUntil(() -> tests != null && tests.getAdapter().getItemCount() == 1, "tests found");

        Ui.sleep(2); // the search time is the history row's key
        search(box, "早睡");
        // The chips are counted only after the box is emptied. Two searches with different words
        // give two chips.
        box.setText("");
        Ui.idle();
        TagFlowLayout chips = search.findViewById(R.id.tflHistory);
        assertEquals(2, chips.getChildCount());
        assertEquals(View.GONE, search.findViewById(R.id.no_history_tip_tv).getVisibility());

        // The delete icon removes every chip, and the no-history tip shows again.
        search.findViewById(R.id.delSearchIv).performClick();
        Ui.idle();
        assertEquals(0, chips.getChildCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.no_history_tip_tv).getVisibility());
    }
}
