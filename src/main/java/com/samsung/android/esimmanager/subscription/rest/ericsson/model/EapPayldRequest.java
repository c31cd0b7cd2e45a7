/*
 * Builds the "3gppAuthentication" request that carries the device's AKA challenge response.
 * Callers go through make, which validates the inputs and wraps the single request in a list so
 * Gson emits a JSON array. The private constructor fixes the method, device type, OS type and
 * device name.
 */
package com.samsung.android.esimmanager.subscription.rest.ericsson.model;

import android.os.Build;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.esimmanager.subscription.util.StrUtils;

import java.util.ArrayList;
import java.util.List;

public class EapPayldRequest {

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
    @Expose
    @SerializedName(value = "aka-challenge-rsp")
    private String akaChallengeRsp;

    private EapPayldRequest(int messageId, String deviceId, String imsiEap, String akaChallengeRsp) {
        this.messageId = messageId;
        method = "3gppAuthentication";
        // Unlike the IMEI path in AuthorizeDeviceMessage, the id goes straight through
        // stringToBase64 with no hex step.
        this.deviceId = StrUtils.stringToBase64(deviceId);
        deviceType = 32;
        osType = 0;
        deviceName = Build.MODEL;
        this.imsiEap = imsiEap;
        this.akaChallengeRsp = akaChallengeRsp;
    }

    public static List<EapPayldRequest> make(int messageId, String deviceId, String imsiEap, String akaChallengeRsp) {
        // Zero is accepted here; only negative ids are rejected. Every check throws
        // IllegalArgumentException before anything is built.
        if(messageId < 0) throw new IllegalArgumentException("messageId is null");
        if(deviceId == null) throw new IllegalArgumentException("deviceId is null");
        if(imsiEap == null) throw new IllegalArgumentException("imsiEap is null");
        if(akaChallengeRsp == null) throw new IllegalArgumentException("akaChallengeRsp is null");

        // The returned ArrayList is mutable and always holds exactly one element.
        List<EapPayldRequest> list = new ArrayList<>();

        list.add(new EapPayldRequest(messageId, deviceId, imsiEap, akaChallengeRsp));

        return list;
    }


}
