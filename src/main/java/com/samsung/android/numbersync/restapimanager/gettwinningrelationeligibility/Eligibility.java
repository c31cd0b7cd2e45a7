/*
 * Holds an eligibility result read from JSON. It has a boolean indicator, a list of ineligibility
 * reasons, a language preference, a service id and a terms URL, each reachable through a getter
 * and setter.
 */
package com.samsung.android.numbersync.restapimanager.gettwinningrelationeligibility;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Eligibility implements Serializable {

    /**
     * A primitive boolean, so when the key is missing the value reads as false rather than null.
     */
    @SerializedName("eligibilityIndicator")
    @Expose
    private boolean eligibilityIndicator;
    /**
     * Gson replaces this null only when the key is present. Otherwise getIneligibilityReasons
     * returns null, not an empty list.
     */
    @SerializedName("ineligibilityReasons")
    @Expose
    private List<IneligibilityReasons> ineligibilityReasons = null;
    @SerializedName("languagePreference")
    @Expose
    private String languagePreference;
    @SerializedName("serviceId")
    @Expose
    private String serviceId;
    @SerializedName("tcUrl")
    @Expose
    private String tcUrl;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public boolean isEligibilityIndicator() { return eligibilityIndicator; }

    public void setEligibilityIndicator(boolean eligibilityIndicator) { this.eligibilityIndicator = eligibilityIndicator; }

    public String getLanguagePreference() {
        return languagePreference;
    }

    public void setLanguagePreference(String languagePreference) {
        this.languagePreference = languagePreference;
    }

    public String getTcUrl() {
        return tcUrl;
    }

    public void setTcUrl(String tcUrl) {
        this.tcUrl = tcUrl;
    }

    /**
     * Returns the stored list itself, so callers that change it also change this object.
     */
    public List<IneligibilityReasons> getIneligibilityReasons() {
        return ineligibilityReasons;
    }

    public void setIneligibilityReasons(List<IneligibilityReasons> ineligibilityReasons) {
        this.ineligibilityReasons = ineligibilityReasons;
    }

}
