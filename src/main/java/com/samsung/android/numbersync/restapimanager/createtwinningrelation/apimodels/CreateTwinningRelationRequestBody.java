/*
 * Carries the eight values of a relation-creation request, all set once in the constructor and
 * then serialized by Gson. There are no getters or setters, so from Java the object can only be
 * built and handed off to become JSON.
 */
package com.samsung.android.numbersync.restapimanager.createtwinningrelation.apimodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.numbersync.restapimanager.createtwinningrelation.datamodels.TwinningRelationActivationCode;
import com.samsung.android.numbersync.restapimanager.createtwinningrelation.datamodels.TwinningToken;

import java.io.Serializable;
import java.util.List;

public class CreateTwinningRelationRequestBody implements Serializable {
    @SerializedName("role")
    @Expose
    private String role;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("secondaryAddress")
    @Expose
    private String secondaryAddress;
    @SerializedName("secondaryDeviceICCID")
    @Expose
    private String secondaryDeviceIccid;
    /**
     * Boxed Booleans can stay null, unlike primitives. Under Gson's default settings null fields
     * are left out of the output, so passing null omits the key.
     */
    @SerializedName("isPrimaryNotified")
    @Expose
    private Boolean isPrimaryNotified;
    @SerializedName("updateICCID")
    @Expose
    private Boolean updateIccid;
    /**
     * The JSON key is "activationCode", not the Java name. When Gson honors Expose, only the code
     * of that object is written, because its address and expirationDate are marked serialize =
     * false.
     */
    @SerializedName("activationCode")
    @Expose
    private TwinningRelationActivationCode twinningRelationActivationCode;
    /**
     * The null initializer is always replaced by the constructor, which stores the caller's list
     * reference rather than a copy.
     */
    @SerializedName("token")
    @Expose
    private List<TwinningToken> twinningToken = null;

    /**
     * Assigns each argument unchanged and without validation, so null arguments pass straight
     * through to the serialized body.
     */
    public CreateTwinningRelationRequestBody (String role, String name, String secondaryAddress, String secondaryDeviceIccid, Boolean isPrimaryNotified, Boolean updateIccid, TwinningRelationActivationCode twinningRelationActivationCode, List<TwinningToken> twinningToekn) {
        this.role = role;
        this.name = name;
        this.secondaryAddress = secondaryAddress;
        this.secondaryDeviceIccid = secondaryDeviceIccid;
        this.isPrimaryNotified = isPrimaryNotified;
        this.updateIccid = updateIccid;
        this.twinningRelationActivationCode = twinningRelationActivationCode;
        this.twinningToken = twinningToekn;
    }
}
