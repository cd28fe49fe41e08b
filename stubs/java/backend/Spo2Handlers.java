// Part of the stand-in for the app's backend server (see Backend): the SpO2 ring's reports. The
// server keeps the records the app uploads (URL_POST_SPO2_REPORT: the summary and the per-second
// pulse and SpO2 series) and answers their counts, their list and their deletion.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The SpO2 report area. A record is kept as the form the app posts; sleepType 1 is a day record,
 * 2 a sleep record. A record needs a start, an end at least 60 s later and its series; posting
 * the same record again (same clientRemarkId) answers the record already kept. Records list
 * newest start first, in pages.
 */
public class Spo2Handlers {
    /** Form fields kept as numbers. */
    private static final String[] INT_FIELDS = {"recordType", "ahi", "avgSpo2", "lowSpo2", "maxSpo2", "odi",
            "prLowTime", "prAvg", "prMax", "prMin", "spo2LowTime", "timeAwake", "timeDeepSleep", "timeLightSleep"};

    private final Backend backend;
    /** Records by user, by record id, in upload order. */
    private final Map<Long, Map<String, JsonObject>> records = new HashMap<>();
    private int nextId = 1;

    public Spo2Handlers(Backend backend) {
        this.backend = backend;
    }

    public void register() {
        backend.on("/post/spo2/report", this::post);
        backend.on("/get/spo2/report/number", this::number);
        backend.on("/get/spo2/report", this::list);
        backend.on("/delete/spo2/report", this::delete);
        backend.onClearUserData(records::remove);
    }

    private synchronized Map<String, JsonObject> recordsOf(Request r) throws Backend.Refused {
        User user = r.user();
        String uid = r.param("uid");
        if (uid != null && !uid.isEmpty() && !uid.equals(String.valueOf(user.uid))) {
            throw new Backend.Refused(1, "无权查看");
        }
        return records.computeIfAbsent(user.uid, k -> new LinkedHashMap<>());
    }

    private Object post(Request r) throws Backend.Refused {
        Map<String, JsonObject> mine = recordsOf(r);
        String clientId = r.required("clientRemarkId");
        int start = r.intParam("timestart", 0);
        int end = r.intParam("timeend", 0);
        if (start <= 0 || end - start < 60) {
            throw new Backend.Refused(1, "记录时间不足");
        }
        int sleepType = r.intParam("sleepType", 0);
        if (sleepType != 1 && sleepType != 2) {
            throw new Backend.Refused(1, "记录类型错误");
        }
        String heart = r.required("heartRawStr");
        String spo2 = r.required("spo2RawStr");
        if (!heart.matches("(\\d+_)+") || !spo2.matches("(\\d+_)+")) {
            throw new Backend.Refused(1, "数据格式错误");
        }
        synchronized (this) {
            for (JsonObject kept : mine.values()) {
                if (clientId.equals(kept.get("clientRemarkId").getAsString())) {
                    return answer(kept);
                }
            }
            JsonObject record = new JsonObject();
            record.addProperty("recordId", String.valueOf(nextId++));
            record.addProperty("clientRemarkId", clientId);
            record.addProperty("sn", r.param("sn") == null ? "" : r.param("sn"));
            record.addProperty("isOnline", r.param("isOnline") == null ? "" : r.param("isOnline"));
            record.addProperty("sleepType", sleepType);
            record.addProperty("timestart", start);
            record.addProperty("timeend", end);
            for (String field : INT_FIELDS) {
                record.addProperty(field, r.intParam(field, 0));
            }
            record.addProperty("heartRawStr", heart);
            record.addProperty("spo2RawStr", spo2);
            mine.put(record.get("recordId").getAsString(), record);
            return answer(record);
        }
    }

    private static JsonObject answer(JsonObject record) {
        JsonObject data = new JsonObject();
        data.addProperty("recordId", record.get("recordId").getAsString());
        return data;
    }

    private Object number(Request r) throws Backend.Refused {
        Map<String, JsonObject> mine = recordsOf(r);
        int day = 0;
        int night = 0;
        synchronized (this) {
            for (JsonObject record : mine.values()) {
                if (record.get("sleepType").getAsInt() == 2) {
                    night++;
                } else {
                    day++;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalNum", day + night);
        data.addProperty("dayReportNum", day);
        data.addProperty("nightReportNum", night);
        return data;
    }

    private Object list(Request r) throws Backend.Refused {
        Map<String, JsonObject> mine = recordsOf(r);
        String type = r.param("sleepType");
        int pageIndex = Math.max(1, r.intParam("pageIndex", 1));
        int pageSize = Math.max(1, r.intParam("pageSize", 10));
        List<JsonObject> list = new ArrayList<>();
        synchronized (this) {
            for (JsonObject record : mine.values()) {
                if (type == null || type.isEmpty() || type.equals(record.get("sleepType").getAsString())) {
                    list.add(record);
                }
            }
        }
        list.sort((a, b) -> Integer.compare(b.get("timestart").getAsInt(), a.get("timestart").getAsInt()));
        JsonArray page = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < Math.min(list.size(), pageIndex * pageSize); i++) {
            JsonObject item = new JsonObject();
            for (String key : new String[]{"recordId", "sleepType", "timestart", "timeend", "avgSpo2", "lowSpo2",
                    "maxSpo2", "prAvg", "sn"}) {
                item.add(key, list.get(i).get(key));
            }
            page.add(item);
        }
        return page;
    }

    private Object delete(Request r) throws Backend.Refused {
        Map<String, JsonObject> mine = recordsOf(r);
        String id = r.required("recordId");
        synchronized (this) {
            if (mine.remove(id) == null) {
                throw new Backend.Refused(1, "报告不存在");
            }
        }
        return null;
    }

}
