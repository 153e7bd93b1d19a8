package com.lorrino.pojo;

/**
 * One menu entry (first or second level) as listed by HomeFragment and Menu2Fragment. All values
 * are kept as text.
 */
public class MenuItemsPoJo {
    private String MENU_ID;
    private String MENU_NAME;
    private String MENU_ACTION;
    private String MENU_SEQ;

    public String getMENU_ID() {
        return MENU_ID;
    }

    public void setMENU_ID(String MENU_ID) {
        this.MENU_ID = MENU_ID;
    }

    public String getMENU_NAME() {
        return MENU_NAME;
    }

    public void setMENU_NAME(String MENU_NAME) {
        this.MENU_NAME = MENU_NAME;
    }

    public String getMENU_ACTION() {
        return MENU_ACTION;
    }

    public void setMENU_ACTION(String MENU_ACTION) {
        this.MENU_ACTION = MENU_ACTION;
    }

    public String getMENU_SEQ() {
        return MENU_SEQ;
    }

    public void setMENU_SEQ(String MENU_SEQ) {
        this.MENU_SEQ = MENU_SEQ;
    }
}
