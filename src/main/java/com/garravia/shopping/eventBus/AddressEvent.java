/*
 * Carries a profile address record together with an integer action type. The TYPE constants 0 to 4
 * add a payment type to select, add, edit and refresh. The constructor does not check the type
 * against these constants.
 */
package com.garravia.shopping.eventBus;

import com.garravia.shopping.model.ProfileAddressResponse;

public class AddressEvent {
    public static final int TYPE_SELECT = 0;
    public static final int TYPE_ADD = 1;
    public static final int TYPE_EDIT = 2;
    public static final int TYPE_REFRESH = 3;
    public static final int TYPE_PAYMENT = 4;

    private ProfileAddressResponse.DataBean addressItem;
    private int type;

    public AddressEvent(ProfileAddressResponse.DataBean addressItem, int type) {
        this.addressItem = addressItem;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public ProfileAddressResponse.DataBean getAddressItem() {
        return addressItem;
    }
}
