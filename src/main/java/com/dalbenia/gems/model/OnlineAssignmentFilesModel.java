/*
 * An immutable pair of a file path and a description that can travel in a Parcel, for example
 * inside OnlineAssignmentModel's file list. writeToParcel writes the path and then the
 * description, and CREATOR reads them back in that order. Both sides must change together, or the
 * two fields swap.
 */
package com.dalbenia.gems.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One file attached to an online assignment: its path on the file server and its description.
 */
public class OnlineAssignmentFilesModel implements Parcelable {
    public static final Creator<OnlineAssignmentFilesModel> CREATOR = new Creator<OnlineAssignmentFilesModel>() {
        @Override
        public OnlineAssignmentFilesModel createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first readString is the path.
            return new OnlineAssignmentFilesModel(in.readString(), in.readString());
        }

        @Override
        public OnlineAssignmentFilesModel[] newArray(int size) {
            return new OnlineAssignmentFilesModel[size];
        }
    };

    private final String filePath;
    private final String fileDescription;

    public OnlineAssignmentFilesModel(String filePath, String fileDescription) {
        this.filePath = filePath;
        this.fileDescription = fileDescription;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileDescription() {
        return fileDescription;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        dest.writeString(fileDescription);
    }
}
