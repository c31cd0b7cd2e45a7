/*
 * Gson model of one service entry. The constructors set the name and an optional acknowledgement
 * flag, and setEsimDevice attaches a nested device afterward.
 */
package com.samsung.android.esimmanager.subscription.rest.ericsson.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceItem {

    @Expose
    @SerializedName("service-name")
    private String serviceName;

    /**
     * This boxed Boolean stays null after the one-argument constructor. getTCAcked unboxes it, so
     * call that getter only when the flag was set, or a NullPointerException follows.
     */
    @Expose
    @SerializedName("t-c-user-ack")
    private Boolean tCAcked;

    @Expose
    @SerializedName("esim-device")
    private EsimDevice esimDevice;

    public ServiceItem(String serviceName) {
        this.serviceName = serviceName;
    }

    public ServiceItem(String serviceName, boolean tcAcked) {
        this.serviceName = serviceName;
        this.tCAcked = tcAcked;
    }

    public String getServiceName() {
        return serviceName;
    }

    public boolean getTCAcked() {
        return tCAcked;
    }

    public EsimDevice getEsimDevice() {
        return esimDevice;
    }

    public void setEsimDevice(EsimDevice esimDevice) {
        this.esimDevice = esimDevice;
    }
}
