package app.history2;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.d0_2;

import java.util.ArrayList;

/**
 * ViewPager 适配器
 */
public final class ItemPagerAdapter extends d0_2 {
    /**
     * Kept by reference, not copied, so the page count follows later changes to this list.
     */
    public final ArrayList<ScanHistoryFragment> fragments;

    public ItemPagerAdapter(ArrayList<ScanHistoryFragment> fragments, FragmentManager fm) {
        super(fm, 1);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }
}
