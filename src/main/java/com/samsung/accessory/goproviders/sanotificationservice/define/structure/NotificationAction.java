/*
 * Holds one notification action's data (pending intent, id, title, icon URI, thumbnail bytes,
 * remote inputs) and converts it to and from a JSON object. toJson writes title, id, an optional
 * icon URI and a remote-input array built from the RemoteInput objects taken from a
 * NotificationCompat.Action. fromJson reads id, title and icon URI back but keeps remote inputs as
 * raw JSON in a separate field, leaving mRemoteInputs untouched.
 */
package com.samsung.accessory.goproviders.sanotificationservice.define.structure;

import android.app.PendingIntent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;

import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;
import com.samsung.accessory.goproviders.sanotificationservice.util.NotiUtil;
import com.samsung.accessory.goproviders.sanotificationservice.wearable.util.WearableJsonBuilderUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationAction {

    private static final String TAG = "NotificationAction";

    private static final String TITLE = "TITLE";
    private static final String ID = "ID";
    private static final String ICON_URI = "ICON_URI";
    private static final String ACTION_REMOTE_INPUTS = "remote_inputs";

    private PendingIntent mPendingIntent = null;
    private RemoteInput[] mRemoteInputs;
    /**
     * -1 stays as the id until setId or fromJson assigns one.
     */
    private int mId = -1;
    private String mTitle = "";
    private String mThumbnailUri = "";
    private byte[] mThumbnail = null;
    private JSONArray mRemoteInputJsonArray;

    public NotificationAction() {
        mRemoteInputs = null;
    }

    /**
     * A null action leaves mRemoteInputs null, so toJson then omits remote_inputs.
     */
    public NotificationAction(NotificationCompat.Action notiAction) {
        if (notiAction != null) {
            mRemoteInputs = notiAction.getRemoteInputs();
        }
        if (mRemoteInputs != null) {
            NSLog.d(TAG, "RemoteInputs size : " + mRemoteInputs.length);
        }
    }

    public PendingIntent getPendingIntent() {
        return mPendingIntent;
    }

    public void setPendingIntent(PendingIntent mPendingIntent) {
        this.mPendingIntent = mPendingIntent;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setThumbnailUri(String thumbnailUri) {
        this.mThumbnailUri = thumbnailUri;
    }

    /**
     * Returns a copy so callers cannot alter the stored bytes, or null when no thumbnail was set.
     */
    public byte[] getThumbNail() {
        if (mThumbnail != null) {
            return mThumbnail.clone();
        }
        return null;
    }

    public void setThumbnail(byte[] thumbnail) {
        if (thumbnail != null) {
            mThumbnail = thumbnail.clone();
        } else {
            mThumbnail = null;
        }
    }

    /**
     * Example: with id 3, title "Reply", no remote inputs and action images unsupported, the
     * result is {"TITLE":"Reply","ID":3}.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject ret = new JSONObject();
        ret.put(TITLE, this.mTitle);
        ret.put(ID, this.mId);

        // ICON_URI is written only when action images are supported; fromJson falls back to an
        // empty URI when the key is absent.
        if (NotiUtil.isSupportActionImage() == true) {
            ret.put(ICON_URI, this.mThumbnailUri);
        }

        if (hasRemoteInputs()) {
            ret.put(ACTION_REMOTE_INPUTS, WearableJsonBuilderUtil.buildRemoteInputArray(getRemoteInputs()));
        }
        return ret;
    }

    public void fromJson(JSONObject ret) throws JSONException {
        NSLog.d(TAG, "fromJson", ret.toString());

        // getInt and getString throw JSONException when ID or TITLE is missing, whereas ICON_URI
        // and remote_inputs are optional.
        this.mId = ret.getInt(ID);
        this.mTitle = ret.getString(TITLE);
        this.mThumbnailUri = ret.optString(ICON_URI, "");

        // Without the key, mRemoteInputJsonArray keeps its previous value, which is null on a new
        // object.
        if (ret.has(ACTION_REMOTE_INPUTS)) {
            this.mRemoteInputJsonArray = ret.getJSONArray(ACTION_REMOTE_INPUTS);
        }
    }

    public RemoteInput[] getRemoteInputs() {
        if (mRemoteInputs != null) {
            // The clone is shallow: the array is new but its RemoteInput elements are shared.
            return mRemoteInputs.clone();
        }
        return null;
    }

    private boolean hasRemoteInputs() {
        return mRemoteInputs != null;
    }

    /**
     * Only fromJson fills this array; toJson reads mRemoteInputs instead.
     */
    public JSONArray getRemoteInputsArray() {
        return mRemoteInputJsonArray;
    }
}
