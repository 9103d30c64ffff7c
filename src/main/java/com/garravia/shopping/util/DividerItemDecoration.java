/*
 * Subclasses the support library's DividerItemDecoration and passes both arguments straight to it,
 * adding no behaviour.
 */
package com.garravia.shopping.util;

import android.content.Context;

public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
