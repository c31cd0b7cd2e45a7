/*
 * Gathers the fixed values the notification service works with: protocol and attribute ids, header
 * offsets and sizes, bundle keys, flags, limits and event kinds. Several enums wrap an int id and
 * offer a static lookup. Each lookup scans values() in declaration order and returns the first
 * match. When nothing matches it returns a fallback such as NULL or UNKNOWN, so none of these
 * lookups returns null. DEFAULT_COMPONENTS and ComponentAddingFlagIndex are built from Attribute,
 * which ties their numbers to that enum's ids.
 */
package com.samsung.accessory.goproviders.sanotificationservice.define.constant;

public class Constants {
	public static class CategoryId {
		public static final int NOTIFICATION = 0;
	}
	/**
	 * 0x270F is 9999 in decimal.
	 */
	public static final int DEFAULT_APP_ID = 0x270F;

	public static final String NULL_INDICATOR = "#%_VALUE_NULL_%#";
	public static final String NULL_INTENT = "NO_LAUNCH";
	public static final String TRANSPORTING_NOTIFICATION_ITEM_PERM = "com.samsung.accessory.permission.TRANSPORTING_NOTIFICATION_ITEM";
	public static final String IMAGE_PATH = "content://notification/";
	public static final int B3_SEQUENCE_NUMBER_RANGE = 229377;
	public static final int NLS_RECOVERY_DELAYED_TIME = 5000;   //  5 seconds
	/**
	 * 32767 equals Short.MAX_VALUE.
	 */
	public static final int MEMDB_SEQUENCE_NUMBER_RANGE = 32767;
	public static final int SOUNDDETECTOR_APP_ID = 216;
	public static final String NEED_TO_FWD_GEAR = "gear_needed";
	public static final String NO_NEED_TO_FWD_GEAR = "gm_ignore";
	public static final String CATEGORY_ALARM = "alarm";
	public static final String STR_LOW_BATTERY = "low_battery";
	public static final String ANDROID_AUTO = "android_auto";
	public static final int MUTE_ALERT = 4;
	public static final int MAX_ALLOWED_ACTION_NUMBER = 3;

	/**
	 * This enum and the two after it carry no id of their own, so ordinal() follows declaration
	 * order, and reordering the constants changes those numbers.
	 */
	public enum NotificationEventType {
		FORWARD_NOTIFICATION,
		FORWARD_NOTIFICATION_WITH_WEB_PREVIEW,
		FORWARD_PENDING_NOTIFICATION,
		REMOVE_NOTIFICATION,
	}

	public enum SchedulerEventType {
		HANDLE_SAP_CONNECTION,
		SEND_NOTIFICATION,
		SEND_REMOVE_NOTIFICATION,
		SEND_ALERT_NOTIFICATION,
		SEND_REMOVE_ALERT_NOTIFICATION,
		PARSE_AND_SEND,
		RECEIVE_REMOVE_NOTIFICATION,
		RECEIVE_CLEAR_ALL,
		SEND_ACK,
		SEND_WATCH_INIT_PACKET,
		SEND_WATCH_APP_BLOCKED,
		SEND_WATCH_APP_UNBLOCKED,
		SEND_WATCH_APP_BLOCK_ACK,
		REMOVE_USER_ID,
		SEND_APP_DATA,
		CLEAR_APP_DATA,
		REQUEST_SET_ACTIVE_NOTIFICATION_FLAG,
		SEND_ALERT_SETTINGS,
		SEND_ALERT_SETTINGS_DETAIL,
	}

	public enum SchedulerActionType {
		ACTION_REQUEST,
		BLOCK_APP_REQUEST,
	}

	/**
	 * Resolves to the ids {3, 6, 7, 0, 2, 5} in that order. Naming Attribute here loads that enum
	 * first, so the array sees its final ids.
	 */
	public static final int[] DEFAULT_COMPONENTS = {
			Constants.Attribute.TIME.getId(),
			Constants.Attribute.THUMBNAIL.getId(),
			Constants.Attribute.APPLICATION_NAME.getId(),
			Constants.Attribute.PACKAGE_NAME.getId(),
			Constants.Attribute.TITLE.getId(),
			Constants.Attribute.BODY.getId(),
	};

