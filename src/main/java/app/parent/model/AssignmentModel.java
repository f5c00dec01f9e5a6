/*
 * Holds one assignment's fields, all as unparsed strings, plus the row view that last displayed
 * it. The fields are plain get/set pairs with no checks or conversion.
 * AssignmentListAdapter.getView calls setRowView each time it binds the model, so getRowView
 * returns the row from the most recent bind.
 */
package app.parent.model;

import android.view.View;

/**
 * One assignment as the web service lists it, with the list row that currently shows it.
 */
public class AssignmentModel {
    private String assignmentId;
    private String title;
    private String description;
    /**
     * Kept as the text the service sent; the adapter shows it without parsing.
     */
    private String date;
    private String subjectName;
    private String attribute;
    private String status;
    private String maxMarks;
    private String categoryName;
    private String fileStatus;
    /**
     * Overwritten on every bind. ListView reuses row views, so the same View can also be stored on
     * an earlier model, and it really shows only the model bound to it last.
     */
    private View rowView;

    public String getAssignmentId() {
        return assignmentId;
    }

    public void setAssignmentId(String assignmentId) {
        this.assignmentId = assignmentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMaxMarks() {
        return maxMarks;
    }

    public void setMaxMarks(String maxMarks) {
        this.maxMarks = maxMarks;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getFileStatus() {
        return fileStatus;
    }

    public void setFileStatus(String fileStatus) {
        this.fileStatus = fileStatus;
    }

    public View getRowView() {
        return rowView;
    }

    public void setRowView(View rowView) {
        this.rowView = rowView;
    }
}
