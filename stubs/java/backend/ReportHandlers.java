// Part of the stand-in for the app's backend server (see Backend): the report paths. The server
// keeps the nights the app uploads (URL_UPLOAD_SLEEP_DATA, with the chart zip stored through the
// Qiniu replacement) and computes from them the dashboard, day lists, calendar rule data, week and
// month summaries, the sleep diary and the report list with its counts (shares are ContentHandlers').
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The report area. A night is kept as the form the app posts (its *_data fields parsed from JSON);
 * it belongs to the day its recording ends. Durations (totals and per-day series) are seconds as
 * the app computes them and the week/month charts draw them. Score levels: 1 from 80, 2 from 60,
 * 3 from 40, 4 below (ScoreUtils' bands); a night with score 0 has no level. Week statistics need 3
 * scored days, month ones 10 (the screens show them from there).
 */
public class ReportHandlers {
    /** Fields of the upload form that carry JSON objects. */
    private static final String[] JSON_FIELDS = {"sleep_data", "temperature_data", "bpm_data", "spo2_data",
            "body_position_data", "snore_data", "dream_data", "sgnoise_data"};
    private static final String[] INT_FIELDS = {"exceptionType", "shortSleepType", "lossPacketCount",
            "bluetoothDisconnCount", "sleepZeroFlag", "fever", "offData", "showSnoreFlag"};

    private final Backend backend;
    /** Nights by user, by sleep id, in upload order. */
    private final Map<Long, Map<String, JsonObject>> nights = new HashMap<>();
    /** Diaries by user, by sleep id (the app sends a diary before its night's data). */
    private final Map<Long, Map<String, JsonObject>> diaries = new HashMap<>();

    public ReportHandlers(Backend backend) {
        this.backend = backend;
    }

    public void register() {
        backend.on("/upload/sleep/data", this::uploadSleepData);
        backend.on("/report/last", this::reportLast);
        backend.on("/get/day/sleep/data", this::daySleepData);
        backend.on("/get/per/day/sleep/data", this::perDaySleepData);
        backend.on("/fetch/sleep/data/sleepid", this::sleepDataById);
        backend.on("/get/last/day", this::lastDay);
        backend.on("/get/hitsdb", this::hitsDb);
        backend.on("/remove/snore", r -> removeClip(r, "snore"));
        backend.on("/remove/dream", r -> removeClip(r, "dream"));
        backend.on("/get/new/week/sleep/data", r -> period(r, false));
        backend.on("/get/new/month/sleep/data", r -> period(r, true));
        backend.on("/upload/sleep/logs", this::uploadSleepLogs);
        backend.on("/algo", this::stageFeatures);
        backend.on("/algo/ce", this::stageFeatures);
        backend.on("/upload/file/to/sm702", this::rawFile);
        backend.on("/get/sleep/diary", this::sleepDiary);
        backend.on("/delete/day/record", this::deleteDayRecord);
        backend.on("/fetch/report/sleep/data", this::reportList);
        backend.on("/get/user/sleep/number", this::sleepNumber);
        backend.on("/set/report/other", this::reportOther);
        backend.onClearUserData(uid -> {
            nights.remove(uid);
            diaries.remove(uid);
        });
    }

    // ------------------------------------------------------------------ nights

    private Map<String, JsonObject> nightsOf(User user) {
        return nights.computeIfAbsent(user.uid, k -> new LinkedHashMap<>());
    }

    /** The user's nights, newest start first. */
    private List<JsonObject> sorted(User user) {
        List<JsonObject> list = new ArrayList<>(nightsOf(user).values());
        list.sort((a, b) -> str(b, "startTime").compareTo(str(a, "startTime")));
        return list;
    }

    private JsonObject night(User user, String sleepId) throws Backend.Refused {
        JsonObject night = nightsOf(user).get(sleepId);
        if (night == null) {
            throw new Backend.Refused(1, "报告不存在");
        }
        return night;
    }

    /**
     * Stores a night. The chart archive must be one stored through the upload replacement (or "DB"
     * for a night whose series the server keeps); a night already stored answers 307 as the app
     * expects for a repeated upload.
     */
    private Object uploadSleepData(Request r) throws Backend.Refused {
        User user = r.user();
        String sleepId = r.required("sleepId");
        Date start = time(r.required("startTime"));
        Date end = time(r.required("endTime"));
        if (!end.after(start)) {
            throw new Backend.Refused(1, "结束时间早于开始时间");
        }
        String gzip = r.required("gzipFile");
        String prefix = backend.host() + "/files/";
        if (!"DB".equals(gzip) && !(gzip.startsWith(prefix)
                && backend.state.files.containsKey(gzip.substring(prefix.length())))) {
            throw new Backend.Refused(1, "图表数据文件不存在");
        }
        if (nightsOf(user).containsKey(sleepId)) {
            throw new Backend.Refused(307, "报告已存在");
        }
        JsonObject night = new JsonObject();
        night.addProperty("sleepId", sleepId);
        night.addProperty("startTime", r.param("startTime"));
        night.addProperty("endTime", r.param("endTime"));
        night.addProperty("sleepDeviceNo", r.param("sleepDeviceNo") == null ? "" : r.param("sleepDeviceNo"));
        night.addProperty("gzipFile", gzip);
        night.addProperty("isSimulateData", 0);
        for (String field : INT_FIELDS) {
            night.addProperty(field, r.intParam(field, 0));
        }
        night.addProperty("phasedSleepRecord", r.param("phasedSleepRecord") == null ? "" : r.param("phasedSleepRecord"));
        for (String field : JSON_FIELDS) {
            String value = r.param(field);
            try {
                night.add(field, value == null ? new JsonObject() : JsonParser.parseString(value).getAsJsonObject());
            } catch (RuntimeException e) {
                throw new Backend.Refused(1, "数据格式错误 " + field);
            }
        }
        // a night without snore or dream clips has no archive of them: its name is empty
        for (String[] archive : new String[][]{{"snore_data", "snoreFile"}, {"dream_data", "dreamFile"}}) {
            if (!night.getAsJsonObject(archive[0]).has(archive[1])) {
                night.getAsJsonObject(archive[0]).addProperty(archive[1], "");
            }
        }
        night.add("sleepIndex", sleepIndex(night));
        nightsOf(user).put(sleepId, night);
        return null;
    }

    /**
     * The verdict of each card of a night: a text and an index (0 normal, 1 or -1 slightly high or
     * low, 2 or -2 far off, -100 no data), as the day screen colours them.
     */
    static JsonObject sleepIndex(JsonObject night) {
        JsonObject index = new JsonObject();
        int hours10 = num(night, "sleep_data", "totalSleepTimes") / 360;
        int total = hours10 >= 70 && hours10 <= 90 ? 0 : hours10 >= 60 && hours10 < 70 ? -1
                : hours10 > 90 && hours10 <= 100 ? 1 : hours10 < 60 ? -2 : 2;
        index.addProperty("totalSleepIndex", total);
        index.addProperty("totalSleepTimesLevel", total == 0 ? "正常" : total < 0 ? "偏短" : "偏长");
        int bpm = num(night, "bpm_data", "sleepMinValue");
        int bpmType = bpm <= 0 || bpm >= 300 ? -100 : bpm < 45 ? -1 : bpm > 65 ? 1 : 0;
        index.addProperty("bpmType", bpmType);
        index.addProperty("bpmMinZB", bpmType == -100 ? "无数据" : bpmType == 0 ? "正常" : bpmType < 0 ? "偏低" : "偏高");
        int spo2 = num(night, "spo2_data", "sleepMinSpo2");
        int spo2Index = spo2 <= 0 ? -100 : spo2 >= 90 ? 0 : spo2 >= 85 ? -1 : -2;
        index.addProperty("spo2Index", spo2Index);
        index.addProperty("xyStr", spo2Index == -100 ? "无数据" : spo2Index == 0 ? "正常" : "偏低");
        int turns = num(night, "body_position_data", "sleepTurnOverCount");
        int posIndex = turns < 5 ? -1 : turns > 30 ? 1 : 0;
        index.addProperty("bodyPostIndex", posIndex);
        index.addProperty("bodyPostStr", posIndex == 0 ? "正常" : posIndex < 0 ? "翻身偏少" : "翻身偏多");
        int moves = num(night, "body_position_data", "recordTurnOverCount");
        index.addProperty("bodyRankIndex", moves > 40 ? 1 : 0);
        index.addProperty("bodyRankStr", moves > 40 ? "体动偏多" : "正常");
        JsonObject temp = night.getAsJsonObject("temperature_data");
        double span = dbl(temp, "maxValue") - dbl(temp, "minValue");
        int ew = dbl(temp, "maxValue") <= 0 ? -100 : span <= 1 ? 0 : 1;
        index.addProperty("ewIndex", ew);
        index.addProperty("ewTips", ew == -100 ? "无数据" : ew == 0 ? "正常" : "波动较大");
        int snores = num(night, "snore_data", "snoreCount");
        index.addProperty("has_snore_flag", snores > 0 ? 1 : 0);
        index.addProperty("has_snore_str", snores > 0 ? "有鼾声 " + snores + " 次" : "未发现鼾声");
        return index;
    }

    // ------------------------------------------------------------------ dashboard

    private Object reportLast(Request r) throws Backend.Refused {
        User user = r.user();
        List<JsonObject> list = sorted(user);
        JsonObject last = list.isEmpty() ? null : list.get(0);
        JsonObject data = new JsonObject();

        JsonObject indexUser = new JsonObject();
        int age = age(user);
        float bmi = user.height > 0 && user.weight > 0
                ? Math.round(user.weight * 100000f / (user.height * user.height)) / 10f : 0f;
        indexUser.addProperty("nickName", user.nickName);
        indexUser.addProperty("headUrl", user.headPath);
        indexUser.addProperty("age", age);
        indexUser.addProperty("bmi", bmi);
        indexUser.addProperty("money", user.umoney);
        data.add("indexUser", indexUser);

        JsonObject words = new JsonObject();
        JsonElement content = backend.content("reports");
        JsonObject section = content != null && content.isJsonObject() ? content.getAsJsonObject() : new JsonObject();
        words.add("searchWords", section.has("searchWords") ? section.get("searchWords") : new JsonArray());
        data.add("indexSearchWords", words);

        JsonObject report = new JsonObject();
        int score = last == null ? 0 : score(last);
        report.addProperty("isExample", last == null ? 1 : 0);
        report.addProperty("sleepId", last == null ? "" : str(last, "sleepId"));
        report.addProperty("lastReportDate", last == null ? "" : str(last, "startTime"));
        report.addProperty("lastReportEndTime", last == null ? "" : str(last, "endTime"));
        report.addProperty("score", score);
        report.addProperty("sleepLength", last == null ? 0 : num(last, "sleep_data", "totalSleepTimes"));
        report.addProperty("sleepBpm", last == null ? 0 : num(last, "bpm_data", "sleepAvgValue"));
        report.addProperty("minSop2", last == null ? 0 : num(last, "spo2_data", "sleepMinSpo2"));
        report.addProperty("snore", last == null ? 0 : num(last, "snore_data", "snoreCount"));
        report.addProperty("turnOverCount", last == null ? 0 : num(last, "body_position_data", "sleepTurnOverCount"));
        report.addProperty("maxBdyRankLevel", last == null ? 0
                : Math.min(100, num(last, "body_position_data", "recordTurnOverCount") * 10));
        data.add("indexReport", report);

        // Sleeping well makes the body younger: two years off from 80 points, three on below 60.
        JsonObject healthy = new JsonObject();
        int offset = last == null ? 0 : score >= 80 ? -2 : score >= 60 ? 0 : 3;
        healthy.addProperty("healthyAge", age > 0 && last != null ? age + offset : 0);
        healthy.addProperty("healthyAgeIndex", age > 0 && last != null ? offset : 0);
        healthy.addProperty("bmi", bmi);
        data.add("indexHealthyAge", healthy);

        JsonObject recommend = new JsonObject();
        for (String list2 : new String[]{"musicList", "scienceList", "productList"}) {
            recommend.add(list2, section.has(list2) ? section.get(list2) : new JsonArray());
        }
        data.add("indexRecommend", recommend);
        return data;
    }

    private static int age(User user) {
        if (user.birthdate == null || user.birthdate.length() < 4) {
            return 0;
        }
        try {
            return Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(user.birthdate.substring(0, 4));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ day lists

    /** A page of a list; pageSize 0 means all. */
    private static <T> List<T> page(List<T> list, int pageIndex, int pageSize) {
        if (pageSize <= 0) {
            return list;
        }
        int from = Math.max(0, (pageIndex - 1) * pageSize);
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + pageSize));
    }

    /** Nights up to a day (newest first), paged; none answers code 1, as there is nothing to show. */
    private Object daySleepData(Request r) throws Backend.Refused {
        User user = r.user();
        String day = r.required("time");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : sorted(user)) {
            if (day(n).compareTo(day) <= 0) {
                list.add(n);
            }
        }
        return nightList(list, r.intParam("pageIndex", 1), r.intParam("pageSize", 10));
    }

    /** Nights of the days from startTime to endTime. */
    private Object perDaySleepData(Request r) throws Backend.Refused {
        User user = r.user();
        String from = r.required("startTime");
        String to = r.required("endTime");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : sorted(user)) {
            if (day(n).compareTo(from) >= 0 && day(n).compareTo(to) <= 0) {
                list.add(n);
            }
        }
        return nightList(list, r.intParam("pageIndex", 1), r.intParam("pageSize", 0));
    }

    private Object nightList(List<JsonObject> list, int pageIndex, int pageSize) throws Backend.Refused {
        List<JsonObject> page = page(list, pageIndex, pageSize);
        if (page.isEmpty()) {
            throw new Backend.Refused(1, "暂无睡眠数据");
        }
        return new Backend.Reply(0, "success", page).with("totalCount", list.size());
    }

    private Object sleepDataById(Request r) throws Backend.Refused {
        List<JsonObject> one = new ArrayList<>();
        one.add(night(r.user(), r.required("sleepId")));
        return new Backend.Reply(0, "success", one).with("totalCount", 1);
    }

    /** The score of the night before the given one. */
    private Object lastDay(Request r) throws Backend.Refused {
        User user = r.user();
        JsonObject night = night(user, r.required("sleepId"));
        for (JsonObject n : sorted(user)) {
            if (str(n, "startTime").compareTo(str(night, "startTime")) < 0) {
                JsonObject data = new JsonObject();
                data.addProperty("lastSleepScore", score(n));
                return data;
            }
        }
        throw new Backend.Refused(1, "没有更早的报告");
    }

    /** The series of a night kept by the server: its stages; the other series it does not keep. */
    private Object hitsDb(Request r) throws Backend.Refused {
        JsonObject night = night(r.user(), r.required("sleepId"));
        JsonObject data = new JsonObject();
        JsonArray stages = new JsonArray();
        for (String s : str(night, "phasedSleepRecord").split(",")) {
            if (!s.trim().isEmpty()) {
                stages.add(Integer.parseInt(s.trim()));
            }
        }
        data.add("sleepData", stages);
        for (String series : new String[]{"temperatureData", "bpmData", "spo2Data", "positionData", "snoreData",
                "dreamData", "moveData"}) {
            data.add(series, new JsonArray());
        }
        return data;
    }

    /**
     * Drops one clip from a night's snore or dream lists: its name, and the start time, length and
     * size at the same place in the lists beside it (the day report pairs them by place).
     */
    private Object removeClip(Request r, String kind) throws Backend.Refused {
        JsonObject night = night(r.user(), r.required("sleepId"));
        String name = r.required(kind + "FileName");
        JsonObject bean = night.getAsJsonObject(kind + "_data");
        int at = items(bean, kind + "FileNames").indexOf(name);
        if (at < 0) {
            throw new Backend.Refused(1, "文件不存在");
        }
        for (String field : new String[]{"SoundStartTime", "SoundTimes", "FileSizes", "FileNames"}) {
            List<String> list = items(bean, kind + field);
            if (at < list.size()) {
                list.remove(at);
            }
            // in the app's form: each item followed by a comma
            StringBuilder joined = new StringBuilder();
            for (String item : list) {
                joined.append(item).append(',');
            }
            bean.addProperty(kind + field, joined.toString());
        }
        return null;
    }

    /** The items of a comma-separated list field. */
    private static List<String> items(JsonObject bean, String field) {
        List<String> list = new ArrayList<>();
        if (bean.has(field) && !bean.get(field).isJsonNull()) {
            for (String item : bean.get(field).getAsString().split(",")) {
                if (!item.isEmpty()) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    // ------------------------------------------------------------------ week and month

    /**
     * A week (weekStartDate, a Monday) or month (startMonth "yyyy-MM"). When it has no scored
     * night, the nearest one with data in the slide direction (1 earlier, 2 later) is answered;
     * none there: ifHasData 0 with the missing side's date empty and a message.
     */
    private Object period(Request r, boolean month) throws Backend.Refused {
        User user = r.user();
        boolean earlier = r.intParam("slideDirection", 1) != 2;
        Calendar c = Calendar.getInstance();
        String asked = r.required(month ? "startMonth" : "weekStartDate");
        try {
            c.setTime(new SimpleDateFormat(month ? "yyyy-MM" : "yyyy-MM-dd").parse(asked));
        } catch (ParseException e) {
            throw new Backend.Refused(1, "日期格式错误");
        }
        if (month) {
            c.set(Calendar.DAY_OF_MONTH, 1);
        } else {
            c.setFirstDayOfWeek(Calendar.MONDAY);
            c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        }
        String today = date(new Date());
        String first = null;
        for (JsonObject n : nightsOf(user).values()) {
            if (first == null || day(n).compareTo(first) < 0) {
                first = day(n);
            }
        }
        while (true) {
            String from = date(c.getTime());
            Calendar e = (Calendar) c.clone();
            if (month) {
                e.add(Calendar.MONTH, 1);
            } else {
                e.add(Calendar.DAY_OF_MONTH, 7);
            }
            e.add(Calendar.DAY_OF_MONTH, -1);
            String to = date(e.getTime());
            List<JsonObject> in = mainNights(user, from, to);
            if (!in.isEmpty()) {
                return summary(in, from, to, month);
            }
            boolean beyond = earlier ? first == null || to.compareTo(first) < 0 : from.compareTo(today) > 0;
            if (beyond) {
                JsonObject data = new JsonObject();
                JsonObject s = new JsonObject();
                s.addProperty("ifHasData", 0);
                s.addProperty("startDate", earlier ? "" : asked);
                s.addProperty("endDate", earlier ? asked : "");
                data.add("summarry_result", s);
                return new Backend.Reply(0, earlier ? "没有更早的数据了" : "没有更新的数据了", data);
            }
            if (month) {
                c.add(Calendar.MONTH, earlier ? -1 : 1);
            } else {
                c.add(Calendar.DAY_OF_MONTH, earlier ? -7 : 7);
            }
        }
    }

    /** The main night of each day in the range (the one with the longest sleep), oldest first. */
    private List<JsonObject> mainNights(User user, String from, String to) {
        Map<String, JsonObject> byDay = new java.util.TreeMap<>();
        for (JsonObject n : nightsOf(user).values()) {
            String d = day(n);
            if (d.compareTo(from) >= 0 && d.compareTo(to) <= 0) {
                JsonObject had = byDay.get(d);
                if (had == null || num(n, "sleep_data", "totalSleepTimes") > num(had, "sleep_data", "totalSleepTimes")) {
                    byDay.put(d, n);
                }
            }
        }
        return new ArrayList<>(byDay.values());
    }

    private JsonObject summary(List<JsonObject> in, String from, String to, boolean month) {
        JsonObject data = new JsonObject();
        JsonObject s = new JsonObject();
        s.addProperty("ifHasData", 1);
        s.addProperty("startDate", from);
        s.addProperty("endDate", to);
        data.add("summarry_result", s);

        JsonArray scores = new JsonArray();
        JsonArray times = new JsonArray();
        JsonArray bpm = new JsonArray();
        JsonArray spo2 = new JsonArray();
        JsonArray snore = new JsonArray();
        JsonArray dream = new JsonArray();
        JsonArray rules = new JsonArray();
        JsonArray sleepAt = new JsonArray();
        JsonArray wakeAt = new JsonArray();
        String[] lies = {"upLieRecordTime", "upLieSleepTime", "downLieRecordTime", "downLieSleepTime",
                "leftLieRecordTime", "leftLieSleepTime", "rightLieRecordTime", "rightLieSleepTime"};
        Map<String, JsonArray> lieLists = new LinkedHashMap<>();
        for (String lie : lies) {
            lieLists.put(lie, new JsonArray());
        }
        int[] levels = new int[5];
        int scored = 0;
        long scoreSum = 0;
        String[] timeFields = {"totalSleepTimes", "lightSleepTimes", "deepSleepTimes", "sleepIncubateTimes",
                "remIncubateTimes", "awakeCounts", "awakeTimes"};
        long[] timeSums = new long[timeFields.length];
        double effect = 0;
        double keep = 0;
        int bpmMax = -300;
        int bpmMin = 300;
        long bpmSum = 0;
        int bpmDays = 0;
        long[] posSums = new long[lies.length + 2];
        long spo2MinSum = 0;
        long spo2AvgSum = 0;
        long spo2AwakeSum = 0;
        int spo2Days = 0;
        int spo2Min = 0;
        int snoreCount = 0;
        long snoreTime = 0;
        int snoreMaxDb = 0;
        int dreamCount = 0;
        int dreamDays = 0;
        int shortCount = 0;
        int imperfect = 0;
        List<Float> sleepHours = new ArrayList<>();
        List<Float> wakeHours = new ArrayList<>();
        List<Float> weekdaySleep = new ArrayList<>();
        List<Float> weekdayWake = new ArrayList<>();
        for (JsonObject n : in) {
            String d = day(n);
            int score = score(n);
            JsonObject rule = new JsonObject();
            rule.addProperty("time", d);
            rule.addProperty("exceptionType", num(n, null, "exceptionType") == 0 ? 0 : 1);
            rule.addProperty("scoreLevel", scoreLevel(score));
            rule.addProperty("sleepId", str(n, "sleepId"));
            rules.add(rule);
            if (num(n, null, "shortSleepType") != 0) {
                shortCount++;
            }
            if (num(n, null, "exceptionType") != 0) {
                imperfect++;
            }
            if (score <= 0) {
                continue;
            }
            scored++;
            scoreSum += score;
            levels[scoreLevel(score)]++;
            scores.add(point(d, score));
            JsonObject sd = n.getAsJsonObject("sleep_data");
            JsonObject t = new JsonObject();
            t.addProperty("time", d);
            t.addProperty("lightSleepTimesData", num(n, "sleep_data", "lightSleepTimes"));
            t.addProperty("deepSleepTimesData", num(n, "sleep_data", "deepSleepTimes"));
            t.addProperty("awakeTimes", num(n, "sleep_data", "awakeTimes"));
            t.addProperty("remTimes", num(n, "sleep_data", "remTimes"));
            times.add(t);
            for (int i = 0; i < timeFields.length; i++) {
                timeSums[i] += num(n, "sleep_data", timeFields[i]);
            }
            effect += dbl(sd, "sleepEffectRatio");
            keep += dbl(sd, "sleepKeepRatio");
            int avg = num(n, "bpm_data", "sleepAvgValue");
            if (avg > 0) {
                bpmDays++;
                bpmSum += avg;
                bpmMax = Math.max(bpmMax, num(n, "bpm_data", "sleepMaxValue"));
                bpmMin = Math.min(bpmMin, num(n, "bpm_data", "sleepMinValue"));
            }
            bpm.add(point(d, avg));
            int min = num(n, "spo2_data", "sleepMinSpo2");
            if (min > 0) {
                spo2Days++;
                spo2MinSum += min;
                spo2AvgSum += num(n, "spo2_data", "sleepAvgSpo2");
                spo2AwakeSum += num(n, "spo2_data", "awakeAvgSpo2");
                spo2Min = spo2Min == 0 ? min : Math.min(spo2Min, min);
            }
            spo2.add(point(d, num(n, "spo2_data", "sleepAvgSpo2")));
            for (int i = 0; i < lies.length; i++) {
                int v = num(n, "body_position_data", lies[i]);
                posSums[i] += v;
                lieLists.get(lies[i]).add(point(d, v));
            }
            posSums[lies.length] += num(n, "body_position_data", "recordTurnOverCount");
            posSums[lies.length + 1] += num(n, "body_position_data", "sleepTurnOverCount");
            int sc = num(n, "snore_data", "snoreCount");
            snoreCount += sc;
            snoreTime += num(n, "snore_data", "snoreTotalTime");
            snoreMaxDb = Math.max(snoreMaxDb, num(n, "snore_data", "maxDb"));
            snore.add(point(d, sc));
            int dc = num(n, "dream_data", "dreamCount");
            dreamCount += dc;
            dreamDays += dc > 0 ? 1 : 0;
            dream.add(point(d, dc));
            float sleepH = hours(sd == null || !sd.has("startSleepTime") ? str(n, "startTime") : sd.get("startSleepTime").getAsString());
            float wakeH = hours(sd == null || !sd.has("lastAwakeTime") ? str(n, "endTime") : sd.get("lastAwakeTime").getAsString());
            sleepHours.add(sleepH);
            wakeHours.add(wakeH);
            JsonObject sp = new JsonObject();
            sp.addProperty("time", d);
            sp.addProperty("data", sleepH);
            sleepAt.add(sp);
            JsonObject wp = new JsonObject();
            wp.addProperty("time", d);
            wp.addProperty("data", wakeH);
            wakeAt.add(wp);
            if (!weekend(d)) {
                weekdaySleep.add(sleepH);
                weekdayWake.add(wakeH);
            }
        }
        int days = Math.max(1, scored);
        data.add("score_data", scores);
        if (month) {
            data.add("all_score_data", scores);
        }
        data.add("sleep_time_data", times);
        JsonObject timeStat = new JsonObject();
        for (int i = 0; i < timeFields.length; i++) {
            timeStat.addProperty(timeFields[i], timeSums[i] / days);
        }
        timeStat.addProperty("sleepEffectRatio", effect / days);
        timeStat.addProperty("sleepKeepRatio", keep / days);
        data.add("sleep_time_stat", timeStat);

        JsonObject bpmStat = new JsonObject();
        for (String stage : new String[]{"sleep", "rem", "nrem"}) {
            bpmStat.addProperty(stage + "MaxValue", bpmMax);
            bpmStat.addProperty(stage + "MinValue", bpmMin);
            bpmStat.addProperty(stage + "AvgValue", bpmDays == 0 ? 0 : (int) (bpmSum / bpmDays));
        }
        data.add("bpm_stat", bpmStat);
        data.add("bpm_data", bpm);

        JsonObject spo2Stat = new JsonObject();
        int sd = Math.max(1, spo2Days);
        spo2Stat.addProperty("awakeAvgSpo2", spo2AwakeSum / sd);
        spo2Stat.addProperty("sleepAvgSpo2", spo2AvgSum / sd);
        spo2Stat.addProperty("sleepAvgOxyreduce", spo2Days == 0 ? 0 : (spo2AwakeSum - spo2AvgSum) / sd);
        spo2Stat.addProperty("sleepMinSpo2", spo2Min);
        spo2Stat.addProperty("sleeepMinAvgSpo2", spo2MinSum / sd);
        for (String f : new String[]{"remLieMin", "remNulieMin", "nremLieMin", "nremNulieMin"}) {
            spo2Stat.addProperty(f, 0);
        }
        data.add("spo2_stat", spo2Stat);
        data.add("spo2_data", spo2);

        JsonObject posStat = new JsonObject();
        for (int i = 0; i < lies.length; i++) {
            posStat.addProperty(lies[i], posSums[i] / days);
            data.add("body_position_" + lies[i] + "_data", lieLists.get(lies[i]));
        }
        posStat.addProperty("recordTurnOverCount", posSums[lies.length] / days);
        posStat.addProperty("sleepTurnOverCount", posSums[lies.length + 1] / days);
        data.add("body_position_stat", posStat);

        JsonObject snoreStat = new JsonObject();
        snoreStat.addProperty("snoreCount", snoreCount);
        snoreStat.addProperty("snoreTotalTime", snoreTime);
        snoreStat.addProperty("maxDb", snoreMaxDb);
        snoreStat.addProperty("frequency", snoreTime == 0 ? 0 : (int) (snoreCount * 60 / snoreTime));
        data.add("snore_stat", snoreStat);
        data.add("snore_data", snore);
        data.add("dream_data", dream);
        JsonObject dreamStat = new JsonObject();
        dreamStat.addProperty("dreamCount", dreamCount);
        dreamStat.addProperty("dreamDays", dreamDays);
        data.add("dream_stat", dreamStat);

        JsonObject scoreStat = new JsonObject();
        scoreStat.addProperty("excellentCount", levels[1]);
        scoreStat.addProperty("qualifiedCount", levels[2]);
        scoreStat.addProperty("warningCount", levels[3]);
        scoreStat.addProperty("improveCount", levels[4]);
        scoreStat.addProperty("avgScore", scored == 0 ? 0 : (int) (scoreSum / scored));
        data.add("score_stat", scoreStat);
        JsonObject exception = new JsonObject();
        exception.addProperty("noDataCount", daysBetween(from, min(to, date(new Date()))) - in.size());
        exception.addProperty("shortSleepCount", shortCount);
        exception.addProperty("imperfectCount", imperfect);
        data.add("exception_stat", exception);

        data.add("start_sleep_time_data", sleepAt);
        data.add("last_awake_time_data", wakeAt);
        JsonObject rest = new JsonObject();
        rest.addProperty("firstStartSleepTime", clock(sleepHours.isEmpty() ? 0 : sleepHours.get(0)));
        rest.addProperty("lastStartSleepTime", clock(sleepHours.isEmpty() ? 0 : sleepHours.get(sleepHours.size() - 1)));
        rest.addProperty("firstAwakeTime", clock(wakeHours.isEmpty() ? 0 : wakeHours.get(0)));
        rest.addProperty("lastAwakeTime", clock(wakeHours.isEmpty() ? 0 : wakeHours.get(wakeHours.size() - 1)));
        rest.addProperty("avgStartSleepTime", clock(avgNight(sleepHours)));
        rest.addProperty("avgNotWeekendStartSleepTime", clock(avgNight(weekdaySleep)));
        rest.addProperty("avgAwakeTime", clock(avgNight(wakeHours)));
        rest.addProperty("avgNotWeekendAwakeTime", clock(avgNight(weekdayWake)));
        data.add("work_and_rest_stat", rest);
        data.add("sleepRuleData", rules);
        return data;
    }

    private static JsonObject point(String time, int value) {
        JsonObject p = new JsonObject();
        p.addProperty("time", time);
        p.addProperty("data", value);
        return p;
    }

    /** The score level of a score: 1 from 80, 2 from 60, 3 from 40, 4 below; 0 for no score. */
    static int scoreLevel(int score) {
        return score <= 0 ? 0 : score >= 80 ? 1 : score >= 60 ? 2 : score >= 40 ? 3 : 4;
    }

    /** Hours of the day of a time "yyyy-MM-dd HH:mm:ss", such as 23.5. */
    private static float hours(String time) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(time(time));
            return c.get(Calendar.HOUR_OF_DAY) + c.get(Calendar.MINUTE) / 60f;
        } catch (Backend.Refused e) {
            return 0;
        }
    }

    /** The mean of clock hours around midnight (18:00 to 18:00), such as 23.5 and 0.5 giving 0.0. */
    private static float avgNight(List<Float> hours) {
        if (hours.isEmpty()) {
            return 0;
        }
        float sum = 0;
        for (float h : hours) {
            sum += h < 18 ? h + 24 : h;
        }
        float avg = sum / hours.size();
        return avg >= 24 ? avg - 24 : avg;
    }

    private static String clock(float hours) {
        int minutes = Math.round(hours * 60) % (24 * 60);
        return String.format(Locale.ROOT, "%02d:%02d", minutes / 60, minutes % 60);
    }

    private static boolean weekend(String day) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(day));
            int d = c.get(Calendar.DAY_OF_WEEK);
            return d == Calendar.SATURDAY || d == Calendar.SUNDAY;
        } catch (ParseException e) {
            return false;
        }
    }

    private static int daysBetween(String from, String to) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            long ms = f.parse(to).getTime() - f.parse(from).getTime();
            return Math.max(0, (int) Math.round(ms / 86400000.0) + 1);
        } catch (ParseException e) {
            return 0;
        }
    }

    private static String min(String a, String b) {
        return a.compareTo(b) <= 0 ? a : b;
    }

    // ------------------------------------------------------------------ diary

    /**
     * Stages a night from its uploaded feature file (CSV rows epoch,stage,signal,delta,theta,
     * alpha,beta,high,amplitude with the five band powers, '#' lines skipped): a noisy epoch is
     * wake with the noise flag; otherwise, by each band's share of the five, alpha+beta+high >= 0.4
     * is wake (4), delta >= 0.5 deep (2), theta >= 0.3 REM (5), the rest light (3).
     */
    private Object stageFeatures(Request r) throws Backend.Refused {
        r.user();
        String url = r.required("fileName");
        int at = url.indexOf("/files/");
        byte[] file = at < 0 ? null : backend.state.files.get(url.substring(at + "/files/".length()));
        if (file == null) {
            throw new Backend.Refused(1, "feature file not found");
        }
        JsonArray stages = new JsonArray();
        JsonArray noise = new JsonArray();
        for (String line : new String(file, java.nio.charset.StandardCharsets.UTF_8).split("\n")) {
            String[] f = line.trim().split(",");
            if (line.startsWith("#") || f.length < 8 || !f[0].matches("\\d+")) {
                continue;
            }
            boolean noisy = Integer.parseInt(f[2]) != 0;
            double[] band = new double[5];
            double total = 0;
            for (int b = 0; b < band.length; b++) {
                band[b] = Double.parseDouble(f[3 + b]);
                total += band[b];
            }
            boolean wake = noisy || total <= 0 || (band[2] + band[3] + band[4]) / total >= 0.4;
            stages.add(wake ? 4 : band[0] / total >= 0.5 ? 2 : band[1] / total >= 0.3 ? 5 : 3);
            noise.add(noisy ? 1 : 0);
        }
        if (stages.size() == 0) {
            throw new Backend.Refused(1, "no epochs in the feature file");
        }
        JsonObject data = new JsonObject();
        data.add("phasedSleepRecord", stages);
        data.add("phasedSleepRecordNoise", noise);
        return data;
    }

    /** Notes the raw data zip of a night (URL_UPLOAD_FILE_TO_SM702); it must have been uploaded. */
    private Object rawFile(Request r) throws Backend.Refused {
        r.user();
        String url = r.required("rawFile");
        r.required("sleepId");
        int at = url.indexOf("/files/");
        if (at < 0 || !backend.state.files.containsKey(url.substring(at + "/files/".length()))) {
            throw new Backend.Refused(1, "raw file not found");
        }
        return null;
    }

    private Object uploadSleepLogs(Request r) throws Backend.Refused {
        User user = r.user();
        String sleepId = r.required("sleepId");
        JsonObject diary = new JsonObject();
        diary.addProperty("sleepId", sleepId);
        for (String f : new String[]{"selectAfterItems", "selectBeforeItems", "remark", "environment"}) {
            diary.addProperty(f, r.param(f) == null ? "" : r.param(f));
        }
        diaries.computeIfAbsent(user.uid, k -> new HashMap<>()).put(sleepId, diary);
        return null;
    }

    /** Diaries of the nights of the days from startTime to endTime. */
    private Object sleepDiary(Request r) throws Backend.Refused {
        User user = r.user();
        String from = r.required("startTime");
        String to = r.required("endTime");
        Map<String, JsonObject> mine = diaries.getOrDefault(user.uid, new HashMap<>());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : sorted(user)) {
            String d = str(n, "startTime").substring(0, 10);
            if ((d.compareTo(from) >= 0 || day(n).compareTo(from) >= 0) && d.compareTo(to) <= 0
                    && mine.containsKey(str(n, "sleepId"))) {
                list.add(mine.get(str(n, "sleepId")));
            }
        }
        return page(list, r.intParam("pageIndex", 1), r.intParam("pageSize", 0));
    }

    /**
     * Keeps an answer given about a night (code "D01": the sleepiness asked at its start and end,
     * sent as JSON) with the night, under "reportOther" by code; a later answer replaces it. The
     * night must be stored already.
     */
    private Object reportOther(Request r) throws Backend.Refused {
        JsonObject night = night(r.user(), r.required("sleepId"));
        String code = r.required("code");
        JsonObject answer;
        try {
            answer = JsonParser.parseString(r.required("jsonData")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Backend.Refused(1, "数据格式错误 jsonData");
        }
        answer.addProperty("sn", r.param("sn") == null ? "" : r.param("sn"));
        if (!night.has("reportOther")) {
            night.add("reportOther", new JsonObject());
        }
        night.getAsJsonObject("reportOther").add(code, answer);
        return null;
    }

    // ------------------------------------------------------------------ report list

    private Object deleteDayRecord(Request r) throws Backend.Refused {
        User user = r.user();
        String sleepId = r.required("sleepId");
        night(user, sleepId);
        nightsOf(user).remove(sleepId);
        Map<String, JsonObject> mine = diaries.get(user.uid);
        if (mine != null) {
            mine.remove(sleepId);
        }
        return null;
    }

    /**
     * Whether a night falls under a list filter: 0 all, 1 long, 2 short, 3 very good, 4 good,
     * 5 not good, 6 bad, 7 zero score, 8 offline.
     */
    static boolean matches(int filter, int score, int shortSleepType, int offData) {
        switch (filter) {
            case 1:
                return shortSleepType == 0;
            case 2:
                return shortSleepType != 0;
            case 3:
            case 4:
            case 5:
            case 6:
                return scoreLevel(score) == filter - 2;
            case 7:
                return score <= 0;
            case 8:
                return offData == 1;
            default:
                return true;
        }
    }

    private boolean matches(int filter, JsonObject n) {
        return matches(filter, score(n), num(n, null, "shortSleepType"), num(n, null, "offData"));
    }

    private Object reportList(Request r) throws Backend.Refused {
        User user = r.user();
        int filter = r.intParam("sleepType", 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : sorted(user)) {
            if (matches(filter, n)) {
                JsonObject item = new JsonObject();
                item.addProperty("sleepId", str(n, "sleepId"));
                item.addProperty("startTime", str(n, "startTime"));
                item.addProperty("endTime", str(n, "endTime"));
                item.addProperty("sleepScore", score(n));
                item.addProperty("sleepType", filter);
                item.addProperty("label", str(n, "sleepDeviceNo"));
                list.add(item);
            }
        }
        return page(list, r.intParam("pageIndex", 1), r.intParam("pageSize", 10));
    }

    private Object sleepNumber(Request r) throws Backend.Refused {
        User user = r.user();
        String[] names = {"totalCount", "longSleep", "shortSleep", "veryGoodSleep", "goodSleep", "notGoodSleep",
                "badSleep", "zeroSleep", "offLineSleep"};
        JsonObject data = new JsonObject();
        for (int i = 0; i < names.length; i++) {
            int count = 0;
            for (JsonObject n : nightsOf(user).values()) {
                count += matches(i, n) ? 1 : 0;
            }
            data.addProperty(names[i], count);
        }
        return data;
    }

    // ------------------------------------------------------------------ helpers

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A whole number of a night (bean null) or of one of its beans; 0 when absent. */
    private static int num(JsonObject night, String bean, String name) {
        JsonObject o = bean == null ? night : night.getAsJsonObject(bean);
        if (o == null || !o.has(name) || o.get(name).isJsonNull()) {
            return 0;
        }
        try {
            return (int) o.get(name).getAsDouble();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double dbl(JsonObject o, String name) {
        return o == null || !o.has(name) || o.get(name).isJsonNull() ? 0 : o.get(name).getAsDouble();
    }

    private static int score(JsonObject night) {
        return num(night, "sleep_data", "sleepScore");
    }

    /** The day a night belongs to: the date its recording ends. */
    private static String day(JsonObject night) {
        String end = str(night, "endTime");
        return end.length() >= 10 ? end.substring(0, 10) : end;
    }

    private static Date time(String s) throws Backend.Refused {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            f.setLenient(false);
            return f.parse(s);
        } catch (ParseException | NullPointerException e) {
            throw new Backend.Refused(1, "时间格式错误");
        }
    }

    private static String date(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd").format(d);
    }
}
