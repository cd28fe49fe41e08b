// Part of the stand-in for the app's backend server (see Backend): the family paths: search a user
// by phone, family requests and their verification records, the new-notice dot, links between
// users with each side's remark and report visibility, and a member's reports (answered by the
// user's own report paths, as the member, when that member lets the asker see them).
package backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The family area. A request goes from one user to another with a message of at most 15
 * characters; when the receiver agrees, both become members of each other's family. Each side of
 * a link keeps its own remark (at most 10 characters) and its own setting that stops the other
 * from viewing its reports (notAllowViewReportTtype 1); the sender's choice in the request is its
 * first setting. Deleting a verification record hides it from the one who deleted it only.
 */
public class FamilyHandlers {
    /** Family report paths and the user's own report paths that answer them. */
    private static final String[][] REPORT_PATHS = {
            {"/get/family/day/sleep/data", "/get/day/sleep/data"},
            {"/get/family/per/day/sleep/data", "/get/per/day/sleep/data"},
            {"/get/family/week/sleep/data", "/get/new/week/sleep/data"},
            {"/get/family/month/sleep/data", "/get/new/month/sleep/data"},
            {"/get/family/sleep/diary", "/get/sleep/diary"},
    };
    /** Report paths that name a night by its sleepId only; the app calls them for a member's night too. */
    private static final String[] NIGHT_PATHS = {"/get/last/day", "/get/hitsdb", "/fetch/sleep/data/sleepid"};

    /** One request from a user to another, with who of the two no longer lists it. */
    private static class Verify {
        int id;
        long from;
        long to;
        String confirmMsg;
        int notAllow;
        int status;
        String createDate;
        boolean hiddenFrom;
        boolean hiddenTo;
    }

    /** One side of a family link: what its owner set for the member. */
    private static class Link {
        String remark = "";
        int notAllow;
        String createDate;
    }

    private final Backend backend;
    private final State state;
    private final List<Verify> verifies = new ArrayList<>();
    /** Links by owner, then by member. */
    private final Map<Long, Map<Long, Link>> links = new HashMap<>();
    private int nextVerifyId = 1;
    private boolean nightPathsWrapped;

    public FamilyHandlers(Backend backend) {
        this.backend = backend;
        this.state = backend.state;
    }

    public void register() {
        backend.on("/search/family", this::search);
        backend.on("/send/add/msg", this::sendAddMsg);
        backend.on("/get/verify/history", this::verifyHistory);
        backend.on("/agree/add/family", this::agree);
        backend.on("/delete/verify/info", this::deleteVerify);
        // Registered after the account area: the Mine page's dot is the family requests received.
        backend.on("/fetch/new/notice", this::newNotice);
        backend.on("/get/family/list", this::familyList);
        backend.on("/delete/family", this::deleteFamily);
        backend.on("/set/remark", this::setRemark);
        backend.on("/get/visible/state", r -> visible(link(r.user(), member(r))));
        backend.on("/set/visible/or/not", this::setVisible);
        for (String[] p : REPORT_PATHS) {
            backend.on(p[0], r -> memberReport(r, p[1]));
        }
        backend.onClearUserData(uid -> {
            links.remove(uid);
            for (Map<Long, Link> mine : links.values()) {
                mine.remove(uid);
            }
            verifies.removeIf(v -> v.from == uid || v.to == uid);
        });
    }

    // ------------------------------------------------------------------ requests

    /** data.retCode 1 with memberInfo when the phone has an account, else 0. */
    private Object search(Request r) throws Backend.Refused {
        User me = r.user();
        String mobile = r.required("mobile").trim();
        if (!mobile.matches("1\\d{10}")) {
            throw new Backend.Refused(1, "手机号格式不正确");
        }
        if (mobile.equals(me.mobile)) {
            throw new Backend.Refused(2, "不能添加自己");
        }
        User found = state.userByMobile(mobile);
        JsonObject data = new JsonObject();
        data.addProperty("retCode", found == null ? 0 : 1);
        if (found != null) {
            JsonObject info = new JsonObject();
            info.addProperty("uid", found.uid);
            info.addProperty("nickName", found.nickName);
            info.addProperty("mobile", found.mobile);
            info.addProperty("headPath", found.headPath);
            info.addProperty("sex", found.sex);
            data.add("memberInfo", info);
        }
        return data;
    }

    private Object sendAddMsg(Request r) throws Backend.Refused {
        User me = r.user();
        User member = member(r);
        String msg = r.required("confirmMsg").trim();
        if (msg.isEmpty()) {
            throw new Backend.Refused(1, "验证消息不能为空");
        }
        if (msg.length() > 15) {
            throw new Backend.Refused(1, "验证消息不能超过15个字");
        }
        if (linksOf(me.uid).containsKey(member.uid)) {
            throw new Backend.Refused(3, "对方已是您的家人");
        }
        for (Verify v : verifies) {
            if (v.from == me.uid && v.to == member.uid && v.status == 0) {
                throw new Backend.Refused(4, "已发送请求，请等待对方验证");
            }
        }
        Verify v = new Verify();
        v.id = nextVerifyId++;
        v.from = me.uid;
        v.to = member.uid;
        v.confirmMsg = msg;
        v.notAllow = flag(r);
        v.createDate = now();
        verifies.add(v);
        return null;
    }

