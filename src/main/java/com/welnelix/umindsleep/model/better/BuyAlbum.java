/*
 * Carries a code and two integer amounts side by side; nothing here compares needUMoney with
 * myUMoney, so any check that one covers the other must happen in the caller.
 */
package com.welnelix.umindsleep.model.better;

public class BuyAlbum {

    private String code;
    private int needUMoney;
    private int myUMoney;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getNeedUMoney() {
        return needUMoney;
    }

    public void setNeedUMoney(int needUMoney) {
        this.needUMoney = needUMoney;
    }

    public int getMyUMoney() {
        return myUMoney;
    }

    public void setMyUMoney(int myUMoney) {
        this.myUMoney = myUMoney;
    }
}
