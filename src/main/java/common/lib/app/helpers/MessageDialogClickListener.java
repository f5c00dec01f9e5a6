/*
 * Dismisses the dialog on any button; the activity it keeps is never read here.
 */
package common.lib.app.helpers;

import android.content.DialogInterface;

import com.dalbenia.gems.activity.DisciplineDetailActivity;

public class MessageDialogClickListener implements DialogInterface.OnClickListener {
    public final DisciplineDetailActivity activity;

    public MessageDialogClickListener(DisciplineDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
