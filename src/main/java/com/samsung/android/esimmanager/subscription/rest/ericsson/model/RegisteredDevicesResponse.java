/*
 * Reply to registeredDevices. Gson reads the "device-info" array into DeviceInstance objects, each
 * exposing its service instances; the list is null when the key is absent.
 */
package com.samsung.android.esimmanager.subscription.rest.ericsson.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RegisteredDevicesResponse extends ResponseBase{
    @Expose
    @SerializedName(value = "device-info")
    private List<DeviceInstance> deviceInfos;

    public RegisteredDevicesResponse() {
    }

    public List<DeviceInstance> getDeviceInfos() {
        return deviceInfos;
    }
}
