package common.lib.app.utils;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.dalbenia.gems.R;

public class ErrorDialogHelper {

    /** Tells the user, on the given activity, that the server's data could not be read. */
    public static void showError(Activity activity) {
        new AlertDialog.Builder(activity, R.style.MyDialogTheme)
                .setMessage("Error while fetching data from server. Please try again later.")
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, null)
                .show();
    }
}
