/*
 * Builds a "manageService" request whose ServiceItem carries an EsimDevice describing the target
 * device. make attaches that device, optionally places an auth token object first, and returns
 * both in one list that serializes as a JSON array.
 */
package com.samsung.android.esimmanager.subscription.rest.ericsson.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.esimmanager.subscription.auth.data.TokenType;
import com.samsung.android.esimmanager.subscription.util.StrUtils;

import java.util.ArrayList;
import java.util.List;

public class ManageServiceRequest extends RequestBase{
    @Expose
    @SerializedName(value = "message-id")
    private int messageId;
    @Expose
    @SerializedName(value = "method")
    private String method;
    @Expose
    @SerializedName(value = "device-id")
    private String deviceId;
    @Expose
    @SerializedName(value = "operation")
    private int operation;
    @Expose
    @SerializedName(value = "service-item")
    private ServiceItem serviceItem;

    private ManageServiceRequest(int messageId, String deviceId, ServiceItem serviceItem) {
        this.messageId = messageId;
        method = "manageService";
        this.deviceId = StrUtils.hexStringToBase64(StrUtils.bytesToHexString(deviceId.getBytes()));
        // operation is fixed at 0 for every request built here.
        this.operation = 0;
        this.serviceItem = serviceItem;
    }

    public static List<RequestBase> make(int type, RequestBase authToken, int messageId, String deviceId, String eid, String serialNumber, List<String> iccids, ServiceItem serviceItem) {
        // Negative ids throw and zero passes. iccids is not checked and may be null.
        if(messageId < 0) throw new IllegalArgumentException("messageId is null");
        if(deviceId == null) throw new IllegalArgumentException("deviceId is null");
        if(eid == null) throw new IllegalArgumentException("eid is null");
        if(serialNumber == null) throw new IllegalArgumentException("imei is null");

        // Device type, device name and mode 1 are fixed; serialNumber becomes the "serial-number"
        // field.
        EsimDevice esimDevice = new EsimDevice(eid, "Samsung Gear", "eSIM's gear", serialNumber, iccids, 1);
        // The caller's ServiceItem is changed in place, replacing any device already attached. A
        // null serviceItem throws NullPointerException here, after the argument checks have
        // passed.
        serviceItem.setEsimDevice(esimDevice);

        List<RequestBase> list = new ArrayList<>();
        // Same token rule as ManagePushTokenRequest: the token leads the list only for the two
        // matching TokenType ordinals.
        if(type == TokenType.AUTH_TOKEN.ordinal() || type == TokenType.OAUTH_2.ordinal()) {
            list.add(authToken);
        }

        list.add(new ManageServiceRequest(messageId, deviceId, serviceItem));

        return list;
    }

    public int getMessageId() {
        return messageId;
    }

    public String getMethod() {
        return method;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getOperation() {
        return operation;
    }

    public ServiceItem getServiceItem() {
        return serviceItem;
    }
}
