package app.parent.ui;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The action mode a long press on an assignment starts. Ending it clears the pressed row's
 * highlight and the fragment's mActionMode.
 */
public class AssignmentActionModeCallback implements ActionMode.Callback {
    public final AssignmentsFragment fragment;

    public AssignmentActionModeCallback(AssignmentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        fragment.mView.setBackgroundColor(0);
        fragment.mActionMode = null;
    }
}
