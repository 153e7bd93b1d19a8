package com.lorrino.pojo;

/**
 * Mutable holder for one scanned asset, with no validation. Introspector exposes the mixed-case
 * fields as "asset_id" and "tag_No", while MODEL_NO stays "MODEL_NO".
 */
public class PVScanResultPoJo {

    /**
     * This field stores asset id.
     */
    private String Asset_id;

    /**
     * This field stores tag no.
     */
    private String Tag_No;

    /**
     * This field stores manufacturer name.
     */
    private String MANUFACTURER_NAME;

    /**
     * This field stores doc number.
     */
    private String DOC_NUM;

    /**
     * This field stores model no.
     */
    private String MODEL_NO;

    /**
     * This field stores serial no.
     */
    private String SERIAL_NO=null;

    /**
     * @return the asset_id
     */
    public String getAsset_id() {
        return Asset_id;
    }

    /**
     * @param asset_id the asset_id to set
     */
    public void setAsset_id(String asset_id) {
        // The unqualified assignment depends on the parameter's lower-case first letter. Renaming
        // it to Asset_id would shadow the field and turn this into a self-assignment.
        Asset_id = asset_id;
    }

    /**
     * @return the tag_No
     */
    public String getTag_No() {
        return Tag_No;
    }

    /**
     * @return the mANUFACTURER_NAME
     */
    public String getMANUFACTURER_NAME() {
        return MANUFACTURER_NAME;
    }

    /**
     * @param mANUFACTURER_NAME the mANUFACTURER_NAME to set
     */
    public void setMANUFACTURER_NAME(String mANUFACTURER_NAME) {
        MANUFACTURER_NAME = mANUFACTURER_NAME;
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
     * @return the mODEL_NO
     */
    public String getMODEL_NO() {
        return MODEL_NO;
    }

    /**
     * @param mODEL_NO the mODEL_NO to set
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
     * @param sERIAL_NO the sERIAL_NO to set
     */
    public void setSERIAL_NO(String sERIAL_NO) {
        SERIAL_NO = sERIAL_NO;
    }

    /**
     * @param tag_No the tag_No to set
     */
    public void setTag_No(String tag_No) {
        Tag_No = tag_No;
    }

}
