/*
 * Carries one order from the game to a channel's pay call: the game's own order id, a product
 * name, a price and a description, with no checks on any of them.
 */
package com.beldaza.models;

/**
 * An order as the game fills it; productRealPrice is in cents.
 */
public class PayData {

    private String myOrderId;
    private String productName;
    /**
     * For example, 600 means 6.00 in the currency's main unit; an int caps it at Integer.MAX_VALUE
     * cents.
     */
    private int productRealPrice;
    private String description;

    public String getMyOrderId() {
        return myOrderId;
    }

    public void setMyOrderId(String myOrderId) {
        this.myOrderId = myOrderId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getProductRealPrice() {
        return productRealPrice;
    }

    public void setProductRealPrice(int productRealPrice) {
        this.productRealPrice = productRealPrice;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
