/*
 * Holds one connection-exchange JSON message that carries a list of apps, with their settings and
 * images, for one device. fromJson reads each keyed value from a JSONObject through inherited
 * helpers and passes them to the constructor. The constructor also converts the four JSONArrays
 * into String arrays once, so later readers and the two log methods work on plain arrays. No
 * method changes the fields after construction, and getMsgId ties the model to a fixed message id.
 */
package com.samsung.android.hostmanager.jsonmodel.connectionexchange;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class WappsList extends AbstractConnectionExchangeJSONModel {
    /**
     * Returned by getMsgId to identify which message type this model represents.
     */
    private static final String MSG_ID = "mgr_wapps_list_req";
    private String mDeviceId;
    private String mClockList;
    private String mWappListName;
    private JSONArray mSettingNameArray;
    private JSONArray mSettingDataArray;
    private JSONArray mImageNameArray;
    private JSONArray mImageDataArray;
    private String mAppsXML;
    private String mAppsImageName;
    private String mAppsImageData;

    /**
     * String copies of the four JSONArray fields, built in the constructor through getStringArray;
     * the print methods read only these, never the JSONArrays.
     */
    private String[] mSettingNameStringArray;
    private String[] mSettingDataStringArray;
    private String[] mImageNameStringArray;
    private String[] mImageDataStringArray;

    /**
     * JSON keys that fromJson looks up; each string must match exactly what the sender writes, so
     * changing one stops existing messages from parsing into that field.
     */
    static public class FIELD {
        static public final String KEY_DEVICE_ID = "deviceid";
        static public final String KEY_CLOCK_LIST = "clocklist";
        static public final String KEY_WAPP_LIST_NAME = "wapplistname";
        static public final String KEY_SETTING_NAME_ARRAY = "settinganmearray";
        static public final String KEY_SETTING_DATA_ARRAY = "settingdataarray";
        static public final String KEY_IMAGE_NAME_ARRAY = "imagenamearray";
        static public final String KEY_IMAGE_DATA_ARRAY = "imagedataarray";
        static public final String KEY_APPS_XML = "appsxml";
        static public final String KEY_APPS_IMAGE_NAME = "appsimagename";
        static public final String KEY_APPS_IMAGE_DATA = "appsimagedata";
    }

    public WappsList(String deviceId, String clockList, String wappListName,
                     JSONArray settingNameArray, JSONArray settingDataArray,
                     JSONArray imageNameArray, JSONArray imageDataArray,
                     String appsXML, String appsImageName, String appsImageData) {
        mDeviceId = deviceId;
        mClockList = clockList;
        mWappListName = wappListName;

        // Stored by reference, so the JSONArray getters return the very arrays the caller passed
        // in.
        mSettingNameArray = settingNameArray;
        mSettingDataArray = settingDataArray;
        mImageNameArray = imageNameArray;
        mImageDataArray = imageDataArray;

        mAppsXML = appsXML;
        mAppsImageName = appsImageName;
        mAppsImageData = appsImageData;

        // Runs after the JSONArray fields are assigned, so each String array is derived from the
        // same input the matching getter returns.
        mSettingNameStringArray = getStringArray(mSettingNameArray);
        mSettingDataStringArray = getStringArray(mSettingDataArray);
        mImageNameStringArray = getStringArray(mImageNameArray);
        mImageDataStringArray = getStringArray(mImageDataArray);
    }

    @Override
    public String getDeviceId() {
        return mDeviceId;
    }

    public String getClockList() {
        return mClockList;
    }

    public String getWappListName() {
        return mWappListName;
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

    public String getAppsXML() {
        return mAppsXML;
    }

    public String getAppsImageName() {
        return mAppsImageName;
    }

    public String getAppsImageData() {
        return mAppsImageData;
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

    /**
     * Reads every field by key and builds the model; each value is kept exactly as the helper
     * returned it, so whatever a helper yields for a missing key is stored unchanged by the
     * constructor.
     */
    public static WappsList fromJson(JSONObject record) {
        String deviceId = getStringFromJson(record, FIELD.KEY_DEVICE_ID);
        String clockList = getStringFromJson(record, FIELD.KEY_CLOCK_LIST);
        String wappListName = getStringFromJson(record, FIELD.KEY_WAPP_LIST_NAME);
        JSONArray settingNameArray = getJSONArrayFromJson(record, FIELD.KEY_SETTING_NAME_ARRAY);
        JSONArray settingDataArray = getJSONArrayFromJson(record, FIELD.KEY_SETTING_DATA_ARRAY);
        JSONArray imageNameArray = getJSONArrayFromJson(record, FIELD.KEY_IMAGE_NAME_ARRAY);
        JSONArray imageDataArray = getJSONArrayFromJson(record, FIELD.KEY_IMAGE_DATA_ARRAY);
        String appsXML = getStringFromJson(record, FIELD.KEY_APPS_XML);
        String appsImageName = getStringFromJson(record, FIELD.KEY_APPS_IMAGE_NAME);
        String appsImageData = getStringFromJson(record, FIELD.KEY_APPS_IMAGE_DATA);

        WappsList ret = new WappsList(deviceId, clockList, wappListName,
                                      settingNameArray, settingDataArray,
                                      imageNameArray, imageDataArray,
                                      appsXML, appsImageName, appsImageData);

        return ret;
    }

    public void printSettingList(String tag) {
        // Logging is skipped entirely if either array is null, rather than logging names without
        // data.
        if (mSettingNameStringArray == null || mSettingDataStringArray == null) {
            return;
        }

        // Pairs entries by index over the name array's length, so the data array must hold at
        // least as many entries as the name array.
        for (int i = 0; i < mSettingNameStringArray.length; i++) {
            Log.d(tag, "setting_name[" + i + "] = " + mSettingNameStringArray[i]
                    + " :: setting_data = " + mSettingDataStringArray[i]);
        }
    }

    public void printImageList(String tag) {
        if (mImageNameStringArray == null || mImageDataStringArray == null) {
            return;
        }

        // Logs only the length of each image data string, or "Null" for a null entry, so the data
        // itself stays out of the log; as above, the data array must be at least as long as the
        // name array.
        for (int i = 0; i < mImageNameStringArray.length; i++) {
            Log.d(tag, "image_name[" + i + "] = " + mImageNameStringArray[i]
                    + " :: image_data.length() = "
                    + ((mImageDataStringArray[i] == null) ? "Null" : mImageDataStringArray[i].length()));
        }
    }

    @Override
    public String getMsgId() {
        return MSG_ID;
    }
}
