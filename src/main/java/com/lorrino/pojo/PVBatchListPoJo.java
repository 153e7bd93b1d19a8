package com.lorrino.pojo;

/**
 * Mutable holder for one physical-verification batch row. Accessors are not declared in field
 * order, and no setter validates its input. Equals and hashCode are inherited from Object, so rows
 * with equal values stay separate in sets and maps.
 */
public class PVBatchListPoJo {
    /**
     * This field stores scanned assets header id.
     */
    private String Hdr_Id;

    /**
     * This field stores created date.
     */
    private String CREATION_DATE;

    /**
     * This field stores assignee id.
     */
    private String ASSIGNEE_ID;

    /**
     * This field stores assignee name.
     */
    private String ASSIGNEE_NAME;

    /**
     * This field stores created by.
     */
    private String CREATED_BY;

    /**
     * This field stores assigned by.
     */
    private String ASSIGNED_BY;

    /**
     * This field stores physical verification  detail id.
     */
    private String PV_DTL_ID;

    /**
     * This field stores operating unit id.
     */
    private String OU_ID;

    /**
     * This field stores operating unit name.
     */
    private String OU_NAME;

    /**
     * This field stores location id.
     */
    private String LOCATION_ID;

    /**
     * This field stores location name.
     */
    private String LOCATION_NAME;

    /**
     * This field stores asset category id.
     */
    private String ASSET_CATEGORY_ID;

    /**
     * This field stores category name.
     */
    private String CATEGORY_NAME;

    /**
     * This field stores doc num.
     */
    private String DOC_NUM;

    /**
     * This field stores flag.
     */
    private String FLAG;

    /**
     * This field stores physical verification assignment id.
     */
    private String PV_ASSIGN_ID;

    /**
     * This field stores status.
     */
    private String STATUS;

    /**
     * This field stores status meaning.
     */
    private String STATUS_MEANING=null;

    /**
     * @return the pV_ASSIGN_ID
     */
    public String getPV_ASSIGN_ID() {
        // PV_ASSIGN_ID and PV_DTL_ID are independent fields; setting one never touches the other.
        return PV_ASSIGN_ID;
    }

    /**
     * @param pV_ASSIGN_ID the pV_ASSIGN_ID to set
     */
    public void setPV_ASSIGN_ID(String pV_ASSIGN_ID) {
        PV_ASSIGN_ID = pV_ASSIGN_ID;
    }

    /**
     * @return the aSSIGNEE_NAME
     */
    public String getASSIGNEE_NAME() {
        return ASSIGNEE_NAME;
    }

    /**
     * @return the Hdr_Id
     */
    public String getHdr_Id() {
        // Hdr_Id does not start with two capitals, so Introspector lowers its first letter and
        // this getter exposes "hdr_Id". By contrast, getPV_ASSIGN_ID exposes "PV_ASSIGN_ID".
        // Binding by property name has to follow this mixed casing.
        return Hdr_Id;
    }

    /**
     * @return the sTATUS
     */
    public String getSTATUS() {
        // STATUS and STATUS_MEANING are stored separately. Setting one never updates the other, so
        // callers keep them consistent.
        return STATUS;
    }

    /**
     * @param sTATUS the sTATUS to set
     */
    public void setSTATUS(String sTATUS) {
        STATUS = sTATUS;
    }

    /**
     * @return the sTATUS_MEANING
     */
    public String getSTATUS_MEANING() {
        return STATUS_MEANING;
    }

    /**
     * @param sTATUS_MEANING the sTATUS_MEANING to set
     */
    public void setSTATUS_MEANING(String sTATUS_MEANING) {
        STATUS_MEANING = sTATUS_MEANING;
    }

    /**
     * @param hdr_Id the Hdr_Id to set
     */
    public void setHdr_Id(String hdr_Id) {
        // The unqualified assignment reaches the field only because the parameter starts with a
        // lower-case letter. Renaming it to Hdr_Id would shadow the field and leave it unchanged.
        Hdr_Id = hdr_Id;
    }

    /**
     * @return the cREATION_DATE
     */
    public String getCREATION_DATE() {
        // Held as text with no parsing, so the format is whatever the caller supplied.
        return CREATION_DATE;
    }

    /**
     * @param cREATION_DATE the cREATION_DATE to set
     */
    public void setCREATION_DATE(String cREATION_DATE) {
        CREATION_DATE = cREATION_DATE;
    }

