package com.welnelix.umindsleep.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The found tab: banner, labels and the recommendations they filter, topics carousel, evaluation
 * entries and the menus into BetterActivity's tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class FoundTabTest {
    private final Ui ui = new Ui();

    @Test
    public void labelsFilterRecommendations() throws Exception {
        MainActivity main = ContentApp.found(ui);
        GridView labels = main.findViewById(R.id.gvTag);
        Ui.waitUntil(() -> labels.getAdapter().getCount() == 3, "labels");
        GridView popular = main.findViewById(R.id.gvPopular);
        Ui.waitUntil(() -> popular.getAdapter().getCount() == 3, "all articles recommended");
        // Label 作息 (id 3) chosen: only the nap article carries it.
        ContentApp.clickItem(labels, 2);
        Ui.waitUntil(() -> popular.getAdapter().getCount() == 1, "articles of the label");
        assertTrue(ContentApp.texts(popular.getAdapter().getView(0, null, popular)).contains("午睡多久最合适"));
    }
}
