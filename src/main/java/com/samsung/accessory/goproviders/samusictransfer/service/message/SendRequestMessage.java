/*
 * Parses a send request describing a batch of tracks and its progress. fromJSON requires the
 * "list" array, then reads seven optional fields, logging and substituting a default when one is
 * absent or of the wrong type; the getters and isSendable then report the result. toJSON writes
 * the message id and the parsed track list, so it needs mTrackList to have been filled by fromJSON
 * first.
 */
package com.samsung.accessory.goproviders.samusictransfer.service.message;

import com.samsung.accessory.goproviders.samusictransfer.utils.MessageUtils;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendRequestMessage extends BaseMessage {
    private static final String LIST = "list";
    private static final String TOTAL_COUNT = "totalCount";
    private static final String SEND_INDEX = "sendIndex";
    private static final String UNIQUE_ID = "uniqueId";
    private static final String RESULT = "result";
    private static final String FAILED_COUNT = "failedCount";
    private static final String EXCEED_STORAGE_LIMIT = "exceedStorageLimit";
    public static final String SEND_DELAY = "sendDelay";

    /**
     * One of the two result values isSendable accepts; the other is "success".
     */
    public static final String RESULT_RETRY = "retry";
    private static final String RESULT_SUCCESS = "success";

    private static final String TAG = SendRequestMessage.class.getSimpleName();

    private List<MessageUtils.JSONTrack> mTrackList; // list

    private int mTotalCount; // totalCount
    private int mSendIndex; // sendIndex
    private long mUniqueId; // uniqueId

    private String mResult; // result
    private int mFailedCount; // failedCount
    private String mExceedStorageLimit; // exceedStorageLimit
    /**
     * Read from "sendDelay" with getInt, so the value stays within int range even though the field
     * is a long.
     */
    private long mSendDelayMillis;

    public SendRequestMessage() {
        mMessageId = MessageId.MESSAGE_ID_SEND_REQ;
    }

    public SendRequestMessage(String msgId) {
        mMessageId = msgId;
    }

    @Override
    public Object toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(MSG_ID, mMessageId);

        JSONArray jsonArray = new JSONArray();
        for (MessageUtils.JSONTrack jsonTrack : mTrackList) {
            jsonArray.put(jsonTrack.toJSON());
        }

        jsonObject.put(LIST, jsonArray);
        return jsonObject;
    }

    @Override
    public void fromJSON(Object object) throws JSONException {
        String jsonString = (String) object;
        JSONObject json = new JSONObject(jsonString);

        // A missing "list" throws at once, before any optional field is read, leaving all other
        // fields at their earlier values.
        JSONArray jsonArray = json.getJSONArray(LIST);
        mTrackList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            MessageUtils.JSONTrack track = new MessageUtils.JSONTrack();
            track.fromJSON(jsonArray.getJSONObject(i));
            mTrackList.add(track);
        }

        // A missing "totalCount" falls back to the number of tracks actually received, so a
        // three-entry list gives 3.
        try {
            mTotalCount = json.getInt(TOTAL_COUNT);
        } catch (JSONException e) {
            iLog.e(TAG, "mTotal exception");
            mTotalCount = jsonArray.length();
        }

        try {
            mSendIndex = json.getInt(SEND_INDEX);
        } catch (JSONException e) {
            iLog.e(TAG, "mSendIndex exception");
            mSendIndex = 0;
        }

        try {
            mUniqueId = json.getLong(UNIQUE_ID);
        } catch (JSONException e) {
            iLog.e(TAG, "mUniqueId exception");
            mUniqueId = 0;
        }

        // A missing "result" counts as "success", so isSendable returns true for such a message.
        try {
            mResult = json.getString(RESULT);
        } catch (JSONException e) {
            iLog.e(TAG, "mResult exception");
            mResult = RESULT_SUCCESS;
        }

        try {
            mFailedCount = json.getInt(FAILED_COUNT);
        } catch (JSONException e) {
            iLog.e(TAG, "mFailedCount exception");
            mFailedCount = 0;
        }

        // Kept as text; getExceedStorageLimit compares it with "true" exactly, so "TRUE" or "yes"
        // reads as false.
        try {
            mExceedStorageLimit = json.getString(EXCEED_STORAGE_LIMIT);
        } catch (JSONException e) {
            iLog.e(TAG, "mExceedStorageLimit exception");
            mExceedStorageLimit = "false";
        }

        // Unlike the manual-start message, which falls back to 4000, a missing delay here means 0.
        try {
            mSendDelayMillis = json.getInt(SEND_DELAY);
        } catch (JSONException e) {
            iLog.e(TAG, "mSendDelay exception");
            mSendDelayMillis = 0;
        }
    }

    public long getUniqueId() {
        return mUniqueId;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public int getSendIndex() {
        return mSendIndex;
    }

    public List<MessageUtils.JSONTrack> getList() {
        return mTrackList;
    }

    public String getResult() {
        return mResult;
    }

    /**
     * True only when the result is exactly "success" or "retry"; the comparison is case-sensitive,
     * and any other string returns false.
     */
    public boolean isSendable() {
        return (mResult.equals(RESULT_SUCCESS) || mResult.equals(RESULT_RETRY));
    }

    public int getFailedCount() {
        return mFailedCount;
    }

    public boolean getExceedStorageLimit() {
        return mExceedStorageLimit.equals("true");
    }

    public long getSendDelayMillis() {
        return mSendDelayMillis;
    }
}
