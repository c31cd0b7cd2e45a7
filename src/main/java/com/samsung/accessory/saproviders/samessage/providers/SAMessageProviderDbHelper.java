/*
 * Creates and migrates the SQLite database that holds the sms, mms and im tables, and hands out
 * one lazily built shared instance. A new database gets all three tables at once from the CREATE_*
 * strings in onCreate, which give the version 11 shape. An existing database at a lower version
 * goes through onUpgrade instead: it enters at the case for the stored version and falls through
 * one step per version, each in its own transaction, until the target version is reached. The
 * CREATE_* strings and the chain of upgradeDatabaseToVersion steps must describe the same columns,
 * so a schema change needs both a new step and an edit to the matching string.
 */
package com.samsung.accessory.saproviders.samessage.providers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.samsung.accessory.saproviders.samessage.debug.Log;

public class SAMessageProviderDbHelper extends SQLiteOpenHelper {

	private static final String TAG = "GM/MessageProviderDbHelper";
	/**
	 * Version the helper compares with the stored one; raising it calls onUpgrade with the old
	 * value, so each raise needs a matching case and step there, for example 11 to 12 would need a
	 * case 11.
	 */
	private static final int DATABASE_VERSION = 11;
	private static final String DATABASE_NAME = "messageprovider.db";
	/**
	 * Table and column names are public so queries outside this class can use the same strings as
	 * the schema built here.
	 */
	public static final String SMS_TABLE = "sms";
	public static final String MMS_TABLE = "mms";
	public static final String IM_TABLE = "im";

	public static final String KEY_NUMBER = "number";
	public static final String KEY_CONTENT_TYPE = "contentType";
	public static final String KEY_MSG_BODY = "msgbody";
	public static final String KEY_STATUS = "status";
	public static final String KEY_SEND_ID = "send_id";
	public static final String KEY_ACCESSORY_MSG_ID = "accMsgId";
	public static final String KEY_SYNC = "sync";
	public static final String KEY_SIM_ID = "simId";
	public static final String KEY_JSON_NAME = "json_name";
	public static final String KEY_MEDIA_URI = "mediaUri";
	public static final String KEY_THREAD_ID = "thread_id";
	public static final String KEY_SESSION_ID = "session_id";
	public static final String KEY_ITEM_ID = "itemId";
	public static final String KEY_CORRELATION_TAG = "correlationTag";
	public static final String KEY_OBJECT_ID = "objectId";
	public static final String KEY_CREATOR = "creator";
	public static final String KEY_DRAFT_ID = "draftId";

	/**
	 * Final sms schema for new databases, with the same columns and defaults that steps 2, 3, 4,
	 * 5, 8, 9 and 10 add to an older sms table, such as simId -1 and itemId 0.
	 */
	private static final String CREATE_SMS_TABLE = "create table " + SMS_TABLE + " (_id integer primary key autoincrement, " + KEY_NUMBER
	        + " text not null, " + KEY_MSG_BODY + " text not null, " + KEY_STATUS + " integer default -1, " + KEY_SEND_ID + " double default 0, " + KEY_ACCESSORY_MSG_ID
	        + " integer default 0, " + KEY_SYNC + " bool default false, " + KEY_SIM_ID + " integer default -1, " + KEY_ITEM_ID + " integer default 0, " + KEY_CORRELATION_TAG
	        + " text, " + KEY_OBJECT_ID + " text, " + KEY_CREATOR + " text, " + KEY_DRAFT_ID + " text); ";

	/**
	 * Final mms schema: the version 7 table from step 7 plus the columns from steps 8 to 11; an
	 * upgraded table places simId after draftId rather than after sync, so only the column order
	 * differs.
	 */
	private static final String CREATE_MMS_TABLE = "create table " + MMS_TABLE + " (_id integer primary key autoincrement, " + KEY_NUMBER
            + " text not null, " + KEY_MSG_BODY + " text not null, " + KEY_STATUS + " integer default -1, " + KEY_SEND_ID + " double default 0, " + KEY_ACCESSORY_MSG_ID
            + " integer default 0, " + KEY_SYNC + " bool default false, " + KEY_SIM_ID + " integer default -1, " + KEY_JSON_NAME + " text not null, "
            + KEY_MEDIA_URI + " text not null, " + KEY_ITEM_ID + " integer default 0, " + KEY_CORRELATION_TAG + " text, " + KEY_OBJECT_ID + " text, " + KEY_CREATOR + " text, "
            + KEY_DRAFT_ID + " text, " + KEY_CONTENT_TYPE + " text); ";

