/*
 * Holds OAuth2 app settings that Gson fills from hyphenated JSON keys such as "client-id", and
 * every field carries @Expose so it is kept even when Gson serialises only exposed fields. No
 * setters are declared, so each getter returns what Gson wrote, or null for a key missing from the
 * JSON.
 */
package com.samsung.android.esimmanager.subscription.auth.oauth2.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppMetaData {
    @SerializedName("service-name")
    @Expose
    private String mServiceName;
    @SerializedName("client-id")
    @Expose
    private String mClientId;
    @SerializedName("redirect-uri")
    @Expose
    private String mRedirectUri;
    @SerializedName("client-secret")
    @Expose
    private String mClientSecret;
    @SerializedName("scope")
    @Expose
    private String mScope;
    @SerializedName("carrier-authentication-portal")
    @Expose
    private String mCarrierAuthenticationPortal;

    public String getServiceName() {
        return mServiceName;
    }

    public String getClientId() {
        return mClientId;
    }

    public String getRedirectUri() {
        return mRedirectUri;
    }

    public String getClientSecret() {
        return mClientSecret;
    }

    public String getScope() {
        return mScope;
    }

    public String getCarrierAuthenticationPortal() {
        return mCarrierAuthenticationPortal;
    }
}
