/*
 * Reply to manageService, holding the resulting service instance and an optional websheet session
 * token.
 */
package com.samsung.android.esimmanager.subscription.rest.ericsson.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ManageServiceResponse extends ResponseBase {

    @Expose
    @SerializedName(value = "service-instance")
    private ServiceInstance serviceInstance;
    @SerializedName("websheet-session-token") @Expose
    private String webSheetSessionToken;

    public ManageServiceResponse() {
    }

    public ServiceInstance getServiceInstance() {
        return serviceInstance;
    }

    public String getWebSheetSessionToken() { return webSheetSessionToken; }

    public boolean hasWebSheetSessionToken() {
        // False for both a null and an empty token, so callers can check this before using
        // getWebSheetSessionToken.
        return (webSheetSessionToken != null) && !webSheetSessionToken.isEmpty();
    }
}
