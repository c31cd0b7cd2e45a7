/*
 * Holds a smaller clock list message: a device id, a clock list string, and one pair of settings
 * name and data arrays. fromJson reads the four fields by their FIELD keys, and the constructor
 * converts both arrays once to String[]. No setters exist, so values are fixed once built.
 * getMsgId returns the same id string as the fuller clock list model, so the id alone does not
 * tell the two apart.
 */
package com.samsung.android.hostmanager.jsonmodel.connectionexchange;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateClocksList extends AbstractConnectionExchangeJSONModel {
    private static final String MSG_ID = "mgr_clocks_list_req";

    private String mDeviceId;
    private String mClockList;
    private JSONArray mSettingNameArray;
    private JSONArray mSettingDataArray;
    private String[] mSettingNameStringArray;
    private String[] mSettingDataStringArray;

    /**
     * Either array may be null, which makes its String[] null too; nothing checks that names and
     * data have equal length.
     */
    public CreateClocksList(String deviceId,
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
     * A missing key gives null for that argument after a printed stack trace, and an object is
     * still returned.
     */
    public static CreateClocksList fromJson(JSONObject jsonObject) {
        String deviceId = getStringFromJson(jsonObject, FIELD.KEY_DEVICE_ID);
        String clockList = getStringFromJson(jsonObject, FIELD.KEY_CLOCK_LIST);
        JSONArray settingNameArray = getJSONArrayFromJson(jsonObject, FIELD.KEY_SETTING_NAME_ARRAY);
        JSONArray settingDataArray = getJSONArrayFromJson(jsonObject, FIELD.KEY_SETTING_DATA_ARRAY);
        return new CreateClocksList(deviceId, clockList, settingNameArray, settingDataArray);
    }

    @Override
    public String getMsgId() {
        return MSG_ID;
    }

    public static class FIELD {
        public static final String KEY_DEVICE_ID = "deviceid";
        public static final String KEY_CLOCK_LIST = "clocklist";
        /**
         * Read with this exact spelling, which matches the fuller clock list model's settings-name
         * key.
         */
        public static final String KEY_SETTING_NAME_ARRAY = "settinganmearray";
        public static final String KEY_SETTING_DATA_ARRAY = "settingdataarray";
    }
}
