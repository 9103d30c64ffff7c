/*
 * Auto-advance is a runnable on a main-thread Handler that posts itself again each time it runs;
 * startAutoScroll arms it and detaching the view from its window cancels it.
 */
package com.garravia.shopping.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that, once startAutoScroll is called, moves to the next page every few seconds and
 * starts over after the last one.
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * Delay in milliseconds between page changes.
     */
    private static final long INTERVAL = 4000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // Modulo wraps the index: with 3 pages, item 2 goes to (2+1)%3 = 0.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            // Posts again even with 0 or 1 pages, so paging starts by itself once the adapter has
            // more.
            handler.postDelayed(this, INTERVAL);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        // Removing first stops repeated calls from starting several chains, each of which would
        // advance a page.
        handler.removeCallbacks(nextPage);
        handler.postDelayed(nextPage, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the chain for a detached view; startAutoScroll must be called again after the view
        // is attached again.
        handler.removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}
