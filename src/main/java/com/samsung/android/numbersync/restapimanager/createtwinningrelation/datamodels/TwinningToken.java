/*
 * Describes one token entry for a relation-creation request. It is built by the constructor and
 * adjusted through chained with-methods that change and return the same instance. There are no
 * getters, so its values are read only through serialization.
 */
package com.samsung.android.numbersync.restapimanager.createtwinningrelation.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TwinningToken implements Serializable {
    /**
     * The constructor does not set url, so it stays null until withUrl is called.
     */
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
    @SerializedName("oAuthFQDN")
    @Expose
    private String oAuthFQDN;
    @SerializedName("clientId")
    @Expose
    private String clientId;

    public TwinningToken(String type, String value, String apiFQDN, String oAuthFQDN, String clientId) {
        this.type = type;
        this.value = value;
        this.apiFQDN = apiFQDN;
        this.oAuthFQDN = oAuthFQDN;
        this.clientId = clientId;
    }

    /**
     * Returns this so calls can chain. For example, new TwinningToken(...).withUrl(u).withValue(v)
     * changes one object in place and creates no copies.
     */
    public TwinningToken withType(String type) {
        this.type = type;
        return this;
    }

    public TwinningToken withValue(String value) {
        this.value = value;
        return this;
    }

    public TwinningToken withUrl(String url) {
        this.url = url;
        return this;
    }
}
