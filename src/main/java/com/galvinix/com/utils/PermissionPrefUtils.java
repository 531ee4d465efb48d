/*
 * Keeps a single first-time flag in its own private preferences file, PermissionValues, separate
 * from the login preferences.
 */
package com.galvinix.com.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PermissionPrefUtils {
    private SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;
    public static String IS_FIRST_TIME_USER = "is_first_time_permission";


    public PermissionPrefUtils(Context context) {
        sharedPreferences = context.getSharedPreferences("PermissionValues", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.apply();
    }

    /**
     * Defaults to true until putFirstTimeLogin stores a value, so fresh installs or cleared app
     * data count as first time.
     */
    public boolean isFirstTimeLogin() {
        return sharedPreferences.getBoolean(IS_FIRST_TIME_USER, true);
    }

    public void putFirstTimeLogin(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_USER, isFirstTime);
        // commit writes synchronously, so the flag is stored before the method returns.
        editor.commit();
    }


}
