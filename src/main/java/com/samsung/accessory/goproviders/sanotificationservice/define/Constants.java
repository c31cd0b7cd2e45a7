/*
 * Collects the shared constants of the notification service: permission and component strings,
 * Bundle keys, numeric codes for protocol versions, messages, scheduler tasks, sync states and
 * notification types, and the byte layout of packet headers. It holds no state. Its only methods
 * are static toString helpers that turn a code back into a readable name, returning "UNKNOWN" for
 * any value without a case. ComponentAddingFlagIndex links two numbering schemes by pairing a bit
 * position in a component mask with the matching AttributeType code. The header classes give the
 * sizes and offsets of one packet: a version byte, a three-byte sequence number, post-header
 * fields, then attributes, each led by a type byte and a three-byte length.
 */
package com.samsung.accessory.goproviders.sanotificationservice.define;

public class Constants {
    // TRANSPORTING_NOTIFICATION_ITEM permission to use
    public static final String TRANSPORTING_NOTIFICATION_ITEM_PERM =
            "com.samsung.accessory.permission.TRANSPORTING_NOTIFICATION_ITEM";

    public static final int B3_SEQUENCE_NUMBER_RANGE = 0x38001;

    /**
     * 32767 equals Short.MAX_VALUE, the largest value a signed 16-bit field can hold.
     */
    public static final int MEMDB_SEQUENCE_NUMBER_RANGE = 32767;

    public static final int MAX_ALLOWED_ACTION_NUMBER = 3;

    /**
     * Both app IDs here, 9999 and 0xD8, fit in the two bytes that HeaderFormatSize.B3.APP_ID_SIZE
     * reserves, whose unsigned range ends at 65535.
     */
    public static final int DEFAULT_APP_ID = 9999;

    public static final int SOUNDDETECTOR_APP_ID = 0xD8;

    /**
     * Written in Android's flattened component form, "package/class". This is the form
     * ComponentName.flattenToString produces, so both halves must change together if the listener
     * class is moved or renamed.
     */
    public static final String NOTIFICATION_LISTENER_NAME = "com.samsung.android.gearrplugin/com.samsung.accessory.goproviders.sanotificationservice.eventhandler.NotificationListener";
    public static final int NLS_RECOVERY_DELAYED_TIME = 3000;

    public static final String PREF_FIRST_LISTENER_INSTALLED = "first_listener_installed";

    public static final String NEED_TO_FWD_GEAR = "gear_needed";
    public static final String NO_NEED_TO_FWD_GEAR = "gm_ignore";

    public static final int MAX_NUMBER_OF_NOTI = 1000;

    /**
     * The two literals join into one compile-time constant that ends in "/image/", so a caller
     * appends only the trailing path segment to build a full content URI.
     */
    public static final String IMAGE_PATH =
            "content://com.samsung.accessory.goproviders.sanotificationservice.panel_notification"
            + "/image/";

    /**
     * Each entry pairs a mask bit with the AttributeType code of the component it controls. For
     * example, CONTENT_TITLE has index 9, so its bit is 1 << 9 = 512, and its attribute type is
     * 26, which is AttributeType.NOTIFICATION_CONTENT_TITLE. Indices run without gaps from 0 to
     * 35. A mask that can hold every flag therefore needs 64 bits: in an int, 1 << 32 wraps back
     * to bit 0.
     */
    public enum ComponentAddingFlagIndex {
        // bit offset always matches "index"; if the flag's bit (based on index) is set,
        // the component is added.
        REMOVE_APPNAME_THUMBNAIL(0, -1),
        ACC_LAUNCH_DATA(1, 9), HOST_LAUNCH_DATA(2, 10),
        CUSTOM_FIELD_ONE(3, 12), CUSTOM_FIELD_TWO(4, 13), ITEM_DB_ID(5, 14),
        NOTIFICATION_ID(6, 11), WINDOW_ID(7, 32), CONTACT_NAME(8, 15),
        CONTENT_TITLE(9, 26), CONTENT_TEXT(10, 27), SMALL_ICON(11, 18),
        /**
         * The *_ONLY_URI entries map to 100, 101 and 102, the AttributeType codes that sit apart
         * from the 0 to 45 run, rather than to the plain icon codes 18, 19 and 28.
         */
        SMALL_ICON_ONLY_URI(12, 100), LARGE_ICON(13, 19), LARGE_ICON_ONLY_URI(14, 101),
        BIG_PICTURE(15, 23), LINE(16, 25), SUMMARY_TEXT(17, 21),
        BIG_TEXT(18, 22), BIG_CONTENT_TILE(19, 24), BIG_LARGE_ICON(20, 28),
        BIG_LARGE_ICON_ONLY_URI(21, 102), INFO_TEXT(22, 29), SUB_TEXT(23, 30),
        ALERT_TYPE(24, 31), PANEL_ACTIONS(25, 16),
        /**
         * WEAR_ACTIONS maps to 41, AttributeType.NOTIFICATION_WEAREXTENDER. PANEL_ACTIONS on the
         * line above maps to 16, NOTIFICATION_ACTIONS.
         */
        WEAR_ACTIONS(26, 41), GROUP_KEY(27, 33), SORT_KEY(28, 34),
        ALL_FLAG(29, 36), IMAGE_LIST(30, 40), EXTRA_EXTENDER(31, 38),
        /**
         * UPDATE_BUNDLE and REMOVE_APPNAME_THUMBNAIL carry -1 because no AttributeType code has
         * that value. Any code that looks up an attribute from getAttributeType() has to treat -1
         * as "no attribute" before using it.
         */
        UPDATE_BUNDLE(32, -1),
        COLOR(33, 43), MESSAGING_STYLE(34, 44),
        NOTI_CATEGORY(35, 45);

