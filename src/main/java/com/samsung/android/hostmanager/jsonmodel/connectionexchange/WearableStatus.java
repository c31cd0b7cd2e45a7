/*
 * Models a wearable status response. fromJson reads the device id, data and type strings from a
 * JSON object, then derives a model name from the text between modelNumber tags in the data
 * string. Instances only hold these values and report a fixed message id.
 */
package com.samsung.android.hostmanager.jsonmodel.connectionexchange;

import android.text.TextUtils;

import org.json.JSONObject;

public class WearableStatus extends AbstractConnectionExchangeJSONModel {

	public static class FIELD{
		public static final String KEY_DEVICE_ID	= "deviceid";
		public static final String KEY_DATA    		= "data";
		public static final String KEY_TYPE		= "type";
	}
	/**
	 * Returned by getMsgId for every instance, whatever the field values.
	 */
	private static final String MSG_ID = "mgr_wearable_status_res";
	private static final String MODEL_NUMBER_START_TAG = "<modelNumber>";
	private static final String MODEL_NUMBER_END_TAG = "</modelNumber>";
	private String mDeviceId;
	private String mData;
	private String mType;
	private String mModelName;

	public WearableStatus(String deviceId, String data, String type, String modelName){
		super();
		this.mDeviceId = deviceId;
		this.mData = data;
		this.mType = type;
		this.mModelName = modelName;
	}

	@Override
	public String getDeviceId() {
		return mDeviceId;
	}

	public String getData(){
		return mData;
	}

	public String getType(){
		return mType;
	}
	
	public String getModelName(){
		return mModelName;
	}
	
	public static WearableStatus fromJson(JSONObject json){
		String deviceId = AbstractConnectionExchangeJSONModel.getStringFromJson(json, FIELD.KEY_DEVICE_ID);
		String data = AbstractConnectionExchangeJSONModel.getStringFromJson(json, FIELD.KEY_DATA);
		String type = AbstractConnectionExchangeJSONModel.getStringFromJson(json, FIELD.KEY_TYPE);
		// Never null here, because extractData falls back to "" when the tags can't be found.
		String modelName = extractData(data, MODEL_NUMBER_START_TAG, MODEL_NUMBER_END_TAG);
		
		return new WearableStatus(deviceId, data, type, modelName);
	}
	
	/**
	 * Uses the first start tag and the first end tag, so "<modelNumber>X1</modelNumber>" gives
	 * "X1". Returns "" when text is null or empty, when either tag is missing, or when the end tag
	 * begins before the start tag ends.
	 */
	private static String extractData(String text, String start, String end){
		String retVal = "";
		if(!TextUtils.isEmpty(text)){
			int startIdx = text.indexOf(start);
			int EndIdx = text.indexOf(end);
			if(startIdx >= 0 && EndIdx >= startIdx + start.length()){
				startIdx = startIdx + start.length();
				retVal = text.substring(startIdx, EndIdx);
			}
		}
		
		return retVal;
	}

	@Override
	public String getMsgId() {
		return MSG_ID;
	}
}
