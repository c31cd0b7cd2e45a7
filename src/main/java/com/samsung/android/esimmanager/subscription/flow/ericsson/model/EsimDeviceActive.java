/*
 * JSON model of an active eSIM device, serialized with Gson under hyphenated key names. The
 * constructor fixes device-type to a constant.
 */
package com.samsung.android.esimmanager.subscription.flow.ericsson.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EsimDeviceActive {
    /**
     * Static, so Gson does not serialize it; its value reaches JSON only by being copied into
     * deviceType.
     */
    private static final String DEVICE_TYPE  = "Samsung Gear";

    @Expose
    @SerializedName("eid")
    private String eid;

    @Expose
    @SerializedName("device-type")
    private String deviceType;

    /**
     * Gson writes the imei field under the key serial-number.
     */
    @Expose
    @SerializedName("serial-number")
    private String imei;

    @Expose
    @SerializedName("installed-iccids")
    private List<String> installedIccids;

    @Expose
    @SerializedName("device-name")
    private String deviceName;

    public EsimDeviceActive(String eid, String imei, List<String> iccids, String deviceName) {
        this.eid = eid;
        this.deviceType = DEVICE_TYPE;
        this.imei = imei;
        // Stores the caller's list reference. If the list is changed later, the change shows up
        // when this object is serialized.
        this.installedIccids = iccids;
        this.deviceName = deviceName;
    }
}
