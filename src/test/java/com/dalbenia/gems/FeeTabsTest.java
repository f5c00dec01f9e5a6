/*
 * Robolectric tests of the fee tabs fragment reached from MainActivity's fees menu item. showFees
 * opens the fees screen after the first load, and each test then inspects the tabs, the pager and
 * the record pages it holds. They check the tab count and starting page, tab-to-page syncing, that
 * pages stay out of the activity's fragment manager after leaving and recreation, newest-first
 * dates on a page, and the toast for an unreadable date.
 */
package com.dalbenia.gems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListAdapter;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.parent.ui.AssignmentsFragment;
import app.parent.ui.FeeTabsFragment;
import app.parent.ui.RecordListFragment;

import com.dalbenia.gems.activity.MainActivity;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class FeeTabsTest extends ServiceTest {

    /**
     * The idle after the menu click lets the fragment swap and the fee load finish before the
     * views are read.
     */
    private MainActivity showFees() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(activity).clickMenuItem(R.id.action_fees);
        idle();
        return activity;
    }

    @Test
    public void feeEntryShowsFourTabsOnTheSecondAndSelectingATabTurnsThePage() {
        MainActivity activity = showFees();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FeeTabsFragment);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        ViewPager pager = activity.findViewById(R.id.pager);
        // Four tabs, with the pager starting on the second page, index 1; selecting the fourth tab
        // turns the pager to index 3.
        assertEquals(4, tabs.getTabCount());
        assertEquals(1, pager.getCurrentItem());
        tabs.getTabAt(3).select();
        assertEquals(3, pager.getCurrentItem());
        // Leaving for assignments must replace the fee tabs in the container.
        shadowOf(activity).clickMenuItem(R.id.action_assignments);
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AssignmentsFragment);
    }

    @Test
    public void pagesBelongToTheFeeTabsAfterLeavingAndRecreation() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // Opening fees twice with assignments between, then recreating, must not leave extra
        // fragments behind.
        for (int item : new int[] {R.id.action_fees, R.id.action_assignments, R.id.action_fees}) {
            shadowOf(controller.get()).clickMenuItem(item);
            idle();
        }
        controller.recreate();
        idle();
        List<Fragment> screens = controller.get().getSupportFragmentManager().getFragments();
        // Only one fragment is in the activity's manager, so the pages are held by the fee tabs
        // rather than added beside them.
        assertEquals(1, screens.size());
        ViewPager pager = controller.get().findViewById(R.id.pager);
        // instantiateItem returns the page for index 2 whether the pager already holds it or
        // builds it now.
        RecordListFragment page = (RecordListFragment) pager.getAdapter().instantiateItem(pager, 2);
        assertEquals(3, page.listView.getAdapter().getCount());
    }

    @Test
    public void pageListsItsTabsRecordsNewestFirst() {
        ViewPager pager = showFees().findViewById(R.id.pager);
        RecordListFragment page = (RecordListFragment) pager.getAdapter().instantiateItem(pager, 2);
        assertEquals(2, page.position);
        ListAdapter rows = page.listView.getAdapter();
        // Each row is a map with date and description keys; 16 Sep comes before 02 Sep, which
        // comes before 28 Aug, so newest first.
        String[] dates = {"16 Sep 2026 10:05 AM", "02 Sep 2026 08:40 AM", "28 Aug 2026 02:15 PM"};
        assertEquals(dates.length, rows.getCount());
        for (int i = 0; i < dates.length; i++) {
            assertEquals(dates[i], ((Map<?, ?>) rows.getItem(i)).get("date"));
        }
        assertEquals("Receipt 2378: transport 900.00", ((Map<?, ?>) rows.getItem(0)).get("description"));
    }

    @Test
    public void unreadableDateShowsAToast() {
        // One DateTime of soon that cannot be parsed is enough to show the error toast, even
        // though the other record is valid.
        answerWith("Parent_get_fee_recordsResult",
                "[{\"DateTime\":\"soon\",\"Description\":\"Bus fee\"},{\"DateTime\":\"01 Sep 2026 09:00 AM\",\"Description\":\"Tuition\"}]");
        showFees();
        assertEquals("Something went wrong, please try again!!", ShadowToast.getTextOfLatestToast());
    }
}
