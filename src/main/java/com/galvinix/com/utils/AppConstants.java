/*
 * Holds app-wide constants: two date format patterns (day/month/year with slashes, year-month-day
 * with dashes), string identifiers including a set of game type names, two integer request codes
 * and a minimum points value. Interface fields are implicitly public, static and final.
 */
package com.galvinix.com.utils;

public interface AppConstants {
    String DATE_PATTERN = "dd/MM/yyyy";
    String DATE_PATTERN_FORMAT = "yyyy-MM-dd";
    String GAME_INFO="game_info";
    String BUNDLE="bundle";

    String OPEN="open";
    String CLOSE="close";

    String POST_PARAMS="POST_PARAMS";
    int REQ_USER_CONSENT=200;

    String PANEL_GROUP="PANEL_GROUP";

    String SINGLE="SINGLE";
    String JODI="JODI";
    String HALF_SANGAM="HALF_SANGAM";
    String FULL_SANGAM="FULL_SANGAM";
    String SINGLE_PATTI="SINGLE_PATTI";
    String DOUBLE_PATTI="DOUBLE_PATTI";
    String TRIPLE_PATTI="TRIPLE_PATTI";
    String TWO_DIGIT_PANEL="TWO_DIGIT_PANEL";
    String SP_DP_TP="SP_DP_TP";
    String GAME_TYPE="game_type";
    int REQUEST_CODE=11111;
    String PAYMENT_RESPONSE="paymentResponse";

    int MINIMUM_POINTS=5;

}