	public enum Attribute {
		/**
		 * NULL is the fallback of get and carries -1 both as its id and as its data type; the
		 * latter equals DataType.UNKNOWN.
		 */
		NULL(-1, -1),
		PACKAGE_NAME(0, DataType.MANDATORY),
		TITLE(2, DataType.OPTIONAL),
		TIME(3, DataType.MANDATORY),
		BODY(5, DataType.OPTIONAL),
		THUMBNAIL(6, DataType.MANDATORY),
		APPLICATION_NAME(7, DataType.MANDATORY),
		LAUNCH_APP_IN_HOST(10, DataType.MANDATORY),
		ID(11, DataType.MANDATORY),
		ACTIONS(16, DataType.MANDATORY),
		ACTION_REQUEST(17, DataType.MANDATORY),
		SMALL_ICON(18, DataType.MANDATORY),
		LARGE_ICON(19, DataType.MANDATORY),
		SUMMARY_TEXT(21, DataType.MANDATORY),
		BIG_TEXT(22, DataType.MANDATORY),
		BIG_PICTURE(23, DataType.MANDATORY),
		BIG_CONTENT_TITLE(24, DataType.MANDATORY),
		ADD_LINE(25, DataType.MANDATORY),
		CONTENT_TITLE(26, DataType.MANDATORY),
		CONTENT_TEXT(27, DataType.MANDATORY),
		BIG_LARGE_ICON(28, DataType.MANDATORY),
		INFO_TEXT(29, DataType.MANDATORY),
		SUB_TEXT(30, DataType.MANDATORY),
		ALERT_TYPE(31, DataType.MANDATORY),
		WINDOW_ID(32, DataType.MANDATORY),
		GROUP_KEY(33, DataType.MANDATORY),
		ACK(35, DataType.MANDATORY),
		ALL_FLAG(36, DataType.MANDATORY),
		NACK(37, DataType.MANDATORY),
		EXTRA_EXTENDER(38, DataType.MANDATORY),
		IMAGE_LIST(40, DataType.MANDATORY),
		COLOR(43, DataType.MANDATORY),
		MESSAGING_STYLE(44, DataType.MANDATORY),
		CATEGORY(45, DataType.MANDATORY),
		/**
		 * Declared out of numeric order after CATEGORY (45); get is unaffected except where two
		 * constants share an id.
		 */
		WEAR_EXTENDER(41, DataType.MANDATORY),
		WEAR_ACTION_REQUEST(42, DataType.UNKNOWN),
		/**
		 * Shares id 0 with PACKAGE_NAME. Since get returns the first match in declaration order,
		 * get(0) yields PACKAGE_NAME and never this constant.
		 */
		ON_CREATE_TIME(0, DataType.UNKNOWN),
		SMALL_ICON_ONLY_URI(100, DataType.MANDATORY),
		LARGE_ICON_ONLY_URI(101, DataType.MANDATORY),
		BIG_LARGE_ICON_ONLY_URI(102, DataType.MANDATORY);

		/**
		 * Defaults to MANDATORY, which the one-argument constructor keeps and the two-argument one
		 * overwrites.
		 */
		int dataType = DataType.MANDATORY;
		int id;

		Attribute(int id) {
			this.id = id;
		}

		Attribute(int id, int dataType) {
			this.id = id;
			this.dataType = dataType;
		}

		/**
		 * Linear scan over a fresh copy of values() on every call. An id with no match, such as 1
		 * or 99, returns NULL.
		 */
		public static Attribute get(int id) {
			for (Attribute attribute : values()) {
				if (attribute.getId() == id)
					return attribute;
			}
			return NULL;
		}

		public int getId() {
			return id;
		}

		public int getDataType() {
			return dataType;
		}
	}

