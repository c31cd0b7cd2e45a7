/*
 * First "3gppAuthentication" request, sent with only the device and IMSI identifiers and no token
 * or challenge response. make validates its arguments and returns the single request wrapped in a
 * list, so it serializes as a JSON array.
 */
package com.samsung.android.esimmanager.subscription.rest.ericsson.model;

import android.os.Build;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.esimmanager.subscription.util.StrUtils;

import java.util.ArrayList;
import java.util.List;

public class InitialRequest {

    @Expose
    @SerializedName(value = "message-id")
    private int messageId;
    @Expose
    @SerializedName(value = "device-id")
    private String deviceId;
    @Expose
    @SerializedName(value = "device-type")
    private int deviceType;
    @Expose
    @SerializedName(value = "os-type")
    private int osType;
    @Expose
    @SerializedName(value = "device-name")
    private String deviceName;
    @Expose
    @SerializedName(value = "imsi-eap")
    private String imsiEap;
    @Expose
    @SerializedName(value = "method")
    private String method;

    private InitialRequest(int messageId, String deviceId, String imsiEap) {
        this.messageId = messageId;
        method = "3gppAuthentication";
        // Encoded directly with stringToBase64, as in EapPayldRequest and IpAuthRequest.
        this.deviceId = StrUtils.stringToBase64(deviceId);
        deviceType = 32;
        osType = 0;
        deviceName = Build.MODEL;
        this.imsiEap = imsiEap;
    }

    public static List<InitialRequest> make(int messageId, String deviceId, String imsiEap) {
        // Negative ids throw and zero passes. deviceId and imsiEap must be non-null; each failure
        // raises IllegalArgumentException.
        if(messageId < 0) throw new IllegalArgumentException("messageId is null");
        if(deviceId == null) throw new IllegalArgumentException("deviceId is null");
        if(imsiEap == null) throw new IllegalArgumentException("imsiEap is null");

        List<InitialRequest> list = new ArrayList<>();

        // Each returned list holds exactly one request.
        list.add(new InitialRequest(messageId, deviceId, imsiEap));

        return list;
    }

}
