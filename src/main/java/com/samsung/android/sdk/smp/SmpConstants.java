/*
 * Shared string constants: keys and values for result and event data, error fields, push type
 * names, and three action names under the package namespace.
 */
package com.samsung.android.sdk.smp;

public class SmpConstants {
    public static final String OPTIN_TIME = "optin_time";
    public static final String IS_SUCCESS = "is_success";
    public static final String PUSH_TYPE = "push_type";
    /**
     * The two push type values. SmpFcmService handles a token refresh only when the stored push
     * type equals PUSH_TYPE_FCM.
     */
    public static final String PUSH_TYPE_SPP = "spp";
    public static final String PUSH_TYPE_FCM = "fcm";
    public static final String PUSH_TOKEN = "push_token";
    public static final String OPTIN = "optin";
    /**
     * Uses the short key "mid", the same name as the mid parameter that SmpFcmService passes to
     * marketingMessageReceived.
     */
    public static final String MARKETING_ID = "mid";
    public static final String MARKETING_TYPE = "type";
    public static final String MARKETING_TYPE_POPUP = "popup";
    public static final String MARKETING_TYPE_NOTI = "noti";
    public static final String MARKETING_LINK = "link";
    public static final String MARKETING_CLICK = "click";
    public static final String MARKETING_DISPLAY = "display";
    public static final String MARKETING_CLEAR = "clear";
    public static final String NOTIFICATION_TITLE = "noti_title";
    public static final String MARKETING_CONTENTS = "contents";

    public static final String ERROR_CODE = "error_code";
    public static final String ERROR_MESSAGE = "error_message";

    public static final String REFERRER_KEY = "ppmtref";
    public static final String INITIAL_DISPLAY = "initial_display";
    public static final String EVENT = "event";

    /**
     * Each action string is prefixed with the package name, which keeps it distinct from actions
     * defined by other apps.
     */
    public static final String SMP_INITIALIZE_RESULT_ACTION = "com.samsung.android.sdk.smp.smpInitializeResult";
    public static final String SMP_MARKETING_EVENT_ACTION = "com.samsung.android.sdk.smp.smpEvent";
    public static final String PUSH_REGISTRATION_RESULT_ACTION = "com.samsung.android.sdk.smp.pushRegistrationResult";
}
