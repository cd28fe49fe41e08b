// Part of the stand-in for the app's backend server (see Backend): the paths of the Mine tab and its
// setting screens: version check and release history, feedback, messages, guide-video coins, and the
// prepay orders of coin packages and courses (which are never paid here).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The Mine area. Releases come from the content file's "appReleases" (oldest first); an editor may
 * publish another one through /backend/app/release. Messages are the content file's "messages",
 * each user seeing those not yet removed. Each guide video grants its coins once per user. A prepay
 * opens an unpaid order; no payment ever reaches the server, so no order is paid and no balance
 * changes.
 */
public class MineHandlers {
    /** Longest feedback text the server takes (the app's counter stops at 400 too). */
    static final int FEEDBACK_MAX = 400;
    /** Product types of a prepay: a coin package, a course. */
    static final int PRODUCT_COIN = 1;
    static final int PRODUCT_COURSE = 2;
    /** Pay methods of a prepay: Alipay, WeChat. */
    static final int PAY_ALIPAY = 1;
    static final int PAY_WECHAT = 2;

    private final Backend backend;
    private final List<JsonObject> releases = new ArrayList<>();
    /** Feedback texts received, in order: "uid: text (phone)". */
    public final List<String> feedback = new ArrayList<>();
    /** Message ids each user removed. */
    private final Map<Long, Set<Integer>> removedMessages = new HashMap<>();
    /** Guide videos each user got coins for. */
    private final Map<Long, Set<String>> watchedVideos = new HashMap<>();
    /** Orders by number: uid, product, price and state ("unpaid" or "cancelled"). */
    public final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private int orderCount;
    private int releaseCount;

    public MineHandlers(Backend backend) {
        this.backend = backend;
    }

    public void register() {
        backend.on("/new/check/version", this::checkVersion);
        backend.on("/backend/app/release", this::publishRelease);
        backend.on("/backend/app/withdraw", this::withdrawRelease);
        backend.on("/get/app/function/list", this::functionList);
        backend.on("/function/h5", this::functionPage);
        backend.on("/feedback", this::feedback);
        backend.on("/get/find/messages", this::messages);
        backend.on("/remove/message", this::removeMessage);
        backend.on("/watch/guide/video", this::watchGuideVideo);
        backend.on("/pre/pay", this::prePay);
        backend.on("/cancel/order", this::cancelOrder);
        backend.onClearUserData(uid -> {
            removedMessages.remove(uid);
            watchedVideos.remove(uid);
        });
    }

    // ------------------------------------------------------------------ versions

    /** Every release, oldest first: the content file's, then those published since. */
    private List<JsonObject> releases() {
        List<JsonObject> all = new ArrayList<>();
        JsonElement content = backend.content("appReleases");
        if (content != null) {
            for (JsonElement e : content.getAsJsonArray()) {
                all.add(e.getAsJsonObject());
            }
        }
        all.addAll(releases);
        return all;
    }

