/*
 * Parses report documents from a JSON array into flat public fields, tolerating gaps: each absent
 * string reads as "", an absent nested object as an empty one via object(), and absent coordinates
 * leave latitude and longitude at 0. fromJson walks the array in order and hands each document to
 * the private constructor, which reads top-level fields, then the nested address, submitter,
 * location, images, question responses and tree species.
 */
package zenbezo.com.vegmanagement.Pojo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** A report document as ReportSubmissionScreen writes it, read back for My Reports. */
public class ReportNewJson {
    public String eventNo, dateSubmitted, userAddress, questionImgUrl, dateArrived, submitterName, submitterEmail,
            submitterPhone, isPrivate, treeSpeciesValue, treeSpeciesImgUrl, contractorName, truckNo;
    public double latitude, longitude;
    public JSONArray imagesarray;
    public JSONObject questionsArray;

    /** One entry per document, in order; a missing field reads as empty. */
    public static ArrayList<ReportNewJson> fromJson(JSONArray reports) {
        ArrayList<ReportNewJson> list = new ArrayList<>();
        for (int i = 0; i < reports.length(); i++) {
            // A non-object entry gives null here and becomes an empty document, so the list keeps
            // one entry per array element.
            JSONObject doc = reports.optJSONObject(i);
            list.add(new ReportNewJson(doc == null ? new JSONObject() : doc));
        }
        return list;
    }

    private ReportNewJson(JSONObject doc) {
        eventNo = doc.optString("eventNo");
        dateSubmitted = doc.optString("dateSubmitted");
        dateArrived = doc.optString("dateArrived");
        contractorName = doc.optString("contractorName");
        truckNo = doc.optString("truckNo");
        userAddress = object(doc, "address").optString("userAddress");
        JSONObject submittedBy = object(doc, "submittedBy");
        submitterName = submittedBy.optString("name");
        submitterEmail = submittedBy.optString("email");
        submitterPhone = submittedBy.optString("phone");
        // Index 0 is longitude and index 1 latitude, as in GeoJSON; for example [-122.4, 37.8]
        // gives longitude -122.4 and latitude 37.8, and a missing or non-numeric element reads as
        // 0.
        JSONArray coordinates = object(doc, "loc").optJSONArray("coordinates");
        if (coordinates != null) {
            longitude = coordinates.optDouble(0, 0);
            latitude = coordinates.optDouble(1, 0);
        }
        // An absent or false privateProperty gives "No".
        isPrivate = doc.optBoolean("privateProperty") ? "Yes" : "No";
        imagesarray = doc.optJSONArray("reportImages") == null ? new JSONArray() : doc.optJSONArray("reportImages");
        questionsArray = object(doc, "questionResponse");
        // The row picture is question group g1's response image; empty when that group or its URL
        // is absent.
        questionImgUrl = object(questionsArray, "g1").optString("responseImgUrl");
        JSONObject treeSpecies = object(doc, "treeSpecies");
        treeSpeciesValue = treeSpecies.optString("value");
        treeSpeciesImgUrl = treeSpecies.optString("imageUrl");
    }

    private static JSONObject object(JSONObject parent, String key) {
        JSONObject child = parent.optJSONObject(key);
        return child == null ? new JSONObject() : child;
    }
}
