/*
 * Carries one record as a flat set of text values, each held in a private String field and read or
 * replaced only through its own getter and setter pair. No constructor is declared, so the
 * implicit no-argument one leaves every field null until a setter runs. The methods do no
 * checking, trimming or conversion: a setter stores exactly the reference it is given, null
 * included, and the matching getter returns that same reference. No method reads another field, so
 * calls may come in any order, and a field that is never set stays null.
 */
package com.lorrino.pojo;

public class RequestDocumentPoJo {
	
	/**
	 * Under the JavaBeans naming rule, a getter whose name after get starts with two capitals,
	 * such as getDOC_MOMENT_HDR_ID, exposes the property DOC_MOMENT_HDR_ID unchanged. A getter
	 * such as getInitiatedBy exposes initiatedBy, with its first letter lowered. Renaming any
	 * accessor therefore changes the property name a bean-based reader would see, even though the
	 * field itself stays the same.
	 */
	private	 String	DOC_MOMENT_HDR_ID;
	private  String   	DOC_MOMENT_NUMBER;     
	private  String  	DOC_MODULE_VSET;     
	private  String  	APPROVAL_STATUS;     
	private  String 	LE_ID;        
	private  String  	DOC_HDR_DESC;        
	private  String  	DOC_MOMENT_DTL_ID; 	
	private  String 	CUSTOMER_SITE_ID;  	
	private  String 	CUST_NAME;         	
	private  String 	SHORT_NAME;        	
	private  String 	CUST_ADD;          	
	private  String 	CONTACT_NAME;      	
	private  String 	EMAIL_ID;          	
	private  String 	MOBILE_NO;         	
	private  String 	UNIT_ID;           	
	private  String 	UNIT_NAME;         	
	private  String 	FLOOR_ID;          	
	private  String 	FLOOR_NAME;        	
	private  String 	TOWER_ID;          	
	private  String 	TOWER_NAME;        	
	private  String 	PRJ_ID;            	
	private  String 	PRJ_NAME;          	
	private  String 	SECTOR_ID;         	
	private  String 	sector_name;       	
	private  String 	pocket_id;         	
	private  String 	pocket_name;       	
	private  String 	LINE_STATUS;       	
	private  String 	InitiatedBy;       	
	/**
	 * Stored as a String with no parsing, so whatever format the caller supplies is kept and
	 * returned as is, and any ordering by this value is textual, not chronological.
	 */
	private  String 	CREATION_DATE;     	
	/**
	 * Held as text like every other field, so "12" compares below "9" as a String; parse the value
	 * before any numeric test or sum.
	 */
	private  String 	processed_count;
	private  String 	Accept_Status;
	private  String 	Available_Status;
	private  String 	Return_Status;
	
	private String SubUnit_Id;   
	private String Module_id;
	/**
	 * The explicit null is the value Java already gives an unset object field, so this initializer
	 * changes nothing at construction, and getUser_Accept_Status returns null until its setter
	 * runs.
	 */
	private String User_Accept_Status = null;
	 
