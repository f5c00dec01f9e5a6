/*
 * Runs the contextual action bar for an assignment by inflating assignment_action_menu. On
 * action_view it starts DetailAssignmentActivity with the details the fragment holds, then ends
 * the mode. However the mode ends, onDestroyActionMode clears fragment.mView's background and
 * nulls mActionMode. The extras are read from the fragment's public fields when the item is
 * clicked, not from an AssignmentModel.
 */
package app.parent.ui;

import android.content.Intent;
import android.graphics.Color;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.dalbenia.gems.R;
import com.dalbenia.gems.activity.DetailAssignmentActivity;

/**
 * The action mode a long press on an assignment starts; its View item opens the assignment's
 * details. Ending it clears the pressed row's highlight and the fragment's mActionMode.
 */
public class AssignmentActionModeCallback implements ActionMode.Callback {
    public final AssignmentsFragment fragment;

    public AssignmentActionModeCallback(AssignmentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.assignment_action_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu did not change, so nothing is redrawn after
        // creation.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Any other item is left for the framework to handle.
        if (item.getItemId() != R.id.action_view) {
            return false;
        }
        Intent intent = new Intent(fragment.mActivity, DetailAssignmentActivity.class);
        intent.putExtra("id", fragment.assignmentId);
        intent.putExtra("heading", fragment.title);
        intent.putExtra("due", fragment.dateString);
        intent.putExtra("description", fragment.description);
        intent.putExtra("subject", fragment.subjectName);
        intent.putExtra("start", fragment.attribute);
        intent.putExtra("status", fragment.status);
        intent.putExtra("maxmarks", fragment.maxMarks);
        intent.putExtra("category", fragment.categoryName);
        fragment.startActivity(intent);
        // Finishing runs onDestroyActionMode, which resets the highlight and mActionMode.
        mode.finish();
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Assumes the fragment set mView to the pressed row before it started the mode.
        fragment.mView.setBackgroundColor(Color.TRANSPARENT);
        fragment.mActionMode = null;
    }
}