    /** The records the user sent or received and did not delete, newest first. */
    private Object verifyHistory(Request r) throws Backend.Refused {
        User me = r.user();
        List<JsonObject> list = new ArrayList<>();
        for (int i = verifies.size() - 1; i >= 0; i--) {
            Verify v = verifies.get(i);
            boolean sent = v.from == me.uid && !v.hiddenFrom;
            if (!sent && !(v.to == me.uid && !v.hiddenTo)) {
                continue;
            }
            User member = state.users.get(sent ? v.to : v.from);
            if (member == null) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", v.id);
            o.addProperty("memberId", member.uid);
            o.addProperty("memberNickName", member.nickName);
            o.addProperty("memberHeadPicUrl", member.headPath);
            Link link = linksOf(me.uid).get(member.uid);
            o.addProperty("remark", link == null ? "" : link.remark);
            o.addProperty("sex", member.sex);
            o.addProperty("confirmMsg", v.confirmMsg);
            o.addProperty("addType", sent ? 1 : 2);
            o.addProperty("addStatus", v.status);
            o.addProperty("createDate", v.createDate);
            list.add(o);
        }
        return list;
    }

    /** Agrees to the waiting request the member sent; both become each other's family. */
    private Object agree(Request r) throws Backend.Refused {
        User me = r.user();
        User member = member(r);
        Verify found = null;
        for (Verify v : verifies) {
            if (v.from == member.uid && v.to == me.uid && v.status == 0) {
                found = v;
            }
        }
        if (found == null) {
            throw new Backend.Refused(3, "没有待同意的请求");
        }
        for (Verify v : verifies) {
            if (v.status == 0 && (v.from == member.uid && v.to == me.uid || v.from == me.uid && v.to == member.uid)) {
                v.status = 1;
            }
        }
        addLink(me.uid, member.uid, 0);
        addLink(member.uid, me.uid, found.notAllow);
        return null;
    }

    private Object deleteVerify(Request r) throws Backend.Refused {
        User me = r.user();
        int id = r.intParam("id", -1);
        for (Verify v : verifies) {
            if (v.id == id && v.from == me.uid && !v.hiddenFrom) {
                v.hiddenFrom = true;
                return null;
            }
            if (v.id == id && v.to == me.uid && !v.hiddenTo) {
                v.hiddenTo = true;
                return null;
            }
        }
        throw new Backend.Refused(1, "验证消息不存在");
    }

    /** Requests received after lastMaxId, newest first: the Mine page's family dot. */
    private Object newNotice(Request r) throws Backend.Refused {
        User me = r.user();
        int last = r.intParam("lastMaxId", 0);
        List<JsonObject> list = new ArrayList<>();
        for (int i = verifies.size() - 1; i >= 0; i--) {
            Verify v = verifies.get(i);
            if (v.to == me.uid && !v.hiddenTo && v.id > last) {
                JsonObject o = new JsonObject();
                o.addProperty("id", v.id);
                list.add(o);
            }
        }
        return list;
    }

    // ------------------------------------------------------------------ members

