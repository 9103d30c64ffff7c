/*
 * Add-to-cart event that ProductDetailActivity's onEvent receives through SaEventBusIndex; it adds
 * product and listing IDs to the inherited product detail.
 */
package com.garravia.shopping.util;

import com.garravia.shopping.model.ProductDetailResponse;

public class AddToCartActionEvent extends ActionEvent {

    private String productId;
    private String listingId;

    public AddToCartActionEvent(String productId, String listingId,
                                ProductDetailResponse.DataBean action) {
        // The product detail goes to the base, where it cannot be replaced; the two IDs here have
        // setters.
        super(action);
        this.productId = productId;
        this.listingId = listingId;
    }

    public String getListingId() {
        return listingId;
    }

    public void setListingId(String listingId) {
        this.listingId = listingId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

}
