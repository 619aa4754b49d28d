/*
 * Holds one My Reports row as values fixed by the constructor; ViewAllReportsAdapter reads its
 * event number, submit date, address and question image URL to bind a row. No setters exist, so a
 * changed report needs a new object.
 */
package zenbezo.com.vegmanagement.Pojo;

import org.json.JSONArray;
import org.json.JSONObject;

/** A row of My Reports. */
public class ReportDataObject {
    private final String eventNo, dateSubmitted, userAddress, questionImgUrl, dateArrived, submitterName,
            submitterEmail, submitterPhone, isPrivate, treeSpeciesValue, treeSpeciesImgUrl;
    private final double latitude, longitude;
    private final JSONArray imagesArray;
    /**
     * The constructor stores the given JSON references as they are, so later changes to those
     * objects show through this row.
     */
    private final JSONObject questionsArray;

    /**
     * Parameter order differs from field order: latitude and longitude come after submitterPhone
     * and before isPrivate, so callers must follow this list, not the declarations.
     */
    public ReportDataObject(String eventNo, String dateSubmitted, String userAddress, String questionImgUrl,
                            String dateArrived, String submitterName, String submitterEmail, String submitterPhone,
                            double latitude, double longitude, String isPrivate, JSONArray imagesArray,
                            JSONObject questionsArray, String treeSpeciesValue, String treeSpeciesImgUrl) {
        this.eventNo = eventNo;
        this.dateSubmitted = dateSubmitted;
        this.userAddress = userAddress;
        this.questionImgUrl = questionImgUrl;
        this.dateArrived = dateArrived;
        this.submitterName = submitterName;
        this.submitterEmail = submitterEmail;
        this.submitterPhone = submitterPhone;
        this.latitude = latitude;
        this.longitude = longitude;
        this.isPrivate = isPrivate;
        this.imagesArray = imagesArray;
        this.questionsArray = questionsArray;
        this.treeSpeciesValue = treeSpeciesValue;
        this.treeSpeciesImgUrl = treeSpeciesImgUrl;
    }

    public String getEventNo() {
        return eventNo;
    }

    public String getDateSubmitted() {
        return dateSubmitted;
    }

    public String getUserAddress() {
        return userAddress;
    }

    /**
     * May be empty, in which case TileAdapter.show puts the plus icon in the row.
     */
    public String getQuestionImgUrl() {
        return questionImgUrl;
    }
}
