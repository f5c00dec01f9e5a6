/*
 * Sends the pull-to-refresh list's gestures to AssignmentsFragment's static loaders, passing the
 * fragment this listener was built with. A pull from the top calls loadLatest; a pull from the
 * bottom calls loadOlder.
 */
package app.parent.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling down loads newer assignments, pulling up older ones.
 */
public class AssignmentRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    public final AssignmentsFragment fragment;

    public AssignmentRefreshListener(AssignmentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        AssignmentsFragment.loadLatest(fragment);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        AssignmentsFragment.loadOlder(fragment);
    }
}
