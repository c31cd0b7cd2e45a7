/*
 * Builds a "managePushToken" request for the "esim" service, optionally preceded by an auth token
 * object in the same list. The list serializes as a JSON array whose first entry may be the token.
 * Callers use make, which validates every field before the request is constructed.
 */
package com.samsung.android.esimmanager.subscription.rest.ericsson.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.esimmanager.subscription.auth.data.TokenType;
import com.samsung.android.esimmanager.subscription.util.StrUtils;

import java.util.ArrayList;
import java.util.List;

public class ManagePushTokenRequest extends RequestBase {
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
    @SerializedName(value = "service-name")
    private String serviceName;
    @Expose
    @SerializedName(value = "operation")
    private int operation;
    @Expose
    @SerializedName(value = "push-token")
    private String pushToken;

    public int getMessageId() {
        return messageId;
    }

    public String getMethod() {
        return method;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public int getOperation() {
        return operation;
    }

    public String getPushToken() {
        return pushToken;
    }

    public ManagePushTokenRequest(int messageId, String deviceId, int operation, String pushToken) {
        this.messageId = messageId;
        this.method = "managePushToken";
        // deviceId goes through the bytes-to-hex-to-Base64 path. A null here throws
        // NullPointerException, which make prevents by checking first.
        this.deviceId = StrUtils.hexStringToBase64(StrUtils.bytesToHexString(deviceId.getBytes()));
        this.serviceName = "esim";
        this.operation = operation;
        this.pushToken = pushToken;
    }

    public static List<RequestBase> make(int type, RequestBase authToken, int messageId, String deviceId, int operation, String pushToken) throws IllegalArgumentException {
        // Stricter than the other builders in this package: zero is rejected as well as negatives.
        if(messageId <= 0) throw new IllegalArgumentException("messageId is " + messageId);
        if(deviceId == null) throw new IllegalArgumentException("deviceId is null");
        // operation must be exactly 0 or 1; for example, 2 or -1 throws.
        if(operation < 0 || operation > 1) throw new IllegalArgumentException("operation is " + operation);
        if(pushToken == null) throw new IllegalArgumentException("pushToken is null");

        List<RequestBase> list = new ArrayList<>();
        // type is compared with TokenType ordinals. When it matches, authToken is added first
        // exactly as given, null included. For any other type the list holds only the push-token
        // request.
        if(type == TokenType.AUTH_TOKEN.ordinal() || type == TokenType.OAUTH_2.ordinal()) {
            list.add(authToken);
        }
        list.add(new ManagePushTokenRequest(messageId, deviceId, operation, pushToken));

        return list;
    }
}
