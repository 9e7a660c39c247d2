/*
 * Serves a fixed list of ScanHistoryFragment pages to a ViewPager, returning the fragment at each
 * position and the list size as the page count. The list is held by reference, so its order
 * defines the page order.
 */
package com.free.qrcode.barcode.scanner.home.history;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * ViewPager 适配器
 */
public final class ItemPagerAdapter extends FragmentPagerAdapter {
    public final ArrayList<ScanHistoryFragment> fragments;

    public ItemPagerAdapter(ArrayList<ScanHistoryFragment> fragments, FragmentManager fm) {
        super(fm, 1);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }
}
