/*
 * Server reply to the challenge-response request. Gson fills the inherited ResponseBase fields
 * plus the "aka-token" value, which stays null if the key is absent.
 */
package com.samsung.android.esimmanager.subscription.rest.ericsson.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EapPayldResponse extends ResponseBase {

    @Expose
    @SerializedName(value = "aka-token")
    private String akaToken;

    public EapPayldResponse() {
    }

    public String getAkaToken() {
        return akaToken;
    }
}
