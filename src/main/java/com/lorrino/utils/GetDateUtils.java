package com.lorrino.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Today and today minus seven days in the "dd-MMM-yyyy" form the filter screens parse back.
 */
public class GetDateUtils {
    public String getCurrentDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        return dateFormat.format(Calendar.getInstance().getTime());
    }

    public String getSevenDaysPreviousDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -7);
        return dateFormat.format(calendar.getTime());
    }
}
