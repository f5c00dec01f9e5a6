/*
 * Supplies tabCount pages, each a new RecordListFragment whose ARG_POSITION argument is the page
 * index. FragmentStatePagerAdapter can destroy pages and rebuild them later, so getItem creates a
 * fresh fragment on every call.
 */
package app.parent.profile;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.parent.ui.RecordListFragment;

/**
 * One page per fee tab: page i lists the records of tab i.
 */
public class SyncStatusPagerAdapter extends FragmentStatePagerAdapter {
    private final int tabCount;

    public SyncStatusPagerAdapter(FragmentManager fragmentManager, int tabCount) {
        super(fragmentManager);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle arguments = new Bundle();
        // RecordListFragment reads this in onActivityCreated and sends it as the service's Type.
        arguments.putInt(RecordListFragment.ARG_POSITION, position);
        RecordListFragment fragment = new RecordListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
