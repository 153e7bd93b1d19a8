/*
 * Pairs a unit name with an exception text, both Strings read and written through plain accessors
 * with no logic.
 */
package com.lorrino.pojo;

public class ExceptionCommonPoJo {

    private String unit_name;
    private String exception=null;

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public String getException() {
        return exception;
    }

    public void setException(String exception) {
        this.exception = exception;
    }
}
