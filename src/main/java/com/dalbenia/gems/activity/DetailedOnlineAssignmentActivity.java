/*
 * Shows one online assignment passed in the launching intent. The question and answer HTML go into
 * two WebViews that can play video full screen, attached files are split into a media list and a
 * files list, and the marks are fetched from the web service. onCreate reads the stored user id
 * and the "data" extra, then calls initViews before fetchAssignmentIfConnected: the background
 * task needs the enrollment id, loading dialog and marks views that initViews sets up. Media
 * playback in the media list is stopped whenever the activity pauses or stops.
 */
package com.dalbenia.gems.activity;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import common.lib.app.helpers.WebServiceClient;
import common.lib.app.helpers.AssignmentScrollListener;
import common.lib.app.utils.ErrorDialogHelper;
import common.lib.app.utils.VideoWebChromeClient;
import common.lib.app.utils.LoadingDialog;

import core.lib.app.activity.VideoStateListener;
import core.lib.app.adapter.FilePathAdapter;
import core.lib.app.util.PathExtensionParser;

import com.dalbenia.gems.R;
import com.dalbenia.gems.model.FilePathModelClass;
import com.dalbenia.gems.model.OnlineAssignmentFilesModel;
import com.dalbenia.gems.model.OnlineAssignmentModel;
import com.dalbenia.gems.utils.ExpandedListViewCustom;
import com.dalbenia.gems.utils.VideoEnabledWebView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import lib.data.soap.SoapResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailedOnlineAssignmentActivity extends BaseActivity {

    public TextView headingTextView;
    public TextView dateTextView;
    public TextView submitOrExpireTextView;
    public VideoEnabledWebView questionWebView;
    public VideoEnabledWebView answerWebView;
    public TextView maxMarksTextView;
    public TextView obtainedMarksTextView;
    public Typeface typeface;
    /**
     * Raw file paths of the attachments in their received order, before backslashes and spaces are
     * rewritten.
     */
    public ArrayList<String> fileUrls;
    /**
     * Stays null when the assignment has no files, which is why stopMedia checks for null before
     * looping.
     */
    public ArrayList<FilePathModelClass> mediaFiles;
    public ExpandedListViewCustom filesListView;
    public ExpandedListViewCustom mediaListView;

    public OnlineAssignmentModel assignment;

    public SharedPreferences preferences;
    public SharedPreferences.Editor prefsEditor;
    public AppCompatActivity hostActivity;
    /**
     * Taken from the "MaxMarks" field of the service response.
     */
    public int maxMarks;

    /**
     * Read in initViews and defaults to "0" when the preference key is absent.
     */
    public String enrollmentId;

    public LoadingDialog loadingDialog;
    public int loadCount;

    public LinearLayout mainLayout;

    /**
     * Keeps "0" when the "UseridKey" preference is missing.
     */
    public String userId = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed_online_assignment);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getSupportActionBar().setTitle("Online Assignment");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        fileUrls = new ArrayList<>();
        typeface = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        preferences = getSharedPreferences("", MODE_PRIVATE);
        userId = preferences.getString("UseridKey", userId);
        hostActivity = this;
        // initViews dereferences this model at once, so the activity must be started with a "data"
        // extra.
        assignment = getIntent().getParcelableExtra("data");
        preferences = getSharedPreferences("", MODE_PRIVATE);
        prefsEditor = preferences.edit();
        fileUrls = new ArrayList<>();
        fileUrls.clear();
        // Runtime permission requests only apply from API 23 (M) upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestRuntimePermissions();
        }
        // Must run before the fetch, because it sets enrollmentId and creates loadingDialog, which
        // the task's onPreExecute shows.
        initViews();
        fetchAssignmentIfConnected();
    }

    /**
     * Starts the task only when an active network exists and is both available and connected.
     * Otherwise it shows a toast with no retry, and the marks fields stay empty.
     */
    public final void fetchAssignmentIfConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
            new FetchAssignmentTask().execute();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStop() {
        stopMedia();
        super.onStop();
    }

    @Override
    public void onPause() {
        // onStop repeats this for the same players, so a pause alone is enough to halt playback.
        stopMedia();
        super.onPause();
    }

    /**
     * For each media entry whose video view has a player, stops the player, shows the thumbnail
     * and play button again and hides the player layout, returning the row to its idle look.
     * Entries without a video view or player, such as images, are skipped.
     */
    public final void stopMedia() {
        if (mediaFiles != null && mediaFiles.size() > 0) {
            for (FilePathModelClass obj : mediaFiles) {
                if (obj.getVideoView() != null) {
                    if (obj.getVideoView().getPlayer() != null) {
                        obj.getVideoView().getPlayer().stop();
                        obj.getThumbnailView().setVisibility(View.VISIBLE);
                        obj.getPlayButton().setVisibility(View.VISIBLE);
                        obj.getPlayerLayout().setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * onPreExecute shows the dialog, and doInBackground calls the service with the enrollment,
     * assignment and class ids. An exception there leaves response null. The String result is
     * always null; onPostExecute reads the outcome from the response field.
     */
    public class FetchAssignmentTask extends AsyncTask<String, String, String> {
        public SoapResponse response;

        @Override
        public String doInBackground(String... params) {
            try {
                response = WebServiceClient.getStudentOnlineAssignment(getApplicationContext(), enrollmentId, assignment.getAssignmentId(), assignment.getClassId());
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
                    // The result property carries the assignment as a JSON string.
                    if (response.getProperty("get_StudentOnlineAssignmentResult") != null) {
                        String assignmentString = response.getProperty("get_StudentOnlineAssignmentResult").toString();
                        JSONObject object = new JSONObject(assignmentString);
                        // getInt throws if "MaxMarks" is missing or not a number; the catch below
                        // then shows the error dialog.
                        maxMarks = object.getInt("MaxMarks");
                        maxMarksTextView.setText("Max Marks : " + maxMarks);
                        JSONArray answers = object.getJSONArray("Answers");
                        // Only the first answer's Marks is shown. An empty array leaves the
                        // obtained-marks text as it was.
                        if (answers.length() > 0) {
                            String marks = ((JSONObject) answers.get(0)).getString("Marks");
                            // getString turns a JSON null into the text "null", so that case shows
                            // a blank score instead.
                            if (marks != null && !marks.equalsIgnoreCase("null")) {
                                obtainedMarksTextView.setText("Obtained Marks : " + marks);
                            } else {
                                obtainedMarksTextView.setText("Obtained Marks : ");
                            }
                        }
                    } else {
                        ErrorDialogHelper.showError(hostActivity);
                    }
                } else {
                    ErrorDialogHelper.showError(hostActivity);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrorDialogHelper.showError(hostActivity);
            }
        }

        @Override
        public void onPreExecute() {
            loadingDialog.show();
        }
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

    /**
     * Binds the views, configures both WebViews, loads the question and answer, and fills the two
     * file lists from the assignment's files.
     */
    public final void initViews() {
        // Read here rather than in onCreate; the fetch that follows initViews sends this id.
        enrollmentId = preferences.getString("studentEnrollmentIdKey", "0");
        loadingDialog = new LoadingDialog(DetailedOnlineAssignmentActivity.this, R.drawable.spinner_loading_imag);

        mainLayout = findViewById(R.id.ll_main);

        headingTextView = (TextView) findViewById(R.id.announcements_heading_detail);
        dateTextView = (TextView) findViewById(R.id.announcements_date_detail);
        submitOrExpireTextView = (TextView) findViewById(R.id.submit_or_exp_tv);
        answerWebView = (VideoEnabledWebView) findViewById(R.id.webview);

        headingTextView.setTypeface(typeface, Typeface.BOLD);
        questionWebView = (VideoEnabledWebView) findViewById(R.id.questionWebview);
        filesListView = (ExpandedListViewCustom) findViewById(R.id.list_files);
        mediaListView = (ExpandedListViewCustom) findViewById(R.id.list_images_videos);
        maxMarksTextView = (TextView) findViewById(R.id.max_marks_tv);
        obtainedMarksTextView = (TextView) findViewById(R.id.obtained_marks_tv);

        dateTextView.setTypeface(typeface);
        //question WebView
        final ScrollView scrollView = findViewById(R.id.scroll_view);
        // Attaches the scroll listener to the ScrollView's view tree observer, so it receives
        // every scroll change.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new AssignmentScrollListener(this, scrollView));
        questionWebView.getSettings().setJavaScriptEnabled(true);
        questionWebView.getSettings().setDefaultFontSize(16);
        questionWebView.setHorizontalScrollBarEnabled(false);
        questionWebView.setVerticalScrollBarEnabled(false);
        questionWebView.setWebViewClient(new WebViewClient());
        // Both chrome clients get the same video layout and the same inflated loading view, so the
        // two WebViews share one full-screen area.
        ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
        View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
        VideoWebChromeClient webChromeClient = new VideoWebChromeClient(DetailedOnlineAssignmentActivity.this, mainLayout, videoLayout, loadingView, questionWebView);
        webChromeClient.setListener(new VideoStateListener(this));
        questionWebView.setWebChromeClient(webChromeClient);

        //answer WebView
        answerWebView.getSettings().setJavaScriptEnabled(true);
        answerWebView.getSettings().setDefaultFontSize(16);
        answerWebView.setHorizontalScrollBarEnabled(false);
        answerWebView.setVerticalScrollBarEnabled(false);
        answerWebView.setWebViewClient(new WebViewClient());
        VideoWebChromeClient answerWebChromeClient = new VideoWebChromeClient(DetailedOnlineAssignmentActivity.this, mainLayout, videoLayout, loadingView, answerWebView);
        answerWebChromeClient.setListener(new VideoStateListener(this));
        answerWebView.setWebChromeClient(answerWebChromeClient);

        //load questionWebView
        // Not loadData, which reads the HTML as URL-encoded and cuts it at '#' or garbles it at '%'.
        questionWebView.loadDataWithBaseURL(null, assignment.getQuestion(), "text/html", "UTF-8", null);

        //load answer WebView
        String encodedData = assignment.getAnswer();

        // The answer is loaded only when it is non-empty. Base64-encoding it lets loadData take
        // the HTML without URL-decoding it, so '#' and '%' in the answer survive.
        if (encodedData != null && encodedData.length() > 0) {
            try {
                String base64 = Base64.encodeToString(encodedData.getBytes("UTF-8"), Base64.DEFAULT);
                answerWebView.loadData(base64, "text/html; charset=utf-8", "base64");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        //fetch files
        List<OnlineAssignmentFilesModel> files = assignment.getFiles();
        // getFiles must not return null. With no files, mediaFiles stays null and neither list
        // gets an adapter.
        if (files.size() > 0) {
            ArrayList<FilePathModelClass> unknownFiles = new ArrayList<>();
            mediaFiles = new ArrayList<>();
            unknownFiles.clear();
            mediaFiles.clear();
            for (int i = 0; i < files.size(); i++) {
                OnlineAssignmentFilesModel obj = files.get(i);

                String filePath = obj.getFilePath();
                fileUrls.add(filePath);
                String fileDescription = obj.getFileDescription();
                // Example: "Uploads\Week 1\notes.pdf" becomes "Uploads/Week%201/notes.pdf", and
                // the name is "notes.pdf". Without any '/', lastIndexOf gives -1, so the whole
                // string becomes the name.
                String fileURL = filePath.replace("\\", "/").replace(" ", "%20");
                String fileName = fileURL.substring(fileURL.lastIndexOf("/") + 1);

                FilePathModelClass obj2 = new FilePathModelClass();
                obj2.setFileName(fileName);
                obj2.setDirectoryPath(fileURL);
                obj2.setFileDescription(fileDescription);

                // videos and images go to the media list, everything else to the files list
                String extension = new PathExtensionParser(fileURL, '/', '.').getExtension();
                // Matches ignore case. These video extensions plus png, jpg and jpeg go to the
                // media list, and any other extension, such as pdf or gif, goes to the files list.
                if (extension.equalsIgnoreCase("AVI")
                        || extension.equalsIgnoreCase("MP4") || extension.equalsIgnoreCase("M4P")
                        || extension.equalsIgnoreCase("M4V") || extension.equalsIgnoreCase("WMV")
                        || extension.equalsIgnoreCase("MOV") || extension.equalsIgnoreCase("WEBM")
                        || extension.equalsIgnoreCase("MPG") || extension.equalsIgnoreCase("MP2")
                        || extension.equalsIgnoreCase("MPEG") || extension.equalsIgnoreCase("MPE")
                        || extension.equalsIgnoreCase("MPV") || extension.equalsIgnoreCase("OGG")
                        || extension.equalsIgnoreCase("FLV") || extension.equalsIgnoreCase("MKV")
                        || extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg")
                        || extension.equalsIgnoreCase("jpeg")
                ) {
                    mediaFiles.add(obj2);
                } else {
                    unknownFiles.add(obj2);
                }
            }
            // Each list gets its own adapter over its own list, both tagged "Assignments".
            FilePathAdapter adapter = new FilePathAdapter(DetailedOnlineAssignmentActivity.this, this, unknownFiles, "Assignments");
            filesListView.setAdapter(adapter);
            FilePathAdapter adapter2 = new FilePathAdapter(DetailedOnlineAssignmentActivity.this, this, mediaFiles, "Assignments");
            mediaListView.setAdapter(adapter2);
        }
    }
}
