/*
 * Maps one JSON reason object onto two private string fields, "code" and "description", which Gson
 * fills and the accessors expose unchanged; nothing is checked or derived.
 */
package com.samsung.android.numbersync.restapimanager.gettwinningrelationeligibility;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One reason why the line is not eligible, as the eligibility check returns it.
 */
public class IneligibilityReasons implements Serializable {

    /**
     * Either field is null when its key is missing from the JSON, so compare codes null-safely.
     */
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("description")
    @Expose
    private String description;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
