// Part of the stand-in for the app's backend server (see Backend): the evaluation and health paths:
// quick sleep evaluation results (kept, listed, deleted, shown as a web page), featured products,
// health age with its motion answers, the health age ranking with praise and PK allowance, and BMI.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The evaluation and health area. Quick evaluation scores and labels are computed by the app; the
 * server checks their bounds and keeps them per user. Health age, ranking and BMI are computed here
 * from the user's stored profile (birthdate, height, weight, sex) and motion answers: each item adds
 * or takes off whole years (its score), the health age is the real age plus their sum. No nights
 * are kept by the server yet, so every sleep item answers index -100 ("no data") and score 0.
 */
public class EvaluationHandlers {
    /** Index the app shows as "no data". */
    static final int NO_DATA = -100;
    /** The sleep items of HealthAge.sleepScore, each with an ...Index and (most) a ...Score. */
    private static final String[] SLEEP_ITEMS = {"awakeCounts", "awakeTime", "deepSleep", "lightSleep",
            "remIncubateTimes", "sleepBpm", "sleepEffectRatio", "sleepIncubateTimes", "sleepKeepRatio",
            "sleepLength", "snore", "spo2", "startSleepTime", "ew"};

    private final Backend backend;
    private final State state;
    /** Quick evaluation results by record id, in upload order. */
    private final Map<Integer, JsonObject> quickRecords = new LinkedHashMap<>();
    private int nextRecordId = 1;
    /** Motion answers per user: frequency, length, degree (1-based choices). */
    private final Map<Long, int[]> motions = new HashMap<>();
    /** Ranking entries by user: the health age uploaded to the ranking. */
    private final Map<Long, RankEntry> ranking = new LinkedHashMap<>();
    private int nextRankId = 1;

    /** One user's place in the ranking, as uploaded, with who praised it. */
    private static class RankEntry {
        int id;
        long uid;
        int healthyAgeIndex;
        int healthyAgeLevel;
        final Set<Long> praisedBy = new HashSet<>();
    }

    public EvaluationHandlers(Backend backend) {
        this.backend = backend;
        this.state = backend.state;
    }

    public void register() {
        backend.on("/upload/quick", this::uploadQuick);
        backend.on("/get/quick/list", this::quickList);
        backend.on("/del/quick/list", this::deleteQuick);
        backend.on("/quick/report", this::quickReportPage);
        backend.on("/get/hot/product", this::hotProducts);
        backend.on("/get/health/age", this::healthAge);
        backend.on("/upload/health/age", this::uploadHealthAge);
        backend.on("/upload/motion", this::uploadMotion);
        backend.on("/rank/list", this::rankList);
        backend.on("/pk/left", this::pkLeft);
        backend.on("/rank/praise", this::praise);
        backend.on("/bmi/calc", this::calcBmi);
        backend.onClearUserData(uid -> {
            quickRecords.values().removeIf(q -> q.get("uid").getAsLong() == uid);
            motions.remove(uid);
            ranking.remove(uid);
        });
    }

    // ------------------------------------------------------------------ quick evaluation

