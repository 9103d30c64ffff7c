/*
 * A quantity control built in code from three TextViews (minus, value, plus), whose click handlers
 * step the value by one within 0 and max. Button steps go through changeValue, which updates the
 * display and then tells the listener. setValue only updates the display, so changes made in code
 * are not reported.
 */
package com.garravia.shopping.custom.NumberPicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garravia.shopping.custom.NumberPicker.Enums.ActionEnum;
import com.garravia.shopping.custom.NumberPicker.Interface.ValueChangedListener;

/**
 * Minus, value and plus in a row. The value stays between 0 and the maximum; every change made
 * with the buttons is reported to the ValueChangedListener with the action that made it.
 */
public class NumberPicker extends LinearLayout {

    private int value;
    /**
     * No upper limit until setMax is called.
     */
    private int max = Integer.MAX_VALUE;
    private ValueChangedListener valueChangedListener;
    private TextView valueView;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // The order of the adds sets the row order: minus on the left, value in the middle, plus
        // on the right.
        TextView minus = addPart("-");
        valueView = addPart("0");
        TextView plus = addPart("+");

        minus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 0 a minus tap does nothing and the listener is not called.
                if (value > 0) {
                    changeValue(value - 1, ActionEnum.DECREMENT);
                }
            }
        });
        plus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // At max a plus tap is ignored: with max 3 and value 3, the value stays 3.
                if (value < max) {
                    changeValue(value + 1, ActionEnum.INCREMENT);
                }
            }
        });
    }

    private TextView addPart(String text) {
        TextView part = new TextView(getContext());
        // 12 dp in pixels: at density 2.0 that is 24 px on the sides and 12 px at top and bottom.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        part.setPadding(padding, padding / 2, padding, padding / 2);
        part.setText(text);
        addView(part);
        return part;
    }

    private void changeValue(int newValue, ActionEnum action) {
        setValue(newValue);
        if (valueChangedListener != null) {
            // Reports the field after setValue, so the listener gets the new value.
            valueChangedListener.valueChanged(value, action);
        }
    }

    /**
     * Lowering max below the current value leaves the value as it is; plus stays inactive until
     * minus brings the value under max.
     */
    public void setMax(int max) {
        this.max = max;
    }

    /**
     * Writes the number as given, without checking it against 0 or max and without calling the
     * listener.
     */
    public void setValue(int value) {
        this.value = value;
        valueView.setText(String.valueOf(value));
    }

    public void setValueChangedListener(ValueChangedListener valueChangedListener) {
        this.valueChangedListener = valueChangedListener;
    }
}
