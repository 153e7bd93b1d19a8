package com.lorrino.pojo;

/**
 * Mutable String holder for one legal entity, with no validation and no equality override. Ids
 * such as LE_ID and ADDRESS_ID compare as text, so "7" and "07" are different values.
 */
public class LegalEntityPoJo {

    /**
     * This field stores legal entity id.
     */
    private String LE_ID;

    /**
     * This field stores legal entity name.
     */
    private String LE_NAME;

    /**
     * This field stores legal entity type
     */
    private String LE_TYPE_LOOKUP;

    /**
     * This field stores le description.
     */
    private String LE_DESCRIPTION;

    /**
     * This field stores address id.
     */
    private String ADDRESS_ID;

    /**
     * This field stores short name.
     */
    private String LE_SHORT_NAME;

    /**
     * This field stores erp le id.
     */
    private String ERP_LE_ID=null;

    /**
     * @return the lE_ID
     */
    public String getLE_ID() {
        return LE_ID;
    }

    /**
     * @param LE_ID
     *            the lE_ID to set
     */
    public void setLE_ID(String LE_ID) {
        // The this. qualifier is required because the parameter has the field's name. Dropping it
        // would leave the field unset while the call still appears to succeed.
        this.LE_ID = LE_ID;
    }

    /**
     * @return the lE_NAME
     */
    public String getLE_NAME() {
        return LE_NAME;
    }

    /**
     * @param LE_NAME
     *            the lE_NAME to set
     */
    public void setLE_NAME(String LE_NAME) {
        this.LE_NAME = LE_NAME;
    }

    /**
     * @return the lE_TYPE_LOOKUP
     */
    public String getLE_TYPE_LOOKUP() {
        return LE_TYPE_LOOKUP;
    }

    /**
     * @param LE_TYPE_LOOKUP
     *            the lE_TYPE_LOOKUP to set
     */
    public void setLE_TYPE_LOOKUP(String LE_TYPE_LOOKUP) {
        this.LE_TYPE_LOOKUP = LE_TYPE_LOOKUP;
    }

    /**
     * @return the lE_DESCRIPTION
     */
    public String getLE_DESCRIPTION() {
        return LE_DESCRIPTION;
    }

    /**
     * @param LE_DESCRIPTION
     *            the lE_DESCRIPTION to set
     */
    public void setLE_DESCRIPTION(String LE_DESCRIPTION) {
        this.LE_DESCRIPTION = LE_DESCRIPTION;
    }

    /**
     * @return the aDDRESS_ID
     */
    public String getADDRESS_ID() {
        return ADDRESS_ID;
    }

    /**
     * @param ADDRESS_ID
     *            the aDDRESS_ID to set
     */
    public void setADDRESS_ID(String ADDRESS_ID) {
        this.ADDRESS_ID = ADDRESS_ID;
    }

    /**
     * @return the lE_SHORT_NAME
     */
    public String getLE_SHORT_NAME() {
        return LE_SHORT_NAME;
    }

    /**
     * @param LE_SHORT_NAME
     *            the lE_SHORT_NAME to set
     */
    public void setLE_SHORT_NAME(String LE_SHORT_NAME) {
        this.LE_SHORT_NAME = LE_SHORT_NAME;
    }

    /**
     * @return the eRP_LE_ID
     */
    public String getERP_LE_ID() {
        // Stays null until set. The explicit null initializer gives the same result as the default
        // on the other fields.
        return ERP_LE_ID;
    }

    /**
     * @param ERP_LE_ID
     *            the eRP_LE_ID to set
     */
    public void setERP_LE_ID(String ERP_LE_ID) {
        this.ERP_LE_ID = ERP_LE_ID;
    }

}