        /**
         * This is a bit position, not a mask. The enum's own comment requires it to match the
         * entry's place in the list, so a new entry needs the next free index.
         */
        private int index;
        /**
         * This holds a code from AttributeType, or -1 when the flag controls no attribute.
         */
        private int attributeType;

        private ComponentAddingFlagIndex(int index, int attributeType) {
            this.index = index;
            this.attributeType = attributeType;
        }

        /**
         * The result is the bit offset, such as 9 for CONTENT_TITLE. A caller turns it into a mask
         * bit with a shift, which must be 1L << getValue() for indices 32 to 35.
         */
        public int getValue() {
            return this.index;
        }

        /**
         * The result can be compared with the AttributeType constants, or passed to
         * AttributeType.toString for a name.
         */
        public int getAttributeType() {
            return this.attributeType;
        }
    }

    /**
     * These eight text kinds line up with the text entries of ComponentAddingFlagIndex, but the
     * enum carries no numbers of its own, only declaration order.
     */
    public enum NotificationUnitContentTextType {
        TITLE, TEXT, LINES, SUMMARY_TEXT, BIG_TEXT, BIG_TITLE, INFO_TEXT, SUB_TEXT
    }

    /**
     * The names match the first four CachedImageType codes, but the order differs. BIG_PICTURE is
     * ordinal 2 here yet 4 there, and BIG_LARGE_ICON is ordinal 3 here yet 3 there, so ordinal() +
     * 1 does not give the cached type.
     */
    public enum NotificationUnitContentIconType {
        SMALL_ICON, LARGE_ICON, BIG_PICTURE, BIG_LARGE_ICON
    }

    /**
     * Only a width is given for images. Icons below get both sides.
     */
    public static class IMAGE_RESOLUTION {
        public static final int B3_IMAGE_WIDTH = 360;
    }

    /**
     * Both icon sizes are square: 144 by 144 for B3 and 78 by 78 for B1.
     */
    public static class ICON_RESOLUTION {
        public static final int B3_ICON_WIDTH = 144;
        public static final int B3_ICON_HEIGHT = 144;
        public static final int B1_ICON_WIDTH = 78;
        public static final int B1_ICON_HEIGHT = 78;
    }

    /**
     * Codes start at 1, not 0, and WEAR_ACTION_ICON has no partner in
     * NotificationUnitContentIconType.
     */
    public static class CachedImageType {
        public static final int SMALL_ICON = 1;
        public static final int LARGE_ICON = 2;
        public static final int BIG_LARGE_ICON = 3;
        public static final int BIG_PICTURE = 4;
        public static final int WEAR_ACTION_ICON = 5;
    }

    /**
     * These are Bundle keys that travel with an action request, one for its type and one for its
     * string payload.
     */
    public static class ActionRequestBundle {
        public static final String BUNDLE_REQUEST_ACTION_TYPE = "request_action_type";
        public static final String BUNDLE_REQUEST_STRING = "request_string";
    }

