/*
 * Names the source of a value change: increment, decrement or manual entry.
 */
package com.garravia.shopping.custom.NumberPicker.Enums;

public enum ActionEnum
{
    INCREMENT,
    DECREMENT,
    MANUAL
}
