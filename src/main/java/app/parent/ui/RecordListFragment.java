/*
 * Shows one fee tab. Once the activity exists, it reads its tab position from the arguments and
 * the student enrollment id from shared preferences, then starts LoadTask. The task calls
 * WebServiceClient.getFeeRecords off the main thread and keeps the SoapResponse in a field.
 * onPostExecute parses Parent_get_fee_recordsResult as JSON into DatedRecord items, sorts them
 * with DateDescComparator and feeds date/description pairs to a SimpleAdapter, showing noData when
 * the list is empty.
 */
package app.parent.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.parent.model.DatedRecord;

import com.dalbenia.gems.R;
import com.google.gson.Gson;

import common.lib.app.helpers.WebServiceClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.data.soap.SoapResponse;

/**
 * One fee tab's page: the signed-in student's records for the tab's position, newest first.
 */
public class RecordListFragment extends Fragment {
    public static final String ARG_POSITION = "position";
    /**
     * The tab index from ARG_POSITION, sent to the service as its Type parameter.
     */
    public int position;
    /**
     * Null if the preference was never stored; it is passed to the service unchanged.
     */
    public String studentEnrollmentId;
    public Context mContext;
    public ListView listView;
    public TextView noData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_record_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.mContext = getActivity().getApplicationContext();
        this.position = getArguments().getInt(ARG_POSITION);
        this.studentEnrollmentId = this.mContext.getSharedPreferences("", Context.MODE_PRIVATE).getString("studentEnrollmentIdKey", null);
        this.listView = (ListView) getView().findViewById(R.id.record_list);
        this.noData = (TextView) getView().findViewById(R.id.record_no_data);
        // The views are found first because onPostExecute uses listView and noData.
        new LoadTask().execute();
    }

    public class LoadTask extends AsyncTask<String, String, String> {
        public SoapResponse response;

        @Override
        public String doInBackground(String... params) {
            try {
                this.response = WebServiceClient.getFeeRecords(mContext, studentEnrollmentId, position);
            } catch (Exception e) {
                // A failure is only logged. response stays null, so onPostExecute shows an empty
                // list with noData rather than an error.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            try {
                ArrayList<DatedRecord> records = new ArrayList<>();
                // Both checks keep records an empty list instead of null, so the sort and the
                // noData test still work.
                if (this.response != null && this.response.getProperty("Parent_get_fee_recordsResult") != null) {
                    // getType comes from the TypeToken subclass and yields ArrayList<DatedRecord>.
                    // If the JSON parses to null, the sort below throws and the catch shows the
                    // toast.
                    records = new Gson().fromJson(this.response.getProperty("Parent_get_fee_recordsResult").toString(), new DatedRecordListTypeToken(this).getType());
                }
                Collections.sort(records, new DateDescComparator(this));
                List<Map<String, String>> rows = new ArrayList<>();
                for (DatedRecord record : records) {
                    Map<String, String> row = new HashMap<>();
                    row.put("date", record.getDateTime());
                    row.put("description", record.getDescription());
                    rows.add(row);
                }
                // Keys map by position: date goes to record_date, description to
                // record_description.
                listView.setAdapter(new SimpleAdapter(mContext, rows, R.layout.row_dated_record,
                        new String[]{"date", "description"}, new int[]{R.id.record_date, R.id.record_description}));
                noData.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                // Reached only for parsing or binding failures; network failures were already
                // absorbed in doInBackground.
                Toast.makeText(mContext, "Something went wrong, please try again!!", Toast.LENGTH_LONG).show();
            }
        }
    }
}
