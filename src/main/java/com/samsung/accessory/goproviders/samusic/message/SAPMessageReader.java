/*
 * Builds and parses the JSON messages exchanged with a peer agent. Incoming bytes become a
 * JSONObject tagged with the sender's name and a numeric id looked up from its "msgId" string.
 * Each outgoing builder first calls makeCommonResponseMessage, which writes the shared result,
 * reason, msgId and optional appId fields, then adds its own fields and serialises the object to a
 * String. No state is kept between calls, so the methods may be called in any order. Every builder
 * catches all exceptions and returns null instead of throwing, so callers must check for null
 * before sending.
 */
package com.samsung.accessory.goproviders.samusic.message;

import android.graphics.Bitmap;
import android.media.MediaDescription;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.accessory.goproviders.samusic.util.SAMusicConstants;
import com.samsung.accessory.goproviders.samusic.util.SAMusicImageHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SAPMessageReader {

    private static final String TAG = SAPMessageReader.class.getSimpleName();
    public SAPMessageReader() {
        Log.i(TAG, "SAPMessageReader()");
    }
    
    /*
     *Getting MessageID from received value.
     * */
    public JSONObject readReceivedSAPMessage(String peerAgentName, byte[] message) {
        try {
            // Bytes are decoded with the platform default charset. Malformed JSON or a missing
            // "msgId" key throws, and the catch below turns that into a null return.
            String sapMessage = new String(message);
            JSONObject jsonObj = new JSONObject(sapMessage);
            String msgId = jsonObj.getString("msgId");
            // -1 marks an empty or unrecognised msgId. The message is still returned, so the
            // caller decides what to do with an unknown id: for example, a msgId absent from
            // MUSIC_MESSAGE_MAP gives MessageId -1.
            int msgIdInt = -1;
            if (!TextUtils.isEmpty(msgId) && SAMusicConstants.MUSIC_MESSAGE_MAP.containsKey(msgId)) {
                msgIdInt = SAMusicConstants.MUSIC_MESSAGE_MAP.get(msgId);
            }
            // The parsed object itself is enriched and returned, so these two keys overwrite any
            // keys of the same names sent by the peer.
            jsonObj.put("PeerAgentName", peerAgentName);
            jsonObj.put("MessageId", msgIdInt);
            return jsonObj;
        } catch (Exception e) {
            Log.i(TAG, "readReceivedSAPMessage(): " + e);
        }
        return null;
    }
    
    /**
     * Fills the header fields that every outgoing message shares. All exceptions are caught here,
     * so the declared JSONException never reaches callers; a failure is only logged and may leave
     * the object partly filled.
     */
    private void makeCommonResponseMessage(JSONObject jsonObj, String msgId, String result, int reason, String appId) throws JSONException {
        try {
            // appId is left out entirely rather than written empty. Builders that pass null never
            // carry the key.
            if (!TextUtils.isEmpty(appId)) {
                jsonObj.put("appId", appId);
            }
            // The result key is always written: a null or empty result becomes "" so the peer
            // always finds it.
            if (!TextUtils.isEmpty(result)) {
                jsonObj.put("result", result);
            } else {
                jsonObj.put("result", "");
            }
            jsonObj.put("reason", reason);
            jsonObj.put("msgId", msgId);
        } catch (Exception e) {
            Log.i(TAG, "makeCommonResponseMessage(): " + e);
        }
    }
    
    /*
     *Generating Notification Media Changed Message
     * */
    public String makeMediaChangedIndMessage(String result, int reason, String appId, MediaMetadata metaData, long audioId) {
        // A null metadata is replaced by an empty one so the getters below still run. Missing keys
        // then give null strings and 0 from getLong, producing a message with index "-1", duration
        // 0 and no title, artist or album keys.
        if (metaData == null) {
            metaData = new MediaMetadata.Builder().build();
        }
        
        long index = -1;
        /*
         * Optional queue position extra, -1 when the player does not provide it.
         * */
        if (metaData.containsKey("com.google.android.music.mediasession.METADATA_KEY_QUEUE_POSITION")) {
            index = metaData.getLong("com.google.android.music.mediasession.METADATA_KEY_QUEUE_POSITION");
        }
        
        // These may be null; see the put calls below for how that shapes the output.
        String title = metaData.getString(MediaMetadata.METADATA_KEY_TITLE);
        String artist = metaData.getString(MediaMetadata.METADATA_KEY_ARTIST);
        String album = metaData.getString(MediaMetadata.METADATA_KEY_ALBUM);
        
        Bitmap albumArt = metaData.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART);
        // albumArt location may vary...
        if (albumArt == null) {
            // The generic artwork key is read only when the album-art key holds no bitmap, so
            // album art takes priority when both exist.
            albumArt = metaData.getBitmap(MediaMetadata.METADATA_KEY_ART);
        }
        // The bitmap, possibly still null, is converted by SAMusicImageHelper, and the resulting
        // string goes out under "image".
        String imageBase64 = SAMusicImageHelper.getAlbumArtString(albumArt);
        // getLong returns 0 when the player sets no duration, so a missing duration is sent as 0.
        long duration = metaData.getLong(MediaMetadata.METADATA_KEY_DURATION);
        
        String jsonRsp = null;
        
        try {
            JSONObject jsonObj = new JSONObject();
            
            makeCommonResponseMessage(jsonObj, "music-mediachanged-ind", result, reason, appId);
            
            // For example, queue position 3 is sent as "3" and a missing position as "-1".
            jsonObj.put("index", String.valueOf(index));      // MUST BE STRING!!!
            
            // audioId...
            jsonObj.put("audioId", String.valueOf(audioId));  // MUST BE STRING!!!

            // org.json removes a key when it is put with a null value. A null title, artist or
            // album therefore leaves that key out of the output instead of writing JSON null.
            jsonObj.put("title", title);
            jsonObj.put("artist", artist);
            jsonObj.put("album", album);
            jsonObj.put("duration", duration);
            jsonObj.put("image", imageBase64);
            // NOT USED
            jsonObj.put("albumArt", (Object) null);
            // The (Object) cast selects the put(String, Object) overload. With a null value these
            // calls, like the one above, remove the key, so none of these five fields appear in
            // the serialised message.
            jsonObj.put("artistId", (Object) null);
            jsonObj.put("albumId", (Object) null);
            jsonObj.put("favoriteStatus", (Object) null);
            jsonObj.put("playstatus", (Object) null);
            
            jsonRsp = jsonObj.toString();
        } catch (Exception e) {
            Log.i(TAG, "makeMediaChangedIndMessage(): " + e);
        }
        
        return jsonRsp;
    }
    
    /*
     *Generating Notification Playback State Changed Message
     * */
    public String makePlaybackStateChangedResponseMessage(String result, int reason, String appId, PlaybackState playbackState) {
        String jsonRsp = null;
        
        try {
            JSONObject jsonObj = new JSONObject();
            // Defaults used when no PlaybackState is given: state STOPPED (1) and position 0.
            long playbackPosition = 0;
            int playbackPlaystate = PlaybackState.STATE_STOPPED;
            
            makeCommonResponseMessage(jsonObj, "music-playstatechange-rsp", result, reason, appId);
            
            if (playbackState != null) {
                playbackPlaystate = playbackState.getState();
                // The peer receives a reduced set of states. NONE (0) and STOPPED (1), which are
                // below PAUSED (2), plus BUFFERING and ERROR are all reported as PAUSED; PLAYING
                // and the other states pass through unchanged. Example: a STOPPED session sends
                // playstate 2, while a null playbackState sends 1.
                if (playbackPlaystate < PlaybackState.STATE_PAUSED ||
                        playbackPlaystate == PlaybackState.STATE_BUFFERING ||
                        playbackPlaystate == PlaybackState.STATE_ERROR) {
                    playbackPlaystate = PlaybackState.STATE_PAUSED;
                }
                playbackPosition = playbackState.getPosition();
            }
            
            jsonObj.put("playstate", playbackPlaystate);
            // A negative position, such as PlaybackState.PLAYBACK_POSITION_UNKNOWN (-1), is
            // clamped to 0.
            jsonObj.put("position", playbackPosition >= 0 ? playbackPosition : 0);
            
            jsonRsp = jsonObj.toString();
        } catch (Exception e) {
            Log.i(TAG, "makePlaybackStateChangedResponseMessage(): " + e);
        }
        
        return jsonRsp;
    }
    
    /*
     *Generating Queue Changed Message
     * */
    public String makeQueueChangedIndMessage(String result, int reason, String appId, String appName, List<MediaSession.QueueItem> queueItems) {
        String jsonRsp = null;
        
        try {
            JSONObject jsonObj = new JSONObject();
            // A null queue is treated as empty: count 0 and an empty "list" array are still sent.
            int queueSize = queueItems == null ? 0 : queueItems.size();
            
            makeCommonResponseMessage(jsonObj, "music-queuechanged-ind", result, reason, appId);

            // appName is omitted when null or empty, unlike appId, which makeCommonResponseMessage
            // handles.
            if (!TextUtils.isEmpty(appName)) {
                jsonObj.put("appName", appName);
            }
            jsonObj.put("count", queueSize);
            
            JSONArray jsonArray = new JSONArray();
            
            if (queueItems != null) {
                for (MediaSession.QueueItem item : queueItems) {
                    JSONObject jsonItem = new JSONObject();
                    MediaDescription description = item.getDescription();
                    long id = item.getQueueId();
                    
                    // The title comes from the description title and the artist from its subtitle;
                    // a null value drops that key from the item. queueID is sent as a string, so
                    // id 7 becomes "7".
                    jsonItem.put("title", description.getTitle());
                    jsonItem.put("artist", description.getSubtitle());
                    jsonItem.put("queueID", String.valueOf(id));
                    
                    jsonArray.put(jsonItem);
                }
            }
            
            // The array is written even when empty, so the peer always finds a "list" key matching
            // "count".
            jsonObj.put("list", jsonArray);   
            
            jsonRsp = jsonObj.toString();
        } catch (Exception e) {
            Log.i(TAG, "makeQueueChangedIndMessage(): " + e);
        }
        
        return jsonRsp;
    }
    
    /*
     *Generating Notification Volume Changed Message
     * */
    public String makeVolumeChangedResponseMessage(String result, int reason, int volume, boolean earjackConnected) {
        String jsonRsp = null;
        
        try {
            JSONObject jsonObj = new JSONObject();
            
            // A null appId means volume messages never include that key. The same holds for every
            // builder below that passes null.
            makeCommonResponseMessage(jsonObj, "music-volumechange-rsp", result, reason, null);
            
            jsonObj.put("volume", volume);
            jsonObj.put("earjack", earjackConnected);
            
            jsonRsp = jsonObj.toString();
        } catch (Exception e) {
            Log.i(TAG, "makeVolumeChangedResponseMessage(): " + e);
        }
        
        return jsonRsp;
    }
    
    /*
     *Generating Notification Device Name Message
     * */
    public String makeDeviceNameResponseMessage(String result, int reason) {
        String jsonRsp = null;
        
        try {
            JSONObject jsonObj = new JSONObject();
            
            makeCommonResponseMessage(jsonObj, "music-devicename-rsp", result, reason, null);
            
            jsonRsp = jsonObj.toString();
        } catch (Exception e) {
            Log.i(TAG, "makeDeviceNameResponseMessage(): " + e);
        }
        
        return jsonRsp;
    }
    
    /*
     *Generating Notification Capability Feature Message
     * */
    public String makeCapabilityFeatureResponseMessage(String result, int reason, String distinctState, int warningVolumeMaxState, int volumeMaxState) {
        String jsonRsp = null;
        
        try {
            JSONObject jsonObj = new JSONObject();
            
            makeCommonResponseMessage(jsonObj, "capability-feature-rsp", result, reason, null);
            
            // A null distinctState drops this key, because a put with null removes it.
            jsonObj.put("distinct-state", distinctState);
            jsonObj.put("warning-volumemax-state", warningVolumeMaxState);
            jsonObj.put("volumemax-state", volumeMaxState);
            
            jsonRsp = jsonObj.toString();
        } catch (Exception e) {
            Log.i(TAG, "makeCapabilityFeatureResponseMessage(): " + e);
        }
        
        return jsonRsp;
    }
    
    /*
     *Generating Notification Setting Attribute Message
     * */
    public String makeSetAttributeResponseMessage(String result, int reason) {
        String jsonRsp = null;
        
        try {
            JSONObject jsonObj = new JSONObject();
            
            makeCommonResponseMessage(jsonObj, "music-setattribute-rsp", result, reason, null);
            
            jsonRsp = jsonObj.toString();
        } catch (Exception e) {
            Log.i(TAG, "makeSetAttributeResponseMessage(): " + e);
        }
        
        return jsonRsp;
    }
    
    /*
     *Generating Notification Getting Attribute Message
     * */
    public String makeGetAttributeResponseMessage(String result, int reason, String repeatAllMode, String shuffleAvailable, int currVolume, boolean earjackConnected) {
        String jsonRsp = null;
        
        try {
            JSONObject jsonObj = new JSONObject();
            
            makeCommonResponseMessage(jsonObj, "music-getattribute-rsp", result, reason, null);
            
            // A null repeat or shuffle string leaves that key out of the message.
            jsonObj.put("repeat", repeatAllMode);                   // MUST BE STRING
            jsonObj.put("shuffle", shuffleAvailable);               // MUST BE STRING
            jsonObj.put("volume", currVolume);
            jsonObj.put("earjack", earjackConnected);
            
            jsonRsp = jsonObj.toString();
        } catch (Exception e) {
            Log.i(TAG, "makeGetAttributeResponseMessage(): " + e);
        }
        
        return jsonRsp;
    }

    /*
     *Generating Notification Setting SoundPath Message
     * */
    public String makeSetSoundPathResponseMessage(String result, int reason) {
        String jsonRsp = null;
        
        try {
            JSONObject jsonObj = new JSONObject();
            
            makeCommonResponseMessage(jsonObj, "music-setsoundpath-rsp", result, reason, null);
            
            jsonRsp = jsonObj.toString();
        } catch (Exception e) {
            Log.i(TAG, "makeSetSoundPathResponseMessage(): " + e);
        }
        
        return jsonRsp;
    }
    
    /*
     *Generating Notification Getting SoundPath Message
     * */
    public String makeGetSoundPathResponseMessage(String result, int reason, String soundPath) {
        String jsonRsp = null;
        
        try {
            JSONObject jsonObj = new JSONObject();
            
            makeCommonResponseMessage(jsonObj, "music-getsoundpath-rsp", result, reason, null);
            
            jsonObj.put("soundPath", soundPath);
            
            jsonRsp = jsonObj.toString();
        } catch (Exception e) {
            Log.i(TAG, "makeGetSoundPathResponseMessage(): " + e);
        }
        
        return jsonRsp;
    }
    
    /*
     *Generating Notification Checking Installation Message
     * */
    public String makeCheckingInstallationResponseMessage(String result, int reason) {
        String jsonRsp = null;
        
        try {
            JSONObject jsonObj = new JSONObject();
            
            makeCommonResponseMessage(jsonObj, "music-checkinginstallation-rsp", result, reason, null);
            
            jsonRsp = jsonObj.toString();
        } catch (Exception e) {
            Log.i(TAG, "makeCheckingInstallationResponseMessage(): " + e);
        }
        
        return jsonRsp;
    }
    
    /*
     *Generating Notification Music Application List Message
     * */
    public String makeAppListResponseMessage(String result, int reason, JSONArray list, JSONArray iconList) {
        String jsonRsp = null;
        
        try {
            JSONObject jsonObj = new JSONObject();
            
            makeCommonResponseMessage(jsonObj, "music-applist-rsp", result, reason, null);
            
            // length() is never negative, so count is simply the list size. Both list and iconList
            // must be non-null; a null one throws inside the try and the method returns null.
            jsonObj.put("count", list.length() > 0 ? list.length() : 0);
            jsonObj.put("list", list);
            // iconList is included only when it has entries; an empty array omits the key.
            if (iconList.length() > 0) {
                jsonObj.put("iconList", iconList);
            }
            
            jsonRsp = jsonObj.toString();
        } catch (Exception e) {
            Log.i(TAG, "makeAppListResponseMessage(): " + e);
        }
        
        return jsonRsp;
    }
    
    /*
     *Generating Notification Application Count Changed Message
     * */
    public String makeAppCountChangedIndMessage(String result, int reason) {
        String jsonRsp = null;
        
        try {
            JSONObject jsonObj = new JSONObject();
            
            makeCommonResponseMessage(jsonObj, "music-appcountchanged-ind", result, reason, null);
            
            jsonRsp = jsonObj.toString();
        } catch (Exception e) {
            Log.i(TAG, "makeAppCountChangedIndMessage(): " + e);
        }
        
        return jsonRsp;
    }
    
    /*
     *Generating Notification RemoteInitExec Message
     * */
    public String makeRemoteInitExecResponseMessage(String result, int reason, boolean remoteInitExec) {
        String jsonRsp = null;
        
        try {
            JSONObject jsonObj = new JSONObject();
            
            makeCommonResponseMessage(jsonObj, "music-remoteinitexec-rsp", result, reason, null);
            
            // The key is spelled "remoteInitexec" with a lower-case "exec". The peer matches it
            // exactly, so changing it changes the wire format.
            jsonObj.put("remoteInitexec", remoteInitExec);
            
            jsonRsp = jsonObj.toString();
        } catch (Exception e) {
            Log.i(TAG, "makeRemoteInitExecResponseMessage(): " + e);
        }
        
        return jsonRsp;
    }
}
