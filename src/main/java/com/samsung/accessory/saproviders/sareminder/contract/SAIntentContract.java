/*
 * Holds the string constants shared by the reminder provider classes: intent actions, extra keys
 * and message IDs. Components build and read intents, bundles and job extras with these keys, so
 * sender and receiver must use the same constant for each value.
 */
package com.samsung.accessory.saproviders.sareminder.contract;

public class SAIntentContract {

    /**
     * Full action strings set on intents; the provider puts DEVICE_DATA_RECEIVED on the intents it
     * forwards.
     */
    public static final class Action {
        public static final String GEAR_DATA_RECEIVED = "com.samsung.android.app.reminder.GEAR_DATA_RECEIVED";
        public static final String DEVICE_DATA_RECEIVED = "com.samsung.android.app.reminder.DEVICE_DATA_RECEIVED";
        public static final String SEND_SUCCESS = "com.samsung.android.app.reminder.SEND_SUCCESS";
    }

    /**
     * Keys for Intent, Bundle and PersistableBundle extras.
     */
    public static class Extra {
        /**
         * The message ID is copied along both the job path and the provider-call path until it
         * reaches the agent.
         */
        public static final String MSG_ID = "msgId";
        /**
         * Raw payload bytes, read only when no json_file_uri is given.
         */
        public static final String REP_DATA = "rep_data";
        /**
         * Cache-file path stored in place of REP_DATA, because job extras cannot hold a byte
         * array.
         */
        public static final String REP_DATA_PATH = "rep_data_path";
        public static final String SPEC_VERSION = "specVersion";
        /**
         * Read with getInt, so an absent key yields 0.
         */
        public static final String SEQUENCE_NUMBER = "sequence_number";
        public static final String LIST = "list";
        public static final String RECEIVED_DATA = "received_data";
        public static final String SYNC_FAIL_REASON = "reason";
        public static final String SYNC_SUPPORT = "support";
        public static final String PEER_ID = "peer_id";
        public static final String CONNECTION_START_TIME = "connection_start_time";
    }

    /**
     * Message ID values; most pair a -req with a -rsp, or an -ind with an -ack, on the same stem.
     */
    public static final class MessageId {
        public static final String REMINDER_GEAR_NOTIACTION_ACK = "reminder-gear-notiaction-ack";
        public static final String REMINDER_GEAR_NOTIACTION_IND = "reminder-gear-notiaction-ind";
        public static final String REMINDER_SYNC_SUPPORTED_REQ = "reminder-sync-supported-req";
        public static final String REMINDER_SYNC_SUPPORTED_RSP = "reminder-sync-supported-rsp";
        public static final String REMINDER_GEAR_UPDATE_ACK = "reminder-gear-update-ack";
        public static final String REMINDER_GEAR_UPDATE_IND = "reminder-gear-update-ind";
        public static final String REMINDER_SYNCTIME_REQ = "reminder-synctime-req";
        public static final String REMINDER_SYNCTIME_RSP = "reminder-synctime-rsp";
        public static final String REMINDER_MOBILE_SYNC_SUPPORTED_IND = "reminder-mobile-sync-supported-ind";
        public static final String REMINDER_MOBILE_SYNC_SUPPORTED_ACK = "reminder-mobile-sync-supported-ack";
        public static final String REMINDER_LIST_REQ = "reminder-list-req";
        public static final String REMINDER_LIST_RSP = "reminder-list-rsp";
        public static final String REMINDER_MOBILE_NOTIACTION_IND = "reminder-mobile-notiaction-ind";
        public static final String REMINDER_MOBILE_NOTIACTION_ACK = "reminder-mobile-notiaction-ack";
        public static final String REMINDER_MOBILE_UPDATE_ACK = "reminder-mobile-update-ack";
        public static final String REMINDER_MOBILE_UPDATE_IND = "reminder-mobile-update-ind";
        public static final String REMINDER_DETAILACTION_IND = "reminder-detailaction-ind";
        public static final String REMINDER_CARDACTION_IND = "reminder-cardaction-ind";
        /**
         * Holds the same string as REMINDER_MOBILE_NOTIACTION_IND, so a message with that ID
         * matches both constants.
         */
        public static final String REMINDER_NOTIACTION_IND = "reminder-mobile-notiaction-ind";
        public static final String REMINDER_WEBACTION_IND = "reminder-webaction-ind";
        public static final String REMINDER_SPACE_CATEGORY_MOBILE_UPDATE_ACK = "reminder-space-category-mobile-update-ack";
        public static final String REMINDER_SPACE_CATEGORY_MOBILE_UPDATE_IND = "reminder-space-category-mobile-update-ind";
        public static final String REMINDER_SPACE_CATEGORY_REQ = "reminder-space-category-req";
        public static final String REMINDER_SPACE_CATEGORY_RSP = "reminder-space-category-rsp";
        public static final String REMINDER_NOTIFICATION_IND = "reminder-notification-ind";
        public static final String REMINDER_NOTIFICATION_ACK = "reminder-notification-ack";
        public static final String REMINDER_SORT_OPTION_UPDATED_IND = "reminder-sort-option-updated-ind";
        public static final String REMINDER_SORT_OPTION_UPDATED_ACK = "reminder-sort-option-updated-ack";
        /**
         * Has no matching request constant in this class; likewise, the DETAILACTION, CARDACTION
         * and WEBACTION indications have no ack.
         */
        public static final String REMINDER_IMAGE_RSP = "reminder-image-rsp";

    }

}
