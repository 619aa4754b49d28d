/*
 * Holds one question option's group ids, text and response fields on top of GridItem's pictures;
 * GridViewAdapterQuestions titles a tile with getqText and uses getGrpId to choose which Global
 * index marks it picked.
 */
package zenbezo.com.vegmanagement.Pojo;

/** An option tile of a question grid. */
public class GridItemQuestions extends GridItem {
    /**
     * grpId decides selection in GridViewAdapterQuestions: only "g1", "g2" and "g3" can ever be
     * picked.
     */
    private String grpId, subGrpId, qText, responseType, responseValue;

    public String getGrpId() {
        return grpId;
    }

    public void setGrpId(String grpId) {
        this.grpId = grpId;
    }

    public String getSubGrpId() {
        return subGrpId;
    }

    public void setSubGrpId(String subGrpId) {
        this.subGrpId = subGrpId;
    }

    public String getqText() {
        return qText;
    }

    public void setqText(String qText) {
        this.qText = qText;
    }

    public void setResponseType(String responseType) {
        this.responseType = responseType;
    }

    public String getResponseValue() {
        return responseValue;
    }

    public void setResponseValue(String responseValue) {
        this.responseValue = responseValue;
    }
}
