/*
 * Describes one item awaiting payment: what is bought, how, by whom, at what price and how many.
 * It can be built empty and filled through setters, or filled at once through the seven-argument
 * constructor. No total is computed here, and no field is checked.
 */
package com.welnelix.umindsleep.model;

import java.io.Serializable;

/**
 * 待支付的商品
 */
public class PayModel implements Serializable {
    private String productName;
    private int productType;
    /**
     * The default 0 matches neither listed method, so an instance made with the empty constructor
     * has no payment method until one is set.
     */
    private int payMethod; //1 支付宝 2 微信
    private int productId;
    /**
     * userId is a long, while productId is an int.
     */
    private long userId;
    /**
     * price is a float and amount is an int. Their product is not computed in this class.
     */
    private float price;
    private int amount;

    public PayModel() {
    }

    /**
     * Arguments follow the field declaration order. productType, payMethod, productId and amount
     * are all ints, so passing them in a swapped order still compiles.
     */
    public PayModel(String productName, int productType, int payMethod, int productId, long userId, float price, int amount) {
    this.productName = productName;
    this.productType = productType;
    this.payMethod = payMethod;
    this.productId = productId;
    this.userId = userId;
    this.price = price;
    this.amount = amount;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