	public static class DataType {
		public static final int MANDATORY = 0;
		public static final int OPTIONAL = 1;
		public static final int UNKNOWN = -1;
	}

	public enum NsProtocolVersions {
		UNKNOWN(-1),
		B3_PROTOCOL(2),
		ADDITIONAL_PROTOCOL(3),
		JSON_PROTOCOL(4),
		INIT_PROTOCOL(15);

		int version = -1;

		NsProtocolVersions(int version) {
			this.version = version;
		}

		/**
		 * Unmatched ids, for example 5, map to UNKNOWN; so does -1, which is UNKNOWN's own
		 * version.
		 */
		public static NsProtocolVersions get(int id) {
			for (NsProtocolVersions version : values()) {
				if (version.getVersion() == id)
					return version;
			}
			return UNKNOWN;
		}

		public int getVersion() {
			return this.version;
		}
	}

	public enum AdditionalProtocolSubType {
		UNKNOWN(-1),
		NO_NOTIFICATION_INTRODUCE(0);

		int id = -1;

		AdditionalProtocolSubType(int id) {
			this.id = id;
		}

		public static AdditionalProtocolSubType get(int id) {
			for (AdditionalProtocolSubType type : values()) {
				if (type.getId() == id)
					return type;
			}
			return UNKNOWN;
		}

		public int getId() {
			return this.id;
		}
	}

	public enum NotificationType {
		/**
		 * UNKNOWN has id 1000 rather than -1, so getType(1000) and any unmatched id, such as 11,
		 * both return UNKNOWN.
		 */
		UNKNOWN(1000),
		NEW_WITH_POPUP(0),
		REMOVED(1),
		READ(2),
		ADDITIONAL_INFO(3),
		SHOW_ON_DEVICE(4),
		NEW_NO_POPUP(5),
		APP_DATA_INFO(6),
		LAUNCH_APP_BY_APP_ID(7),
		READ_ALL(8),
		CLEAR_ALL(9),
		ACTION_REQUEST(10),
		MESSAGE(12),
		ACTION_ACK(13),
		BLOCK_APP(14),
		SYNC_REQ(15),
		EXECUTE_BACK(100);

		int id = -1;

		NotificationType(int id) {
			this.id = id;
		}

		public static NotificationType getType(int id) {
			for (NotificationType type : values()) {
				if (type.getId() == id)
					return type;
			}
			return UNKNOWN;
		}

		public int getId() {
			return this.id;
		}
	}

	/**
	 * Offsets into the packet header: version at 0 and sequence number from 1. For B3, the app id
	 * is at 4, the category at 6 and the attribute count at 7.
	 */
	public static class HeaderFormatPosition {
		public static final int HEADER_VERSION_TYPE = 0;
		public static final int HEADER_NOTIFICATION_SEQUENCE_NUM = 1;

		public static class B3 {
			/**
			 * With APP_ID_SIZE 2, the app id fills offsets 4 and 5 and ends just before the
			 * category at 6. The count at 7 is the last slot of the 8-unit PACKET_HEADER_SIZE.
			 */
			public static final int HEADER_APPID = 4;
			public static final int HEADER_CATAGORYID = 6;
			public static final int HEADER_ATTRIBUTE_COUNT = 7;
		}
	}

	public static class HeaderFormatSize {
		public static final int ATTRIBUTE_TYPE_SIZE = 1;
		public static final int ATTRIBUTE_LENGTH_SIZE = 3;
		/**
		 * Each attribute starts with a 1-unit type and a 3-unit length, 4 in all, so an attribute
		 * with a 10-unit value takes 14.
		 */
		public static final int ATTRIBUTE_HEADER_SIZE = ATTRIBUTE_TYPE_SIZE + ATTRIBUTE_LENGTH_SIZE;

