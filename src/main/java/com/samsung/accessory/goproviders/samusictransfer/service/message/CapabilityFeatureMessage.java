/*
 * Parses the peer's list of supported features. fromJSON walks the "features" array, matches each
 * entry's "id" against four known feature names and stores that entry's values. The getters return
 * these afterward, or the field defaults for any feature the peer did not list.
 */
package com.samsung.accessory.goproviders.samusictransfer.service.message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CapabilityFeatureMessage extends BaseMessage {

    private static final String PLAYLIST_SEND = "musictransfer/playlistSend";
    private static final String AUTO_SEND = "musictransfer/autoSend";
    private static final String MANUAL_DUPLICATE_CHECK = "musictransfer/manualDuplicateCheck";
    private static final String FREE_SPACE = "musictransfer/freeSpace";
    private static final String FEATURES = "features";
    private static final String FEATURE_ID = "id";
    private static final String VERSION = "version";
    private static final String FREESPACE = "freeSpace";
    private static final String AUTO_SEND_STORAGE_LIMIT = "storageLimit";

    /**
     * Integer.MIN_VALUE marks a feature the peer did not list; a listed feature overwrites it with
     * its version number.
     */
    private int mPlaylistSendVersion = Integer.MIN_VALUE;
    private int mAutoSendVersion = Integer.MIN_VALUE;
    /**
     * Acts as a floor: fromJSON replaces it only with a larger peer value, so a peer sending 512
     * leaves 1024, while 2048 raises it to 2048.
     */
    private int mAutoSendStorageLimit = 1024;
    private int mManualDuplicateCheckVersion = Integer.MIN_VALUE;
    private long mFreeSpace = 67108864L;

    public CapabilityFeatureMessage(String msgId) {
        mMessageId = msgId;
    }

    public int getPlaylistSendVersion() {
        return mPlaylistSendVersion;
    }

    public int getAutoSendVersion() {
        return mAutoSendVersion;
    }

    public int getAutoSendStorageLimit() {
        return mAutoSendStorageLimit;
    }

    public int getManualDuplicateCheckVersion() {
        return mManualDuplicateCheckVersion;
    }

    public long getFreeSpace() {
        return mFreeSpace;
    }

    @Override
    public Object toJSON() throws JSONException {
        return null;
    }

    @Override
    public void fromJSON(Object object) throws JSONException {
        String jsonString = (String) object;
        JSONObject json = new JSONObject(jsonString);
        JSONArray jsonArray = json.getJSONArray(FEATURES);
        // Unknown ids are skipped. If an id appears twice, the later entry's values win, except
        // the storage limit, which keeps the largest value seen.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject feature = jsonArray.getJSONObject(i);
            String id = feature.getString(FEATURE_ID);
            if (PLAYLIST_SEND.equals(id)) {
                mPlaylistSendVersion = feature.getInt(VERSION);
            } else if (AUTO_SEND.equals(id)) {
                mAutoSendVersion = feature.getInt(VERSION);
                // An auto-send entry without an integer "storageLimit" makes getInt throw, ending
                // the parse with earlier entries already applied.
                int autoStorageLimit = feature.getInt(AUTO_SEND_STORAGE_LIMIT);
                if (autoStorageLimit > mAutoSendStorageLimit) {
                    mAutoSendStorageLimit = autoStorageLimit;
                }
            } else if (MANUAL_DUPLICATE_CHECK.equals(id)) {
                mManualDuplicateCheckVersion = feature.getInt(VERSION);
            } else if (FREE_SPACE.equals(id)) {
                mFreeSpace = feature.getLong(FREESPACE);
            }
        }
    }
}
