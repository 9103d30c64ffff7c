/*
 * Carries an address item together with an integer type telling receivers how to handle it. The
 * TYPE constants give the values 0 to 3, but the constructor accepts any integer.
 */
package com.garravia.shopping.event;

import com.garravia.shopping.item.AddressItem;

public class AddressEvent {
    public static final int TYPE_SELECT = 0;
    public static final int TYPE_ADD = 1;
    public static final int TYPE_EDIT = 2;
    public static final int TYPE_REFRESH = 3;

    private AddressItem addressItem;
    private int type;

    public AddressEvent(AddressItem addressItem, int type) {
        this.addressItem = addressItem;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public AddressItem getAddressItem() {
        return addressItem;
    }
}
