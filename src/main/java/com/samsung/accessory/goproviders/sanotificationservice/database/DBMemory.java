/*
 * Keeps notification records in an in-memory SQLite table, because the helper is built with no
 * file name, and gives the rest of the package lookups, inserts, status updates and deletes over
 * it. Every operation takes the one permit of a static fair semaphore, uses the single handle
 * opened in the constructor, and gives the permit back in a finally block. The permit is not
 * reentrant. So methods that call another lookup make that call before they take the permit or
 * after they release it, never while holding it. New row ids come from a static counter kept
 * inside a fixed range, and rows are turned back into NotificationUnit objects by column position.
 */
package com.samsung.accessory.goproviders.sanotificationservice.database;

import android.app.Notification;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.samsung.accessory.goproviders.sanotificationservice.data.DeviceStatus;
import com.samsung.accessory.goproviders.sanotificationservice.define.constant.Constants;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.NotificationUnit;
import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;
import com.samsung.accessory.goproviders.sanotificationservice.util.CommonUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * Table rows are keyed by the id column, which addNotification fills from mKeyId. Most lookups
 * match on window_id, package or status.
 */
public class DBMemory extends SQLiteOpenHelper {

	private static final String TAG = "DBMemory";

	/**
	 * Single handle that every method shares. It stays null if opening fails in the constructor,
	 * and then every lock getter hands back null.
	 */
	private SQLiteDatabase mDb = null;

	/**
	 * One permit with fair ordering, so callers are served in arrival order and only one database
	 * operation runs at a time across all instances.
	 */
	private static Semaphore providerDbLock = new Semaphore(1, true);

	/**
	 * Last id given out. It is static, so all instances share one sequence. It is incremented
	 * before use, so the first row gets 229378.
	 */
	private static int mKeyId = 229377;

	/**
	 * Passing a null name to SQLiteOpenHelper makes an in-memory database, so every stored
	 * notification is lost when the handle is closed or the process ends.
	 */
	DBMemory(Context context, int version) {
		super(context, null, null, version);

		try {
			// Opening here, instead of on each call, lets every later method reuse one handle. A
			// failure is only logged.
			mDb = getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
			NSLog.e(TAG, "DBMemory", "Error in opening db in getWritableLock");
		}
	}

	/**
	 * Closes the shared handle but leaves mDb pointing at it.
	 */
	void releaseDb() {
		if (mDb != null) {
			mDb.close();
		}
	}

	/**
	 * Returns the one shared handle after taking the permit. Every non-null return must be matched
	 * by releaseLock. A null return means no permit is held.
	 */
	private SQLiteDatabase getWritableLock() {
		try {
			// Blocks until the single permit is free. Being interrupted returns null without
			// holding the permit.
			providerDbLock.acquire();
		} catch (InterruptedException e) {
			NSLog.e(TAG, "getWritableLock", e.getMessage());
			return null;
		}
		if (mDb == null) {
			// Gives the permit straight back when there is no handle, so a null return never
			// leaves the permit taken.
			releaseLock();
		}
		return mDb;
	}

	/**
	 * Works exactly like getWritableLock and takes the same permit, so reads are serialized with
	 * writes and with each other.
	 */
	private SQLiteDatabase getReadableLock() {
		try {
			providerDbLock.acquire();
		} catch (InterruptedException e) {
			NSLog.e(TAG, "getReadableLock", e.getMessage());
			return null;
		}
		if (mDb == null) {
			releaseLock();
		}
		return mDb;
	}

	/**
	 * Must run exactly once for each non-null handle returned by a lock getter. An extra release
	 * would add a second permit and let two operations overlap.
	 */
	private void releaseLock() {
		providerDbLock.release();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		NSLog.i(TAG, "onCreate", " >>> Enter <<<");
		// Table layout comes from DBTables. createNotificationUnit depends on its column order.
		db.execSQL(DBTables.TABLE_MEMORY_NOTIFICATION.getCreateString());
		// Records when this in-memory store was created, which happens on each new process or new
		// helper instance.
		DeviceStatus.getInstance().setDatabaseCreateTime(System.currentTimeMillis());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		NSLog.i(TAG, "onUpgrade", "old: " + oldVersion + ", new: " + newVersion);

		// An upgrade drops the table with all its rows and rebuilds it from scratch instead of
		// migrating.
		db.execSQL("DROP TABLE IF EXISTS NotificationMemoryDBProvider");
		onCreate(db);
	}

