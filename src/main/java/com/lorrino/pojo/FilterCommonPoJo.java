package com.lorrino.pojo;

import java.io.Serializable;

/**
 * Implementing Serializable lets an item name and id pair go through Java serialization, and both
 * fields are Strings, which serialize as well.
 */
public class FilterCommonPoJo implements Serializable {

    /**
     * The null initializer applies only to Item_Id; Item_Name also starts null as a field default.
     */
    private String Item_Name,Item_Id=null;

    public FilterCommonPoJo(){

    }
    /**
     * Stores both values as given, with no null checks; the no-arg constructor leaves both null.
     */
    public FilterCommonPoJo(String Item_Name,String Item_Id){
       this.Item_Name=Item_Name;
       this.Item_Id=Item_Id;
    }

    public String getItem_Name() {
        return Item_Name;
    }

    public void setItem_Name(String item_Name) {
        Item_Name = item_Name;
    }

    public String getItem_Id() {
        return Item_Id;
    }

    public void setItem_Id(String item_Id) {
        Item_Id = item_Id;
    }
}
