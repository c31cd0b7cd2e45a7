/*
 * Holds one TTS-list message exchanged with a connected device. fromJson reads a device id, two
 * strings and six JSON arrays from a packet under the FIELD keys and passes them to the
 * constructor. The constructor stores each array and also converts it once into a String array
 * with the inherited getStringArray. The arrays form three name/data pairs (setting, image,
 * result) aligned by index, and the three print methods walk them in that way. All fields are
 * assigned only in the constructor; no setter exists.
 */
package com.samsung.android.hostmanager.jsonmodel.connectionexchange;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class TTSList extends AbstractConnectionExchangeJSONModel {

    /**
     * Each value must match the incoming packet's key exactly as written, or that field is not
     * read.
     */
    public static class FIELD {

        public static final String KEY_DEVICE_ID = "deviceid";
        public static final String KEY_TTS_LIST = "ttslist";
        public static final String KEY_TTS_LIST_NAME = "ttslistname";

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
    private static final String MSG_ID = "mgr_tts_list_req";

    private String mDeviceId;

    private String mTTSList;
    private String mTTSListName;
    private JSONArray mSettingNameArray;
    private JSONArray mSettingDataArray;
    private JSONArray mImageNameArray;
    private JSONArray mImageDataArray;
    private JSONArray mResultNameArray;
    private JSONArray mResultDataArray;

    /**
     * String forms of the JSON arrays, built once at construction; the print methods use these
     * rather than the JSONArray fields.
     */
    private String[] mSettingNameStringArray;
    private String[] mSettingDataStringArray;
    private String[] mImageNameStringArray;
    private String[] mImageDataStringArray;
    private String[] mResultNameStringArray;
    private String[] mResultDataStringArray;

    public TTSList(String deviceId,
                        String tts_list,
                        String tts_list_name,
                        JSONArray settingNameArray,
                        JSONArray settingDataArray,
                        JSONArray imageNameArray,
                        JSONArray imageDataArray,
                        JSONArray resultNameArray,
                        JSONArray resultDataArray) {

        mDeviceId = deviceId;

        mTTSList = tts_list;
        mTTSListName = tts_list_name;
        mSettingNameArray = settingNameArray;
        mSettingDataArray = settingDataArray;
        mImageNameArray = imageNameArray;
        mImageDataArray = imageDataArray;
        mResultNameArray = resultNameArray;
        mResultDataArray = resultDataArray;

        // Each conversion uses the JSONArray just assigned. Whether getStringArray gives null for
        // an absent array decides if the matching print method logs anything.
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

    public String getTTSList() {
        return mTTSList;
    }

    public String getTTSListName() {
        return mTTSListName;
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
     * Reads every field through the inherited helpers and builds a TTSList. A missing key yields
     * whatever those helpers return, and that value is stored unchecked.
     */
    public static TTSList fromJson(JSONObject packet) {

        String deviceId = getStringFromJson(packet, TTSList.FIELD.KEY_DEVICE_ID);

        String tts_list = getStringFromJson(packet, TTSList.FIELD.KEY_TTS_LIST);
        String tts_list_name = getStringFromJson(packet, TTSList.FIELD.KEY_TTS_LIST_NAME);

        JSONArray settingNameArray = getJSONArrayFromJson(packet, TTSList.FIELD.KEY_SETTING_NAME_ARRAY);
        JSONArray settingDataArray = getJSONArrayFromJson(packet, TTSList.FIELD.KEY_SETTING_DATA_ARRAY);
        JSONArray imageNameArray = getJSONArrayFromJson(packet, TTSList.FIELD.KEY_IMAGE_NAME_ARRAY);
        JSONArray imageDataArray = getJSONArrayFromJson(packet, TTSList.FIELD.KEY_IMAGE_DATA_ARRAY);
        JSONArray resultNameArray = getJSONArrayFromJson(packet, TTSList.FIELD.KEY_RESULT_NAME_ARRAY);
        JSONArray resultDataArray = getJSONArrayFromJson(packet, TTSList.FIELD.KEY_RESULT_DATA_ARRAY);

        return new TTSList(deviceId,
                tts_list,
                tts_list_name,
                settingNameArray,
                settingDataArray,
                imageNameArray,
                imageDataArray,
                resultNameArray,
                resultDataArray);
    }

    /**
     * Logs each setting name with the data at the same index. The name array's length bounds the
     * loop, so the data array must be at least that long. With 2 names it logs indices 0 and 1,
     * and nothing is logged when either array is null.
     */
    public void printSettingList(String tag) {
        if(mSettingNameStringArray != null && mSettingDataStringArray != null) {
            for(int index = 0; index < mSettingNameStringArray.length; index++)
                Log.d(tag,"setting_name["+index+"] = "+mSettingNameStringArray[index]+
                        " :: setting_data = "+mSettingDataStringArray[index]);
        }
    }

    /**
     * Logs each image name with only the length of its matching data string, or "Null" for a null
     * entry, so image data is never written out whole. The name array sets the count.
     */
    public void printImageList(String tag) {
        if(mImageNameStringArray != null && mImageDataStringArray != null) {
            for(int index = 0; index < mImageNameStringArray.length; index++)
                Log.d(tag,"image_name["+index+"] = "+mImageNameStringArray[index]+" :: image_data.length() = "+
                        (mImageDataStringArray[index] != null ? mImageDataStringArray[index].length() : "Null"));
        }
    }

    /**
     * Logs each result name with the length of its matching result data string, or "Null" when
     * that entry is null. The name array sets the count, and nothing is logged if either array is
     * null.
     */
    public void printResultList(String tag) {
        if(mResultNameStringArray != null && mResultDataStringArray != null) {
            for(int index = 0; index < mResultNameStringArray.length; index++)
                Log.d(tag,"image_name["+index+"] = "+mResultNameStringArray[index]+" :: image_data.length() = "+
                        (mResultDataStringArray[index] != null ? mResultDataStringArray[index].length() : "Null"));
        }
    }

    @Override
    public String getMsgId() {
        return MSG_ID;
    }
}
