/*
 * Names the JSON keys used in clients request and response bodies. Several constants share the
 * same text: SESSION_DTS, APPSTART_DTS and FEEDBACK_DTS are all "dts", and MARKETING and
 * CHANNEL_MARKETING are both "marketing". These are told apart only by where they are used.
 */
package com.samsung.android.sdk.smp.data;

public interface ClientsKeys {
    String PTYPE = "ptype";
    String PID = "pid";
    String UID = "uid";
    String SDKV = "sdkv";
    String APPV = "appv";
    String OS = "os";
    String OSV = "osv";
    String BASIC = "basic";
    String SESSION = "session";
    String SESSION_ID = "id";
    String CONFIG_VER = "confv";
    String DCC = "dcc";
    /**
     * The initial handler reads this as a long from the response and stores it as the first upload
     * time.
     */
    String INIT_STS = "initsts";
    String CURRENT_DTS = "currentdts";
    String MARKETING = "marketing";
    String OPTIN = "optin";
    String OPTIN_TIME = "optintime";
    String CHANNEL = "channel";
    String CHANNEL_NOTICE = "notice";
    String CHANNEL_MARKETING = "marketing";
    String DEVICENAME = "devicename";
    String MCC = "mcc";
    String MNC = "mnc";
    String NMCC = "nmcc";
    String NMNC = "nmnc";
    String MODEL = "model";
    String LANGUAGE = "lc";
    String TEST = "test";
    String APP_START = "appstart";
    String APPSTART_DIRECTMID = "direct";
    String APPSTART_INDIRECTMID = "indirect";
    String APPSTART_DTS = "dts";
    String APPSTART_DURATION = "dur";
    String SESSION_DTS = "dts";
    String SESSION_DURATION = "dur";
    String FEEDBACK_FEEDBACK = "feedback";
    String FEEDBACK_FBID = "fbid";
    String FEEDBACK_MID = "mid";
    String FEEDBACK_DTS = "dts";
    String FEEDBACK_DETAIL = "detail";
    String APP_FILTER = "appfilter";
}
