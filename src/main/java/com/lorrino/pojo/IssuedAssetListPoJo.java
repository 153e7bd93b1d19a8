package com.lorrino.pojo;

/**
 * Mutable holder for one issued-asset row. Every field is a String, and no setter checks its
 * input, so null, empty or malformed values pass through unchanged. Each getter returns exactly
 * what was last set, or null if nothing was set. Equals and hashCode stay as inherited from
 * Object, so two instances with identical field values are still distinct entries in a HashSet or
 * as map keys.
 */
public class IssuedAssetListPoJo {

    /**
     * This field stores asset issue id.
     */
    private String ASSET_ISSUE_ID;

    /**
     * This field stores asset id.
     */
    private String ASSET_ID;

    /**
     * This field stores issue status id.
     */
    private String ISSUE_STATUS_ID;

    /**
     * This field stores description.
     */
    private String DESCRIPTION = null;

    /**
     * This field stores issue status name.
     */
    private String ISSUE_STATUS_NAME;

    /**
     * This field stores doc num.
     */
    private String DOC_NUM;

    /**
     * This field stores manufacturer name.
     */
    private String MANUFACTURER_NAME;

    /**
     * This field stores serial no.
     */
    private String SERIAL_NO;

    /**
     * This field stores model no.
     */
    private String MODEL_NO;

    /**
     * This field stores employee name.
     */
    private String EMPLOYEE_NAME;

    /**
     * This field stores employee id.
     */
    private String EMPLOYEE_ID;

    /**
     * This field stores issue date.
     */
    private String FROM_DATE;

    /**
     * This field stores return date.
     */
    private String EXPECTED_DATE_OF_RETURN;

    /**
     * This field stores asset category name.
     */
    private String CATEGORY_NAME;

    /**
     * This field stores asset category id.
     */
    private String ASSET_CATEGORY_ID;

    /**
     * @return the aSSET_ISSUE_ID
     */
    public String getASSET_ISSUE_ID() {
        // The accessor names copy the upper-case field names. java.beans.Introspector keeps a name
        // whose first two letters are capitals as it is, so this pair is seen as the property
        // "ASSET_ISSUE_ID", not "aSSET_ISSUE_ID". Renaming the method renames that property for
        // any binding done by reflection.
        return ASSET_ISSUE_ID;
    }

    /**
     * @param ASSET_ISSUE_ID
     *            the aSSET_ISSUE_ID to set
     */
    public void setASSET_ISSUE_ID(String ASSET_ISSUE_ID) {
        // The parameter has the same name as the field, so the this. qualifier is what writes the
        // field. Without it the parameter would be assigned to itself and the field would stay
        // unchanged. The same holds for every setter in this class.
        this.ASSET_ISSUE_ID = ASSET_ISSUE_ID;
    }

    /**
     * @return the aSSET_ID
     */
    public String getASSET_ID() {
        return ASSET_ID;
    }

    /**
     * @param ASSET_ID
     *            the aSSET_ID to set
     */
    public void setASSET_ID(String ASSET_ID) {
        this.ASSET_ID = ASSET_ID;
    }

    /**
     * @return the iSSUE_STATUS_ID
     */
    public String getISSUE_STATUS_ID() {
        return ISSUE_STATUS_ID;
    }

    /**
     * @param ISSUE_STATUS_ID
     *            the iSSUE_STATUS_ID to set
     */
    public void setISSUE_STATUS_ID(String ISSUE_STATUS_ID) {
        this.ISSUE_STATUS_ID = ISSUE_STATUS_ID;
    }

    /**
     * @return the dESCRIPTION
     */
    public String getDESCRIPTION() {
        // Returns null until set. The explicit null initializer on the field behaves exactly like
        // the default the other fields get.
        return DESCRIPTION;
    }

    /**
     * @param DESCRIPTION
     *            the dESCRIPTION to set
     */
    public void setDESCRIPTION(String DESCRIPTION) {
        this.DESCRIPTION = DESCRIPTION;
    }

    /**
     * @return the iSSUE_STATUS_NAME
     */
    public String getISSUE_STATUS_NAME() {
        return ISSUE_STATUS_NAME;
    }

    /**
     * @param ISSUE_STATUS_NAME
     *            the iSSUE_STATUS_NAME to set
     */
    public void setISSUE_STATUS_NAME(String ISSUE_STATUS_NAME) {
        this.ISSUE_STATUS_NAME = ISSUE_STATUS_NAME;
    }

