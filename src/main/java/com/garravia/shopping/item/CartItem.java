/*
 * Represents one cart line, a product and its quantity, and converts it to and from a JSONObject
 * with the keys "QTY" and "PRODUCT". The product is written and read through the shared Gson
 * instance, and toString returns the JSON text.
 */
package com.garravia.shopping.item;

import com.garravia.shopping.model.ProductDetailResponse;
import com.garravia.shopping.webservices.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CartItem implements JsonItem {
    private int qty;
    private ProductDetailResponse.DataBean.ProductDataBean product;

    public CartItem(ProductDetailResponse.DataBean.ProductDataBean product, int qty) {
        this.qty = qty;
        this.product = product;
    }

    public int getQty() {
        return qty;
    }

    /**
     * Returns the quantity just stored.
     */
    public int setQty(int qty) {
        this.qty = qty;
        return qty;
    }

    public ProductDetailResponse.DataBean.ProductDataBean getProduct() {
        return product;
    }

    public void setProduct(ProductDetailResponse.DataBean.ProductDataBean product) {
        this.product = product;
    }


    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("QTY", getQty());
            // Gson's output is parsed back into a JSONObject so that PRODUCT is nested as an
            // object, not as an escaped string.
            json.put("PRODUCT", new JSONObject(GsonUtil.getGsonInstance().toJson(getProduct())));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public boolean fromJson(JSONObject json) {
        try {
            // A missing or non-numeric QTY throws JSONException, and the method returns false
            // before product is touched.
            this.qty = json.getInt("QTY");
            this.product = GsonUtil.getGsonInstance().fromJson(json.optString("PRODUCT"), ProductDetailResponse.DataBean.ProductDataBean.class);

        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
