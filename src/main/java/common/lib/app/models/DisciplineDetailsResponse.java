package common.lib.app.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The web service's answer for one disciplinary record.
 */
public class DisciplineDetailsResponse {
    @SerializedName("Details")
    private List<DisciplineDetail> details;

    public List<DisciplineDetail> getDetails() {
        return details;
    }
}
