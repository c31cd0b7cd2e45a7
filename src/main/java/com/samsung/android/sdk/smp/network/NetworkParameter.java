/*
 * Holds the fixed server address, the path segments, the API version prefix and the default
 * timeouts used to build request URLs; getBaseUrl joins the server with the versioned applications
 * path, and each request class then appends its own segments to it.
 */
package com.samsung.android.sdk.smp.network;

import android.net.Uri;

public class NetworkParameter {
    public static final String SMP_SERVER = "https://sdk.pushmessage.samsung.com";
    public static final String PATH_SMPID = "smpid";
    public static final String PATH_CLIENTS = "clients";
    public static final String PATH_USERS = "users";
    public static final String PATH_ACK = "ack";
    public static final String PATH_GDPRS = "gdprs";
    public static final String PATH_MARKETING_STATUS = "marketings";

    private static final String API_VERSION = "v3";
    private static final String COMMON_POST_URI = "/" + API_VERSION + "/applications";

    public static final int DEFAULT_TIMEOUT = 60;
    public static final int DEFAULT_TIMEOUT_FOR_INIT = 30;

    public static Uri getBaseUrl() {
        return Uri.parse(SMP_SERVER + COMMON_POST_URI);
    }
}
