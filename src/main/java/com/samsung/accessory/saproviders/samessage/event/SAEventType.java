package com.samsung.accessory.saproviders.samessage.event;

import android.net.Uri;
import android.provider.Telephony;

import com.samsung.accessory.saproviders.samessage.SAWatchRelay;
import com.samsung.accessory.saproviders.samessage.utils.SADummyFramework;

/**
 * Per message type tables, indexed by the event type: 0 mms, 1 sms, 2 wap push, 3 cmas, 4 cell
 * broadcast, 5 delivery report (ddm), 6 unused, 7 chat, 8 file transfer, 9 bot chat, 10 bot file
 * transfer, 11 chat and 12 file transfer kept by the preloaded messages app in the mms table.
 * <p>
 * ID_PROJECTION follows SAMsgDbHelper's *_COLUMN order (id, read, box type, msg type, protocol,
 * date) and ends with "reserved" for the types of SASyncUtils.hasSentMsgEventType. WHOLE_PROJECTION
 * follows the *_IDX order of each event class. Received selections take one placeholder (_id),
 * sent selections two (_id, date), unread selections one (_id); the others take none.
 */
public class SAEventType {

    public static final String CHATBOT_MESSAGE_CONSTRAINT = "(is_bot IS NULL OR is_bot != 1)";

    private static final String USING_MODE = " AND (using_mode = 0 OR using_mode IS NULL)";

    private static final Uri IM_CHAT_URI = Uri.parse("content://im/chat/");
    private static final Uri IM_FT_URI = Uri.parse("content://im/ft/");

    public static final String[] TOKEN = {
            "mms/", "sms/", "wap/", "cmas/", "cb/", "ddm/", "none/",
            "chat/", "ft/", "botchat/", "botft/", "amchat/", "amft/"
    };

    public static final String[] NAME = {
            "mms", "sms", "wap", "cmas", "cb", "ddm", "none",
            "chat", "ft", "botchat", "botft", "amchat", "amft"
    };

    /**
     * The notification type names told to the watch when a notification is cleared.
     */
    public static final String[] REAL_NAME = {
            "mms", "sms", "wappush", "cmas", "cb", "deliveryreport", "none",
            "chat", "ft", "botchat", "botft", "amchat", "amft"
    };

    /**
     * Notification ids the messages app posts for each type; -1 where it posts none of its own.
     */
    public static final int[] NOTIFICATION_ID = {
            SAWatchRelay.NOTI_ID, SAWatchRelay.NOTI_ID, SAWatchRelay.NOTI_ID,
            SAWatchRelay.NOTIFICATION_CMAS_ID, SAWatchRelay.NOTI_ID, SAWatchRelay.REPORT_NOTIFICATION_ID, -1,
            SAWatchRelay.NOTI_ID, SAWatchRelay.NOTI_ID, SAWatchRelay.NOTI_ID, SAWatchRelay.NOTI_ID,
            SAWatchRelay.NOTI_ID, SAWatchRelay.NOTI_ID
    };

    public static final Uri[] URI = {
            Telephony.Mms.CONTENT_URI,
            Telephony.Sms.CONTENT_URI,
            SAWatchRelay.WAP_PUSH_MESSAGE_BY_ID_CONTENT_URI,
            SADummyFramework.Cmas.CONTENT_URI,
            Telephony.Sms.CONTENT_URI,
            Telephony.Sms.CONTENT_URI,
            null,
            IM_CHAT_URI,
            IM_FT_URI,
            IM_CHAT_URI,
            IM_FT_URI,
            Telephony.Mms.CONTENT_URI,
            Telephony.Mms.CONTENT_URI
    };

    /**
     * The content uri each type's read marks are sent for; every index is set, as read marks are
     * sent for all types in turn (type 6 has no rows, so it takes the common mms-sms uri).
     */
    public static final Uri[] TYPE = {
            Telephony.Mms.CONTENT_URI,
            Telephony.Sms.CONTENT_URI,
            SAWatchRelay.WAP_PUSH_MESSAGE_BY_ID_CONTENT_URI,
            SADummyFramework.Cmas.CONTENT_URI,
            Telephony.Sms.CONTENT_URI,
            Telephony.Sms.CONTENT_URI,
            Telephony.MmsSms.CONTENT_URI,
            IM_CHAT_URI,
            IM_FT_URI,
            IM_CHAT_URI,
            IM_FT_URI,
            Telephony.Mms.CONTENT_URI,
            Telephony.Mms.CONTENT_URI
    };

    public static final String[][] ID_PROJECTION = {
            {"_id", "read", "msg_box", "m_type", "reserved"},
            {"_id", "read", "type", "thread_id", "protocol", "date", "reserved"},
            {"_id", "read", "type"},
            {"_id", "read", "type"},
            {"_id", "read", "type"},
            {"_id", "read", "type"},
            null,
            {"_id", "read", "type", "date", "reserved"},
            {"_id", "read", "type", "status", "reserved"},
            {"_id", "read", "type", "date"},
            {"_id", "read", "type", "status"},
            {"_id", "read", "msg_box", "m_type", "reserved"},
            {"_id", "read", "msg_box", "m_type", "reserved"}
    };