	public String getDOC_MOMENT_HDR_ID() {
		return DOC_MOMENT_HDR_ID;
	}
	/**
	 * Declared between methods, yet a field is in scope for the whole class body, so the accessors
	 * above and below can use it wherever it sits.
	 */
	private String SubUnit_Name;  

 
	public String getSubUnit_Name() {
		return SubUnit_Name;
	}
	/**
	 * The parameter differs from the field only in the case of its first letter, so the bare name
	 * on the left resolves to the field. If a parameter were renamed to match its field exactly,
	 * the assignment would need this. in front, as the setters for sector_name, pocket_id,
	 * pocket_name and processed_count already have.
	 */
	public void setSubUnit_Name(String subUnit_Name) {
		SubUnit_Name = subUnit_Name;
	}
	public String getModule_id() {
		return Module_id;
	}
	public void setModule_id(String module_id) {
		Module_id = module_id;
	}
	public String getUser_Accept_Status() {
		return User_Accept_Status;
	}
	public void setUser_Accept_Status(String user_Accept_Status) {
		User_Accept_Status = user_Accept_Status;
	}
	public String getSubUnit_Id() {
		return SubUnit_Id;
	}
	public void setSubUnit_Id(String subUnit_Id) {
		SubUnit_Id = subUnit_Id;
	}
	public String getAvailable_Status() {
		return Available_Status;
	}
	public void setAvailable_Status(String available_Status) {
		Available_Status = available_Status;
	}
	public String getAccept_Status() {
		return Accept_Status;
	}
	public void setAccept_Status(String accept_Status) {
		Accept_Status = accept_Status;
	}
	public String getReturn_Status() {
		return Return_Status;
	}
	public void setReturn_Status(String return_Status) {
		Return_Status = return_Status;
	}
	public void setDOC_MOMENT_HDR_ID(String dOC_MOMENT_HDR_ID) {
		DOC_MOMENT_HDR_ID = dOC_MOMENT_HDR_ID;
	}
	public String getDOC_MOMENT_NUMBER() {
		return DOC_MOMENT_NUMBER;
	}
	public void setDOC_MOMENT_NUMBER(String dOC_MOMENT_NUMBER) {
		DOC_MOMENT_NUMBER = dOC_MOMENT_NUMBER;
	}
	public String getDOC_MODULE_VSET() {
		return DOC_MODULE_VSET;
	}
	public void setDOC_MODULE_VSET(String dOC_MODULE_VSET) {
		DOC_MODULE_VSET = dOC_MODULE_VSET;
	}
	public String getAPPROVAL_STATUS() {
		return APPROVAL_STATUS;
	}
	public void setAPPROVAL_STATUS(String aPPROVAL_STATUS) {
		APPROVAL_STATUS = aPPROVAL_STATUS;
	}
	public String getLE_ID() {
		return LE_ID;
	}
	public void setLE_ID(String lE_ID) {
		LE_ID = lE_ID;
	}
	public String getDOC_HDR_DESC() {
		return DOC_HDR_DESC;
	}
	public void setDOC_HDR_DESC(String dOC_HDR_DESC) {
		DOC_HDR_DESC = dOC_HDR_DESC;
	}
	public String getDOC_MOMENT_DTL_ID() {
		return DOC_MOMENT_DTL_ID;
	}
	public void setDOC_MOMENT_DTL_ID(String dOC_MOMENT_DTL_ID) {
		DOC_MOMENT_DTL_ID = dOC_MOMENT_DTL_ID;
	}
	public String getCUSTOMER_SITE_ID() {
		return CUSTOMER_SITE_ID;
	}
	public void setCUSTOMER_SITE_ID(String cUSTOMER_SITE_ID) {
		CUSTOMER_SITE_ID = cUSTOMER_SITE_ID;
	}
	public String getCUST_NAME() {
		return CUST_NAME;
	}
	public void setCUST_NAME(String cUST_NAME) {
		CUST_NAME = cUST_NAME;
	}
	public String getSHORT_NAME() {
		return SHORT_NAME;
	}
	public void setSHORT_NAME(String sHORT_NAME) {
		SHORT_NAME = sHORT_NAME;
	}
	public String getCUST_ADD() {
		return CUST_ADD;
	}
	public void setCUST_ADD(String cUST_ADD) {
		CUST_ADD = cUST_ADD;
	}
	public String getCONTACT_NAME() {
		return CONTACT_NAME;
	}
	public void setCONTACT_NAME(String cONTACT_NAME) {
		CONTACT_NAME = cONTACT_NAME;
	}
	public String getEMAIL_ID() {
		return EMAIL_ID;
	}
	public void setEMAIL_ID(String eMAIL_ID) {
		EMAIL_ID = eMAIL_ID;
	}
	public String getMOBILE_NO() {
		return MOBILE_NO;
	}
	public void setMOBILE_NO(String mOBILE_NO) {
		MOBILE_NO = mOBILE_NO;
	}
	public String getUNIT_ID() {
		return UNIT_ID;
	}
	public void setUNIT_ID(String uNIT_ID) {
		UNIT_ID = uNIT_ID;
	}
	public String getUNIT_NAME() {
		return UNIT_NAME;
	}
	public void setUNIT_NAME(String uNIT_NAME) {
		UNIT_NAME = uNIT_NAME;
	}
	public String getFLOOR_ID() {
		return FLOOR_ID;
	}
	public void setFLOOR_ID(String fLOOR_ID) {
		FLOOR_ID = fLOOR_ID;
	}
	public String getFLOOR_NAME() {
		return FLOOR_NAME;
	}
	public void setFLOOR_NAME(String fLOOR_NAME) {
		FLOOR_NAME = fLOOR_NAME;
	}
	public String getTOWER_ID() {
		return TOWER_ID;
	}
	public void setTOWER_ID(String tOWER_ID) {
		TOWER_ID = tOWER_ID;
	}
	public String getTOWER_NAME() {
		return TOWER_NAME;
	}
	public void setTOWER_NAME(String tOWER_NAME) {
		TOWER_NAME = tOWER_NAME;
	}
	public String getPRJ_ID() {
		return PRJ_ID;
	}
	public void setPRJ_ID(String pRJ_ID) {
		PRJ_ID = pRJ_ID;
	}
	public String getPRJ_NAME() {
		return PRJ_NAME;
	}
	public void setPRJ_NAME(String pRJ_NAME) {
		PRJ_NAME = pRJ_NAME;
	}
	public String getSECTOR_ID() {
		return SECTOR_ID;
	}
	public void setSECTOR_ID(String sECTOR_ID) {
		SECTOR_ID = sECTOR_ID;
	}
	public String getSector_name() {
		return sector_name;
	}
	/**
	 * The parameter has the same name as the field and shadows it, so this. is what makes the
	 * value reach the object; without it the setter would only reassign its own argument and the
	 * field would stay unchanged.
	 */
	public void setSector_name(String sector_name) {
		this.sector_name = sector_name;
	}
	public String getPocket_id() {
		return pocket_id;
	}
	public void setPocket_id(String pocket_id) {
		this.pocket_id = pocket_id;
	}
	public String getPocket_name() {
		return pocket_name;
	}
	public void setPocket_name(String pocket_name) {
		this.pocket_name = pocket_name;
	}
	public String getLINE_STATUS() {
		return LINE_STATUS;
	}
	public void setLINE_STATUS(String lINE_STATUS) {
		LINE_STATUS = lINE_STATUS;
	}
	public String getInitiatedBy() {
		return InitiatedBy;
	}
	public void setInitiatedBy(String initiatedBy) {
		InitiatedBy = initiatedBy;
	}
	public String getCREATION_DATE() {
		return CREATION_DATE;
	}
	public void setCREATION_DATE(String cREATION_DATE) {
		CREATION_DATE = cREATION_DATE;
	}
	public String getProcessed_count() {
		return processed_count;
	}
	public void setProcessed_count(String processed_count) {
		this.processed_count = processed_count;
	}
	
}
