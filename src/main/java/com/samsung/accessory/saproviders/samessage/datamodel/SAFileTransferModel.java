/*
 * Two SAModel message types for file-transfer notices, each carrying a transfer type and an array
 * of message ids under the keys ftType and msgId. fromJSON fills the fields from text, and toJSON
 * writes them back along with an action string. getAction supplies that string, and it is what
 * tells the two types apart.
 */
package com.samsung.accessory.saproviders.samessage.datamodel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SAFileTransferModel {

    public static class NotificationFileTransfer implements SAModel {

	private static final String MSG_TYPE = "ftType";
	private static final String GEAR_MSG_ID = "msgId";

	private String m_type;
	private long[] m_gearMsgId;

	public NotificationFileTransfer() {

	}

	@Override
	public void fromJSON(String jsonStr) throws JSONException {
	    JSONObject object = new JSONObject(jsonStr);
	    m_type = object.optString(MSG_TYPE, "");
	    JSONArray jArray = object.getJSONArray(GEAR_MSG_ID);

	    int size = jArray.length();
	    m_gearMsgId = new long[size];
	    for (int i = 0; i < size; i++) {
		m_gearMsgId[i] = jArray.getLong(i);
	    }
	}

	@Override
	public JSONObject toJSON() throws JSONException {
	    JSONObject object = new JSONObject();
	    object.put("action", getAction());
	    object.put(MSG_TYPE, m_type);
	    JSONArray jArray = new JSONArray();
	    for (long id : m_gearMsgId) {
		jArray.put(id);
	    }
	    object.put(GEAR_MSG_ID, jArray);

	    return object;
	}

	@Override
	public String getAction() {
		return "notification_file_transfer_noti";
	}

	/**
	 * Returns the held array itself, so changes a caller makes show up in later toJSON output.
	 */
	public long[] getMsgId() {
	    return m_gearMsgId;
	}

	public String getType() {
	    return m_type;
	}

    }


    public static class NotificationFileTransferReady implements SAModel {

    	private static final String MSG_TYPE = "ftType";
    	private static final String GEAR_MSG_ID = "msgId";

    	private String m_type;
    	private long[] m_gearMsgId;

    	/**
    	 * Keeps a reference to the caller's array, not a copy.
    	 */
    	public NotificationFileTransferReady(String ftType, long[] msgIds) {
    	    m_gearMsgId = msgIds;
    	    m_type = ftType;
    	}

    	@Override
    	public void fromJSON(String jsonStr) throws JSONException {
    	    JSONObject object = new JSONObject(jsonStr);
    	    m_type = object.optString(MSG_TYPE, "");
    	    JSONArray jArray = object.getJSONArray(GEAR_MSG_ID);

    	    int size = jArray.length();
    	    m_gearMsgId = new long[size];
    	    for (int i = 0; i < size; i++) {
    		m_gearMsgId[i] = jArray.getLong(i);
    	    }
    	}

    	@Override
    	public JSONObject toJSON() throws JSONException {
    	    JSONObject object = new JSONObject();
    	    object.put("action", getAction());
    	    object.put(MSG_TYPE, m_type);
    	    JSONArray jArray = new JSONArray();
    	    for (long id : m_gearMsgId) {
    		jArray.put(id);
    	    }
    	    object.put(GEAR_MSG_ID, jArray);

    	    return object;
    	}

    	@Override
    	public String getAction() {
    		return "notification_file_transfer_ready";
    	}
    }
}
