/*
 * Holds a user's display fields and an int balance together with a list of purchasable entries,
 * each with its own per-platform prices and identifiers. The outer class and its nested entry
 * class both implement Serializable, so an instance and its list can go through Java serialization
 * as one object graph, provided any list assigned through the setter is serializable too. It has
 * only plain getters and setters, with no validation or derived values.
 */
package com.welnelix.umindsleep.model.health;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserData implements Serializable {

    private String headUrl;
    /**
     * A plain int with no bounds check, so negative or zero amounts are stored exactly as given.
     */
    private int myUMoney;
    private String nickName;
    private String status;
    /**
     * Starts as an empty ArrayList, so a newly built object returns a list rather than null.
     * setUmoneyResList stores whatever reference it receives without copying, which can include
     * null.
     */
    private List<UmoneyResList> umoneyResList = new ArrayList<>();

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getMyUMoney() {
        return myUMoney;
    }

    public void setMyUMoney(int myUMoney) {
        this.myUMoney = myUMoney;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes entries changes this
     * object's contents directly.
     */
    public List<UmoneyResList> getUmoneyResList() {
        return umoneyResList;
    }

    public void setUmoneyResList(List<UmoneyResList> umoneyResList) {
        this.umoneyResList = umoneyResList;
    }

    /**
     * One purchasable entry with three float prices, two string identifiers, a name and an int id,
     * all stored as given. Because the prices are float, a value such as 0.1 is held only
     * approximately.
     */
    public static class UmoneyResList implements Serializable {

        private float androidPrise;
        private float iosPrise;
        private String iosProductId;
        private float prise;
        private String productName;
        private String sku;
        private int uMoneyId;

        public float getAndroidPrise() {
            return androidPrise;
        }

        public void setAndroidPrise(float androidPrise) {
            this.androidPrise = androidPrise;
        }

        public float getIosPrise() {
            return iosPrise;
        }

        public void setIosPrise(float iosPrise) {
            this.iosPrise = iosPrise;
        }

        public String getIosProductId() {
            return iosProductId;
        }

        public void setIosProductId(String iosProductId) {
            this.iosProductId = iosProductId;
        }

        public float getPrise() {
            return prise;
        }

        public void setPrise(float prise) {
            this.prise = prise;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getSku() {
            return sku;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        public int getUMoneyId() {
            return uMoneyId;
        }

        public void setUMoneyId(int uMoneyId) {
            this.uMoneyId = uMoneyId;
        }
    }
}
