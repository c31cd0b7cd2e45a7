/*
 * Gson-mapped base for server replies; subclasses inherit these three fields, so one Gson parse of
 * a subclass fills them too.
 */
package com.samsung.android.esimmanager.subscription.rest.ericsson.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseBase {
    @Expose
    @SerializedName("aka-challenge")
    private String akaChallenge;
    /**
     * When the JSON lacks this key, the int reads 0 rather than null.
     */
    @Expose
    @SerializedName("message-id")
    private int messageId;
    @Expose
    @SerializedName("response-code")
    private int responseCode;

    public int getMessageId() {
        return messageId;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getAkaChallenge() {
        return akaChallenge;
    }

}
