/*
 * Data holder for the result of a coin operation: the amount added, a success flag, the user's new
 * total and an extra-data object. Shared code strings and an action type string are kept alongside
 * it as static members.
 */
package com.welnelix.umindsleep.model.user;

public class OperateCoin {
    public static final String CODE_W1 = "W001";
    public static final String CODE_W2 = "W002";
    public static final String CODE_W3 = "W003";
    /**
     * 佩戴
     */
    public static String TYPE_WEAR = "wear";

    private int addUMoney;
    /**
     * Success is carried as a String, not a boolean, so callers must compare its text.
     */
    private String isAddSuccess;
    private OtherDataMap otherDataMap;
    private int userTotalUMoney;

    /**
     * Declares no fields, so an instance of it carries no data.
     */
    public static class OtherDataMap {
    }

    public int getAddUMoney() {
        return addUMoney;
    }

    public void setAddUMoney(int addUMoney) {
        this.addUMoney = addUMoney;
    }

    public String getIsAddSuccess() {
        return isAddSuccess;
    }

    public void setIsAddSuccess(String isAddSuccess) {
        this.isAddSuccess = isAddSuccess;
    }

    public OtherDataMap getOtherDataMap() {
        return otherDataMap;
    }

    public void setOtherDataMap(OtherDataMap otherDataMap) {
        this.otherDataMap = otherDataMap;
    }

    public int getUserTotalUMoney() {
        return userTotalUMoney;
    }

    public void setUserTotalUMoney(int userTotalUMoney) {
        this.userTotalUMoney = userTotalUMoney;
    }
}