    /**
     * A Bundle is read by exact key, so the writer and the reader must both use these constants.
     * The Java name and the string value often differ; NOTI_GROUP_KEY is "NOTI_GROUP_KEY", but
     * NOTI_PACKAGE_NAME is "NOTIFICATION_PACKAGE_NAME".
     */
    public static class BundleFields {
        public static final String NOTI_PACKAGE_NAME = "NOTIFICATION_PACKAGE_NAME";
        public static final String NOTI_TEXT_MSG = "NOTIFICATION_TEXT_MESSAGE";
        public static final String NOTI_DATA = "NOTIFICATION_DATA";
        public static final String NOTI_ID = "NOTIFICATION_ID";
        public static final String NOTI_CUSTOM_FIELD1 = "NOTIFICATION_CUSTOM_FIELD1";
        public static final String NOTI_CUSTOM_FIELD2 = "NOTIFICATION_CUSTOM_FIELD2";
        public static final String NOTI_VERSION = "NOTIFICATION_VERSION";
        public static final String NOTI_LAUNCH_INTENT = "NOTIFICATION_LAUNCH_INTENT";
        public static final String NOTI_TIME = "NOTIFICATION_TIME";
        public static final String NOTI_IMAGE_FOR_SEND_LIST =
                "NOTIFICATION_IMAGE_FOR_SEND_LIST";
        public static final String NOTI_APP_ICON = "NOTIFICATION_APP_ICON";
        public static final String SMALL_ICON_URI = "SMALL_ICON_URI";
        public static final String LARGE_ICON_URI = "LARGE_ICON_URI";
        public static final String BIG_PICTURE_URI = "BIG_PICTURE_URI";
        public static final String BIG_LARGE_ICON_URI = "BIG_LARGE_ICON_URI";
        public static final String NOTI_ALERT_TYPE = "NOTIFICATION_ALERT_TYPE";
        public static final String BIG_CONTENT_TITLE = "BIG_CONTENT_TITLE";
        public static final String CONTENT_TEXT = "CONTENT_TEXT";
        public static final String CONTENT_TITLE = "CONTENT_TITLE";
        public static final String SUMMARY_TEXT = "SUMMARY_TEXT";
        public static final String BIG_CONTENT_TEXT = "BIG_CONTENT_TEXT";
        public static final String NOTI_CONTACT_NAME = "NOTIFICATION_CONTACT_NAME";
        public static final String ADD_LINE = "ADD_LINE";
        public static final String NOTI_ACTION_LIST = "NOTIFICATION_ACTION_LIST";
        public static final String NOTI_ALL_IMAGE_LIST =
                "NOTIFICATION_ALL_IMAGE_LIST";
        public static final String NOTI_CATEGORY = "NOTIFICATION_CATEGORY";
        public static final String INFO_TEXT = "INFO_TEXT";
        public static final String SUB_TEXT = "SUB_TEXT";
        public static final String NOTI_ALL_FLAG = "NOTIFICATION_ALL_FLAG";
        public static final String NOTI_GROUP_KEY = "NOTI_GROUP_KEY";
        public static final String NOTI_SORT_KEY = "NOTI_SORT_KEY";
        public static final String NOTI_EXTRA_EXTENDER = "NOTIFICATION_EXTRA_EXTENDER";
        public static final String NOTI_WEARABLE_EXTEND_JSON =
                "NOTIFICATION_WEARABLE_EXTEND_JSON";
        public static final String NOTI_LAUNCH_TOACC_INTENT =
                "NOTIFICATION_LAUNCH_TOACC_INTENT";
        public static final String NOTI_MESSAGING_STYLE =
                "NOTIFICATION_MESSAGING_STYLE";
        public static final String NOTI_ITEM_IDENTIFIER =
                "NOTIFICATION_ITEM_IDENTIFIER";
        /**
         * Unlike its neighbours, this key carries a "[NS]" prefix and is lower case, so it cannot
         * be built from the naming pattern of the others.
         */
        public static final String EXTRA_ENABLE_PANEL_NOTI = "[NS]extra_enable_panel_noti";
    }

    /**
     * CLEAR_ALL, CLEAR_CATEGORY and CLEAR_NOTI are distinct codes 1 to 3. CATEGORY_LENGTH,
     * CLEAR_NOTI_SEQ_NUM and NUM_OF_ITEMS all equal 4, so an int alone cannot tell those three
     * apart.
     */
    public static class Clear_Types {
        public static final int CLEAR_ALL = 1;
        public static final int CATEGORY_LENGTH = 4;
        public static final int CLEAR_CATEGORY = 2;
        public static final int CLEAR_NOTI = 3;
        public static final int CLEAR_NOTI_SEQ_NUM = 4;
        public static final int NUM_OF_ITEMS = 4;
    }

    /**
     * These are one-byte type codes that lead each attribute, per
     * HeaderFormatSize.ATTRIBUTE_TYPE_SIZE. Several names share a value, so a code read from a
     * packet maps back to a single name only where it is unique.
     */
    public static class AttributeType {
        public static final int NOTIFICATION_PACKAGENAME = 0;
        /**
         * This shares 0 with NOTIFICATION_PACKAGENAME. Java forbids duplicate case labels, so
         * toString reports 0 only as "NOTIFICATION_PACKAGENAME".
         */
        public static final int NOTIFICATION_ONCREATE_TIME = 0;
        public static final int NOTIFICATION_COUNT = 1;
        public static final int NOTIFICATION_TITLE = 2;
        public static final int NOTIFICATION_TIME = 3;
        public static final int NOTIFICATION_SENDER = 4;
        public static final int NOTIFICATION_BODY = 5;
        public static final int NOTIFICATION_THUMBNAIL = 6;
        public static final int NOTIFICATION_APPLICATION_NAME = 7;
        public static final int NOTIFICATION_EXTRA_FIELD = 8;

        //AC LAUNCH DATA
        public static final int NOTIFICATION_LAUNCH_APP_IN_ACC = 9;
        public static final int NOTIFICATION_LAUNCH_APP_IN_HOST = 10;

