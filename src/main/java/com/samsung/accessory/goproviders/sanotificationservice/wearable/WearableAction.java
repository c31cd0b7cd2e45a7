package com.samsung.accessory.goproviders.sanotificationservice.wearable;

import android.app.PendingIntent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;

/*************************************************************************************************
 * The implementation classes and helper don't need to hear about what the watch needs and what
 * it can or cannot handle. Let's just have this class that we let us do with it whatever
 * we want.
 *************************************************************************************************/
final class WearableAction {

    /**
     * Identifier written as "action_id" in the JSON sent to the watch.
     */
    private final int mId;
    /** Icon to place on the action when presented to the user. */
    private final int mIcon;

    /** Text to display for the action. */
    private final String mTitle;

    /** Intent to send when the user invokes this action. May be null. */
    private final PendingIntent mActionIntent;

    /**
     * Null when the source action takes no remote input; hasRemoteInputs relies on this rather
     * than on the array length.
     */
    private final RemoteInput[] mRemoteInputs;

    WearableAction(final int id, final NotificationCompat.Action action) {
        mId = id;
        mIcon = action.icon;
        // The title is copied to a plain String, so any styling in the source CharSequence is
        // lost.
        mTitle = action.title == null ? null : action.title.toString();
        mActionIntent = action.actionIntent;
        mRemoteInputs = action.getRemoteInputs();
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

    RemoteInput[] getRemoteInputs() {
        // A clone is returned so callers cannot swap the stored entries; the RemoteInput objects
        // themselves are shared.
        return mRemoteInputs != null ? mRemoteInputs.clone() : null;
    }

    boolean hasRemoteInputs() {
        return mRemoteInputs != null;
    }

    WearableActionExecutor getExecutor() {
        // The executor receives the stored array itself, not a copy.
        return new WearableActionExecutor(mActionIntent, mRemoteInputs);
    }
}
