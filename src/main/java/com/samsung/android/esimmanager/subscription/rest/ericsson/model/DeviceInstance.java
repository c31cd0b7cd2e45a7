/*
 * Read-side model of one registered device, as found in a RegisteredDevicesResponse "device-info"
 * list. Gson fills the fields through the empty constructor, and only the service-instance list
 * can be read back.
 */
package com.samsung.android.esimmanager.subscription.rest.ericsson.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceInstance {
    @Expose
    @SerializedName(value = "device-id")
    private String deviceId;
    @Expose
    @SerializedName(value = "device-owner-id")
    private String deviceOwnerId;
    @Expose
    @SerializedName(value = "device-name")
    private String deviceName;
    @Expose
    @SerializedName(value = "device-type")
    private int deviceType;
    @Expose
    @SerializedName(value = "service-instances")
    private List<ServiceInstance> serviceInstances;

    public DeviceInstance() {
    }

    public List<ServiceInstance> getServiceInstances() {
        // Null when the JSON has no "service-instances" key.
        return serviceInstances;
    }
}
