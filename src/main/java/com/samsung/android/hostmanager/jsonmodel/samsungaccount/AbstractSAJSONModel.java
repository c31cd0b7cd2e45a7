/*
 * Base for the account messages in this package: it stores the destination passed by subclasses
 * and wraps each subclass's own JSON body in a general envelope. Subclasses supply the message id,
 * request type and body through the abstract methods.
 */
package com.samsung.android.hostmanager.jsonmodel.samsungaccount;

import com.samsung.android.hostmanager.jsonmodel.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractSAJSONModel implements SAJSONModel {
	private final String mWhere;
	public static final String MSG_ID 		= "msgId";
	public static final String MSG_TO 		= "to";
	public static final String MSG_DATA 		= "data";
	
	AbstractSAJSONModel(String where){
		this.mWhere = where;
	}
	
	@Override
	public String getWhere(){
		return mWhere;
	}
	
	@Override
	public abstract String getMsgId();
	
	@Override
	public abstract String getRequestType();
	
	@Override
	public abstract JSONObject toJson();
	
	/**
	 * The envelope takes its msgId from the passed message rather than from getMsgId, and sets
	 * "to" from getWhere. It stores toJson() as a serialized string, so the body arrives as a
	 * string value rather than a nested object. On a JSONException the stack trace is printed and
	 * the partly filled object is returned.
	 */
	@Override
	public JSONObject toJsonGeneral(JSONUtil.HMMessage msg){
		JSONObject generalMessage = new JSONObject();
		try {
			generalMessage.put(MSG_ID, msg.getMsgId());
			generalMessage.put(MSG_TO, getWhere());
			generalMessage.put(MSG_DATA, toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return generalMessage;
	}
}
