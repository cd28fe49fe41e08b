/*
 * Drives the found tab of MainActivity, reached through ContentApp.found, and checks where each of
 * its entries leads. Before each click, every test waits for the list it uses to reach an expected
 * count, because a click on a list that has not loaded yet would land on nothing. Each opened
 * activity is finished right after its intent is checked, so the next click starts from the tab
 * again. One Ui instance opens the tab and also waits for the activities that the clicks open.
 */
package com.welnelix.umindsleep.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.better.ActivityDetailsActivity;
import com.welnelix.umindsleep.activity.better.BetterActivity;
import com.welnelix.umindsleep.activity.evaluate.ArticleTopicActivity;
import com.welnelix.umindsleep.activity.evaluate.EvaluateFeatureActivity;
import com.welnelix.umindsleep.activity.evaluate.EvaluateSmartActivity;
import com.welnelix.umindsleep.activity.evaluate.TopicDetailActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The found tab: banner, labels and the recommendations they filter, topics carousel, evaluation
 * entries and the menus into BetterActivity's tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class FoundTabTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own Ui.
     */
    private final Ui ui = new Ui();

    @Test
    public void labelsFilterRecommendations() throws Exception {
        MainActivity main = ContentApp.found(ui);
        GridView labels = main.findViewById(R.id.gvTag);
        // The grid must hold three labels, and position 2 below is the third of them.
        Ui.waitUntil(() -> labels.getAdapter().getCount() == 3, "labels");
        GridView popular = main.findViewById(R.id.gvPopular);
        // Before any label is chosen, the grid holds all three articles, so the later drop to one
        // row shows the filter took effect.
        Ui.waitUntil(() -> popular.getAdapter().getCount() == 3, "all articles recommended");
        // Label 作息 (id 3) chosen: only the nap article carries it.
        ContentApp.clickItem(labels, 2);
        Ui.waitUntil(() -> popular.getAdapter().getCount() == 1, "articles of the label");
        // Row 0 is built into a fresh view (convertView null), so its texts can be read without
        // the row being on screen.
        assertTrue(ContentApp.texts(popular.getAdapter().getView(0, null, popular)).contains("午睡多久最合适"));
    }

    @Test
    public void bannerAndTopicsOpenTheirPages() throws Exception {
        MainActivity main = ContentApp.found(ui);
        Banner banner = main.findViewById(R.id.banner);
        // The server's banner, then the app's own sleep-data banner.
        Ui.waitUntil(() -> ContentApp.find(banner, androidx.viewpager.widget.ViewPager.class)
                .getAdapter() != null, "banner");
        // Position 0 is the server's banner, and its detail page must carry ACTION_ID 1.
        ContentApp.clickBanner(banner, 0);
        ActivityDetailsActivity event = ui.waitFor(ActivityDetailsActivity.class);
        assertEquals(1, event.getIntent().getExtras().getInt("ACTION_ID"));
        // Finishing the detail page before going on keeps the next waitFor from finding this one.
        event.finish();

        RecyclerView topics = main.findViewById(R.id.rvTheme);
        // The list has one row per topic plus a last show-all row, so three rows means two topics.
        Ui.waitUntil(() -> topics.getAdapter().getItemCount() == 3, "two topics and show-all");
        // Row 0 opens the first topic's detail with id 1. Row 2, the last row, is show-all and
        // opens the topic list screen.
        ContentApp.tap(topics, 0);
        TopicDetailActivity topic = ui.waitFor(TopicDetailActivity.class);
        assertEquals(1, topic.getIntent().getIntExtra("id", 0));
        topic.finish();
        ContentApp.tap(topics, 2);
        ui.waitFor(ArticleTopicActivity.class).finish();
    }

    @Test
    public void menusAndEvaluationEntries() throws Exception {
        MainActivity main = ContentApp.found(ui);
        // Order matters here: the menu at index tab must open BetterActivity with extra tab equal
        // to that index. For example, tvMenuScale at index 2 opens tab 2.
        int[] menus = {R.id.tvMenuMusic, R.id.tvMenuPopular, R.id.tvMenuScale, R.id.tvMenuAction};
        for (int tab = 0; tab < menus.length; tab++) {
            main.findViewById(menus[tab]).performClick();
            BetterActivity better = ui.waitFor(BetterActivity.class);
            assertEquals(tab, better.getIntent().getIntExtra("tab", -1));
            better.finish();
        }
        // The two evaluation entries open different screens: the evaluate block opens the smart
        // evaluation, and the choice image opens the feature one.
        main.findViewById(R.id.rlEvaluate).performClick();
        ui.waitFor(EvaluateSmartActivity.class).finish();
        main.findViewById(R.id.ivChoice).performClick();
        ui.waitFor(EvaluateFeatureActivity.class).finish();
    }
}
