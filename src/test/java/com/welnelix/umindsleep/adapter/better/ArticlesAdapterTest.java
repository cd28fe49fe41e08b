/*
 * Builds three articles, binds them through ArticlesAdapter into a one-column RecyclerView and
 * lays the list out at a fixed phone size. It then reads each row's title, label, summary and view
 * count. Row 0 is popular, row 1 is a video and row 2 is a featured video. The already-read row
 * must be gray, and a tap on the third row must reach the item listener as position 2.
 */
package com.welnelix.umindsleep.adapter.better;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.model.ArticlesDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The article list of the discovery page, set up as ArticlesFragment does: one row per article
 * with its label (popular, video, featured), counts and read state, and a tap reports the row.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticlesAdapterTest {

    /**
     * Only the id, name, media type, featured flag and read state vary between rows; the author
     * and show mode are the same for every row.
     */
    private static ArticlesDetail article(int id, String name, int mediaType, String superior, boolean watched) {
        ArticlesDetail a = new ArticlesDetail();
        a.setId(id);
        a.setName(name);
        a.setAuthor("Dr. Lin");
        // Row 0 gets the summary "undefined", which the test expects to be shown as empty text.
        a.setSummary(id == 1 ? "undefined" : "About sleep " + id);
        // View count is 10 plus the id, so row 0 reads "11".
        a.setViewNum(10 + id);
        a.setMediaType(mediaType);
        a.setIsSuperior(superior);
        a.setShowMode(0);
        a.setWatch(watched);
        return a;
    }

    private static String text(RecyclerView rv, int row, int id) {
        return ((TextView) rv.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowTheirLabelsAndATapReportsTheRow() {
        // A plain Activity is enough to host the list and resolve the app's strings and colors.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<ArticlesDetail> list = new ArrayList<>();
        list.add(article(1, "Falling asleep", 1, "0", false));
        list.add(article(2, "Night sounds", 2, "0", true));
        list.add(article(3, "Deep sleep week", 2, "1", false));

        RecyclerView rv = new RecyclerView(activity);
        // A span count of 1 gives a single column, as in a plain list.
        rv.setLayoutManager(new GridLayoutManager(activity, 1));
        ArticlesAdapter adapter = new ArticlesAdapter(activity, list);
        rv.setAdapter(adapter);
        List<Integer> tapped = new ArrayList<>();
        adapter.setOnItemClickListener((a, view, position) -> tapped.add(position));
        activity.setContentView(rv);
        // Measuring and laying out at 1080x1920 creates all three rows; without this,
        // getChildCount would be 0.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);

        assertEquals(3, rv.getChildCount());
        assertEquals("Falling asleep", text(rv, 0, R.id.tv_title));
        // Media type 1 with the featured flag "0" is labelled popular.
        assertEquals(activity.getString(R.string.article_popular), text(rv, 0, R.id.tvType));
        assertEquals("", text(rv, 0, R.id.tvContent));
        assertEquals("11", text(rv, 0, R.id.tvRead));
        // Media type 2 that is not featured is labelled video.
        assertEquals(activity.getString(R.string.article_video), text(rv, 1, R.id.tvType));
        // a featured video is labelled featured
        assertEquals(activity.getString(R.string.article_feature), text(rv, 2, R.id.tvType));
        // an article already read is drawn in gray
        TextView readTitle = rv.getChildAt(1).findViewById(R.id.tv_title);
        assertEquals(ContextCompat.getColor(activity, R.color.common_text_gray), readTitle.getCurrentTextColor());

        rv.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only one tap happened, and it reports the row's position 2.
        assertEquals(List.of(2), tapped);
    }
}
