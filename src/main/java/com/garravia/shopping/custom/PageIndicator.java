/*
 * Contract for indicators bound to a ViewPager, optionally at a start position, that are
 * themselves page-change listeners and also accept another listener and a refresh call.
 */
package com.garravia.shopping.custom;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

public interface PageIndicator extends OnPageChangeListener {
    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(OnPageChangeListener listener);

    void notifyDataSetChanged();
}
