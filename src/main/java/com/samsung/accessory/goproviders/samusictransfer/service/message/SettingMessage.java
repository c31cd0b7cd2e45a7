/*
 * Carries the auto setting: toJSON writes the message id and the "auto" value, and fromJSON reads
 * "auto" back from a received JSON string.
 */
package com.samsung.accessory.goproviders.samusictransfer.service.message;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingMessage extends BaseMessage {

    /**
     * Values meant for "auto"; the constructor takes any string, and toJSON writes it unchanged.
     */
    public static final String AUTO_ON = "on";
    public static final String AUTO_OFF = "off";

    private static final String AUTO = "auto";

    private String mAuto;

    public SettingMessage(String msgId, String auto) {
        mMessageId = msgId;
        mAuto = auto;
    }

    @Override
    public Object toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(MSG_ID, mMessageId);
        jsonObject.put(AUTO, mAuto);
        return jsonObject;
    }

    @Override
    public void fromJSON(Object object) throws JSONException {
        String jsonString = (String) object;
        JSONObject json = new JSONObject(jsonString);
        mAuto = json.getString(AUTO);
    }
}
