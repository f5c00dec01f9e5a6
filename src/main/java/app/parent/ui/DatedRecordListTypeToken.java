/*
 * A Gson TypeToken subclass carrying the generic type ArrayList<DatedRecord>, so a JSON array can
 * be deserialized into that list type.
 */
package app.parent.ui;

import app.parent.model.DatedRecord;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class DatedRecordListTypeToken extends TypeToken<ArrayList<DatedRecord>> {
    public final RecordListFragment.LoadTask callback;

    public DatedRecordListTypeToken(RecordListFragment.LoadTask callback) {
        this.callback = callback;
    }
}
