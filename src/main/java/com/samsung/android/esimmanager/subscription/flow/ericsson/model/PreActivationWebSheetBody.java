/*
 * Request body for pre-activation: a websheet session token and a nested EsimDeviceActive, which
 * Gson serializes as a nested object.
 */
package com.samsung.android.esimmanager.subscription.flow.ericsson.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PreActivationWebSheetBody {
    @Expose
    @SerializedName("websheet-session-token")
    private String mWebSheetToken;

    @Expose
    @SerializedName("esim-device-active")
    private EsimDeviceActive esimDeviceActive;

    public PreActivationWebSheetBody(String webSheetToken,
                                     String eid, String imei, List<String> iccids, String deviceName) {
        this.mWebSheetToken = webSheetToken;
        // The device fields are wrapped here, so callers pass flat values and never build
        // EsimDeviceActive themselves.
        this.esimDeviceActive = new EsimDeviceActive(eid, imei, iccids, deviceName);
    }
}
