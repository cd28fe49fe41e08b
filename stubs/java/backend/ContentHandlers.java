// Part of the stand-in for the app's backend server (see Backend): the content paths of the found
// tab: labels and recommendations, banners, articles with praises, comments and collects, topics,
// activities, scale tests bought with U-coins, shares and their coins, search, courses with their
// lessons and play counts, and products; and the small H5 pages the app's web views load. Orders
// and messages are MineHandlers'.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The content area. The items come from the "content" section of the content file; their counts
 * (views, praises, comments, collects, plays, joined users, shares) change as users act. Praises,
 * collects, comments, comment likes and bought tests are kept per user. Coins come only
 * from what the server grants: one per rewarded share, up to {@link #SHARE_REWARDS_PER_DAY} a day.
 */
public class ContentHandlers {
    /** Shares a day that earn a coin. */
    static final int SHARE_REWARDS_PER_DAY = 10;
    /** Collect kinds: article, activity, course. */
    static final String ARTICLE = "article";
    static final String ACTIVITY = "activity";
    static final String COURSE = "course";

    private final Backend backend;
    private final Map<Integer, JsonObject> articles = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> activities = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> scales = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> courses = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> topics = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> products = new LinkedHashMap<>();
    private JsonArray labels = new JsonArray();
    private JsonArray banners = new JsonArray();
    private JsonArray music = new JsonArray();
    private JsonObject introduce;
    private boolean loaded;

    /** Per user: "kind/id" of what they praised and collected (in the order collected). */
    private final Map<Long, Set<String>> praised = new HashMap<>();
    private final Map<Long, Set<String>> collected = new HashMap<>();
    /** Per user: activities and tests opened (each user counts once). */
    private final Map<Long, Set<String>> joined = new HashMap<>();
    /** Per user: ids of scale tests bought. */
    private final Map<Long, Set<Integer>> boughtScales = new HashMap<>();
    /** Per user: "yyyy-MM-dd" to rewarded shares that day. */
    private final Map<Long, Map<String, Integer>> rewardedShares = new HashMap<>();
    /** Comments by id (main comments and replies); replies carry mainId != id. */
    private final Map<Integer, JsonObject> comments = new LinkedHashMap<>();
    /** Per comment: users who liked it. */
    private final Map<Integer, Set<Long>> commentLikes = new HashMap<>();
    private int nextCommentId = 1;
    /** The lessons' media files made so far, by path. */
    private final Map<String, byte[]> media = new HashMap<>();
    /** Pitch of the lessons' audio tones, in Hz. */
    private static final int LESSON_TONE = 220;

    public ContentHandlers(Backend backend) {
        this.backend = backend;
    }

    public void register() {
        backend.on("/better/label", r -> load().labels);
        backend.on("/better/by/label", this::betterByLabel);
        backend.on("/get/found/two", this::foundTwo);
        backend.on("/health/knowledge", r -> page(r, list(articles, r.userOrNull())));
        backend.on("/watch/health", r -> count(articles, r.intParam("id", 0), "viewNum"));
        backend.on("/get/health/info", this::articlePage);
        backend.on("/check/article/is/collect", this::checkIsCollect);
        backend.on("/like/article", this::likeArticle);
        backend.on("/collect", this::collectArticle);
        backend.on("/get/collect/data", r -> page(r, collectedList(r.user(), ARTICLE, articles)));
        backend.on("/comment/article", this::comment);
        backend.on("/comment/article/sub", this::commentSub);
        backend.on("/comment/list", this::commentList);
        backend.on("/comment/like", this::commentLike);
        backend.on("/get/share/count", r -> sharesLeft(r.user()));
        backend.on("/submit/common/share", this::share);
        backend.on("/get/activity/list", r -> page(r, list(activities, null)));
        backend.on("/get/activity/collect", r -> page(r, collectedList(r.user(), ACTIVITY, activities)));
        backend.on("/get/activity/detail", r -> item(activities, r.intParam("id", 0)));
        backend.on("/watch/event", r -> join(r, ACTIVITY, activities, r.intParam("id", 0)));
        backend.on("/activity/h5", r -> page("activity", activities.get(r.intParam("id", 0))));
        backend.on("/get/topic/list", r -> page(r, list(topics, null)));
        backend.on("/get/topic/detail", this::topicDetail);
        backend.on("/get/test/manager", r -> page(r, list(scales, null)));
        backend.on("/watch/scale", r -> join(r, "scale", scales, r.intParam("testingId", 0)));
        backend.on("/get/test/detail", this::scaleDetail);
        backend.on("/buy/scale", this::buyScale);
        backend.on("/scale/h5", r -> page("scale", scales.get(r.intParam("id", 0))));
        backend.onPrefix("/scale/h5/", r -> scalePage(lastNumber(r.path)));
        backend.on("/search/data", this::search);
        backend.on("/get/course/list", this::courseList);
        backend.on("/get/course/detail", r -> course(r.user(), r.intParam("catalogId", 0)));
        backend.on("/get/get/course/list", this::lessons);
        backend.on("/submit/course/play/num", this::playCourse);
        backend.on("/add/collect", r -> collectCourse(r, true));
        backend.on("/remove/collect", r -> collectCourse(r, false));
        backend.on("/fetch/catalog", r -> page("course", courses.get(r.intParam("catalogId", 0))));
        backend.onPrefix("/share/course/", r -> page("course", courses.get(lastNumber(r.path))));
        backend.onPrefix("/content/audio/", this::lessonMedia);
        backend.onPrefix("/content/video/", this::lessonMedia);
        backend.on("/html/introduce", r -> page("introduce", load().introduce));
        backend.on("/submit/click/number", r -> null);
        backend.on("/get/commodity/detail", this::commodityDetail);
        backend.on("/get/commodity/detail/h5", r -> page("product", products.get(r.intParam("commodityId", 0))));
        backend.onPrefix("/content/img/", r -> new Backend.Raw(200, "image/png", PNG));
        backend.onClearUserData(uid -> {
            praised.remove(uid);
            collected.remove(uid);
            joined.remove(uid);
            boughtScales.remove(uid);
            comments.values().removeIf(c -> c.get("uid").getAsLong() == uid);
        });
    }

    // ------------------------------------------------------------------ content

    /** Reads the content section once; every address "/..." in it is made absolute. */
    private ContentHandlers load() {
        if (loaded) {
            return this;
        }
        loaded = true;
        JsonElement section = backend.content("content");
        JsonObject c = section != null && section.isJsonObject() ? section.getAsJsonObject() : new JsonObject();
        labels = array(c, "labels");
        banners = array(c, "banners");
        music = array(c, "music");
        introduce = c.has("introduce") ? c.getAsJsonObject("introduce") : null;
        index(c, "articles", articles);
        index(c, "activities", activities);
        index(c, "scales", scales);
        index(c, "courses", courses);
        index(c, "topics", topics);
        index(c, "products", products);
        return this;
    }

    private JsonArray array(JsonObject c, String name) {
        JsonElement e = c.get(name);
        return e != null && e.isJsonArray() ? (JsonArray) absolute(e.deepCopy()) : new JsonArray();
    }

    private void index(JsonObject c, String name, Map<Integer, JsonObject> into) {
        for (JsonElement e : array(c, name)) {
            into.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
    }

    /** Turns the addresses of the content file ("/content/img/a.png") into this server's. */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, absolute(a.get(i)));
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                f.setValue(absolute(f.getValue()));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/")) {
            return new com.google.gson.JsonPrimitive(backend.host() + e.getAsString());
        }
        return e;
    }

    /** The items of a kind, as the app's beans read them, with the user's flags. */
    private List<JsonObject> list(Map<Integer, JsonObject> items, User user) {
        load();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : items.values()) {
            out.add(view(item, user));
        }
        return out;
    }

    /** A copy of an item without its server-only fields, with the user's praise/collect flags. */
    private JsonObject view(JsonObject item, User user) {
        JsonObject v = item.deepCopy();
        v.remove("text");
        v.remove("labelIds");
        v.remove("lessons");
        v.remove("articleIds");
        v.remove("images");
        if (item.has("mediaType")) { // an article
            int id = item.get("id").getAsInt();
            v.addProperty("isPraised", user != null && has(praised, user, ARTICLE + "/" + id) ? "1" : "0");
            v.addProperty("isCollected", user != null && has(collected, user, ARTICLE + "/" + id) ? "1" : "0");
        }
        return v;
    }

    private Map<Integer, JsonObject> items(String kind) {
        switch (kind) {
            case ARTICLE:
                return articles;
            case ACTIVITY:
                return activities;
            case COURSE:
                return courses;
            default:
                return scales;
        }
    }

    private JsonObject item(Map<Integer, JsonObject> items, int id) throws Backend.Refused {
        load();
        JsonObject item = items.get(id);
        if (item == null) {
            throw new Backend.Refused(404, "内容不存在");
        }
        return item;
    }

    /** One page of a list (pageIndex from 1); every item when no page is asked. */
    private static List<JsonObject> page(Request r, List<JsonObject> all) {
        int index = r.intParam("pageIndex", 0);
        int size = r.intParam("pageSize", 0);
        if (index < 1 || size < 1) {
            return all;
        }
        long from = (long) (index - 1) * size;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return all.subList((int) from, (int) Math.min(all.size(), from + size));
    }

    /** Adds one to a count of an item; data is the new count. */
    private Object count(Map<Integer, JsonObject> items, int id, String field) throws Backend.Refused {
        JsonObject item = item(items, id);
        item.addProperty(field, item.get(field).getAsInt() + 1);
        return item.get(field).getAsInt();
    }

    private static boolean has(Map<Long, Set<String>> sets, User user, String key) {
        return sets.getOrDefault(user.uid, new HashSet<>()).contains(key);
    }

    /** Adds or removes a user's mark; true when that changed anything. */
    private static boolean mark(Map<Long, Set<String>> sets, User user, String key, boolean on) {
        Set<String> set = sets.computeIfAbsent(user.uid, k -> new java.util.LinkedHashSet<>());
        return on ? set.add(key) : set.remove(key);
    }

    // ------------------------------------------------------------------ found tab

    /**
     * Recommendations for the labels chosen ("3_7_"); all items when none is chosen. An item is
     * shown when it carries any chosen label.
     */
    private Object betterByLabel(Request r) {
        load();
        Set<Integer> chosen = new HashSet<>();
        for (String s : String.valueOf(r.param("labelIds")).split("_")) {
            try {
                chosen.add(Integer.parseInt(s.trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        JsonObject data = new JsonObject();
        JsonArray musicList = new JsonArray();
        for (JsonElement e : music) {
            if (labelled(e.getAsJsonObject(), chosen)) {
                musicList.add(pick(e.getAsJsonObject(), "id", "name", "coverUrl"));
            }
        }
        JsonArray science = new JsonArray();
        for (JsonObject a : articles.values()) {
            if (labelled(a, chosen)) {
                JsonObject s = pick(a, "id", "coverUrl", "isSuperior");
                s.addProperty("name", a.get("title").getAsString());
                s.addProperty("scienceMediaType", a.get("mediaType").getAsInt());
                science.add(s);
            }
        }
        JsonArray productList = new JsonArray();
        for (JsonObject p : products.values()) {
            if (labelled(p, chosen)) {
                productList.add(pick(p, "id", "name", "coverUrl", "sourcesUrl"));
            }
        }
        data.add("musicList", musicList);
        data.add("scienceList", science);
        data.add("productList", productList);
        return data;
    }

    private static boolean labelled(JsonObject item, Set<Integer> chosen) {
        if (chosen.isEmpty()) {
            return true;
        }
        JsonElement ids = item.get("labelIds");
        if (ids != null) {
            for (JsonElement id : ids.getAsJsonArray()) {
                if (chosen.contains(id.getAsInt())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JsonObject pick(JsonObject from, String... names) {
        JsonObject o = new JsonObject();
        for (String n : names) {
            if (from.has(n)) {
                o.add(n, from.get(n));
            }
        }
        return o;
    }

    private Object foundTwo(Request r) {
        load();
        JsonObject data = new JsonObject();
        data.add("banner", banners);
        JsonArray events = new JsonArray();
        list(activities, null).forEach(events::add);
        data.add("companyEvent", events);
        return data;
    }

    // ------------------------------------------------------------------ articles

    /** The H5 page of an article, as its web view loads it. */
    private Object articlePage(Request r) {
        load();
        return page("article", articles.get(r.intParam("id", r.intParam("resId", 0))));
    }

    /**
     * The article's counts and the user's flags; status is the user's collect of the course of the
     * same id (the course screens ask this path too, reading data.status).
     */
    private Object checkIsCollect(Request r) throws Backend.Refused {
        User user = r.user();
        load();
        int id = r.intParam("id", 0);
        JsonObject article = articles.get(id);
        JsonObject data = article == null ? new JsonObject() : view(article, user);
        if (article == null) {
            for (String f : new String[]{"praiseNum", "collectNum", "msgNum", "viewNum"}) {
                data.addProperty(f, 0);
            }
            data.addProperty("isPraised", "0");
            data.addProperty("isCollected", "0");
        }
        data.addProperty("status", has(collected, user, COURSE + "/" + id) ? 1 : 0);
        return data;
    }

    /** type 1 praises, 2 takes the praise back; type2 0 is an article. */
    private Object likeArticle(Request r) throws Backend.Refused {
        User user = r.user();
        JsonObject article = item(articles, r.intParam("resId", 0));
        boolean on = "1".equals(r.required("type"));
        if (!mark(praised, user, ARTICLE + "/" + article.get("id").getAsInt(), on)) {
            throw new Backend.Refused(2, on ? "已点赞" : "尚未点赞");
        }
        article.addProperty("praiseNum", Math.max(0, article.get("praiseNum").getAsInt() + (on ? 1 : -1)));
        return article.get("praiseNum").getAsInt();
    }

    /** type 1 collects, 2 removes; type2 0 is an article, 1 an activity. */
    private Object collectArticle(Request r) throws Backend.Refused {
        User user = r.user();
        String kind = "1".equals(r.param("type2")) ? ACTIVITY : ARTICLE;
        JsonObject item = item(items(kind), r.intParam("resId", 0));
        boolean on = "1".equals(r.required("type"));
        return collect(user, kind, item, on, ARTICLE.equals(kind) ? "collectNum" : null);
    }

    private Object collect(User user, String kind, JsonObject item, boolean on, String countField)
            throws Backend.Refused {
        if (!mark(collected, user, kind + "/" + item.get("id").getAsInt(), on)) {
            throw new Backend.Refused(2, on ? "已收藏" : "尚未收藏");
        }
        if (countField != null) {
            item.addProperty(countField, Math.max(0, item.get(countField).getAsInt() + (on ? 1 : -1)));
        }
        return null;
    }

    /** What a user collected of a kind, latest first. */
    private List<JsonObject> collectedList(User user, String kind, Map<Integer, JsonObject> items) {
        load();
        List<JsonObject> out = new ArrayList<>();
        for (String key : collected.getOrDefault(user.uid, new HashSet<>())) {
            if (key.startsWith(kind + "/")) {
                JsonObject item = items.get(Integer.parseInt(key.substring(kind.length() + 1)));
                if (item != null) {
                    out.add(0, view(item, user));
                }
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ comments

    private Object comment(Request r) throws Backend.Refused {
        User user = r.user();
        JsonObject article = item(articles, r.intParam("id", 0));
        String msg = text(r);
        JsonObject c = newComment(user, msg);
        c.addProperty("mainId", c.get("id").getAsInt());
        c.addProperty("resId", article.get("id").getAsInt());
        c.add("commentSubResList", new JsonArray());
        article.addProperty("msgNum", article.get("msgNum").getAsInt() + 1);
        return commentView(c, user);
    }

    /** A reply to a main comment (mainId) or to a reply in its thread, addressed to reUid. */
    private Object commentSub(Request r) throws Backend.Refused {
        User user = r.user();
        JsonObject main = comments.get(r.intParam("mainId", 0));
        if (main == null || main.get("mainId").getAsInt() != main.get("id").getAsInt()) {
            throw new Backend.Refused(404, "评论不存在");
        }
        String msg = text(r);
        JsonObject c = newComment(user, msg);
        c.addProperty("mainId", main.get("id").getAsInt());
        long reUid = r.intParam("reUid", 0);
        User to = backend.state.users.get(reUid);
        c.addProperty("reUid", reUid);
        c.addProperty("reNickName", to == null ? "" : to.nickName);
        c.addProperty("reHeadUrl", to == null ? "" : to.headPath);
        JsonObject article = articles.get(main.get("resId").getAsInt());
        if (article != null) {
            article.addProperty("msgNum", article.get("msgNum").getAsInt() + 1);
        }
        return commentView(c, user);
    }

    private static String text(Request r) throws Backend.Refused {
        String msg = r.required("msg").trim();
        if (msg.isEmpty()) {
            throw new Backend.Refused(1, "评论内容不能为空");
        }
        return msg;
    }

    private JsonObject newComment(User user, String msg) {
        JsonObject c = new JsonObject();
        int id = nextCommentId++;
        c.addProperty("id", id);
        c.addProperty("uid", user.uid);
        c.addProperty("msg", msg);
        c.addProperty("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        c.addProperty("isShield", "0");
        comments.put(id, c);
        return c;
    }

    /** A comment as the app reads it: the author's current name, likes and the user's flag. */
    private JsonObject commentView(JsonObject c, User user) {
        JsonObject v = c.deepCopy();
        v.remove("resId");
        User author = backend.state.users.get(c.get("uid").getAsLong());
        v.addProperty("nickName", author == null ? "" : author.nickName);
        v.addProperty("headUrl", author == null ? "" : author.headPath);
        Set<Long> likes = commentLikes.getOrDefault(c.get("id").getAsInt(), new HashSet<>());
        v.addProperty("likesNum", likes.size());
        v.addProperty("isLiked", user != null && likes.contains(user.uid) ? "1" : "0");
        if (!v.has("reNickName")) {
            v.addProperty("reNickName", "");
        }
        return v;
    }

    /** The main comments of an article, latest first, each with its replies in order. */
    private Object commentList(Request r) throws Backend.Refused {
        User user = r.user();
        int resId = item(articles, r.intParam("id", 0)).get("id").getAsInt();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : comments.values()) {
            if (c.has("resId") && c.get("resId").getAsInt() == resId) {
                JsonObject v = commentView(c, user);
                JsonArray subs = new JsonArray();
                for (JsonObject s : comments.values()) {
                    if (!s.has("resId") && s.get("mainId").getAsInt() == c.get("id").getAsInt()) {
                        subs.add(commentView(s, user));
                    }
                }
                v.add("commentSubResList", subs);
                out.add(0, v);
            }
        }
        return page(r, out);
    }

    /** type 1 likes, 2 takes the like back. */
    private Object commentLike(Request r) throws Backend.Refused {
        User user = r.user();
        int id = r.intParam("id", 0);
        if (!comments.containsKey(id)) {
            throw new Backend.Refused(404, "评论不存在");
        }
        Set<Long> likes = commentLikes.computeIfAbsent(id, k -> new HashSet<>());
        boolean on = "1".equals(r.required("type"));
        if (on ? !likes.add(user.uid) : !likes.remove(user.uid)) {
            throw new Backend.Refused(2, on ? "已点赞" : "尚未点赞");
        }
        return likes.size();
    }

    // ------------------------------------------------------------------ shares and coins

    private int sharesLeft(User user) {
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return SHARE_REWARDS_PER_DAY - rewardedShares.getOrDefault(user.uid, new HashMap<>()).getOrDefault(day, 0);
    }

    /**
     * A share done (type: article 0, activity 1, scale 2 ...; resId the item): the item's share
     * count goes up and, while the day's rewards last, the user earns one coin. data is the coins
     * earned.
     */
    private Object share(Request r) throws Backend.Refused {
        User user = r.user();
        load();
        int type = r.intParam("type", -1);
        Map<Integer, JsonObject> items = type == 0 ? articles : type == 1 ? activities : type == 2 ? scales : null;
        if (items != null) {
            JsonObject item = item(items, r.intParam("resId", 0));
            item.addProperty("shareNum", item.has("shareNum") ? item.get("shareNum").getAsInt() + 1 : 1);
        }
        if (sharesLeft(user) <= 0) {
            return 0;
        }
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        rewardedShares.computeIfAbsent(user.uid, k -> new HashMap<>()).merge(day, 1, Integer::sum);
        user.umoney += 1;
        return 1;
    }

    // ------------------------------------------------------------------ activities and topics

    /** Opening an activity or a test: the user joins it once, its userNum counts them. */
    private Object join(Request r, String kind, Map<Integer, JsonObject> items, int id) throws Backend.Refused {
        User user = r.user();
        JsonObject item = item(items, id);
        if (mark(joined, user, kind + "/" + id, true)) {
            item.addProperty("userNum", item.get("userNum").getAsInt() + 1);
        }
        return item.get("userNum").getAsInt();
    }

    private Object topicDetail(Request r) throws Backend.Refused {
        User user = r.userOrNull();
        JsonObject topic = item(topics, r.intParam("id", 0));
        JsonObject data = view(topic, user);
        JsonArray science = new JsonArray();
        for (JsonElement id : topic.getAsJsonArray("articleIds")) {
            JsonObject a = articles.get(id.getAsInt());
            if (a != null) {
                science.add(view(a, user));
            }
        }
        data.add("scienceList", science);
        return data;
    }

    // ------------------------------------------------------------------ scale tests

    /** A test's page address and price; a test the user bought counts as free for them. */
    private Object scaleDetail(Request r) throws Backend.Refused {
        User user = r.user();
        JsonObject scale = item(scales, r.intParam("id", 0));
        JsonObject data = view(scale, user);
        int id = scale.get("id").getAsInt();
        data.addProperty("url", backend.host() + "/scale/h5/" + id);
        data.addProperty("shareUrl", backend.host() + "/scale/h5");
        if (boughtScales.getOrDefault(user.uid, new HashSet<>()).contains(id)) {
            data.addProperty("isFree", "1");
        }
        return data;
    }

    /**
     * A test's page (/scale/h5/<id>, to which the app adds ?userId=): its questions from the content
     * file, each option with its score; the page adds up the scores of the answers chosen, shows the
     * total and offers it to the app's share bridge.
     */
    private Object scalePage(int id) {
        JsonObject scale = load().scales.get(id);
        if (scale == null || !scale.has("questions")) {
            return page("scale", null);
        }
        String title = escape(scale.get("title").getAsString());
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(title).append("</title></head><body class=\"scale\"><h1>").append(title).append("</h1><p>")
                .append(escape(scale.get("text").getAsString())).append("</p><form>");
        JsonArray questions = scale.getAsJsonArray("questions");
        for (int i = 0; i < questions.size(); i++) {
            JsonObject q = questions.get(i).getAsJsonObject();
            html.append("<fieldset class=\"question\"><legend>").append(i + 1).append(". ")
                    .append(escape(q.get("text").getAsString())).append("</legend>");
            for (JsonElement e : q.getAsJsonArray("options")) {
                JsonObject o = e.getAsJsonObject();
                html.append("<label><input type=\"radio\" name=\"q").append(i).append("\" value=\"")
                        .append(o.get("score").getAsInt()).append("\">").append(escape(o.get("text").getAsString()))
                        .append("</label><br>");
            }
            html.append("</fieldset>");
        }
        html.append("<button type=\"button\" onclick=\"score()\">提交</button></form><p id=\"result\"></p>")
                .append("<button id=\"share\" hidden onclick=\"share()\">分享</button><script>")
                .append("function score(){var total=0,qs=document.querySelectorAll('.question');")
                .append("for(var i=0;i<qs.length;i++){var a=qs[i].querySelector('input:checked');")
                .append("if(!a){document.getElementById('result').textContent='请回答第'+(i+1)+'题';return;}")
                .append("total+=Number(a.value);}document.getElementById('result').textContent='得分 '+total;")
                .append("document.getElementById('share').hidden=false;}")
                .append("function share(){WebViewJavascriptBridge.callHandler('openShareWindow',{shareId:'").append(id)
                .append("',shareTitle:document.title,shareContent:document.getElementById('result').textContent});}")
                .append("</script></body></html>");
        return new Backend.Raw(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Buys a test with U-coins: refused when the user's coins are short or it is free/bought. */
    private Object buyScale(Request r) throws Backend.Refused {
        User user = r.user();
        JsonObject scale = item(scales, r.intParam("testingId", 0));
        int id = scale.get("id").getAsInt();
        int price = scale.get("uPrice").getAsInt();
        Set<Integer> bought = boughtScales.computeIfAbsent(user.uid, k -> new HashSet<>());
        if ("1".equals(scale.get("isFree").getAsString()) || bought.contains(id)) {
            throw new Backend.Refused(3, "无需购买");
        }
        JsonObject data = new JsonObject();
        data.addProperty("needUMoney", price);
        if (user.umoney < price) {
            data.addProperty("myUMoney", user.umoney);
            return new Backend.Reply(2, "U币不足", data);
        }
        user.umoney -= price;
        bought.add(id);
        data.addProperty("myUMoney", user.umoney);
        return data;
    }

    // ------------------------------------------------------------------ search

    /**
     * keyWords in the title (or name) of: type 0 articles, 1 albums (the music area's menus), 2 tests,
     * 3 activities.
     */
    private Object search(Request r) throws Backend.Refused {
        load();
        String words = String.valueOf(r.param("keyWords")).trim();
        int type = r.intParam("type", 0);
        JsonObject data = new JsonObject();
        data.add("knowledgeViewList", matching(type == 0 ? articles : null, words, r));
        data.add("musicMenuResList", type == 1 && !words.isEmpty() ? (JsonArray) backend.handler("/get/song/menus").handle(r)
                : new JsonArray());
        data.add("testingViewList", matching(type == 2 ? scales : null, words, r));
        data.add("activityViewList", matching(type == 3 ? activities : null, words, r));
        return data;
    }

    private JsonArray matching(Map<Integer, JsonObject> items, String words, Request r) {
        List<JsonObject> found = new ArrayList<>();
        if (items != null && !words.isEmpty()) {
            for (JsonObject item : items.values()) {
                String title = item.has("title") ? item.get("title").getAsString() : item.get("name").getAsString();
                if (title.contains(words)) {
                    found.add(view(item, r.userOrNull()));
                }
            }
        }
        JsonArray out = new JsonArray();
        page(r, found).forEach(out::add);
        return out;
    }

    // ------------------------------------------------------------------ courses

    /** A course as the app reads it: purchase 2 while the user has not paid for a priced one. */
    private JsonObject course(User user, int id) throws Backend.Refused {
        JsonObject c = view(item(courses, id), user);
        c.addProperty("purchase", c.get("price").getAsFloat() == 0 ? 1 : 2);
        return c;
    }

    /** type 2: the courses the user owns (free ones; paid ones only after payment, which never comes). */
    private Object courseList(Request r) throws Backend.Refused {
        User user = r.user();
        load();
        int courseType = r.intParam("courseType", -1);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : courses.values()) {
            JsonObject v = course(user, c.get("id").getAsInt());
            boolean owned = v.get("purchase").getAsInt() != 2;
            if ((courseType < 0 || c.get("courseType").getAsInt() == courseType)
                    && (r.intParam("type", 0) != 2 || owned)) {
                out.add(v);
            }
        }
        return page(r, out);
    }

    /**
     * The lessons of a course, in the CourseData shape; the charged ones are marked isCharge 1
     * (they can't be played) while the user has not paid.
     */
    private Object lessons(Request r) throws Backend.Refused {
        User user = r.user();
        JsonObject c = item(courses, r.intParam("catalogId", 0));
        boolean paid = course(user, c.get("id").getAsInt()).get("purchase").getAsInt() != 2;
        JsonArray out = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("lessons")) {
            JsonObject l = e.getAsJsonObject().deepCopy();
            if (paid) {
                l.addProperty("isCharge", 0);
            }
            out.add(l);
        }
        return out;
    }

    private Object playCourse(Request r) throws Backend.Refused {
        r.user();
        JsonObject c = item(courses, r.intParam("catalogId", 0));
        for (JsonElement e : c.getAsJsonArray("lessons")) {
            JsonObject l = e.getAsJsonObject();
            if (l.get("id").getAsInt() == r.intParam("courseId", 0)) {
                if (l.get("isCharge").getAsInt() == 1 && course(r.user(), c.get("id").getAsInt())
                        .get("purchase").getAsInt() == 2) {
                    throw new Backend.Refused(3, "课程未购买");
                }
                l.addProperty("playNum", l.has("playNum") ? l.get("playNum").getAsInt() + 1 : 1);
                c.addProperty("playNum", c.has("playNum") ? c.get("playNum").getAsInt() + 1 : 1);
                return l.get("playNum").getAsInt();
            }
        }
        throw new Backend.Refused(404, "课时不存在");
    }

    /**
     * A lesson's media file as its url names it, generated on first request and its duration long:
     * a WAV tone as the music files are (.wav), or an MP4 video (.mp4).
     */
    private Object lessonMedia(Request r) {
        for (JsonObject c : load().courses.values()) {
            for (JsonElement e : c.getAsJsonArray("lessons")) {
                JsonObject l = e.getAsJsonObject();
                if (l.get("url").getAsString().endsWith(r.path) && (r.path.endsWith(".wav") || r.path.endsWith(".mp4"))) {
                    int seconds = l.get("duration").getAsInt();
                    boolean video = r.path.endsWith(".mp4");
                    return new Backend.Raw(200, video ? "video/mp4" : "audio/wav", media.computeIfAbsent(r.path,
                            k -> video ? Mp4.video(seconds) : MusicHandlers.tone(LESSON_TONE, seconds)));
                }
            }
        }
        return new Backend.Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /** articleId is the course; the course's collectionNum counts the users who collected it. */
    private Object collectCourse(Request r, boolean on) throws Backend.Refused {
        User user = r.user();
        JsonObject c = item(courses, r.intParam("articleId", 0));
        return collect(user, COURSE, c, on, "collectionNum");
    }



    // ------------------------------------------------------------------ products



    private Object commodityDetail(Request r) throws Backend.Refused {
        JsonObject p = item(products, r.intParam("commodityId", 0));
        JsonObject data = new JsonObject();
        data.add("title", p.get("name"));
        data.add("pirce", p.get("price"));
        JsonArray covers = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("images")) {
            JsonObject cover = new JsonObject();
            cover.add("coverUrl", e);
            covers.add(cover);
        }
        data.add("listCoverUrl", covers);
        return data;
    }

    // ------------------------------------------------------------------ pages

    /** A small H5 page of an item: its title and text (404 when there is no such item). */
    private Object page(String kind, JsonObject item) {
        load();
        if (item == null) {
            return new Backend.Raw(404, "text/html; charset=utf-8",
                    "<html><body>not found</body></html>".getBytes(StandardCharsets.UTF_8));
        }
        String title = item.has("title") ? item.get("title").getAsString() : item.get("name").getAsString();
        String text = item.has("text") ? item.get("text").getAsString() : "";
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title)
                + "</title></head><body class=\"" + kind + "\"><h1>" + escape(title) + "</h1><p>"
                + escape(text) + "</p></body></html>";
        return new Backend.Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static int lastNumber(String path) {
        try {
            return Integer.parseInt(path.substring(path.lastIndexOf('/') + 1));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A 1x1 grey PNG served for every cover and banner image. */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mPoX3biPwAGwgL9GTVkBQAAAABJRU5ErkJggg==");
}