		public static class B3 {
			public static final int PACKET_HEADER_SIZE = 8;
			public static final int PACKET_PRE_HEADER_SIZE = 4;
			public static final int APP_ID_SIZE = 2;
			public static final int BLOCK_APP_COUNT_SIZE = 4;
			public static final int UNREAD_NOTI_SEQ_NUM_SIZE = 3;
			public static final int UNREAD_NOTI_TOTAL_COUNT_SIZE = 4;
			public static final int QP_LAST_SEQ_NUM_SIZE = 2;
		}
	}

	public enum NotificationSyncStatus {
		UNKNOWN(-1),
		INIT(0),
		READ(1),
		SENT(2),
		SENT_WITH_POPUP(3);

		int id = -1;

		NotificationSyncStatus(int id) {
			this.id = id;
		}

		/**
		 * Unmatched ids return UNKNOWN, whose id is -1.
		 */
		public static NotificationSyncStatus get(int id) {
			for (NotificationSyncStatus type : values()) {
				if (type.getId() == id)
					return type;
			}
			return UNKNOWN;
		}

		public int getId() {
			return this.id;
		}
	}
	/**
	 * CLEAR_ALL through CLEAR_NOTI_SEQ_NUM run from 1 to 4. CATEGORY_LENGTH and NUM_OF_ITEMS are
	 * also 4, the same value as CLEAR_NOTI_SEQ_NUM, so a comparison by value alone cannot tell
	 * them apart.
	 */
	public static class Clear_Types {
		public static final int CLEAR_ALL = 0x01;
		public static final int CLEAR_CATEGORY = 0x02;
		public static final int CLEAR_NOTI = 0x03;
		public static final int CLEAR_NOTI_SEQ_NUM = 0x04;
		public static final int CATEGORY_LENGTH = 4;
		public static final int NUM_OF_ITEMS = 4;
	}
	public static class BundleKey {
		public static class ActionRequest {
			public final static String REQUEST_ACTION_TYPE = "request_action_type";
			public final static String REQUEST_STRING = "request_string";
		}
		public static class BlockAppRequest {
			public final static String APP_ID = "app_id";
			public final static String SEQUENCE_NUMBER = "sequence_number";
		}
	}
	public static class WatchDeviceFeature{
		/**
		 * The two values are distinct single bits (2 and 4), so they can be combined with | and
		 * tested with &.
		 */
		public static final int MUTE_PENDING_FEATURE = 0x02;
		public static final int BUBBLE_IMAGES_FEATURE = 0x04;
	}

	public static class SDKRoutingEnabledStatus{
		public static final int ENABLE_NOTIFICATION = 0x01;
	}
	/**
	 * Pairs an index with the Attribute it adds. Indexes run from 0 to 35, and no constant has
	 * index 1, 3, 4, 5, 8 or 28. There is no lookup from index back to constant.
	 */
	public enum ComponentAddingFlagIndex {
		/**
		 * This constant and UPDATE_BUNDLE carry Attribute.NULL, so getAttribute().getId() gives -1
		 * for them.
		 */
		REMOVE_APP_NAME_THUMBNAIL(0, Attribute.NULL),
		HOST_LAUNCH_DATA(2, Attribute.LAUNCH_APP_IN_HOST),
		NOTIFICATION_ID(6, Attribute.ID),
		WINDOW_ID(7, Attribute.WINDOW_ID),
		CONTENT_TITLE(9, Attribute.CONTENT_TITLE),
		CONTENT_TEXT(10, Attribute.CONTENT_TEXT),
		SMALL_ICON(11, Attribute.SMALL_ICON),
		SMALL_ICON_ONLY_URI(12, Attribute.SMALL_ICON_ONLY_URI),
		LARGE_ICON(13, Attribute.LARGE_ICON),
		LARGE_ICON_ONLY_URI(14, Attribute.LARGE_ICON_ONLY_URI),
		BIG_PICTURE(15, Attribute.BIG_PICTURE),
		LINE(16, Attribute.ADD_LINE),
		SUMMARY_TEXT(17, Attribute.SUMMARY_TEXT),
		BIG_TEXT(18, Attribute.BIG_TEXT),
		BIG_CONTENT_TILE(19, Attribute.BIG_CONTENT_TITLE),
		BIG_LARGE_ICON(20, Attribute.BIG_LARGE_ICON),
		BIG_LARGE_ICON_ONLY_URI(21, Attribute.BIG_LARGE_ICON_ONLY_URI),
		INFO_TEXT(22, Attribute.INFO_TEXT),
		SUB_TEXT(23, Attribute.SUB_TEXT),
		ALERT_TYPE(24, Attribute.ALERT_TYPE),
		PANEL_ACTIONS(25, Attribute.ACTIONS),
		/**
		 * Maps to WEAR_EXTENDER (41), not to WEAR_ACTION_REQUEST.
		 */
		WEAR_ACTIONS(26, Attribute.WEAR_EXTENDER),
		GROUP_KEY(27, Attribute.GROUP_KEY),
		ALL_FLAG(29, Attribute.ALL_FLAG),
		IMAGE_LIST(30, Attribute.IMAGE_LIST),
		EXTRA_EXTENDER(31, Attribute.EXTRA_EXTENDER),
		UPDATE_BUNDLE(32, Attribute.NULL),
		COLOR(33, Attribute.COLOR),
		MESSAGING_STYLE(34, Attribute.MESSAGING_STYLE),
		CATEGORY(35, Attribute.CATEGORY);

