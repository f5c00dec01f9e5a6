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
        // The static field is shared by every instance of this fragment. mContext must already be
        // set, which onActivityCreated does before calling setupTabs.
        preferences = this.mContext.getSharedPreferences("", 0);
        this.mEditor = preferences.edit();
        TabLayout tabLayout = (TabLayout) getView().findViewById(R.id.tabs);
        TabLayout.f_2 tab1 = tabLayout.e();
        tab1.b("Fee Details");
        tabLayout.a(tab1);
        TabLayout.f_2 tab2 = tabLayout.e();
        tab2.b("Make Payment");
        tabLayout.a(tab2);
        TabLayout.f_2 tab3 = tabLayout.e();
        tab3.b("Transactions");
        tabLayout.a(tab3);
        TabLayout.f_2 tab4 = tabLayout.e();
        tab4.b("Online Transactions Status");
        tabLayout.a(tab4);
        // 0 is TabLayout.MODE_SCROLLABLE, so the four tab labels can exceed the screen width and
        // scroll.
        tabLayout.setTabMode(0);
        ViewPager viewPager = (ViewPager) getView().findViewById(R.id.pager);
        // The adapter is given getTabCount(), so all four tabs must be added before this line.
        viewPager.setAdapter(new SyncStatusPagerAdapter(getActivity().getSupportFragmentManager(), tabLayout.getTabCount()));
        viewPager.a(new TabLayout.g_2(tabLayout));
        // Opens on page index 1, the second of the four.
        viewPager.setCurrentItem(1);
        tabLayout.setOnTabSelectedListener(new TabPagerSyncListener(this, viewPager));
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
