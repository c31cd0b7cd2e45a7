/*
 * Describes an eSIM-capable device that travels inside a ServiceItem; ManageServiceRequest.make
 * builds one and attaches it before sending. The constructor sets six fields, while euicc and
 * mgmtToken are filled only when Gson reads incoming JSON.
 */
package com.samsung.android.esimmanager.subscription.rest.ericsson.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EsimDevice {

    @Expose
    @SerializedName(value = "eid")
    private String eid;
    @Expose
    @SerializedName(value = "device-type")
    private String deviceType;
    @Expose
    @SerializedName(value = "device-name")
    private String deviceName;
    /**
     * The JSON key is "serial-number"; ManageServiceRequest.make passes its serialNumber argument
     * into this field.
     */
    @Expose
    @SerializedName(value = "serial-number")
    private String imei;
    @Expose
    @SerializedName(value = "e-uicc")
    private Euicc euicc;
    @Expose
    @SerializedName(value = "installed-iccids")
    private List<String> intalledIccids;
    /**
     * A boxed Integer, so a missing "mode" in incoming JSON stays null; the constructor autoboxes
     * its int argument.
     */
    @Expose
    @SerializedName(value = "mode")
    private Integer mode;
    @Expose
    @SerializedName(value = "mgmt-token")
    private String mgmtToken;

    public String getEid() {
        return eid;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getImei() {
        return imei;
    }

    public List<String> getIntalledIccids() {
        return intalledIccids;
    }

    public Euicc getEuicc() {
        return euicc;
    }

    public Integer getMode() {
        return mode;
    }

    public String getMgmtToken() {
        return mgmtToken;
    }

    public EsimDevice(String eid, String deviceType, String deviceName, String imei, List<String> iccids, int mode) {
        this.eid = eid;
        this.deviceType = deviceType;
        this.deviceName = deviceName;
        this.imei = imei;
        // The reference is stored without copying, so later changes to the caller's list show up
        // when the object is serialized.
        this.intalledIccids = iccids;
        this.mode = mode;
    }
}