        public static final int NOTIFICATION_ID = 11;

        public static final int NOTIFICATION_CUSTOM_FIELD1 = 12;
        public static final int NOTIFICATION_CUSTOM_FIELD2 = 13;

        public static final int NOTIFICATION_ITEM_DB_ID = 14;

        public static final int NOTIFICATION_CONTACT_NAME = 15;

        public static final int NOTIFICATION_ACTIONS = 16;

        // Transfer bit image
        public static final int NOTIFICATION_IMAGE_REQUEST = 18;
        /**
         * This is an alias, so a small icon and an image request carry the same code 18. The large
         * icon and image response pair below share 19 in the same way.
         */
        public static final int NOTIFICATION_SMALL_ICON = NOTIFICATION_IMAGE_REQUEST;
        public static final int NOTIFICATION_SMALL_ICON_ONLY_URI = 100;

        public static final int NOTIFICATION_IMAGE_RESPONSE = 19;
        public static final int NOTIFICATION_LARGE_ICON = NOTIFICATION_IMAGE_RESPONSE;
        public static final int NOTIFICATION_LARGE_ICON_ONLY_URI = 101;

        public static final int NOTIFICATION_MESSAGE = 20;
        /**
         * TICKER aliases MESSAGE at 20, and SUMMARY_TEXT aliases DATA at 21. Only the code is
         * sent, so the receiver decides which meaning applies.
         */
        public static final int NOTIFICATION_TICKER =
                NOTIFICATION_MESSAGE;

        public static final int NOTIFICATION_DATA = 21;
        public static final int NOTIFICATION_SUMMARY_TEXT =
                NOTIFICATION_DATA;

        public static final int NOTIFICATION_BIG_TEXT = 22;

        public static final int NOTIFICATION_BIG_PICTURE = 23;

        public static final int NOTIFICATION_BIG_CONTENT_TITLE = 24;

        public static final int NOTIFICATION_ADD_LINE = 25;

        public static final int NOTIFICATION_CONTENT_TITLE = 26;
        public static final int NOTIFICATION_CONTENT_TEXT = 27;

        public static final int NOTIFICATION_BIG_LARGE_ICON = 28;
        public static final int NOTIFICATION_BIG_LARGE_ICON_ONLY_URI = 102;

        public static final int NOTIFICATION_INFO_TEXT = 29;
        public static final int NOTIFICATION_SUB_TEXT = 30;
        public static final int NOTIFICATION_ALERT_TYPE = 31;
        public static final int NOTIFICATION_WINDOW_ID = 32;
        public static final int NOTIFICATION_GROUP_KEY = 33;
        public static final int NOTIFICATION_SORT_KEY = 34;
        public static final int NOTIFICATION_ACK = 35;
        public static final int NOTIFICATION_ALL_FLAG = 36;
        public static final int NOTIFICATION_NACK = 37;
        public static final int NOTIFICATION_EXTRA_EXTENDER = 38;

        public static final int NOTIFICATION_IMAGE_LIST = 40;

        public static final int NOTIFICATION_WEAREXTENDER = 41;

        public static final int NOTIFICATION_WEAR_ACTION_REQUEST = 42;

        public static final int NOTIFICATION_COLOR = 43;

        public static final int NOTIFICATION_MESSAGINGSTYLE = 44;

        public static final int NOTIFICATION_CATEGORY = 45;

        /**
         * Code 17, declared last, fills the gap between NOTIFICATION_ACTIONS at 16 and the image
         * codes at 18.
         */
        public static final int NOTIFICATION_ACTION_REQUEST = 17;

