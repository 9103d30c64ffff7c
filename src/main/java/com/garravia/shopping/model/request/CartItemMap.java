/*
 * Holds cart entries keyed by string, in insertion order, and strips entries whose quantity is 0
 * each time the map is read through getArrCartItem.
 */
package com.garravia.shopping.model.request;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class CartItemMap {

    private Map<String, CartItemV2> arrCartItem;

    {
        // Starts with an empty map, though setArrCartItem may later set it to null.
        arrCartItem = new LinkedHashMap<>();
    }

    public Map<String, CartItemV2> getArrCartItem() {
        if (arrCartItem == null) {
            arrCartItem = new LinkedHashMap<>();
        }
        // Pruning on every read means callers never see zero-quantity entries; getCartItemCount
        // does not prune, so it may count them until this has run.
        deleteMapItem();
        return arrCartItem;
    }

    private void deleteMapItem() {
        // Delete those entries from cart which quantity is 0
        try {
            // Removal goes through the iterator to avoid a ConcurrentModificationException; a null
            // value makes getQty throw, which the catch swallows, leaving later entries unpruned.
            Iterator<Map.Entry<String, CartItemV2>> it = arrCartItem.entrySet().iterator();
            while (it.hasNext()) {
                CartItemV2 cartItem = it.next().getValue();
                if (cartItem.getQty() == 0) {
                    it.remove();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setArrCartItem(Map<String, CartItemV2> arrCartItem) {
        this.arrCartItem = arrCartItem;
    }

    public int getCartItemCount() {
        return arrCartItem != null ? arrCartItem.size() : 0;
    }

    public double getCartItemTotal() {
        double cartTotal = 0;

        try {
            if (arrCartItem != null) {
                for (Map.Entry<String, CartItemV2> cartItem : arrCartItem.entrySet()) {
                    String productId = cartItem.getKey();
                    CartItemV2 cartItemV2 = cartItem.getValue();

                    cartItemV2.getProductId();
                    cartItemV2.getQty();
                    //TODO: implement my cart total
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cartTotal;
    }
}
