/*
 * Wraps one NotificationCompat.Action with a caller-chosen id. It copies the action's icon, title,
 * intent and remote inputs so they can be described in JSON and later run through a
 * WearableActionExecutor.
 */
package com.samsung.accessory.goproviders.sanotificationservice.others;

import android.app.PendingIntent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;

final class WearableAction {

    /**
     * Caller-assigned id, which WearableJsonBuilder writes as action_id.
     */
    private final int mId;
    /**
     * Icon to show for this action.
     */
    private final int mIcon;
    /**
     * Text describing this action.
     */
    private final String mTitle;
    /**
     * Intent to launch for this action.
     */
    private final PendingIntent mActionIntent;
    /**
     * Input remote list that can handle text for this action.
     */
    private final RemoteInput[] mRemoteInputs;

    public WearableAction(int Id, NotificationCompat.Action action) {
        mId = Id;
        this.mIcon = action.icon;
        // The title is flattened to a String, so any styling in the CharSequence is dropped; a
        // null title stays null.
        if (action.title == null) {
            this.mTitle = null;
        }
        else {
            this.mTitle = action.title.toString();
        }
        this.mActionIntent = action.actionIntent;
        this.mRemoteInputs = action.getRemoteInputs();
    }

    public int getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getIcon() {
        return mIcon;
    }

    public RemoteInput[] getRemoteInputs() {
        // Returns a shallow copy so callers cannot replace entries in the stored array; the
        // executor built by getExecutor receives the stored array itself.
        return (mRemoteInputs != null) ? mRemoteInputs.clone() : null;
    }

    /**
     * True for any non-null array, even an empty one.
     */
    public boolean hasRemoteInputs() {
        return mRemoteInputs != null;
    }

    public WearableActionExecutor getExecutor() {
        return new WearableActionExecutor(mActionIntent, mRemoteInputs);
    }

}