    /**
     * @param aSSIGNEE_NAME the aSSIGNEE_NAME to set
     */
    public void setASSIGNEE_NAME(String aSSIGNEE_NAME) {
        ASSIGNEE_NAME = aSSIGNEE_NAME;
    }

    /**
     * @return the aSSIGNEE_ID
     */
    public String getASSIGNEE_ID() {
        return ASSIGNEE_ID;
    }

    /**
     * @param aSSIGNEE_ID the aSSIGNEE_ID to set
     */
    public void setASSIGNEE_ID(String aSSIGNEE_ID) {
        ASSIGNEE_ID = aSSIGNEE_ID;
    }

    /**
     * @return the cREATED_BY
     */
    public String getCREATED_BY() {
        return CREATED_BY;
    }

    /**
     * @param cREATED_BY the cREATED_BY to set
     */
    public void setCREATED_BY(String cREATED_BY) {
        CREATED_BY = cREATED_BY;
    }

    /**
     * @return the aSSIGNED_BY
     */
    public String getASSIGNED_BY() {
        return ASSIGNED_BY;
    }

    /**
     * @param aSSIGNED_BY the aSSIGNED_BY to set
     */
    public void setASSIGNED_BY(String aSSIGNED_BY) {
        ASSIGNED_BY = aSSIGNED_BY;
    }

    /**
     * @return the pV_DTL_ID
     */
    public String getPV_DTL_ID() {
        return PV_DTL_ID;
    }

    /**
     * @param pV_DTL_ID the pV_DTL_ID to set
     */
    public void setPV_DTL_ID(String pV_DTL_ID) {
        PV_DTL_ID = pV_DTL_ID;
    }

    /**
     * @return the oU_ID
     */
    public String getOU_ID() {
        return OU_ID;
    }

    /**
     * @param oU_ID the oU_ID to set
     */
    public void setOU_ID(String oU_ID) {
        OU_ID = oU_ID;
    }

    /**
     * @return the oU_NAME
     */
    public String getOU_NAME() {
        return OU_NAME;
    }

    /**
     * @param oU_NAME the oU_NAME to set
     */
    public void setOU_NAME(String oU_NAME) {
        OU_NAME = oU_NAME;
    }

    /**
     * @return the lOCATION_ID
     */
    public String getLOCATION_ID() {
        return LOCATION_ID;
    }

    /**
     * @param lOCATION_ID the lOCATION_ID to set
     */
    public void setLOCATION_ID(String lOCATION_ID) {
        LOCATION_ID = lOCATION_ID;
    }

    /**
     * @return the lOCATION_NAME
     */
    public String getLOCATION_NAME() {
        return LOCATION_NAME;
    }

    /**
     * @param lOCATION_NAME the lOCATION_NAME to set
     */
    public void setLOCATION_NAME(String lOCATION_NAME) {
        LOCATION_NAME = lOCATION_NAME;
    }

    /**
     * @return the aSSET_CATEGORY_ID
     */
    public String getASSET_CATEGORY_ID() {
        return ASSET_CATEGORY_ID;
    }

    /**
     * @param aSSET_CATEGORY_ID the aSSET_CATEGORY_ID to set
     */
    public void setASSET_CATEGORY_ID(String aSSET_CATEGORY_ID) {
        ASSET_CATEGORY_ID = aSSET_CATEGORY_ID;
    }

    /**
     * @return the cATEGORY_NAME
     */
    public String getCATEGORY_NAME() {
        return CATEGORY_NAME;
    }

    /**
     * @param cATEGORY_NAME the cATEGORY_NAME to set
     */
    public void setCATEGORY_NAME(String cATEGORY_NAME) {
        CATEGORY_NAME = cATEGORY_NAME;
    }

    /**
     * @return the dOC_NUM
     */
    public String getDOC_NUM() {
        return DOC_NUM;
    }

    /**
     * @param dOC_NUM the dOC_NUM to set
     */
    public void setDOC_NUM(String dOC_NUM) {
        DOC_NUM = dOC_NUM;
    }

    /**
     * @return the fLAG
     */
    public String getFLAG() {
        return FLAG;
    }

    /**
     * @param fLAG the fLAG to set
     */
    public void setFLAG(String fLAG) {
        // Any string is accepted, including null; no set of allowed values is enforced here.
        FLAG = fLAG;
    }
}
