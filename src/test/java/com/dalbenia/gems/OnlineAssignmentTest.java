/*
 * Robolectric tests of the online assignment detail screen. The helper open builds an
 * OnlineAssignmentModel with a styled question, an answer and three files with backslash paths,
 * sends it through a parcel, then starts the screen with it. The tests check that the question
 * HTML reaches the web view unchanged, the max and obtained marks shown for an id, the split of
 * files into media and others, and the error dialog for an unknown id.
 */
package com.dalbenia.gems;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.widget.TextView;

import com.dalbenia.gems.activity.DetailedOnlineAssignmentActivity;
import com.dalbenia.gems.model.OnlineAssignmentFilesModel;
import com.dalbenia.gems.model.OnlineAssignmentModel;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class OnlineAssignmentTest extends ServiceTest {
    /**
     * The style, hash sign and percent sign check that the question is loaded as given, without
     * escaping.
     */
    private static final String QUESTION = "<p style=\"color:#333\">Which objects attract? Name 100% of them.</p>";

    private DetailedOnlineAssignmentActivity open(int assignmentId) {
        OnlineAssignmentModel model = new OnlineAssignmentModel(assignmentId, 7, QUESTION, "<p>Iron nails & pins</p>",
                List.of(new OnlineAssignmentFilesModel("Uploads\\Online\\magnets demo.mp4", "Demo"),
                        new OnlineAssignmentFilesModel("Uploads\\Online\\answer sheet.pdf", ""),
                        new OnlineAssignmentFilesModel("Uploads\\Online\\fridge.JPG", "Photo")));
        // Sent through a parcel, as between screens.
        Parcel parcel = Parcel.obtain();
        // The read position is reset to 0 before createFromParcel, so it reads the fields from the
        // start.
        model.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent intent = new Intent(context, DetailedOnlineAssignmentActivity.class)
                .putExtra("data", OnlineAssignmentModel.CREATOR.createFromParcel(parcel));
        return Robolectric.buildActivity(DetailedOnlineAssignmentActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheMarksAndTheFilesSplitIntoMediaAndOthers() {
        DetailedOnlineAssignmentActivity activity = open(113);
        // The web view's last loadDataWithBaseURL data must equal the question string exactly.
        assertEquals(QUESTION, shadowOf(activity.questionWebView).getLastLoadDataWithBaseURL().data);
        // Id 113 shows 20 max and 15 obtained marks.
        assertEquals("Max Marks : 20", activity.maxMarksTextView.getText().toString());
        assertEquals("Obtained Marks : 15", activity.obtainedMarksTextView.getText().toString());
        assertEquals(2, activity.mediaListView.getAdapter().getCount());
        // Backslashes become slashes and spaces become %20, e.g. Uploads\Online\magnets demo.mp4
        // gives Uploads/Online/magnets%20demo.mp4. The mp4 and the uppercase JPG are media, so two
        // media rows, while the pdf is the one other file.
        assertEquals("magnets%20demo.mp4", activity.mediaFiles.get(0).getFileName());
        assertEquals("Uploads/Online/magnets%20demo.mp4", activity.mediaFiles.get(0).getDirectoryPath());
        assertEquals(1, activity.filesListView.getAdapter().getCount());
    }

    @Test
    public void ungradedAnswerShowsNoObtainedMarks() {
        DetailedOnlineAssignmentActivity activity = open(109);
        assertEquals("Max Marks : 10", activity.maxMarksTextView.getText().toString());
        // An ungraded answer leaves the obtained-marks label with nothing after the colon.
        assertEquals("Obtained Marks : ", activity.obtainedMarksTextView.getText().toString());
    }

    @Test
    public void unknownAssignmentShowsTheErrorDialog() {
        // An id the server does not know brings up the error dialog.
        open(999);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Error while fetching data from server. Please try again later.", message.getText().toString());
    }
}
