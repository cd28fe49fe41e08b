/*
 * Runs the article flows against the server, each starting from a freshly logged-in account on the
 * found tab. openArticle opens the popular menu, waits for three articles and clicks one, and
 * keeps the list screen in a field so a test can read that list's row afterwards. The tests check
 * the loaded page and its text zoom, the praise, collect and comment counts, and the row's view
 * count against the server. They also cover praising, commenting, replying and liking a comment,
 * then confirm the server's counts. The last test stores a system config that turns comments off,
 * brings the same screen up again and expects the comment box and count hidden.
 */
package com.welnelix.umindsleep.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.account.Ui;
import com.welnelix.umindsleep.activity.MainActivity;
import com.welnelix.umindsleep.activity.better.ArticleCommentActivity;
import com.welnelix.umindsleep.activity.better.ArticleDetailsActivity;
import com.welnelix.umindsleep.activity.better.BetterActivity;
import com.welnelix.umindsleep.dialog.AdjustDialog;
import com.welnelix.umindsleep.utils.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Articles: the popular list, reading one (its page, counts and text size), praising, commenting,
 * replying and liking comments, and the comment switch of the system config.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
    /**
     * JUnit makes a new instance per test method, so this Ui and the field below start fresh in
     * each test.
     */
    private final Ui ui = new Ui();
    /**
     * Set only by openArticle; it stays null in a test until that helper runs, and it is the
     * screen whose list row is read after opening an article.
     */
    private BetterActivity better;

    /** Found tab → popular menu → the article at position; returns its screen. */
    private ArticleDetailsActivity openArticle(int position) throws Exception {
        MainActivity main = ContentApp.found(ui);
        main.findViewById(R.id.tvMenuPopular).performClick();
        better = ui.waitFor(BetterActivity.class);
        RecyclerView list = better.findViewById(R.id.rv_articles);
        // The adapter may not be attached yet, so it is null-checked before its count is read; the
        // wait ends only at exactly three articles.
        Ui.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3, "articles");
        ContentApp.row(list, position).performClick();
        return ui.waitFor(ArticleDetailsActivity.class);
    }

    /** An article's view count as the server keeps it. */
    private static int viewNum(int id) throws Exception {
        // The collect-check endpoint answers with the article's counts in its data object; the
        // same object gives praiseNum and msgNum in the praise test.
        JsonObject a = ContentApp.call("/check/article/is/collect", "id", String.valueOf(id)).getAsJsonObject("data");
        return a.get("viewNum").getAsInt();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void readArticleWithCountsAndTextSize() throws Exception {
        // Set before the screen opens so the details page picks it up when it sets up its web
        // view; the large size is then expected as a text zoom of 150.
        AppContext.getInstance().setWebSize(AdjustDialog.LARGE_TYPE);
        ArticleDetailsActivity article = openArticle(0);
        // Row 0 of the popular list is the article with id 1.
        assertEquals(1, article.getIntent().getIntExtra("ARTICLE_ID", 0));
        WebView web = article.findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("/get/health/info?"));
        assertEquals(150, web.getSettings().getTextZoom());
        // Counts of article 1 from the content: 3 praises, 1 collect, no comment.
        Ui.waitUntil(() -> "3".equals(text(article, R.id.tvLike)), "praise count");
        assertEquals("1", text(article, R.id.tvStar));
        assertEquals("0", text(article, R.id.tvComment));
        // Opening it from the list counted one view on the server; the row shows the same count.
        RecyclerView list = better.findViewById(R.id.rv_articles);
        // The row's text is read once; the server is then polled until its count equals it, e.g. a
        // row showing "4" ends the wait when viewNum(1) returns 4.
        String shown = ((TextView) ContentApp.row(list, 0).findViewById(R.id.tvRead)).getText().toString();
        Ui.waitUntil(() -> {
            try {
                return String.valueOf(viewNum(1)).equals(shown);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, "server view count " + shown);
    }

    @Test
    public void praiseCommentReplyAndLikeComment() throws Exception {
        ArticleDetailsActivity article = openArticle(1);
        // The second article starts at 1 praise; one tap makes it 2, which is read only after the
        // success toast.
        Ui.waitUntil(() -> "1".equals(text(article, R.id.tvLike)), "praise count");
        article.findViewById(R.id.ivLike).performClick();
        Ui.waitToast(article.getString(R.string.agree_ok));
        assertEquals("2", text(article, R.id.tvLike));

        ((EditText) article.findViewById(R.id.etComment)).setText("很有用");
        // The send button posts the text typed into the comment box.
        article.findViewById(R.id.ivSend).performClick();
        Ui.waitToast(article.getString(R.string.comment_ok));

        article.findViewById(R.id.tvComment).performClick();
        ArticleCommentActivity comments = ui.waitFor(ArticleCommentActivity.class);
        RecyclerView list = comments.findViewById(R.id.lvComment);
        // Two items: the comment just sent plus the row that ends the list.
        Ui.waitUntil(() -> list.getAdapter().getItemCount() == 2, "the comment and the list end");
        View row = ContentApp.row(list, 0);
        // The first row must hold one text made of the comment just sent, a space and a further
        // word; the row's whole text list is the failure message.
        assertTrue(ContentApp.texts(row).toString(), ContentApp.texts(row).contains("很有用 刚刚"));
        // A reply to it.
        row.findViewById(R.id.rlComment).performClick();
        ((EditText) comments.findViewById(R.id.etComment)).setText("同意");
        // The tap on rlComment above sets the reply target, so this send posts a reply to that
        // comment, not a new comment.
        comments.findViewById(R.id.ivSend).performClick();
        // The reply is shown inside the first row, as a text that begins with the reply's words.
        Ui.waitUntil(() -> ContentApp.texts(ContentApp.row(list, 0)).stream().anyMatch(t -> t.startsWith("同意")), "reply");
        // A like on the comment (its toast is the article praise's, shown again).
        ShadowToast.reset();
        // The toasts were reset first, so the wait below cannot be met by the earlier praise
        // toast, which has the same text.
        ContentApp.row(list, 0).findViewById(R.id.ivLike).performClick();
        Ui.waitToast(comments.getString(R.string.agree_ok));

        JsonObject a = ContentApp.call("/check/article/is/collect", "id", "2").getAsJsonObject("data");
        // 1 praise from the content plus the tap above.
        assertEquals(2, a.get("praiseNum").getAsInt());
        // The comment and its reply both count as messages.
        assertEquals(2, a.get("msgNum").getAsInt());
        // The first comment is the one sent above, with one like and its reply as the first
        // sub-entry.
        JsonObject first = ContentApp.call("/comment/list", "id", "2").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(1, first.get("likesNum").getAsInt());
        assertEquals("同意", first.getAsJsonArray("commentSubResList").get(0).getAsJsonObject().get("msg").getAsString());
    }

    @Test
    public void commentsFollowTheSystemConfig() throws Exception {
        ArticleDetailsActivity shown = openArticle(0);
        // With the default config the comment box shows.
        assertEquals(View.VISIBLE, shown.findViewById(R.id.etComment).getVisibility());
        // Finished so that only the screen brought up below is showing.
        shown.finish();
        // A config that turns comments off for this version, as the server would send it.
        SPHelper.putString("SYSTEM_CONFIG", "{\"isShowComment\":\"0\",\"notCommentVersion\":\"3.6.1\"}");
        // Brought up again with the same intent, so the new screen reads the stored config while
        // it sets itself up; the config turns comments off for the version it names.
        ArticleDetailsActivity hidden = (ArticleDetailsActivity) ui.bringUp(shown.getIntent());
        assertEquals(View.GONE, hidden.findViewById(R.id.etComment).getVisibility());
        assertEquals(View.GONE, hidden.findViewById(R.id.tvComment).getVisibility());
    }
}
