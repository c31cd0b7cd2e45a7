/*
 * Holds a watch face list response with a device id, a clock list string, and a pair of settings
 * name and data arrays, all read by fromJson. The constructor keeps the JSON arrays and converts
 * each once to a String[], so getters offer both forms. No setters exist, and getMsgId returns
 * MSG_ID.
 */
package com.samsung.android.hostmanager.jsonmodel.connectionexchange;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateWatchfaceList extends AbstractConnectionExchangeJSONModel {
    private static final String MSG_ID = "mgr_create_watchface_list_res";

    private String mDeviceId;
    private String mClockList;
    private JSONArray mSettingNameArray;
    private JSONArray mSettingDataArray;
    private String[] mSettingNameStringArray;
    private String[] mSettingDataStringArray;

    /**
     * All arguments may be null; a null array yields a null String[], and a non-string element
     * throws ClassCastException here.
     */
    public CreateWatchfaceList(String deviceId,
                               String clockList,
                               JSONArray settingNameArray,
                               JSONArray settingDataArray) {
        this.mDeviceId = deviceId;
        this.mClockList = clockList;
        this.mSettingNameArray = settingNameArray;
        this.mSettingDataArray = settingDataArray;
        this.mSettingNameStringArray = getStringArray(settingNameArray);
        this.mSettingDataStringArray = getStringArray(mSettingDataArray);
    }

    @Override
    public String getDeviceId() {
        return mDeviceId;
    }

    public String getClockList() {
        return mClockList;
    }

    public JSONArray getSettingNameArray() {
        return mSettingNameArray;
    }

    public JSONArray getSettingDataArray() {
        return mSettingDataArray;
    }

    public String[] getSettingNameStringArray() {
        return mSettingNameStringArray;
    }

    public String[] getSettingDataStringArray() {
        return mSettingDataStringArray;
    }

    /**
     * Each missing key yields null for its own argument only, so a partial message still builds an
     * object.
     */
    public static CreateWatchfaceList fromJson(JSONObject jsonObject) {
        String deviceId = getStringFromJson(jsonObject, FIELD.KEY_DEVICE_ID);
        String clockList = getStringFromJson(jsonObject, FIELD.KEY_CLOCK_LIST);
        JSONArray settingNameArray = getJSONArrayFromJson(jsonObject, FIELD.KEY_SETTING_NAME_ARRAY);
        JSONArray settingDataArray = getJSONArrayFromJson(jsonObject, FIELD.KEY_SETTING_DATA_ARRAY);
        return new CreateWatchfaceList(deviceId, clockList, settingNameArray, settingDataArray);
    }

    @Override
    public String getMsgId() {
        return MSG_ID;
    }

    public static class FIELD {
        public static final String KEY_DEVICE_ID = "deviceid";
        public static final String KEY_CLOCK_LIST = "clocklist";
        /**
         * Reads "settingnamearray", the same spelling the apps-info model uses but not the one in
         * the two clock list models.
         */
        public static final String KEY_SETTING_NAME_ARRAY = "settingnamearray";
        public static final String KEY_SETTING_DATA_ARRAY = "settingdataarray";
    }
}
