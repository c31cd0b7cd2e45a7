/*
 * Carries a free-space figure: toJSON writes only the message id, and fromJSON reads the
 * "freeSpace" number from a received JSON string for getFreeSpace.
 */
package com.samsung.accessory.goproviders.samusictransfer.service.message;

import org.json.JSONException;
import org.json.JSONObject;

public class FreeSpaceMessage extends BaseMessage {
    private static final String FREE_SPACE = "freeSpace";
    /**
     * Returned unchanged if fromJSON never runs; a missing or non-numeric "freeSpace" makes
     * fromJSON throw before this value is replaced.
     */
    private long mFreeSpace = 67108864L;

    public FreeSpaceMessage(String msgId) {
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
        mFreeSpace = json.getLong(FREE_SPACE);
    }
}
