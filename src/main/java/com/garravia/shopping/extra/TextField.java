/*
 * Text view whose constructor passes R.attr.textFieldStyle as its default style attribute, so a
 * theme can style every instance through that attribute.
 */
package com.garravia.shopping.extra;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.garravia.shopping.R;

public class TextField extends AppCompatTextView {

    public TextField(final Context context, final AttributeSet attrs) {
        super(context, attrs, R.attr.textFieldStyle);
    }
}
