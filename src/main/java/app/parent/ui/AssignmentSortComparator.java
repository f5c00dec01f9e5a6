package app.parent.ui;

/**
 * Orders the listed assignments as IdDescComparator does: by numeric id, highest first.
 */
public class AssignmentSortComparator extends IdDescComparator {
    public final AssignmentsFragment fragment;

    public AssignmentSortComparator(AssignmentsFragment fragment) {
        super(null);
        this.fragment = fragment;
    }
}
