/*
 * Builds an account linking request whose body holds the fixed request message id and a request
 * type; the destination is handed to the base class. toJson produces that body and toString
 * returns its text.
 */
package com.samsung.android.hostmanager.jsonmodel.samsungaccount;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkingRequest extends AbstractSAJSONModel {

	public static final String TAG = "LinkingRequest";
	
	public static class FIELD implements Iterable<String>{
		public static final String KEY_MSG_ID = "msgId";
		public static final String KEY_REQUEST_TYPE = "requestType";
		@Override
		public Iterator<String> iterator() {
			return null;
		}
	}
	
	public static class REQUEST_TYPE{
		public static final String LINKING = "linking";
	}
	
	/**
	 * Fixed id that every instance reports from getMsgId and writes into its body.
	 */
	public static final String MSG_ID = "mgr_account_linking_req";
	private final String mMsgId;
	private final String mRequestType;
	
	public LinkingRequest(String requestType, String where){
		super(where);
		this.mMsgId = MSG_ID;
		this.mRequestType = requestType;
	}
	
	@Override
	public String getMsgId() {
		return mMsgId;
	}

	@Override
	public String getRequestType() {
		return mRequestType;
	}

	/**
	 * Body with the message id and request type; a JSONException is printed and the partly filled
	 * object is returned.
	 */
	@Override
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try{
			json.put(FIELD.KEY_MSG_ID, getMsgId());
			json.put(FIELD.KEY_REQUEST_TYPE, getRequestType());
		}catch(JSONException e){
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * Rebuilds the JSON on each call.
	 */
	@Override
	public String toString(){
		return toJson().toString();
	}

}