	/**
	 * add new notification into database
	 *
	 * @param notificationUnit NotificationUnit
	 * @return inserted id
	 */
	int addNotification(final NotificationUnit notificationUnit) {
		// Receives the sent_to_gear flag of any row being replaced, so a replaced notification
		// keeps its sent-to-watch state.
		int sendToGear = 0;
		int insertedId = -1;
		SQLiteDatabase db;

		// remove if there is same windowId
		sendToGear = deleteNotificationByWindowId(notificationUnit.getWindowId());
		db = getWritableLock();
		if (db == null) {
			NSLog.e(TAG, "addNotification", "Error getting DB");
			return -1;
		}

		try {
			// The counter moves even if the insert below fails, so a failed insert leaves a gap in
			// the ids.
			++mKeyId;
			// wrap the key back into the memory id range
			if (mKeyId > 262145) {
				// Example: when the counter reaches 262146, 262146 % 262145 = 1, and 1 + 229378
				// gives 229379. Ids therefore stay between 229378 and 262145.
				mKeyId = (mKeyId % 262145) + 229378;
			}
			ContentValues values = new ContentValues();
			values.put("id", mKeyId);
			values.put("window_id", notificationUnit.getWindowId());
			values.put("applicationPackage", notificationUnit.getPackageName());
			values.put("applicationUserId", notificationUnit.getUserId());
			values.put("line1", notificationUnit.getTitle());
			values.put("line2", notificationUnit.getBody());
			values.put("noti_id", notificationUnit.getNotificationId());
			values.put("noti_tag", notificationUnit.getTag());
			values.put("bundleBlob", notificationUnit.getJsonString());
			// Every new row starts at INIT. updateNotificationStatus moves it forward later.
			values.put("status", Constants.NotificationSyncStatus.INIT.getId());
			// Time is stored as text. checkDuplicationNotification compares against the same
			// Long.toString form, and createNotificationUnit parses it back with Long.parseLong.
			values.put("time", Long.toString(notificationUnit.getTime()));
			values.put("color", notificationUnit.getColor());
			values.put("sent_to_gear", sendToGear);
			values.put("has_attached_image", notificationUnit.hasBigPicture() ? 1 : 0);
			values.put("source", notificationUnit.getSourceType());

			if (db.insert("NotificationMemoryDBProvider", null, values) != -1) {
				insertedId = mKeyId;
			}
		} catch (Exception e) {
			NSLog.e(TAG, "addNotification", e.getMessage());
		} finally {
			releaseLock();
		}
		NSLog.d2(TAG, "addNotification", "incrementalId:" + insertedId);
		// -1 is returned when the insert fails.
		return insertedId;
	}

