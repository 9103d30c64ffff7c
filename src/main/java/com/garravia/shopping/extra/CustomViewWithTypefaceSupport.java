/*
 * Custom view with a setTypeface method, registered with Calligraphy so the configured font is
 * applied to it like to a TextView.
 */
package com.garravia.shopping.extra;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class CustomViewWithTypefaceSupport extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomViewWithTypefaceSupport(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidate();
    }
}
