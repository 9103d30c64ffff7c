/*
 * Callback receiving the current counter and the limit it went past.
 */
package com.garravia.shopping.custom.NumberPicker.Interface;

public interface LimitExceededListener
{
    void limitExceeded(int counter, int limit);
}
