package com.lorrino.pojo;

/**
 * Mutable holder for one asset row of a single holder. All fields are Strings, taken as given with
 * no checks, and each is null until set. Equals and hashCode are inherited from Object, so
 * duplicate rows built from the same data are not merged by a set or map.
 */
public class MyAssetsPoJo {

    /**
     * This field stores asset issue id.
     */
    private String ASSET_ISSUE_ID;

    /**
     * This field stores asset id.
     */
    private String ASSET_ID;

    /**
     * This field stores issue status meaning.
     */
    private String ISSUE_STATUS_MEANING=null;

    /**
     * This field stores tag number.
     */
    private String TAG_NUMBER;

    /**
     * This field stores asset category id.
     */
    private String ASSET_CATEGORY_ID;

    /**
     * This field stores asset category.
     */
    private String ASSET_CATEGORY;

    /**
     * This field stores doc num.
     */
    private String DOC_NUM;

    /**
     * This field stores manufacturer name.
     */
    private String MANUFACTURER_NAME;

    /**
     * This field stores model no.
     */
    private String MODEL_NO;

    /**
     * This field stores serial no.
     */
    private String SERIAL_NO;

    /**
     * This field stores from date.
     */
    private String FROM_DATE;

    /**
     * This field stores to date.
     */
    private String TO_DATE;

    /**
     * This field stores issued by.
     */
    private String ISSUED_BY;

    /**
     * This field stores expected date of return.
     */
    private String EXPECTED_DATE_OF_RETURN;

    /**
     * This field stores issue status.
     */
    private String ISSUE_STATUS;

    /**
     * This field stores description.
     */
    private String DESCRIPTION;

    /**
     * This field stores return reason.
     */
    private String RETURN_REASON;

    /**
     * @return the ASSET_ISSUE_ID
     */
    public String getASSET_ISSUE_ID() {
        // Introspector keeps a name with two leading capitals unchanged, so this getter exposes
        // the property "ASSET_ISSUE_ID". Renaming the method changes what reflection-based binding
        // looks for.
        return ASSET_ISSUE_ID;
    }

    /**
     * @param aSSET_ISSUE_ID
     *            the ASSET_ISSUE_ID to set
     */
    public void setASSET_ISSUE_ID(String aSSET_ISSUE_ID) {
        // The parameter differs from the field only in the case of its first letter, and that is
        // what lets this unqualified assignment reach the field. Renaming the parameter to
        // ASSET_ISSUE_ID would shadow the field and turn the line into a self-assignment. Every
        // setter in this class depends on the same rule.
        ASSET_ISSUE_ID = aSSET_ISSUE_ID;
    }

    /**
     * @return the ASSET_ID
     */
    public String getASSET_ID() {
        return ASSET_ID;
    }

    /**
     * @param aSSET_ID
     *            the ASSET_ID to set
     */
    public void setASSET_ID(String aSSET_ID) {
        ASSET_ID = aSSET_ID;
    }

    /**
     * @return the iSSUE_STATUS_MEANING
     */
    public String getISSUE_STATUS_MEANING() {
        // Null until set. The explicit initializer matches the default of the other fields.
        return ISSUE_STATUS_MEANING;
    }

    /**
     * @param iSSUE_STATUS_MEANING
     *            the ISSUE_STATUS_MEANING to set
     */
    public void setISSUE_STATUS_MEANING(String iSSUE_STATUS_MEANING) {
        ISSUE_STATUS_MEANING = iSSUE_STATUS_MEANING;
    }

    /**
     * @return the tAG_NUMBER
     */
    public String getTAG_NUMBER() {
        return TAG_NUMBER;
    }

    /**
     * @param tAG_NUMBER
     *            the TAG_NUMBER to set
     */
    public void setTAG_NUMBER(String tAG_NUMBER) {
        TAG_NUMBER = tAG_NUMBER;
    }

    /**
     * @return the aSSET_CATEGORY_ID
     */
    public String getASSET_CATEGORY_ID() {
        return ASSET_CATEGORY_ID;
    }

    /**
     * @param aSSET_CATEGORY_ID
     *            the ASSET_CATEGORY_ID to set
     */
    public void setASSET_CATEGORY_ID(String aSSET_CATEGORY_ID) {
        ASSET_CATEGORY_ID = aSSET_CATEGORY_ID;
    }

    /**
     * @return the aSSET_CATEGORY
     */
    public String getASSET_CATEGORY() {
        return ASSET_CATEGORY;
    }

