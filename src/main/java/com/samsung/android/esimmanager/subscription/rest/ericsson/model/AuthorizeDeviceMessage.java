/*
 * Request body for the "authorizeDevice" call. Gson writes each exposed field under its hyphenated
 * key. Field initializers fix the device name, type and OS type, and the constructor fills the id
 * fields.
 */
package com.samsung.android.esimmanager.subscription.rest.ericsson.model;

import android.os.Build;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.esimmanager.subscription.util.StrUtils;

public class AuthorizeDeviceMessage extends RequestBase {
    @Expose
    @SerializedName(value = "device-name")
    private String deviceName = Build.MODEL;
    @Expose
    @SerializedName(value = "device-type")
    private int deviceType = 32;
    @Expose
    @SerializedName(value = "os-type")
    private int osType = 0;
    @Expose
    @SerializedName(value = "device-id")
    private String deviceId;
    @Expose
    @SerializedName(value = "message-id")
    private int messageId;
    @Expose
    @SerializedName(value = "method")
    private String method;

    public AuthorizeDeviceMessage(String imei) {

        // The IMEI's bytes, in the default charset, go through bytesToHexString and then
        // hexStringToBase64. A null imei throws NullPointerException.
        deviceId = StrUtils.hexStringToBase64(StrUtils.bytesToHexString(imei.getBytes()));
        messageId = 1;
        method = "authorizeDevice";
    }
}
