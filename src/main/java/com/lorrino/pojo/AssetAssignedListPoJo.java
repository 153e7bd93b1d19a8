/*
 * Holds one issued-asset record as String properties, each with a getter and setter, with no
 * validation or conversion, so dates and ids stay as text exactly as set.
 */
package com.lorrino.pojo;

public class AssetAssignedListPoJo {

    /**
     * All eleven fields are null until their setters run; REASON_VSET and RETURN_REASON match the
     * Reason_Vset and Return_Reason parameters sent by the return fragment.
     */
    private String ASSET_ISSUE_ID,EMPLOYEE_ID,EMPLOYEE_NAME,FROM_DATE,EXPECTED_DATE_OF_RETURN,ISSUED_BY,STATUS,CREATER_NAME,REASON_VSET,RETURN_REASON,TO_DATE;

    /**
     * The explicit null is the same as a field's default, so this field starts like the others.
     */
    private String RETURN_MEANING=null;


    public String getASSET_ISSUE_ID() {
        return ASSET_ISSUE_ID;
    }

    /**
     * Setters accept null and overwrite without any check.
     */
    public void setASSET_ISSUE_ID(String ASSET_ISSUE_ID) {
        this.ASSET_ISSUE_ID = ASSET_ISSUE_ID;
    }

    public String getEMPLOYEE_ID() {
        return EMPLOYEE_ID;
    }

    /**
     * Returned as stored; nothing here derives it from REASON_VSET, so it holds whatever the last
     * setRETURN_MEANING call stored.
     */
    public String getRETURN_MEANING() {
        return RETURN_MEANING;
    }

    public void setRETURN_MEANING(String RETURN_MEANING) {
        this.RETURN_MEANING = RETURN_MEANING;
    }

    public void setEMPLOYEE_ID(String EMPLOYEE_ID) {
        this.EMPLOYEE_ID = EMPLOYEE_ID;
    }

    public String getRETURN_REASON() {
        return RETURN_REASON;
    }

    public void setRETURN_REASON(String RETURN_REASON) {
        this.RETURN_REASON = RETURN_REASON;
    }

    public String getREASON_VSET() {
        return REASON_VSET;
    }

    public void setREASON_VSET(String REASON_VSET) {
        this.REASON_VSET = REASON_VSET;
    }

    public String getTO_DATE() {
        return TO_DATE;
    }

    public void setTO_DATE(String TO_DATE) {
        this.TO_DATE = TO_DATE;
    }

    public String getEMPLOYEE_NAME() {
        return EMPLOYEE_NAME;
    }

    public void setEMPLOYEE_NAME(String EMPLOYEE_NAME) {
        this.EMPLOYEE_NAME = EMPLOYEE_NAME;
    }

    public String getFROM_DATE() {
        return FROM_DATE;
    }

    public void setFROM_DATE(String FROM_DATE) {
        this.FROM_DATE = FROM_DATE;
    }

    public String getEXPECTED_DATE_OF_RETURN() {
        return EXPECTED_DATE_OF_RETURN;
    }

    public void setEXPECTED_DATE_OF_RETURN(String EXPECTED_DATE_OF_RETURN) {
        this.EXPECTED_DATE_OF_RETURN = EXPECTED_DATE_OF_RETURN;
    }

    public String getISSUED_BY() {
        return ISSUED_BY;
    }

    public void setISSUED_BY(String ISSUED_BY) {
        this.ISSUED_BY = ISSUED_BY;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getCREATER_NAME() {
        return CREATER_NAME;
    }

    public void setCREATER_NAME(String CREATER_NAME) {
        this.CREATER_NAME = CREATER_NAME;
    }
}
