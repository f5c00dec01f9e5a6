/*
 * Builds a four-tab fee screen. setupTabs adds the tabs to a scrollable TabLayout and gives a
 * ViewPager a SyncStatusPagerAdapter created with the tab count. Swiping the pager updates the tab
 * through TabLayoutOnPageChangeListener, and tapping a tab moves the pager through
 * TabPagerSyncListener. setupTabs looks views up with getView, so it runs from onActivityCreated,
 * after onCreateView has inflated the layout.
 */
package app.parent.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.parent.profile.SyncStatusPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.dalbenia.gems.R;

public class FeeTabsFragment extends Fragment {
    /**
     * Static, so every instance shares this preferences handle, and each setupTabs call replaces
     * it.
     */
    public static SharedPreferences preferences;
    public SharedPreferences.Editor mEditor;
    public Context mContext;
    public CharSequence[] tabTitles = {"FEE DUES", "FEE TRANSACTIONS"};

    @Override
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_maintabs_new, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.mContext = getActivity().getApplicationContext();
        setupTabs();
    }

    @SuppressLint("NewApi")
    public final void setupTabs() {
        preferences = this.mContext.getSharedPreferences("", Context.MODE_PRIVATE);
        this.mEditor = preferences.edit();
        TabLayout tabLayout = (TabLayout) getView().findViewById(R.id.tabs);
        TabLayout.Tab tab1 = tabLayout.newTab();
        tab1.setText("Fee Details");
        tabLayout.addTab(tab1);
        TabLayout.Tab tab2 = tabLayout.newTab();
        tab2.setText("Make Payment");
        tabLayout.addTab(tab2);
        TabLayout.Tab tab3 = tabLayout.newTab();
        tab3.setText("Transactions");
        tabLayout.addTab(tab3);
        TabLayout.Tab tab4 = tabLayout.newTab();
        tab4.setText("Online Transactions Status");
        tabLayout.addTab(tab4);
        // Scrollable, so the four tab labels can exceed the screen width.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        ViewPager viewPager = (ViewPager) getView().findViewById(R.id.pager);
        // The adapter is given getTabCount(), which is 4 after the four addTab calls above.
        viewPager.setAdapter(new SyncStatusPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount()));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Opens at index 1, the second tab added, Make Payment.
        viewPager.setCurrentItem(1);
        // Tab taps move the pager. This listener is attached last, after the initial page has been
        // set.
        tabLayout.setOnTabSelectedListener(new TabPagerSyncListener(this, viewPager));
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
