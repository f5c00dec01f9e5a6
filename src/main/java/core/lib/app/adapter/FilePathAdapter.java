/*
 * Backs a list of attached files, inflating one row per position. getView sorts each file by the
 * extension of its directory path: a media file gets its thumbnail, play button, player layout and
 * video view stored on its model, and the play button is wired to onClick; any other file has its
 * whole row wired to onClick. onClick takes the model from the clicked view's tag and builds the
 * file's URL from the file_url string plus the directory path. It then plays the file inline with
 * ExoPlayer or hands it to DownloadManager. Because the model holds view references, getView must
 * run for a position before that file's play button can be used.
 */
package core.lib.app.adapter;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbenia.gems.R;
import com.dalbenia.gems.model.FilePathModelClass;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;

import core.lib.app.util.PathExtensionParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * One row per attached file. Tapping a document row downloads the file into
 * Downloads/folderName; a media row plays the file inline with its play button.
 */
public class FilePathAdapter extends BaseAdapter implements View.OnClickListener {
    /** The extensions the detail screens list as media: these videos and png, jpg and jpeg. */
    public static final List<String> MEDIA_EXTENSIONS = Arrays.asList("avi", "mp4", "m4p", "m4v", "wmv", "mov", "webm",
            "mpg", "mp2", "mpeg", "mpe", "mpv", "ogg", "flv", "mkv", "png", "jpg", "jpeg");

    /**
     * Used for the player, the URL string and the download service; activity supplies only the
     * layout inflater.
     */
    private final Context context;
    private final Activity activity;
    private final ArrayList<FilePathModelClass> files;
    /**
     * Subfolder of the public Downloads directory that every downloaded file from this list goes
     * into.
     */
    private final String folderName;

    public FilePathAdapter(Context context, Activity activity, ArrayList<FilePathModelClass> files, String folderName) {
        this.context = context;
        this.activity = activity;
        this.files = files;
        this.folderName = folderName;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public FilePathModelClass getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so each call builds new views, and the view references stored
        // on the model below always point at the latest row built for that position.
        View row = activity.getLayoutInflater().inflate(R.layout.row_file, parent, false);
        FilePathModelClass file = files.get(position);
        ((TextView) row.findViewById(R.id.file_name)).setText(file.getFileName());
        TextView description = row.findViewById(R.id.file_description);
        // A null or empty description leaves the description view at the visibility the row layout
        // gives it.
        if (file.getFileDescription() != null && file.getFileDescription().length() > 0) {
            description.setText(file.getFileDescription());
            description.setVisibility(View.VISIBLE);
        }
        // The extension is taken from the last path segment, e.g.
        // Uploads/Assignments/poem-recital.mp4 gives mp4. A path with no dot gives an empty
        // string, which never matches, so such a file is listed as a document.
        String extension = new PathExtensionParser(file.getDirectoryPath(), '/', '.').getExtension();
        // Lowercasing with the root locale lets fridge.JPG match jpg whatever the device language.
        if (MEDIA_EXTENSIONS.contains(extension.toLowerCase(Locale.ROOT))) {
            file.setThumbnailView(row.findViewById(R.id.file_thumbnail));
            file.setPlayButton(row.findViewById(R.id.file_play));
            file.setPlayerLayout(row.findViewById(R.id.file_player_layout));
            file.setVideoView(row.findViewById(R.id.file_player_view));
            file.getThumbnailView().setVisibility(View.VISIBLE);
            file.getPlayButton().setVisibility(View.VISIBLE);
            // The model travels in the tag; onClick tells a play tap from a row tap by the view
            // id, not by the tag.
            file.getPlayButton().setTag(file);
            file.getPlayButton().setOnClickListener(this);
        } else {
            row.setTag(file);
            row.setOnClickListener(this);
        }
        return row;
    }

    @Override
    public void onClick(View view) {
        FilePathModelClass file = (FilePathModelClass) view.getTag();
        String url = context.getString(R.string.file_url) + file.getDirectoryPath();
        // Only the play button carries the file_play id; a tap on a document row falls through to
        // the download branch below.
        if (view.getId() == R.id.file_play) {
            Player player = file.getVideoView().getPlayer();
            // The player is built once per video view and kept on it; a later tap reuses it and
            // only prepares and plays again, for example after it has been stopped.
            if (player == null) {
                player = new ExoPlayer.Builder(context).build();
                player.setMediaItem(MediaItem.fromUri(url));
                file.getVideoView().setPlayer(player);
            }
            player.prepare();
            player.play();
            file.getThumbnailView().setVisibility(View.GONE);
            file.getPlayButton().setVisibility(View.GONE);
            file.getPlayerLayout().setVisibility(View.VISIBLE);
            return;
        }
        // The file name is used as stored, so an encoded name such as Poem%20recital%20guide.pdf
        // becomes Download/Assignments/Poem%20recital%20guide.pdf when folderName is Assignments.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(file.getFileName());
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, folderName + "/" + file.getFileName());
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        // The toast only reports that the request was queued, not that the download finished.
        Toast.makeText(context, "Downloading " + file.getFileName(), Toast.LENGTH_SHORT).show();
    }
}
