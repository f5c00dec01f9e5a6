/*
 * Robolectric tests of the assignments list fragment shown inside MainActivity. start runs the
 * activity and its looper for one second, then takes the fragment from the container, and
 * listedIds reads the fragment's static assignments list, the list currently shown. The tests
 * cover the first load and its id range, newest-first order, merging older pages on pull-up,
 * behaviour after recreation, refreshes that return nothing or fail, search filtering, and the
 * no-network, error, unreadable-reply and empty-student cases.
 */
package com.dalbenia.gems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import app.parent.model.AssignmentModel;
import app.parent.ui.AssignmentRefreshListener;
import app.parent.ui.AssignmentsFragment;

import com.dalbenia.gems.activity.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class AssignmentsTest extends ServiceTest {

    /**
     * Each test starts its own activity; the one-second idle lets the initial load finish before
     * the fragment is returned.
     */
    private AssignmentsFragment start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return (AssignmentsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * The static list reflects filtering and merging, so ids read here are what the user sees
     * after each step.
     */
    private static List<String> listedIds() {
        List<String> ids = new ArrayList<>();
        for (AssignmentModel assignment : AssignmentsFragment.assignments) {
            ids.add(assignment.getAssignmentId());
        }
        return ids;
    }

    @Test
    public void startLoadsTheSelectedYearWithTheLoadingDialogAndShowsSearch() {
        AssignmentsFragment fragment = start();
        // The first load uses academic year 5 and records 106 and 115 as the oldest and newest ids
        // it received, bounds that later pulls start from.
        assertEquals(5, fragment.academicYearId);
        assertFalse(AssignmentsFragment.showProgress);
        assertEquals(106, fragment.oldestId);
        assertEquals(115, fragment.newestId);
        assertTrue(AssignmentsFragment.getSearchView(fragment).isShown());
        // The first message logged under the FirebaseAnalytics tag names the assignments page.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.startsWith("PAGE_ASSIGNMENTS"));
    }

    @Test
    public void listShowsNewestFirstWithoutQuestionBankAssignments() {
        AssignmentsFragment fragment = start();
        // Ids run newest first and have gaps, such as 109 and 113, which the test name calls
        // question-bank assignments and which are left out.
        assertEquals(List.of("115", "114", "112", "111", "110", "108", "107", "106"), listedIds());
        assertEquals(8, fragment.adapter.getCount());
        assertEquals(View.GONE, fragment.noData.getVisibility());
    }

    @Test
    public void pullingUpMergesOlderOnesAndPullingDownAddsNoneWhenNothingIsNewer() {
        AssignmentsFragment fragment = start();
        // A listener built around the fragment lets pulls be fired directly, without a touch
        // gesture.
        AssignmentRefreshListener listener = new AssignmentRefreshListener(fragment);
        listener.onPullUpToRefresh(fragment.pullToRefreshList);
        idle();
        // Pull-up appends the older ids 105 to 101 after the existing eight and moves oldestId
        // from 106 down to 101.
        List<String> merged = List.of("115", "114", "112", "111", "110", "108", "107", "106", "105", "103", "102", "101");
        assertEquals(merged, listedIds());
        assertEquals(101, fragment.oldestId);
        // With nothing newer than 115, pull-down leaves the merged list unchanged, with no
        // duplicates.
        listener.onPullDownToRefresh(fragment.pullToRefreshList);
        idle();
        assertEquals(merged, listedIds());
    }

    @Test
    public void afterRecreationPullingUpLoadsOnlyOlderOnes() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // After recreation the fragment must still know its oldest id, so pull-up fetches only the
        // older page and gives the same twelve ids as without recreation.
        controller.recreate();
        idle();
        AssignmentsFragment fragment = (AssignmentsFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.container);
        new AssignmentRefreshListener(fragment).onPullUpToRefresh(fragment.pullToRefreshList);
        idle();
        assertEquals(List.of("115", "114", "112", "111", "110", "108", "107", "106", "105", "103", "102", "101"), listedIds());
    }

    @Test
    public void emptyRefreshKeepsTapsOnTheRowsShown() {
        // Two plain assignments, ids 1 and 2; both later pulls get an empty array.
        answerWith("Parent_get_assignments_byayidResult",
                "[{\"AssignmentID\":\"1\",\"QuestionBankQuestionID\":0},{\"AssignmentID\":\"2\",\"QuestionBankQuestionID\":0}]");
        AssignmentsFragment fragment = start();
        answerWith("Parent_get_assignments_byayidResult", "[]");
        AssignmentRefreshListener listener = new AssignmentRefreshListener(fragment);
        listener.onPullDownToRefresh(fragment.pullToRefreshList);
        idle();
        // Shown newest first, id 2 is adapter item 0, and a tap at list position 1 selects it; an
        // empty refresh must keep that mapping rather than clear the rows.
        fragment.onItemClick(fragment.mListView, null, 1, 0);
        assertEquals("2", fragment.adapter.getItem(0).getAssignmentId());
        assertEquals("2", fragment.assignmentId);
        listener.onPullUpToRefresh(fragment.pullToRefreshList);
        idle();
        fragment.onItemClick(fragment.mListView, null, 1, 0);
        assertEquals("2", fragment.adapter.getItem(0).getAssignmentId());
        assertEquals("2", fragment.assignmentId);
    }

    @Test
    public void aPullThatFailsEndsTheRefresh() {
        AssignmentsFragment fragment = start();
        AssignmentRefreshListener listener = new AssignmentRefreshListener(fragment);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Removing the active network makes the pull-down fail before any request; refreshing must
        // still end.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        fragment.pullToRefreshList.setRefreshing(false);
        listener.onPullDownToRefresh(fragment.pullToRefreshList);
        idle();
        assertFalse(fragment.pullToRefreshList.isRefreshing());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // A null enrolment id makes the pull-up fail another way, and that refresh must also end.
        fragment.studentEnrollmentId = null;
        fragment.pullToRefreshList.setRefreshing(false);
        listener.onPullUpToRefresh(fragment.pullToRefreshList);
        idle();
        assertFalse(fragment.pullToRefreshList.isRefreshing());
    }

    @Test
    public void searchFiltersByTitleDescriptionSubjectAndDateAndEmptyQueryShowsAll() {
        AssignmentsFragment fragment = start();
        // Matching ignores case and covers several fields; for example 14 Dec matches only 114,
        // whose start date is 14 Dec 2026.
        String[][] queries = {{"BOOK", "107"}, {"homework", "112"}, {"science", "108"}, {"14 Dec", "114"}};
        for (String[] query : queries) {
            AssignmentsFragment.getSearchView(fragment).setQuery(query[0], false);
            assertEquals(List.of(query[1]), listedIds());
        }
        // Clearing the query brings back all eight assignments.
        AssignmentsFragment.getSearchView(fragment).setQuery("", false);
        assertEquals(8, listedIds().size());
    }

    @Test
    public void noNetworkShowsAToast() {
        // With no active network the first load shows only a toast.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start();
        assertEquals("Check your Network Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void answerWithoutResultShowsTheErrorDialogAndUnreadableOneAToast() {
        // A reply without a result shows the network error dialog; an unparseable result instead
        // shows a toast.
        answerWith(null, null);
        start();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith("A network error occurred"));
        answerWith("Parent_get_assignments_byayidResult", "not json");
        start();
        assertEquals("Something went wrong, please try again!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void studentWithoutAssignmentsSeesNoData() {
        // Student 1002 has no assignments, so the no-data text replaces the list.
        signIn("1002");
        AssignmentsFragment fragment = start();
        assertEquals(View.VISIBLE, fragment.noData.getVisibility());
        assertEquals("No Data Available", fragment.noData.getText().toString());
        assertEquals(View.GONE, fragment.pullToRefreshList.getVisibility());
    }
}
