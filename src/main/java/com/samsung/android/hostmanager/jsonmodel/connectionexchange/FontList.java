/*
 * Holds one font-list message exchanged with a connected device. fromJson reads a device id, two
 * strings and six JSON arrays from a packet by the keys in FIELD and hands them to the
 * constructor. The constructor keeps each array and also converts it once into a String array
 * through the inherited getStringArray. The arrays form three name/data pairs (setting, image,
 * result) whose entries line up by index, and the two print methods walk them that way. Every
 * field is set only in the constructor, so an instance keeps the same references after it is
 * built.
 */
package com.samsung.android.hostmanager.jsonmodel.connectionexchange;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class FontList extends AbstractConnectionExchangeJSONModel {

    /**
     * Packet keys are matched exactly as written against the incoming JSON, so changing any value
     * stops that field from being read.
     */
    public static class FIELD {
        public static final String KEY_DEVICE_ID = "deviceid";
        public static final String KEY_FONT_LIST = "fontlist";
        public static final String KEY_FONT_LIST_NAME = "fontlistname";

        public static final String KEY_SETTING_NAME_ARRAY = "settinganmearray";
        public static final String KEY_SETTING_DATA_ARRAY = "settingdataarray";

        public static final String KEY_IMAGE_NAME_ARRAY = "imagenamearray";
        public static final String KEY_IMAGE_DATA_ARRAY = "imagedataarray";

        public static final String KEY_RESULT_NAME_ARRAY = "resultnamearray";
        public static final String KEY_RESULT_DATA_ARRAY = "resultdataarray";
    }

    /**
     * Returned by getMsgId to identify this kind of message.
     */
    private static final String MSG_ID = "mgr_font_list_req";

    private String mDeviceId;

    private String mFontList;
    private String mFontListName;
    private JSONArray mSettingNameArray;
    private JSONArray mSettingDataArray;
    private JSONArray mImageNameArray;
    private JSONArray mImageDataArray;
    private JSONArray mResultNameArray;
    private JSONArray mResultDataArray;

    /**
     * String forms of the JSON arrays above, filled once in the constructor; the print methods
     * read these and not the JSONArray fields.
     */
    private String[] mSettingNameStringArray;
    private String[] mSettingDataStringArray;
    private String[] mImageNameStringArray;
    private String[] mImageDataStringArray;
    private String[] mResultNameStringArray;
    private String[] mResultDataStringArray;

    public FontList(String deviceId,
                        String fontList,
                        String fontListName,
                        JSONArray settingNameArray,
                        JSONArray settingDataArray,
                        JSONArray imageNameArray,
                        JSONArray imageDataArray,
                        JSONArray resultNameArray,
                        JSONArray resultDataArray) {

        mDeviceId = deviceId;

        mFontList = fontList;
        mFontListName = fontListName;
        mSettingNameArray = settingNameArray;
        mSettingDataArray = settingDataArray;
        mImageNameArray = imageNameArray;
        mImageDataArray = imageDataArray;
        mResultNameArray = resultNameArray;
        mResultDataArray = resultDataArray;

        // Each String array is derived from the JSONArray just stored. What getStringArray returns
        // for an absent array decides whether the print methods log anything.
        mSettingNameStringArray = getStringArray(mSettingNameArray);
        mSettingDataStringArray = getStringArray(mSettingDataArray);
        mImageNameStringArray = getStringArray(mImageNameArray);
        mImageDataStringArray = getStringArray(mImageDataArray);
        mResultNameStringArray = getStringArray(mResultNameArray);
        mResultDataStringArray = getStringArray(mResultDataArray);
    }

    @Override
    public String getDeviceId() {
        return mDeviceId;
    }

    public String getFontList() {
        return mFontList;
    }

    public String getFontListName() {
        return mFontListName;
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
     * Reads every field with the inherited helpers and builds a FontList from them. What a missing
     * key yields is whatever those helpers return, and the constructor stores it as is without
     * checks.
     */
    public static FontList fromJson(JSONObject packet) {

        String deviceId = getStringFromJson(packet, FontList.FIELD.KEY_DEVICE_ID);

        String font_list = getStringFromJson(packet, FontList.FIELD.KEY_FONT_LIST);
        String font_list_name = getStringFromJson(packet, FontList.FIELD.KEY_FONT_LIST_NAME);

        JSONArray settingNameArray = getJSONArrayFromJson(packet, FontList.FIELD.KEY_SETTING_NAME_ARRAY);
        JSONArray settingDataArray = getJSONArrayFromJson(packet, FontList.FIELD.KEY_SETTING_DATA_ARRAY);
        JSONArray imageNameArray = getJSONArrayFromJson(packet, FontList.FIELD.KEY_IMAGE_NAME_ARRAY);
        JSONArray imageDataArray = getJSONArrayFromJson(packet, FontList.FIELD.KEY_IMAGE_DATA_ARRAY);
        JSONArray resultNameArray = getJSONArrayFromJson(packet, FontList.FIELD.KEY_RESULT_NAME_ARRAY);
        JSONArray resultDataArray = getJSONArrayFromJson(packet, FontList.FIELD.KEY_RESULT_DATA_ARRAY);

        return new FontList(deviceId,
                font_list,
                font_list_name,
                settingNameArray,
                settingDataArray,
                imageNameArray,
                imageDataArray,
                resultNameArray,
                resultDataArray);
    }

    /**
     * Logs each setting name beside the data at the same index. The loop is bounded by the name
     * array, so the data array must be at least as long. With 3 names and 3 data entries it logs
     * indices 0 to 2, and it logs nothing if either array is null.
     */
    public void printSettingList(String tag) {
        if(mSettingNameStringArray != null && mSettingDataStringArray != null) {
            for(int index = 0; index < mSettingNameStringArray.length; index++)
                Log.d(tag,"setting_name["+index+"] = "+mSettingNameStringArray[index]+
                        " :: setting_data = "+mSettingDataStringArray[index]);
        }
    }

    /**
     * Logs each image name with only the length of the matching image data string, or "Null" for a
     * null entry, so the image data itself never goes into the log. As with settings, the name
     * array sets the count.
     */
    public void printImageList(String tag) {
        if(mImageNameStringArray != null && mImageDataStringArray != null) {
            for(int index = 0; index < mImageNameStringArray.length; index++)
                Log.d(tag,"image_name["+index+"] = "+mImageNameStringArray[index]+" :: image_data.length() = "+
                        (mImageDataStringArray[index] != null ? mImageDataStringArray[index].length() : "Null"));
        }
    }

    @Override
    public String getMsgId() {
        return MSG_ID;
    }
}
