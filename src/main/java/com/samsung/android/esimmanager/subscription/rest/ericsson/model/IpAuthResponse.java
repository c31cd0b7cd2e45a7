/*
 * Reply to IpAuthRequest. Its app token and inherited message id are what IpAuthTokenMessage
 * copies into the next request.
 */
package com.samsung.android.esimmanager.subscription.rest.ericsson.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IpAuthResponse extends ResponseBase {

    @Expose
    @SerializedName(value = "app-meta-data")
    private String appMetaData;
    @Expose
    @SerializedName(value = "app-token")
    private String appToken;

    /**
     * Null when the reply carried no "app-token" key.
     */
    public String getAppToken() {
        return appToken;
    }

    public String getAppMetaData() {
        return appMetaData;
    }

    public IpAuthResponse() {

    }
}
