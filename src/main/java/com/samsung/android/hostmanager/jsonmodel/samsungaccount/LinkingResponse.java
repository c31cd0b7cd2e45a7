/*
 * Builds the reply to an account linking request, carrying the request type, a result string and
 * an integer reason code, with the destination handed to the base class. toJson writes these
 * alongside the fixed response id, and toString returns that text.
 */
package com.samsung.android.hostmanager.jsonmodel.samsungaccount;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkingResponse extends AbstractSAJSONModel {
	public static class FIELD{
		public static final String KEY_MSG_ID = "msgId";
		public static final String KEY_REQUEST_TYPE = "requestType";
		public static final String KEY_RESULT = "result";
		public static final String KEY_REASON = "reason";
	}
	
	public static class REQUEST_TYPE{
		public static final String LINKING = "linking";
	}
	
	/**
	 * Result strings meant for mResult; the constructors do not check the value passed.
	 */
	public static class RESULT{
		public static final String SUCCESS = "success";
		public static final String FAIL = "fail";
	}
	
	/**
	 * Integer codes written under "reason"; UNKNOWN (0) is the default when no reason is given.
	 */
	public static class REASON{
		public static final int UNKNOWN = 0;
		public static final int USER_CANCEL = 1;
		public static final int WEBVIEW_CLOSED = 2;
		public static final int NOW_ON_PROGRESSING = 3;
	}
	
	public static final String MSG_ID = "mgr_account_linking_res";
	
	private final String mMsgId;
	private String mRequestType;
	private String mResult;
	private int mReason;
	
	/**
	 * Delegates with REASON.UNKNOWN for replies that carry no specific reason.
	 */
	public LinkingResponse(String requestType, String result, String where){
		this(requestType, result, REASON.UNKNOWN, where);
	}
	
	public LinkingResponse(String requestType, String result, int reason, String where){
		super(where);
		this.mMsgId = MSG_ID;
		this.mRequestType = requestType;
		this.mResult = result;
		this.mReason = reason;
	}
	
	@Override
	public String getMsgId() {
		return mMsgId;
	}

	@Override
	public String getRequestType() {
		return mRequestType;
	}
	
	public String getResult(){
		return mResult;
	}
	
	public int getReason(){
		return mReason;
	}

	/**
	 * Serializes all four values, with the reason written as a number, so an instance built
	 * through the three-argument constructor yields "reason":0. A JSONException is printed and
	 * whatever was already put is returned.
	 */
	@Override
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try{
			json.put(FIELD.KEY_MSG_ID, getMsgId());
			json.put(FIELD.KEY_REQUEST_TYPE, getRequestType());
			json.put(FIELD.KEY_RESULT, getResult());
			json.put(FIELD.KEY_REASON, getReason());
		}catch(JSONException e){
			e.printStackTrace();
		}
		return json;
	}
	
	@Override
	public String toString(){
		return toJson().toString();
	}

}