        /**
         * A switch over the int constants maps a code to its name. Any value without a case, such
         * as 39, a negative number or an unlisted value above 45, falls to "UNKNOWN". A new
         * attribute code needs a new case here, or it will be logged as UNKNOWN.
         */
        public static String toString(int value) {
            switch (value) {
            case NOTIFICATION_PACKAGENAME:
                return "NOTIFICATION_PACKAGENAME";
            case NOTIFICATION_COUNT:
                return "NOTIFICATION_COUNT";
            case NOTIFICATION_TITLE:
                return "NOTIFICATION_TITLE";
            case NOTIFICATION_TIME:
                return "NOTIFICATION_TIME";
            case NOTIFICATION_SENDER:
                return "NOTIFICATION_SENDER";
            case NOTIFICATION_BODY:
                return "NOTIFICATION_BODY";
            case NOTIFICATION_THUMBNAIL:
                return "NOTIFICATION_THUMBNAIL";
            case NOTIFICATION_APPLICATION_NAME:
                return "NOTIFICATION_APPLICATION_NAME";
            case NOTIFICATION_EXTRA_FIELD:
                return "NOTIFICATION_EXTRA_FIELD";
            case NOTIFICATION_LAUNCH_APP_IN_ACC:
                return "NOTIFICATION_LAUNCH_APP_IN_ACC";
            case NOTIFICATION_LAUNCH_APP_IN_HOST:
                return "NOTIFICATION_LAUNCH_APP_IN_HOST";
            case NOTIFICATION_ID:
                return "NOTIFICATION_ID";
            case NOTIFICATION_CUSTOM_FIELD1:
                return "NOTIFICATION_CUSTOM_FIELD1";
            case NOTIFICATION_CUSTOM_FIELD2:
                return "NOTIFICATION_CUSTOM_FIELD2";
            case NOTIFICATION_ITEM_DB_ID:
                return "NOTIFICATION_ITEM_DB_ID";
            case NOTIFICATION_CONTACT_NAME:
                return "NOTIFICATION_CONTACT_NAME";
            case NOTIFICATION_ACTIONS:
                return "NOTIFICATION_ACTIONS";
            case NOTIFICATION_ACTION_REQUEST:
                return "NOTIFICATION_ACTION_REQUEST";
            // For aliased codes, one case returns both names joined by "or", because the code
            // cannot say which meaning was intended.
            case NOTIFICATION_IMAGE_REQUEST:
                return "NOTIFICATION_IMAGE_REQUEST or NOTIFICATION_SMALL_ICON";
            case NOTIFICATION_IMAGE_RESPONSE:
                return "NOTIFICATION_IMAGE_RESPONSE or NOTIFICATION_LARGE_ICON";
            case NOTIFICATION_MESSAGE:
                return "NOTIFICATION_TICKER or NOTIFICATION_MESSAGE";
            case NOTIFICATION_DATA:
                return "NOTIFICATION_DATA or NOTIFICATION_SUMMARY_TEXT";
            case NOTIFICATION_BIG_TEXT:
                return "NOTIFICATION_BIG_TEXT";
            case NOTIFICATION_BIG_PICTURE:
                return "NOTIFICATION_BIG_PICTURE";
            case NOTIFICATION_BIG_CONTENT_TITLE:
                return "NOTIFICATION_BIG_CONTENT_TITLE";
            case NOTIFICATION_ADD_LINE:
                return "NOTIFICATION_ADD_LINE";
            case NOTIFICATION_CONTENT_TITLE:
                return "NOTIFICATION_CONTENT_TITLE";
            case NOTIFICATION_CONTENT_TEXT:
                return "NOTIFICATION_CONTENT_TEXT";
            case NOTIFICATION_BIG_LARGE_ICON:
                return "NOTIFICATION_BIG_LARGE_ICON";
            case NOTIFICATION_INFO_TEXT:
                return "NOTIFICATION_INFO_TEXT";
            case NOTIFICATION_SUB_TEXT:
                return "NOTIFICATION_SUB_TEXT";
            case NOTIFICATION_ALERT_TYPE:
                return "NOTIFICATION_ALERT_TYPE";
            case NOTIFICATION_WINDOW_ID:
                return "NOTIFICATION_WINDOW_ID";
            case NOTIFICATION_GROUP_KEY:
                return "NOTIFICATION_GROUP_KEY";
            case NOTIFICATION_SORT_KEY:
                return "NOTIFICATION_SORT_KEY";
            case NOTIFICATION_ACK:
                return "NOTIFICATION_ACK";
            case NOTIFICATION_ALL_FLAG:
                return "NOTIFICATION_ALL_FLAG";
            case NOTIFICATION_NACK:
                return "NOTIFICATION_NACK";
            case NOTIFICATION_EXTRA_EXTENDER:
                return "NOTIFICATION_EXTRA_EXTENDER";
            case NOTIFICATION_IMAGE_LIST:
                return "NOTIFICATION_IMAGE_LIST";
            case NOTIFICATION_WEAREXTENDER:
                return "NOTIFICATION_WEAREXTENDER";
            case NOTIFICATION_WEAR_ACTION_REQUEST:
                return "NOTIFICATION_WEAR_ACTION_REQUEST";
            case NOTIFICATION_COLOR:
                return "NOTIFICATION_COLOR";
            case NOTIFICATION_MESSAGINGSTYLE:
                return "NOTIFICATION_MESSAGINGSTYLE";
            case NOTIFICATION_CATEGORY:
                return "NOTIFICATION_CATEGORY";
            // The URI-only codes 100 to 102 are handled separately here, as they lie outside the
            // contiguous 0 to 45 range.
            case NOTIFICATION_SMALL_ICON_ONLY_URI:
                return "NOTIFICATION_SMALL_ICON_ONLY_URI";
            case NOTIFICATION_LARGE_ICON_ONLY_URI:
                return "NOTIFICATION_LARGE_ICON_ONLY_URI";
            case NOTIFICATION_BIG_LARGE_ICON_ONLY_URI:
                return "NOTIFICATION_BIG_LARGE_ICON_ONLY_URI";
            default:
                return "UNKNOWN";
            }
        }
    }

