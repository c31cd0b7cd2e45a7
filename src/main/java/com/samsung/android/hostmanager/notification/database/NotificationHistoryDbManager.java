/*
 * Stores notification history and installed-app history for the host manager in one SQLite file,
 * "NotificationHistory.db", through a single lazily created helper. Each public method opens the
 * database, runs one query or insert built by NotificationDbConstants, turns cursor rows into
 * NotificationHistory or count objects through NotificationDbUtil, then closes the database in a
 * finally block. Write paths trim their table right after inserting and then broadcast that
 * history changed. A version 2 upgrade adds the installed-app table and moves the older
 * preference-file data into it.
 */
package com.samsung.android.hostmanager.notification.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.samsung.android.hostmanager.aidl.NotificationHistory;
import com.samsung.android.hostmanager.aidl.ReceivedNotificationCountByPackage;
import com.samsung.android.hostmanager.notification.define.NotificationDbConstants;
import com.samsung.android.hostmanager.notification.util.BroadcastUtil;
import com.samsung.android.hostmanager.notification.util.NSLog;
import com.samsung.android.hostmanager.notification.util.NotificationAppListUtil;
import com.samsung.android.hostmanager.notification.util.NotificationDbUtil;
import com.samsung.android.hostmanager.notification.util.PathUtil;

import java.io.File;
import java.util.ArrayList;

public class NotificationHistoryDbManager extends SQLiteOpenHelper {

	private static final String TAG = "NotificationHistoryDbManager";

	/**
	 * Shared by every caller of getInstance; it is created on the first call with the Context
	 * passed then, and later calls ignore their argument.
	 */
	private static NotificationHistoryDbManager instance;
	private static final int DATABASE_VERSION = 2;

	/**
	 * Kept for the preference migration and for the change broadcasts sent after writes.
	 */
	private Context context;

	private NotificationHistoryDbManager(Context context) {
		super(context, "NotificationHistory.db", null, DATABASE_VERSION);
		this.context = context;
	}

	public static NotificationHistoryDbManager getInstance(Context context) {
		if (instance == null) {
			instance = new NotificationHistoryDbManager(context);
		}
		return instance;
	}

