/*
 * Base for bus events that carry a product detail, set at construction and fixed afterwards;
 * getAction returns it.
 */
package com.garravia.shopping.util;

import com.garravia.shopping.model.ProductDetailResponse;

public abstract class ActionEvent {

    private final ProductDetailResponse.DataBean productDetail;

    public ActionEvent(ProductDetailResponse.DataBean action) {
        this.productDetail = action;
    }

    public ProductDetailResponse.DataBean getAction() {
        return this.productDetail;
    }

}
