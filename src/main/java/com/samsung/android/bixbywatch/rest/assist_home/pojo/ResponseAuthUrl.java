/*
 * Holds the single url field of an auth URL reply, read through getUrl.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo;

public class ResponseAuthUrl {
    private static final String TAG = "ResponseAuthUrl";
    private String url;

    public String getUrl() {
        return url;
    }
}
