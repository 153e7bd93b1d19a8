/*
 * Holds one asset row as private String fields, each read and written only through its own getter
 * and setter. Nothing is computed, validated or converted: the implicit no-argument constructor
 * leaves every field null, and each setter simply replaces the stored reference. Fields and
 * accessors appear in no particular order, and no method touches more than one field, so callers
 * may set them in any sequence.
 */
package com.lorrino.pojo;

public class RetiredAssetListPoJo {
	private String ASSET_ID;
	private String DOC_NUM;
	private String ASSET_CATEGORY;
	private String ASSET_CATEGORY_ID;
	private String ASSET_TYPE;
	private String TAG_NUMBER;
	private String MANUFACTURER_NAME;
	private String SERIAL_NO;
	private String MODEL_NO;
	private String DESCRIPTION;
	/**
	 * Kept as text with no date parsing, so any sort or comparison on it is by characters, not by
	 * time.
	 */
	private String PURCHASE_DATE;
	private String NEW_USED;
	private String OWNED_LEASED;
	/**
	 * A String, not a boolean, so no set of values is enforced; compare its content with equals,
	 * since == on Strings tests identity, not text.
	 */
	private String IN_USE_FLAG;
	private String ASSET_TYPE_VSET;
	private String OU_ID;
	private String PARENT_ASSET_ID;
	/**
	 * Starts null, as Java would set it anyway. Nothing here derives it from PARENT_ASSET_ID, so
	 * the id and the name are set independently and can disagree.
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
	public String getPARENT_ASSET_NAME() {
		return PARENT_ASSET_NAME;
	}
	public void setPARENT_ASSET_NAME(String pARENT_ASSET_NAME) {
		PARENT_ASSET_NAME = pARENT_ASSET_NAME;
	}
	public void setOU_ID(String oU_ID) {
		OU_ID = oU_ID;
	}
	/**
	 * Reads a field declared only at the bottom of the class; Java puts every field in scope for
	 * the whole class body, so the late declaration works.
	 */
	public String getASSET_STATUS() {
		return ASSET_STATUS;
	}
	public void setASSET_STATUS(String aSSET_STATUS) {
		ASSET_STATUS = aSSET_STATUS;
	}
	public String getASSET_STATUS_TYPE() {
		return ASSET_STATUS_TYPE;
	}
	public void setASSET_STATUS_TYPE(String aSSET_STATUS_TYPE) {
		ASSET_STATUS_TYPE = aSSET_STATUS_TYPE;
	}
	public String getLoc_Id() {
		return Loc_Id;
	}
	public void setLoc_Id(String loc_Id) {
		Loc_Id = loc_Id;
	}
	public void setASSET_TYPE_VSET(String aSSET_TYPE_VSET) {
		ASSET_TYPE_VSET = aSSET_TYPE_VSET;
	}
	public String getPARENT_ASSET_ID() {
		return PARENT_ASSET_ID;
	}
	public void setPARENT_ASSET_ID(String pARENT_ASSET_ID) {
		PARENT_ASSET_ID = pARENT_ASSET_ID;
	}
	public void setIN_USE_FLAG(String iN_USE_FLAG) {
		IN_USE_FLAG = iN_USE_FLAG;
	}
	public String getNEW_USED() {
		return NEW_USED;
	}
	public void setNEW_USED(String nEW_USED) {
		NEW_USED = nEW_USED;
	}
	public String getOWNED_LEASED() {
		return OWNED_LEASED;
	}
	public void setOWNED_LEASED(String oWNED_LEASED) {
		OWNED_LEASED = oWNED_LEASED;
	}
	public void setASSET_ID(String aSSET_ID) {
		ASSET_ID = aSSET_ID;
	}
	public String getDOC_NUM() {
		return DOC_NUM;
	}
	public String getASSET_CATEGORY() {
		return ASSET_CATEGORY;
	}
	public void setASSET_CATEGORY(String aSSET_CATEGORY) {
		ASSET_CATEGORY = aSSET_CATEGORY;
	}
	public String getASSET_CATEGORY_ID() {
		return ASSET_CATEGORY_ID;
	}
	public void setASSET_CATEGORY_ID(String aSSET_CATEGORY_ID) {
		ASSET_CATEGORY_ID = aSSET_CATEGORY_ID;
	}
	public void setDOC_NUM(String dOC_NUM) {
		DOC_NUM = dOC_NUM;
	}
	public String getASSET_TYPE() {
		return ASSET_TYPE;
	}
	public void setASSET_TYPE(String aSSET_TYPE) {
		ASSET_TYPE = aSSET_TYPE;
	}
	public String getTAG_NUMBER() {
		return TAG_NUMBER;
	}
	public void setTAG_NUMBER(String tAG_NUMBER) {
		TAG_NUMBER = tAG_NUMBER;
	}
	public String getMANUFACTURER_NAME() {
		return MANUFACTURER_NAME;
	}
	public void setMANUFACTURER_NAME(String mANUFACTURER_NAME) {
		MANUFACTURER_NAME = mANUFACTURER_NAME;
	}
	public String getSERIAL_NO() {
		return SERIAL_NO;
	}
	public void setSERIAL_NO(String sERIAL_NO) {
		SERIAL_NO = sERIAL_NO;
	}
	public String getMODEL_NO() {
		return MODEL_NO;
	}
	public void setMODEL_NO(String mODEL_NO) {
		MODEL_NO = mODEL_NO;
	}
	public String getDESCRIPTION() {
		return DESCRIPTION;
	}
	public void setDESCRIPTION(String dESCRIPTION) {
		DESCRIPTION = dESCRIPTION;
	}
	public String getPURCHASE_DATE() {
		return PURCHASE_DATE;
	}
	public void setPURCHASE_DATE(String pURCHASE_DATE) {
		PURCHASE_DATE = pURCHASE_DATE;
	}
	/**
	 * These three fields sit after all the methods but behave like the ones at the top: private,
	 * initially null, and reachable only through the accessors above.
	 */
	private String ASSET_STATUS;
	private String ASSET_STATUS_TYPE;
	private String Loc_Id;
}