    /**
     * The newest release against the version sent (firstCode.secondCode.thirdCode): updateStatus 0
     * when it is not newer, 1 when it is, 2 when any release newer than the app's is forced.
     */
    private Object checkVersion(Request r) throws Backend.Refused {
        int[] app = {r.intParam("firstCode", -1), r.intParam("secondCode", -1), r.intParam("thirdCode", -1)};
        if (app[0] < 0 || app[1] < 0 || app[2] < 0) {
            throw new Backend.Refused(1, "版本号格式不正确");
        }
        JsonObject newest = null;
        boolean forced = false;
        for (JsonObject release : releases()) {
            if (compare(version(release), app) > 0) {
                forced |= release.has("force") && release.get("force").getAsBoolean();
                if (newest == null || compare(version(release), version(newest)) > 0) {
                    newest = release;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("updateStatus", newest == null ? 0 : forced ? 2 : 1);
        data.addProperty("downUrl", newest == null ? "" : address(newest.get("downUrl").getAsString()));
        data.addProperty("remark", newest == null ? "" : newest.get("remark").getAsString());
        data.addProperty("versionCode", newest == null ? 0 : newest.get("versionCode").getAsInt());
        data.addProperty("versionName", newest == null ? "" : newest.get("versionName").getAsString());
        return data;
    }

    /**
     * An editor publishes a release: versionName (a.b.c), versionCode, remark, downUrl, force
     * ("true" makes the update forced).
     */
    private Object publishRelease(Request r) throws Backend.Refused {
        JsonObject release = new JsonObject();
        release.addProperty("id", 1000 + (++releaseCount));
        release.addProperty("versionName", r.required("versionName"));
        version(release);
        release.addProperty("versionCode", r.intParam("versionCode", 0));
        release.addProperty("remark", r.required("remark"));
        release.addProperty("downUrl", r.required("downUrl"));
        release.addProperty("force", Boolean.parseBoolean(r.param("force")));
        release.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new java.util.Date()));
        releases.add(release);
        return release;
    }

    /** An editor withdraws a release published through /backend/app/release (id). */
    private Object withdrawRelease(Request r) throws Backend.Refused {
        int id = r.intParam("id", -1);
        if (!releases.removeIf(release -> release.get("id").getAsInt() == id)) {
            throw new Backend.Refused(2, "版本不存在");
        }
        return null;
    }

    /** A download address; one starting with "/" is on this server. */
    private String address(String url) {
        return url.startsWith("/") ? backend.host() + url : url;
    }

    private static int[] version(JsonObject release) throws Backend.Refused {
        String[] parts = release.get("versionName").getAsString().split("\\.");
        if (parts.length != 3) {
            throw new Backend.Refused(1, "版本号格式不正确");
        }
        try {
            return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])};
        } catch (NumberFormatException e) {
            throw new Backend.Refused(1, "版本号格式不正确");
        }
    }

    private static int compare(int[] a, int[] b) {
        for (int i = 0; i < 3; i++) {
            if (a[i] != b[i]) {
                return Integer.compare(a[i], b[i]);
            }
        }
        return 0;
    }

    /** The release history of the function list, newest first: id, appVersionName, createTime, remark. */
    private Object functionList(Request r) {
        JsonArray list = new JsonArray();
        List<JsonObject> all = releases();
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject release = all.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("id", release.get("id").getAsInt());
            item.addProperty("appVersionName", release.get("versionName").getAsString());
            item.addProperty("createTime", release.get("createTime").getAsString());
            item.addProperty("remark", release.get("remark").getAsString());
            list.add(item);
        }
        return list;
    }

    /** The introduction page of one release (versionId), as HTML. */
    private Object functionPage(Request r) {
        int id = r.intParam("versionId", 0);
        for (JsonObject release : releases()) {
            if (release.get("id").getAsInt() == id) {
                String html = "<html><body><h3>" + escape(release.get("versionName").getAsString())
                        + "</h3><p>" + escape(release.get("remark").getAsString()) + "</p></body></html>";
                return new Backend.Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        }
        return new Backend.Raw(404, "text/html; charset=utf-8",
                "<html><body>not found</body></html>".getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ------------------------------------------------------------------ feedback and messages

    private Object feedback(Request r) throws Backend.Refused {
        User user = r.user();
        String text = r.param("submitContent");
        if (text == null || text.trim().isEmpty()) {
            throw new Backend.Refused(1, "反馈内容不能为空");
        }
        if (text.length() > FEEDBACK_MAX) {
            throw new Backend.Refused(1, "反馈内容不能超过" + FEEDBACK_MAX + "字");
        }
        String phone = r.param("phone") == null ? "" : r.param("phone").trim();
        if (!phone.isEmpty() && !phone.matches("1\\d{10}")) {
            throw new Backend.Refused(1, "手机号格式不正确");
        }
        feedback.add(user.uid + ": " + text.trim() + " (" + phone + ")");
        backend.log("feedback from uid " + user.uid + ": " + text.trim());
        return null;
    }

    /** The user's messages (pageIndex from 1, pageSize), those removed left out. */
    private Object messages(Request r) throws Backend.Refused {
        User user = r.user();
        int pageIndex = Math.max(1, r.intParam("pageIndex", 1));
        int pageSize = Math.max(1, r.intParam("pageSize", 10));
        Set<Integer> removed = removedMessages.getOrDefault(user.uid, new HashSet<>());
        List<JsonElement> mine = new ArrayList<>();
        JsonElement all = backend.content("messages");
        if (all != null) {
            for (JsonElement e : all.getAsJsonArray()) {
                if (!removed.contains(e.getAsJsonObject().get("id").getAsInt())) {
                    mine.add(e);
                }
            }
        }
        JsonArray page = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < mine.size() && i < pageIndex * pageSize; i++) {
            page.add(mine.get(i));
        }
        return page;
    }

    private Object removeMessage(Request r) throws Backend.Refused {
        User user = r.user();
        int id = r.intParam("id", -1);
        Set<Integer> removed = removedMessages.computeIfAbsent(user.uid, k -> new HashSet<>());
        JsonElement all = backend.content("messages");
        if (all != null) {
            for (JsonElement e : all.getAsJsonArray()) {
                if (e.getAsJsonObject().get("id").getAsInt() == id && !removed.contains(id)) {
                    removed.add(id);
                    return null;
                }
            }
        }
        throw new Backend.Refused(2, "消息不存在");
    }

    // ------------------------------------------------------------------ coins and orders

    /** Grants a guide video's coins (content "guideVideoCoins") the first time a user finishes it. */
    private Object watchGuideVideo(Request r) throws Backend.Refused {
        User user = r.user();
        String code = r.required("videoCode");
        JsonElement coins = backend.content("guideVideoCoins");
        if (coins == null || !coins.getAsJsonObject().has(code)) {
            throw new Backend.Refused(2, "视频不存在");
        }
        JsonObject data = new JsonObject();
        int granted = 0;
        if (watchedVideos.computeIfAbsent(user.uid, k -> new HashSet<>()).add(code)) {
            granted = coins.getAsJsonObject().get(code).getAsInt();
            user.umoney += granted;
            backend.log("uid " + user.uid + " watched " + code + ", +" + granted + " coins");
        }
        data.addProperty("umoney", granted);
        return data;
    }

    /**
     * Opens an unpaid order for a coin package of "umoneyResList" (at its Android price) or a
     * course, and answers what the chosen pay method's SDK needs.
     */
    private Object prePay(Request r) throws Backend.Refused {
        User user = r.user();
        int payMethod = r.intParam("payMethod", 0);
        int productType = r.intParam("productType", 0);
        int productId = r.intParam("productId", -1);
        double price = r.doubleParam("price", -1);
        if (r.intParam("userId", -1) != user.uid) {
            throw new Backend.Refused(1, "用户不匹配");
        }
        if (payMethod != PAY_ALIPAY && payMethod != PAY_WECHAT) {
            throw new Backend.Refused(1, "不支持的支付方式");
        }
        if (r.intParam("amount", 0) < 1) {
            throw new Backend.Refused(1, "购买数量不正确");
        }
        if (productType == PRODUCT_COIN) {
            JsonObject item = coinPackage(productId);
            if (item == null) {
                throw new Backend.Refused(2, "商品不存在");
            }
            if (Math.abs(item.get("androidPrise").getAsDouble() - price) > 0.001) {
                throw new Backend.Refused(3, "价格已变动");
            }
        } else if (productType != PRODUCT_COURSE || productId <= 0 || price < 0) {
            throw new Backend.Refused(2, "商品不存在");
        }
        String orderNo = "NO" + System.currentTimeMillis() + (++orderCount);
        JsonObject order = new JsonObject();
        order.addProperty("uid", user.uid);
        order.addProperty("productType", productType);
        order.addProperty("productId", productId);
        order.addProperty("price", price);
        order.addProperty("payMethod", payMethod);
        order.addProperty("state", "unpaid");
        orders.put(orderNo, order);
        backend.log("order " + orderNo + " opened, unpaid");
        JsonObject data = new JsonObject();
        data.addProperty("orderNo", orderNo);
        if (payMethod == PAY_ALIPAY) {
            data.addProperty("orderInfo", "out_trade_no=" + orderNo + "&total_amount=" + price);
        } else {
            data.addProperty("appid", "");
            data.addProperty("mch_id", "");
            data.addProperty("prepay_id", "prepay-" + orderNo);
            data.addProperty("nonce_str", Long.toHexString(System.nanoTime()));
            data.addProperty("timestamp", System.currentTimeMillis() / 1000);
            data.addProperty("sign", "");
        }
        return data;
    }

    private JsonObject coinPackage(int id) {
        JsonElement list = backend.content("umoneyResList");
        if (list != null) {
            for (JsonElement e : list.getAsJsonArray()) {
                if (e.getAsJsonObject().get("uMoneyId").getAsInt() == id) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Cancels one of the user's unpaid orders. */
    private Object cancelOrder(Request r) throws Backend.Refused {
        User user = r.user();
        JsonObject order = orders.get(r.required("orderNo"));
        if (order == null || order.get("uid").getAsLong() != user.uid) {
            throw new Backend.Refused(2, "订单不存在");
        }
        if (!"unpaid".equals(order.get("state").getAsString())) {
            throw new Backend.Refused(3, "订单已处理");
        }
        order.addProperty("state", "cancelled");
        backend.log("order " + r.param("orderNo") + " cancelled");
        return null;
    }
}
