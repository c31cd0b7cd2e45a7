/*
 * Builds the request list for a service entitlement status query. make rejects a null device id,
 * may put a caller-supplied auth request first, and then appends a new status request for the esim
 * service.
 */
package com.samsung.android.esimmanager.subscription.rest.ericsson.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.esimmanager.subscription.auth.data.TokenType;
import com.samsung.android.esimmanager.subscription.util.StrUtils;

import java.util.ArrayList;
import java.util.List;

public class ServiceEntitlementStatusRequest extends RequestBase {
    @Expose
    @SerializedName("device-id")
    private String deviceId;

    @Expose
    @SerializedName("message-id")
    private int messageId = 1231;

    @Expose
    @SerializedName("method")
    private String method = "serviceEntitlementStatus";

    @Expose
    @SerializedName("service-list")
    private List<String> serviceList = new ArrayList<>();

    private ServiceEntitlementStatusRequest(String deviceId) {
        // The id's bytes, in the platform default charset, pass through bytesToHexString and then
        // hexStringToBase64 before being stored as device-id.
        this.deviceId = StrUtils.hexStringToBase64(StrUtils.bytesToHexString(deviceId.getBytes()));
        this.serviceList.add("esim");
    }

    public static List<RequestBase> make(int mode, RequestBase authRequest, String deviceId) {
        if (deviceId == null) throw new IllegalArgumentException("deviceId is null");
        List<RequestBase> requests = new ArrayList<>();
        // Only the AUTH_TOKEN and OAUTH_2 ordinals add authRequest, ahead of the status request;
        // any other mode returns a one-element list. For example, -1 can never equal an ordinal.
        if (mode ==  TokenType.AUTH_TOKEN.ordinal() ||
            mode ==  TokenType.OAUTH_2.ordinal() ) {
            requests.add(authRequest);
        }
        requests.add(new ServiceEntitlementStatusRequest(deviceId));
        return requests;
    }
}
