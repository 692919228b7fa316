// Stand-in for the Zeus platform SDK's paid order.
package com.zeus.pay.api.entity;

public class PayOrderInfo {
    private final String productId;

    public PayOrderInfo(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    @Override
    public String toString() {
        return "PayOrderInfo{productId=" + productId + "}";
    }
}
