// Part of the stand-in for the app's backend server (see Backend): the paths of the headband: its
// information, its connections, the firmware releases (check, download, history), the self-test
// reports and the page of an alert raised by its live values.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The headband area. Firmware releases come from the content file's "firmwareReleases" (per
 * device model, oldest first); each release's image is made here from its version: the version
 * text, then bytes computed from it, to the release's size. Self-test reports are kept in order.
 * The alert pages come from the content file's "alertMessages" (quotaType, quota, title, text).
 */
public class DeviceHandlers {
    private final Backend backend;
    /** Self-test reports received: the fields the app sent, with the uid. */
    public final List<Map<String, String>> equipmentReports = new ArrayList<>();

    public DeviceHandlers(Backend backend) {
        this.backend = backend;
    }

    public void register() {
        backend.on("/get/device/info", this::deviceInfo);
        backend.on("/new/check/firmware", this::checkFirmware);
        backend.on("/get/firmware/list", this::firmwareList);
        backend.onPrefix("/firmware/", this::firmwareImage);
        backend.on("/equipment/report", this::equipmentReport);
        backend.on("/submit/eeg/dev/no", r -> {
            User user = r.user();
            owners.put(r.required("eegdevNo"), user.uid);
            return null;
        });
        backend.on("/get/user/by/eegdevno", this::userByEegDevNo);
        backend.on("/get/alert/msg", this::alertPage);
        backend.on("/connect/device", this::connect);
        backend.on("/disconnect/device", this::disconnect);
    }

    /** Open headband connections by id: "uid serial". */
    public final Map<String, String> connections = new java.util.LinkedHashMap<>();
    private int connectionCount;

    /** A headband connected (eegdevNo): kept open under a new id, the data of the reply. */
    private Object connect(Request r) throws Backend.Refused {
        User user = r.user();
        String id = String.valueOf(++connectionCount);
        connections.put(id, user.uid + " " + r.required("eegdevNo"));
        return id;
    }

    /** The user's connection of connId closed; another is refused. */
    private Object disconnect(Request r) throws Backend.Refused {
        User user = r.user();
        String id = r.required("connId");
        if (!String.valueOf(connections.get(id)).startsWith(user.uid + " ")) {
            throw new Backend.Refused(1, "no such connection");
        }
        connections.remove(id);
        return null;
    }

