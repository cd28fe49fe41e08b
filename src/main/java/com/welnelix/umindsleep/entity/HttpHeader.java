/*
 * Holds eight values: version code and name, client type, device number, token, user id, login id
 * and login type. Each is a plain get/set pair, with numeric fields defaulting to 0 and strings to
 * null.
 */
package com.welnelix.umindsleep.entity;

public class HttpHeader {

    private int smVersionCode;
    private String smVersionName;
    private int smClientType;
    private String smDeviceNo;
    private String smToken;
    private long smUserId;
    private String smLoginId;
    private int smLoginType;

    public int getSmVersionCode() {
        return smVersionCode;
    }

    public void setSmVersionCode(int smVersionCode) {
        this.smVersionCode = smVersionCode;
    }

    public String getSmVersionName() {
        return smVersionName;
    }

    public void setSmVersionName(String smVersionName) {
        this.smVersionName = smVersionName;
    }

    public int getSmClientType() {
        return smClientType;
    }

    public void setSmClientType(int smClientType) {
        this.smClientType = smClientType;
    }

    public String getSmDeviceNo() {
        return smDeviceNo;
    }

    public void setSmDeviceNo(String smDeviceNo) {
        this.smDeviceNo = smDeviceNo;
    }

    public String getSmToken() {
        return smToken;
    }

    public void setSmToken(String smToken) {
        this.smToken = smToken;
    }

    public long getSmUserId() {
        return smUserId;
    }

    public void setSmUserId(long smUserId) {
        this.smUserId = smUserId;
    }

    /**
     * Unlike the other accessors, this pair and the loginId pair drop the sm prefix of their
     * fields. Anything that resolves properties by accessor name therefore sees loginType and
     * loginId.
     */
    public int getLoginType() {
        return smLoginType;
    }

    public void setLoginType(int loginType) {
        smLoginType = loginType;
    }

    public String getLoginId() {
        return smLoginId;
    }

    public void setLoginId(String loginId) {
        smLoginId = loginId;
    }


}