    /**
     * The versions B3, additional and JSON are consecutive at 2, 3 and 4. INIT sits apart at 0x0F,
     * so it cannot be mistaken for a real protocol version.
     */
    public static class NsProtocolVersions {
        public static final int B3_PROTOCOL_VERSION = 0x02;
        public static final int ADDITIONAL_PROTOCOL_VERSION = 0x03;
        public static final int JSON_PROTOCOL_VERSION = 0x04;

        public static final int INIT_PROTOCOL_VERSION = 0x0F;

        /**
         * It returns the constant's name for the four known versions and "UNKNOWN" for everything
         * else, including 0 and 1.
         */
        public static String toString(int value) {
            switch (value) {
            case B3_PROTOCOL_VERSION:
                return "B3_PROTOCOL_VERSION";
            case ADDITIONAL_PROTOCOL_VERSION:
                return "ADDITIONAL_PROTOCOL_VERSION";
            case JSON_PROTOCOL_VERSION:
                return "JSON_PROTOCOL_VERSION";
            case INIT_PROTOCOL_VERSION:
                return "INIT_PROTOCOL_VERSION";
            default:
                return "UNKNOWN";
            }

        }

    }

    public static class NsGearDeviceFeature {

        /**
         * 0x0002 is a single bit, so it can be tested with & against a feature mask.
         */
        public static final int MUTE_PENDING_FEATURE = 0x0002;

        /**
         * This matches the exact value only. A mask that combines this bit with others, such as 3,
         * returns "UNKNOWN" even though the bit is set.
         */
        public static String toString(int value) {
            switch (value) {
            case MUTE_PENDING_FEATURE:
                return "MUTE_PENDING_FEATURE";
            default:
                return "UNKNOWN";
            }

        }

    }

    public static class NotificationSource {
        /**
         * -1 means no source. The codes that follow are small non-negative values and do not run
         * in unbroken order, since 4 is skipped.
         */
        public static final int NOTIFICATION_SOURCE_NA                         = -1;
        public static final int NOTIFICATION_SOURCE_PANEL_WITH_PENDINGINTENT   = 0;
        public static final int NOTIFICATION_SOURCE_PANEL_WITHOUT_PENDINGINTENT = 1;
        public static final int NOTIFICATION_SOURCE_B1_ALERT = 2;
        public static final int NOTIFICATION_SOURCE_B2_ALERT = 3;
        public static final int NOTIFICATION_SOURCE_43_PANEL = 5;
    }

    /**
     * These codes tell the message kinds apart when listener messages are dispatched. A new kind
     * needs a value not yet used here.
     */
    public static class ListenerMessageTypes {
        public static final int MSG_NOTIFICATION_43_FORWARD = 1;
        public static final int MSG_NOTIFICATION_SYNC = 3;
        public static final int MSG_NLS_STARTED = 4;
        public static final int MSG_MAKE_ALERT_FOR_BLOCKED_APP = 5;
        public static final int MSG_FINISH_HANDLE_ACTIVE_NOTIFICATIONS = 6;
        public static final int MSG_PENDING_NOTIFICATION_SYNC = 7;
    }

    public static class HM_SETTING {
        /**
         * These are single-bit flags, 1, 2 and 4, meant to be combined with | and tested with &.
         */
        public final static int HM_SETTING_NORMAL_NOTI = 0x1;
        public final static int HM_SETTING_MORE_NOTI = 0x2;
        public final static int HM_SETTING_ALERT_NOTI = 0x4;

        /**
         * 1 | 2 | 4 = 7, so ALL has every setting bit on, and ALL & X is non-zero for each single
         * flag X.
         */
        public final static int HM_SETTING_ALL_NOTI = HM_SETTING_NORMAL_NOTI
                | HM_SETTING_MORE_NOTI | HM_SETTING_ALERT_NOTI;
    }

    /**
     * Task codes are not strictly sequential: 13 falls before 14, and 12 and 15 are left open. A
     * new task type must take a value that no other constant here already uses.
     */
    public static class SchedulerTaskType {
        public final static int SEND_NOTI = 0;
        public final static int SEND_SYNC = 1;
        public final static int RECV_SYNC = 2;
        public final static int SEND_PENDING = 3;
        public final static int RECV_PENDING_SYNC_LIST = 4;
        public final static int RECV_ALL_SYNC = 5;
        public final static int PARSE_AND_FORWARD = 6;

        public final static int SEND_ADDI_REQ = 7;
        public final static int SEND_APP_DATA = 8;
        public final static int ACTION_REQ = 9;

        public final static int FORWARD_SYNC = 10;
        public final static int FORWARD_ALERT_NOTI = 11;
        public final static int FORWARD_ALERT_SYNC = 14;

        public final static int HANDLE_SAP_CONNECTION = 13;

        public final static int SEND_ACK = 16;
        public final static int SEND_ONCREATE_TIME = 17;

        public final static int BLOCK_APP_REQ = 18;
        public final static int SEND_PENDING_SYNC = 19;

