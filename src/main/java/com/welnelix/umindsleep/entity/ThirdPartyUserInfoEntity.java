/*
 * Collects a third-party account's name, id, avatar, token, phone, gender, platform, regCode and
 * birthdate. Two setters convert strings to int codes: platform by matching QQ.NAME or
 * Wechat.NAME, and gender by matching letters. Every other field is a plain get/set pair, and
 * toString prints all of them.
 */
package com.welnelix.umindsleep.entity;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

//qq和Wechat用来存放第三方的登录和个人信息的javaBean
public class ThirdPartyUserInfoEntity {

    /**
     * These five strings start empty rather than null. By contrast, regCode and userBirthdate stay
     * null until set and print as null in toString.
     */
    private String userName = ""; //用户名
    private String userId = "";  //用户id
    private String userAvatar = "";  //用户头像
    private String userToken = "";  //用户token
    private String userPhong = ""; //手机号

    private int userGender = 0; //0：未知／没有设置，1：男，2：女

    private int typePlatform; //登陆平台类型，5：QQ，4：Wechat

    public int getTypePlatform() {
        return typePlatform;
    }

    /**
     * Matching ignores case, so any case variant of QQ.NAME sets 5. A string matching neither name
     * leaves the previous value in place, which is 0 before any call. A null argument throws
     * NullPointerException.
     */
    public void setTypePlatform(String typePlatform) {
        if (typePlatform.equalsIgnoreCase(QQ.NAME)) {
            this.typePlatform = 5;
        } else if (typePlatform.equalsIgnoreCase(Wechat.NAME)) {
            this.typePlatform = 4;
        }
    }

    private String regCode;
    private String userBirthdate; //用户出生日期

    public String getRegCode() {
        return regCode;
    }

    public void setRegCode(String regCode) {
        this.regCode = regCode;
    }

    public String getUserBirthdate() {
        return userBirthdate;
    }

    public void setUserBirthdate(String userBirthdate) {
        this.userBirthdate = userBirthdate;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUserPhong() {
        return userPhong;
    }

    public void setUserPhong(String userPhong) {
        this.userPhong = userPhong;
    }

    public int getUserGender() {
        return userGender;
    }

    //"m"为男，"f"为女，其余为未知
    public void setUserGender(String userGender_String) {
        // Null is checked first because equalsIgnoreCase is called on the argument. Since case is
        // ignored, "M" gives 1 and "F" gives 2.
        if (userGender_String == null) {
            this.userGender = 0;
        } else if (userGender_String.equalsIgnoreCase("m")) {
            this.userGender = 1;
        } else if (userGender_String.equalsIgnoreCase("f")) {
            this.userGender = 2;
        } else {
            this.userGender = 0;
        }
    }

    @Override
    public String toString() {
        return "ThirdPartyUserInfoEntity{" +
                "userName='" + userName + '\'' +
                ", userId='" + userId + '\'' +
                ", userAvatar='" + userAvatar + '\'' +
                ", userToken='" + userToken + '\'' +
                ", userPhong='" + userPhong + '\'' +
                ", userGender=" + userGender +
                ", typePlatform=" + typePlatform +
                ", regCode='" + regCode + '\'' +
                ", userBirthdate='" + userBirthdate + '\'' +
                '}';
    }
}
