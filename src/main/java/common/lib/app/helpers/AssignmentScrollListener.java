/*
 * On every scroll of the given ScrollView, checks whether any part of the activity's mediaListView
 * is on screen, and calls stopMedia when none is.
 */
package common.lib.app.helpers;

import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.dalbenia.gems.activity.DetailedOnlineAssignmentActivity;

/**
 * Stops the online assignment's players once its media list has scrolled out of sight.
 */
public class AssignmentScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    public final DetailedOnlineAssignmentActivity activity;
    public final ScrollView scrollView;

    public AssignmentScrollListener(DetailedOnlineAssignmentActivity activity, ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public void onScrollChanged() {
        Rect scrollBounds = new Rect();
        scrollView.getHitRect(scrollBounds);
        // getLocalVisibleRect fills the rect with the list's visible area and returns false when
        // no part of the list is visible.
        if (!activity.mediaListView.getLocalVisibleRect(scrollBounds)) {
            activity.stopMedia();
        }
    }
}
