/*
 * Callback receiving the new value and the action that produced it.
 */
package com.garravia.shopping.custom.NumberPicker.Interface;

import com.garravia.shopping.custom.NumberPicker.Enums.ActionEnum;

public interface ValueChangedListener
{
    void valueChanged(int value, ActionEnum action);
}
