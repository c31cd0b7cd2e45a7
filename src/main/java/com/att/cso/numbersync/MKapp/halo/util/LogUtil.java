/*
 * Logging helper whose log method discards every message it receives.
 */
package com.att.cso.numbersync.MKapp.halo.util;

public class LogUtil {

    public static final String LOG_TAG = "EAPAuthSDK";

    public static void log(String message){
    }
}
