package com.welnelix.umindsleep.family;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;

import org.junit.Test;

/**
 * What the server refuses in the family area: requests with a bad message, twice, or to a
 * member; agreeing without a request; remarks, visibility and reports of a user who is not
 * family; a remark over 10 characters and a visibility flag other than 0 or 1.
 */
public class FamilyRulesTest {
    private static int code(JsonObject reply) {
        return reply.get("code").getAsInt();
    }

    @Test
    public void refusesWhatARealServerWould() throws Exception {
        Family.Member a = new Family.Member();
        Family.Member b = new Family.Member();
        String bId = String.valueOf(b.uid);
        String aId = String.valueOf(a.uid);

        assertEquals(1, code(Family.post(a.token, "/send/add/msg", "memberId", bId,
                "confirmMsg", "一二三四五六七八九十一二三四五六", "notAllowViewReportTtype", "0")));
        assertEquals(2, code(Family.post(a.token, "/send/add/msg", "memberId", aId,
                "confirmMsg", "我", "notAllowViewReportTtype", "0")));
        assertEquals(2, code(Family.post(a.token, "/search/family", "mobile", a.phone)));
        assertEquals(0, Family.post(a.token, "/search/family", "mobile", "13000000001")
                .getAsJsonObject("data").get("retCode").getAsInt());
        assertEquals(3, code(Family.post(b.token, "/agree/add/family", "memberId", aId)));
        assertEquals(3, code(Family.post(a.token, "/set/remark", "memberId", bId, "remark", "弟弟")));
        assertEquals(3, code(Family.post(a.token, "/get/family/week/sleep/data", "memberId", bId,
                "weekStartDate", "2026-01-05", "slideDirection", "1")));

        a.call("/send/add/msg", "memberId", bId, "confirmMsg", "我", "notAllowViewReportTtype", "1");
        assertEquals(4, code(Family.post(a.token, "/send/add/msg", "memberId", bId,
                "confirmMsg", "又是我", "notAllowViewReportTtype", "0")));
        b.call("/agree/add/family", "memberId", aId);
        assertEquals(3, code(Family.post(a.token, "/send/add/msg", "memberId", bId,
                "confirmMsg", "再加", "notAllowViewReportTtype", "0")));
        assertEquals(1, code(Family.post(a.token, "/set/remark", "memberId", bId, "remark", "一二三四五六七八九十一")));
        assertEquals(1, code(Family.post(a.token, "/set/visible/or/not", "memberId", bId,
                "notAllowViewReportTtype", "2")));
        // The sender chose to hide its reports in the request; the receiver's are shown.
        assertEquals(5, code(Family.post(b.token, "/get/family/month/sleep/data", "memberId", aId,
                "startMonth", "2026-01", "slideDirection", "1")));
        assertEquals(0, b.call("/get/visible/state", "memberId", aId)
                .getAsJsonObject("data").get("notAllowViewReportTtype").getAsInt());
        assertEquals(-1, code(Family.post("no-such-token", "/get/family/list")));
    }
}
