/*
 * Mutable pair of a product id and a quantity, filled through its setters. qty is 0 and productId
 * is null until they are set.
 */
package com.garravia.shopping.model.request;

public class CartItemV2 {

    private String productId;
    private int qty;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }
}