    /**
     * @return the dOC_NUM
     */
    public String getDOC_NUM() {
        return DOC_NUM;
    }

    /**
     * @param DOC_NUM
     *            the dOC_NUM to set
     */
    public void setDOC_NUM(String DOC_NUM) {
        this.DOC_NUM = DOC_NUM;
    }

    /**
     * @return the mANUFACTURER_NAME
     */
    public String getMANUFACTURER_NAME() {
        return MANUFACTURER_NAME;
    }

    /**
     * @param MANUFACTURER_NAME
     *            the mANUFACTURER_NAME to set
     */
    public void setMANUFACTURER_NAME(String MANUFACTURER_NAME) {
        this.MANUFACTURER_NAME = MANUFACTURER_NAME;
    }

    /**
     * @return the sERIAL_NO
     */
    public String getSERIAL_NO() {
        return SERIAL_NO;
    }

    /**
     * @param SERIAL_NO
     *            the sERIAL_NO to set
     */
    public void setSERIAL_NO(String SERIAL_NO) {
        this.SERIAL_NO = SERIAL_NO;
    }

    /**
     * @return the mODEL_NO
     */
    public String getMODEL_NO() {
        return MODEL_NO;
    }

    /**
     * @param MODEL_NO
     *            the mODEL_NO to set
     */
    public void setMODEL_NO(String MODEL_NO) {
        this.MODEL_NO = MODEL_NO;
    }

    /**
     * @return the eMPLOYEE_NAME
     */
    public String getEMPLOYEE_NAME() {
        return EMPLOYEE_NAME;
    }

    /**
     * @param EMPLOYEE_NAME
     *            the eMPLOYEE_NAME to set
     */
    public void setEMPLOYEE_NAME(String EMPLOYEE_NAME) {
        this.EMPLOYEE_NAME = EMPLOYEE_NAME;
    }

    /**
     * @return the eMPLOYEE_ID
     */
    public String getEMPLOYEE_ID() {
        return EMPLOYEE_ID;
    }

    /**
     * @param EMPLOYEE_ID
     *            the eMPLOYEE_ID to set
     */
    public void setEMPLOYEE_ID(String EMPLOYEE_ID) {
        this.EMPLOYEE_ID = EMPLOYEE_ID;
    }

    /**
     * @return the fROM_DATE
     */
    public String getFROM_DATE() {
        // Dates are held as text with no parsing, so their format is whatever the caller supplied.
        // String comparison orders them by characters, not by time; "9" sorts after "10".
        return FROM_DATE;
    }

    /**
     * @param FROM_DATE
     *            the fROM_DATE to set
     */
    public void setFROM_DATE(String FROM_DATE) {
        this.FROM_DATE = FROM_DATE;
    }

    /**
     * @return the eXPECTED_DATE_OF_RETURN
     */
    public String getEXPECTED_DATE_OF_RETURN() {
        return EXPECTED_DATE_OF_RETURN;
    }

    /**
     * @param EXPECTED_DATE_OF_RETURN
     *            the eXPECTED_DATE_OF_RETURN to set
     */
    public void setEXPECTED_DATE_OF_RETURN(String EXPECTED_DATE_OF_RETURN) {
        this.EXPECTED_DATE_OF_RETURN = EXPECTED_DATE_OF_RETURN;
    }

    /**
     * @return the cATEGORY_NAME
     */
    public String getCATEGORY_NAME() {
        return CATEGORY_NAME;
    }

    /**
     * @param CATEGORY_NAME
     *            the cATEGORY_NAME to set
     */
    public void setCATEGORY_NAME(String CATEGORY_NAME) {
        this.CATEGORY_NAME = CATEGORY_NAME;
    }

    /**
     * @return the aSSET_CATEGORY_ID
     */
    public String getASSET_CATEGORY_ID() {
        return ASSET_CATEGORY_ID;
    }

    /**
     * @param ASSET_CATEGORY_ID
     *            the aSSET_CATEGORY_ID to set
     */
    public void setASSET_CATEGORY_ID(String ASSET_CATEGORY_ID) {
        this.ASSET_CATEGORY_ID = ASSET_CATEGORY_ID;
    }

}
