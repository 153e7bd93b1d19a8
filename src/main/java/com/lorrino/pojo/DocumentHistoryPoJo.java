/*
 * Holds one history entry for a document as String properties with paired getters and setters and
 * no logic; the four dates are plain text and never parsed here.
 */
package com.lorrino.pojo;

public class DocumentHistoryPoJo {

    /**
     * CREATED_BY and CREATED_BY_NAME are stored separately, so setting one does not update the
     * other.
     */
    private String DOC_MOMENT_DTL_ID,UNIT_ID,CREATED_BY,STATUS;

    private String CREATED_BY_NAME;

    private String Issue_Date,Request_Date,From_Date;
    /**
     * The explicit null matches the default, so To_Date starts unset like Issue_Date, Request_Date
     * and From_Date.
     */
    private String To_Date=null;

    public String getDOC_MOMENT_DTL_ID() {
        return DOC_MOMENT_DTL_ID;
    }

    public void setDOC_MOMENT_DTL_ID(String DOC_MOMENT_DTL_ID) {
        this.DOC_MOMENT_DTL_ID = DOC_MOMENT_DTL_ID;
    }

    public String getUNIT_ID() {
        return UNIT_ID;
    }

    public void setUNIT_ID(String UNIT_ID) {
        this.UNIT_ID = UNIT_ID;
    }

    public String getCREATED_BY() {
        return CREATED_BY;
    }

    public void setCREATED_BY(String CREATED_BY) {
        this.CREATED_BY = CREATED_BY;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getCREATED_BY_NAME() {
        return CREATED_BY_NAME;
    }

    public void setCREATED_BY_NAME(String CREATED_BY_NAME) {
        this.CREATED_BY_NAME = CREATED_BY_NAME;
    }

    public String getIssue_Date() {
        return Issue_Date;
    }

    /**
     * The parameter name starts lower-case, so this setter and the other date setters assign the
     * capitalised field directly.
     */
    public void setIssue_Date(String issue_Date) {
        Issue_Date = issue_Date;
    }

    public String getRequest_Date() {
        return Request_Date;
    }

    public void setRequest_Date(String request_Date) {
        Request_Date = request_Date;
    }

    public String getFrom_Date() {
        return From_Date;
    }

    public void setFrom_Date(String from_Date) {
        From_Date = from_Date;
    }

    public String getTo_Date() {
        return To_Date;
    }

    public void setTo_Date(String to_Date) {
        To_Date = to_Date;
    }
}
