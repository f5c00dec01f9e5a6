package app.parent.ui;

import app.parent.model.DatedRecord;

import java.util.ArrayList;

/**
 * Only stores the given load task; nothing is overridden here.
 */
public class DataListLoader extends c.j.c.c.a_2<ArrayList<DatedRecord>> {
    public final RecordListFragment.LoadTask callback;

    public DataListLoader(RecordListFragment.LoadTask callback) {
        this.callback = callback;
    }
}
