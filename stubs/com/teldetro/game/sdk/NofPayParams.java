// Stand-in for the game SDK framework's pay parameters, filled by the game.
package com.teldetro.game.sdk;

public class NofPayParams {
    private final String orderID;
    private final String productId;
    private final String productName;
    private final String productDesc;
    private final int price;
    private final int buyNum;

    public NofPayParams(String orderID, String productId, String productName, String productDesc, int price, int buyNum) {
        this.orderID = orderID;
        this.productId = productId;
        this.productName = productName;
        this.productDesc = productDesc;
        this.price = price;
        this.buyNum = buyNum;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public int getPrice() {
        return price;
    }

    public int getBuyNum() {
        return buyNum;
    }

    @Override
    public String toString() {
        return "orderID=" + orderID + ",productId=" + productId + ",productName=" + productName
                + ",productDesc=" + productDesc + ",price=" + price + ",buyNum=" + buyNum;
    }
}
