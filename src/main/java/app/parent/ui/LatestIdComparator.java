package app.parent.ui;

/**
 * Orders a newest load's assignments as IdDescComparator does: by numeric id, highest first.
 */
public class LatestIdComparator extends IdDescComparator {
    public final AssignmentsFragment.LoadLatestTask latestTask;

    public LatestIdComparator(AssignmentsFragment.LoadLatestTask latestTask) {
        super(null);
        this.latestTask = latestTask;
    }
}
