/*
 * Robolectric tests of the assignment detail screen and of how the assignment list opens it. The
 * helper open starts DetailAssignmentActivity from an intent carrying the same extras the list
 * sends, then runs it through setup to the resumed state. The tests check the shown texts, the
 * split of attachments into media and documents, sharing and the back result, the download and
 * inline play done through FilePathAdapter, full-screen video through VideoWebChromeClient, and
 * the error dialog after a reply without a result.
 */
package com.dalbenia.gems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.parent.ui.AssignmentsFragment;

import com.dalbenia.gems.activity.DetailAssignmentActivity;
import com.dalbenia.gems.activity.MainActivity;
import com.dalbenia.gems.model.FilePathModelClass;
import com.google.android.exoplayer2.Player;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AssignmentDetailsTest extends ServiceTest {

    /**
     * Only the id varies between tests; it decides which attachments the screen fetches, while the
     * other extras are fixed texts shown as they are.
     */
    private ActivityController<DetailAssignmentActivity> open(String id) {
        Intent intent = new Intent(context, DetailAssignmentActivity.class).putExtra("id", id)
                .putExtra("heading", "Poem recital").putExtra("due", "24 Dec 2026").putExtra("description", "<p>Recite the poem aloud.</p>")
                .putExtra("subject", "Arabic").putExtra("start", "15 Dec 2026").putExtra("status", "Pending")
                .putExtra("maxmarks", "10").putExtra("category", "Homework");
        return Robolectric.buildActivity(DetailAssignmentActivity.class, intent).setup();
    }

    @Test
    public void viewInTheLongPressActionModeOpensTheRowsDetailsAndATapEndsTheMode() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Runs the main looper's queued and delayed tasks for one second so the assignment list
        // has loaded before the fragment is read.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AssignmentsFragment fragment = (AssignmentsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        View row = fragment.adapter.getView(1, null, fragment.mListView);
        // List position 2 is the second assignment, 114, which is the one whose extras are checked
        // below.
        assertTrue(fragment.onItemLongClick(fragment.mListView, row, 2, 0));
        // Choosing View from the action mode's menu must start the detail screen with every field
        // of that row as a string extra.
        assertTrue(fragment.mActionMode.getMenu().performIdentifierAction(R.id.action_view, 0));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailAssignmentActivity.class.getName(), intent.getComponent().getClassName());
        String[][] extras = {{"id", "114"}, {"heading", "Timeline of explorers"}, {"due", "23 Dec 2026"}, {"start", "14 Dec 2026"},
                {"subject", "Social Studies"}, {"description", "<p>Order the voyages by year.</p>"}, {"status", "Pending"},
                {"maxmarks", "15"}, {"category", "Classwork"}};
        for (String[] extra : extras) {
            assertEquals(extra[1], intent.getStringExtra(extra[0]));
        }
        // The action mode is already gone after View; a fresh long press followed by a plain tap
        // must end it as well.
        assertNull(fragment.mActionMode);
        fragment.onItemLongClick(fragment.mListView, row, 2, 0);
        fragment.onItemClick(fragment.mListView, row, 2, 0);
        assertNull(fragment.mActionMode);
    }

    @Test
    public void detailsShowTheTextsAndTheAttachmentsSplitIntoMediaAndDocumentsAndShareAndBack() {
        DetailAssignmentActivity activity = open("115").get();
        assertEquals("Poem recital", activity.headingText.getText().toString());
        assertEquals("Submission Last Date : 24 Dec 2026", activity.dueText.getText().toString());
        // Assignment 115 has one media and one document attachment; the file names keep their %20
        // encoding.
        assertEquals(1, activity.mediaListView.getAdapter().getCount());
        assertEquals("poem-recital.mp4", DetailAssignmentActivity.mediaFiles.get(0).getFileName());
        assertEquals(1, activity.documentListView.getAdapter().getCount());
        assertEquals("Poem%20recital%20guide.pdf", DetailAssignmentActivity.documentFiles.get(0).getFileName());

        shadowOf(activity).clickMenuItem(R.id.action_share);
        // Sharing goes through a chooser, so the text lives in the share intent wrapped in
        // EXTRA_INTENT, not in the started intent itself.
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("Poem recital"));

        // Back sent as a key event, not through onBackPressed, must set result code 565 and finish
        // the screen.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(565, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void documentRowDownloadsAndMediaRowPlaysUntilPaused() {
        ActivityController<DetailAssignmentActivity> controller = open("115");
        DetailAssignmentActivity activity = controller.get();
        // A freshly built document row is enough to click: getView wires its click listener
        // without the row being laid out.
        activity.documentListView.getAdapter().getView(0, null, activity.documentListView).performClick();
        DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        // The download URL is the file_url string followed by the attachment's directory path.
        assertEquals(context.getString(R.string.file_url) + "Uploads/Assignments/Poem%20recital%20guide.pdf", shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().toString().endsWith("/Download/Assignments/Poem%20recital%20guide.pdf"));
        assertEquals("Downloading Poem%20recital%20guide.pdf", ShadowToast.getTextOfLatestToast());

        // getView must run for the media row first, because it stores the play button and player
        // views on the model used below.
        activity.mediaListView.getAdapter().getView(0, null, activity.mediaListView);
        FilePathModelClass video = DetailAssignmentActivity.mediaFiles.get(0);
        video.getPlayButton().performClick();
        assertEquals(View.VISIBLE, video.getPlayerLayout().getVisibility());
        assertEquals(View.GONE, video.getThumbnailView().getVisibility());
        assertEquals(View.GONE, video.getPlayButton().getVisibility());
        assertTrue(video.getVideoView().getPlayer().getPlayWhenReady());
        // Pausing the activity must release playback to STATE_IDLE and put the row back to its
        // play-button state.
        controller.pause();
        assertEquals(Player.STATE_IDLE, video.getVideoView().getPlayer().getPlaybackState());
        assertEquals(View.GONE, video.getPlayerLayout().getVisibility());
        assertEquals(View.VISIBLE, video.getPlayButton().getVisibility());
    }

    @Test
    public void fullScreenVideoHidesTheScreenAndBackLeavesIt() {
        DetailAssignmentActivity activity = open("112").get();
        View video = new View(activity);
        // An empty lambda serves as the custom view callback, so ending full screen calls back
        // into nothing.
        activity.videoChromeClient.onShowCustomView(video, () -> { });
        View videoLayout = activity.findViewById(R.id.videoLayout);
        assertSame(videoLayout, video.getParent());
        assertEquals(View.INVISIBLE, activity.mainLayout.getVisibility());
        assertFalse(activity.getSupportActionBar().isShowing());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // While a video is full screen, back only leaves full screen, restoring the main layout
        // and the action bar, and the screen stays open.
        activity.onBackPressed();
        // Runs the work the back press posted before the layout state is read.
        idle();
        assertNull(video.getParent());
        assertEquals(View.VISIBLE, activity.mainLayout.getVisibility());
        assertTrue(activity.getSupportActionBar().isShowing());
        assertFalse(activity.isFinishing());
        activity.videoChromeClient.onShowCustomView(video, () -> { });
        // The back key through onKeyDown takes the same route: it removes the video and does not
        // finish.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(video.getParent());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void answerWithoutResultShowsTheErrorDialog() {
        // The canned reply is set before open, so the detail request made during setup gets an
        // answer without a result.
        answerWith(null, null);
        open("115");
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Error while fetching data from server. Please try again later.", message.getText().toString());
    }
}
