/*
 * An immutable online assignment that can cross between screens in a Parcel. writeToParcel writes
 * assignmentId, classId, question, answer and then the files through writeTypedList.
 * createFromParcel reads the same five values in the same order, relying on left-to-right argument
 * evaluation, and rebuilds the files with OnlineAssignmentFilesModel.CREATOR. A new field must go
 * in the same position on both sides.
 */
package com.dalbenia.gems.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * An online assignment as another screen hands it to DetailedOnlineAssignmentActivity: its ids,
 * the question and the student's answer as HTML, and the attached files.
 */
public class OnlineAssignmentModel implements Parcelable {
    public static final Creator<OnlineAssignmentModel> CREATOR = new Creator<OnlineAssignmentModel>() {
        @Override
        public OnlineAssignmentModel createFromParcel(Parcel in) {
            // createTypedArrayList returns an ArrayList; a null list written by writeTypedList
            // reads back as null.
            return new OnlineAssignmentModel(in.readInt(), in.readInt(), in.readString(), in.readString(),
                    in.createTypedArrayList(OnlineAssignmentFilesModel.CREATOR));
        }

        @Override
        public OnlineAssignmentModel[] newArray(int size) {
            return new OnlineAssignmentModel[size];
        }
    };

    private final int assignmentId;
    private final int classId;
    private final String question;
    private final String answer;
    /**
     * Stored as given, not copied, and getFiles returns that same list.
     */
    private final List<OnlineAssignmentFilesModel> files;

    public OnlineAssignmentModel(int assignmentId, int classId, String question, String answer, List<OnlineAssignmentFilesModel> files) {
        this.assignmentId = assignmentId;
        this.classId = classId;
        this.question = question;
        this.answer = answer;
        this.files = files;
    }

    public int getAssignmentId() {
        return assignmentId;
    }

    public int getClassId() {
        return classId;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public List<OnlineAssignmentFilesModel> getFiles() {
        return files;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(assignmentId);
        dest.writeInt(classId);
        dest.writeString(question);
        dest.writeString(answer);
        dest.writeTypedList(files);
    }
}
