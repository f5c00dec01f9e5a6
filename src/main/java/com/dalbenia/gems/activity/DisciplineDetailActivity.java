/*
 * Shows the detail rows of one disciplinary incident. initViews reads the incident keys and
 * category name from the intent and the enrollment and academic year from shared preferences, then
 * starts FetchDetailsTask. The task calls the discipline-details service off the UI thread and
 * parses the JSON result with Gson into a list for the RecyclerView. The "no data" text stays
 * visible until a non-empty list arrives. A missing response shows a message dialog; a parsing
 * exception shows a toast and closes the activity.
 */
package com.dalbenia.gems.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.lib.app.helpers.WebServiceClient;
import common.lib.app.helpers.MessageDialogClickListener;
import common.lib.app.helpers.DisciplineDetailsTypeToken;
import common.lib.app.adapters.DisciplineDetailsAdapter;
import common.lib.app.models.DisciplineDetailsResponse;
import common.lib.app.models.DisciplineDetail;
import common.lib.app.utils.LoadingDialog;

import com.dalbenia.gems.R;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import lib.data.soap.SoapResponse;

public class DisciplineDetailActivity extends AppCompatActivity {

    /**
     * Defaults to 0 when the "CocMainID" extra is missing.
     */
    public int cocMainId;
    public String incidenceDate;
    public String transactionId;
    public RecyclerView detailsRecyclerView;
    public TextView noDataTextView;
    public TextView mainCategoryTextView;
    public String mainCategoryName;

    public DisciplineDetailsAdapter detailsAdapter;
    public DisciplineDetailsResponse detailsModel;

    public SharedPreferences preferences;
    public SharedPreferences.Editor prefsEditor;
    public Intent intent;
    public LoadingDialog loadingDialog;

    public String enrollmentId;
    /**
     * Read from the "Sel_Acedmic_Year_Id" key, spelled as stored, with 0 as the default.
     */
    public int academicYearId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discipline_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void initViews() {
        detailsRecyclerView = (RecyclerView) findViewById(R.id.discipline_details_rv);
        detailsRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        noDataTextView = (TextView) findViewById(R.id.no_data_tv);

        mainCategoryTextView = (TextView) findViewById(R.id.main_cat_name_tv);

        // The screen starts in the empty state and only leaves it when a non-empty list arrives.
        detailsRecyclerView.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.VISIBLE);

        intent = getIntent();
        cocMainId = intent.getIntExtra("CocMainID", 0);
        incidenceDate = intent.getStringExtra("DateofIncidence");
        transactionId = intent.getStringExtra("TransactionID");
        mainCategoryName = intent.getStringExtra("main_cat_name");

        // Shows the category name passed in the intent; it is not fetched from the service.
        mainCategoryTextView.setText(mainCategoryName);
        setTitle("Disciplinary");

        preferences = getSharedPreferences("", MODE_PRIVATE);
        prefsEditor = preferences.edit();

        loadingDialog = new LoadingDialog(DisciplineDetailActivity.this, R.drawable.spinner_loading_imag);
        enrollmentId = preferences.getString("studentEnrollmentIdKey", enrollmentId);
        academicYearId = preferences.getInt("Sel_Acedmic_Year_Id", 0);

        fetchDetailsIfConnected();
    }

    /**
     * Resets to the empty state before each request, so a failed fetch never leaves an old list
     * showing.
     */
    public final void fetchDetailsIfConnected() {
        detailsRecyclerView.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.VISIBLE);
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
            new FetchDetailsTask().execute();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public class FetchDetailsTask extends AsyncTask<String, String, String> {
        public SoapResponse response;

        @Override
        public String doInBackground(String... params) {
            try {
                response = WebServiceClient.getDisciplineDetails(getApplicationContext(),
                        cocMainId,
                        academicYearId,
                        Integer.parseInt(enrollmentId), incidenceDate, transactionId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(String result) {
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
            try {
                if (response != null) {
                    // The property name must match the service's result name exactly as spelled
                    // here.
                    if (response.getProperty("GET_DiscipilineDetailsResult") != null) {
                        String data = response.getProperty("GET_DiscipilineDetailsResult").toString();
                        Gson gson = new Gson();
                        // The type token tells Gson which class to build from the JSON text.
                        Type type = new DisciplineDetailsTypeToken(this).getType();
                        detailsModel = gson.fromJson(data, type);
                        // If Gson yields no model or the model has no list, the exception lands in
                        // the catch, which closes the activity.
                        List<DisciplineDetail> detailsList = detailsModel.getDetails();
                        // An empty list keeps the "no data" text and shows no dialog, unlike a
                        // missing result.
                        if (detailsList.size() > 0) {
                            detailsAdapter = new DisciplineDetailsAdapter(getApplicationContext(), detailsList);
                            detailsRecyclerView.setAdapter(detailsAdapter);
                            noDataTextView.setVisibility(View.GONE);
                            detailsRecyclerView.setVisibility(View.VISIBLE);
                        } else {
                            noDataTextView.setVisibility(View.VISIBLE);
                            detailsRecyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        noDataTextView.setVisibility(View.VISIBLE);
                        detailsRecyclerView.setVisibility(View.GONE);
                        showMessageDialog("Error while fetching data from server.Please try again later.");
                    }
                } else
                    showMessageDialog("Error while fetching data from server.Please try again later.");
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Something went wrong, Try again", Toast.LENGTH_SHORT).show();
                // Any parsing failure closes the screen after the toast, instead of leaving an
                // empty view.
                finish();
            }
        }

        @Override
        public void onPreExecute() {
            loadingDialog.show();
        }
    }

    /**
     * Shows a message with a single android.R.string.yes button handled by
     * MessageDialogClickListener, themed with MyDialogTheme over this activity.
     */
    @SuppressLint("RestrictedApi")
    public final void showMessageDialog(String message) {
        AlertDialog.Builder messageDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.MyDialogTheme));
        messageDialogBuilder.setMessage(message);
        // Back presses and outside taps cannot dismiss the dialog; only the yes button closes it.
        messageDialogBuilder.setCancelable(false);
        messageDialogBuilder.setPositiveButton(android.R.string.yes, new MessageDialogClickListener(this));
        messageDialogBuilder.show();
    }
}
