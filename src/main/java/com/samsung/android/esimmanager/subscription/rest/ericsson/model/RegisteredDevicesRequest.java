/*
 * Builds a "registeredDevices" query for a device id and a list of EIDs, optionally preceded by an
 * auth token object in the returned list.
 */
package com.samsung.android.esimmanager.subscription.rest.ericsson.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.esimmanager.subscription.auth.data.TokenType;
import com.samsung.android.esimmanager.subscription.util.StrUtils;

import java.util.ArrayList;
import java.util.List;

public class RegisteredDevicesRequest extends RequestBase{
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
    @SerializedName(value = "eid-list")
    private List<String> eidList =  new ArrayList<String>();

    private  RegisteredDevicesRequest(String deviceId, List<String> eidList) {

        method = "registeredDevices";
        // Every request of this type uses message id 1232.
        messageId = 1232;
        this.deviceId = StrUtils.stringToBase64(deviceId);
        this.eidList = eidList;
    }

    public static List<RequestBase> make(int type, RequestBase authToken, String deviceId, List<String> eidList) {

        // Only deviceId is checked. The token rule matches ManagePushTokenRequest.
        if(deviceId == null)throw new IllegalArgumentException("deviceId is null");

        List<RequestBase> list = new ArrayList<>();
        if(type == TokenType.AUTH_TOKEN.ordinal() || type == TokenType.OAUTH_2.ordinal()) {
            list.add(authToken);
        }
        list.add(new RegisteredDevicesRequest(deviceId, eidList));

        return list;
    }
}
