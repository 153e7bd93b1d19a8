/*
 * Thin wrappers around SharedPreferences, plus the shared key strings and permission request
 * codes. saveToPrefs and getFromPrefs both use the app's default preferences file, so a value
 * written under one of the PREF_ keys can be read back with the same key. ClearFromPrefs instead
 * empties a file chosen by name.
 */
package com.lorrino.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceUtils {

    //Shared Preference Keys:
    public final static String PREF_MENU_DETAILS = "_user_menu_details_";
    public final static String PREF_LOGIN_NAME = "_login_name_";
    public final static String PREF_USER_NAME = "_user_name_";
    public final static String PREF_EMAIL_ID = "_user_email_id_";
    public final static String PREF_COUNTRY_CODE = "_user_country_code_";
    public final static String PREF_MOBILE_NO = "_user_mobile_no_";
    public final static String PREF_DOB = "_user_dob_";
    public final static String PREF_LE_ID = "_user_le_id_";
    public final static String PREF_LE_NAME_ = "_user_le_name_";
    public final static String PREF_USER_ID = "_user_id_";
    public final static String PREF_USER_TYPE_LOOKUP = "_user_type_lookup_";
    public final static String PREF_Session_ID = "_user_session_id_";
    public final static String PREF_M_PIN = "_user_m_pin_";
    public final static String PREF_CHECK_LOGIN = "_check_login_";
    public final static String PREF_USER_REF_ID = "_user_ref_id_";

    //Permission request codes:
    public final static int PERMISSION_Camera_REQUEST = 22;
    /**
     * Request codes are returned in the permission result callback. The two values must stay
     * distinct so that each result can be matched to its request.
     */
    public final static int PERMISSION_GALLERY_REQUEST = 121;

    public static void saveToPrefs(Context context, String key, String value) {
        SharedPreferences appSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString(key, value);
        // commit writes to disk synchronously on the calling thread. Its boolean result is
        // ignored, so a failed write goes unreported.
        prefsEditor.commit();
    }

    public static String getFromPrefs(Context context, String key, String defaultValue) {
        SharedPreferences appSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            // A missing key yields defaultValue. If the key holds a non-String value, getString
            // throws ClassCastException, and the catch turns that into defaultValue as well.
            return appSharedPrefs.getString(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }


    public static void ClearFromPrefs(Context context, String PreferencesName) {
        // Opens the file named PreferencesName, which is separate from the default file used above
        // unless the caller passes that default file's name. Otherwise clearing here leaves the
        // values saved by saveToPrefs in place.
        SharedPreferences appSharedPrefs = context.getSharedPreferences(PreferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
        prefsEditor.clear();
        prefsEditor.commit();
    }
}
