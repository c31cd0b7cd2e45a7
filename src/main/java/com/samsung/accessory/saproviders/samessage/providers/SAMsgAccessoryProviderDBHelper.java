/*
 * Creates and migrates the msg_accessory.db SQLite database with its msg_accessory, pending_queue
 * and stop_alert tables, and hands out one lazily built shared instance. A new database gets the
 * version 7 shape directly from onCreate. onUpgrade instead falls through from the stored version
 * one step per version, each inside its own transaction. The stop_alert table comes from one
 * method used by both onCreate and step 6, so both paths build it the same way.
 */
package com.samsung.accessory.saproviders.samessage.providers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.samsung.accessory.saproviders.samessage.debug.Log;

public class SAMsgAccessoryProviderDBHelper extends SQLiteOpenHelper {
	private static final String TAG = "GM/SAMsgAccProviderDBHelper";

	private static final String DATABASE_NAME = "msg_accessory.db";
	/**
	 * Package visible; raising it calls onUpgrade with the stored version and needs a new case and
	 * step there.
	 */
	static final int DATABASE_VERSION = 7;

	private static final String MSG_ACCESSORY_TABLE = "msg_accessory";

	private static final String _ID = "_id";
	public static final String _TYPE = "type";
	public static final String _MSGID = "msg_id";
	public static final String _PHONENUMBER = "address";
	public static final String _DATE_TIME = "date_time";
	public static final String _SYNC = "sync";
	public static final String _MMS_TYPE = "mms_type";
	public static final String _READ = "read";
	public static final String _BOX_TYPE = "box_type";
	public static final String _MID = "m_id";
	public static final String _IMDN_ID = "imdn_id";
	private static final String _RCS_PDU_ID = "rcs_pdu_id";

	private static final String PENDING_QUEUE_TABLE = "pending_queue";
	public static final String _DATA = "data";
	public static final String _SEND_ID = "send_id";
	public static final String _RETRY_COUNT = "retry_count";
	public static final String _TIMER = "timer";
	public static final String _ACTION = "action";

	private static final String STOP_ALERT_TABLE = "stop_alert";

	private static SAMsgAccessoryProviderDBHelper sInstance = null;

	public SAMsgAccessoryProviderDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		// msg_accessory in its version 7 shape, including m_id and imdn_id from step 5 and
		// rcs_pdu_id from step 7; _id is an INTEGER PRIMARY KEY, so SQLite fills it with the rowid
		// when an insert omits it.
		sqLiteDatabase.execSQL("CREATE TABLE " + MSG_ACCESSORY_TABLE + "(" + _ID + " INTEGER PRIMARY KEY," + _TYPE + " INTEGER," + _MSGID + " LONG," + _PHONENUMBER
		        + " TEXT," + _DATE_TIME + " LONG," + _SYNC + " BOOLEAN," + _MMS_TYPE + " INTEGER," + _READ + " INTEGER," + _BOX_TYPE + " INTEGER," + _MID + " TEXT, " + _IMDN_ID
		        + " TEXT, " + _RCS_PDU_ID + " LONG);");
		// pending_queue needs data and send_id on every row, while retry_count, timer and action
		// may be null; no upgrade step alters this table.
		sqLiteDatabase.execSQL("CREATE TABLE " + PENDING_QUEUE_TABLE + " (" + _ID + " INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , " + _DATA
		        + " VARCHAR NOT NULL , " + _SEND_ID + " LONG NOT NULL," + _RETRY_COUNT + " INTEGER," + _TIMER + " INTEGER," + _ACTION + " TEXT);");

		createStopAlertTable(sqLiteDatabase);
	}

	void createStopAlertTable(SQLiteDatabase sqLiteDatabase) {
		sqLiteDatabase.execSQL("CREATE TABLE " + STOP_ALERT_TABLE + "(" + _ID + " INTEGER PRIMARY KEY," + _TYPE + " INTEGER," + _MSGID + " LONG" + ");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
		Log.d(TAG, "onUpgrade");

		// Each step falls through to the next one; a failed step stops the upgrade
		switch (oldVersion) {
		// Versions 1 to 4 all enter at the step to version 5, so a database at version 2 gets only
		// m_id and imdn_id before falling through to steps 6 and 7.
		case 1:
		case 2:
		case 3:
		case 4:
			if (newVersion <= 4) { return; }

			sqLiteDatabase.beginTransaction();

			try {
				upgradeDatabaseToVersion5(sqLiteDatabase);
				sqLiteDatabase.setTransactionSuccessful();
			} catch (Throwable ex) {
				Log.e(TAG, ex.getMessage(), ex);
				// Leaving the switch skips later steps; the failed step's transaction rolls back the
				// helper's whole upgrade, so the old version stays and the upgrade runs again.
				break;
			} finally {
				sqLiteDatabase.endTransaction();
			}
		// Each later case returns once newVersion is reached, so a database at version 5 with
		// target 6 runs only step 6.
		case 5:
			if (newVersion <= 5) { return; }

			sqLiteDatabase.beginTransaction();

			try {
				upgradeDatabaseToVersion6(sqLiteDatabase);
				sqLiteDatabase.setTransactionSuccessful();
			} catch (Throwable ex) {
				Log.e(TAG, ex.getMessage(), ex);
				break;
			} finally {
				sqLiteDatabase.endTransaction();
			}
		case 6:
			if (newVersion <= 6) { return; }

			sqLiteDatabase.beginTransaction();

			try {
				upgradeDatabaseToVersion7(sqLiteDatabase);
				sqLiteDatabase.setTransactionSuccessful();
			} catch (Throwable ex) {
				// The last step only logs a failure, since there is no later step left to skip.
				Log.e(TAG, ex.getMessage(), ex);
			} finally {
				sqLiteDatabase.endTransaction();
			}
		}
	}

	private void upgradeDatabaseToVersion5(SQLiteDatabase sqLiteDatabase) {
		// Both columns are added in the same step transaction, and rows already in the table hold
		// null in each.
		sqLiteDatabase.execSQL("ALTER TABLE " + MSG_ACCESSORY_TABLE + " ADD COLUMN " + _MID + " TEXT");
		sqLiteDatabase.execSQL("ALTER TABLE " + MSG_ACCESSORY_TABLE + " ADD COLUMN " + _IMDN_ID + " TEXT");
	}

	private void upgradeDatabaseToVersion6(SQLiteDatabase sqLiteDatabase) {
		createStopAlertTable(sqLiteDatabase);
	}

	private void upgradeDatabaseToVersion7(SQLiteDatabase sqLiteDatabase) {
		// Adds rcs_pdu_id as LONG, matching onCreate, so SQLite column affinity is the same
		// for upgraded and fresh databases.
		sqLiteDatabase.execSQL("ALTER TABLE " + MSG_ACCESSORY_TABLE + " ADD COLUMN " + _RCS_PDU_ID + " LONG");
	}

	/**
	 * Lazily builds one shared helper under the class lock; only the first caller's context
	 * reaches the constructor, and later contexts are ignored.
	 */
	static synchronized SAMsgAccessoryProviderDBHelper getInstance(Context context) {
		if (null == sInstance) {
			Log.d(TAG, "getInstance is null");
			sInstance = new SAMsgAccessoryProviderDBHelper(context);
		}
		return sInstance;
	}
}
