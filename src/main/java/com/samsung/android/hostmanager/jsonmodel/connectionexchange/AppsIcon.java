/*
 * Holds icon images as two JSON arrays, one of image names and one of image data, read by
 * fromJson. The constructor keeps both arrays and also converts each to a String[] once, so
 * getters offer either form. The device id is not read from the JSON, so it stays null until
 * setDeviceId is called.
 */
package com.samsung.android.hostmanager.jsonmodel.connectionexchange;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppsIcon extends AbstractConnectionExchangeJSONModel {
    private static final String MSG_ID = "mgr_apps_icon_res";

    private String mDeviceId;
    private JSONArray mImageNameArray;
    private JSONArray mImageDataArray;
    private String[] mImageNameStringArray;
    private String[] mImageDataStringArray;


    /**
     * Nothing checks that the two arrays have equal length; a null array gives a null String[].
     */
    public AppsIcon(JSONArray imageNameArray,
                    JSONArray imageDataArray) {
        this.mImageNameArray = imageNameArray;
        this.mImageDataArray = imageDataArray;
        this.mImageNameStringArray = getStringArray(imageNameArray);
        this.mImageDataStringArray = getStringArray(imageDataArray);
    }

    @Override
    public String getMsgId() {
        return MSG_ID;
    }

    @Override
    public String getDeviceId() {
        return mDeviceId;
    }

    /**
     * This is the only way to set the id here; before it is called, getDeviceId returns null.
     */
    public void setDeviceId(String mDeviceId) {
        this.mDeviceId = mDeviceId;
    }

    public JSONArray getImageNameArray() {
        return mImageNameArray;
    }

    public JSONArray getImageDataArray() {
        return mImageDataArray;
    }

    public String[] getImageNameStringArray() {
        return mImageNameStringArray;
    }

    public String[] getImageDataStringArray() {
        return mImageDataStringArray;
    }

    /**
     * A missing array key gives a null argument, not a failed parse.
     */
    public static AppsIcon fromJson(JSONObject jsonObject) {
        JSONArray imageNameArray = getJSONArrayFromJson(jsonObject, FIELD.KEY_IMAGE_NAME_ARRAY);
        JSONArray imageDataArray = getJSONArrayFromJson(jsonObject, FIELD.KEY_IMAGE_DATA_ARRAY);
        return new AppsIcon(imageNameArray, imageDataArray);
    }

    public static class FIELD {
        public static final String KEY_DEVICE_ID = "deviceid";
        public static final String KEY_IMAGE_NAME_ARRAY = "imagenamearray";
        public static final String KEY_IMAGE_DATA_ARRAY = "imagedataarray";
    }
}
