/*
 * Carries one token entry of an updated relation as Gson maps it from JSON: six plain strings
 * (url, type, value, apiFQDN, oAuthFQDN and clientId), each with a getter and setter and none
 * checked or derived. Each field is null when its key is missing from the reply.
 */
package com.samsung.android.numbersync.restapimanager.updatetwinningrelation.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Token entry of a relation returned by the update endpoints.
 */
public class Token implements Serializable {
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("value")
    @Expose
    private String value;
    @SerializedName("apiFQDN")
    @Expose
    private String apiFQDN;
    /**
     * The SerializedName pins the JSON key to exactly "oAuthFQDN", so renaming this field or the
     * getOAuthFQDN accessor does not change what Gson reads or writes.
     */
    @SerializedName("oAuthFQDN")
    @Expose
    private String oAuthFQDN;
    @SerializedName("clientId")
    @Expose
    private String clientId;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getApiFQDN() {
        return apiFQDN;
    }

    public void setApiFQDN(String apiFQDN) {
        this.apiFQDN = apiFQDN;
    }

    public String getOAuthFQDN() {
        return oAuthFQDN;
    }

    public void setOAuthFQDN(String oAuthFQDN) {
        this.oAuthFQDN = oAuthFQDN;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
