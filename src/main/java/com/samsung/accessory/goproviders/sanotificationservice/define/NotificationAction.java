/*
 * Represents one notification action for transfer as JSON. It takes the remote inputs of a
 * NotificationCompat.Action and holds an id, title, icon URI, thumbnail bytes and pending intent.
 * toJson writes, and fromJson reads, the id, title, icon URI and remote inputs. The two directions
 * keep remote inputs in different fields: RemoteInput objects come from the constructor and a raw
 * JSON array comes from fromJson. As a result, an object filled by fromJson reports no remote
 * inputs through hasRemoteInputs.
 */
package com.samsung.accessory.goproviders.sanotificationservice.define;

import android.app.PendingIntent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;

import com.samsung.accessory.goproviders.sanotificationservice.wearable.util.WearableJsonBuilderUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.log.NSLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationAction {
    private static final String TAG = "NotificationAction";

    private final static String ACTION_REMOTEINPUTS         = "remote_inputs";

    private final static String TITLE 		= "TITLE";
    private final static String ID 			= "ID";
    private final static String ICON_URI 	= "ICON_URI";
    private final static String REMOTE_INPUT = "REMOTE_INPUT";

    private final static String REMOTEINPUT_KEY = "key";
    private final static String REMOTEINPUT_LABEL = "label";
    private final static String REMOTEINPUT_CHOICES = "choices";
    private final static String REMOTEINPUT_ALLOW_FREE_INPUT = "allow_free_input";

    private RemoteInput[] mRemoteInputs = null;
    private JSONArray remoteInputJsonArray = null;

    private PendingIntent __pendingIntent = null;

    /**
     * With these defaults, toJson emits ID -1 and an empty TITLE and ICON_URI when no setter has
     * run. Setting the title or URI to null makes org.json drop that key, and fromJson then throws
     * on that output.
     */
    private int __id = -1;
    private String __title = "";
    private String __thumbNail_uri = "";
    private byte[] __thumbNail = null;

    public PendingIntent getPendingIntent() {
        return __pendingIntent;
    }
    public NotificationAction() {
        mRemoteInputs = null;
    }

    /**
     * Copies only the remote inputs. A null action, or one without remote inputs, leaves
     * hasRemoteInputs false.
     */
    public NotificationAction(NotificationCompat.Action action) {
        if (action != null) {
            mRemoteInputs = action.getRemoteInputs();
        }

        if (mRemoteInputs != null) {
            NSLog.d(TAG, "RemoteInputs size : " + mRemoteInputs.length);
        }

    }



    public void setPendingIntent(PendingIntent __pendingIntent) {
        this.__pendingIntent = __pendingIntent;
    }
    public int getId() {
        return __id;
    }
    public void setId(int __id) {
        this.__id = __id;
    }
    public void setTitle(String _title) {
        this.__title = _title;
    }
    public void setThumbNailURI(String _uri) {
        this.__thumbNail_uri = _uri;
    }
    public byte[] getThumbNail() {
        // The clone copies the array, so later changes to the returned bytes do not reach this
        // object.
        return __thumbNail != null ? __thumbNail.clone() : null;
    }
    public void setThumbNail(byte[] __thumbNail) {
        if (__thumbNail != null) {
            this.__thumbNail = __thumbNail.clone();
        } else {
            this.__thumbNail = null;
        }
    }
    /**
     * The pending intent and the thumbnail bytes are never written.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject data = new JSONObject();

        data.put(TITLE, __title);
        data.put(ID, __id);
        data.put(ICON_URI, __thumbNail_uri);

        if (hasRemoteInputs() == true) {
            data.put(ACTION_REMOTEINPUTS, WearableJsonBuilderUtil.buildRemoteInputArray(getRemoteInputs()));
        }

        NSLog.d(TAG, "data toJSON() : " + data.toString());

        return data;
    }

    /**
     * Reads ID, then TITLE, then ICON_URI. A missing or mistyped key throws after the earlier
     * fields have already been overwritten. If remote_inputs is absent, the array from an earlier
     * call stays.
     */
    public void fromJson(JSONObject data) throws JSONException {
        NSLog.d(TAG, "fromJson : " + data.toString());

        __id = data.getInt(ID);
        __title = data.getString(TITLE);
        __thumbNail_uri = data.getString(ICON_URI);

        if (data.has(ACTION_REMOTEINPUTS)) {
            remoteInputJsonArray = data.getJSONArray(ACTION_REMOTEINPUTS);
        }
    }

    public RemoteInput[] getRemoteInputs() {
        return mRemoteInputs != null ? mRemoteInputs.clone() : null;
    }

    public boolean hasRemoteInputs() {
        return mRemoteInputs != null;
    }

    public JSONArray getRemoteInputsArray() {
        return remoteInputJsonArray;
    }
}
