/*
 * Stored profile holder with plain getters and setters and no checks. Its fields mirror
 * UserInfoBean.DataBean with some different names: nickname for nickName and birthday for
 * birthdate. fullAreaName has no counterpart there, so copying a server profile into this class
 * leaves it null.
 */
package com.welnelix.databaselib.bean;

/**
 * The stored profile of one user, a row of user_info as DBManager.queryUserInfoByUserId reads it.
 * sex is 1 for a man and 2 for a woman; birthday is yyyy-MM-dd.
 */
public class UserInfoEntity {
    /**
     * uid is the key by which DBManager.queryUserInfoByUserId selects the row.
     */
    private long uid;
    private String nickname;
    /**
     * birthday is kept as text; its yyyy-MM-dd form is not checked here.
     */
    private String birthday;
    private String account;
    private String email;
    private String mobile;
    /**
     * areaCode and fullAreaName are independent fields: setting one does not update the other.
     */
    private int areaCode;
    private int height;
    private int weight;
    private String headPath;
    private String regTime;
    /**
     * sex starts at 0, which is neither documented value, until set.
     */
    private int sex;
    /**
     * fullAreaName is the one field with no match in the server profile, so it is null unless set
     * separately.
     */
    private String fullAreaName;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(int areaCode) {
        this.areaCode = areaCode;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getHeadPath() {
        return headPath;
    }

    public void setHeadPath(String headPath) {
        this.headPath = headPath;
    }

    public String getRegTime() {
        return regTime;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getFullAreaName() {
        return fullAreaName;
    }

    public void setFullAreaName(String fullAreaName) {
        this.fullAreaName = fullAreaName;
    }
}
