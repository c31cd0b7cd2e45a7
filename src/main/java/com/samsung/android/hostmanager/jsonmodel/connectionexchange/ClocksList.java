/*
 * Holds a clock list message with a clock list string and its name, favorite-item XML data, and
 * three pairs of JSON arrays for settings, images and results. Each pair holds a names array and a
 * data array. fromJson reads all ten fields, the device id included, by their FIELD keys and
 * passes them to the constructor. The constructor keeps each array and converts it once into a
 * String[]. There are no setters, so every value is fixed at construction, and getMsgId returns
 * MSG_ID.
 */
package com.samsung.android.hostmanager.jsonmodel.connectionexchange;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClocksList extends AbstractConnectionExchangeJSONModel {
    private static final String MSG_ID = "mgr_clocks_list_req";

    private String mDeviceId;
    private String mClockList;
    private String mClockListName;
    private String mFavoriteXmlData;
    private JSONArray mSettingNameArray;
    private JSONArray mSettingDataArray;
    private JSONArray mImageNameArray;
    private JSONArray mImageDataArray;
    private JSONArray mResultNameArray;
    private JSONArray mResultDataArray;
    private String[] mSettingNameStringArray;
    private String[] mSettingDataStringArray;
    private String[] mImageNameStringArray;
    private String[] mImageDataStringArray;
    private String[] mResultNameStringArray;
    private String[] mResultDataStringArray;

    /**
     * Every argument may be null, and a null array gives a null String[]. No check ties a names
     * array's length to its data array's length.
     */
    public ClocksList(String deviceId,
                      String clockList,
                      String clockListName,
                      String favoriteXmlData,
                      JSONArray settingNameArray,
                      JSONArray settingDataArray,
                      JSONArray imageNameArray,
                      JSONArray imageDataArray,
                      JSONArray resultNameArray,
                      JSONArray resultDataArray) {
        this.mDeviceId = deviceId;
        this.mClockList = clockList;
        this.mClockListName = clockListName;
        this.mFavoriteXmlData = favoriteXmlData;
        this.mSettingNameArray = settingNameArray;
        this.mSettingDataArray = settingDataArray;
        this.mImageNameArray = imageNameArray;
        this.mImageDataArray = imageDataArray;
        this.mResultNameArray = resultNameArray;
        this.mResultDataArray = resultDataArray;
        // Six conversions run here, one per array, each through getStringArray. An element that is
        // not a string in any of them throws ClassCastException out of the constructor.
        this.mSettingNameStringArray = getStringArray(settingNameArray);
        this.mSettingDataStringArray = getStringArray(mSettingDataArray);
        this.mImageNameStringArray = getStringArray(mImageNameArray);
        this.mImageDataStringArray = getStringArray(mImageDataArray);
        this.mResultNameStringArray = getStringArray(mResultNameArray);
        this.mResultDataStringArray = getStringArray(mResultDataArray);
    }

    @Override
    public String getDeviceId() {
        return mDeviceId;
    }

    public String getClockList() {
        return mClockList;
    }

    public String getClockListName() {
        return mClockListName;
    }

    public String getFavoriteXmlData() {
        return mFavoriteXmlData;
    }

    public JSONArray getSettingNameArray() {
        return mSettingNameArray;
    }

    public JSONArray getSettingDataArray() {
        return mSettingDataArray;
    }

    public JSONArray getImageNameArray() {
        return mImageNameArray;
    }

    public JSONArray getImageDataArray() {
        return mImageDataArray;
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

    public String[] getImageNameStringArray() {
        return mImageNameStringArray;
    }

    public String[] getImageDataStringArray() {
        return mImageDataStringArray;
    }

    public String[] getResultNameStringArray() {
        return mResultNameStringArray;
    }

    public String[] getResultDataStringArray() {
        return mResultDataStringArray;
    }


    /**
     * A missing key only nulls its own value. Example: JSON holding just clocklist and
     * imagenamearray gives an object with those two set and the other eight values null, each miss
     * printing a stack trace.
     */
    public static ClocksList fromJson(JSONObject jsonObject) {
        String deviceId = getStringFromJson(jsonObject, FIELD.KEY_DEVICE_ID);
        String clockList = getStringFromJson(jsonObject, FIELD.KEY_CLOCK_LIST);
        String clockListName = getStringFromJson(jsonObject, FIELD.KEY_CLOCK_LIST_NAME);
        String favoriteXMLData = getStringFromJson(jsonObject, FIELD.KEY_FAVORITE_ITEM_XML_DATA);

        JSONArray settingNameArray = getJSONArrayFromJson(jsonObject, FIELD.KEY_SETTING_NAME_ARRAY);
        JSONArray settingDataArray = getJSONArrayFromJson(jsonObject, FIELD.KEY_SETTING_DATA_ARRAY);

        JSONArray imageNameArray = getJSONArrayFromJson(jsonObject, FIELD.KEY_IMAGE_NAME_ARRAY);
        JSONArray imageDataArray = getJSONArrayFromJson(jsonObject, FIELD.KEY_IMAGE_DATA_ARRAY);

        JSONArray resultNameArray = getJSONArrayFromJson(jsonObject, FIELD.KEY_RESULT_NAME_ARRAY);
        JSONArray resultDataArray = getJSONArrayFromJson(jsonObject, FIELD.KEY_RESULT_DATA_ARRAY);

        return new ClocksList(deviceId,
                clockList,
                clockListName,
                favoriteXMLData,
                settingNameArray,
                settingDataArray,
                imageNameArray,
                imageDataArray,
                resultNameArray,
                resultDataArray);
    }

    @Override
    public String getMsgId() {
        return MSG_ID;
    }

    /**
     * Key strings read by fromJson; each lookup matches its string exactly and is case-sensitive.
     */
    public static class FIELD {
        public static final String KEY_DEVICE_ID = "deviceid";
        public static final String KEY_CLOCK_LIST = "clocklist";
        public static final String KEY_CLOCK_LIST_NAME = "clocklistname";
        public static final String KEY_FAVORITE_ITEM_XML_DATA = "favoritexmldata";
        /**
         * Lookups use this exact spelling, "settinganmearray", which differs from the
         * settings-name key of the apps-info and watch face models. Keys therefore cannot be
         * shared across these FIELD classes by name alone.
         */
        public static final String KEY_SETTING_NAME_ARRAY = "settinganmearray";
        public static final String KEY_SETTING_DATA_ARRAY = "settingdataarray";
        public static final String KEY_IMAGE_NAME_ARRAY = "imagenamearray";
        public static final String KEY_IMAGE_DATA_ARRAY = "imagedataarray";
        public static final String KEY_RESULT_NAME_ARRAY = "resultnamearray";
        public static final String KEY_RESULT_DATA_ARRAY = "resultdataarray";
    }
}