    /**
     * Keeps one result as the app computed it: every part score within 0..100, the total label a
     * known SL code; answers data.recordId.
     */
    private Object uploadQuick(Request r) throws Backend.Refused {
        User user = r.user();
        JsonObject body = r.jsonObject();
        if (body.has("uid") && body.get("uid").getAsLong() != user.uid) {
            throw new Backend.Refused(1, "用户不匹配");
        }
        JsonObject record = new JsonObject();
        for (String name : new String[]{"totalScore", "cognitiveBehaviorScore", "dailyFunctionsScore",
                "sleepMoodScore", "sleepQualityScore", "sleepTimeScore"}) {
            int score = r.intParam(name, -1);
            if (score < 0 || score > 100) {
                throw new Backend.Refused(1, "分数不正确: " + name);
            }
            record.addProperty(name, score);
        }
        String scoreLabel = r.param("scoreLabel");
        if (scoreLabel == null || !labelNames().has(scoreLabel) || !scoreLabel.startsWith("SL")) {
            throw new Backend.Refused(1, "评估结果不正确");
        }
        JsonArray labels = body.has("labelResult") && body.get("labelResult").isJsonArray()
                ? body.getAsJsonArray("labelResult") : new JsonArray();
        for (JsonElement label : labels) {
            if (!labelNames().has(label.getAsString())) {
                throw new Backend.Refused(1, "标签不正确: " + label.getAsString());
            }
        }
        if (!body.has("questions") || !body.get("questions").isJsonArray()
                || body.getAsJsonArray("questions").size() == 0) {
            throw new Backend.Refused(1, "缺少答题内容");
        }
        int recordId = nextRecordId++;
        record.addProperty("recordId", recordId);
        record.addProperty("uid", user.uid);
        record.addProperty("scoreLabel", scoreLabel);
        record.add("labelResult", labels);
        record.addProperty("uploadTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        record.add("questions", body.getAsJsonArray("questions"));
        quickRecords.put(recordId, record);
        JsonObject data = new JsonObject();
        data.addProperty("recordId", recordId);
        return data;
    }

    /** The user's results, newest first, one page (pageIndex from 1); the answers are left out. */
    private Object quickList(Request r) throws Backend.Refused {
        User user = r.user();
        int pageIndex = Math.max(1, r.intParam("pageIndex", 1));
        int pageSize = Math.max(1, r.intParam("pageSize", 10));
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject record : quickRecords.values()) {
            if (record.get("uid").getAsLong() == user.uid) {
                mine.add(0, record);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < mine.size() && i < pageIndex * pageSize; i++) {
            JsonObject item = mine.get(i).deepCopy();
            item.remove("questions");
            page.add(item);
        }
        return page;
    }

    private Object deleteQuick(Request r) throws Backend.Refused {
        User user = r.user();
        JsonObject record = quickRecords.get(r.intParam("recordId", -1));
        if (record == null || record.get("uid").getAsLong() != user.uid) {
            throw new Backend.Refused(1, "报告不存在");
        }
        quickRecords.remove(record.get("recordId").getAsInt());
        return null;
    }

    /**
     * The report page the app's WebView opens (and the shared link): total and part scores with
     * the label names; in the app (isApp=1) "test again" and "history" call its JS bridge.
     */
    private Object quickReportPage(Request r) {
        JsonObject record = quickRecords.get(r.intParam("recordId", -1));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<title>测评报告</title></head><body>");
        if (record == null) {
            html.append("<p id=\"missing\">报告不存在</p>");
        } else {
            JsonObject names = labelNames();
            html.append("<h1 id=\"score\">").append(record.get("totalScore").getAsInt()).append("分</h1>");
            html.append("<h2 id=\"label\">").append(escape(names.get(record.get("scoreLabel").getAsString())
                    .getAsString())).append("</h2><ul>");
            String[][] parts = {{"sleepQualityScore", "睡眠质量"}, {"sleepTimeScore", "睡眠时间"},
                    {"cognitiveBehaviorScore", "认知行为"}, {"sleepMoodScore", "睡眠情绪"},
                    {"dailyFunctionsScore", "日间功能"}};
            for (String[] part : parts) {
                html.append("<li>").append(part[1]).append(' ').append(record.get(part[0]).getAsInt())
                        .append("分</li>");
            }
            html.append("</ul><p id=\"labels\">");
            for (JsonElement code : record.getAsJsonArray("labelResult")) {
                html.append(escape(names.get(code.getAsString()).getAsString())).append(' ');
            }
            html.append("</p>");
            if ("1".equals(r.param("isApp"))) {
                html.append("<button onclick=\"UMindSleep.testAgain()\">再测一次</button>"
                        + "<button onclick=\"UMindSleep.goHistoricalReport()\">历史报告</button>");
            }
        }
        html.append("</body></html>");
        return new Backend.Raw(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The products on sale (status "1" and others, the app filters) of one type: 0 or 1. */
    private Object hotProducts(Request r) throws Backend.Refused {
        r.user();
        String type = r.param("type");
        JsonArray list = new JsonArray();
        JsonElement products = section("hotProducts");
        if (products != null) {
            for (JsonElement p : products.getAsJsonArray()) {
                if (p.getAsJsonObject().get("type").getAsString().equals(type)) {
                    list.add(p);
                }
            }
        }
        return list;
    }

    // ------------------------------------------------------------------ health age

    /** The health age of any user (the PK page asks for another's); the asker must be logged in. */
    private Object healthAge(Request r) throws Backend.Refused {
        r.user();
        User user = null;
        try {
            user = state.users.get(Long.parseLong(r.required("userId").trim()));
        } catch (NumberFormatException ignored) {
        }
        if (user == null) {
            throw new Backend.Refused(1, "用户不存在");
        }
        return healthAgeOf(user);
    }

    /** Puts the user's present health age into the ranking (again, replacing the last one). */
    private Object uploadHealthAge(Request r) throws Backend.Refused {
        User user = r.user();
        JsonObject info = healthAgeOf(user).getAsJsonObject("healthyAgeInfo");
        if (info.get("healthyAge").getAsInt() <= 0) {
            throw new Backend.Refused(1, "请先完善出生日期、身高和体重");
        }
        RankEntry entry = ranking.get(user.uid);
        if (entry == null) {
            entry = new RankEntry();
            entry.id = nextRankId++;
            entry.uid = user.uid;
            ranking.put(user.uid, entry);
        }
        entry.healthyAgeIndex = info.get("healthyAgeIndex").getAsInt();
        entry.healthyAgeLevel = info.get("healthyAgeLevel").getAsInt();
        return null;
    }

    /** Motion answers: frequency 1..4, length 1..3, degree 1..3, each required. */
    private Object uploadMotion(Request r) throws Backend.Refused {
        User user = r.user();
        int frequency = r.intParam("motionFrequency", 0);
        int length = r.intParam("motionLength", 0);
        int degree = r.intParam("motionDegree", 0);
        if (frequency < 1 || frequency > 4 || length < 1 || length > 3 || degree < 1 || degree > 3) {
            throw new Backend.Refused(1, "请完成所有选项");
        }
        motions.put(user.uid, new int[]{frequency, length, degree});
        return null;
    }

    /**
     * HealthAge for a user: real age from the birthdate; BMI from height and weight (thin +1 year,
     * overweight +1, obese +3); motion: frequency +2/+1/-1/-2, length and degree +1/0/-1 for the
     * first to third choice. The level runs from -2 (health age 5 or more years younger) to 3 (6 or
     * more years older). Without a birthdate, height and weight the health age is 0 (none).
     */
    JsonObject healthAgeOf(User user) {
        int age = ageOf(user.birthdate);
        int bmiIndex = NO_DATA;
        int bmiScore = 0;
        float bmi = 0;
        if (user.height > 0 && user.weight > 0) {
            bmi = round1(user.weight / sq(user.height / 100f));
            bmiIndex = bmi < 18.5f ? -1 : bmi < 24f ? 0 : bmi < 28f ? 1 : 2;
            bmiScore = bmiIndex == -1 ? 1 : bmiIndex == 0 ? 0 : bmiIndex == 1 ? 1 : 3;
        }
        int[] m = motions.getOrDefault(user.uid, new int[3]);
        int frequencyScore = new int[]{0, 2, 1, -1, -2}[m[0]];
        int lengthScore = new int[]{0, 1, 0, -1}[m[1]];
        int degreeScore = new int[]{0, 1, 0, -1}[m[2]];
        int motionTotal = bmiScore + frequencyScore + lengthScore + degreeScore;

        JsonObject motion = new JsonObject();
        motion.addProperty("bmi", bmi);
        motion.addProperty("bmiIndex", bmiIndex);
        motion.addProperty("bmiScore", bmiScore);
        motion.addProperty("motionFrequencyIndex", m[0]);
        motion.addProperty("motionFrequencyScore", frequencyScore);
        motion.addProperty("motionLengthIndex", m[1]);
        motion.addProperty("motionLengthScore", lengthScore);
        motion.addProperty("motionDegreeIndex", m[2]);
        motion.addProperty("motionDegreeScore", degreeScore);
        motion.addProperty("motionTotalScore", motionTotal);

        JsonObject sleep = new JsonObject();
        for (String item : SLEEP_ITEMS) {
            sleep.addProperty(item + "Index", NO_DATA);
            sleep.addProperty(item + "Score", 0);
        }
        sleep.addProperty("bodyPostIndex", NO_DATA);
        sleep.addProperty("getBodyPostScore", 0);
        sleep.addProperty("bodyRankIndex", NO_DATA);
        sleep.addProperty("getBodyRankScore", 0);
        sleep.addProperty("totalSleepScore", 0);

        boolean known = age > 0 && bmiIndex != NO_DATA;
        int healthyAge = known ? Math.max(1, age + motionTotal) : 0;
        int index = known ? healthyAge - age : 0;
        JsonObject info = new JsonObject();
        info.addProperty("age", age);
        info.addProperty("healthyAge", healthyAge);
        info.addProperty("healthyAgeIndex", index);
        info.addProperty("healthyAgeLevel", levelOf(index));
        info.addProperty("nickName", user.nickName);
        info.addProperty("headUrl", user.headPath);

        JsonObject data = new JsonObject();
        data.add("healthyAgeInfo", info);
        data.add("motionScore", motion);
        data.add("sleepScore", sleep);
        return data;
    }

    static int levelOf(int index) {
        return index <= -5 ? -2 : index <= -2 ? -1 : index <= 1 ? 0 : index <= 3 ? 1 : index <= 5 ? 2 : 3;
    }

    /** Whole years since a yyyy-MM-dd birthdate, or 0 when there is none. */
    static int ageOf(String birthdate) {
        try {
            return Period.between(LocalDate.parse(birthdate.trim().substring(0, 10)), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ ranking

    /**
     * The ranking: entries by health age index, youngest first (ties by upload order); my* fields
     * describe the asker's own entry (myRanking 0 when not uploaded).
     */
    private Object rankList(Request r) throws Backend.Refused {
        User me = r.user();
        List<RankEntry> entries = new ArrayList<>(ranking.values());
        entries.removeIf(e -> !state.users.containsKey(e.uid));
        entries.sort((a, b) -> a.healthyAgeIndex != b.healthyAgeIndex
                ? Integer.compare(a.healthyAgeIndex, b.healthyAgeIndex) : Integer.compare(a.id, b.id));
        JsonObject data = new JsonObject();
        data.addProperty("myUserId", me.uid);
        data.addProperty("myRanking", 0);
        data.addProperty("myNickName", me.nickName);
        data.addProperty("myHeadUrl", me.headPath);
        JsonArray list = new JsonArray();
        for (int i = 0; i < entries.size(); i++) {
            RankEntry e = entries.get(i);
            User user = state.users.get(e.uid);
            JsonObject item = new JsonObject();
            item.addProperty("id", e.id);
            item.addProperty("userId", e.uid);
            item.addProperty("ranking", i + 1);
            item.addProperty("nickName", user.nickName);
            item.addProperty("headUrl", user.headPath);
            item.addProperty("healthyAgeIndex", e.healthyAgeIndex);
            item.addProperty("healthyAgeLevel", e.healthyAgeLevel);
            item.addProperty("praisNum", e.praisedBy.size());
            item.addProperty("isMyPraised", e.praisedBy.contains(me.uid) ? 1 : 0);
            list.add(item);
            if (e.uid == me.uid) {
                data.addProperty("myRanking", i + 1);
                data.addProperty("myHealthyAgeIndex", e.healthyAgeIndex);
                data.addProperty("myHealthyAgeLevel", e.healthyAgeLevel);
                data.addProperty("myPraisNum", e.praisedBy.size());
            }
        }
        data.add("rankingList", list);
        return data;
    }

    /** PKs a user may start a day (the content's "pkPerDay"). */
    private Object pkLeft(Request r) throws Backend.Refused {
        r.user();
        JsonElement perDay = section("pkPerDay");
        return perDay == null ? 5 : perDay.getAsInt();
    }

    /** type 1 praises the ranking entry id, 2 takes the praise back; not one's own entry, not twice. */
    private Object praise(Request r) throws Backend.Refused {
        User me = r.user();
        if (r.param("myUid") != null && r.intParam("myUid", -1) != me.uid) {
            throw new Backend.Refused(1, "用户不匹配");
        }
        RankEntry entry = null;
        int id = r.intParam("id", -1);
        for (RankEntry e : ranking.values()) {
            if (e.id == id) {
                entry = e;
            }
        }
        if (entry == null) {
            throw new Backend.Refused(1, "排行不存在");
        }
        if (entry.uid == me.uid) {
            throw new Backend.Refused(1, "不能给自己点赞");
        }
        String type = r.param("type");
        if ("1".equals(type)) {
            if (!entry.praisedBy.add(me.uid)) {
                throw new Backend.Refused(1, "已经点过赞了");
            }
        } else if ("2".equals(type)) {
            if (!entry.praisedBy.remove(me.uid)) {
                throw new Backend.Refused(1, "还没有点赞");
            }
        } else {
            throw new Backend.Refused(1, "参数不正确");
        }
        return null;
    }

    // ------------------------------------------------------------------ BMI

    /**
     * BMI of the values sent: weight / height(m)², one decimal; index -1 below 18.5, 0 to 23.9,
     * 1 to 27.9, 2 to 31.9, 3 from 32; standard weight (height - 80) × 0.7 for men and
     * (height - 70) × 0.6 for women; the advice of the index from the content.
     */
    private Object calcBmi(Request r) throws Backend.Refused {
        r.user();
        int height = r.intParam("height", 0);
        int weight = r.intParam("weight", 0);
        int gender = r.intParam("gender", 0);
        if (height < 50 || height > 250 || weight < 10 || weight > 300 || (gender != 1 && gender != 2)) {
            throw new Backend.Refused(1, "身高、体重或性别不正确");
        }
        try {
            if (LocalDate.parse(r.required("birthday").trim()).isAfter(LocalDate.now())) {
                throw new Backend.Refused(1, "出生日期不正确");
            }
        } catch (DateTimeParseException e) {
            throw new Backend.Refused(1, "出生日期不正确");
        }
        float bmi = round1(weight / sq(height / 100f));
        int index = bmi < 18.5f ? -1 : bmi < 24f ? 0 : bmi < 28f ? 1 : bmi < 32f ? 2 : 3;
        JsonObject data = new JsonObject();
        data.addProperty("bmi", bmi);
        data.addProperty("bmiIndex", index);
        data.addProperty("standardWeight", round1(gender == 1 ? (height - 80) * 0.7f : (height - 70) * 0.6f));
        JsonElement advice = section("bmiAdvice");
        data.addProperty("advise", advice == null ? "" : advice.getAsJsonObject().get(String.valueOf(index)).getAsString());
        return data;
    }

    // ------------------------------------------------------------------ helpers

    private JsonElement section(String name) {
        JsonElement area = backend.content("evaluation");
        return area == null ? null : area.getAsJsonObject().get(name);
    }

    /** Label codes (SL.. total, RL.. part) to the names the app gives them. */
    private JsonObject labelNames() {
        JsonElement names = section("labels");
        return names == null ? new JsonObject() : names.getAsJsonObject();
    }

    private static float sq(float v) {
        return v * v;
    }

    private static float round1(float v) {
        return Math.round(v * 10) / 10f;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
