/*
 * Holds one popular product with its image URL, name, price, hot flag, source link and shelf
 * status. Every field is a String, price included, so any numeric use needs parsing by the caller.
 * The getters and setters pass values straight through.
 */
package com.welnelix.umindsleep.model.better;

/**
 * 热门商品
 */
public class HotProduct {
    private String productUrl;
    private String productName;
    /**
     * A String, not a number, so the price text is kept exactly as it was set.
     */
    private String price;
    /**
     * A String flag with no stated codes, and it starts as null.
     */
    private String isHot;
    /**
     * HotProduct and IndexRecommend.ProductList both declare a field named sourcesUrl.
     */
    private String sourcesUrl;
    /**
     * Starts as null, which is not "1".
     */
    private String status; //"1" 上架

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIsHot() {
        return isHot;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    public String getSourcesUrl() {
        return sourcesUrl;
    }

    public void setSourcesUrl(String sourcesUrl) {
        this.sourcesUrl = sourcesUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