    /**
     * The user's family; each member's notAllowViewReportTtype is the member's own setting for the
     * user, and hasSleepData whether the member has a night the user's report paths know.
     */
    private Object familyList(Request r) throws Backend.Refused {
        User me = r.user();
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<Long, Link> e : linksOf(me.uid).entrySet()) {
            User member = state.users.get(e.getKey());
            if (member == null) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("memberId", member.uid);
            o.addProperty("memberMobile", member.mobile);
            o.addProperty("memberHeadPicUrl", member.headPath);
            o.addProperty("remark", e.getValue().remark);
            o.addProperty("notAllowViewReportTtype", visibleTo(member.uid, me.uid) ? 0 : 1);
            o.addProperty("addType", 1);
            o.addProperty("createDate", e.getValue().createDate);
            o.addProperty("memberNickName", member.nickName);
            o.addProperty("sex", member.sex);
            o.addProperty("age", age(member.birthdate));
            o.addProperty("hasSleepData", hasNights(r, member) ? 1 : 0);
            list.add(o);
        }
        return list;
    }

    /** Ends the link on both sides. */
    private Object deleteFamily(Request r) throws Backend.Refused {
        User me = r.user();
        User member = member(r);
        link(me, member);
        linksOf(me.uid).remove(member.uid);
        linksOf(member.uid).remove(me.uid);
        return null;
    }

    private Object setRemark(Request r) throws Backend.Refused {
        Link link = link(r.user(), member(r));
        String remark = r.required("remark").trim();
        if (remark.isEmpty()) {
            throw new Backend.Refused(1, "备注不能为空");
        }
        if (remark.length() > 10) {
            throw new Backend.Refused(1, "备注不能超过10个字");
        }
        link.remark = remark;
        return null;
    }

    private Object setVisible(Request r) throws Backend.Refused {
        Link link = link(r.user(), member(r));
        link.notAllow = flag(r);
        return visible(link);
    }

    private static JsonObject visible(Link link) {
        JsonObject data = new JsonObject();
        data.addProperty("notAllowViewReportTtype", link.notAllow);
        return data;
    }

    /**
     * A member's reports: refused unless the member is family and lets the user see them; then
     * answered by the user's own report path as the member.
     */
    private Object memberReport(Request r, String ownPath) throws Backend.Refused {
        User me = r.user();
        User member = member(r);
        link(me, member);
        if (!visibleTo(member.uid, me.uid)) {
            throw new Backend.Refused(5, "对方未允许查看报告");
        }
        wrapNightPaths();
        Backend.Handler own = backend.handler(ownPath);
        if (own == null) {
            throw new Backend.Refused(1, "暂无睡眠数据");
        }
        r.actAs(member);
        try {
            return own.handle(r);
        } finally {
            r.actAs(null);
        }
    }

    /**
     * Lets the report paths that take only a sleepId answer for a night of a member who lets the
     * asker see it: when the asker's own nights lack it, each such member is tried. Done at the
     * first member report, when every area has registered its paths.
     */
    private void wrapNightPaths() {
        if (nightPathsWrapped) {
            return;
        }
        nightPathsWrapped = true;
        for (String path : NIGHT_PATHS) {
            Backend.Handler own = backend.handler(path);
            if (own == null) {
                continue;
            }
            backend.on(path, r -> {
                try {
                    return own.handle(r);
                } catch (Backend.Refused refused) {
                    User me = r.user();
                    for (long owner : new ArrayList<>(linksOf(me.uid).keySet())) {
                        User member = state.users.get(owner);
                        if (member == null || !visibleTo(owner, me.uid)) {
                            continue;
                        }
                        r.actAs(member);
                        try {
                            return own.handle(r);
                        } catch (Backend.Refused ignored) {
                            // Not this member's night.
                        } finally {
                            r.actAs(null);
                        }
                    }
                    throw refused;
                }
            });
        }
    }

    /** True when the day list of the member's own report path has a night. */
    private boolean hasNights(Request r, User member) {
        Backend.Handler own = backend.handler("/get/day/sleep/data");
        if (own == null) {
            return false;
        }
        Map<String, String> saved = new LinkedHashMap<>(r.params);
        r.params.put("time", "9999-12-31");
        r.params.put("pageIndex", "1");
        r.params.put("pageSize", "1");
        r.actAs(member);
        try {
            own.handle(r);
            return true;
        } catch (Backend.Refused | RuntimeException e) {
            return false;
        } finally {
            r.actAs(null);
            r.params.clear();
            r.params.putAll(saved);
        }
    }

    // ------------------------------------------------------------------ rules

    /** The user named by memberId; the asker and unknown users are refused. */
    private User member(Request r) throws Backend.Refused {
        User member = state.users.get((long) r.intParam("memberId", -1));
        if (member == null) {
            throw new Backend.Refused(2, "用户不存在");
        }
        if (member.uid == r.user().uid) {
            throw new Backend.Refused(2, "不能添加自己");
        }
        return member;
    }

    /** The user's side of the link to a member; a member who is not family is refused. */
    private Link link(User me, User member) throws Backend.Refused {
        Link link = linksOf(me.uid).get(member.uid);
        if (link == null) {
            throw new Backend.Refused(3, "对方不是您的家人");
        }
        return link;
    }

    private Map<Long, Link> linksOf(long uid) {
        return links.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    private void addLink(long owner, long member, int notAllow) {
        Link link = new Link();
        link.notAllow = notAllow;
        link.createDate = now();
        linksOf(owner).put(member, link);
    }

    /** True when owner is linked to viewer and lets viewer see owner's reports. */
    private boolean visibleTo(long owner, long viewer) {
        Link link = linksOf(owner).get(viewer);
        return link != null && link.notAllow == 0;
    }

    /** The notAllowViewReportTtype flag, 0 or 1. */
    private static int flag(Request r) throws Backend.Refused {
        int flag = r.intParam("notAllowViewReportTtype", -1);
        if (flag != 0 && flag != 1) {
            throw new Backend.Refused(1, "notAllowViewReportTtype 只能是0或1");
        }
        return flag;
    }

    /** Whole years since a "yyyy-MM-dd" birthday, 0 when none. */
    private static int age(String birthdate) {
        try {
            Calendar birth = Calendar.getInstance();
            birth.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(birthdate));
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
                age--;
            }
            return Math.max(age, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