		private int index;
		private Attribute attribute;

		ComponentAddingFlagIndex(int index, Attribute attribute) {
			this.index = index;
			this.attribute = attribute;
		}

		public int getValue() {
			return index;
		}

		public Attribute getAttribute() {
			return attribute;
		}
	}


	public static class NotificationSource {
		public static final int PANEL_WITH_PENDING_INTENT = 0;
		public static final int PANEL_WITHOUT_PENDING_INTENT = 1;
		public static final int B1_ALERT = 2;
		public static final int B2_ALERT = 3;
		/**
		 * NA is -1; PANEL_43 (5) is the default stored in the memory table's source column.
		 */
		public static final int NA = -1;
		public static final int PANEL_43 = 5;
	}

	/**
	 * Levels rise from 0 to 3, so a check such as level >= DESCRIPTION also admits IMAGE.
	 */
	public static class WebPreviewLevel {
		public static final int NOT_SUPPORT = 0;
		public static final int TITLE_ONLY = 1;
		public static final int DESCRIPTION = 2;
		public static final int IMAGE = 3;
	}

	public static abstract class MutePhoneAlert {
		public static abstract class Reason {
			public static final String WEAR_STATE_CHANGE = "WEAR_STATE_CHANGE";
			public static final String UI_SETTINGS = "FROM_UI_SETTINGS";
			public static final String DEVICE_ACTIVE_STATE_CHANGE = "FROM_DEVICE_ACTIVE_STATE_CHANGE";
			public static final String NLS_STARTED = "NLS_STARTED";
			public static final String SAP_DISCONNECTED = "SAP_DISCONNECTED";
		}

		/**
		 * Only 0 and 2 are defined; no status has the value 1.
		 */
		public static abstract class Status {
			public static final int DISABLE = 0;
			public static final int ENABLE = 2;
		}
	}


