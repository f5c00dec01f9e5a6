package app.parent.ui;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Tab events drive the ViewPager; only onTabSelected changes the page, and the other two callbacks
 * do nothing.
 */
public class TabPagerSyncListener implements TabLayout.OnTabSelectedListener {
    public final FeeTabsFragment fragment;
    public final ViewPager viewPager;

    public TabPagerSyncListener(FeeTabsFragment fragment, ViewPager pager) {
        this.fragment = fragment;
        this.viewPager = pager;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        this.viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }
}
