/*
 * Drives the app under Robolectric from the found tab through two content paths and checks both
 * screens and the server. The first path opens the activities menu, picks the second activity,
 * checks the address loaded into its web page, then polls the server until that activity's
 * joined-user count reads 6. The second taps the third card of the topic carousel, checks the
 * all-topics list, then taps the first topic and checks its article list. Screens and list
 * contents arrive asynchronously, so every step waits through Ui.waitFor or Ui.waitUntil instead
 * of reading at once.
 */
package com.welnelix.umindsleep.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.better.ActivityDetailsActivity;
import com.welnelix.umindsleep.activity.better.BetterActivity;
import com.welnelix.umindsleep.activity.evaluate.ArticleTopicActivity;
import com.welnelix.umindsleep.activity.evaluate.TopicDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The activities list and an activity's page; topics: all topics, and one topic's articles.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityTopicTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own Ui and
     * nothing carries over between the two tests.
     */
    private final Ui ui = new Ui();

    @Test
    public void activityListAndDetailPage() throws Exception {
        MainActivity main = ContentApp.found(ui);
        main.findViewById(R.id.tvMenuAction).performClick();
        BetterActivity better = ui.waitFor(BetterActivity.class);
        RecyclerView list = better.findViewById(R.id.rvActivity);
        // The adapter fills asynchronously, so the count is polled until it is exactly 2; reading
        // it straight after the screen appears would race the load.
        Ui.waitUntil(() -> list != null && list.getAdapter().getItemCount() == 2, "activities");
        assertTrue(ContentApp.texts(ContentApp.row(list, 1)).contains("周末冥想营"));
        // ContentApp.row measures and lays out the list first, so the holder for position 1 exists
        // before it is clicked.
        ContentApp.row(list, 1).performClick();
        ActivityDetailsActivity detail = ui.waitFor(ActivityDetailsActivity.class);
        WebView page = detail.findViewById(R.id.webView);
        String url = shadowOf(page).getLastLoadedUrl();
        // Checked by substrings, so the host and the order of query parameters do not matter; id=2
        // ties the loaded page to the second row.
        assertTrue(url, url.contains("/activity/h5?") && url.contains("id=2") && url.contains("isApp=1"));
        // The user joined once: 5 before, 6 now, also when the list is opened again.
        Ui.waitUntil(() -> {
            try {
                // Index 1 of the server's list is the same activity as row 1 on screen.
                JsonObject a = ContentApp.call("/get/activity/list").getAsJsonArray("data").get(1).getAsJsonObject();
                return a.get("userNum").getAsInt() == 6;
            } catch (Exception e) {
                // A failing server call is rethrown as an AssertionError carrying its cause, so
                // the test fails with the real error.
                throw new AssertionError(e);
            }
        }, "joined users");
    }

    @Test
    public void topicsListAndTopicArticles() throws Exception {
        MainActivity main = ContentApp.found(ui);
        RecyclerView carousel = main.findViewById(R.id.rvTheme);
        // Position 2, the third card, is the one that opens the list of all topics.
        Ui.waitUntil(() -> carousel.getAdapter().getItemCount() == 3, "topics");
        // tap, not performClick: this list takes taps through an item touch listener, so a down
        // and up touch pair is sent at the row's centre.
        ContentApp.tap(carousel, 2);
        ArticleTopicActivity all = ui.waitFor(ArticleTopicActivity.class);
        RecyclerView topics = all.findViewById(R.id.rvTopic);
        Ui.waitUntil(() -> topics.getAdapter().getItemCount() == 2, "all topics");
        assertTrue(ContentApp.texts(ContentApp.row(topics, 1)).contains("规律作息"));
        ContentApp.tap(topics, 0);
        TopicDetailActivity topic = ui.waitFor(TopicDetailActivity.class);
        RecyclerView articles = topic.findViewById(R.id.rv_articles);
        // The articles view is looked up once; the null check keeps the condition from throwing
        // before it can be read.
        Ui.waitUntil(() -> articles != null && articles.getAdapter().getItemCount() == 2, "the topic's articles");
        assertTrue(ContentApp.texts(ContentApp.row(articles, 1)).contains("睡前放松练习"));
    }
}
