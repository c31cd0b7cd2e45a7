/*
 * Carries an update indication holding clock, wapp and font list strings, which fromJson reads
 * from a packet under the FIELD keys. The device id is not read from the packet even though FIELD
 * names a key for it. It is set afterwards with setDeviceId, and getDeviceId returns null until
 * then.
 */
package com.samsung.android.hostmanager.jsonmodel.connectionexchange;

import org.json.JSONObject;

public class UpdateAppList extends AbstractConnectionExchangeJSONModel {

    public static class FIELD {
        public static final String KEY_DEVICE_ID = "deviceid";

        public static final String KEY_CLOCK_LIST = "clocklist";
        public static final String KEY_WAPP_LIST = "wapplist";
        public static final String KEY_FONT_LIST = "fontlist";
    }

    private static final String MSG_ID = "mgr_update_checklist_ind";

    private String mDeviceId;
    private String mClockList;
    private String mWappList;
    private String mFontList;

    public UpdateAppList(String clockList,
                        String wappList,
                        String fontList) {

        mClockList = clockList;
        mWappList = wappList;
        mFontList = fontList;
    }

    @Override
    public String getDeviceId() {
        return mDeviceId;
    }

    /**
     * The only setter in the class; the three list strings are fixed by the constructor.
     */
    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public String getClockList() {
        return mClockList;
    }

    public String getWappList() {
        return mWappList;
    }

    public String getFontList() { return mFontList; }

    /**
     * Each list is passed through as the raw string from getStringFromJson; nothing here parses
     * its contents.
     */
    public static UpdateAppList fromJson(JSONObject packet) {

        String clockList = getStringFromJson(packet, UpdateAppList.FIELD.KEY_CLOCK_LIST);
        String wappList = getStringFromJson(packet, UpdateAppList.FIELD.KEY_WAPP_LIST);
        String fontList = getStringFromJson(packet, UpdateAppList.FIELD.KEY_FONT_LIST);

        return new UpdateAppList(clockList,
                wappList,
                fontList);
    }

    @Override
    public String getMsgId() {
        return MSG_ID;
    }
}
