package com.dalbenia.gems;

import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import app.parent.ui.AssignmentsFragment;

import com.dalbenia.gems.activity.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app under Robolectric, its host here, against the web service stand-in with the
 * sample student signed in, and prints what the first screen shows. Not part of the test run:
 * the README's start command runs it.
 */
public class StartApp extends ServiceTest {

    @Test
    public void start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AssignmentsFragment fragment = (AssignmentsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        System.out.println(activity.getTitle());
        if (fragment.noData.isShown()) {
            System.out.println(fragment.noData.getText());
            return;
        }
        for (int i = 0; i < fragment.adapter.getCount(); i++) {
            ViewGroup row = (ViewGroup) fragment.adapter.getView(i, null, fragment.mListView);
            StringBuilder line = new StringBuilder(fragment.adapter.getItem(i).getAssignmentId());
            for (int c = 0; c < row.getChildCount(); c++) {
                line.append(" | ").append(((TextView) row.getChildAt(c)).getText());
            }
            System.out.println(line);
        }
    }
}
