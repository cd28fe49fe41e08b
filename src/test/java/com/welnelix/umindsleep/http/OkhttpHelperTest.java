/*
 * Robolectric tests of OkhttpHelper.runList and runMap, fed with hand-built OkHttp responses and
 * no network. Each body is a code/msg/data map serialised by Gson. The callback appends whatever
 * it receives to delivered. Results only reach delivered after the main looper is idled, so each
 * test idles before asserting. Success answers must rebuild the beans field by field. Error or
 * unreadable answers must deliver nothing and show a toast.
 */
package com.welnelix.umindsleep.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.Gson;
import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.model.ArticlesDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The server's code/msg/data answers go through OkhttpHelper.runList (CommonList) and runMap
 * (CommonMap): the beans the server wrote come back field for field, and an error code shows the
 * server's message instead of calling the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OkhttpHelperTest {
    private final Gson gson = new Gson();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object> delivered = new ArrayList<>();

    /**
     * OkHttp's Response.Builder needs a request, a protocol, a code and a message. The URL is
     * otherwise unused, and the status is always 200, so only the JSON body decides the outcome.
     */
    private static Response answer(String json) {
        return new Response.Builder()
                .request(new Request.Builder().url("http://127.0.0.1:8080/articles/list").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(json, MediaType.parse("application/json")))
                .build();
    }

    /**
     * The LinkedHashMap keeps the keys in code, msg, data order. When data is null, Gson drops
     * that key by default, so the body has no data at all.
     */
    private String reply(int code, String msg, Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        map.put("data", data);
        return gson.toJson(map);
    }

    /**
     * The day of publishDate is the id itself, so the date string is well-formed only for ids 1 to
     * 9.
     */
    private static ArticlesDetail article(int id, String name) {
        ArticlesDetail a = new ArticlesDetail();
        a.setId(id);
        a.setName(name);
        a.setViewNum(1200 + id);
        a.setMediaType(2);
        a.setIsSuperior("1");
        a.setPublishDate("2024-03-0" + id);
        return a;
    }

    /**
     * The cast throws if the helper delivered anything other than an ArticlesDetail. The six
     * fields set by article are then compared one by one.
     */
    private static void assertSameArticle(ArticlesDetail expected, Object actual) {
        ArticlesDetail a = (ArticlesDetail) actual;
        assertEquals(expected.getId(), a.getId());
        assertEquals(expected.getName(), a.getName());
        assertEquals(expected.getViewNum(), a.getViewNum());
        assertEquals(expected.getMediaType(), a.getMediaType());
        assertEquals(expected.getIsSuperior(), a.getIsSuperior());
        assertEquals(expected.getPublishDate(), a.getPublishDate());
    }

    @Test
    public void listAndMapAnswersComeBackAsTheBeans() {
        List<ArticlesDetail> sent = List.of(article(1, "Quiet rooms"), article(2, "Slow breathing"));

        // All three calls are queued before the looper is idled, so delivered follows the order of
        // the calls.
        OkhttpHelper.runList(activity, answer(reply(0, "", sent)), ArticlesDetail.class, delivered::add);
        OkhttpHelper.runMap(activity, answer(reply(0, "", sent.get(1))), ArticlesDetail.class, delivered::add);
        // An answer with code 0 and no data still reaches the callback.
        OkhttpHelper.runMap(activity, answer(reply(0, "", null)), ArticlesDetail.class, delivered::add);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, delivered.size());
        // runList delivers the whole list once, as a single item in delivered.
        List<?> list = (List<?>) delivered.get(0);
        assertEquals(2, list.size());
        assertSameArticle(sent.get(0), list.get(0));
        assertSameArticle(sent.get(1), list.get(1));
        assertSameArticle(sent.get(1), delivered.get(1));
        // an answer without data hands on "" rather than null
        assertEquals("", delivered.get(2));
    }

    @Test
    public void anErrorCodeShowsTheServersMessageOnly() {
        // Code 1002 is not 0, so the callback is never called and the server's msg becomes the
        // toast.
        OkhttpHelper.runList(activity, answer(reply(1002, "token expired", null)), ArticlesDetail.class,
                delivered::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(delivered.isEmpty());
        assertEquals("token expired", ShadowToast.getTextOfLatestToast());

        // A body that is not JSON also delivers nothing, and it shows the app's day_no_data string
        // instead.
        OkhttpHelper.runMap(activity, answer("not json"), ArticlesDetail.class, delivered::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(delivered.isEmpty());
        assertEquals(activity.getString(R.string.day_no_data), ShadowToast.getTextOfLatestToast());
    }
}