        public final static int GEAR_APP_BLOCK_REQ_FROM_GM = 20;
        public final static int GEAR_APP_BLOCK_RES_FROM_GM = 21;
        public final static int GEAR_APP_UNBLOCK_REQ_FROM_GM = 22;
        public final static int GEAR_APP_UNBLOCK_RES_FROM_GM = 23;

        public final static int GEAR_APP_BLOCK_REQ_FROM_GEAR = 24;
        public final static int GEAR_APP_BLOCK_RES_FROM_GEAR = 25;
        public final static int GEAR_APP_UNBLOCK_REQ_FROM_GEAR = 26;
        public final static int GEAR_APP_UNBLOCK_RES_FROM_GEAR = 27;

        public final static int REMOVE_USERID_AND_PENDING_SYNC = 28;

        public final static int CLEAER_APP_DATA = 29;
        public final static int INIT_NOTIFICATION = 30;

        public final static int REQUEST_SET_ACTIVE_NOTI_FLAG = 31;
    }

    public static class HeaderFormatSize {
        /**
         * An attribute length takes three bytes and its type takes one.
         */
        public final static int ATTRIBUTE_LENGTH_SIZE = 3;
        public final static int ATTRIBUTE_TYPE_SIZE = 1;
        /**
         * 1 + 3 = 4 bytes precede each attribute's value. The next attribute therefore starts at
         * value offset + 4 + length.
         */
        public final static int ATTRIBUTE_HEADER_SIZE = ATTRIBUTE_TYPE_SIZE
                + ATTRIBUTE_LENGTH_SIZE; // attributeType + attributeLength

        public static class B3 {
            /**
             * The B3 header totals 8 bytes. It is the 4-byte pre-header (version byte plus three
             * sequence bytes), then a 2-byte app ID at offsets 4 to 5, a category byte at 6 and an
             * attribute count byte at 7. Attributes begin at offset 8.
             */
            public final static int PACKET_HEADER_SIZE = 8;
            public final static int APP_ID_SIZE = 2;
            public final static int BLOCK_APP_COUNT_SIZE = 4;
            /**
             * Three bytes match the gap between HEADER_NOTIFICATION_SEQUENCE_NUM at offset 1 and
             * HEADER_APPID at offset 4.
             */
            public final static int UNREAD_NOTI_SEQ_NUM_SIZE = 3;
            public final static int UNREAD_NOTI_TOTAL_COUNT_SIZE = 4;
            public final static int QP_LAST_SEQ_NUM_SIZE = 2;
            public final static int PACKET_PRE_HEADER_SIZE = 4;
        }
    }

    /**
     * These are byte offsets from the start of a packet. They must stay consistent with the sizes
     * in HeaderFormatSize, or fields will be read from the wrong bytes.
     */
    public static class HeaderFormatPosition {
        public final static int HEADER_VERSION_TYPE = 0;
        /**
         * The sequence number starts right after the one-byte version field at offset 0 and runs
         * through offset 3.
         */
        public final static int HEADER_NOTIFICATION_SEQUENCE_NUM = 1;

        /* post header */
        public static class B3 {
            /**
             * The app ID starts at offset 4, right after the 4-byte pre-header, and its 2 bytes
             * fill offsets 4 and 5.
             */
            public final static int HEADER_APPID = 4;
            public final static int HEADER_CATAGORYID = 6;
            /**
             * The attribute count is the last header byte at offset 7, one before
             * PACKET_HEADER_SIZE, where the first attribute starts.
             */
            public final static int HEADER_ATTRIBUTE_COUNT = 7;
        }
    }

    public static class SDKRoutingEnabledStatus {
        /**
         * This is bit 0x0001 of a routing status value, so it is tested with &.
         */
        public final static int ENABLE_NOTIFICATION = 0x0001;
    }

    public static class CategoryID {
        public static final int NOTIFICATION = 0x00;

    }

    /**
     * Most codes run from 0x00 to 0x0F, with 0x0B not assigned. EXECUTEBACK at 0x64 and UNKNOWN at
     * 0x3E8 lie far above that run.
     */
    public static class NotificationType {
        public static final int NOTIFICATION_NEW_WITH_POPUP = 0x00;
        public static final int NOTIFICATION_DELETED = 0x01;
        public static final int NOTIFICATION_READ = 0x02;
        public static final int ADDITIONAL_INFO = 0x03;
        public static final int SHOW_ON_DEVICE = 0x04;
        public static final int NOTIFICATION_NEW_NO_POPUP = 0x05;
        public static final int APP_DATA_INFO = 0x06;
        public static final int LAUNCH_APP_BY_APPID = 0x07;
        public static final int NOTIFICATION_READ_ALL = 0x08;
        public static final int NOTIFICATION_CLEAR_ALL = 0x09;
        public static final int NOTIFICATION_ACTION_HANDLER = 0x0A;
        public static final int NOTIFICATION_MESSAGE = 0x0C;
        public static final int NOTIFICATION_ACTION_ACK = 0x0D;
        public static final int BLOCK_APP = 0x0E;
        public static final int NOTIFICATION_SYNC_REQ = 0x0F;
        public static final int NOTIFICATION_EXECUTEBACK              = 0x64;
        /**
         * UNKNOWN has no case in toString below. It still yields "UNKNOWN", but only through the
         * default branch.
         */
        public static final int UNKNOWN = 0x3E8;

