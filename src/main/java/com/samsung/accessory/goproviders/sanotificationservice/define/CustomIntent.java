/*
 * Collects intent action strings as constants, so code that sends an intent and code that filters
 * for it can match on the same text. Actions starting with this package's own name sit beside
 * actions that carry platform or other component prefixes. EventHandlerType gathers several of
 * these into its arrays.
 */
package com.samsung.accessory.goproviders.sanotificationservice.define;

public class CustomIntent {

	/**
	 * Together with ACTION_RECEIVE_SYNC and ACTION_CLEAR_NOTIFICATION_FROM_GEAR, this forms
	 * EventHandlerType.INTENT_NOTI_EVENT. ACTION_SEND_SYNC and ACTION_SEND_LAUNCH are in none of
	 * those arrays.
	 */
	public static final String ACTION_RECEIVE_ALERT = "com.samsung.accessory.intent.action.ALERT_NOTIFICATION_ITEM";



	public static final String ACTION_RECEIVE_SYNC = "com.samsung.accessory.intent.action.CHECK_NOTIFICATION_ITEM";

	public static final String ACTION_SEND_SYNC = "com.samsung.accessory.intent.action.UPDATE_NOTIFICATION_ITEM";

	public static final String ACTION_SEND_LAUNCH = "com.samsung.accessory.intent.action.LAUNCH_NOTIFICATION_ITEM";

	public static final String ACTION_REMOVED_NOTIFICATION = "com.samsung.accessory.goproviders.sanotificationservice.ACTION_REMOVED_NOTIFICATION";

	public static final String ACTION_SEND_SBN_OBJECT = "com.samsung.accessory.goproviders.sanotificationservice.ACTION_SEND_SBN_OBJECT";

	public static final String ACTION_CLEAR_NOTIFICATION_FROM_GEAR = "com.samsung.accessory.goproviders.sanotificationservice.ACTION_CLEAR_NOTIFICATION_FROM_GEAR";

	public static final String ACTION_DUMP_NOTI = "com.samsung.android.hostmanager.notification.ACTION_DUMP_NOTI";

	/**
	 * Referenced by EventHandlerType.KNOX_EVENT, just as ACTION_COVER_OPEN is referenced by
	 * ACCESSORY_EVENT.
	 */
	public static final String ACTION_NOTIFICATION_POLICY_CHANGED = "samsung.knox.intent.action.NOTIFICATION_POLICY_CHANGED";

	public static final String ACTION_COVER_OPEN = "com.samsung.cover.OPEN";

	public static final String ACTION_HOST_MANAGER_SERVICE_START = "com.samsung.android.hostmanager.service.START";

	public static final String ACTION_PROVIDER_RECENTLY_RECEIVED_HISTORY_WRITE = "com.samsung.accessory.goproviders.sanotificationservice.ACTION_PROVIDER_RECENTLY_RECEIVED_HISTORY_WRITE";
	public final static String ACTION_NOTIFICATION_APP_NAME_UPDATE = "android.intent.hostmanager.action.NOTIFICATION_APP_NAME_UPDATE";

	public final static String ACTION_DEVICE_RESET = "com.sec.android.app.MGR_B_SETUPWIZARD_FINISHED_MESSAGAE_REQ";
}
