/*
 * Carries the details of one asset as String properties, each with a matching getter and setter,
 * and holds no logic of its own. Values are stored exactly as given, so flags, ids and the
 * purchase date stay text. Any parsing or checking is left to whoever reads them.
 */
package com.lorrino.pojo;

public class AssetDetailsPoJo {

    /**
     * PURCHASE_DATE is plain text, so ordering or comparing dates needs parsing by the caller.
     */
    private String TAG_NUMBER,ASSET_ID,MANUFACTURER_NAME,SERIAL_NO,MODEL_NO,DESCRIPTION,PURCHASE_DATE;
    /**
     * Loc_Id breaks the upper-case pattern, so its accessors are getLoc_Id and setLoc_Id.
     */
    private String DOC_NUM,ASSET_TYPE,ASSET_STATUS,ASSET_STATUS_TYPE,Loc_Id,IN_USE_FLAG;
   /**
    * Ids sit beside related display fields, such as ASSET_CATEGORY_ID with ASSET_CATEGORY and
    * PARENT_ASSET_ID with PARENT_ASSET_NAME; nothing keeps each pair in step, so setting one
    * leaves the other as it was.
    */
   private String ASSET_CATEGORY,ASSET_CATEGORY_ID,NEW_USED,OWNED_LEASED,ASSET_TYPE_VSET,OU_ID,PARENT_ASSET_ID;

    /**
     * The explicit null is the same as the field default.
     */
    private String PARENT_ASSET_NAME=null;

    public String getASSET_ID() {
        return ASSET_ID;
    }

    public String getIN_USE_FLAG() {
        return IN_USE_FLAG;
    }

    public String getASSET_TYPE_VSET() {
        return ASSET_TYPE_VSET;
    }

    public String getOU_ID() {
        return OU_ID;
    }

    /**
     * Returned as stored; nothing here looks it up from PARENT_ASSET_ID.
     */
    public String getPARENT_ASSET_NAME() {
        return PARENT_ASSET_NAME;
    }

    public void setPARENT_ASSET_NAME(String PARENT_ASSET_NAME) {
        this.PARENT_ASSET_NAME = PARENT_ASSET_NAME;
    }

    public void setOU_ID(String OU_ID) {
        this.OU_ID = OU_ID;
    }

    public String getASSET_STATUS() {
        return ASSET_STATUS;
    }

    public void setASSET_STATUS(String ASSET_STATUS) {
        this.ASSET_STATUS = ASSET_STATUS;
    }

    public String getASSET_STATUS_TYPE() {
        return ASSET_STATUS_TYPE;
    }

    public void setASSET_STATUS_TYPE(String ASSET_STATUS_TYPE) {
        this.ASSET_STATUS_TYPE = ASSET_STATUS_TYPE;
    }

    public String getLoc_Id() {
        return Loc_Id;
    }

    /**
     * The parameter differs from the field only in case, so the bare assignment writes the field
     * without needing this.
     */
    public void setLoc_Id(String loc_Id) {
        Loc_Id = loc_Id;
    }

    public void setASSET_TYPE_VSET(String ASSET_TYPE_VSET) {
        this.ASSET_TYPE_VSET = ASSET_TYPE_VSET;
    }

    public String getPARENT_ASSET_ID() {
        return PARENT_ASSET_ID;
    }

    public void setPARENT_ASSET_ID(String PARENT_ASSET_ID) {
        this.PARENT_ASSET_ID = PARENT_ASSET_ID;
    }

    /**
     * Kept as a String, so any value, including null, is accepted.
     */
    public void setIN_USE_FLAG(String IN_USE_FLAG) {
        this.IN_USE_FLAG = IN_USE_FLAG;
    }

    public String getNEW_USED() {
        return NEW_USED;
    }

    public void setNEW_USED(String NEW_USED) {
        this.NEW_USED = NEW_USED;
    }

    public String getOWNED_LEASED() {
        return OWNED_LEASED;
    }

    public void setOWNED_LEASED(String OWNED_LEASED) {
        this.OWNED_LEASED = OWNED_LEASED;
    }

    public void setASSET_ID(String ASSET_ID) {
        this.ASSET_ID = ASSET_ID;
    }

    public String getDOC_NUM() {
        return DOC_NUM;
    }

    public String getASSET_CATEGORY() {
        return ASSET_CATEGORY;
    }

    public void setASSET_CATEGORY(String ASSET_CATEGORY) {
        this.ASSET_CATEGORY = ASSET_CATEGORY;
    }

    public String getASSET_CATEGORY_ID() {
        return ASSET_CATEGORY_ID;
    }

    public void setASSET_CATEGORY_ID(String ASSET_CATEGORY_ID) {
        this.ASSET_CATEGORY_ID = ASSET_CATEGORY_ID;
    }

    public void setDOC_NUM(String DOC_NUM) {
        this.DOC_NUM = DOC_NUM;
    }

    public String getASSET_TYPE() {
        return ASSET_TYPE;
    }

    public void setASSET_TYPE(String ASSET_TYPE) {
        this.ASSET_TYPE = ASSET_TYPE;
    }

    public String getTAG_NUMBER() {
        return TAG_NUMBER;
    }

    public void setTAG_NUMBER(String TAG_NUMBER) {
        this.TAG_NUMBER = TAG_NUMBER;
    }

    public String getMANUFACTURER_NAME() {
        return MANUFACTURER_NAME;
    }

    public void setMANUFACTURER_NAME(String MANUFACTURER_NAME) {
        this.MANUFACTURER_NAME = MANUFACTURER_NAME;
    }

    public String getSERIAL_NO() {
        return SERIAL_NO;
    }

    public void setSERIAL_NO(String SERIAL_NO) {
        this.SERIAL_NO = SERIAL_NO;
    }

    public String getMODEL_NO() {
        return MODEL_NO;
    }

    public void setMODEL_NO(String MODEL_NO) {
        this.MODEL_NO = MODEL_NO;
    }

    public String getDESCRIPTION() {
        return DESCRIPTION;
    }

    public void setDESCRIPTION(String DESCRIPTION) {
        this.DESCRIPTION = DESCRIPTION;
    }

    public String getPURCHASE_DATE() {
        return PURCHASE_DATE;
    }

    public void setPURCHASE_DATE(String PURCHASE_DATE) {
        this.PURCHASE_DATE = PURCHASE_DATE;
    }
}
