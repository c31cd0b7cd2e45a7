/*
 * Holds the eligibility check reply as Gson reads it: the JSON "eligibility" array becomes a list
 * of Eligibility entries, which the getter and setter read and replace.
 */
package com.samsung.android.numbersync.restapimanager.gettwinningrelationeligibility;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Body of the eligibility check reply: one eligibility entry per service.
 */
public class GetTwinningRelationEligibilityResponseBody implements Serializable {

    /**
     * Stays null when the reply has no "eligibility" key, so callers must check for null before
     * iterating; an empty JSON array gives an empty list instead.
     */
    @Expose
    @SerializedName("eligibility")
    private List<Eligibility> eligibility = null;

    public List<Eligibility> getEligibility() {
        return eligibility;
    }

    public void setEligibility(List<Eligibility> eligibility) {
        this.eligibility = eligibility;
    }
}