    public static final String[][] WHOLE_PROJECTION = {
            {"thread_id", "date", "m_type", "sub", "sub_cs", "m_id", "tr_id", "hidden"},
            {"thread_id", "date", "body", "address", "protocol", "callback_number"},
            {"thread_id", "date", "body", "href"},
            {"thread_id", "date", "body", "address"},
            {"thread_id", "date", "body"},
            {"thread_id", "delivery_date", "status", "address"},
            null,
            {"thread_id", "date", "address", "body", "display_notification_status", "imdn_message_id"},
            {"thread_id", "date", "address", "status", "imdn_message_id", "content_type", "file_name", "thumbnail_path"},
            {"thread_id", "date", "address", "body", "display_notification_status", "imdn_message_id"},
            {"thread_id", "date", "address", "status", "imdn_message_id", "content_type", "file_name", "thumbnail_path"},
            {"thread_id", "date", "m_type", "sub", "sub_cs", "m_id", "tr_id"},
            {"thread_id", "date", "m_type", "sub", "sub_cs", "m_id", "tr_id"}
    };

    /**
     * Columns SAMsgDbHelper compares between the phone and the watch: _id, date, the box column
     * and the unique key (m_id for mms, imdn_message_id for chat and ft, address otherwise).
     */
    public static final String[][] MESSAGE_DATA_PROJECTION = {
            {"_id", "date", "msg_box", "m_id"},
            {"_id", "date", "type", "address"},
            {"_id", "date", "type", "address"},
            {"_id", "date", "type", "address"},
            {"_id", "date", "type", "address"},
            {"_id", "date", "type", "address"},
            null,
            {"_id", "date", "type", "imdn_message_id"},
            {"_id", "date", "type", "imdn_message_id"},
            {"_id", "date", "type", "address"},
            {"_id", "date", "type", "address"},
            {"_id", "date", "msg_box", "m_id"},
            {"_id", "date", "msg_box", "m_id"}
    };

    /** Rows of a new incoming message, looked up by id. */
    public static final String[] SELECTION_NO_USINGMODE = {
            "(msg_box = 1 AND thread_id NOT NULL)",
            "(type = 1 AND thread_id NOT NULL)",
            "(thread_id NOT NULL)",
            "(type = 1 AND thread_id NOT NULL)",
            "(type = 1 AND thread_id NOT NULL)",
            "(type = 2 AND thread_id NOT NULL)",
            null,
            "(type = 1 AND thread_id NOT NULL AND " + CHATBOT_MESSAGE_CONSTRAINT + ")",
            "(type = 1 AND thread_id NOT NULL AND " + CHATBOT_MESSAGE_CONSTRAINT + ")",
            "(type = 1 AND thread_id NOT NULL)",
            "(type = 1 AND thread_id NOT NULL)",
            "(msg_box = 1 AND thread_id NOT NULL)",
            "(msg_box = 1 AND thread_id NOT NULL)"
    };

    public static final String[] UNREAD_SELECTION_NO_USINGMODE = {
            "(msg_box = 1 AND read = 0 AND thread_id NOT NULL AND _id > ?)",
            "(type = 1 AND read = 0 AND thread_id NOT NULL AND _id > ?)",
            "(read = 0 AND thread_id NOT NULL AND _id > ?)",
            "(type = 1 AND read = 0 AND thread_id NOT NULL AND _id > ?)",
            "(type = 1 AND read = 0 AND thread_id NOT NULL AND _id > ?)",
            "(type = 2 AND thread_id NOT NULL AND _id > ?)",
            null,
            "(type = 1 AND read = 0 AND thread_id NOT NULL AND " + CHATBOT_MESSAGE_CONSTRAINT + " AND _id > ?)",
            "(type = 1 AND read = 0 AND thread_id NOT NULL AND " + CHATBOT_MESSAGE_CONSTRAINT + " AND _id > ?)",
            "(type = 1 AND read = 0 AND thread_id NOT NULL AND _id > ?)",
            "(type = 1 AND read = 0 AND thread_id NOT NULL AND _id > ?)",
            "(msg_box = 1 AND read = 0 AND thread_id NOT NULL AND _id > ?)",
            "(msg_box = 1 AND read = 0 AND thread_id NOT NULL AND _id > ?)"
    };

    /** Rows already read on the phone, looked up by id. */
    public static final String[] READ_SELECTION_NO_USINGMODE = {
            "(msg_box = 1 AND read = 1 AND thread_id NOT NULL)",
            "(type = 1 AND read = 1 AND thread_id NOT NULL)",
            "(read = 1 AND thread_id NOT NULL)",
            "(type = 1 AND read = 1 AND thread_id NOT NULL)",
            "(type = 1 AND read = 1 AND thread_id NOT NULL)",
            "(type = 2 AND thread_id NOT NULL)",
            null,
            "(type = 1 AND read = 1 AND thread_id NOT NULL AND " + CHATBOT_MESSAGE_CONSTRAINT + ")",
            "(type = 1 AND read = 1 AND thread_id NOT NULL AND " + CHATBOT_MESSAGE_CONSTRAINT + ")",
            "(type = 1 AND read = 1 AND thread_id NOT NULL)",
            "(type = 1 AND read = 1 AND thread_id NOT NULL)",
            "(msg_box = 1 AND read = 1 AND thread_id NOT NULL)",
            "(msg_box = 1 AND read = 1 AND thread_id NOT NULL)"
    };

