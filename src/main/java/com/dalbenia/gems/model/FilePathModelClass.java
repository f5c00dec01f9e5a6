/*
 * Pairs an attached file's name, server path and description with the views of the row that shows
 * it: video player, thumbnail, play button and player layout. Code that holds the model can reach
 * that row's views directly, without looking them up. Only plain get/set pairs are here, with no
 * checks.
 */
package com.dalbenia.gems.model;

import android.view.View;

import com.google.android.exoplayer2.ui.PlayerView;

/**
 * One attached file of an assignment, with the views of the row that shows it when it is media.
 */
public class FilePathModelClass {
    private String fileName;
    private String directoryPath;
    private String docFileName;
    private String fileDescription;
    private PlayerView videoView;
    private View thumbnailView;
    private View playButton;
    private View playerLayout;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /** The file's path on the file server, relative to R.string.file_url. */
    public String getDirectoryPath() {
        return directoryPath;
    }

    public void setDirectoryPath(String directoryPath) {
        this.directoryPath = directoryPath;
    }

    public void setDocFileName(String docFileName) {
        this.docFileName = docFileName;
    }

    public String getFileDescription() {
        return fileDescription;
    }

    public void setFileDescription(String fileDescription) {
        this.fileDescription = fileDescription;
    }

    public PlayerView getVideoView() {
        return videoView;
    }

    public void setVideoView(PlayerView videoView) {
        this.videoView = videoView;
    }

    public View getThumbnailView() {
        return thumbnailView;
    }

    public void setThumbnailView(View thumbnailView) {
        this.thumbnailView = thumbnailView;
    }

    public View getPlayButton() {
        return playButton;
    }

    public void setPlayButton(View playButton) {
        this.playButton = playButton;
    }

    public View getPlayerLayout() {
        return playerLayout;
    }

    public void setPlayerLayout(View playerLayout) {
        this.playerLayout = playerLayout;
    }
}