	/**
	 * Final im schema: the version 6 table from step 6 plus itemId, correlationTag and objectId
	 * from step 8, creator from step 9 and draftId from step 10, in the same order as an upgraded
	 * table.
	 */
	private static final String CREATE_IM_TABLE = "create table " + IM_TABLE + " (_id integer primary key autoincrement, " + KEY_NUMBER + " text not null, "
	        + KEY_MSG_BODY + " text not null, " + KEY_STATUS + " integer default -1, " + KEY_SEND_ID + " double default 0, " + KEY_ACCESSORY_MSG_ID
	        + " integer default 0, " + KEY_SYNC + " bool default false, " + KEY_THREAD_ID + " double default -1, " + KEY_SESSION_ID + " text default null, " + KEY_ITEM_ID
	        + " integer default 0, " + KEY_CORRELATION_TAG + " text, " + KEY_OBJECT_ID + " text, " + KEY_CREATOR + " text, " + KEY_DRAFT_ID + " text); ";

	/**
	 * Shared instance handed out by getInstance; stays null until the first call.
	 */
	private static SAMessageProviderDbHelper sInstance = null;

	/**
	 * A null factory means the default cursor factory; SQLiteOpenHelper opens or creates the file
	 * on first database access, and that is when onCreate or onUpgrade runs.
	 */
	public SAMessageProviderDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	private void createSmsTable(SQLiteDatabase sqLiteDatabase) {
		sqLiteDatabase.execSQL(CREATE_SMS_TABLE);
	}

	private void createImTable(SQLiteDatabase sqLiteDatabase) {
		sqLiteDatabase.execSQL(CREATE_IM_TABLE);
	}

	private void createMmsTable(SQLiteDatabase sqLiteDatabase) {
		sqLiteDatabase.execSQL(CREATE_MMS_TABLE);
	}

	/**
	 * Runs only for a database with no stored version; it builds the three tables straight at
	 * version 11, so none of the onUpgrade steps run for a new install.
	 */
	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		Log.v(TAG, "DatabaseHelper/onCreate");