    /**
     * The small H5 page an alert dialog shows for an index (quotaType 3 with quota 7 for a fever,
     * 9 for a low and 10 for a high heart rate): its title and advice, or 404 for another index.
     */
    private Object alertPage(Request r) {
        int type = r.intParam("quotaType", -1);
        int quota = r.intParam("quota", -1);
        JsonElement all = backend.content("alertMessages");
        if (all != null) {
            for (JsonElement e : all.getAsJsonArray()) {
                JsonObject message = e.getAsJsonObject();
                if (message.get("quotaType").getAsInt() == type && message.get("quota").getAsInt() == quota) {
                    String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                            + message.get("title").getAsString() + "</title></head><body><h3>"
                            + message.get("title").getAsString() + "</h3><p>" + message.get("text").getAsString()
                            + "</p></body></html>";
                    return new Backend.Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        return new Backend.Raw(404, "text/html; charset=utf-8",
                "<html><body>not found</body></html>".getBytes(StandardCharsets.UTF_8));
    }

    /** The user who last recorded with each headband (EEG device number, as submitted). */
    private final java.util.Map<String, Long> owners = new java.util.HashMap<>();

    /** The user who last recorded with the headband: id, nickname and age; none for an unknown one. */
    private Object userByEegDevNo(Request r) throws Backend.Refused {
        r.user();
        Long uid = owners.get(r.required("eegdevNo"));
        User owner = uid == null ? null : backend.state.users.get(uid);
        if (owner == null) {
            throw new Backend.Refused(1, "no user for this device");
        }
        JsonObject data = new JsonObject();
        data.addProperty("userId", owner.uid);
        data.addProperty("nickName", owner.nickName);
        int year = owner.birthdate.length() >= 4 ? Integer.parseInt(owner.birthdate.substring(0, 4)) : 0;
        data.addProperty("age", year == 0 ? 0 : java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - year);
        return data;
    }

    /**
     * What the server knows of a headband, in the app's DeviceInfo shape: its serial number, sales
     * channel (retail, "10"; "20" marks the research channel, whose nights ask extra questions:
     * the serial numbers of the content's "researchDevices") and activation, which its first
     * question here does.
     */
    private Object deviceInfo(Request r) throws Backend.Refused {
        r.user();
        String sn = r.required("sn");
        if (sn.length() < 2) {
            throw new Backend.Refused(1, "unknown device");
        }
        JsonObject data = new JsonObject();
        data.addProperty("sn", sn);
        data.addProperty("activationStatus", 1);
        boolean research = false;
        JsonElement researchDevices = backend.content("researchDevices");
        if (researchDevices != null) {
            for (JsonElement e : researchDevices.getAsJsonArray()) {
                research |= sn.equalsIgnoreCase(e.getAsString());
            }
        }
        data.addProperty("channelCode", research ? "20" : "10");
        data.addProperty("channelValue", research ? "research" : "retail");
        data.addProperty("produceTime", "2025-06-01");
        return data;
    }

    /**
     * The newest release of the model when it is newer than the version sent (first.second.third);
     * otherwise updateStatus 0.
     */
    private Object checkFirmware(Request r) {
        int[] have = {r.intParam("firstCode", 0), r.intParam("secondCode", 0), r.intParam("thirdCode", 0)};
        JsonObject newest = null;
        for (JsonObject release : releases(r.param("devType"))) {
            newest = release;
        }
        JsonObject data = new JsonObject();
        if (newest != null && compare(version(newest), have) > 0) {
            String name = fileName(newest);
            data.addProperty("updateStatus", newest.has("updateStatus") ? newest.get("updateStatus").getAsInt() : 1);
            data.addProperty("downUrl", backend.host() + "/firmware/" + name);
            data.addProperty("remark", newest.get("remark").getAsString());
            data.addProperty("versionName", newest.get("versionName").getAsString());
        } else {
            data.addProperty("updateStatus", 0);
            data.addProperty("downUrl", "");
            data.addProperty("remark", "");
            data.addProperty("versionName", "");
        }
        return data;
    }

    /** The model's releases, newest first. */
    private Object firmwareList(Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject release : releases(r.param("devType"))) {
            JsonObject item = new JsonObject();
            item.addProperty("versionName", release.get("versionName").getAsString());
            item.addProperty("remark", release.get("remark").getAsString());
            list.add(item);
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            newestFirst.add(list.get(i));
        }
        return newestFirst;
    }

    /** The image of a release, by its file name. */
    private Object firmwareImage(Request r) throws Backend.Refused {
        String name = r.path.substring("/firmware/".length());
        JsonElement all = backend.content("firmwareReleases");
        if (all != null) {
            for (JsonElement e : all.getAsJsonArray()) {
                JsonObject release = e.getAsJsonObject();
                if (fileName(release).equals(name)) {
                    return new Backend.Raw(200, "application/octet-stream", image(release));
                }
            }
        }
        throw new Backend.Refused(404, "no such firmware");
    }

    private synchronized Object equipmentReport(Request r) throws Backend.Refused {
        User user = r.user();
        Map<String, String> report = new java.util.LinkedHashMap<>(r.params);
        report.put("uid", String.valueOf(user.uid));
        equipmentReports.add(report);
        return null;
    }

    private List<JsonObject> releases(String devType) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement all = backend.content("firmwareReleases");
        if (all == null || devType == null) {
            return out;
        }
        for (JsonElement e : all.getAsJsonArray()) {
            JsonObject release = e.getAsJsonObject();
            if (devType.equalsIgnoreCase(release.get("devType").getAsString())) {
                out.add(release);
            }
        }
        return out;
    }

    private static String fileName(JsonObject release) {
        return release.get("devType").getAsString().toLowerCase() + "_" + release.get("versionName").getAsString() + ".bin";
    }

    /** "V1.2.4" as {1, 2, 4}. */
    private static int[] version(JsonObject release) {
        String[] parts = release.get("versionName").getAsString().replace("V", "").split("\\.");
        int[] v = new int[3];
        for (int i = 0; i < 3 && i < parts.length; i++) {
            v[i] = Integer.parseInt(parts[i].trim());
        }
        return v;
    }

    private static int compare(int[] a, int[] b) {
        for (int i = 0; i < 3; i++) {
            if (a[i] != b[i]) {
                return Integer.compare(a[i], b[i]);
            }
        }
        return 0;
    }

    /** The release's version text, then bytes computed from the position, to its size. */
    static byte[] image(JsonObject release) {
        byte[] head = release.get("versionName").getAsString().getBytes(StandardCharsets.US_ASCII);
        byte[] image = new byte[Math.max(head.length, release.get("size").getAsInt())];
        System.arraycopy(head, 0, image, 0, head.length);
        for (int i = head.length; i < image.length; i++) {
            image[i] = (byte) (i * 31 + (i >> 7));
        }
        return image;
    }
}
