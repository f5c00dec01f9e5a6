/*
 * Orders DatedRecord entries newest first by parsing each getDateTime string with the pattern dd
 * MMM yyyy hh:mm a in Locale.US. An unparsable string makes compare throw
 * IllegalArgumentException, which aborts the sort.
 */
package app.parent.ui;

import app.parent.model.DatedRecord;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Locale;

public class DateDescComparator implements Comparator<DatedRecord> {
    public final RecordListFragment.LoadTask callback;
    /**
     * A SimpleDateFormat is not thread-safe, so one comparator must not serve concurrent sorts.
     */
    public SimpleDateFormat formatter;

    public DateDescComparator(RecordListFragment.LoadTask callback) {
        this.callback = callback;
        this.formatter = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);
    }

    @Override
    public int compare(DatedRecord model, DatedRecord other) {
        try {
            // Parsing other first means a later time sorts earlier.
            return this.formatter.parse(other.getDateTime()).compareTo(this.formatter.parse(model.getDateTime()));
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
