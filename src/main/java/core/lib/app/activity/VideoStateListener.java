package core.lib.app.activity;

import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Told by VideoWebChromeClient when a video enters or leaves full screen: hides the action bar and
 * makes the window full screen while it lasts.
 */
public class VideoStateListener {
    public final AppCompatActivity activity;

    public VideoStateListener(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void onFullscreenChanged(boolean fullscreen) {
        if (fullscreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getSupportActionBar().hide();
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getSupportActionBar().show();
        }
    }
}