	/**
	 * Closes the connection after each operation; the next getReadableDatabase or
	 * getWritableDatabase call opens it again.
	 */
	private void releaseLock(SQLiteDatabase db) {
		if (db != null) {
			db.close();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		NSLog.i(TAG, "onCreate", "version: " + DATABASE_VERSION);
		db.execSQL(NotificationDbConstants.History.Notification.getCreateString());
		db.execSQL(NotificationDbConstants.History.InstalledApp.getCreateString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		NSLog.i(TAG, "onUpgrade", "old: " + oldVersion + ", new: " + newVersion);
		// Only a target version of 2 does work, so going from 1 to 2 creates the
		// InstalledAppHistory table and fills it from the old preference data; any other target
		// leaves the schema unchanged.
		if (newVersion == 2) {
			db.execSQL(NotificationDbConstants.History.InstalledApp.getCreateString());
			migrationInstalledAppsPreferenceToDb(db);
		}
	}

	/**
	 * Copies installed-app records from the old preference store into InstalledAppHistory during
	 * an upgrade, then removes the preference file so the data has a single home.
	 */
	private void migrationInstalledAppsPreferenceToDb(SQLiteDatabase db) {
		ArrayList<NotificationHistory> installedApps = NotificationAppListUtil.getInstalledAppsOnPreference(context);
		if (installedApps != null && installedApps.size() > 0) {
			// One transaction for all rows; endTransaction commits only because
			// setTransactionSuccessful was called before it.
			db.beginTransaction();
			for (NotificationHistory history : installedApps) {
				db.insert("InstalledAppHistory", null, NotificationDbUtil.convertInstalledAppToContentValues(history));
			}
			db.setTransactionSuccessful();
			db.endTransaction();

			// The file is deleted only when the preference list held at least one entry; an empty
			// or null list leaves the file in place.
			String path = PathUtil.getPreferenceFolderPath(context) + File.separator + "recent_installed_app.xml";
			File file = new File(path);
			if (file.exists()) {
				boolean result = file.delete();
				NSLog.d(TAG, "migrationInstalledAppsPreferenceToDb", "Preference file remove " + (result ? "success" : "fail"));
			}
		}
	}

	/*
	NOTIFICATION HISTORY
	 */
	// region NOTIFICAION HISTORY

	public void insertNotificationHistoryData(NotificationHistory notificationHistory) {
		// Packages flagged by checkIgnoreCase are never stored and do not trigger a change
		// broadcast.
		if (NotificationDbUtil.checkIgnoreCase(notificationHistory.getPackageName())) {
			NSLog.v(TAG, "insertNotificationHistoryData", notificationHistory.getPackageName() + " is ignore package.");
			return;
		}

		NSLog.v(TAG, "insertNotificationHistoryData", "packageName: " + notificationHistory.getPackageName());
		SQLiteDatabase db = getWritableDatabase();

		try {
			db.insert("NotificationHistory", null, NotificationDbUtil.convertNotificationHistoryToContentValues(notificationHistory));
			// Trimming runs after the insert: first the per-user, per-package statement, then
			// removal of NotificationHistory rows older than three days.
			deleteOver1000Data(db, notificationHistory.getUserId(), notificationHistory.getPackageName());
			deleteLastDays(db, "NotificationHistory", 3);
		} catch (Exception e) {
			NSLog.e(TAG, "insertNotificationHistoryData", "error: " + e.getMessage());
			e.printStackTrace();
		} finally {
			releaseLock(db);
			// The broadcast sits in finally, so listeners are told of a change even when the
			// insert or trimming threw.
			BroadcastUtil.notifyHistoryChanged(context);
		}
	}

	private void deleteOver1000Data(SQLiteDatabase db, int userId, String packageName) {
		String query = NotificationDbConstants.History.Notification.getDeleteOver1000DataQuery(userId, packageName);
		NSLog.v(TAG, "deleteOver1000Data", "query: " + query);
		// rawQuery does not step a statement until the cursor is read, so calling getCount is what
		// makes this statement run; the null check and log only report the result.
		try (Cursor cursor = db.rawQuery(query, null)) {
			if (cursor != null && cursor.getCount() > 0) {
				NSLog.v(TAG, "deleteOver1000Data", "result: " + cursor.getCount());
			}
		}
	}

	/**
	 * Returns an empty list, never null, when the table is empty or the query fails.
	 */
	public ArrayList<NotificationHistory> getNotificationHistoryAllData() {
		ArrayList<NotificationHistory> appList = new ArrayList<NotificationHistory>();
		SQLiteDatabase db = getReadableDatabase();
		try (Cursor cursor = db.rawQuery(NotificationDbConstants.History.Notification.getAllNotificationQuery(), null)) {
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						NotificationHistory app = NotificationDbUtil.convertNotificationHistory(cursor);
						appList.add(app);
					} while (cursor.moveToNext());
				}
			}
			NSLog.v(TAG, "getNotificationHistoryAllData", "returning list of size: " + appList.size());
		} catch (Exception e) {
			NSLog.e(TAG, "getNotificationHistoryAllData", e.getMessage());
			e.printStackTrace();
		} finally {
			releaseLock(db);
		}
		return appList;
	}

	public ArrayList<NotificationHistory> getNotificationHistoryAllDataSortByApps() {
		ArrayList<NotificationHistory> appList = new ArrayList<NotificationHistory>();
		SQLiteDatabase db = getReadableDatabase();
		try (Cursor cursor = db.rawQuery(NotificationDbConstants.History.Notification.getAllNotificationSortByApps(), null)) {
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						// This query shape is read with the max-timestamp converter, unlike the
						// plain-row converter used by the other notification queries.
						NotificationHistory app = NotificationDbUtil.convertNotificationHistoryMaxTimestamp(cursor);
						appList.add(app);
					} while (cursor.moveToNext());
				}
			}
			NSLog.i(TAG, "getNotificationHistoryAllDataSortByApps", "returning list of size: " + appList.size());
		} catch (Exception e) {
			NSLog.e(TAG, "getNotificationHistoryAllDataSortByApps", e.getMessage());
			e.printStackTrace();
		} finally {
			releaseLock(db);
		}
		return appList;
	}

	/**
	 * Rows are limited to the given user and package; the list keeps the order the query returns.
	 */
	public ArrayList<NotificationHistory> getNotificationHistoryByPackage(int userId, String packageName) {
		ArrayList<NotificationHistory> appList = new ArrayList<NotificationHistory>();
		SQLiteDatabase db = getReadableDatabase();
		try (Cursor cursor = db.rawQuery(NotificationDbConstants.History.Notification.getNotificationHistoryByPackage(userId, packageName), null)) {
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						NotificationHistory app = NotificationDbUtil.convertNotificationHistory(cursor);
						appList.add(app);
					} while (cursor.moveToNext());
				}
			}
			NSLog.i(TAG, "getNotificationHistoryByPackage", packageName + ", returning list of size: " + appList.size());
		} catch (Exception e) {
			NSLog.e(TAG, "getNotificationHistoryByPackage", e.getMessage());
			e.printStackTrace();
		} finally {
			releaseLock(db);
		}
		return appList;
	}
	// endregion

	/*
	RECENT NOTIFICATION APP LIST
	 */
	// region RECENT NOTIFICATION APP LIST
	public ArrayList<NotificationHistory> getRecentNotificationAppList() {
		ArrayList<NotificationHistory> dataList = new ArrayList<>();
		SQLiteDatabase db = getReadableDatabase();
		try (Cursor cursor = db.rawQuery(NotificationDbConstants.History.Notification.getRecentNotificationAppList(), null)) {
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						do {
							dataList.add(NotificationDbUtil.convertNotificationHistory(cursor));
						} while (cursor.moveToNext());
					}
				}
			}
		} catch (Exception e) {
			NSLog.e(TAG, "getRecentNotificationAppList", e.getMessage());
			e.printStackTrace();
		} finally {
			releaseLock(db);
		}
		return dataList;
	}
	// endregion

	/*
	RECEIVED NOTIFICATION COUNT BY PACKAGE
	 */
	// region RECEIVED COUNT BY PACKAGE
	public ArrayList<ReceivedNotificationCountByPackage> getReceivedNotificationCountByPackage() {
		ArrayList<ReceivedNotificationCountByPackage> dataList = new ArrayList<>();
		SQLiteDatabase db = getReadableDatabase();
		try (Cursor cursor = db.rawQuery(NotificationDbConstants.History.Notification.getReceivedNotificationCountByPackage(), null)) {
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						do {
							dataList.add(NotificationDbUtil.convertReceivedNotificationCountByPackage(cursor));
						} while (cursor.moveToNext());
					}
				}
			}
		} catch (Exception e) {
			NSLog.e(TAG, "getReceivedNotificationCountByPackage", e.getMessage());
			e.printStackTrace();
		} finally {
			releaseLock(db);
		}
		return dataList;
	}
	// endregion

	/*
	DUPLICATED NOTIFICATION CHECKER
	 */
	// region DUPLICATED NOTIFICATION CHECKER
	private NotificationHistory getLastNotification(int userId, String packageName) {
		NotificationHistory history = null;
		SQLiteDatabase db = getReadableDatabase();
		try (Cursor cursor = db.rawQuery(NotificationDbConstants.History.Notification.getLastNotificationQuery(userId, packageName), null)) {
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						history = NotificationDbUtil.convertNotificationHistory(cursor);
					}
				}
			}
		} catch (Exception e) {
			NSLog.e(TAG, "getLastNotification", e.getMessage());
			e.printStackTrace();
			return null;
		} finally {
			releaseLock(db);
		}
		return history;
	}

	/**
	 * Treats a post as a repeat when it lies within one second of the latest stored post for the
	 * same user and package, in either direction; with a stored timestamp of 4300, a postTime of
	 * 5000 gives 700 and true, while 5400 gives 1100 and false. No stored row means false.
	 */
	public boolean checkInTimeNotification(int userId, String packageName, long postTime) {
		NotificationHistory recentlyHistory = getLastNotification(userId, packageName);
		if (recentlyHistory != null) {
			long diffTime = Math.abs(postTime - recentlyHistory.getTimestamp());
			NSLog.v(TAG, "checkInTimeNotification", "diffTime from previous message: " + diffTime);
			return diffTime < 1000L;
		}
		return false;
	}
	// endregion

	/*
	INSTALLED APP HISTORY
	 */
	// region INSTALLED APP HISTORY
	public void insertInstalledAppHistoryData(NotificationHistory installedApp) {
		NSLog.v(TAG, "insertInstalledAppHistoryData", "packageName: " + installedApp.getPackageName());
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.insert("InstalledAppHistory", null, NotificationDbUtil.convertInstalledAppToContentValues(installedApp));
			// The installed-app table keeps seven days of rows, where notification history keeps
			// three.
			deleteLastDays(db, "InstalledAppHistory", 7);
		} catch (Exception e) {
			NSLog.e(TAG, "insertInstalledAppHistoryData", "error: " + e.getMessage());
			e.printStackTrace();
		} finally {
			releaseLock(db);
			BroadcastUtil.notifyHistoryChanged(context);
		}
	}

	/**
	 * The delete statement built by getDeletePackage runs through rawQuery, so getCount below is
	 * what carries it out; the broadcast fires even if it fails.
	 */
	public void removeInstalledAppHistoryData(int userId, String packageName) {
		NSLog.v(TAG, "removeInstalledAppHistoryData", "packageName: " + packageName);
		SQLiteDatabase db = getWritableDatabase();
		String query = NotificationDbConstants.History.InstalledApp.getDeletePackage(userId, packageName);
		try (Cursor cursor = db.rawQuery(query, null)) {
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					NSLog.v(TAG, "removeInstalledAppHistoryData", "result: " + cursor.getCount());
				}
			}
		} catch (Exception e) {
			NSLog.e(TAG, "removeInstalledAppHistoryData", "error: " + e.getMessage());
			e.printStackTrace();
		} finally {
			releaseLock(db);
			BroadcastUtil.notifyHistoryChanged(context);
		}
	}
	// endregion

	// param day : ex) day 3, NOW - 3days data.
	private void deleteLastDays(SQLiteDatabase db, String tableName, int day) {
		// The cutoff is computed from the wall clock at the moment of each insert, so rows age out
		// only when a new row is added to the same table.
		String query = NotificationDbConstants.History.getDeleteLastDaysQuery(tableName, System.currentTimeMillis(), day);
		NSLog.v(TAG, "deleteLastDays", "query: " + query);
		try (Cursor cursor = db.rawQuery(query, null)) {
			if (cursor != null && cursor.getCount() > 0) {
				NSLog.v(TAG, "deleteLastDays", "result: " + cursor.getCount());
			}
		}
	}

	/**
	 * Reads every InstalledAppHistory row with the installed-app converter; an empty table or a
	 * failed query yields an empty list.
	 */
	public ArrayList<NotificationHistory> getInstalledAppAllData() {
		ArrayList<NotificationHistory> appList = new ArrayList<NotificationHistory>();
		SQLiteDatabase db = getReadableDatabase();
		try (Cursor cursor = db.rawQuery(NotificationDbConstants.History.InstalledApp.getAllHistoryQuery(), null)) {
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						NotificationHistory app = NotificationDbUtil.convertInstalledApp(cursor);
						appList.add(app);
					} while (cursor.moveToNext());
				}
			}
			NSLog.v(TAG, "getInstalledAppAllData", "returning list of size: " + appList.size());
		} catch (Exception e) {
			NSLog.e(TAG, "getInstalledAppAllData", e.getMessage());
			e.printStackTrace();
		} finally {
			releaseLock(db);
		}
		return appList;
	}
}
