/*
 * Process-wide holder of string settings: a lazily created single instance whose mutable public
 * fields start as the literal text "Null" until other code assigns them, next to two fixed URL
 * constants.
 */
package com.samsung.android.bixbywatch.util;

public class BixbyStorageUtil {
    private static BixbyStorageUtil single_instance = null;
    public final String DOG_FOODING_STATIC_URL = "https://hooks.slack.com/services/YOUR_WEBHOOK_PATH";
    public final String DOG_FOODING_DEV_STATIC_URL = "https://hooks.slack.com/services/YOUR_DEV_WEBHOOK_PATH";

    public String slackHookUrl;
    public String slackHookDevUrl;
    public String slackUploadUrl;
    public String requestTime;

    // private constructor restricted to this class itself
    private BixbyStorageUtil() {
        // The marker is the four-letter string "Null", not a null reference, so an unset check
        // must compare text.
        slackHookUrl = "Null";
        slackHookDevUrl = "Null";
        slackUploadUrl = "Null";
        requestTime = "Null";
    }

    // static method to create instance of Singleton class
    public static BixbyStorageUtil getInstance() {
        if (single_instance == null)
            single_instance = new BixbyStorageUtil();

        return single_instance;
    }
}
