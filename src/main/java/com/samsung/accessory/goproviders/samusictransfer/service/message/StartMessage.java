/*
 * Carries a start reply as JSON. The constructor copies a result, reason, tracks and playlists
 * into the message and fixes the version at 2. toJSON writes all of these with the inherited
 * message id, and fromJSON fills the result, reason, tracks and version back from a JSON string.
 * Track entries go through MessageUtils.JSONTrack and playlist entries through
 * PlaylistCheckMessage.JSONPlaylist, so the keys inside each array entry come from those classes.
 */
package com.samsung.accessory.goproviders.samusictransfer.service.message;

import com.samsung.accessory.goproviders.samusictransfer.service.message.data.Playlist;
import com.samsung.accessory.goproviders.samusictransfer.service.message.data.Track;
import com.samsung.accessory.goproviders.samusictransfer.utils.MessageUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartMessage extends BaseMessage {
    public static final String RESULT = "result";
    public static final String REASON = "reason";
    public static final String SUCCESS = "success";
    public static final String DISABLE = "disable";
    public static final String ENABLE = "enable";
    public static final String LIST = "list";
    public static final String PLAYLIST = "playlist";
    public static final String VERSION = "version";
    protected String mResult;
    protected String mReason;
    private List<Track> mTrackList;
    private List<Playlist> mPlaylists;
    /**
     * Set to 2 by the constructor and replaced by whatever number fromJSON reads.
     */
    private int mVersion;

    /**
     * Both lists are copied into new ArrayLists, so later changes to the caller's lists do not
     * reach the message. A null list becomes empty, so toJSON writes an empty array rather than
     * failing.
     */
    public StartMessage(String msgId, String result, String reason, List<Track> list, List<Playlist> playlists) {
        super();
        this.mMessageId = msgId;
        this.mResult = result;
        this.mReason = reason;
        this.mTrackList = new ArrayList<>();
        if (list != null) {
            this.mTrackList.addAll(list);
        }
        this.mPlaylists = new ArrayList<>();
        if (playlists != null) {
            this.mPlaylists.addAll(playlists);
        }
        this.mVersion = 2;
    }

    @Override
    public Object toJSON() throws JSONException {
        JSONObject jObject = new JSONObject();
        jObject.put("msgId", mMessageId);
        jObject.put(RESULT, mResult);
        jObject.put(REASON, mReason);
        jObject.put(LIST, convertToJSONList(mTrackList));
        jObject.put(PLAYLIST, convertToJSONPlaylistList(mPlaylists));
        jObject.put(VERSION, mVersion);

        return jObject;
    }

    @Override
    public void fromJSON(Object object) throws JSONException {
        JSONObject cObject = new JSONObject((String) object);
        mResult = cObject.getString(RESULT);
        mReason = cObject.getString(REASON);
        JSONArray jsonArray = cObject.getJSONArray(LIST);
        // The old track list is discarded, and every entry is rebuilt as a JSONTrack from its own
        // JSON object.
        mTrackList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            MessageUtils.JSONTrack track = new MessageUtils.JSONTrack();
            track.fromJSON(jsonArray.getJSONObject(i));
            mTrackList.add(track);
        }
        mVersion = cObject.getInt(VERSION);
    }

    private JSONArray convertToJSONList(List<Track> tracks) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for (Track track: tracks) {
            jsonArray.put(MessageUtils.JSONTrack.makeJson(track).toJSON());
        }
        return jsonArray;
    }

    private JSONArray convertToJSONPlaylistList(List<Playlist> playlists) throws JSONException {
        JSONArray jsonArray = new JSONArray();

        for (Playlist playlist : playlists) {
            jsonArray.put(PlaylistCheckMessage.JSONPlaylist.makeJSON(playlist).toJSON());
        }

        return jsonArray;
    }
}
