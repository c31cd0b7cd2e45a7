package com.samsung.android.numbersync.restapimanager.createtwinningrelation.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Relation as returned by the create and lookup endpoints; the update and delete endpoints have
 * their own TwinningRelation models.
 */
public class TwinningRelation implements Serializable{

    @SerializedName("token")
    @Expose
    public List<TwinningToken> token;

    @SerializedName("secondaryDeviceICCID")
    @Expose
    public String secondaryDeviceICCID;

    @SerializedName("primaryDeviceVMAddress")
    @Expose
    public String primaryDeviceVMAddress;

    @SerializedName("secondaryAddress")
    @Expose
    public String secondaryAddress;

    @SerializedName("primaryAddress")
    @Expose
    public String primaryAddress;

    /**
     * A primitive boolean, so a missing key in the JSON reads as false and cannot be told apart
     * from an explicit false.
     */
    @SerializedName("isPrimaryNotified")
    @Expose
    public boolean isPrimaryNotified;

    @SerializedName("status")
    @Expose
    public String status;

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("id")
    @Expose
    public String id;

    public List<TwinningToken> getToken() {
        return token;
    }

    public void setToken(List<TwinningToken> token) {
        this.token = token;
    }

    public String getSecondaryDeviceICCID() {
        return secondaryDeviceICCID;
    }

    public void setSecondaryDeviceICCID(String secondaryDeviceICCID) {
        this.secondaryDeviceICCID = secondaryDeviceICCID;
    }

    public String getPrimaryDeviceVMAddress() {
        return primaryDeviceVMAddress;
    }

    public void setPrimaryDeviceVMAddress(String primaryDeviceVMAddress) {
        this.primaryDeviceVMAddress = primaryDeviceVMAddress;
    }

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

    public boolean getIsPrimaryNotified() {
        return isPrimaryNotified;
    }

    public void setIsPrimaryNotified(boolean isPrimaryNotified) {
        this.isPrimaryNotified = isPrimaryNotified;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns this object, so a bare relation can be handled like a response envelope; the create
     * converter relies on this.
     */
    public TwinningRelation getTwinningRelation() {
        return this;
    }
}
