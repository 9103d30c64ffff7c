/*
 * Declares no members, so its instances carry no data.
 */
package com.garravia.shopping.item;

public class AddressItem {
}
