package app.parent.model;

import com.google.gson.annotations.SerializedName;

/**
 * One fee record as the web service lists it: when, and what.
 */
public class DatedRecord {
    @SerializedName("DateTime")
    private String dateTime;
    @SerializedName("Description")
    private String description;

    public String getDateTime() {
        return dateTime;
    }

    public String getDescription() {
        return description;
    }
}
