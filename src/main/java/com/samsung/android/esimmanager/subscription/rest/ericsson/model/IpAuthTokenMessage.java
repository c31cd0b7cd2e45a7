/*
 * Follow-up "3gppAuthentication" request built from an IpAuthResponse. It echoes the server's app
 * token and message id alongside the device fields.
 */
package com.samsung.android.esimmanager.subscription.rest.ericsson.model;

import android.os.Build;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.esimmanager.subscription.util.StrUtils;

public class IpAuthTokenMessage extends RequestBase {
    @Expose
    @SerializedName(value = "app-token")
    private String appToken;
    @Expose
    @SerializedName(value = "device-name")
    private String deviceName;
    @Expose
    @SerializedName(value = "device-type")
    private int deviceType;
    @Expose
    @SerializedName(value = "os-type")
    private int osType;
    @Expose
    @SerializedName(value = "device-id")
    private String deviceId;
    @Expose
    @SerializedName(value = "message-id")
    private int messageId;

    @Expose
    @SerializedName(value = "method")
    private String method;

    public IpAuthTokenMessage(IpAuthResponse authResponse, String deviceId) {

        // authResponse must be non-null; a null argument throws NullPointerException here. A
        // missing token stays null.
        this.appToken = authResponse.getAppToken();
        this.deviceName = Build.MODEL;
        this.deviceType = 32;
        this.osType = 0;
        // Uses the same bytes-to-hex-to-Base64 path as the IMEI in AuthorizeDeviceMessage, not the
        // stringToBase64 path of IpAuthRequest.
        this.deviceId = StrUtils.hexStringToBase64(StrUtils.bytesToHexString(deviceId.getBytes()));
        // Reusing the response's id ties this request to the reply that issued the token.
        this.messageId = authResponse.getMessageId();
        this.method = "3gppAuthentication";
    }
}