    /**
     * @param aSSET_CATEGORY
     *            the ASSET_CATEGORY to set
     */
    public void setASSET_CATEGORY(String aSSET_CATEGORY) {
        ASSET_CATEGORY = aSSET_CATEGORY;
    }

    /**
     * @return the dOC_NUM
     */
    public String getDOC_NUM() {
        return DOC_NUM;
    }

    /**
     * @param dOC_NUM
     *            the DOC_NUM to set
     */
    public void setDOC_NUM(String dOC_NUM) {
        DOC_NUM = dOC_NUM;
    }

    /**
     * @return the mANUFACTURER_NAME
     */
    public String getMANUFACTURER_NAME() {
        return MANUFACTURER_NAME;
    }

    /**
     * @param mANUFACTURER_NAME
     *            the MANUFACTURER_NAME to set
     */
    public void setMANUFACTURER_NAME(String mANUFACTURER_NAME) {
        MANUFACTURER_NAME = mANUFACTURER_NAME;
    }

    /**
     * @return the mODEL_NO
     */
    public String getMODEL_NO() {
        return MODEL_NO;
    }

    /**
     * @param mODEL_NO
     *            the MODEL_NO to set
     */
    public void setMODEL_NO(String mODEL_NO) {
        MODEL_NO = mODEL_NO;
    }

    /**
     * @return the sERIAL_NO
     */
    public String getSERIAL_NO() {
        return SERIAL_NO;
    }

    /**
     * @param sERIAL_NO
     *            the SERIAL_NO to set
     */
    public void setSERIAL_NO(String sERIAL_NO) {
        SERIAL_NO = sERIAL_NO;
    }


    /**
     * @return the fROM_DATE
     */
    public String getFROM_DATE() {
        return FROM_DATE;
    }

    /**
     * @param fROM_DATE
     *            the FROM_DATE to set
     */
    public void setFROM_DATE(String fROM_DATE) {
        // FROM_DATE, TO_DATE and EXPECTED_DATE_OF_RETURN are plain text. Nothing here checks their
        // format or that they fall in order, and String comparison orders them by characters
        // rather than by time.
        FROM_DATE = fROM_DATE;
    }

    /**
     * @return the tO_DATE
     */
    public String getTO_DATE() {
        return TO_DATE;
    }

    /**
     * @param tO_DATE
     *            the TO_DATE to set
     */
    public void setTO_DATE(String tO_DATE) {
        TO_DATE = tO_DATE;
    }

    /**
     * @return the iSSUED_BY
     */
    public String getISSUED_BY() {
        return ISSUED_BY;
    }

    /**
     * @param iSSUED_BY
     *            the ISSUED_BY to set
     */
    public void setISSUED_BY(String iSSUED_BY) {
        ISSUED_BY = iSSUED_BY;
    }

    /**
     * @return the eXPECTED_DATE_OF_RETURN
     */
    public String getEXPECTED_DATE_OF_RETURN() {
        return EXPECTED_DATE_OF_RETURN;
    }

    /**
     * @param eXPECTED_DATE_OF_RETURN
     *            the EXPECTED_DATE_OF_RETURN to set
     */
    public void setEXPECTED_DATE_OF_RETURN(String eXPECTED_DATE_OF_RETURN) {
        // This setter also relies on its parameter name being distinct from the field, so no this.
        // qualifier is needed.
        EXPECTED_DATE_OF_RETURN = eXPECTED_DATE_OF_RETURN;
    }

    /**
     * @return the iSSUE_STATUS
     */
    public String getISSUE_STATUS() {
        return ISSUE_STATUS;
    }

    /**
     * @param iSSUE_STATUS
     *            the ISSUE_STATUS to set
     */
    public void setISSUE_STATUS(String iSSUE_STATUS) {
        ISSUE_STATUS = iSSUE_STATUS;
    }

    /**
     * @return the dESCRIPTION
     */
    public String getDESCRIPTION() {
        return DESCRIPTION;
    }

    /**
     * @param dESCRIPTION
     *            the DESCRIPTION to set
     */
    public void setDESCRIPTION(String dESCRIPTION) {
        DESCRIPTION = dESCRIPTION;
    }

    /**
     * @return the rETURN_REASON
     */
    public String getRETURN_REASON() {
        return RETURN_REASON;
    }

    /**
     * @param rETURN_REASON
     *            the RETURN_REASON to set
     */
    public void setRETURN_REASON(String rETURN_REASON) {
        RETURN_REASON = rETURN_REASON;
    }

}
