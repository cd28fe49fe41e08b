/*
 * Reads and writes the signed-in user's id, phone, token and a set of 702-prefixed strings through
 * SPHelper under fixed keys, and builds the local avatar file path. Each getter returns its
 * default, -1 for the id and an empty string otherwise, when the key was never stored.
 */
package com.welnelix.umindsleep.utils;

import com.welnelix.umindsleep.config.Constants;

import java.io.File;

public class UserInfoManager {
    /**
     * -1 marks that no user id has been saved; ToastUtil.showShare passes this value straight to
     * the database lookup.
     */
    public static long getUserId() {
        return SPHelper.getLong("user_id", -1L);
    }

    public static void setUserId(long userId) {
        SPHelper.putLong("user_id", userId);
    }

    public static String getUserPhone() {
        return SPHelper.getString("user_phone", "");
    }

    public static String getUserToken() {
        return SPHelper.getString("user_token", "");
    }

    public static void setUserPhone(String userPhone) {
        SPHelper.putString("user_phone", userPhone);
    }

    /**
     * Keeps only the last path segment; a name without ".jpg" gets the user id and ".jpg"
     * appended, so "img/head" with id 42 becomes "head42.jpg" under Constants.AVATAR. A name made
     * only of slashes splits into no segments and returns "".
     */
    public static String getUserHead(String name) {
        String[] segments = name.split("/");
        if (segments.length < 1) {
            return "";
        }
        String fileName = segments[segments.length - 1];
        if (!fileName.endsWith(".jpg")) {
            fileName = fileName + getUserId() + ".jpg";
        }
        return Constants.AVATAR + File.separator + fileName;
    }

    /**
     * The 702 keys are not named in one pattern, some as "702_x" and some as "x_702", so a new
     * reader or writer must copy the exact key string.
     */
    public static void set702Sign(String val) {
        SPHelper.putString("702_sign", val);
    }

    public static String get702Sign() {
        return SPHelper.getString("702_sign", "");
    }

    public static void set702Token(String val) {
        SPHelper.putString("702_token", val);
    }

    public static String get702Token() {
        return SPHelper.getString("702_token", "");
    }

    public static void set702Uid(String val) {
        SPHelper.putString("uid_702", val);
    }

    public static String get702Uid() {
        return SPHelper.getString("uid_702", "");
    }

    public static void set702QiniuToken(String val) {
        SPHelper.putString("702_qiniu_token", val);
    }

    public static String get702QiniuToken() {
        return SPHelper.getString("702_qiniu_token", "");
    }

    public static void set702ClientId(String val) {
        SPHelper.putString("client_id_702", val);
    }

    public static String get702ClientId() {
        return SPHelper.getString("client_id_702", "");
    }

    public static void set702Sid(String val) {
        SPHelper.putString("sid_702", val);
    }

    public static String get702Sid() {
        return SPHelper.getString("sid_702", "");
    }
}