	/**
	 * check whether the same notification is already stored
	 *
	 * @param newNotificationUnit notification
	 * @return if exist then true else false
	 */
	boolean checkDuplicationNotification(NotificationUnit newNotificationUnit) {
		String category = newNotificationUnit.getCategory();

		// Call notifications are never reported as duplicates, so they are always stored again.
		if (Notification.CATEGORY_CALL.equals(category)) {
			NSLog.e(TAG, "checkDuplicationNotification", "pass CATEGORY_CALL");
			return false;
		}

		SQLiteDatabase db = getReadableLock();
		if (db == null) {
			NSLog.e(TAG, "checkDuplicationNotification", "Error getting DB");
			return false;
		}
		boolean isDuplicated = false;
		boolean lockHeld = true;

		NSLog.d2(TAG, "checkDuplicationNotification(" + newNotificationUnit.getNotificationId() + ", " + newNotificationUnit.getTime() + ")");

		Cursor cursor = null;
		try {
			// A row counts as a match only if window, package, both text lines, time and
			// big-picture flag are all equal. A difference in any one field means the notification
			// is not a duplicate.
			cursor = db.query(
					"NotificationMemoryDBProvider",
					new String[]{
							"id", // 0
							"applicationPackage", // 1
							"time", //2
							"has_attached_image" // 3
					},
					"window_id=?" +
                            " AND applicationPackage=?" +
                            " AND line1=?" +
                            " AND line2=?" +
                            " AND time=?" +
                            " AND has_attached_image=?",
					new String[]{
							newNotificationUnit.getWindowId(),
							newNotificationUnit.getPackageName(),
                            newNotificationUnit.getTitle(),
                            newNotificationUnit.getBody(),
                            Long.toString(newNotificationUnit.getTime()),
                            String.valueOf(newNotificationUnit.hasBigPicture() ? 1 : 0)
					},
					null, null, null, null);

			// The permit is released before getNotificationByWindowId runs, because that method
			// takes the permit itself. lockHeld keeps the finally block from releasing a second
			// time.
			releaseLock();
			lockHeld = false;
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					// The query match alone is not enough. The result is true only if a row can
					// still be read back by window id.
					NotificationUnit oldNotificationUnit = getNotificationByWindowId(newNotificationUnit.getWindowId());

					if (oldNotificationUnit != null) {
						isDuplicated = true;
					}
				}
			}
		} catch (Exception e) {
			NSLog.e(TAG, "checkDuplicationNotification", e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (lockHeld) {
				releaseLock();
			}
		}
		return isDuplicated;
	}

	/**
	 * get notification by dbId
	 *
	 * @param dbId db id
	 * @return NotificationUnit
	 */
	NotificationUnit getNotificationByDbId(int dbId) {
		// Null is returned when no row has this id, when the row can't be read, or when no handle
		// is available.
		NotificationUnit notificationUnit = null;
		Cursor cursor = null;
		SQLiteDatabase db = getReadableLock();

		if (db == null) {
			NSLog.e(TAG, "Error getting DB in getNotificationByDbId");
			return null;
		}

		try {
			// Passing null as the column list selects every column in table order, which is what
			// createNotificationUnit's positional reads need.
			cursor = db.query("NotificationMemoryDBProvider", null, "id=?",
					new String[]{String.valueOf(dbId)}, null, null, null, null);

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					try {
						notificationUnit = createNotificationUnit(cursor);
					} catch (Exception e) {
						NSLog.d(TAG, "DB Error");
					}
				}
			}
		} catch (Exception e) {
			NSLog.d(TAG, "DB error 209" + e.getMessage());

		} finally {
			if (cursor != null) {
				cursor.close();
			}
			releaseLock();
		}
		return notificationUnit;
	}

	/**
	 * get notifications by userId
	 *
	 * @param userId user id
	 * @return List of NotificationUnit
	 */
	List<NotificationUnit> getNotificationByUserId(final int userId) {
		// The list is empty, not null, when there is no handle or nothing matches.
		List<NotificationUnit> notiList = new ArrayList<>();
		SQLiteDatabase db = getReadableLock();

		if (db == null) {
			NSLog.e(TAG, "getNotificationByUserId", "Error getting DB");
			return notiList;
		}

		Cursor cursor = null;
		try {
			cursor = db.query("NotificationMemoryDBProvider", null,
					"applicationUserId=?",
					new String[]{String.valueOf(userId)}, null, null, null, null);

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						// createNotificationUnit returns null for an unreadable row, so the list
						// can hold null entries.
						notiList.add(createNotificationUnit(cursor));
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			NSLog.d(TAG, "getNotificationByUserId", e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			releaseLock();
		}
		return notiList;
	}

	/**
	 * get notification by windowId
	 *
	 * @param windowId windowId
	 * @return NotificationUnit
	 */
	NotificationUnit getNotificationByWindowId(final String windowId) {
		NotificationUnit notificationUnit = null;
		Cursor cursor = null;
		SQLiteDatabase db = getReadableLock();

		if (db == null) {
			NSLog.e(TAG, "getNotificationByWindowId", "Error getting DB");
			return null;
		}

		try {
			// When several rows share the window id, only the first row the query returns is used.
			cursor = db.query("NotificationMemoryDBProvider", null,
					"window_id=?",
					new String[]{String.valueOf(windowId)}, null, null, null, null);

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					notificationUnit = createNotificationUnit(cursor);
				}
			}
		} catch (Exception e) {
			NSLog.d(TAG, "getNotificationByWindowId", e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			releaseLock();
		}
		return notificationUnit;
	}

	/**
	 * get notification db id by notificationId and packageName
	 *
	 * @param notiId      notification id
	 * @param packageName package name
	 * @return List of integer
	 */
	List<Integer> getDbIdByNotificationIdAndPackageName(final int notiId, final String packageName) {
		Cursor cursor = null;
		List<Integer> returnList = new ArrayList<>();

		// The user id is fixed to 0 in the query, so only user 0's rows are found whatever the
		// caller's user.
		SQLiteDatabase db = getReadableLock();
		if (db == null) {
			NSLog.e(TAG, "getDbIdByNotificationIdAndPackageName", "Error getting DB");
			return returnList;
		}

		try {
			cursor = db.query("NotificationMemoryDBProvider", new String[]{"id"},
					"applicationPackage=?" + " AND noti_id=?"
							+ " AND applicationUserId=?",
					new String[]{packageName, String.valueOf(notiId), String.valueOf(0)}, null, null, null, null);

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						int dbId = cursor.getInt(0);
						returnList.add(dbId);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			NSLog.e(TAG, "getDbIdByNotificationIdAndPackageName", e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			releaseLock();
		}
		return returnList;
	}

	/**
	 * get sequence numbers by status to sync
	 *
	 * @param status current lookup target status
	 * @return HashMap of sequence number, windowId
	 */
	HashMap<Integer, String> getSequencesByStatusForSync(final Constants.NotificationSyncStatus status) {
		// Keys are row ids and values are window ids. A duplicate id cannot happen, because each
		// row is visited once.
		HashMap<Integer, String> result = new HashMap<>();
		Cursor cursor = null;

		// First removes rows with this status that were never sent to the watch, so the map below
		// only holds rows whose sent_to_gear is not 0. This runs before the permit is taken
		// because the delete takes the permit itself.
		deleteSyncNotificationByStatus(status);
		SQLiteDatabase db = getReadableLock();

		if (db == null) {
			NSLog.e(TAG, "getSequencesByStatusForSync", "Error getting DB");
			// Unlike the other list lookups, this one returns null rather than an empty result
			// when no handle is available.
			return null;
		}

		try {
			cursor = db.query("NotificationMemoryDBProvider", new String[]{"id", "window_id"},
					"status=?",
					new String[]{String.valueOf(status.getId())}, null, null, null, null);

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						int id = cursor.getInt(0);
						String windowId = cursor.getString(1);
						result.put(id, windowId);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			NSLog.e(TAG, "getSequencesByStatusForSync", e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			releaseLock();
		}
		return result;
	}

	/**
	 * get notificationUnits by package name
	 *
	 * @param packageName package name
	 * @param userId      user id of the notification
	 * @return List of NotificationUnit
	 */
	List<NotificationUnit> getNotificationsByPackageName(final String packageName, final int userId) {
		List<NotificationUnit> notiList = new ArrayList<>();
		SQLiteDatabase db = getReadableLock();

		if (db == null) {
			NSLog.e(TAG, "getNotificationsByPackageName", "Error getting DB");
			return notiList;
		}

		Cursor cursor = null;
		try {
			cursor = db.query("NotificationMemoryDBProvider", null,
					"applicationPackage=?"
							+ " AND applicationUserId=?",
					new String[]{packageName, String.valueOf(userId)}, null, null, null, null);

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						// One unreadable row is skipped from logging here, but
						// createNotificationUnit already catches its own errors and returns null,
						// so a null can still be added.
						try {
							notiList.add(createNotificationUnit(cursor));
						} catch (Exception e) {
							NSLog.e(TAG, "getNotificationsByPackageName", e.getMessage());
						}
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e1) {
			NSLog.e(TAG, "getNotificationsByPackageName", e1.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			releaseLock();
		}
		return notiList;
	}

	/**
	 * get max notification db id by package name
	 *
	 * @param packageName package name
	 * @return integer
	 */
	int getMaxDbIdByPackageName(final String packageName) {
		// -1 means there was no handle, no matching package, or a query error.
		int maxId = -1;
		SQLiteDatabase db = getReadableLock();
		if (db == null) {
			NSLog.e(TAG, "getMaxDbIdByPackageName", "Error getting DB");
			return maxId;
		}

		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT  max(id) FROM NotificationMemoryDBProvider WHERE applicationPackage=?", new String[]{packageName});

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					// max() over no rows still returns one row holding NULL, so this check is what
					// keeps maxId at -1 for an unknown package.
					if (!cursor.isNull(0)) {
						maxId = cursor.getInt(0);
					}
				}
			}
		} catch (Exception e) {
			NSLog.e(TAG, "getMaxDbIdByPackageName", e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			releaseLock();
		}

		return maxId;
	}

	/**
	 * get notification db id by notification id, tag, package
	 *
	 * @param notiId      notification id
	 * @param strTag      tag
	 * @param packageName package name
	 * @return List of integer
	 */
	List<Integer> getDbIdByNotificationIdTagAndPackage(final int notiId, final String strTag,
													   final String packageName) {
		Cursor cursor = null;
		List<Integer> returnList = new ArrayList<>();

		SQLiteDatabase db = getReadableLock();
		if (db == null) {
			NSLog.e(TAG, "getDbIdByNotificationIdTagAndPackage", "Error getting DB");
			return returnList;
		}

		try {
			cursor = db.query("NotificationMemoryDBProvider", new String[]{"id"},
					"applicationPackage=?" + " AND noti_id=?"
							+ " AND noti_tag=?" + " AND applicationUserId=?",
					new String[]{packageName, String.valueOf(notiId), strTag, String.valueOf(0)}, null, null, null, null);

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						int dbId = cursor.getInt(0);
						returnList.add(dbId);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			NSLog.e(TAG, "getDbIdByNotificationIdTagAndPackage", e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			releaseLock();
		}
		return returnList;
	}

	/**
	 * create NotificationUnit object by Cursor
	 *
	 * @param cursor Cursor
	 * @return NotificationUnit, or null when the row can't be read
	 */
	private NotificationUnit createNotificationUnit(final Cursor cursor) {
		// Columns are read by index, so the cursor must select all columns in the table's
		// definition order. Index 13 is not read here, so hasBigPicture is not restored.
		NotificationUnit unit = null;
		try {
			unit = new NotificationUnit();
			unit.setSequenceNumber(cursor.getInt(0));      //  id
			unit.setWindowId(cursor.getString(1));         //  window id
			unit.setPackageName(cursor.getString(2));      //  package name
			unit.setNotificationId(cursor.getInt(3));      //  notification id
			unit.setTag(cursor.getString(4));              //  tag
			unit.setUserId(cursor.getInt(5));              //  user_id
			unit.setTitle(cursor.getString(6));            //  line 1
			unit.setBody(cursor.getString(7));             //  line 2
			// A stored row has no PendingIntent, so the rebuilt unit never carries one.
			unit.setPendingIntent(null);
			unit.setSyncStatus(cursor.getInt(8));          //  status of synchronization
			unit.setJsonString(cursor.getString(9));       //  bundle
			// A null or non-numeric time string throws here, and the catch below turns the whole
			// row into a null result.
			unit.setTime(Long.parseLong(cursor.getString(10)));    //  time
			unit.setColor(cursor.getInt(11));              //  color index
			unit.setIsSentToWatch(cursor.getInt(12));      //  is sent to gear watch
			unit.setSourceType(cursor.getInt(14));         //  source index
		} catch (Exception e) {
			NSLog.d(TAG, "DB Error");
			unit = null;
		}
		return unit;
	}

	/**
	 * check sent info exists in db
	 *
	 * @param windowId window id
	 * @return if exists then true else false
	 */
	boolean getSentInfoExists(final int windowId) {
		SQLiteDatabase db = getReadableLock();
		boolean result = false;
		if (db == null) {
			NSLog.e(TAG, "getSentInfoExists", "Error getting DB");
			return result;
		}

		Cursor cursor = null;
		try {
			// The windowId argument is matched against the id column, not window_id. Any status
			// whose id is at least SENT's id counts as sent.
			cursor = db.query("NotificationMemoryDBProvider", new String[]{"id"},
					"id=?" + " AND status>=?",
					new String[]{String.valueOf(windowId), String.valueOf(Constants.NotificationSyncStatus.SENT.getId())}, null, null, null, null);

			if (cursor != null && cursor.getCount() > 0) {
				result = true;
			}
		} catch (Exception e) {
			NSLog.e(TAG, "getSentInfoExists", e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			releaseLock();
		}

		NSLog.d(TAG, "getSentInfoExists", "windowId: " + (result ? windowId : "not found"));
		return result;
	}

	/**
	 * get notifications larger than seqNumber
	 *
	 * @param seqNumber sequence number
	 * @return List of NotificationUnit
	 */
	List<NotificationUnit> getNotificationsLargerThan(final int seqNumber) {
		List<NotificationUnit> notiList = new ArrayList<>();
		Cursor cursor = null;
		SQLiteDatabase db = getReadableLock();

		if (db == null) {
			NSLog.e(TAG, "getNotificationsLargerThan", "Error getting DB");
			return notiList;
		}

		try {
			// No ORDER BY is given, so the list order is whatever SQLite returns. Ids wrap inside
			// their range in addNotification, so a larger id does not always mean a newer row.
			cursor = db.query("NotificationMemoryDBProvider",
					null,
					"id>?",
					new String[]{String.valueOf(seqNumber)}, null, null, null, null);

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						notiList.add(createNotificationUnit(cursor));
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			NSLog.d(TAG, "getNotificationsLargerThan", e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			releaseLock();
		}

		NSLog.d(TAG, "getNotificationsLargerThan", "seqNumber: " + seqNumber + ", size: " + notiList.size());
		return notiList;
	}

	/**
	 * get notifications by Status
	 *
	 * @param status NotificationSyncStatus
	 * @return List of NotificationUnit
	 */
	List<NotificationUnit> getNotificationsByStatus(final Constants.NotificationSyncStatus status) {
		List<NotificationUnit> notiList = new ArrayList<>();
		Cursor cursor = null;
		SQLiteDatabase db = getReadableLock();

		if (db == null) {
			NSLog.e(TAG, "getNotificationsByStatus", "Error getting DB");
			return notiList;
		}

		try {
			cursor = db.query("NotificationMemoryDBProvider", null,
					"status=?",
					new String[]{String.valueOf(status.getId())}, null, null, null, null);

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						notiList.add(createNotificationUnit(cursor));
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			NSLog.d(TAG, "getNotificationsByStatus", e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			releaseLock();
		}

		NSLog.d(TAG, "getNotificationsByStatus", "status: " + status + ", size: " + notiList.size());
		return notiList;
	}

	/**
	 * update notification status
	 *
	 * @param windowId current notification window id to be updated
	 * @return updateCount
	 */
	int updateNotificationStatus(final int windowId, final Constants.NotificationSyncStatus status) {
		SQLiteDatabase db = getWritableLock();
		if (db == null) {
			NSLog.e(TAG, "updateNotificationStatus", "Error getting DB");
			return 0;
		}

		int updateCount = 0;
		Cursor cursor = null;
		try {
			// Only the update below decides the result. This query's cursor is just closed in
			// finally.
			cursor = db.query("NotificationMemoryDBProvider", new String[]{"status"}, "id=?",
					new String[]{String.valueOf(windowId)}, null, null, null, null);

			ContentValues values = new ContentValues();
			values.put("status", status.getId());

			// sent_to_gear is set to 1 only for the two sent statuses. Any other status leaves the
			// existing flag as it was, so a row never goes back to unsent here.
			if (status == Constants.NotificationSyncStatus.SENT || status == Constants.NotificationSyncStatus.SENT_WITH_POPUP) {
				values.put("sent_to_gear", 1);
			}

			// Returns the number of rows changed: 0 for an unknown id or a failed update, and 1
			// when the id exists, since ids come from the counter.
			updateCount = db.update("NotificationMemoryDBProvider", values,
					"id = ?", new String[]{String.valueOf(windowId)});
		} catch (Exception e) {
			NSLog.e(TAG, "updateNotificationStatus", e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			releaseLock();
		}

		NSLog.d(TAG, "[DB_Update] " + windowId + " : " + status + " : " + updateCount);
		return updateCount;
	}

	/**
	 * delete notification by sequence number
	 *
	 * @param sequence current notification sequence number to be removed
	 * @return deleteCount
	 */
	boolean deleteNotificationBySequenceNumber(final int sequence) {
		int deleteCount = 0;
		SQLiteDatabase db = getWritableLock();
		if (db == null) {
			NSLog.e(TAG, "deleteNotificationBySequenceNumber", "Error getting DB");
			return false;
		}

		try {
			deleteCount = db.delete("NotificationMemoryDBProvider",
					"id = ?", new String[]{String.valueOf(sequence)});
		} catch (Exception e) {
			NSLog.e(TAG, "deleteNotificationBySequenceNumber", e.getMessage());
		} finally {
			releaseLock();
		}

		NSLog.i(TAG, "deleteNotificationBySequenceNumber", "sequenceNumber: " + sequence + ", deleteCount: " + deleteCount);
		// True only if at least one row with that id was removed. Missing ids and a missing handle
		// both give false.
		return deleteCount > 0;
	}

	/**
	 * delete notification by package name
	 *
	 * @param packageName deleting target package name
	 * @param userId      target notification user id
	 */
	void deleteNotificationByPackageName(String packageName, int userId) {
		int deleteCount = 0;
		SQLiteDatabase db = getWritableLock();

		try {
			if (db != null) {
				deleteCount = db.delete("NotificationMemoryDBProvider",
						"applicationPackage=?"
								+ " AND applicationUserId=?", new String[]{packageName, String.valueOf(userId)});
			} else {
				NSLog.e(TAG, "deleteNotificationByPackageName", "Error getting DB");
			}
		} catch (Exception e) {
			NSLog.e(TAG, e.getMessage());
		} finally {
			// The permit is released only when db is non-null, because getWritableLock has already
			// given it back whenever it returns null.
			if (db != null) {
				releaseLock();
			}
		}
		NSLog.i(TAG, "deleteNotificationByPackageName", "packageName: " + packageName + ", userId: " + userId + ", deleteCount: " + deleteCount);
	}

	/**
	 * delete notification by window id
	 *
	 * @param windowId current notification window id to be removed
	 * @return isSentToWatch
	 */
	private int deleteNotificationByWindowId(final String windowId) {
		int deleteCount = 0;
		int isSentToWatch = 0;
		NotificationUnit unit;

		// A null or empty window id touches nothing and reports 0, meaning not sent.
		if (windowId == null || windowId.isEmpty()) {
			NSLog.e(TAG, "deleteNotificationByWindowId", "windowId is empty");
			return isSentToWatch;
		}

		// The flag is read under its own permit before the delete. If several rows share the
		// window id, only the first row's flag is kept, but all of them are deleted.
		unit = getNotificationByWindowId(windowId);
		if (unit != null) {
			isSentToWatch = unit.getIsSentToWatch();
		}

		SQLiteDatabase db = getWritableLock();
		if (db == null) {
			NSLog.e(TAG, "deleteNotificationByWindowId", "Error getting DB");
			return 0;
		}

		try {
			deleteCount = db.delete("NotificationMemoryDBProvider",
					"window_id=?", new String[]{windowId});
		} catch (Exception e) {
			NSLog.e(TAG, "deleteNotificationByWindowId", e.getMessage());
		} finally {
			releaseLock();
		}

		NSLog.d(TAG, "deleteNotificationByWindowId", "windowId: " + windowId + ", deleteCount: " + deleteCount);
		// The result is the sent_to_gear flag of the removed row, or 0 when none existed.
		// addNotification copies it into the replacement row.
		return isSentToWatch;
	}

	/**
	 * get notification count
	 * Shall minimize to use this operation
	 *
	 * @return totalNotisCount
	 */
	int getNotificationsCount() {
		int totalNotisCount = 0;

		Cursor cur = null;
		SQLiteDatabase db = getReadableLock();

		if (db == null) {
			NSLog.e(TAG, "getNotificationsCount", "Error getting DB");
			// -1 marks a missing handle. A query error instead leaves the count at 0.
			return -1;
		}

		try {
			// Counts by loading every row into a cursor, which is why the method note asks callers
			// to use it sparingly.
			String query = "SELECT  * FROM "
					+ "NotificationMemoryDBProvider";

			cur = db.rawQuery(query, null);

			if (cur != null) {
				totalNotisCount = cur.getCount();
			}
		} catch (Exception e) {
			NSLog.e(TAG, "getNotificationsCount", e.getMessage());
		} finally {
			if (cur != null) {
				cur.close();
			}
			releaseLock();
		}
		return totalNotisCount;
	}

	/**
	 * update notification bundle
	 *
	 * @param seqNum     sequence num
	 * @param jsonString bundle
	 * @return updateCount
	 */
	int updateNotificationJsonString(final int seqNum, final String jsonString) {
		NSLog.d(TAG, "updateNotificationJsonString", "seqId: " + seqNum);
		SQLiteDatabase db = getWritableLock();

		if (db == null) {
			NSLog.e(TAG, "updateNotificationJsonString", "Error getting DB");
			return 0;
		}

		int updateCount = 0;

		try {
			ContentValues values = new ContentValues();

			// With a null jsonString the ContentValues stays empty. SQLiteDatabase rejects an
			// update with no values by throwing, the catch logs it, and 0 is returned while the
			// stored bundle is left unchanged.
			if (jsonString == null) {    // don't remove existing bundle
				NSLog.d(TAG, "Can't add extra bundles");
			} else {
				values.put("bundleBlob", jsonString);
			}

			updateCount = db.update("NotificationMemoryDBProvider", values,
					"id = ?", new String[]{String.valueOf(seqNum)});
		} catch (Exception e) {
			NSLog.e(TAG, "updateNotificationJsonString", e.getMessage());
		} finally {
			releaseLock();
		}

		NSLog.v(TAG, "updateNotificationBundle", "seqId: " + seqNum + ", updateCount:" + updateCount);
		return updateCount;
	}

	/**
	 * print all records in watch memory info
	 *
	 * @param writer Print writer
	 */
	void printRecords(PrintWriter writer) {
		Cursor cursor = null;
		SQLiteDatabase db = getReadableLock();

		if (db == null) {
			NSLog.e(TAG, "printRecords", "Error getting DB");
			return;
		}

		try {
			cursor = db.query("NotificationMemoryDBProvider", new String[]{"id",
							"window_id", "applicationUserId", "applicationPackage",
							"line1", "time",
							"status", "sent_to_gear"},
					null, null, null, null, null, null);

			if (cursor != null) {
				if (writer != null) {
					// With no writer, the count and each record go to the log instead.
					writer.println("\n[printRecords] Records cnt : " + cursor.getCount());
				} else {
					NSLog.w(TAG, "[printRecords] Records cnt = " + cursor.getCount());
				}

				if (cursor.getCount() > 0) {
					// The count check above ensures there is a first row.
					cursor.moveToFirst();
					do {
						// The time column holds text. SQLite converts numeric text when it is read
						// as a long.
						long time = cursor.getLong(5);
						String outputString;

						// Only eng builds print the title line. Other builds print the word
						// privacy in its place.
						if (Build.TYPE.equalsIgnoreCase("eng")) {
							outputString = CommonUtil.getTimeToStringFormat(time)
									+ " - " + cursor.getInt(0)
									+ " / " + cursor.getString(1)
									+ " / " + cursor.getInt(2)
									+ " / " + cursor.getString(3)
									+ " / " + cursor.getString(4)
									+ " / " + Constants.NotificationSyncStatus.get(cursor.getInt(6));
						} else {
							outputString = CommonUtil.getTimeToStringFormat(time)
									+ " - " + cursor.getInt(0)
									+ " / " + cursor.getString(1)
									+ " / " + cursor.getInt(2)
									+ " / " + cursor.getString(3)
									+ " / " + "privacy"
									+ " / " + Constants.NotificationSyncStatus.get(cursor.getInt(6));
						}

						if (writer != null) {
							writer.println(outputString);
						} else {
							NSLog.w(TAG, outputString);
						}
					} while (cursor.moveToNext());
				}
			}
			if (writer != null) {
				writer.println("---------end of memory info");
			}
		} catch (NullPointerException e) {
			NSLog.d(TAG, "printRecords", e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			releaseLock();
		}
	}

	/**
	 * clear data from database
	 */
	void clearDataFromDB() {
		// Uses the read getter for a write, which works the same because both getters take the
		// same permit.
		SQLiteDatabase db = getReadableLock();
		if (db == null) {
			NSLog.e(TAG, "clearDataFromDB", "Error getting DB");
			return;
		}

		try {
			// Removes every row but keeps the table, and mKeyId keeps counting from where it was.
			db.execSQL("delete from NotificationMemoryDBProvider");
		} catch (SQLException e) {
			NSLog.e(TAG, "clearDataFromDB", e.getMessage());
		} finally {
			releaseLock();
		}
	}

	/**
	 * delete notification by status
	 *
	 * @param status current status
	 */
	private void deleteSyncNotificationByStatus(final Constants.NotificationSyncStatus status) {
		int deleteCount = 0;
		SQLiteDatabase db = getWritableLock();

		try {
			if (db != null) {
				deleteCount = db.delete("NotificationMemoryDBProvider",
						"status =?" + " AND sent_to_gear =?",
						new String[]{String.valueOf(status.getId()), "0"});
			} else {
				NSLog.e(TAG, "deleteSyncNotificationByStatus", "Error getting DB");
			}
		} catch (Exception e) {
			NSLog.e(TAG, "deleteSyncNotificationByStatus", e.getMessage());
		} finally {
			// The permit is given back only when a handle was obtained, because a null from
			// getWritableLock already means the permit is free.
			if (db != null) {
				releaseLock();
			}
		}

		NSLog.i(TAG, "deleteSyncNotificationByStatus", "status: " + status + ", deleteCount: " + deleteCount);
	}
}
