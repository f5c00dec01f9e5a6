/*
 * Orders AssignmentModel entries by numeric assignment id, largest first, so after a LoadOlderTask
 * sort the last entry holds the smallest id.
 */
package app.parent.ui;

import app.parent.model.AssignmentModel;

import java.util.Comparator;

public class IdDescComparator implements Comparator<AssignmentModel> {
    public final AssignmentsFragment.LoadOlderTask task;

    public IdDescComparator(AssignmentsFragment.LoadOlderTask task) {
        this.task = task;
    }

    @Override
    public int compare(AssignmentModel assignmentModel, AssignmentModel other) {
        // Subtracting the first id from other's gives descending order: ids 12 and 7 yield 7 − 12
        // = −5, so 12 comes first. An empty or non-numeric id throws NumberFormatException.
        return Integer.parseInt(other.getAssignmentId()) - Integer.parseInt(assignmentModel.getAssignmentId());
    }
}
