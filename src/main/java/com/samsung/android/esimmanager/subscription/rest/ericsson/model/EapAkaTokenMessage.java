/*
 * Request body for the "3gppAuthentication" method that carries an AKA token. It is built in one
 * constructor call, then read through getters or serialized by Gson under the hyphenated keys.
 * Device name, device type and OS type use the same fixed values as the other authentication
 * requests in this package.
 */
package com.samsung.android.esimmanager.subscription.rest.ericsson.model;

import android.os.Build;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.esimmanager.subscription.util.StrUtils;

public class EapAkaTokenMessage extends RequestBase {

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
    @SerializedName(value = "imsi-eap")
    private String imsiEap;
    @Expose
    @SerializedName(value = "os-type")
    private int osType;
    @Expose
    @SerializedName(value = "aka-token")
    private String akaToken;
    @Expose
    @SerializedName(value = "device-id")
    private String deviceId;
    @Expose
    @SerializedName(value = "message-id")
    private int messageId;
    @Expose
    @SerializedName(value = "method")
    private String method;

    public String getAkaToken() {
        return akaToken;
    }

    public String getAppToken() {
        return appToken;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getImsiEap() {
        return imsiEap;
    }

    public int getOsType() {
        return osType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getMessageId() {
        return messageId;
    }

    public String getMethod() {
        return method;
    }

    /**
     * messageId is stored as given with no range check, so the caller chooses the step number of
     * the exchange. akaToken and imsiEap may be null and are stored as they are.
     */
    public EapAkaTokenMessage(String akaToken, int messageId, String imsiEap, String imei) {
        this.akaToken = akaToken;
        this.deviceName = Build.MODEL;
        this.deviceType = 32;
        this.imsiEap = imsiEap;
        this.osType = 0;
        // Uses the same IMEI-to-id path as AuthorizeDeviceMessage; a null imei throws
        // NullPointerException.
        this.deviceId = StrUtils.hexStringToBase64(StrUtils.bytesToHexString(imei.getBytes()));
        this.messageId = messageId;
        this.method = "3gppAuthentication";
    }

}