	public static class BundleFields {
		public static final String ID = "NOTIFICATION_ID";
		public static final String PACKAGE_NAME = "NOTIFICATION_PACKAGE_NAME";
		public static final String TIME = "NOTIFICATION_TIME";
		public static final String LAUNCH_INTENT = "NOTIFICATION_LAUNCH_INTENT";
		public static final String MAIN_TEXT = "NOTIFICATION_MAIN_TEXT";
		public static final String ALL_FLAG = "NOTIFICATION_ALL_FLAG";
		public static final String APP_ICON = "NOTIFICATION_APP_ICON";
		public static final String ACTION_LIST = "NOTIFICATION_ACTION_LIST";
		public static final String IMAGE_FOR_SEND_LIST = "NOTIFICATION_IMAGE_FOR_SEND_LIST";
		public static final String ALL_IMAGE_LIST = "NOTIFICATION_ALL_IMAGE_LIST";
		public static final String TEXT_MSG = "NOTIFICATION_TEXT_MESSAGE";
		public static final String ALERT_TYPE = "NOTIFICATION_ALERT_TYPE";
		public static final String WEARABLE_EXTEND_JSON = "NOTIFICATION_WEARABLE_EXTEND_JSON";
		public static final String EXTRA_EXTENDER = "NOTIFICATION_EXTRA_EXTENDER";
		public static final String SUMMARY_TEXT = "SUMMARY_TEXT";
		public static final String CONTENT_TITLE = "CONTENT_TITLE";
		public static final String CONTENT_TEXT = "CONTENT_TEXT";
		public static final String INFO_TEXT = "INFO_TEXT";
		public static final String SUB_TEXT = "SUB_TEXT";
		public static final String ADD_LINE = "ADD_LINE";
		public static final String BIG_PICTURE_URI = "BIG_PICTURE_URI";
		public static final String BIG_LARGE_ICON_URI = "BIG_LARGE_ICON_URI";
		public static final String BIG_CONTENT_TEXT = "BIG_CONTENT_TEXT";
		public static final String BIG_CONTENT_TITLE = "BIG_CONTENT_TITLE";
		public static final String LARGE_ICON_URI = "LARGE_ICON_URI";
		public static final String SMALL_ICON_URI = "SMALL_ICON_URI";
		public static final String GROUP_KEY = "GROUP_KEY";
		public static final String VERSION = "NOTIFICATION_VERSION";
		public static final String CATEGORY = "NOTIFICATION_CATEGORY";
		public static final String MESSAGING_STYLE = "NOTIFICATION_MESSAGING_STYLE";
		public static final String EXTRA_ENABLE_PANEL_NOTI="[NS]extra_enable_panel_noti";
        public static final String ASSOCIATED_NOTI_ID="ASSOCIATED_NOTI_ID";
        public static final String ASSOCIATED_NOTI_TAG="ASSOCIATED_NOTI_TAG";

	}


	public static class NotificationTextLength {
		public static final int ATT_MAILS = 128;
		public static final int DEFAULT = 2048;
		/**
		 * 10 * 1024 = 10240, five times DEFAULT.
		 */
		public static final int WEAR_EXTENDER_PAGES = 1024 * 10;
	}

	/**
	 * Codes 1 to 6, one per image kind.
	 */
	public static class CachedImageType {
		public static final int SMALL_ICON = 0x01;
		public static final int LARGE_ICON = 0x02;
		public static final int BIG_LARGE_ICON = 0x03;
		public static final int BIG_PICTURE = 0x04;
		public static final int WEARABLE_EXTENDER = 0x05;
		public static final int MESSAGING_STYLE_IMAGE = 0x06;
	}

	public static class Resolution {
		public static class Image {
			public static class B3 {
				/**
				 * B3 images are 360 wide; icons use a single WIDTH_HEIGHT value, 144 on B3 and 78
				 * on B1.
				 */
				public static final int IMAGE_WIDTH = 360;
			}
		}

		public static class Icon {
			public static class B3 {
				public static final int WIDTH_HEIGHT = 144;
			}

			public static class B1 {
				public static final int WIDTH_HEIGHT = 78;
			}
		}
	}

	/**
	 * This enum and the next carry no id, so ordinal() is their only number, and reordering the
	 * constants changes it.
	 */
	public enum NotificationUnitContentTextType {
		TITLE,
		TEXT,
		LINES,
		SUMMARY_TEXT,
		BIG_TEXT,
		BIG_TITLE,
		INFO_TEXT,
		SUB_TEXT
	}

	public enum NotificationUnitContentIconType {
		SMALL_ICON,
		LARGE_ICON,
		BIG_PICTURE,
		BIG_LARGE_ICON,
		MESSAGING_STYLE_IMAGE
	}
}
