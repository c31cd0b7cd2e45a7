/*
 * Carries a track list in both directions: the two-argument constructor copies the given tracks
 * for toJSON to write under "list", and fromJSON rebuilds the list from a received string together
 * with a send delay. getDuplicatedTrackList and getSendDelayMillis expose the parsed result.
 */
package com.samsung.accessory.goproviders.samusictransfer.service.message;

import com.samsung.accessory.goproviders.samusictransfer.service.message.data.Track;
import com.samsung.accessory.goproviders.samusictransfer.utils.MessageUtils;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManualStartMessage extends BaseMessage {

    private static final String LIST = "list";
    private static final String SEND_DELAY = "sendDelay";

    private static final String TAG = ManualStartMessage.class.getSimpleName();

    private List<Track> mTrackList;
    private long mSendDelayMillis;

    public ManualStartMessage() {
        mMessageId = MessageId.MESSAGE_ID_MANUAL_START_RSP;
    }

    /**
     * The list is copied, so later changes to the caller's list don't reach this message; a null
     * list yields an empty "list" array.
     */
    public ManualStartMessage(String msgId, List<Track> trackList) {
        mMessageId = msgId;
        mTrackList = new ArrayList<>();
        if (trackList != null) {
            mTrackList.addAll(trackList);
        }
    }

    @Override
    public Object toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(MSG_ID, mMessageId);

        JSONArray jsonArray = new JSONArray();
        for (Track track : mTrackList) {
            jsonArray.put(MessageUtils.JSONTrack.makeJson(track).toJSON());
        }
        jsonObject.put(LIST, jsonArray);
        return jsonObject;
    }

    @Override
    public void fromJSON(Object object) throws JSONException {
        String jsonString = (String) object;
        JSONObject json = new JSONObject(jsonString);

        JSONArray jsonArray = json.getJSONArray(LIST);
        // A fresh list replaces any earlier one, so parsing twice does not accumulate tracks; the
        // stored elements are JSONTrack instances.
        mTrackList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            MessageUtils.JSONTrack track = new MessageUtils.JSONTrack();
            track.fromJSON(jsonArray.getJSONObject(i));
            mTrackList.add(track);
        }

        // "sendDelay" is optional: when it is absent or not an integer, an error is logged and
        // 4000 is used instead.
        try {
            mSendDelayMillis = json.getInt(SEND_DELAY);
        } catch (JSONException e) {
            iLog.e(TAG, "mSendDelay exception");
            mSendDelayMillis = 4000;
        }
    }

    public List<Track> getDuplicatedTrackList() {
        return mTrackList;
    }

    public long getSendDelayMillis() {
        return mSendDelayMillis;
    }
}