        /**
         * It returns each type's name, or "UNKNOWN" for a value without a case.
         */
        public static String toString(int value) {
            switch (value) {
            case NOTIFICATION_NEW_WITH_POPUP:
                return "NOTIFICATION_NEW_WITH_POPUP";
            case NOTIFICATION_DELETED:
                return "NOTIFICATION_DELETED";
            case NOTIFICATION_READ:
                return "NOTIFICATION_READ";
            case ADDITIONAL_INFO:
                return "ADDITIONAL_INFO";
            case SHOW_ON_DEVICE:
                return "SHOW_ON_DEVICE";
            case NOTIFICATION_NEW_NO_POPUP:
                return "NOTIFICATION_NEW_NO_POPUP";
            case APP_DATA_INFO:
                return "APP_DATA_INFO";
            case LAUNCH_APP_BY_APPID:
                return "LAUNCH_APP_BY_APPID";
            case NOTIFICATION_READ_ALL:
                return "NOTIFICATION_READ_ALL";
            case NOTIFICATION_CLEAR_ALL:
                return "NOTIFICATION_CLEAR_ALL";
            case NOTIFICATION_ACTION_HANDLER:
                return "NOTIFICATION_ACTION_HANDLER";
            // The label returned for 0x0C is "NOTIFICATION_ERROR_MESSAGE", not the constant's
            // name, so searches through output should use that text.
            case NOTIFICATION_MESSAGE:
                return "NOTIFICATION_ERROR_MESSAGE";
            case NOTIFICATION_ACTION_ACK:
                return "NOTIFICATION_ACTION_ACK";
            case BLOCK_APP:
                return "BLOCK_APP";
            case NOTIFICATION_SYNC_REQ:
                return "NOTIFICATION_SYNC_REQ";
            case NOTIFICATION_EXECUTEBACK:
                return "NOTIFICATION_EXECUTEBACK";
            default:
                return "UNKNOWN";
            }

        }

        /**
         * This holds subtypes of ADDITIONAL_INFO messages. Only one is defined, 0, and every other
         * value prints as "UNKNOWN".
         */
        public static class AdditionalProtocolSubType {
            public final static int NO_NOTIFICATION_INTRODUCE = 0;

            public static String toString(int value) {
                switch (value) {
                case NO_NOTIFICATION_INTRODUCE:
                    return "NO_NOTIFICATION_INTRODUCE";
                default:
                    return "UNKNOWN";
                }

            }

        }
    }

    /**
     * These are the sync states of a notification, codes 0 to 5. Two related states sit apart:
     * READ is 1 and PENDING_READ is 5.
     */
    public static class NotificationSyncStatus {
        public static final int NOTIFICATION_PENDING = 0;
        public static final int NOTIFICATION_READ = 1;
        public static final int NOTIFICATION_DISMISS = 2;
        public static final int NOTIFICATION_SENT = 3;
        public static final int NOTIFICATION_SENT_WITH_POPUP = 4;
        public static final int NOTIFICATION_PENDING_READ = 5;

        /**
         * It returns the name of a sync state, or "UNKNOWN" for anything outside 0 to 5.
         */
        public static String toString(int value) {
            switch (value) {
            case NOTIFICATION_PENDING:
                return "NOTIFICATION_PENDING";
            case NOTIFICATION_READ:
                return "NOTIFICATION_READ";
            case NOTIFICATION_DISMISS:
                return "NOTIFICATION_DISMISS";
            case NOTIFICATION_SENT:
                return "NOTIFICATION_SENT";
            case NOTIFICATION_SENT_WITH_POPUP:
                return "NOTIFICATION_SENT_WITH_POPUP";
            case NOTIFICATION_PENDING_READ:
                return "NOTIFICATION_PENDING_READ";
            default:
                return "UNKNOWN";
            }

        }

    }

    /**
     * These are plain strings compared as text, distinct from Java null. Their exact spelling must
     * be kept on both the writing and reading sides.
     */
    public static final String NULL_INTENT = "NO_LAUNCH";
    public static final String NULL_STRING = "NULL";

    /**
     * This marker's '#' and '%' wrapping sets it apart from ordinary text values that could appear
     * in a notification field.
     */
    public static final String NULL_INDICATOR = "#%_VALUE_NULL_%#";

    /**
     * "alarm" is the same string as Android's Notification.CATEGORY_ALARM, so it compares equal to
     * a notification's category field.
     */
    public static final String CATEGORY_ALARM = "alarm";
    public static final String ANDROID_AUTO = "android_auto";
    public static final String STR_LOW_BATTERY = "low_battery";

}
