/*
 * Reply to the first authentication request, read by Gson. It adds app metadata and an AKA token
 * to the ResponseBase fields, and each is null when its key is missing.
 */
package com.samsung.android.esimmanager.subscription.rest.ericsson.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InitialResponse extends ResponseBase {
    @Expose
    @SerializedName(value = "app-meta-data")
    private String appMetaData;
    @Expose
    @SerializedName(value = "aka-token")
    private String akaToken;

    public InitialResponse() {
    }

    public String getAppMetaData() {
        return appMetaData;
    }

    public String getAkaToken() {
        return akaToken;
    }


}
