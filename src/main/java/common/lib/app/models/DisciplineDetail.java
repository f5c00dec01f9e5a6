/*
 * Gson fills both private fields from the JSON keys SubCategoryName and Remarks; a key missing
 * from the JSON leaves its field null.
 */
package common.lib.app.models;

import com.google.gson.annotations.SerializedName;

public class DisciplineDetail {
    @SerializedName("SubCategoryName")
    private String subCategoryName;
    @SerializedName("Remarks")
    private String remarks;

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public String getRemarks() {
        return remarks;
    }
}