		createSmsTable(sqLiteDatabase);
		createImTable(sqLiteDatabase);
		createMmsTable(sqLiteDatabase);
	}

	/**
	 * Lazily builds one shared helper; synchronized so two threads calling at once cannot both
	 * build one. Only the first caller's context reaches the constructor, and later contexts are
	 * ignored.
	 */
	static synchronized SAMessageProviderDbHelper getInstance(Context context) {
		if (null == sInstance) {
			Log.d(TAG, "getInstance is null");
			sInstance = new SAMessageProviderDbHelper(context);
		}

		return sInstance;
	}

	/**
	 * Entry case is the stored version, and each case returns once newVersion is reached, so a
	 * database at version 8 opened with target 11 runs steps 9, 10 and 11, while target 9 runs
	 * step 9 and returns at case 9. An oldVersion outside 1 to 10 matches no case and changes
	 * nothing.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
		Log.v(TAG, "Upgrading from version " + oldVersion + " to " + newVersion);
		// Each step falls through to the next one; a failed step stops the upgrade
		switch (oldVersion) {
		case 1:
			// Target already reached; returning here stops the fall-through before any step for a
			// later version runs.
			if (newVersion <= 1) { return; }

			// Each step gets its own transaction so setTransactionSuccessful marks just that step;
			// the finally block ends it whether the step passed or threw.
			sqLiteDatabase.beginTransaction();

			try {
				upgradeDatabaseToVersion2(sqLiteDatabase);
				sqLiteDatabase.setTransactionSuccessful();
			} catch (Throwable ex) {
				Log.e(TAG, ex.getMessage(), ex);
				// The break leaves the switch after endTransaction runs, so later steps are
				// skipped; the failed step's transaction rolls back the helper's whole upgrade, so
				// the old version stays and the upgrade runs again.
				break;
			} finally {
				sqLiteDatabase.endTransaction();
			}
		case 2:
			if (newVersion <= 2) { return; }

			sqLiteDatabase.beginTransaction();

			try {
				upgradeDatabaseToVersion3(sqLiteDatabase);
				sqLiteDatabase.setTransactionSuccessful();
			} catch (Throwable ex) {
				Log.e(TAG, ex.getMessage(), ex);
				break;
			} finally {
				sqLiteDatabase.endTransaction();
			}
		case 3:
			if (newVersion <= 3) { return; }

			sqLiteDatabase.beginTransaction();

			try {
				upgradeDatabaseToVersion4(sqLiteDatabase);
				sqLiteDatabase.setTransactionSuccessful();
			} catch (Throwable ex) {
				Log.e(TAG, ex.getMessage(), ex);
				break;
			} finally {
				sqLiteDatabase.endTransaction();
			}
		case 4:
			if (newVersion <= 4) { return; }

			sqLiteDatabase.beginTransaction();

			try {
				upgradeDatabaseToVersion5(sqLiteDatabase);
				sqLiteDatabase.setTransactionSuccessful();
			} catch (Throwable ex) {
				Log.e(TAG, ex.getMessage(), ex);
				break;
			} finally {
				sqLiteDatabase.endTransaction();
			}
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
				Log.e(TAG, ex.getMessage(), ex);
				break;
			} finally {
				sqLiteDatabase.endTransaction();
			}
		case 7:
			if (newVersion <= 7) { return; }

			sqLiteDatabase.beginTransaction();

			try {
				upgradeDatabaseToVersion8(sqLiteDatabase);
				sqLiteDatabase.setTransactionSuccessful();
			} catch (Throwable ex) {
				Log.e(TAG, ex.getMessage(), ex);
				break;
			} finally {
				sqLiteDatabase.endTransaction();
			}
		// Steps 8 to 10 alter all three tables, which relies on im and mms already existing from
		// steps 6 and 7 or from an earlier onCreate.
		case 8:
			if (newVersion <= 8) { return; }

			sqLiteDatabase.beginTransaction();

			try {
				upgradeDatabaseToVersion9(sqLiteDatabase);
				sqLiteDatabase.setTransactionSuccessful();
			} catch (Throwable ex) {
				Log.e(TAG, ex.getMessage(), ex);
				break;
			} finally {
				sqLiteDatabase.endTransaction();
			}
		case 9:
			if (newVersion <= 9) { return; }

			sqLiteDatabase.beginTransaction();

			try {
				upgradeDatabaseToVersion10(sqLiteDatabase);
				sqLiteDatabase.setTransactionSuccessful();
			} catch (Throwable ex) {
				Log.e(TAG, ex.getMessage(), ex);
				break;
			} finally {
				sqLiteDatabase.endTransaction();
			}
		case 10:
			if (newVersion <= 10) { return; }

			sqLiteDatabase.beginTransaction();

			try {
				upgradeDatabaseToVersion11(sqLiteDatabase);
				sqLiteDatabase.setTransactionSuccessful();
			} catch (Throwable ex) {
				// The last step has no break to reach; on failure its transaction rolls back the
				// helper's whole upgrade, so the old version stays.
				Log.e(TAG, ex.getMessage(), ex);
			} finally {
				sqLiteDatabase.endTransaction();
			}
		}
	}

	private void upgradeDatabaseToVersion2(SQLiteDatabase sqLiteDatabase) {
		// Existing sms rows get send_id 0.0, the same value as the double default 0 in
		// CREATE_SMS_TABLE.
		sqLiteDatabase.execSQL("ALTER TABLE " + SMS_TABLE + " ADD COLUMN " + KEY_SEND_ID + " DOUBLE DEFAULT 0.0 ");
	}

	private void upgradeDatabaseToVersion3(SQLiteDatabase sqLiteDatabase) {
		sqLiteDatabase.execSQL("ALTER TABLE " + SMS_TABLE + " ADD COLUMN " + KEY_ACCESSORY_MSG_ID + " INTEGER DEFAULT 0 ");
	}

	private void upgradeDatabaseToVersion4(SQLiteDatabase sqLiteDatabase) {
		sqLiteDatabase.execSQL("ALTER TABLE " + SMS_TABLE + " ADD COLUMN " + KEY_SYNC + " BOOL DEFAULT false ");
	}

	private void upgradeDatabaseToVersion5(SQLiteDatabase sqLiteDatabase) {
		// Existing sms rows get simId -1, the same default a new table uses.
		sqLiteDatabase.execSQL("ALTER TABLE " + SMS_TABLE + " ADD COLUMN " + KEY_SIM_ID + " INTEGER DEFAULT -1 ");
	}

	private void upgradeDatabaseToVersion6(SQLiteDatabase sqLiteDatabase) {
		// Creates the im table with its version 6 columns only; steps 8 to 10 add the rest.
		sqLiteDatabase.execSQL("create table " + IM_TABLE + " (_id integer primary key autoincrement, " + KEY_NUMBER + " text not null, "
		        + KEY_MSG_BODY + " text not null, " + KEY_STATUS + " integer default -1, " + KEY_SEND_ID + " double default 0, " + KEY_ACCESSORY_MSG_ID
		        + " integer default 0, " + KEY_SYNC + " bool default false, " + KEY_THREAD_ID + " double default -1, " + KEY_SESSION_ID + " text default null); ");
	}

	private void upgradeDatabaseToVersion7(SQLiteDatabase sqLiteDatabase) {
		// Like step 6, the mms table is created with its version 7 columns only; steps 8 to 11
		// add the rest.
		sqLiteDatabase.execSQL("create table " + MMS_TABLE + " (_id integer primary key autoincrement, " + KEY_NUMBER
		        + " text not null, " + KEY_MSG_BODY + " text not null, " + KEY_STATUS + " integer default -1, " + KEY_SEND_ID + " double default 0, " + KEY_ACCESSORY_MSG_ID
		        + " integer default 0, " + KEY_SYNC + " bool default false, " + KEY_JSON_NAME + " text not null, " + KEY_MEDIA_URI + " text not null); ");
	}

	private void upgradeDatabaseToVersion8(SQLiteDatabase sqLiteDatabase) {
		// Adds itemId, correlationTag and objectId to all three tables inside the one step
		// transaction; if any ALTER throws, the later ones in this method do not run.
		sqLiteDatabase.execSQL("ALTER TABLE " + SMS_TABLE + " ADD COLUMN " + KEY_ITEM_ID + " INTEGER DEFAULT 0 ");
		sqLiteDatabase.execSQL("ALTER TABLE " + SMS_TABLE + " ADD COLUMN " + KEY_CORRELATION_TAG + " TEXT");
		sqLiteDatabase.execSQL("ALTER TABLE " + SMS_TABLE + " ADD COLUMN " + KEY_OBJECT_ID + " TEXT ");

		sqLiteDatabase.execSQL("ALTER TABLE " + MMS_TABLE + " ADD COLUMN " + KEY_ITEM_ID + " INTEGER DEFAULT 0 ");
		sqLiteDatabase.execSQL("ALTER TABLE " + MMS_TABLE + " ADD COLUMN " + KEY_CORRELATION_TAG + " TEXT ");
		sqLiteDatabase.execSQL("ALTER TABLE " + MMS_TABLE + " ADD COLUMN " + KEY_OBJECT_ID + " TEXT ");

		sqLiteDatabase.execSQL("ALTER TABLE " + IM_TABLE + " ADD COLUMN " + KEY_ITEM_ID + " INTEGER DEFAULT 0 ");
		sqLiteDatabase.execSQL("ALTER TABLE " + IM_TABLE + " ADD COLUMN " + KEY_CORRELATION_TAG + " TEXT");
		sqLiteDatabase.execSQL("ALTER TABLE " + IM_TABLE + " ADD COLUMN " + KEY_OBJECT_ID + " TEXT");
	}

	private void upgradeDatabaseToVersion9(SQLiteDatabase sqLiteDatabase) {
		// creator has no default, so rows already in each table hold null there.
		sqLiteDatabase.execSQL("ALTER TABLE " + SMS_TABLE + " ADD COLUMN " + KEY_CREATOR + " TEXT");
		sqLiteDatabase.execSQL("ALTER TABLE " + MMS_TABLE + " ADD COLUMN " + KEY_CREATOR + " TEXT ");
		sqLiteDatabase.execSQL("ALTER TABLE " + IM_TABLE + " ADD COLUMN " + KEY_CREATOR + " TEXT");
	}

	private void upgradeDatabaseToVersion10(SQLiteDatabase sqLiteDatabase) {
		sqLiteDatabase.execSQL("ALTER TABLE " + SMS_TABLE + " ADD COLUMN " + KEY_DRAFT_ID + " TEXT");
		sqLiteDatabase.execSQL("ALTER TABLE " + MMS_TABLE + " ADD COLUMN " + KEY_DRAFT_ID + " TEXT");
		// mms gains simId only here, with the same -1 default that the sms table and
		// CREATE_MMS_TABLE use.
		sqLiteDatabase.execSQL("ALTER TABLE " + MMS_TABLE + " ADD COLUMN " + KEY_SIM_ID + " INTEGER DEFAULT -1");
		sqLiteDatabase.execSQL("ALTER TABLE " + IM_TABLE + " ADD COLUMN " + KEY_DRAFT_ID + " TEXT");
	}

	private void upgradeDatabaseToVersion11(SQLiteDatabase sqLiteDatabase) {
		// Only mms gains contentType; existing rows hold null since no default is given.
		sqLiteDatabase.execSQL("ALTER TABLE " + MMS_TABLE + " ADD COLUMN " + KEY_CONTENT_TYPE + " TEXT");
	}

}
