/*
 * Sends one stored SMS to a single destination. It picks an SmsManager for the chosen SIM slot,
 * splits the text into parts, and sets the provider row's status to outbox. It then hands every
 * part to sendMultipartTextMessage with one sent PendingIntent per part. Only the last part's
 * intent carries the flag asking SASmsReceiver to send the next queued message, and every delivery
 * intent is null.
 */
package com.samsung.accessory.saproviders.samessage.transaction;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;

import com.samsung.accessory.saproviders.samessage.SAAccessoryConfig;
import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.accessory.saproviders.samessage.providers.SASmsProvider;
import com.samsung.accessory.saproviders.samessage.utils.SATelephonyUtils;

import java.util.ArrayList;

public class SASmsSingleRecipientSender extends SASmsMessageSender {
    private static final String TAG = "GM/SmsSingleRecipientSender";

    private final boolean mRequestDeliveryReport;
    private Uri mUri;
    private String mDest;
    /**
     * SIM slot index; only 0 and 1 pick a SIM-specific manager, and any other value falls back to
     * the default manager.
     */
    private int mSimId;

    /**
     * The superclass gets a null destination; the single destination is kept in mDest instead.
     * mSimId stays at Java's default 0, so on multi-SIM devices this sender targets the first
     * slot.
     */
    public SASmsSingleRecipientSender(Context context, String dest, String msgText,
            long threadId, boolean requestDeliveryReport, Uri uri) {
        super(context, null, msgText, threadId);
        mRequestDeliveryReport = requestDeliveryReport;
        mDest = dest;
        mUri = uri;
    }

    public SASmsSingleRecipientSender(Context context, String dest, String msgText,
            long threadId, boolean requestDeliveryReport, Uri uri, int simId) {
        super(context, null, msgText, threadId);
        mRequestDeliveryReport = requestDeliveryReport;
        mDest = dest;
        mUri = uri;
        mSimId = simId;
    }

    @Override
    public boolean sendMessage(long token) throws Exception {
        Log.i(TAG, "sendMessage token: " + token);

        // Checked before any provider update, so a null body leaves the stored row untouched.
        if (mMessageText == null) {
            // Don't try to send an empty message.
            throw new Exception("Null message body or have multiple destinations.");
        }
        SmsManager smsManager = null;
        // On API 22+ the manager is looked up by subscription id; on Lollipop below 22 it is
        // looked up by slot; before Lollipop the multi-SIM call is used. A null result falls back
        // to SmsManager.getDefault().
        if (SAAccessoryConfig.isMultiSimDevice()) {
            // Only SIM slots 0 and 1 get a SIM-specific manager
            if (mSimId == 0 || mSimId == 1)  {
                if (SAAccessoryConfig.isOverLollipopDevice()) {
                    if (Build.VERSION.SDK_INT >= 22) {
                        smsManager = SAAccessoryConfig.getSmsManagerForSubscriptionId(
                                SATelephonyUtils.getSubscriptionId(mContext, mSimId));
                    } else {
                        smsManager = SAAccessoryConfig.getSmsManagerGetDefault(mSimId);
                    }
                } else {
                    smsManager = SAAccessoryConfig.getMultiSimSmsGetDefault(mSimId);
                }
                if (smsManager == null) {
                    smsManager = SmsManager.getDefault();
                }
            } else {
                smsManager = SmsManager.getDefault();
            }
        } else {
            smsManager = SmsManager.getDefault();
        }
        // Each entry fits in one SMS, so a text too long for one SMS becomes several parts sent as
        // one multipart message.
        ArrayList<String> messages = smsManager.divideMessage(mMessageText);
        // Drops formatting characters such as dashes and spaces, so "12-34 56" is sent as
        // "123456".
        mDest = PhoneNumberUtils.stripSeparators(mDest);
        int messageCount = messages.size();

        // Thrown before the status change, so the row is not moved to outbox.
        if (messageCount == 0) {
            // We don't support empty messages.
            throw new Exception("SmsMessageSender.sendMessage: divideMessage returned "
                    + "empty messages. Original message is \""
                    + mMessageText
                    + "\"");
        }
        // Move the message to the outbox status.
        SASmsProvider sender = new SASmsProvider(mContext);
        ContentValues values = new ContentValues();
        values.put("status", 4);
        int msgId = Integer.parseInt(mUri.getPathSegments().get(0));
        if (sender.update(values, "_id=" + msgId, null) == 0) {
            // We got an error.
            throw new Exception("SmsMessageSender.sendMessage: "
                    + "couldn't move message to outbox: " + mUri);
        }
        Log.d(TAG, "sendMessage mRequestDeliveryReport: " + mRequestDeliveryReport);
        // sendMultipartTextMessage expects one entry per part in each list. Delivery entries stay
        // null, so no delivery report is requested for any part.
        ArrayList<PendingIntent> deliveryIntents = new ArrayList<PendingIntent>(messageCount);
        ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>(messageCount);
        for (int i = 0; i < messageCount; i++) {
            deliveryIntents.add(null);
            // Only the last index is true. With 3 parts, parts 0 and 1 get plain intents and part
            // 2 gets the SendNextMsg intent.
            sentIntents.add(getSendPendingIntent(i == messageCount - 1));
        }
        try {
            // mServiceCenter comes from the superclass. If this throws, the row has already been
            // set to outbox status.
            smsManager.sendMultipartTextMessage(mDest, mServiceCenter, messages,
                    sentIntents, deliveryIntents);
        } catch (Exception ex) {
            Log.e(TAG, "SmsMessageSender.sendMessage: caught", ex);
            throw new Exception("SmsMessageSender.sendMessage: caught " + ex
                    + " from MSimSmsManager.sendTextMessage()");
        }
        log("sendMessage: threadId=" + mThreadId + ", uri=" + mUri + ", msgs.count=" + messageCount);
        // Returns false on every path that does not throw.
        return false;
    }

    /**
     * Builds a broadcast addressed explicitly to SASmsReceiver, with the message URI as its data.
     */
    private PendingIntent getSendPendingIntent(final boolean sendNext) {
        Intent intent = new Intent("com.android.mms.transaction.MESSAGE_SENT",
                mUri,
                mContext,
                SASmsReceiver.class);
        // Delivers the sent broadcast at foreground priority.
        intent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
        // PendingIntents that differ only in extras count as the same one, and with flag 0 an
        // existing match is reused. The separate request code 1 keeps the SendNextMsg extra from
        // merging with the plain part intents.
        int requestCode = 0;
        if (sendNext) {
            requestCode = 1;
            intent.putExtra("SendNextMsg", true);
        }
        Log.d(TAG, "sendIntent: " + intent);
        // From API 31 a mutability flag is mandatory. FLAG_MUTABLE lets extras be filled in when
        // the intent fires.
        if (Build.VERSION.SDK_INT >= 31) {
            return PendingIntent.getBroadcast(mContext, requestCode, intent, PendingIntent.FLAG_MUTABLE);
        } else {
            return PendingIntent.getBroadcast(mContext, requestCode, intent, 0);
        }
    }

    /**
     * Prefixes every message with the class name under the same tag.
     */
    private void log(String msg) {
        Log.i(TAG, "[SmsSingleRecipientSender] " + msg);
    }

}
