/*
 * Plain data holder of five fields with getters and setters, no checks and no derived values.
 */
package com.welnelix.umindsleep.entity;

/**
 * 搜索到的用户（添加家庭成员）
 */
public class AddMemberInfo {
    /**
     * An int here, while SearchHistory and BindPhoneResultsData hold uid as a long.
     */
    private int uid;
    private String nickName;
    private String mobile;
    private String headPath;
    private int sex; //1 男 2 女

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getHeadPath() {
        return headPath;
    }

    public void setHeadPath(String headPath) {
        this.headPath = headPath;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
