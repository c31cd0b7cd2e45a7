/*
 * Carries the JSON body for the update calls in UpdateTwinningRelationService. Its three update
 * methods fill every field from their arguments through the constructor, and the multi-SIM and
 * cloud wrappers pass null for the fields they do not set. Each field maps to the JSON key of the
 * same name.
 */
package com.samsung.android.numbersync.restapimanager.updatetwinningrelation.apimodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateTwinningRelationRequestBody implements Serializable{

    @SerializedName("secondaryDeviceID")
    @Expose
    private String secondaryDeviceID;

    @SerializedName("secondaryDeviceICCID")
    @Expose
    private String secondaryDeviceICCID;

    @SerializedName("status")
    @Expose
    private String status;

    /**
     * Boxed Boolean rather than boolean, so callers can leave it null. The status, network-status
     * and cloud wrappers all pass null here; only updatePrimaryMultiSimTwinningRelation forwards a
     * caller's value.
     */
    @SerializedName("isPrimaryNotified")
    @Expose
    private Boolean isPrimaryNotified;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("role")
    @Expose
    private String role;

    /**
     * Arguments follow the field order above, which is the order every call in
     * UpdateTwinningRelationService uses. All six are Strings except isPrimaryNotified, so swapped
     * String arguments still compile.
     */
    public UpdateTwinningRelationRequestBody(String secondaryDeviceID, String secondaryDeviceICCID,
            String status, Boolean isPrimaryNotified, String name, String role) {
        this.secondaryDeviceID = secondaryDeviceID;
        this.secondaryDeviceICCID = secondaryDeviceICCID;
        this.status = status;
        this.isPrimaryNotified = isPrimaryNotified;
        this.name = name;
        this.role = role;
    }

    public String getSecondaryDeviceID() {
        return secondaryDeviceID;
    }

    public void setSecondaryDeviceID(String secondaryDeviceID) {
        this.secondaryDeviceID = secondaryDeviceID;
    }

    public String getSecondaryDeviceICCID() {
        return secondaryDeviceICCID;
    }

    public void setSecondaryDeviceICCID(String secondaryDeviceICCID) {
        this.secondaryDeviceICCID = secondaryDeviceICCID;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Boolean getIsPrimaryNotified() {
        return isPrimaryNotified;
    }

    public void setIsPrimaryNotified(Boolean isPrimaryNotified) {
        this.isPrimaryNotified = isPrimaryNotified;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

}
