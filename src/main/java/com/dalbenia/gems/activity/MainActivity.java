package com.dalbenia.gems.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import app.parent.ui.AssignmentsFragment;
import app.parent.ui.FeeTabsFragment;

import com.dalbenia.gems.R;

/**
 * The launcher: hosts the assignments screen for the signed-in student's selected academic year
 * and owns the options menu whose search item the assignments screen shows. The menu switches
 * between the assignments and the fee tabs.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            showAssignments();
        }
    }

    public final void showAssignments() {
        Bundle arguments = new Bundle();
        arguments.putInt("academic_year_id", getSharedPreferences("", MODE_PRIVATE).getInt("Sel_Acedmic_Year_Id", 0));
        AssignmentsFragment fragment = new AssignmentsFragment();
        fragment.setArguments(arguments);
        // The first load of a new fragment shows the loading dialog and sets oldestId.
        AssignmentsFragment.showProgress = true;
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_fees) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new FeeTabsFragment()).commit();
            return true;
        }
        if (item.getItemId() == R.id.action_assignments) {
            showAssignments();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
