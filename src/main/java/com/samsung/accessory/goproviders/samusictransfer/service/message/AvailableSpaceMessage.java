/*
 * Carries a free-space figure between peers: toJSON writes only the message id, and fromJSON reads
 * the "freeSpace" number from a received JSON string, which getFreeSpace then returns.
 */
package com.samsung.accessory.goproviders.samusictransfer.service.message;

import org.json.JSONException;
import org.json.JSONObject;

public class AvailableSpaceMessage extends BaseMessage {

    private static final String FREESPACE = "freeSpace";
    /**
     * Default that getFreeSpace returns until fromJSON has run successfully.
     */
    private long mFreeSpace = 67108864L;

    public AvailableSpaceMessage(String msgId) {
        mMessageId = msgId;
    }

    public long getFreeSpace() {
        return mFreeSpace;
    }

    @Override
    public Object toJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.put(MSG_ID, mMessageId);

        return object;
    }

    @Override
    public void fromJSON(Object object) throws JSONException {
        String jsonString = (String) object;
        JSONObject json = new JSONObject(jsonString);
        mFreeSpace = json.getLong(FREESPACE);
    }
}
