/*
 * Holds a response with five list strings (clock, wapp, font, ime and widget) and two pairs of
 * JSON arrays, one pair for settings and one for results, each as names and data. fromJson reads
 * every field by its FIELD key; the constructor stores the arrays and converts each to a String[]
 * once. The device id is not part of the parsed fields and stays null until setDeviceId is called.
 * Getters return the stored arrays themselves, so a change made through one caller's reference is
 * seen by every other reader.
 */
package com.samsung.android.hostmanager.jsonmodel.connectionexchange;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppsInfo extends AbstractConnectionExchangeJSONModel {
    private static final String MSG_ID = "mgr_apps_info_res";

    private String mDeviceId;
    private String mClockList;
    private String mWappList;
    private String mFontList;
    private String mImeList;
    private String mWidgetList;
    private JSONArray mSettingNameArray;
    private JSONArray mSettingDataArray;
    private JSONArray mResultNameArray;
    private JSONArray mResultDataArray;
    private String[] mSettingNameStringArray;
    private String[] mSettingDataStringArray;
    private String[] mResultNameStringArray;
    private String[] mResultDataStringArray;

    /**
     * Any argument may be null; each null array gives a null String[], and an element that is not
     * a string makes construction throw ClassCastException.
     */
    public AppsInfo(String clockList,
                    String wappList,
                    String fontList,
                    String imeList,
                    String widgetList,
                    JSONArray settingNameArray,
                    JSONArray settingDataArray,
                    JSONArray resultNameArray,
                    JSONArray resultDataArray) {
        this.mClockList = clockList;
        this.mWappList = wappList;
        this.mFontList = fontList;
        this.mImeList = imeList;
        this.mWidgetList = widgetList;
        this.mSettingNameArray = settingNameArray;
        this.mSettingDataArray = settingDataArray;
        this.mResultNameArray = resultNameArray;
        this.mResultDataArray = resultDataArray;
        this.mSettingNameStringArray = getStringArray(settingNameArray);
        // The just-assigned fields hold the same references as the arguments, so converting from
        // either gives the same result.
        this.mSettingDataStringArray = getStringArray(mSettingDataArray);
        this.mResultNameStringArray = getStringArray(mResultNameArray);
        this.mResultDataStringArray = getStringArray(mResultDataArray);
    }

    /**
     * Call this before getDeviceId is read, since the constructor never sets the id.
     */
    public void setDeviceId(String mDeviceId) {
        this.mDeviceId = mDeviceId;
    }

    @Override
    public String getDeviceId() {
        return mDeviceId;
    }

    public String getClockList() {
        return mClockList;
    }

    public String getWappList() {
        return mWappList;
    }

    public String getFontList() {
        return mFontList;
    }

    public String getImeList() {
        return mImeList;
    }

    public String getWidgetList() {
        return mWidgetList;
    }

    public JSONArray getSettingNameArray() {
        return mSettingNameArray;
    }

    public JSONArray getSettingDataArray() {
        return mSettingDataArray;
    }

    public JSONArray getResultNameArray() {
        return mResultNameArray;
    }

    public JSONArray getResultDataArray() {
        return mResultDataArray;
    }

    public String[] getSettingNameStringArray() {
        return mSettingNameStringArray;
    }

    public String[] getSettingDataStringArray() {
        return mSettingDataStringArray;
    }

    public String[] getResultNameStringArray() {
        return mResultNameStringArray;
    }

    public String[] getResultDataStringArray() {
        return mResultDataStringArray;
    }

    /**
     * Each lookup stands alone. Example: a message without resultdataarray still builds, and both
     * getResultDataArray() and getResultDataStringArray() return null.
     */
    public static AppsInfo fromJson(JSONObject jsonObject) {
        String clockList = getStringFromJson(jsonObject, FIELD.KEY_CLOCK_LIST);
        String wappList = getStringFromJson(jsonObject, FIELD.KEY_WAPP_LIST);
        String fontList = getStringFromJson(jsonObject, FIELD.KEY_FONT_LIST);
        String imeList = getStringFromJson(jsonObject, FIELD.KEY_IME_LIST);
        String widgetList = getStringFromJson(jsonObject, FIELD.KEY_WIDGET_LIST);
        JSONArray settingNameArray = getJSONArrayFromJson(jsonObject, FIELD.KEY_SETTING_NAME_ARRAY);
        JSONArray settingDataArray = getJSONArrayFromJson(jsonObject, FIELD.KEY_SETTING_DATA_ARRAY);
        JSONArray resultNameArray = getJSONArrayFromJson(jsonObject, FIELD.KEY_RESULT_NAME_ARRAY);
        JSONArray resultDataArray = getJSONArrayFromJson(jsonObject, FIELD.KEY_RESULT_DATA_ARRAY);
        return new AppsInfo(
                clockList,
                wappList,
                fontList,
                imeList,
                widgetList,
                settingNameArray,
                settingDataArray,
                resultNameArray,
                resultDataArray);
    }

    @Override
    public String getMsgId() {
        return MSG_ID;
    }

    /**
     * Key strings read by fromJson; lookups are exact, case-sensitive matches, so these values
     * must equal the incoming keys letter for letter.
     */
    public static class FIELD {
        public static final String KEY_DEVICE_ID = "deviceid";
        public static final String KEY_CLOCK_LIST = "clocklist";
        public static final String KEY_WAPP_LIST = "wapplist";
        public static final String KEY_FONT_LIST = "fontlist";
        public static final String KEY_IME_LIST = "imelist";
        public static final String KEY_WIDGET_LIST = "widgetlist";
        public static final String KEY_SETTING_NAME_ARRAY = "settingnamearray";
        public static final String KEY_SETTING_DATA_ARRAY = "settingdataarray";
        public static final String KEY_RESULT_NAME_ARRAY = "resultnamearray";
        public static final String KEY_RESULT_DATA_ARRAY = "resultdataarray";
    }
}
