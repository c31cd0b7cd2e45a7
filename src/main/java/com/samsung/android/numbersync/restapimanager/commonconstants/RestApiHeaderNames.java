/*
 * Holds the string "ctn_id" as a header name for the CTN id.
 */
package com.samsung.android.numbersync.restapimanager.commonconstants;

public class RestApiHeaderNames {
    public static final String CTN_ID = "ctn_id";
}
