/*
 * Carries no data; subscribers react to its type alone, through onEvent.
 */
package com.garravia.shopping.util;

public class CartUpdatedEvent {
}
