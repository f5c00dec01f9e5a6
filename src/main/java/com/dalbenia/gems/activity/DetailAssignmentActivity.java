/*
 * Shows one assignment's details and its attached files. onCreate copies the assignment fields
 * from the launching intent's extras into text views and renders the HTML description in a web
 * view that can play full-screen video. It then starts FetchAssignmentsTask, which requests the
 * file list for the assignment id off the main thread. onPostExecute parses the JSON reply, sorts
 * entries into the static mediaFiles and documentFiles lists by extension, and binds each list to
 * its own list view through FilePathAdapter. Back presses go first to a full-screen video, then to
 * the web view's history, and only then leave the screen.
 */
package com.dalbenia.gems.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.parent.database.DatabaseHelper;

import common.lib.app.helpers.WebServiceClient;
import common.lib.app.utils.ErrorDialogHelper;
import common.lib.app.utils.LoadingDialog;
import common.lib.app.utils.VideoWebChromeClient;

import core.lib.app.activity.ScrollChangeListener;
import core.lib.app.activity.VideoStateListener;
import core.lib.app.adapter.FilePathAdapter;
import core.lib.app.util.PathExtensionParser;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.gems.R;
import com.dalbenia.gems.model.FilePathModelClass;
import com.dalbenia.gems.utils.ExpandedListViewCustom;
import com.dalbenia.gems.utils.VideoEnabledWebView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import lib.data.soap.SoapResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class DetailAssignmentActivity extends BaseActivity {

    /**
     * Static, so these lists outlive a single instance; onPostExecute clears and refills both on
     * each successful reply, and stopMediaPlayers walks mediaFiles.
     */
    public static ArrayList<FilePathModelClass> documentFiles = new ArrayList<>();
    public static ArrayList<FilePathModelClass> mediaFiles = new ArrayList<>();

    /**
     * Loaded in onCreate before initViews runs, because initViews applies it to every detail text
     * view.
     */
    public Typeface typeface;

    public TextView dueText, subjectText, headingText, startDateText, statusText, maxMarksText, categoryText;

    public VideoEnabledWebView descriptionWebView;
    public VideoWebChromeClient videoChromeClient;

    public ConnectivityManager connectivityManager;
    public LoadingDialog loadingDialog;

    /**
     * heading, description and subject are kept after onCreate because the share actions read them
     * again; assignmentId is parsed as an int by the background task.
     */
    public String heading, description, subject, assignmentId;
    public ExpandedListViewCustom documentListView, mediaListView;
    public ScrollView scrollView;

    public LinearLayout mainLayout;

    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;

    public DatabaseHelper dataHelper = null;
    /**
     * Start empty so the preference lookups in onCreate fall back to "" when a key is missing.
     */
    public String branchName = "", userId = "", enrollmentId = "";

    public int retryCount = 0;

    public String TAG = DetailAssignmentActivity.class.getName();


    /**
     * Binds every view from the layout, so it must run after setContentView; it also creates
     * loadingDialog and the list views that FetchAssignmentsTask later uses.
     */
    public final void initViews() {

        mainLayout = (LinearLayout) findViewById(R.id.ll_main);

        dueText = (TextView) findViewById(R.id.assignment_due_detail);
        subjectText = (TextView) findViewById(R.id.assignment_subject_detail);
        headingText = (TextView) findViewById(R.id.assignment_heading_detail);
        descriptionWebView = (VideoEnabledWebView) findViewById(R.id.assignment_description_detail);
        startDateText = (TextView) findViewById(R.id.assignment_start_date);
        statusText = (TextView) findViewById(R.id.assignment_status);
        maxMarksText = (TextView) findViewById(R.id.assignment_maxmarks);
        categoryText = (TextView) findViewById(R.id.assignment_category);


        scrollView = (ScrollView) findViewById(R.id.scrl);

        // JavaScript is enabled so embedded players in the description can run; a plain
        // WebViewClient keeps link navigation inside this web view, which is what gives it a back
        // history.
        descriptionWebView.getSettings().setJavaScriptEnabled(true);
        descriptionWebView.getSettings().setDefaultFontSize(16);
        descriptionWebView.setHorizontalScrollBarEnabled(false);
        descriptionWebView.setVerticalScrollBarEnabled(false);
        descriptionWebView.setWebViewClient(new WebViewClient());

//Init video layout and loading view
        ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);

        // Inflated without a parent; the chrome client shows it while a full-screen video loads.
        View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);


