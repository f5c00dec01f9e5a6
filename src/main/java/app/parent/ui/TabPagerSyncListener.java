package app.parent.ui;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Tab events drive the ViewPager; only b changes the page, and the other two callbacks do nothing.
 */
public class TabPagerSyncListener implements TabLayout.c_2 {
    public final FeeTabsFragment fragment;
    public final ViewPager viewPager;

    public TabPagerSyncListener(FeeTabsFragment fragment, ViewPager pager) {
        this.fragment = fragment;
        this.viewPager = pager;
    }

    @Override
    public void a(TabLayout.f_2 tab) {
    }

    @Override
    public void b(TabLayout.f_2 tab) {
        this.viewPager.setCurrentItem(tab.c());
    }

    @Override
    public void c(TabLayout.f_2 tab) {
    }
}
