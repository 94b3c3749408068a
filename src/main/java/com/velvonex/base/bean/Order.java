/*
 * Carries one purchase from the game to the channel as plain fields, set through its setters and
 * read through its getters.
 */
package com.velvonex.base.bean;

/**
 * An order filled by the game and read by the channel's pay. Money is in fen (1/100 yuan).
 */
public class Order {
    /**
     * The game's own order id; GameActivity makes it VX plus the time in milliseconds.
     */
    private String velvonexOrderId;
    private String productId;
    private String productName;
    private String productDescription;
    /**
     * Number of items bought; GameActivity sets 1.
     */
    private int productCount;
    /**
     * In fen, so 600 is 6 yuan.
     */
    private int money;
    private String notifyUrl;

    public int getMoney() {
        return money;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public int getProductCount() {
        return productCount;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getVelvonexOrderId() {
        return velvonexOrderId;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setVelvonexOrderId(String velvonexOrderId) {
        this.velvonexOrderId = velvonexOrderId;
    }
}
