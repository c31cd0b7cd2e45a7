/*
 * Exchanges a list of playlists. The list constructor copies the playlists, and toJSON converts
 * each through JSONPlaylist.makeJSON into an object with id, name and, when present, its tracks.
 * fromJSON reads only each playlist's id and name back into JSONPlaylist instances. JSONPlaylist
 * is the nested Playlist subclass that does this per-playlist conversion both ways.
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

public class PlaylistCheckMessage extends BaseMessage {

    private static final String LIST = "list";
    private List<Playlist> mPlaylists;

    /**
     * Leaves the list null until fromJSON fills it; getPlaylists returns null before that.
     */
    public PlaylistCheckMessage(String msgId) {
        mMessageId = msgId;
    }

    public PlaylistCheckMessage(String msgId, List<Playlist> playlist) {
        mMessageId = msgId;
        mPlaylists = new ArrayList<>();
        if (playlist != null) {
            mPlaylists.addAll(playlist);
        }
    }

    @Override
    public Object toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(MSG_ID, mMessageId);

        JSONArray jsonArray = new JSONArray();
        for(Playlist playlist : mPlaylists) {
            jsonArray.put(JSONPlaylist.makeJSON(playlist).toJSON());
        }
        jsonObject.put(LIST, jsonArray);
        return jsonObject;
    }

    @Override
    public void fromJSON(Object object) throws JSONException {
        String jsonString = (String) object;
        JSONObject json = new JSONObject(jsonString);

        JSONArray jsonArray = json.getJSONArray(LIST);
        // Each parsed entry gets only its id and name; its track list is not set here.
        mPlaylists = new ArrayList<Playlist>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONPlaylist jplaylist = new JSONPlaylist();
            jplaylist.fromJSON(jsonArray.getJSONObject(i));
            mPlaylists.add(jplaylist);
        }
    }

    public List<Playlist> getPlaylists() {
        return mPlaylists;
    }

    /**
     * Playlist subclass that reads and writes the inherited id, name and track list in the
     * playlist JSON form.
     */
    public static final class JSONPlaylist extends Playlist {

        public void fromJSON(JSONObject json) throws JSONException {
            mId = json.getString("id");
            mName = json.getString("playlistName");
        }

        public JSONObject toJSON() throws JSONException {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", mId);
            jsonObject.put("playlistName", mName);

            // The "list" key is written only when a track list exists, so a playlist without
            // tracks serializes as just id and playlistName.
            if (mTrackList != null) {
                JSONArray jsonArray = new JSONArray();
                for (Track track : mTrackList) {
                    MessageUtils.JSONTrack jsonTrack = MessageUtils.JSONTrack.makeJson(track);
                    jsonArray.put(jsonTrack.toJSON());
                }
                jsonObject.put("list", jsonArray);
            }
            return jsonObject;
        }

        /**
         * Copies the fields by reference, so the track list is shared with the source playlist
         * rather than duplicated.
         */
        public static JSONPlaylist makeJSON(Playlist playlist) {
            JSONPlaylist jp = new JSONPlaylist();
            jp.mId = playlist.mId;
            jp.mName = playlist.mName;
            jp.mTrackList = playlist.mTrackList;

            return jp;
        }

    }
}
