/*
 * Authentication request that identifies the device by id only, with no IMSI or token. The private
 * constructor fills the fixed fields, and make checks the message id and device id, then returns a
 * one-element list that serializes as a JSON array.
 */
package com.samsung.android.esimmanager.subscription.rest.ericsson.model;

import android.os.Build;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.esimmanager.subscription.util.StrUtils;

import java.util.ArrayList;
import java.util.List;

public class IpAuthRequest {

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
    @SerializedName(value = "method")
    private String method;

    private IpAuthRequest(int messageId, String deviceId) {
        this.messageId = messageId;
        method = "3gppAuthentication";
        this.deviceId = StrUtils.stringToBase64(deviceId);
        deviceType = 32;
        osType = 0;
        deviceName = Build.MODEL;
    }

    public static List<IpAuthRequest> make(int messageId, String deviceId) {
        // Zero passes and negatives throw. A null deviceId throws here, before stringToBase64 is
        // reached.
        if(messageId < 0) throw new IllegalArgumentException("messageId is null");
        if(deviceId == null) throw new IllegalArgumentException("deviceId is null");

        List<IpAuthRequest> list = new ArrayList<>();
        // A fresh mutable ArrayList each call.
        list.add(new IpAuthRequest(messageId, deviceId));

        return list;
    }
}
