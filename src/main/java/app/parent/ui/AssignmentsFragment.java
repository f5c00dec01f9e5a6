/*
 * Shows a student's assignments in a pull-to-refresh list, fetched from a web service in pages
 * keyed by the newest and oldest assignment ids seen so far. onActivityCreated reads the
 * enrollment id from shared preferences, clears the two static lists and starts the first load.
 * loadLatestAssignments and loadOlderAssignments check connectivity, then start LoadLatestTask or
 * LoadOlderTask. Each task appends the parsed JSON entries to a copy of cachedAssignments, stores
 * that merge back as the cache, sorts it and binds a new adapter. Search text filters
 * cachedAssignments into assignments, and clicks index into assignments, so the adapter's list and
 * assignments must stay the same list in the same order.
 */
package app.parent.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ActionMode;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import app.parent.database.DatabaseHelper;
import app.parent.model.AssignmentModel;
import app.parent.profile.AssignmentListAdapter;
import app.parent.util.ViewUtils;

import common.lib.app.helpers.WebServiceClient;
import common.lib.app.utils.LoadingDialog;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalbenia.gems.R;

import java.util.ArrayList;
import java.util.Collections;

import lib.data.soap.SoapResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row clicks, long presses and search queries all work against the static assignments list, while
 * the two inner tasks are the only code that fills it from network responses.
 */
@TargetApi(16)
public class AssignmentsFragment extends Fragment implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, SearchView.OnQueryTextListener, View.OnClickListener {
    public static final String logTag = "AssignmentsFragment";
    /**
     * The list the adapter is bound to and that clicks index into. Each task and every search
     * change replace it by reference rather than clearing it. Because it is static, every instance
     * of this fragment shares it.
     */
    public static ArrayList<AssignmentModel> assignments = new ArrayList<>();
    /**
     * Unfiltered, merged list of every entry loaded so far. Each load copies it as the head of its
     * new list and then replaces its contents with the merge. Search always filters from it, so a
     * search never loses entries.
     */
    public static ArrayList<AssignmentModel> cachedAssignments = new ArrayList<>();
    /**
     * When true, the next LoadLatestTask shows the loading dialog and recomputes oldestId. Its
     * onPostExecute resets the flag to false, so the flag covers one load only.
     */
    public static boolean showProgress = false;
    public AssignmentListAdapter adapter;
    public DatabaseHelper db = null;
    public String fileStatus;
    public LoadingDialog loadingDialog;
    public ActionMode.Callback mActionModeCallback = new AssignmentActionModeCallback(this);
    public ConnectivityManager mConnectivityManager;
    public SearchView mSearchView;
    public String maxMarks;
    public TextView noData;
    /**
     * Smallest id after the last older load, sent as the first cursor by LoadOlderTask. It stays 0
     * until a load with results sets it.
     */
    public long oldestId = 0L;
    /**
     * Id of the first entry after LoadLatestTask sorts with LatestIdComparator, sent as the second
     * cursor of the next latest load. It is 0 on the first request.
     */
    public long newestId = 0L;
    public PullToRefreshListView pullToRefreshList;
    public SharedPreferences.Editor sEditor;
    public String studentEnrollmentId;
    public String userId;
    public ListView mListView;
    /**
     * Non-null while an action mode started by a long press exists. A tap finishes it, and further
     * long presses are refused while it is set.
     */
    public ActionMode mActionMode;
    /**
     * Row view of the last long press. When a later tap finishes the action mode, it is this row
     * that loses its highlight, not the tapped one.
     */
    public View mView;
    public Context mContext;
    public Activity mActivity;
    public SharedPreferences preferences;
    /**
     * These fields, together with maxMarks and fileStatus, hold a copy of the last tapped or
     * long-pressed entry's values, written by both click handlers.
     */
    public String assignmentId;
    public String dateString;
    public String description;
    public String attribute;
    public String categoryName;
    public String subjectName;
    public Typeface typeface;
    public String title;
    public String status;
    /**
     * Passed to every request. It is 0 unless the fragment arguments carry academic_year_id.
     */
    public int academicYearId = 0;

