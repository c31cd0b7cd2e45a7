/*
 * Read-only Gson model of one service instance in a reply, with ten fields mapped from hyphenated
 * JSON keys. It includes a nested EsimDevice object that is parsed in the same pass.
 */
package com.samsung.android.esimmanager.subscription.rest.ericsson.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceInstance {

    @Expose
    @SerializedName("service-name")
    private String serviceName;

    @Expose
    @SerializedName("service-instance-id")
    private String serviceInstanceId;

    /**
     * The field name starts with is, but Gson matches on the key is-owner, and the getter is
     * isOwner(); a missing key reads false.
     */
    @Expose
    @SerializedName("is-owner")
    private boolean isOwner;

    @Expose
    @SerializedName("service-owner-id")
    private String serviceOwnerId;

    /**
     * endTime is kept as the received String, unparsed. expirationTime below is an int and reads 0
     * when its key is absent.
     */
    @Expose
    @SerializedName("end-time")
    private String endTime;

    @Expose
    @SerializedName("msisdn")
    private String msisdn;

    @Expose
    @SerializedName("friendly-name")
    private String friendlyName;

    @Expose
    @SerializedName("expiration-time")
    private int expirationTime;

    @Expose
    @SerializedName("config-parameters")
    private String configParameters;

    @Expose
    @SerializedName("esim-device")
    private EsimDevice esimDevice;

    public String getServiceName() {
        return serviceName;
    }

    public String getServiceInstanceId() {
        return serviceInstanceId;
    }

    public boolean isOwner() {
        return isOwner;
    }

    public String getServiceOwnerId() {
        return serviceOwnerId;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getExpirationTime() {
        return expirationTime;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getConfigParameters() {
        return configParameters;
    }

    public EsimDevice getEsimDevice() {
        return esimDevice;
    }
}
