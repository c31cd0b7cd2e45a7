/*
 * Helpers for the JSON form of messages: getMsgId pulls the msgId field out of raw message text,
 * and JSONTrack moves the size, filename, title and album id of a Track to and from a JSONObject.
 * A Track is first copied with makeJson and then written with toJSON. Reading fills a fresh
 * JSONTrack with fromJSON.
 */
package com.samsung.accessory.goproviders.samusictransfer.utils;

import com.samsung.accessory.goproviders.samusictransfer.service.message.data.Track;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageUtils {
    /**
     * Parses the whole text, so malformed JSON or a missing msgId throws JSONException rather than
     * returning null.
     */
    public static String getMsgId(String jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);
        return jsonObject.getString("msgId");
    }

    public static final class JSONTrack extends Track {
        public JSONTrack() {
        }

        /**
         * Copies only the four fields that toJSON writes, so the JSON reflects the track's values
         * at the time of the copy.
         */
        public static JSONTrack makeJson(Track track) {
            JSONTrack jtrack = new JSONTrack();
            jtrack.mSize = track.mSize;
            jtrack.mFilename = track.mFilename;
            jtrack.mTitle = track.mTitle;
            jtrack.mAlbumId = track.mAlbumId;
            return jtrack;
        }

        public void fromJSON(JSONObject jObject) throws JSONException {
            // Size is read with getLong, matching toJSON which writes it as a long.
            this.mSize = jObject.getLong(SIZE);
            this.mFilename = jObject.getString(FILENAME);
            this.mTitle = jObject.getString(TITLE);
            this.mAlbumId = jObject.getLong(ALBUMID);
        }

        public JSONObject toJSON() throws JSONException {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(SIZE, mSize);
            jsonObject.put(FILENAME, mFilename);
            jsonObject.put(TITLE, mTitle);
            jsonObject.put(ALBUMID, mAlbumId);

            return jsonObject;
        }

        public String getFilePath() {
            return mFilename;
        }

        public String getTitle() {
            return mTitle;
        }

        public long getAlbumId() {
            return mAlbumId;
        }
    }
}
