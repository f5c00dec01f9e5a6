/*
 * Binds a list of AssignmentModel to rows of R.layout.row_assignment for a ListView, reusing the
 * recycled row when one is offered. The list is held by reference, so later changes to the
 * caller's list appear only after the adapter is notified. getItemId is simply the position.
 */
package app.parent.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.parent.model.AssignmentModel;

import com.dalbenia.gems.R;

import java.util.ArrayList;

/**
 * One row per assignment: title, subject, date and status. Each model is handed the row view
 * that shows it, so that the fragment can clear a row's highlight.
 */
public class AssignmentListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The caller's list, not a copy; the count and the rows follow it.
     */
    private final ArrayList<AssignmentModel> assignments;

    public AssignmentListAdapter(Context context, ArrayList<AssignmentModel> assignments) {
        this.context = context;
        this.assignments = assignments;
    }

    @Override
    public int getCount() {
        return assignments.size();
    }

    @Override
    public AssignmentModel getItem(int position) {
        return assignments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when ListView offers no recycled row. attachToRoot is false because
        // ListView adds the row itself.
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.row_assignment, parent, false);
        AssignmentModel assignment = assignments.get(position);
        ((TextView) row.findViewById(R.id.assignment_title)).setText(assignment.getTitle());
        ((TextView) row.findViewById(R.id.assignment_subject)).setText(assignment.getSubjectName());
        ((TextView) row.findViewById(R.id.assignment_date)).setText(assignment.getDate());
        ((TextView) row.findViewById(R.id.assignment_status)).setText(assignment.getStatus());
        // Replaces any earlier link; a recycled row may still be referenced by the model it showed
        // before.
        assignment.setRowView(row);
        return row;
    }
}
