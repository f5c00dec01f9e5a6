/*
 * Robolectric tests of the discipline detail screen, opened through an intent holding the record's
 * CocMainID, incident date, transaction id and main category name. They check the details list and
 * its rows, the no-data text when a record has no details, the message dialog for an unknown
 * transaction, and the toast and finish when the result cannot be read.
 */
package com.dalbenia.gems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalbenia.gems.activity.DisciplineDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DisciplineDetailTest extends ServiceTest {

    private DisciplineDetailActivity open(int cocMainId, String date, String transactionId) {
        Intent intent = new Intent(context, DisciplineDetailActivity.class).putExtra("CocMainID", cocMainId)
                .putExtra("DateofIncidence", date).putExtra("TransactionID", transactionId).putExtra("main_cat_name", "Conduct");
        return Robolectric.buildActivity(DisciplineDetailActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheRecordsDetails() {
        // Record T-118 has two detail entries; the second row shows the Uniform sub-category and
        // its remark.
        DisciplineDetailActivity activity = open(3, "12 Nov 2026", "T-118");
        assertEquals("Conduct", activity.mainCategoryTextView.getText().toString());
        assertEquals(View.VISIBLE, activity.detailsRecyclerView.getVisibility());
        assertEquals(View.GONE, activity.noDataTextView.getVisibility());
        assertEquals(2, activity.detailsRecyclerView.getAdapter().getItemCount());
        View row = activity.detailsRecyclerView.getChildAt(1);
        assertEquals("Uniform", ((TextView) row.findViewById(R.id.sub_category_name_tv)).getText().toString());
        assertEquals("Came without the school tie.", ((TextView) row.findViewById(R.id.remarks_tv)).getText().toString());
    }

    @Test
    public void recordWithoutDetailsShowsNoData() {
        // A record with no detail entries hides the list and shows the no-data text instead.
        DisciplineDetailActivity activity = open(4, "03 Dec 2026", "T-131");
        assertEquals(View.VISIBLE, activity.noDataTextView.getVisibility());
        assertEquals(View.GONE, activity.detailsRecyclerView.getVisibility());
    }

    @Test
    public void unknownRecordShowsTheMessageDialog() {
        // An unknown transaction brings up the server error dialog and still shows the no-data
        // text behind it.
        DisciplineDetailActivity activity = open(3, "12 Nov 2026", "T-999");
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Error while fetching data from server.Please try again later.", message.getText().toString());
        assertEquals(View.VISIBLE, activity.noDataTextView.getVisibility());
    }

    @Test
    public void unreadableResultShowsAToastAndFinishes() {
        // An empty array as the result counts as unreadable: the screen shows a toast and finishes
        // itself.
        answerWith("GET_DiscipilineDetailsResult", "[]");
        DisciplineDetailActivity activity = open(3, "12 Nov 2026", "T-118");
        assertEquals("Something went wrong, Try again", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
