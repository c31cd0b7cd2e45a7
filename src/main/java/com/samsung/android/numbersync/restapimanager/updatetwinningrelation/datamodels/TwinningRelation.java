/*
 * Holds one twinning relation as parsed from server JSON, with Gson filling each field from the
 * key of the same name. It is the payload inside UpdateTwinningRelationResponseBody. For
 * updateTwinningRelationStatus it is also the whole response body, which is why it exposes
 * getTwinningRelation as well.
 */
package com.samsung.android.numbersync.restapimanager.updatetwinningrelation.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TwinningRelation implements Serializable{

    /**
     * Filled from the token key and left null when the response has no such key.
     */
    @SerializedName("token")
    @Expose
    private List<Token> token;

    @SerializedName("secondaryDeviceICCID")
    @Expose
    private String secondaryDeviceICCID;

    @SerializedName("primaryDeviceVMAddress")
    @Expose
    private String primaryDeviceVMAddress;

    @SerializedName("secondaryAddress")
    @Expose
    private String secondaryAddress;

    @SerializedName("primaryAddress")
    @Expose
    private String primaryAddress;

    /**
     * A primitive boolean, unlike the boxed field in the request body, so a response without
     * isPrimaryNotified reads as false rather than null.
     */
    @SerializedName("isPrimaryNotified")
    @Expose
    private boolean isPrimaryNotified;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("id")
    @Expose
    private String id;

    public List<Token> getToken() {
        return token;
    }

    public void setToken(List<Token> token) {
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
     * Returns this same object. That lets the converter in updateTwinningRelationStatus, whose
     * response is parsed straight into this type, unwrap it with the same call the wrapped
     * responses use. No copy is made, so changing the result changes this object.
     */
    public TwinningRelation getTwinningRelation() {
        return this;
    }
}
