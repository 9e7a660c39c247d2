/*
 * Forwards each newly selected ViewPager page index to HistoryActivity.setCurrentTab; the
 * scroll-progress and scroll-state callbacks are left empty.
 */
package com.free.qrcode.barcode.scanner.home.history;

import androidx.viewpager.widget.ViewPager;


/**
 * ViewPager 切换监听
 */
public final class HistoryPageListener implements ViewPager.OnPageChangeListener {
    public final HistoryActivity activity;

    public HistoryPageListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int i) {
        // Called with the new page index when a different page becomes selected, whether by swipe
        // or by code.
        this.activity.setCurrentTab(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
