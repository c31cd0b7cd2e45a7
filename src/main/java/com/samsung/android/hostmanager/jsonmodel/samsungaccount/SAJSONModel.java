/*
 * Contract for account messages: a destination, a message id, a request type, a JSON body, and a
 * wrapper that places the body in a general message envelope.
 */
package com.samsung.android.hostmanager.jsonmodel.samsungaccount;

import com.samsung.android.hostmanager.jsonmodel.JSONUtil;

import org.json.JSONObject;

public interface SAJSONModel {
	public String getWhere();
	public String getMsgId();
	public String getRequestType();	
	public JSONObject toJson();
	public JSONObject toJsonGeneral(JSONUtil.HMMessage msg);
}