    /**
     * Runs before the view exists, so academicYearId is fixed before onActivityCreated starts the
     * first load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.academicYearId = bundle.getInt("academic_year_id", 0);
        }
    }

    /**
     * Builds on mActivity wrapped in MyDialogTheme, so it works only after onActivityCreated has
     * set mActivity. The dialog cannot be cancelled by back or an outside touch; its only button
     * is the positive one, handled by ErrorDialogClickListener.
     */
    public final void showErrorMessage(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this.mActivity, R.style.MyDialogTheme));
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.yes, new ErrorDialogClickListener(this));
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.show();
    }

    /**
     * Sorts assignments in place with AssignmentSortComparator and binds a fresh adapter to that
     * same list, which keeps click positions aligned with the shown order. When a search has left
     * assignments pointing at cachedAssignments, this sort reorders the cache too.
     */
    public final void populateList() {
        if (assignments.size() > 0) {
            Collections.sort(assignments, new AssignmentSortComparator(this));
            this.mListView.setVisibility(View.VISIBLE);
            this.adapter = new AssignmentListAdapter(this.mActivity, assignments);
            this.adapter.notifyDataSetChanged();
            this.mListView.setAdapter(this.adapter);
            return;
        }
        // With no entries only the inner ListView is hidden. noData and the pull-to-refresh
        // container keep whatever visibility callers set; LoadLatestTask's closing check is what
        // shows noData.
        this.mListView.setVisibility(View.GONE);
    }

    /**
     * noData is hidden and the list shown before the network check, so a failed check still leaves
     * the list visible. Offline, it ends the refresh animation itself, since no task will run to
     * end it. Otherwise LoadLatestTask ends it in onPostExecute.
     */
    public final void loadLatestAssignments() {
        this.noData.setVisibility(View.GONE);
        this.pullToRefreshList.setVisibility(View.VISIBLE);
        this.mConnectivityManager = (ConnectivityManager) this.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (this.mConnectivityManager.getActiveNetworkInfo() == null || !this.mConnectivityManager.getActiveNetworkInfo().isAvailable() || !this.mConnectivityManager.getActiveNetworkInfo().isConnected()) {
            Toast.makeText(this.mContext, "Check your Network Connection", Toast.LENGTH_SHORT).show();
            this.pullToRefreshList.onRefreshComplete();
        } else {
            // A new task per call, because an AsyncTask instance can be executed only once.
            new LoadLatestTask().execute();
        }
    }

    /**
     * Same connectivity check as loadLatestAssignments, but starts LoadOlderTask, which sends
     * oldestId instead of newestId.
     */
    public final void loadOlderAssignments() {
        this.noData.setVisibility(View.GONE);
        this.pullToRefreshList.setVisibility(View.VISIBLE);
        this.mConnectivityManager = (ConnectivityManager) this.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (this.mConnectivityManager.getActiveNetworkInfo() == null || !this.mConnectivityManager.getActiveNetworkInfo().isAvailable() || !this.mConnectivityManager.getActiveNetworkInfo().isConnected()) {
            Toast.makeText(this.mContext, "Check your Network Connection", Toast.LENGTH_SHORT).show();
            this.pullToRefreshList.onRefreshComplete();
        } else {
            new LoadOlderTask().execute();
        }
    }

    /**
     * Must run after onCreateView, since it looks views up through getView, and after typeface is
     * set, which onActivityCreated does first. Mode BOTH lets the list be pulled at either end,
     * and refresh events go to AssignmentRefreshListener.
     */
    public final void initViews() {
        // The loading dialog is created only here, so onPause and both tasks need initViews to
        // have run.
        this.loadingDialog = new LoadingDialog(this.mActivity, R.drawable.spinner_loading_imag);
        this.pullToRefreshList = (PullToRefreshListView) getView().findViewById(R.id.listview_assignments);
        this.pullToRefreshList.setOnRefreshListener(new AssignmentRefreshListener(this));
        this.pullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        // mListView is the ListView inside the pull-to-refresh wrapper, and the click listeners go
        // on it rather than on the wrapper.
        this.mListView = this.pullToRefreshList.getRefreshableView();
        this.mListView.setOnItemClickListener(this);
        this.mListView.setOnItemLongClickListener(this);
        this.noData = (TextView) getView().findViewById(R.id.alert_message_text);
        this.noData.setText("No Data Available");
        this.noData.setVisibility(View.GONE);
        this.pullToRefreshList.setVisibility(View.VISIBLE);
        this.noData.setTypeface(this.typeface);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_assignments, container, false);
    }

    /**
     * Order matters. mActivity and mContext come first because every later step uses them,
     * typeface precedes initViews, and initViews precedes the first load, whose callbacks touch
     * the views.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu is not invoked, and no search
        // listener gets attached.
        setHasOptionsMenu(true);
        this.mActivity = getActivity();
        this.mContext = this.mActivity.getApplicationContext();
        this.typeface = Typeface.createFromAsset(this.mContext.getAssets(), "Roboto-Regular.ttf");
        this.preferences = this.mContext.getSharedPreferences("", Context.MODE_PRIVATE);
        this.sEditor = this.preferences.edit();
        this.userId = this.preferences.getString("UseridKey", this.userId);
        // When a key is missing, userId and studentEnrollmentId keep their current values, which
        // are null on first creation. A null or non-numeric studentEnrollmentId makes
        // Integer.parseInt throw in doInBackground; the exception is caught, soapObject stays
        // null, and the network error dialog appears.
        this.studentEnrollmentId = this.preferences.getString("studentEnrollmentIdKey", this.studentEnrollmentId);
        initViews();
        this.db = new DatabaseHelper(this.mContext);
        // The lists are static and outlive earlier instances of this fragment. Clearing them keeps
        // a previous instance's entries from being merged into this first load, whose ids both
        // start at 0.
        assignments.clear();
        cachedAssignments.clear();
        loadLatestAssignments();
    }

    /**
     * No menu is inflated here, so the menu passed in must already contain action_search; findItem
     * returns null otherwise. Text changes are routed to onQueryTextChange.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(true);
        // The action view is cast to the androidx SearchView, so the menu item must declare that
        // class or the cast fails.
        this.mSearchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        EditText searchText = (EditText) this.mSearchView.findViewById(R.id.search_src_text);
        searchText.setTextColor(ViewUtils.getColor(this.mContext, R.color.white));
        searchText.setHintTextColor(ViewUtils.getColor(this.mContext, R.color.white));
        ViewUtils.tintEditText(searchText, getResources().getColor(R.color.white));
        this.mSearchView.setOnQueryTextListener(this);
    }

    /**
     * Requests entries with newestId as the second cursor on a background thread. Back on the UI
     * thread it appends them to a copy of the cache and refreshes newestId. On a first load, or
     * when showProgress is set, it also refreshes oldestId.
     */
    public class LoadLatestTask extends AsyncTask<String, String, String> {
        /**
         * Written by doInBackground and read by onPostExecute. It is null when the request threw,
         * which onPostExecute treats as a network error.
         */
        public SoapResponse soapObject;

        /**
         * Shows the loading dialog only for a load flagged with showProgress; ordinary pulls show
         * only the pull-to-refresh animation.
         */
        public void onPreExecute() {
            if (AssignmentsFragment.showProgress) {
                AssignmentsFragment.getLoadingDialog(AssignmentsFragment.this).show();
            }
        }

        /**
         * The first cursor is always 0 here and the second is newestId, the opposite pairing to
         * LoadOlderTask. Any exception, including NumberFormatException from the enrollment id, is
         * caught and leaves soapObject null. The return value is always null, and results travel
         * through soapObject instead.
         */
        public String doInBackground(String... params) {
            try {
                this.soapObject = WebServiceClient.getAssignments(AssignmentsFragment.this.mContext, Integer.parseInt(AssignmentsFragment.this.studentEnrollmentId), 0L, AssignmentsFragment.this.newestId, AssignmentsFragment.this.academicYearId);
                Log.e(AssignmentsFragment.logTag, "soapObject:: " + this.soapObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        public void onPostExecute(String result) {
            // With no response, or a response lacking the result, the list is left unchanged and
            // the network error dialog is shown.
            if (this.soapObject != null) {
                try {
                    // Ends the pull animation before parsing, so it stops even when parsing fails
                    // below.
                    AssignmentsFragment.getPullToRefreshList(AssignmentsFragment.this).onRefreshComplete();
                    if (this.soapObject.getProperty("Parent_get_assignments_byayidResult") != null) {
                        String responseString = this.soapObject.getProperty("Parent_get_assignments_byayidResult").toString();
                        Log.e(AssignmentsFragment.logTag, "GetAssignmentResult:: " + responseString);
                        try {
                            // A response string that is not a JSON array throws here, before
                            // assignments is replaced, so only a toast appears and the lists and
                            // ids stay as they were.
                            JSONArray jArray = new JSONArray(responseString);
                            // Assigning a new list instead of clearing matters when a search has
                            // left assignments pointing at cachedAssignments: clearing would empty
                            // the cache before the loop below copies it.
                            AssignmentsFragment.assignments = new ArrayList<>();
                            // Copies each cached entry field by field into a new model, so
                            // assignments starts as the whole previous cache with the response
                            // entries appended after it.
                            for (int i = 0; i < AssignmentsFragment.cachedAssignments.size(); i++) {
                                AssignmentModel assignmentModel1 = new AssignmentModel();
                                assignmentModel1.setAssignmentId(AssignmentsFragment.cachedAssignments.get(i).getAssignmentId());
                                assignmentModel1.setTitle(AssignmentsFragment.cachedAssignments.get(i).getTitle());
                                assignmentModel1.setDescription(AssignmentsFragment.cachedAssignments.get(i).getDescription());
                                assignmentModel1.setDate(AssignmentsFragment.cachedAssignments.get(i).getDate());
                                assignmentModel1.setSubjectName(AssignmentsFragment.cachedAssignments.get(i).getSubjectName());
                                assignmentModel1.setAttribute(AssignmentsFragment.cachedAssignments.get(i).getAttribute());
                                assignmentModel1.setStatus(AssignmentsFragment.cachedAssignments.get(i).getStatus());
                                assignmentModel1.setMaxMarks(AssignmentsFragment.cachedAssignments.get(i).getMaxMarks());
                                assignmentModel1.setCategoryName(AssignmentsFragment.cachedAssignments.get(i).getCategoryName());
                                assignmentModel1.setFileStatus(AssignmentsFragment.cachedAssignments.get(i).getFileStatus());
                                AssignmentsFragment.assignments.add(assignmentModel1);
                            }
                            // An empty array leaves the copied cache in assignments and does not
                            // touch the cache or either id; populateList sorts the copies and
                            // binds them, so taps pick the rows shown. The check below then
                            // decides what is shown.
                            if (jArray.length() > 0) {
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject jsonObj = jArray.getJSONObject(i);
                                    // Each field defaults to an empty string when its key is
                                    // missing. An empty assignmentId makes Integer.parseInt throw
                                    // if that entry ends up first or last after sorting.
                                    String assignmentId = "";
                                    if (jsonObj.has("AssignmentID")) {
                                        assignmentId = jsonObj.getString("AssignmentID");
                                    }
                                    String title = "";
                                    if (!jsonObj.has("Title") || jsonObj.getString("Title") == null) {
                                        title = "";
                                    } else if (jsonObj.has("Title")) {
                                        title = jsonObj.getString("Title");
                                    }
                                    String description = "";
                                    if (jsonObj.has("Description")) {
                                        description = jsonObj.getString("Description");
                                    }
                                    String dueDate = "";
                                    if (jsonObj.has("D")) {
                                        dueDate = jsonObj.getString("D");
                                    }
                                    String subjectName = "";
                                    if (jsonObj.has("SubjectName")) {
                                        subjectName = jsonObj.getString("SubjectName");
                                    }
                                    String attribute = "";
                                    if (jsonObj.has("A")) {
                                        attribute = jsonObj.getString("A");
                                    }
                                    String status = "";
                                    if (jsonObj.has("Status1")) {
                                        status = jsonObj.getString("Status1");
                                    }
                                    String maxMarks = "";
                                    if (jsonObj.has("MaxMarks")) {
                                        maxMarks = jsonObj.getString("MaxMarks");
                                    }
                                    String categoryName = "";
                                    if (jsonObj.has("AssignmentCategoryName")) {
                                        categoryName = jsonObj.getString("AssignmentCategoryName");
                                    }
                                    String fileStatus = "";
                                    if (jsonObj.has("FileStatus") && jsonObj.getString("FileStatus") != null) {
                                        fileStatus = jsonObj.getString("FileStatus");
                                    }
                                    AssignmentModel assignmentModel = new AssignmentModel();
                                    assignmentModel.setAssignmentId(assignmentId);
                                    assignmentModel.setTitle(title);
                                    assignmentModel.setDescription(description);
                                    assignmentModel.setDate(dueDate);
                                    assignmentModel.setSubjectName(subjectName);
                                    assignmentModel.setAttribute(attribute);
                                    assignmentModel.setStatus(status);
                                    assignmentModel.setMaxMarks(maxMarks);
                                    assignmentModel.setCategoryName(categoryName);
                                    assignmentModel.setFileStatus(fileStatus);
                                    // Only entries without a question bank question are listed
                                    if (jsonObj.has("QuestionBankQuestionID") && jsonObj.getInt("QuestionBankQuestionID") == 0) {
                                        // Entries lacking the key are skipped as well. A value
                                        // that is not an integer makes getInt throw JSONException,
                                        // which ends the parse with a toast while assignments
                                        // already holds the partial list.
                                        AssignmentsFragment.assignments.add(assignmentModel);
                                    }
                                }
                                // The merged list includes the cache, so this holds whenever
                                // earlier entries exist, even if every response entry was filtered
                                // out.
                                if (AssignmentsFragment.assignments.size() > 0) {
                                    // The cache takes the merge in merge order, cached entries
                                    // first, before the sort. Afterwards both lists hold the same
                                    // model objects in different orders.
                                    AssignmentsFragment.cachedAssignments.clear();
                                    AssignmentsFragment.cachedAssignments.addAll(AssignmentsFragment.assignments);
                                    Collections.sort(AssignmentsFragment.assignments, new LatestIdComparator(this));
                                    // newestId is the first entry's id after the
                                    // LatestIdComparator sort, widened to long. A non-numeric id
                                    // throws NumberFormatException, which the inner catch does not
                                    // handle, so the outer catch shows the toast.
                                    AssignmentsFragment.this.newestId = Integer.parseInt(AssignmentsFragment.assignments.get(0).getAssignmentId());
                                    // oldestId is updated here when the progress flag is set or
                                    // on a fragment's first load, when it is still 0. Otherwise it
                                    // keeps the value from the last older load.
                                    if (AssignmentsFragment.showProgress || AssignmentsFragment.this.oldestId == 0L) {
                                        AssignmentsFragment.this.oldestId = Integer.parseInt(AssignmentsFragment.assignments.get(AssignmentsFragment.assignments.size() - 1).getAssignmentId());
                                    }
                                    AssignmentsFragment.this.adapter = new AssignmentListAdapter(AssignmentsFragment.this.mContext, AssignmentsFragment.assignments);
                                    AssignmentsFragment.getListView(AssignmentsFragment.this).setAdapter(AssignmentsFragment.this.adapter);
                                    AssignmentsFragment.this.noData.setVisibility(View.GONE);
                                    AssignmentsFragment.getPullToRefreshList(AssignmentsFragment.this).setVisibility(View.VISIBLE);
                                } else {
                                    // Reached only when the cache was empty and every response
                                    // entry was filtered out.
                                    AssignmentsFragment.this.noData.setVisibility(View.VISIBLE);
                                    AssignmentsFragment.getPullToRefreshList(AssignmentsFragment.this).setVisibility(View.GONE);
                                }
                            } else {
                                AssignmentsFragment.this.populateList();
                            }
                            // Runs after every successful parse and overrides the branch above. An
                            // empty list shows noData; otherwise the list is shown and scrolled
                            // back to its first row.
                            if (AssignmentsFragment.assignments == null || AssignmentsFragment.assignments.size() <= 0) {
                                AssignmentsFragment.this.noData.setVisibility(View.VISIBLE);
                                AssignmentsFragment.getPullToRefreshList(AssignmentsFragment.this).setVisibility(View.GONE);
                            } else {
                                AssignmentsFragment.getListView(AssignmentsFragment.this).setSelection(0);
                                AssignmentsFragment.this.noData.setVisibility(View.GONE);
                                AssignmentsFragment.getPullToRefreshList(AssignmentsFragment.this).setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(AssignmentsFragment.this.mContext, "Something went wrong, please try again!!", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        AssignmentsFragment.this.showErrorMessage("A network error occurred while communicating with the server. Please check your internet connection!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Catches anything else thrown while parsing or binding, such as
                    // NumberFormatException from Integer.parseInt.
                    Toast.makeText(AssignmentsFragment.this.mContext, "Something went wrong, please try again!!", Toast.LENGTH_LONG).show();
                }
            } else {
                AssignmentsFragment.getPullToRefreshList(AssignmentsFragment.this).onRefreshComplete();
                AssignmentsFragment.this.showErrorMessage("A network error occurred while communicating with the server. Please check your internet connection!");
            }
            // Runs on every outcome. The flag is reset with the dismissal, so only the load that
            // saw it set shows the dialog and forces the oldestId update.
            if (AssignmentsFragment.showProgress) {
                AssignmentsFragment.getLoadingDialog(AssignmentsFragment.this).dismiss();
                AssignmentsFragment.showProgress = false;
            }
        }
    }

    /**
     * Counterpart of LoadLatestTask. It sends oldestId as the first cursor and 0 as the second,
     * and after merging it updates only oldestId. It shows no loading dialog of its own but
     * dismisses one that is showing.
     */
    public class LoadOlderTask extends AsyncTask<String, String, String> {
        public SoapResponse soapObject;

        public void onPreExecute() {
        }

        /**
         * Same error handling as LoadLatestTask: any exception is caught and leaves soapObject
         * null.
         */
        public String doInBackground(String... params) {
            try {
                this.soapObject = WebServiceClient.getAssignments(AssignmentsFragment.this.mContext, Integer.parseInt(AssignmentsFragment.this.studentEnrollmentId), AssignmentsFragment.this.oldestId, 0L, AssignmentsFragment.this.academicYearId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        public void onPostExecute(String result) {
            // A null response shows the network error dialog, and a response lacking the result
            // shows nothing.
            if (this.soapObject != null) {
                try {
                    AssignmentsFragment.getPullToRefreshList(AssignmentsFragment.this).onRefreshComplete();
                    if (this.soapObject.getProperty("Parent_get_assignments_byayidResult") != null) {
                        String responseString = this.soapObject.getProperty("Parent_get_assignments_byayidResult").toString();
                        Log.e(AssignmentsFragment.logTag, "OLD GetAssignmentResult:: " + responseString);
                        try {
                            JSONArray jArray = new JSONArray(responseString);
                            // Cache size before the merge, used at the end to scroll to the first
                            // row after the entries already loaded.
                            int previousCount = AssignmentsFragment.cachedAssignments.size();
                            // A fresh list for the same aliasing reason as in LoadLatestTask, with
                            // the copied cache as its head.
                            AssignmentsFragment.assignments = new ArrayList<>();
                            for (int i = 0; i < AssignmentsFragment.cachedAssignments.size(); i++) {
                                AssignmentModel assignmentModel1 = new AssignmentModel();
                                assignmentModel1.setAssignmentId(AssignmentsFragment.cachedAssignments.get(i).getAssignmentId());
                                assignmentModel1.setTitle(AssignmentsFragment.cachedAssignments.get(i).getTitle());
                                assignmentModel1.setDescription(AssignmentsFragment.cachedAssignments.get(i).getDescription());
                                assignmentModel1.setDate(AssignmentsFragment.cachedAssignments.get(i).getDate());
                                assignmentModel1.setSubjectName(AssignmentsFragment.cachedAssignments.get(i).getSubjectName());
                                assignmentModel1.setAttribute(AssignmentsFragment.cachedAssignments.get(i).getAttribute());
                                assignmentModel1.setStatus(AssignmentsFragment.cachedAssignments.get(i).getStatus());
                                assignmentModel1.setMaxMarks(AssignmentsFragment.cachedAssignments.get(i).getMaxMarks());
                                assignmentModel1.setCategoryName(AssignmentsFragment.cachedAssignments.get(i).getCategoryName());
                                assignmentModel1.setFileStatus(AssignmentsFragment.cachedAssignments.get(i).getFileStatus());
                                AssignmentsFragment.assignments.add(assignmentModel1);
                            }
                            if (jArray.length() > 0) {
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject jsonObj = jArray.getJSONObject(i);
                                    String assignmentId = "";
                                    if (jsonObj.has("AssignmentID")) {
                                        assignmentId = jsonObj.getString("AssignmentID");
                                    }
                                    String title = "";
                                    if (!jsonObj.has("Title") || jsonObj.getString("Title") == null) {
                                        title = "";
                                    } else if (jsonObj.has("Title")) {
                                        title = jsonObj.getString("Title");
                                    }
                                    String description = "";
                                    if (jsonObj.has("Description")) {
                                        description = jsonObj.getString("Description");
                                    }
                                    String dueDate = "";
                                    if (jsonObj.has("D")) {
                                        dueDate = jsonObj.getString("D");
                                    }
                                    String subjectName = "";
                                    if (jsonObj.has("SubjectName")) {
                                        subjectName = jsonObj.getString("SubjectName");
                                    }
                                    String attribute = "";
                                    if (jsonObj.has("A")) {
                                        attribute = jsonObj.getString("A");
                                    }
                                    String status = "";
                                    if (jsonObj.has("Status1")) {
                                        status = jsonObj.getString("Status1");
                                    }
                                    String maxMarks = "";
                                    if (jsonObj.has("MaxMarks")) {
                                        maxMarks = jsonObj.getString("MaxMarks");
                                    }
                                    String categoryName = "";
                                    if (jsonObj.has("AssignmentCategoryName")) {
                                        categoryName = jsonObj.getString("AssignmentCategoryName");
                                    }
                                    String fileStatus = "";
                                    if (jsonObj.has("FileStatus") && jsonObj.getString("FileStatus") != null) {
                                        fileStatus = jsonObj.getString("FileStatus");
                                    }
                                    AssignmentModel assignmentModel = new AssignmentModel();
                                    assignmentModel.setAssignmentId(assignmentId);
                                    assignmentModel.setTitle(title);
                                    assignmentModel.setDescription(description);
                                    assignmentModel.setDate(dueDate);
                                    assignmentModel.setSubjectName(subjectName);
                                    assignmentModel.setAttribute(attribute);
                                    assignmentModel.setStatus(status);
                                    assignmentModel.setMaxMarks(maxMarks);
                                    assignmentModel.setCategoryName(categoryName);
                                    assignmentModel.setFileStatus(fileStatus);
                                    // Only entries without a question bank question are listed
                                    if (jsonObj.has("QuestionBankQuestionID") && jsonObj.getInt("QuestionBankQuestionID") == 0) {
                                        AssignmentsFragment.assignments.add(assignmentModel);
                                    }
                                }
                                if (AssignmentsFragment.assignments.size() > 0) {
                                    AssignmentsFragment.cachedAssignments.clear();
                                    AssignmentsFragment.cachedAssignments.addAll(AssignmentsFragment.assignments);
                                    Collections.sort(AssignmentsFragment.assignments, new IdDescComparator(this));
                                    // IdDescComparator sorts by numeric id, largest first, so the
                                    // last entry carries the smallest id. For sorted ids 15, 12,
                                    // 9, 5, oldestId becomes 5 and the next older request starts
                                    // from it. newestId is left as it was.
                                    AssignmentsFragment.this.oldestId = Integer.parseInt(AssignmentsFragment.assignments.get(AssignmentsFragment.assignments.size() - 1).getAssignmentId());
                                    AssignmentsFragment.this.adapter = new AssignmentListAdapter(AssignmentsFragment.this.mActivity, AssignmentsFragment.assignments);
                                    AssignmentsFragment.getListView(AssignmentsFragment.this).setAdapter(AssignmentsFragment.this.adapter);
                                    AssignmentsFragment.this.noData.setVisibility(View.GONE);
                                    AssignmentsFragment.getPullToRefreshList(AssignmentsFragment.this).setVisibility(View.VISIBLE);
                                } else {
                                    AssignmentsFragment.this.noData.setVisibility(View.VISIBLE);
                                    AssignmentsFragment.getPullToRefreshList(AssignmentsFragment.this).setVisibility(View.GONE);
                                }
                            } else {
                                // For an empty array, populateList re-sorts and binds the copied
                                // cache. noData stays hidden even if that cache is empty, because
                                // this task has no closing visibility check like LoadLatestTask's.
                                AssignmentsFragment.this.populateList();
                            }
                            if (AssignmentsFragment.assignments != null && AssignmentsFragment.assignments.size() > 0) {
                                // Positions the list at the first entry past the previous count.
                                // For example, 10 cached entries give position 10, however many
                                // of the response's entries were filtered out.
                                AssignmentsFragment.getListView(AssignmentsFragment.this).setSelection(previousCount);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(AssignmentsFragment.this.mContext, "Something went wrong, please try again!!", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(AssignmentsFragment.this.mContext, "Something went wrong, please try again!!", Toast.LENGTH_LONG).show();
                }
            } else {
                // A null response ends the pull animation here, since the branch that normally
                // ends it was skipped.
                AssignmentsFragment.getPullToRefreshList(AssignmentsFragment.this).onRefreshComplete();
                AssignmentsFragment.this.showErrorMessage("A network error occurred while communicating with the server. Please check your internet connection!");
            }
            // Unlike LoadLatestTask, this ignores showProgress and does not reset it; any loading
            // dialog that is showing is dismissed.
            if (AssignmentsFragment.getLoadingDialog(AssignmentsFragment.this).isShowing()) {
                AssignmentsFragment.getLoadingDialog(AssignmentsFragment.this).dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Copies the tapped entry's values into the fragment fields. The adapter was built on this
     * same sorted list, so position minus one picks the row shown. A tap while an action mode is
     * open also finishes that mode and clears the long-pressed row's highlight.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The pull-to-refresh header occupies the first row
        AssignmentModel assignmentModel = assignments.get(position - 1);
        this.assignmentId = assignmentModel.getAssignmentId();
        this.dateString = assignmentModel.getDate();
        this.title = assignmentModel.getTitle();
        this.description = assignmentModel.getDescription();
        this.subjectName = assignmentModel.getSubjectName();
        this.attribute = assignmentModel.getAttribute();
        this.status = assignmentModel.getStatus();
        this.maxMarks = assignmentModel.getMaxMarks();
        this.categoryName = assignmentModel.getCategoryName();
        this.fileStatus = assignmentModel.getFileStatus();
        if (this.mActionMode != null) {
            this.mView.setBackgroundColor(Color.TRANSPARENT);
            this.mActionMode.finish();
        }
    }

    /**
     * First clears the highlight of every entry that has a row view, so at most one row stays
     * highlighted, then stores the pressed row and its values. If an action mode is already open,
     * the press is not consumed and the row stays unhighlighted. Otherwise the row turns
     * ColorPrimary, an action mode starts with mActionModeCallback, and the press is consumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        for (int j = 0; j < assignments.size(); j++) {
            if (assignments.get(j).getRowView() != null) {
                assignments.get(j).getRowView().setBackgroundColor(Color.TRANSPARENT);
            }
        }
        this.mView = view;
        AssignmentModel assignmentModel = assignments.get(position - 1);
        this.assignmentId = assignmentModel.getAssignmentId();
        this.dateString = assignmentModel.getDate();
        this.title = assignmentModel.getTitle();
        this.description = assignmentModel.getDescription();
        this.subjectName = assignmentModel.getSubjectName();
        this.attribute = assignmentModel.getAttribute();
        this.status = assignmentModel.getStatus();
        this.maxMarks = assignmentModel.getMaxMarks();
        this.categoryName = assignmentModel.getCategoryName();
        this.fileStatus = assignmentModel.getFileStatus();
        if (this.mActionMode != null) {
            this.mView.setBackgroundColor(Color.TRANSPARENT);
            return false;
        }
        this.mView.setBackgroundColor(getResources().getColor(R.color.ColorPrimary));
        this.mActionMode = this.mActivity.startActionMode(this.mActionModeCallback);
        this.mView.setSelected(true);
        return true;
    }

    /**
     * Dismisses the loading dialog so it does not remain over a paused fragment.
     */
    @Override
    public void onPause() {
        if (this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
        super.onPause();
    }

    /**
     * Filters cachedAssignments by a case-insensitive substring match on title, description,
     * subject name or attribute. For example, the query "alg" matches the subject "Algebra". The
     * results hold the cache's own model objects, not copies, and a load finishing during a search
     * replaces them with the full merge.
     */
    @Override
    public boolean onQueryTextChange(String query) {
        if (query.length() > 0) {
            ArrayList<AssignmentModel> results = new ArrayList<>();
            for (int i = 0; i < cachedAssignments.size(); i++) {
                AssignmentModel assignment = cachedAssignments.get(i);
                String title = assignment.getTitle();
                String content = assignment.getDescription();
                String subject = assignment.getSubjectName();
                String attribute = assignment.getAttribute();
                if (title.toLowerCase().contains(query.toLowerCase())
                        || content.toLowerCase().contains(query.toLowerCase())
                        || subject.toLowerCase().contains(query.toLowerCase())
                        || attribute.toLowerCase().contains(query.toLowerCase())) {
                    results.add(assignment);
                }
            }
            assignments = results;
        } else {
            // An empty query points assignments at the cache object itself, so populateList's
            // in-place sort then reorders cachedAssignments too.
            assignments = cachedAssignments;
        }
        populateList();
        // Returning false leaves the SearchView's default handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Logs a PAGE_ASSIGNMENTS analytics event on each resume with the stored user name, or an
     * empty string when none is stored. It relies on mContext, which onActivityCreated sets before
     * the first resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        String username = this.mContext.getSharedPreferences("", Context.MODE_PRIVATE).getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", username);
        FirebaseAnalytics.getInstance(this.mActivity).logEvent("PAGE_ASSIGNMENTS", bundle);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * These static accessors expose the fragment's fields and methods; the inner tasks reach the
     * views and dialog through them as AssignmentsFragment.getX(this).
     */
    public static SearchView getSearchView(AssignmentsFragment fragment) {
        return fragment.mSearchView;
    }

    public static void showError(AssignmentsFragment fragment, String msg) {
        fragment.showErrorMessage(msg);
    }

    public static void loadLatest(AssignmentsFragment fragment) {
        fragment.loadLatestAssignments();
    }

    public static void loadOlder(AssignmentsFragment fragment) {
        fragment.loadOlderAssignments();
    }

    public static PullToRefreshListView getPullToRefreshList(AssignmentsFragment fragment) {
        return fragment.pullToRefreshList;
    }

    public static ListView getListView(AssignmentsFragment fragment) {
        return fragment.mListView;
    }

    public static LoadingDialog getLoadingDialog(AssignmentsFragment fragment) {
        return fragment.loadingDialog;
    }
}
