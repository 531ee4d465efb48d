/*
 * Wraps the private LoginValues preferences file: a session written in one step by CreateSession,
 * an MPIN and its enabled flag, several notification toggles, contact numbers and links, two base
 * URLs, a location state and date, and a redirect screen name. All writes go through one Editor
 * created in the constructor, and every put method commits synchronously before returning. Getters
 * read straight from the SharedPreferences, so a value committed through one instance of this
 * class is seen by others in the same process. logoutUser wipes the whole file, not only the
 * session keys.
 */
package com.galvinix.com.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
    //mPin login
    private static String MPIN = "m_pin";
    private static String MPIN_ENABLED = "mpin_enabled";
    private static String MAIN_NOTIFICATION = "main_notification";
    private static String GAME_NOTIFICATION = "game_notification";
    private static String STARLINE_NOTIFICATION = "starline_notification";
    private static String JACKPOT_NOTIFICATION = "jackpot_notification";
    private static String STARLINE_NAME = "starline_name";
    private static String IS_NOTIFICATION_ENABLED = "Is_Notification_Enabled";

    //user login preferences
    public static String IS_USER_LOGIN = "Is_Login";
    private static String ACCESS_TOKEN = "Access_Token";
    private static String USER_ID = "User_Id";
    private static String USER_NAME = "user_name";
    private static String USER_PHONE_NO = "user_phone_no";
    private static String ROLE = "role";

    //whatsapp and call details
    private static String PHONE_NUMBER = "phone_number";
    private static String WHATSAPP_NUMBER = "whatsapp_number";
    private static String WHATSAPP_URL = "whatsapp_url";
    private static String LOREN_NOTICE = "loren_notice";
    private static String ICON = "icon";
    public static String BASE_URL_1 = "base_url_1";
    public static String BASE_URL_2 = "base_url_2";
    public static String USER_LOCATION_STATE = "User_Location_State";
    public static String USER_LOCATION_DATE = "User_Location_Date";
    private static String SCREEN_REDIRECT = "screen_redirect";


    private SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;


    /**
     * The Editor is created once and reused by every put method; the apply() here has no pending
     * changes to write.
     */
    public PreferenceUtils(Context context) {
        sharedPreferences = context.getSharedPreferences("LoginValues", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.apply();
    }

    /**
     * Writes the five session values plus the logged-in flag in one commit, so checklogin turns
     * true in the same write as the token and user id.
     */
    public void CreateSession(String user_id, String phone, String user_name, String role, String access_token) {
        editor.putString(USER_ID, user_id);
        editor.putBoolean(IS_USER_LOGIN, true);
        editor.putString(USER_NAME, user_name);
        editor.putString(USER_PHONE_NO, phone);
        editor.putString(ROLE, role);
        editor.putString(ACCESS_TOKEN, access_token);
        editor.commit();
    }

    public void putUserLocationDetails(String userLocationState, String userLocationDate) {
        editor.putString(USER_LOCATION_STATE, userLocationState);
        editor.putString(USER_LOCATION_DATE, userLocationDate);
        editor.commit();
    }

    public String getUserLocationDate() {
        // Returns null when no date was saved, while getUserLocationState falls back to an empty
        // string, so the two missing-value cases differ.
        return sharedPreferences.getString(USER_LOCATION_DATE, null);
    }

    public String getUserLocationState() {
        return sharedPreferences.getString(USER_LOCATION_STATE, "");
    }

    public String getAccessToken() {
        return sharedPreferences.getString(ACCESS_TOKEN, null);
    }

    /**
     * False until CreateSession runs, and false again after logoutUser clears the file.
     */
    public boolean checklogin() {
        return sharedPreferences.getBoolean(IS_USER_LOGIN, false);
    }

    public String getUserId() {
        return sharedPreferences.getString(USER_ID, null);
    }

    public String getUserPhoneNo() {
        return sharedPreferences.getString(USER_PHONE_NO, null);
    }

    public String getUserName() {
        return sharedPreferences.getString(USER_NAME, null);
    }

    public String getRole() {
        return sharedPreferences.getString(ROLE, null);
    }

    public void setMPin(String mPin) {
        editor.putString(MPIN, mPin);
        editor.commit();
    }

    public void putStarLineName(String starLineName) {
        editor.putString(STARLINE_NAME, starLineName);
        editor.commit();
    }

    public String getStarLineName() {
        return sharedPreferences.getString(STARLINE_NAME, null);
    }

    public void putMPinLoginEnabled(boolean isEnabled) {
        editor.putBoolean(MPIN_ENABLED, isEnabled);
        editor.commit();
    }

    public boolean isMPinLoginEnabled() {
        // Defaults to true, so MPIN login counts as enabled until putMPinLoginEnabled(false) is
        // stored; the notification toggles below share the same true default.
        return sharedPreferences.getBoolean(MPIN_ENABLED, true);
    }

    public void putMainNotificationEnabled(boolean isEnabled) {
        editor.putBoolean(MAIN_NOTIFICATION, isEnabled);
        editor.commit();
    }

    public boolean isMainNotificationEnabled() {
        return sharedPreferences.getBoolean(MAIN_NOTIFICATION, true);
    }

    public void putGameNotificationEnabled(boolean isEnabled) {
        editor.putBoolean(GAME_NOTIFICATION, isEnabled);
        editor.commit();
    }

    public boolean isGameNotificationEnabled() {
        return sharedPreferences.getBoolean(GAME_NOTIFICATION, true);
    }

    public void putStarlineNotificationEnabled(boolean isEnabled) {
        editor.putBoolean(STARLINE_NOTIFICATION, isEnabled);
        editor.commit();
    }

    public boolean isStarlineNotificationEnabled() {
        return sharedPreferences.getBoolean(STARLINE_NOTIFICATION, true);
    }

    public void putJackpotNotificationEnabled(boolean isEnabled) {
        editor.putBoolean(JACKPOT_NOTIFICATION, isEnabled);
        editor.commit();
    }

    public boolean isJackpotNotificationEnabled() {
        return sharedPreferences.getBoolean(JACKPOT_NOTIFICATION, true);
    }

    public String getMPin() {
        return sharedPreferences.getString(MPIN, null);
    }


    /**
     * clear() removes every key in LoginValues, including the MPIN, base URLs, contact details and
     * notification toggles, so afterwards the toggles read true again and the URL getters return
     * null until written again.
     */
    public void logoutUser() {
        editor.clear();
        editor.commit();
    }

    public void putIsNotificationEnabled(boolean notification) {
        editor.putBoolean(IS_NOTIFICATION_ENABLED, notification);
        editor.commit();
    }

    public boolean getIsNotificationEnabled() {
        return sharedPreferences.getBoolean(IS_NOTIFICATION_ENABLED, true);
    }

    public void putCallNumber(String callNumber) {
        editor.putString(PHONE_NUMBER, callNumber);
        editor.commit();
    }

    public void redirectScreen(String redirectScreen) {
        editor.putString(SCREEN_REDIRECT, redirectScreen);
        editor.commit();
    }

    public String getRedirectScreen() {
        return sharedPreferences.getString(SCREEN_REDIRECT, null);
    }


    public String getCallNumber() {
        return sharedPreferences.getString(PHONE_NUMBER, null);
    }


    public void putWhatsAppNumber(String whatsApp) {
        editor.putString(WHATSAPP_NUMBER, whatsApp);
        editor.commit();
    }

    public void putWhatsAppLink(String whatsAppUrl) {
        editor.putString(WHATSAPP_URL, whatsAppUrl);
        editor.commit();
    }

    public void putLorenNotice(String lorenNotice) {
        editor.putString(LOREN_NOTICE, lorenNotice);
        editor.commit();
    }

    public void putIcon(String icon) {
        editor.putString(ICON, icon);
        editor.commit();
    }

    /**
     * Both URLs go into one commit, so the two keys change in the same write.
     */
    public void putBaseUrl(String baseUrl1, String baseUrl2) {
        editor.putString(BASE_URL_1, baseUrl1);
        editor.putString(BASE_URL_2, baseUrl2);
        editor.commit();
    }

    public String getBaseUrl1() {
        return sharedPreferences.getString(BASE_URL_1, null);
    }

    public String getBaseUrl2() {
        return sharedPreferences.getString(BASE_URL_2, null);
    }


    public String getIcon() {
        return sharedPreferences.getString(ICON, null);
    }

    public String getWhatsAppUrl() {
        return sharedPreferences.getString(WHATSAPP_URL, null);
    }

    public String getWhatsAppNumber() {
        return sharedPreferences.getString(WHATSAPP_NUMBER, null);
    }

    public String getLorenNotice() {
        return sharedPreferences.getString(LOREN_NOTICE, null);
    }
}
