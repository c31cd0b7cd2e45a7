package com.samsung.accessory.goproviders.sanotificationservice.util;

import android.app.Notification;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.core.app.NotificationCompat;

import com.samsung.accessory.goproviders.sanotificationservice.util.log.NSLog;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper for reading Messaging Style notifications.
 *
 * To use this class, call the static function
 * {@link #extractMessagingStyleFromNotification} on a
 * {@link android.app.Notification}. If it returns non-null, the notification
 *         can be displayed with the Messaging style.
 */
public class UtilMessagingStyle extends NotificationCompat.Style {
    private static final String TAG = "UtilMessagingStyle";

    private static final String EXTRA_CONVERSATION_TITLE = "android.conversationTitle";
    private static final String EXTRA_SELF_DISPLAY_NAME = "android.selfDisplayName";
    private static final String EXTRA_MESSAGES = "android.messages";
    private static final String EXTRA_HISTORIC_MESSAGES = "android.messages.historic";

    private CharSequence mUserDisplayName; // says who is using the device.
    private CharSequence mConversationTitle; // current conversation.

    private List<UtilMessage> mMessages = new ArrayList<UtilMessage>();

    private List<UtilMessage> mHistoricMessages = new ArrayList<UtilMessage>();

    private static final int MAX_NUMBER_OF_MESSAGES = 10;

    /**
     * @return the name displayed for the current user.
     */
    public CharSequence getUserDisplayName() {
        return mUserDisplayName;
    }

    /**
     * Return the conversation title.
     */
    public CharSequence getConversationTitle() {
        return mConversationTitle;
    }

    /**
     * Callers get a new list, so adding to or removing from it does not change this style's lists.
     * A null source gives an empty list.
     */
    private List<UtilMessage> CopyList(List<UtilMessage> messages) {
        List<UtilMessage> msg = new ArrayList<UtilMessage>();
        if (messages !=null) {
            for (UtilMessage message : messages) msg.add(message);
        }
        return msg;
    }

    /**
     * Return a copy of the messages associated with this {@link android.app.Notification}.
     */
    public List<UtilMessage> getMessages() { return CopyList(mMessages); }

    /**
     * Return a copy of the historic messages associated with this {@link android.app.Notification}.
     */
    public List<UtilMessage> getHistoricMessages() {
        return CopyList(mHistoricMessages);
    }

    /**
     * Extracts the messaging style from the notification and logs every message and historic
     * message, returning what it extracted or null.
     */
    public UtilMessagingStyle getMessagingStyleDetails(Notification noti) {
        NSLog.FUNC_START_NO_DUMP(TAG, "getMessagingStyleDetails");
        UtilMessagingStyle messagingStyle = extractMessagingStyleFromNotification(noti);
        if(messagingStyle != null) {
            NSLog.d(TAG, "MessagingStyle = " + messagingStyle);

            CharSequence msguserDisplayName = messagingStyle.getUserDisplayName();
            NSLog.d(TAG, "UserDisplayName = " + msguserDisplayName);

            CharSequence msgconversationTitle = messagingStyle.getConversationTitle();
            NSLog.d(TAG, "ConversationTitle = " + msgconversationTitle);

            List<UtilMessage> msgmessages = messagingStyle.getMessages();
            NSLog.d(TAG, "Number of messages = " + msgmessages.size());

            List<UtilMessage> msghistoricmessages = messagingStyle.getHistoricMessages();
            NSLog.d(TAG, "Number of historicMessages = " + msghistoricmessages.size());

            // The pattern ends in a single S, so milliseconds are printed without zero padding.
            // For example, 5 ms prints as ":5".
            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy' 'HH:mm:ss:S");

            for (UtilMessage message : msgmessages) {
                Timestamp timestamp = new Timestamp(message.getTimestamp());
                String mime = message.getDataMimeType();
                Uri uri = message.getDataUri();
                // A null sender is logged as "Me", meaning the current user.
                if (message.getSender() == null) {
                    NSLog.d(TAG, "Sender: Me || Text: " + message.getText().toString() + " || Time: " + format.format(timestamp) + " || MimeType: " +  mime + " || URI: " + uri);
                } else {
                    NSLog.d(TAG, "Sender: " + message.getSender().toString() + " || Text: " + message.getText().toString() + " || Time: " + format.format(timestamp) + " || MimeType: " +  mime + " || URI: " + uri);
                }
            }
            NSLog.d(TAG, "Historic Messages List");
            for (UtilMessage histmessage : msghistoricmessages) {
                Timestamp timestamp = new Timestamp(histmessage.getTimestamp());
                String mime = histmessage.getDataMimeType();
                Uri uri = histmessage.getDataUri();
                if (histmessage.getSender() == null) {
                    NSLog.d(TAG, "Sender: Me || Text: " + histmessage.getText().toString() + " || Time: " + format.format(timestamp) + " || MimeType: " +  mime + " || URI: " + uri);
                } else {
                    NSLog.d(TAG, "Sender: " + histmessage.getSender().toString() + " || Text: " + histmessage.getText().toString() + " || Time: " + format.format(timestamp) + " || MimeType: " +  mime + " || URI: " + uri);
                }
            }
        }
        return messagingStyle;
    }

    /**
     * If the given {@link android.app.Notification} carries messaging style extras
     * then this returns a valid {@link UtilMessagingStyle}, otherwise null.
     */
    public static UtilMessagingStyle extractMessagingStyleFromNotification(Notification notif) {
        NSLog.FUNC_START_NO_DUMP(TAG, "extractMessagingStyleFromNotification");
        UtilMessagingStyle mStyle;
        Bundle extras = NotificationCompat.getExtras(notif);
        // A notification is treated as messaging style only when it carries the self display name
        // extra. Without it, null is returned and no other extra is read.
        if (!extras.containsKey(EXTRA_SELF_DISPLAY_NAME)) {
            NSLog.d(TAG, "does not contain key, so ignore it");
            mStyle = null;
        } else {
            try {
                NSLog.d(TAG, "messaging style noti");
                mStyle = new UtilMessagingStyle();
                mStyle.restoreFromCompatExtras(extras);
            }
            catch (ClassCastException e) {
                mStyle = null;
            }
        }
        return(mStyle);
    }

    @Override
    protected void restoreFromCompatExtras(Bundle extras) {
        // Messages are cleared first, so a bundle without a message array leaves this style with
        // no messages. Historic messages are not cleared, and keep earlier values when that key is
        // absent.
        mMessages.clear();
        mUserDisplayName = extras.getCharSequence(EXTRA_SELF_DISPLAY_NAME);
        mConversationTitle = extras.getCharSequence(EXTRA_CONVERSATION_TITLE);
        Parcelable[] parcelables = extras.getParcelableArray(EXTRA_MESSAGES);
        if (parcelables != null) {
            // This can become null when the bundle array is empty, in which case getMessages still
            // returns an empty copy.
            mMessages =
                    UtilMessage.getMessagesFromBundleArray(parcelables);
        }

        final Parcelable[] histParcelables = extras.getParcelableArray(EXTRA_HISTORIC_MESSAGES);
        if (histParcelables != null && histParcelables instanceof Parcelable[]) {
            mHistoricMessages = UtilMessage.getMessagesFromBundleArray(histParcelables);
        }
    }

    /**
     * Sets the name to be displayed for the current user.
     */
    public void setUserDisplayName(CharSequence userDisplayName) {
        mUserDisplayName = userDisplayName;
    }

    /**
     * Sets the title to be displayed on this conversation.
     */
    public  void setConversationTitle(CharSequence conversationTitle) {
        mConversationTitle = conversationTitle;
    }

    /**
     * Replaces the messages of this style with the given ones.
     */
    public void setMessages(List<UtilMessage> messages) {
        // The existing list is refilled instead of replaced, so later changes to the caller's list
        // do not reach this style.
        mMessages.clear();
        if (messages != null) {
            for (UtilMessage message : messages) {
                mMessages.add(message);
            }
        }
    }

    /**
     * A message in a {@link UtilMessagingStyle}.
     */
    public static final class UtilMessage {

        /**
         * Keys to store items in a bundle.
         */
        private static final String KEY_TEXT = "text";
        private static final String KEY_SENDER = "sender";
        private static final String KEY_DATA_MIME_TYPE = "type";
        private static final String KEY_TIMESTAMP = "time";
        private static final String KEY_DATA_URI= "uri";

        private final CharSequence mText;
        private final CharSequence mSender;
        private final long mTimestamp;
        private String mDataMimeType;
        private Uri mDataUri;


        public UtilMessage(CharSequence text, long timestamp, CharSequence sender) {
            mText = text;
            mTimestamp = timestamp;
            mSender = sender;
        }

        /**
         * Sets a data Uri and its associated MIME type for a message.
         */
        public UtilMessage setData(String dataMimeType, Uri dataUri) {
            mDataMimeType = dataMimeType;
            mDataUri = dataUri;
            return this;
        }

        /**
         * Only the sender, timestamp and text are serialized; the data MIME type and Uri are left
         * out.
         */
        public JSONObject getJSONObject(){
            JSONObject obj = new JSONObject();
            try {
                obj.put("mSender", mSender);
                obj.put("mTimestamp", mTimestamp);
                obj.put("mText", mText);
            } catch (JSONException e) {
                NSLog.d(TAG, "JSONException: " + e.getMessage());
            }

            return obj;
        }

        /**
         * Get the text of this message
         */
        public CharSequence getText() {
            return mText;
        }

        /**
         * Get the time at which this message arrived
         */
        public long getTimestamp() {
            return mTimestamp;
        }

        /**
         * Get the sender of this message, or null if it was sent by the current user
         */
        public CharSequence getSender(){
            return mSender;
        }

        /**
         * Get the MIME type of the data pointed to by the Uri
         */
        public String getDataMimeType() {
            return mDataMimeType;
        }

        /**
         * Get the Uri of the data attached to this message
         */
        public Uri getDataUri() {
            return mDataUri;
        }

        static List<UtilMessage> getMessagesFromBundleArray(Parcelable[] bundles) {
            int arrayLen = bundles.length;
            List<UtilMessage> messages = null;

            // An empty array returns null, not an empty list. Callers that assign the result, such
            // as restoreFromCompatExtras, must allow for a null list.
            if(arrayLen <= 0)
                return messages;

            // Only the newest MAX_NUMBER_OF_MESSAGES entries are kept, taken from the end of the
            // array. For example, with 15 bundles and a cap of 10, indices 5 to 14 are read, in
            // their original order.
            if(arrayLen > MAX_NUMBER_OF_MESSAGES) {
                NSLog.d(TAG, "Number of messages more than 10, Number of messages is " + bundles.length);
                arrayLen = MAX_NUMBER_OF_MESSAGES;
            }

            messages = new ArrayList<>(arrayLen);
            for(int i=0; i< arrayLen; i++) {
                // Entries that are not Bundles are skipped, so the returned list can hold fewer
                // items than arrayLen.
                if (! (bundles[bundles.length-arrayLen+i] instanceof Bundle)) {
                    continue;
                }
                // Keep only the most recent messages
                UtilMessage message = getMessageFromBundle((Bundle) bundles[bundles.length-arrayLen+i]);
                if (message != null) {
                    messages.add(message);
                }
            }
            return messages;
        }

        static UtilMessage getMessageFromBundle(Bundle bundle) {
            NSLog.d(TAG, "getMessageFromBundle");
            try {
                // A bundle must carry both text and a timestamp to become a message. Otherwise
                // null is returned and the caller drops it.
                if (bundle.containsKey(KEY_TEXT) && bundle.containsKey(KEY_TIMESTAMP)) {
                    CharSequence text = bundle.getCharSequence(KEY_TEXT);
                    // The sender may be absent, which yields null. A null sender is how a message
                    // from the current user is represented.
                    CharSequence sender = bundle.getCharSequence(KEY_SENDER);
                    long time = bundle.getLong(KEY_TIMESTAMP);

                    // A 16-digit timestamp is divided by 1000 to bring it to 13 digits, the length
                    // of a millisecond epoch value. For example, 1234567890123456 becomes
                    // 1234567890123. Values of any other length are kept as they are.
                    if(Long.toString(time).length() == 16){
                        time = time / 1000;
                        NSLog.d(TAG, "timestamp :: "+time);
                    }

                    UtilMessage message = new UtilMessage(text, time, sender);
                    // Data is attached only when both the MIME type and the Uri are present, so
                    // the two always appear together or not at all.
                    if (bundle.containsKey(KEY_DATA_MIME_TYPE) &&
                            bundle.containsKey(KEY_DATA_URI)) {
                        message.setData(bundle.getString(KEY_DATA_MIME_TYPE),
                                (Uri) bundle.getParcelable(KEY_DATA_URI));
                    }
                    return message;
                }
            } catch (ClassCastException cce){
                return null;
            }
            return null;
        }
    }
}
