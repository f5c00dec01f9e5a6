/*
 * Runs on each scroll change of the view tree it is registered with: when the activity's media
 * list view reports no part of itself visible, the activity's media players are stopped, so
 * playback does not go on off screen.
 */
package core.lib.app.activity;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.dalbenia.gems.activity.DetailAssignmentActivity;

/**
 * Stops the assignment's players once its media list has scrolled out of sight.
 */
public class ScrollChangeListener implements ViewTreeObserver.OnScrollChangedListener {
    public final DetailAssignmentActivity activity;

    public ScrollChangeListener(DetailAssignmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged() {
        Rect scrollBounds = new Rect();
        activity.scrollView.getHitRect(scrollBounds);
        // getLocalVisibleRect returns false once no pixel of the list is on screen, which is the
        // only case that stops the players.
        if (!activity.mediaListView.getLocalVisibleRect(scrollBounds)) {
            activity.stopMediaPlayers();
        }
    }
}
