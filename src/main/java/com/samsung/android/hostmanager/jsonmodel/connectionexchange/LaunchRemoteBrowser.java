/*
 * Carries a request to open a URL on a connected device. fromJson reads the device id and URL from
 * a packet under the FIELD keys, and the constructor stores both unchanged for the getters.
 */
package com.samsung.android.hostmanager.jsonmodel.connectionexchange;

import org.json.JSONObject;

public class LaunchRemoteBrowser extends AbstractConnectionExchangeJSONModel {

    public static class FIELD {
        public static final String KEY_DEVICE_ID = "deviceid";
        public static final String KEY_URL = "url";
    }

    /**
     * Public constant, also returned by getMsgId.
     */
    public static final String MSG_ID = "mgr_launch_remote_browser_req";

    private String mDeviceId;
    private String mUrl;

    public LaunchRemoteBrowser(String deviceId,
                      String url) {

        mDeviceId = deviceId;
        mUrl = url;
    }

    @Override
    public String getDeviceId() {
        return mDeviceId;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * A missing key yields whatever getStringFromJson returns; no check is made here.
     */
    public static LaunchRemoteBrowser fromJson(JSONObject packet) {

        String deviceId = getStringFromJson(packet, LaunchRemoteBrowser.FIELD.KEY_DEVICE_ID);
        String url = getStringFromJson(packet, LaunchRemoteBrowser.FIELD.KEY_URL);

        return new LaunchRemoteBrowser(deviceId,
                url);
    }

    @Override
    public String getMsgId() {
        return MSG_ID;
    }
}
