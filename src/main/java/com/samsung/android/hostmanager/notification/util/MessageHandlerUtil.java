/*
 * Wraps each notification-storage request as a Message with a numeric code and an optional payload
 * in obj, arg1 and arg2, then queues it on a NotificationHandler instead of doing the work in the
 * caller. Every method does nothing when the handler is null. Requests that change stored app data
 * (add, remove, update marked, save all) also reschedule the backup task through
 * sendDelayedMessageForBackup, so a burst of edits is followed by a single backup.
 */
package com.samsung.android.hostmanager.notification.util;

import android.os.Message;

import com.samsung.android.hostmanager.aidl.AlertSettings;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.notification.NotificationHandler;

import java.util.HashMap;

// The numeric message codes are the "what" values handled by NotificationHandler
public class MessageHandlerUtil {
	public static void sendMessageRemoveDbFile(final NotificationHandler mHandler) {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(107);
			mHandler.sendMessage(msg);
		}
	}
	
	public static void sendMessageRemoveApp(final NotificationHandler mHandler, final NotificationApp item, 
			final Runnable mBackupTask) {
		if (mHandler != null) {		
			Message msg = mHandler.obtainMessage(106);
			msg.obj = item;
			mHandler.sendMessage(msg);
			
			// The backup is rescheduled only after the removal message is queued, so the delay
			// counts from this latest change.
			sendDelayedMessageForBackup(mHandler, mBackupTask);
		}
	}
	
	public static void sendMessageReadAppData(final NotificationHandler mHandler, final int type, 
			final int connectType, final HashMap<NotificationApp.Key, NotificationApp> mAppMapInMemory) {
		if (mHandler != null) {	
			// type travels in arg1 and connectType in arg2.
			Message msg = mHandler.obtainMessage(100);
			msg.arg1 = type;
			msg.arg2 = connectType;
			// The map reference itself is attached and no copy is made here, so changes the caller
			// makes before the handler runs are visible to it.
			msg.obj = mAppMapInMemory;
			mHandler.sendMessage(msg);
		}
	}	
	
	public static void sendMessageAddAppData(final NotificationHandler mHandler, final NotificationApp item, 
			final Runnable mBackupTask) {
		if (mHandler != null)	{
			final Message msg = mHandler.obtainMessage(102);
			msg.obj = item;
			mHandler.sendMessage(msg);
			
			sendDelayedMessageForBackup(mHandler, mBackupTask);
		}
	}
	
	public static void sendMessageUpdateMarked(final NotificationHandler mHandler, final NotificationApp item, 
			final Runnable mBackupTask) {
		if (mHandler != null)	{
			final Message msg = mHandler.obtainMessage(103);
			msg.obj = item;
			mHandler.sendMessage(msg);
			
			sendDelayedMessageForBackup(mHandler, mBackupTask);
		}
	}
	
	public static void sendMessageSaveAllAppList(final NotificationHandler mHandler, final int messageType, 
			final HashMap<NotificationApp.Key, NotificationApp> mAppMapInMemory, final Runnable mBackupTask) {
		if (mHandler != null) {	
			Message msg = mHandler.obtainMessage(101);
			// arg1 carries messageType; arg2 stays at the 0 an obtained message starts with.
			msg.arg1 = messageType;
			msg.obj = mAppMapInMemory;
			mHandler.sendMessage(msg);
			
			sendDelayedMessageForBackup(mHandler, mBackupTask);
		}
	}
	
	public static void sendMessageMigrateAppListData(final NotificationHandler mHandler) {
		if (mHandler != null) {
			mHandler.sendMessage(mHandler.obtainMessage(110));
		}
	}
	
	public static void sendMessageMigrateSettingsData(final NotificationHandler mHandler) {
		if (mHandler != null) {
			mHandler.sendMessage(mHandler.obtainMessage(111));
		}
	}
	
	public static void sendMessageRestoreDatabaseFile(final NotificationHandler mHandler) {
		if (mHandler != null) {
			mHandler.sendMessage(mHandler.obtainMessage(112));
		}
	}
	
	public static void sendMessageRestorePreferenceFile(final NotificationHandler mHandler) {
		if (mHandler != null) {
			mHandler.sendMessage(mHandler.obtainMessage(113));
		}
	}
	
	public static void sendMessageRemoveBackupFiles(final NotificationHandler mHandler) {
		if (mHandler != null) {
			mHandler.sendMessage(mHandler.obtainMessage(114));
		}
	}
	
	/***
	 * Send delayed message for back-up
	 */
	public static void sendDelayedMessageForBackup(final NotificationHandler mHandler, final Runnable mBackupTask) {
		if (mHandler != null) {
			// Cancelling any pending run before posting makes this a debounce: with edits at 0 s
			// and 4 s the backup runs once at 14 s, 10000 ms after the last edit, rather than at
			// 10 s.
			mHandler.removeCallbacks(mBackupTask);
			mHandler.postDelayed(mBackupTask, 10000L);
		}
	}	
	
	public static void sendMessageReadAlertSettings(final NotificationHandler mHandler, final HashMap<String, AlertSettings> mAlertSettingMapInMemory) {
		if (mHandler != null) {	
			Message msg = mHandler.obtainMessage(120);
			// Like the app map above, the alert-setting map is passed by reference.
			msg.obj = mAlertSettingMapInMemory;
			mHandler.sendMessage(msg);
		}
	}
	
	public static void sendMessageInsertAlertSetting(final NotificationHandler mHandler, final AlertSettings item) {
		if (mHandler != null)	{
			final Message msg = mHandler.obtainMessage(121);
			msg.obj = item;
			mHandler.sendMessage(msg);
		}
	}

	public static void sendMessageRemoveAlertSetting(final NotificationHandler mHandler, final String strPackageName) {
		if (mHandler != null)	{
			final Message msg = mHandler.obtainMessage(122);
			// Only the package name string is sent, not an AlertSettings object.
			msg.obj = strPackageName;
			mHandler.sendMessage(msg);
		}
	}
	
	public static void sendCheckDbVersion(final NotificationHandler mHandler) {
		if (mHandler != null) {
			mHandler.sendMessage(mHandler.obtainMessage(108));
		}
	}
}
