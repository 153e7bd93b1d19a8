/*
 * Holds the outcome of one barcode scan as five String properties with getters and setters, each
 * null until set.
 */
package com.lorrino.pojo;

public class BarCodeScanResultPojo {

    private String log_id,Tag_No,Error_Code;
    private String Customer_code;
    private String Message=null;


    public String getCustomer_code() {
        return Customer_code;
    }

    public void setCustomer_code(String customer_code) {
        Customer_code = customer_code;
    }

    public String getLog_id() {
        return log_id;
    }

    public void setLog_id(String log_id) {
        this.log_id = log_id;
    }

    public String getTag_No() {
        return Tag_No;
    }

    /**
     * When the parameter differs from the field only by case, as here, the setter assigns without
     * this.
     */
    public void setTag_No(String tag_No) {
        Tag_No = tag_No;
    }

    public String getError_Code() {
        return Error_Code;
    }

    public void setError_Code(String error_Code) {
        Error_Code = error_Code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
