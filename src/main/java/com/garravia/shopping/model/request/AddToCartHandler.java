/*
 * Moves a cart between memory and preferences: save writes a CartItemMap's entries as JSON, and
 * getCart rebuilds one from what was stored.
 */
package com.garravia.shopping.model.request;

import com.garravia.shopping.preferences.SAPreferences;

public class AddToCartHandler {

    public static void save(CartItemMap cartItemV4) {
        if (cartItemV4 != null) {
            // getArrCartItem drops zero-quantity entries before saving, and this final apply
            // persists the item count.
            SAPreferences.getInstance().edit().saveCartItemsV4(cartItemV4.getArrCartItem()).apply();
        }
    }

    public static CartItemMap getCart() {
        CartItemMap cartItemV4 = new CartItemMap();
        cartItemV4.setArrCartItem(SAPreferences.getInstance().getCartItems());
        return cartItemV4;
    }
}
