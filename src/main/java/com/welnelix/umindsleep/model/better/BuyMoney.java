/*
 * Holds the same three values as BuyAlbum, declared in a different order, in a separate type; the
 * two classes share no supertype, so one cannot be passed where the other is expected.
 */
package com.welnelix.umindsleep.model.better;

public class BuyMoney {

    private String code;
    private int myUMoney;
    private int needUMoney;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getMyUMoney() {
        return myUMoney;
    }

    public void setMyUMoney(int myUMoney) {
        this.myUMoney = myUMoney;
    }

    public int getNeedUMoney() {
        return needUMoney;
    }

    public void setNeedUMoney(int needUMoney) {
        this.needUMoney = needUMoney;
    }
}
