/*
 * Names handler categories in the Event enum and gives integer event codes. It also lists, for
 * some categories, the intent actions that belong to them, mixing CustomIntent constants with
 * literal action strings. The codes are distinct values and mean something only when compared with
 * these constants.
 */
package com.samsung.accessory.goproviders.sanotificationservice.define;

public class EventHandlerType {
	public enum Event {
		ALL,
		NOTIFICATION,
		SAP,
		MUSIC,
		KNOX,
		HMSAP,
		ACCESSORY,
		NOTIEVENT,
	}

	public static final int EVENT_GEAR_UPDATED = 1001;
	public static final int EVENT_REQUEST_DUMP = 1002;
	public static final int EVENT_REQUEST_RECOVER_NLS = 1010;
	public static final int EVENT_RECEIVE_INIT_DATA = 2001;

	/**
	 * Each array holds exact action strings, and an action belongs to a group only if it appears
	 * verbatim in that array. For example, ACTION_DUMP_NOTI appears only in NOTIFICATION_EVENT.
	 */
	public static final String[] KNOX_EVENT = {
		CustomIntent.ACTION_NOTIFICATION_POLICY_CHANGED
	};


	public static final String[] ACCESSORY_EVENT = {
			CustomIntent.ACTION_COVER_OPEN,
			"android.intent.action.DOCK_EVENT",

	};
	public static final String[] HMSAP_EVENT = {
			"android.intent.action.GEAR_APP_BLOCKED_FROM_GM",
			"android.intent.action.GEAR_APP_UNBLOCKED_FROM_GM",
			"android.intent.action.GEAR_APP_BLOCKED_FROM_GEAR",
			"android.intent.hostmanager.action.GEAR_WEAR_ONOFF_SETTING_UPDATE",
			CustomIntent.ACTION_DEVICE_RESET,
			CustomIntent.ACTION_NOTIFICATION_APP_NAME_UPDATE
	};

	public static final String[] NOTIFICATION_EVENT = {
		"android.intent.action.PACKAGE_ADDED",
		"android.intent.action.PACKAGE_REMOVED",
		"android.intent.action.SCREEN_ON",
		"android.intent.action.SCREEN_OFF",
		"android.intent.action.USER_PRESENT",
		"android.intent.action.ACTION_SHUTDOWN",
		"android.intent.hostmanager.action.NOTIFICATION_SILENT_PHONE_ALERT_OPTION",
		"com.samsung.android.plugin.BACKUP_LOG",
		CustomIntent.ACTION_HOST_MANAGER_SERVICE_START,
		CustomIntent.ACTION_DUMP_NOTI,
		"android.app.action.INTERRUPTION_FILTER_CHANGED"
	};

	public static final String[] INTENT_NOTI_EVENT = {
		CustomIntent.ACTION_RECEIVE_ALERT,
		CustomIntent.ACTION_RECEIVE_SYNC,
		CustomIntent.ACTION_CLEAR_NOTIFICATION_FROM_GEAR
	};
}
