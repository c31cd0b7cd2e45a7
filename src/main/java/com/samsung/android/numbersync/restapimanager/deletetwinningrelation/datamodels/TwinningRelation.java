/*
 * Describes one relation taken from a deletion response. It carries an id, primary and secondary
 * addresses and a secondary device ICCID, each a plain string with its own getter and setter.
 */
package com.samsung.android.numbersync.restapimanager.deletetwinningrelation.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TwinningRelation implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("primaryAddress")
    @Expose
    private String primaryAddress;
    @SerializedName("secondaryAddress")
    @Expose
    private String secondaryAddress;
    /**
     * The Java field name keeps the JSON key's capitals, unlike secondaryDeviceIccid in the
     * creation request body.
     */
    @SerializedName("secondaryDeviceICCID")
    @Expose
    private String secondaryDeviceICCID;

    public String getSecondaryAddress() {
        return secondaryAddress;
    }

    public void setSecondaryAddress(String secondaryAddress) {
        this.secondaryAddress = secondaryAddress;
    }

    public String getPrimaryAddress() {
        return primaryAddress;
    }

    public void setPrimaryAddress(String primaryAddress) {
        this.primaryAddress = primaryAddress;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSecondaryDeviceICCID() {
        return secondaryDeviceICCID;
    }

    public void setSecondaryDeviceICCID(String secondaryDeviceICCID) {
        this.secondaryDeviceICCID = secondaryDeviceICCID;
    }

    /**
     * Returns this same object, not a copy. For example, getTwinningRelation().setId(x) changes
     * this instance.
     */
    public TwinningRelation getTwinningRelation() {
        return this;
    }
}