    public static final String[] RECEIVED_SELECTION_NO_USINGMODE = {
            "(msg_box = 1 AND thread_id NOT NULL AND _id > ?)",
            "(type = 1 AND thread_id NOT NULL AND _id > ?)",
            "(thread_id NOT NULL AND _id > ?)",
            "(type = 1 AND thread_id NOT NULL AND _id > ?)",
            "(type = 1 AND thread_id NOT NULL AND _id > ?)",
            "(type = 2 AND thread_id NOT NULL AND _id > ?)",
            null,
            "(type = 1 AND thread_id NOT NULL AND " + CHATBOT_MESSAGE_CONSTRAINT + " AND _id > ?)",
            "(type = 1 AND thread_id NOT NULL AND " + CHATBOT_MESSAGE_CONSTRAINT + " AND _id > ?)",
            "(type = 1 AND thread_id NOT NULL AND _id > ?)",
            "(type = 1 AND thread_id NOT NULL AND _id > ?)",
            "(msg_box = 1 AND thread_id NOT NULL AND _id > ?)",
            "(msg_box = 1 AND thread_id NOT NULL AND _id > ?)"
    };

    public static final String[] SENT_SELECTION_NO_USINGMODE = {
            "(msg_box = 2 AND thread_id NOT NULL AND _id > ? AND date > ?)",
            "(type = 2 AND thread_id NOT NULL AND _id > ? AND date > ?)",
            "(type = 2 AND thread_id NOT NULL AND _id > ? AND date > ?)",
            "(type = 2 AND thread_id NOT NULL AND _id > ? AND date > ?)",
            "(type = 2 AND thread_id NOT NULL AND _id > ? AND date > ?)",
            "(type = 2 AND thread_id NOT NULL AND _id > ? AND date > ?)",
            null,
            "(type = 2 AND thread_id NOT NULL AND " + CHATBOT_MESSAGE_CONSTRAINT + " AND _id > ? AND date > ?)",
            "(type = 2 AND thread_id NOT NULL AND " + CHATBOT_MESSAGE_CONSTRAINT + " AND _id > ? AND date > ?)",
            "(type = 2 AND thread_id NOT NULL AND _id > ? AND date > ?)",
            "(type = 2 AND thread_id NOT NULL AND _id > ? AND date > ?)",
            "(msg_box = 2 AND thread_id NOT NULL AND _id > ? AND date > ?)",
            "(msg_box = 2 AND thread_id NOT NULL AND _id > ? AND date > ?)"
    };

    /**
     * Every message newer than the given time (one placeholder, in milliseconds; the mms table
     * keeps its dates in seconds).
     */
    public static final String[] RESET_SELECTION_NO_USINGMODE = {
            "(thread_id NOT NULL AND date * 1000 > ?)",
            "(thread_id NOT NULL AND date > ?)",
            "(thread_id NOT NULL AND date > ?)",
            "(thread_id NOT NULL AND date > ?)",
            "(thread_id NOT NULL AND date > ?)",
            "(thread_id NOT NULL AND date > ?)",
            null,
            "(thread_id NOT NULL AND " + CHATBOT_MESSAGE_CONSTRAINT + " AND date > ?)",
            "(thread_id NOT NULL AND " + CHATBOT_MESSAGE_CONSTRAINT + " AND date > ?)",
            "(thread_id NOT NULL AND date > ?)",
            "(thread_id NOT NULL AND date > ?)",
            "(thread_id NOT NULL AND date * 1000 > ?)",
            "(thread_id NOT NULL AND date * 1000 > ?)"
    };

    public static final String[] SELECTION = withUsingMode(SELECTION_NO_USINGMODE);
    public static final String[] RESET_SELECTION = withUsingMode(RESET_SELECTION_NO_USINGMODE);
    public static final String[] UNREAD_SELECTION = withUsingMode(UNREAD_SELECTION_NO_USINGMODE);
    public static final String[] READ_SELECTION = withUsingMode(READ_SELECTION_NO_USINGMODE);
    public static final String[] RECEIVED_SELECTION = withUsingMode(RECEIVED_SELECTION_NO_USINGMODE);
    public static final String[] SENT_SELECTION = withUsingMode(SENT_SELECTION_NO_USINGMODE);

    /**
     * On two-phone devices only the rows of the main number (using_mode 0 or null) are taken.
     */
    private static String[] withUsingMode(String[] selections) {
        String[] result = new String[selections.length];
        for (int i = 0; i < selections.length; i++) {
            result[i] = (selections[i] == null) ? null : selections[i] + USING_MODE;
        }
        return result;
    }
}
