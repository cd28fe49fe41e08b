/*
 * Checks collecting and sharing with a logged-in account, opening article screens directly by
 * intent instead of through the lists. The first test collects article 3, collects and then
 * uncollects article 2, and collects activity 2 with a server call; then Mine leads to the collect
 * screen, where one article and one activity must be listed. The second test opens the share sheet
 * on article 1, where the rewards-left text reads 10, and only the copy-link entry shows. Copying
 * puts the article's link on the clipboard; then a share submitted to the server returns 1 and the
 * day's count drops to 9.
 */
package com.welnelix.umindsleep.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.better.ArticleDetailsActivity;
import com.welnelix.umindsleep.activity.setting.CollectActivity;
import com.welnelix.umindsleep.dialog.ShareFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Collecting and uncollecting articles and activities, the collect screen's tabs, and the share
 * sheet (copy link; no share platform installed) with the day's share rewards.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectShareTest {
    /**
     * A new instance per test method, so each test has its own Ui.
     */
    private final Ui ui = new Ui();

    private ArticleDetailsActivity article(MainActivity main, int id) {
        // Started straight from the main screen with the article's id, skipping the found tab and
        // its lists.
        ArticleDetailsActivity article = (ArticleDetailsActivity) ui.bringUp(
                new android.content.Intent(main, ArticleDetailsActivity.class).putExtra("ARTICLE_ID", id));
        // the article's details are in before a person taps its counts (they start at 0)
        Ui.awaitAnswers();
        // The waits on counts below still poll, since the text views may update after the server
        // answers.
        return article;
    }

    /**
     * Reads a text view's current text by id.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void collectAndUncollectThenCollectTabs() throws Exception {
        MainActivity main = ContentApp.login(ui);
        ArticleDetailsActivity a3 = article(main, 3);
        // The loaded count is waited for before tapping, so the tap acts on a loaded article and
        // the following 1 comes from this collect.
        Ui.waitUntil(() -> "0".equals(text(a3, R.id.tvStar)), "collect count");
        a3.findViewById(R.id.ivStar).performClick();
        Ui.waitToast(a3.getString(R.string.collect_ok));
        assertEquals("1", text(a3, R.id.tvStar));
        a3.finish();
        ArticleDetailsActivity a2 = article(main, 2);
        Ui.waitUntil(() -> "0".equals(text(a2, R.id.tvStar)), "collect count");
        a2.findViewById(R.id.ivStar).performClick();
        Ui.waitUntil(() -> "1".equals(text(a2, R.id.tvStar)), "collected");
        // Clears the click debounce, so the second tap on the same star is not dropped as a
        // repeat.
        butterknife.internal.Debounce.reset();
        a2.findViewById(R.id.ivStar).performClick();
        Ui.waitToast(a2.getString(R.string.collect_cancel));
        // Waited for because the count changes after the server answers, not with the toast.
        Ui.waitUntil(() -> "0".equals(text(a2, R.id.tvStar)), "uncollected");
        assertEquals("0", text(a2, R.id.tvStar));
        a2.finish();
        // The activity page collects through the server, as its H5 page does.
        ContentApp.call("/collect", "resId", "2", "type", "1", "type2", "1");

        // The Mine tab holds the entry to the collect screen.
        ui.click(R.id.mineRb);
        main.findViewById(R.id.tvCollect).performClick();
        CollectActivity collect = ui.waitFor(CollectActivity.class);
        RecyclerView articles = collect.findViewById(R.id.rv_articles);
        RecyclerView activities = collect.findViewById(R.id.rvActivity);
        // One article: article 3 stays collected and article 2 was uncollected.
        Ui.waitUntil(() -> articles != null && articles.getAdapter().getItemCount() == 1, "collected articles");
        assertTrue(ContentApp.texts(ContentApp.row(articles, 0)).contains("睡前放松练习"));
        // One activity: the one collected through the server call above.
        Ui.waitUntil(() -> activities != null && activities.getAdapter().getItemCount() == 1, "collected activities");
        assertTrue(ContentApp.texts(ContentApp.row(activities, 0)).contains("周末冥想营"));
    }

    @Test
    public void shareSheetCopiesTheLink() throws Exception {
        MainActivity main = ContentApp.login(ui);
        ArticleDetailsActivity a1 = article(main, 1);
        // A count that is neither empty nor "0" shows the details have loaded, since article 1 has
        // praises.
        Ui.waitUntil(() -> !text(a1, R.id.tvLike).isEmpty() && !"0".equals(text(a1, R.id.tvLike)), "article counts");
        // end_tv opens the share sheet as a dialog.
        a1.findViewById(R.id.end_tv).performClick();
        // The latest dialog is checked for the copy-link entry, so an earlier dialog is not taken
        // for the sheet.
        Ui.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.copy_link_label) != null, "share sheet");
        Dialog sheet = ShadowDialog.getLatestDialog();
        TextView count = sheet.findViewById(R.id.tvShare);
        // The share_count format filled with 10, the rewards left to a new account for the day.
        String expected = String.format(a1.getString(R.string.share_count), 10);
        Ui.waitUntil(() -> expected.equals(count.getText().toString()), "share rewards left");
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.ivCoin).getVisibility());
        // No share app is installed: only copying the link is offered.
        assertEquals(View.GONE, sheet.findViewById(R.id.wx_friend_label).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.qq_friend_label).getVisibility());
        sheet.findViewById(R.id.copy_link_label).performClick();
        Ui.waitToast(a1.getString(R.string.copy_ok));
        ClipboardManager clip = (ClipboardManager) a1.getSystemService(Context.CLIPBOARD_SERVICE);
        String link = clip.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied link points at article 1 with isApp=0, while the activity page in the app
        // loads with isApp=1.
        assertTrue(link, link.contains("/get/health/info?") && link.contains("id=1") && link.contains("isApp=0"));

        // A share done elsewhere earns a coin while the day's rewards last.
        JsonObject reply = ContentApp.call("/submit/common/share", "uid", "0", "type", "0", "resId", "1", "resStrId", "1");
        assertEquals(1, reply.get("data").getAsInt());
        // Ten rewards for the day, one used by the share above, leaves 9.
        assertEquals(9, ContentApp.call("/get/share/count").get("data").getAsInt());
    }
}