//Init the chrome client
        videoChromeClient = new VideoWebChromeClient(this, mainLayout, videoLayout, loadingView, descriptionWebView);
        // The chrome client swaps mainLayout for videoLayout when a video enters full screen; the
        // listener is told of those state changes.
        videoChromeClient.setListener(new VideoStateListener(this));
        descriptionWebView.setWebChromeClient(videoChromeClient);

        // The category line is hidden even though onCreate still fills in its text.
        categoryText.setVisibility(View.GONE);
        dueText.setTypeface(typeface);
        subjectText.setTypeface(typeface);
        headingText.setTypeface(typeface);
        startDateText.setTypeface(typeface);
        statusText.setTypeface(typeface);
        maxMarksText.setTypeface(typeface);
        categoryText.setTypeface(typeface);


        // Created here so it exists before loadAssignmentFiles starts the task whose onPreExecute
        // shows it.
        loadingDialog = new LoadingDialog(DetailAssignmentActivity.this, R.drawable.spinner_loading_imag);

        documentListView = (ExpandedListViewCustom) findViewById(R.id
                .listview_assignments_filepath);

        mediaListView = (ExpandedListViewCustom) findViewById(R.id
                .listview_video_assignments_filepath);


        // Scroll changes of the outer scroll view are reported to ScrollChangeListener, which gets
        // this activity.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ScrollChangeListener(this));

    }

    /**
     * Order of handling: a full-screen video consumes the press first; otherwise the description
     * goes back a page if it can; only then does the activity close.
     */
    @Override
    public void onBackPressed() {
        // code if video playing
        if (!videoChromeClient.handleBackPressed()) {
            if (descriptionWebView.canGoBack()) {
                descriptionWebView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Steps run in dependency order: layout, typeface, views, preferences, intent extras, then the
     * network fetch and the description load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_assignments_details);


        // Built from the bundled asset font file.
        typeface = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");

        getSupportActionBar().setTitle("Assignments");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        initViews();


        // Read after initViews, and before getBranchName, which also reads this preferences
        // object.
        preferences = getSharedPreferences("", MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        dataHelper = new DatabaseHelper(this);

        // Each lookup keeps the empty default from the field when the key is absent.
        userId = preferences.getString("UseridKey", userId);

        enrollmentId = preferences.getString("studentEnrollmentIdKey", enrollmentId);

        branchName = preferences.getString("branchnameKey", branchName);


        // When no branch name was stored under the first key, getBranchName tries a second key,
        // whose default is "0".
        if (branchName.length() == 0 || branchName == null) {
            branchName = getBranchName();
        }

        // Wrap long branch names onto a second line near the 27th character
        if (branchName.length() > 27) {
            // If neither index 26 nor 27 is a space, the break moves back to just after the last
            // space in the first 27 characters so no word is split. Example: a 35-character name
            // whose last early space is at index 20 becomes characters 0–20, a newline, then the
            // remaining 14.
            if (!("" + branchName.charAt(27)).equalsIgnoreCase(" ") &&
                    !("" + branchName.charAt(26)).equalsIgnoreCase(" ")) {

                int lastIndexof = branchName.substring(0, 27).lastIndexOf(" ");

                branchName = branchName.substring(0, lastIndexof + 1) + "\n" +
                        branchName.substring(lastIndexof + 1);

            } else {
                // A space sits at index 26 or 27, so breaking exactly at 27 does not cut a word.
                branchName = branchName.substring(0, 27) + "\n" + branchName.substring(27, branchName.length());
            }
        }


        // The caller passes every detail as a string extra; all eight are read here before the
        // views are filled.
        Bundle bundle = getIntent().getExtras();

        assignmentId = bundle.getString("id");
        heading = bundle.getString("heading");
        String due = bundle.getString("due");
        description = bundle.getString("description");
        subject = bundle.getString("subject");
        String startDate = bundle.getString("start");
        String status = bundle.getString("status");
        String maxMarks = bundle.getString("maxmarks");

        String category = bundle.getString("category");

        // Started before the text is set; the fetch runs asynchronously, so the views below are
        // filled while it is in flight.
        loadAssignmentFiles();

        // The extras may carry HTML markup, so each value is rendered through Html.fromHtml before
        // being shown.
        headingText.setText(Html.fromHtml(heading));
        dueText.setText("Submission Last Date : " + Html.fromHtml(due));
        subjectText.setText("Subject : " + Html.fromHtml(subject));
        startDateText.setText("Assignment Date : " + Html.fromHtml(startDate));
        statusText.setText("Status : " + Html.fromHtml(status));
        maxMarksText.setText("MaxMarks : " + Html.fromHtml(maxMarks));
        categoryText.setText("Assignment Category Type : " + Html.fromHtml(category));

        descriptionWebView.getSettings().setJavaScriptEnabled(true);
        descriptionWebView.getSettings().setDefaultFontSize(16);
        descriptionWebView.setHorizontalScrollBarEnabled(false);
        descriptionWebView.setVerticalScrollBarEnabled(false);
        descriptionWebView.setWebViewClient(new WebViewClient());


        // A null or empty description leaves the web view blank.
        if (description != null && description.length() > 0) {
            String base64 = "";
            try {
                // Encoding the HTML as base64 stops loadData from treating characters such as '#'
                // and '%' in it as URL syntax, and the charset in the MIME type keeps non-ASCII
                // text intact.
                base64 = Base64.encodeToString(description.getBytes("UTF-8"), Base64.DEFAULT);
                descriptionWebView.loadData(base64, "text/html; charset=utf-8", "base64");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // Runtime permission requests only apply from API 23 (Android M) upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            requestRuntimePermissions();
        }

    }

    /**
     * Adds the share action to the action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {//action bar inflation
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.share_menu, menu);
        return true;
    }


    /**
     * Handles only the back key's down event; every other key returns false without reaching the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            // A full screen video and the description's history take the key first, as in
            // onBackPressed.
            if (videoChromeClient.handleBackPressed()) {
                return true;
            }
            if (descriptionWebView.canGoBack()) {
                descriptionWebView.goBack();
                return true;
            }
            // When nothing inside the page consumes back, the activity returns result code 565
            // with an empty intent to its caller and slides out.
            setResult(565, new Intent());
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);

            return true;

        }

        return false;
    }


    /**
     * MenuBuilder hides icons of overflow items by default; its non-public setOptionalIconsVisible
     * is called through reflection so those icons appear.
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {//inflate actionbar icons in menu
        if (menu != null)
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    // A missing method is silently ignored, while any other reflection failure is
                    // rethrown as a RuntimeException.
                    Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (NoSuchMethodException e) {
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        return super.onMenuOpened(featureId, menu);
    }

    /**
     * The up arrow reuses the back-press chain, so an open video or web history is handled before
     * leaving.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_share:
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    // The shared text combines subject, heading and description stripped of HTML,
                    // followed by a store link built from the configured URL plus this app's
                    // package name.
                    i.putExtra(Intent.EXTRA_TEXT, "\nUsing Lessonhub :Brightway Learning Parent Mobile App\n" + Html.fromHtml(subject)
                            + "\n" +
                            Html.fromHtml(heading)
                            + "\n" +
                            Html.fromHtml(description)

                            + "\nApp available at \n " +
                            getResources().getString(R.string.playstore_url) + getApplicationContext().getPackageName());
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, "Using Lessonhub : Brightway Learning Parent Mobile App");
                    startActivity(Intent.createChooser(i, "Share via..."));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


        }
        // After a share the switch breaks and the item still goes to the superclass.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Media is stopped before the activity leaves the foreground so playback does not continue in
     * the background.
     */
    @Override
    public void onPause() {
        stopMediaPlayers();
        super.onPause();
    }

    /**
     * Stop players
     */
    public final void stopMediaPlayers() {
        // Only items whose view and player both exist are touched; each is stopped and its row
        // reset to show the thumbnail and play button with the player hidden.
        if (mediaFiles != null && mediaFiles.size() > 0) {


            for (FilePathModelClass fpmc : mediaFiles) {
                if (fpmc.getVideoView() != null &&
                        fpmc.getVideoView().getPlayer() != null) {
                    fpmc.getVideoView().getPlayer().stop();
                    fpmc.getThumbnailView().setVisibility(View.VISIBLE);
                    fpmc.getPlayButton().setVisibility(View.VISIBLE);
                    fpmc.getPlayerLayout().setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Logs a page-view event on every resume, tagged with the stored user name or "" if none is
     * saved.
     */
    @Override
    public void onResume() {
        super.onResume();
        String userName = getSharedPreferences("", MODE_PRIVATE)
                .getString("usernamekey", "");

        // Obtain FirebaseAnalytics instance.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString("user_name", userName);


        mFirebaseAnalytics.logEvent("PAGE_DETAIL_ASSIGNMENT", params);
    }

    /**
     * Dismisses a still-visible loading dialog so it is not left open over a stopped activity.
     */
    @Override
    public void onStop() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        super.onStop();
    }


    /**
     * Builds the same kind of share text as the menu action but leaves out the subject.
     */
    public boolean share(MenuItem item) {
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_TEXT, "\n Using LessonHub : Brightway Learning Parent Mobile App\n" +
                    Html.fromHtml(heading)
                    + "\n" +
                    Html.fromHtml(description)

                    + "\n App available at \n " +
                    getResources().getString(R.string.playstore_url) + getApplicationContext().getPackageName());
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, "Using LessonHub :  Brightway Learning Parent Mobile App");
            startActivity(Intent.createChooser(i, "Share via..."));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * Fallback lookup under a second preferences key; returns "0" when that key is also missing.
     */
    public final String getBranchName() {

        String branchname_value = preferences.getString("Branch_name", "0");

        return branchname_value;
    }


    /**
     * Starts the fetch only when an active network is both available and connected; otherwise a
     * toast is shown and the file lists keep their previous contents without an adapter being set.
     */
    public final void loadAssignmentFiles() {

        connectivityManager = (ConnectivityManager) this.getSystemService(Context
                .CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager
                .getActiveNetworkInfo().isAvailable() && connectivityManager
                .getActiveNetworkInfo().isConnected()) {

            new DetailAssignmentActivity.FetchAssignmentsTask().execute();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast
                    .LENGTH_SHORT).show();
        }
    }


    /**
     * The reply travels from doInBackground to onPostExecute through the soapResponse field, not
     * through the String result, which is always null.
     */
    public class FetchAssignmentsTask extends AsyncTask<String, String, String> {
        public SoapResponse soapResponse;

        /**
         * Runs on the main thread before the request and blocks the screen with the spinner.
         */
        @Override
        public void onPreExecute() {
            loadingDialog.show();
        }

        @Override
        public String doInBackground(String... params) {

            try {
                // A non-numeric id throws NumberFormatException here; it is caught, soapResponse
                // stays null and onPostExecute shows the error dialog.
                soapResponse = WebServiceClient.getAssignmentFilesById(getApplicationContext(), Integer
                        .parseInt(assignmentId));

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Outcomes: no response or no result property shows the error dialog; unparsable JSON or
         * any other exception shows a toast and closes the activity; otherwise both lists are
         * rebuilt and bound.
         */
        @Override
        public void onPostExecute(String s) {

            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();

            if (soapResponse != null) {
                try {
                    if (soapResponse.getProperty("get_assignmentFilesByIDResult") != null) {

                        String bodyString = soapResponse.getProperty("get_assignmentFilesByIDResult")
                                .toString();


                        // Cleared only once a result string exists, so a failed request leaves the
                        // previous lists untouched.
                        documentFiles.clear();
                        mediaFiles.clear();


                        try {

                            JSONArray jsonArray = new JSONArray(bodyString);
                            JSONObject jsonObject = null;


                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObject = jsonArray.getJSONObject(i);

                                String directorypath = jsonObject.getString("DirectoryPath");
                                String docfileName = jsonObject.getString("FileName");
                                String filename = jsonObject.getString("FileName");
                                // Backslashes become '/' and spaces become %20 so the path works
                                // as a URL. Example: "Files\My Docs\a b.pdf" becomes
                                // "Files/My%20Docs/a%20b.pdf", and the file name taken after the
                                // last '/' is "a%20b.pdf".
                                directorypath = directorypath.replace("\\", "/");
                                directorypath = directorypath.replace(" ", "%20");
                                filename = directorypath.substring(directorypath.lastIndexOf("/") + 1);

                                FilePathModelClass model = new FilePathModelClass();
                                model.setFileName(filename);
                                model.setDirectoryPath(directorypath);
                                // The untouched FileName from the reply is kept separately from
                                // the name derived from the path.
                                model.setDocFileName(docfileName);


                                // The extension comes from the converted directory path, with '/'
                                // and '.' passed as the separators.
                                PathExtensionParser parser = new PathExtensionParser(directorypath, '/', '.');
                                String extension = parser.getExtension();

                                // Videos and images go to the media list, everything else to documents
                                if (extension.equalsIgnoreCase("AVI")
                                        || extension.equalsIgnoreCase("MP4")
                                        || extension.equalsIgnoreCase("M4P")
                                        || extension.equalsIgnoreCase("M4V")
                                        || extension.equalsIgnoreCase("WMV")
                                        || extension.equalsIgnoreCase("MOV")
                                        || extension.equalsIgnoreCase("WEBM")
                                        || extension.equalsIgnoreCase("MPG")
                                        || extension.equalsIgnoreCase("MP2")
                                        || extension.equalsIgnoreCase("MPEG")
                                        || extension.equalsIgnoreCase("MPE")
                                        || extension.equalsIgnoreCase("MPV")
                                        || extension.equalsIgnoreCase("OGG")
                                        || extension.equalsIgnoreCase("FLV")
                                        || extension.equalsIgnoreCase("MKV")
                                        || extension.equalsIgnoreCase("png")
                                        || extension.equalsIgnoreCase("jpg")
                                        || extension.equalsIgnoreCase("jpeg")
                                        ) {

                                    mediaFiles.add(model);

                                } else {

                                    documentFiles.add(model);

                                }
                            }

                            // Both lists are bound even when empty; each adapter gets this
                            // activity twice and the "Assignments" label.
                            FilePathAdapter adapter = new FilePathAdapter(DetailAssignmentActivity.this, DetailAssignmentActivity.this,
                                    documentFiles, "Assignments");
                            documentListView.setAdapter(adapter);


                            FilePathAdapter videoAdapter = new FilePathAdapter(DetailAssignmentActivity.this, DetailAssignmentActivity.this,
                                    mediaFiles, "Assignments");
                            mediaListView.setAdapter(videoAdapter);


                        } catch (JSONException e) {
                            // Malformed JSON ends the screen after a short message, with the lists
                            // already cleared.
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Something went wrong, Try again", Toast.LENGTH_SHORT).show();
                            finish();
                        }

                    } else {
                        // The reply arrived but carried no result property.
                        ErrorDialogHelper.showError(DetailAssignmentActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Something went wrong, Try again", Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else {
                // No response object at all, such as after a failed request or a bad assignment
                // id.
                ErrorDialogHelper.showError(DetailAssignmentActivity.this);
            }

        }
    }


}
