/*
 * Closes the dialog whichever button is pressed; the fragment it keeps is never read here.
 */
package app.parent.ui;

import android.content.DialogInterface;

public class ErrorDialogClickListener implements DialogInterface.OnClickListener {
    public final AssignmentsFragment fragment;

    public ErrorDialogClickListener(AssignmentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
