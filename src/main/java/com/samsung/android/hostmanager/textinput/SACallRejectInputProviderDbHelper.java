/*
 * Keeps one SQLite database with a call-reject reply template table and an sms table, which
 * SQLiteOpenHelper builds the first time the file is opened. onCreate fills the template table
 * from a string-array resource, chosen by whether the connected Gear device reports the
 * support.texttemplate.default.vp1 feature, and then creates the sms table. getInstance hands out
 * one shared helper and, on later calls, runs the template setup again when that table is no
 * longer listed in sqlite_master. onUpgrade brings older sms tables up to version 4 by adding one
 * column per version step.
 */
package com.samsung.android.hostmanager.textinput;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.status.StatusUtils;

public class SACallRejectInputProviderDbHelper extends SQLiteOpenHelper {

    private static final String TAG = "Text/SACallRejectInputProviderDbHelper";
    /**
     * Used only to read the template string arrays; getInstance keeps the context from its first
     * call, and contexts passed later are not used.
     */
    private final Context mContext;
    /**
     * Created lazily by getInstance and guarded by that method's class-level lock.
     */
    private static SACallRejectInputProviderDbHelper sInstance;

	private static final String DATABASE_NAME = "bnr_callrejecttemplateprovider3.db";
	/**
	 * Existing files with a lower version make SQLiteOpenHelper call onUpgrade; the switch there
	 * handles old versions 1 to 3, so a new version needs both a new case and the column in
	 * CREATE_SMS_TABLE.
	 */
	private static final int    DATABASE_VERSION = 4;
    private static final String TEMPLATE_TABLE = "call_reject_template_3";
    public static final String SMS_TABLE = "sms";

	public static final String KEY_ID = "_id";
	public static final String KEY_BODY = "body";
	public static final String KEY_CHECKED = "checked";
	public static final String KEY_TIMESTAMP = "time";
	public static final String KEY_NUMBER = "number";
	public static final String KEY_MSG_BODY = "msgbody";
	public static final String KEY_STATUS = "status";
	public static final String KEY_SEND_ID = "send_id";
	public static final String KEY_ACCESSORY_MSG_ID = "accMsgId";
	public static final String KEY_SYNC = "sync";

	// Text templates table creation sql statement
    private static final String CREATE_TEMPLATE_TABLE = "create table if not exists "
            + TEMPLATE_TABLE + " (" + KEY_ID
            + " integer primary key autoincrement, " + KEY_BODY + " text not null, "
            + KEY_CHECKED + " integer default -1, " + KEY_TIMESTAMP + " integer default 0);";

    /**
     * Already declares send_id, accMsgId and sync, the columns onUpgrade adds step by step, so a
     * fresh version-4 file matches an upgraded one.
     */
    private static final String CREATE_SMS_TABLE = "create table if not exists "
            + SMS_TABLE + " (" + KEY_ID
            + " integer primary key autoincrement, " + KEY_NUMBER + " text not null, "
            + KEY_MSG_BODY + " text not null, "
            + KEY_STATUS + " integer default -1, "
            + KEY_SEND_ID + " double default 0, "
            + KEY_ACCESSORY_MSG_ID + " integer default 0, "
            + KEY_SYNC + " bool default false); ";



    public SACallRejectInputProviderDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;

    }

    /**
     * Creates the template table if it is absent and seeds it; getInstance calls it directly when
     * isTableExists reports the table missing.
     */
    public void createTextTemplateTable(SQLiteDatabase db) {

        db.execSQL(CREATE_TEMPLATE_TABLE);
        // The seed set depends on which Gear device is connected at the moment the table is
        // created.
        String mDeviceId=WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        Log.v(TAG, "createTextTemplateTable : mDeviceId" + mDeviceId);
        boolean isNewGearBinaryVP1 = StatusUtils.isSupportFeatureWearable(mDeviceId,
                "support.texttemplate.default.vp1");
        Log.v(TAG, "createTextTemplateTable : isNewGearBinaryVP1" + isNewGearBinaryVP1);

        String[] templates;

        if(isNewGearBinaryVP1){
            templates = mContext.getResources().getStringArray(R.array.templates_wc_new);;

            int index = 0;
            // Checked values start at 5 in this branch, so indices 0, 1 and 2 get checked 5, 6 and
            // 7, while _id stays equal to the array index.
            int checkedindex = 5;

            if (templates != null) {
                for (index = 0; index < templates.length; index++) {
                    ContentValues values = new ContentValues();
                    values.put(KEY_ID, index);
                    values.put(KEY_BODY, templates[index]);
                    values.put(KEY_CHECKED, checkedindex);
                    checkedindex++;
                    // Each row has its own transaction; a SQLException is printed and the loop
                    // moves on, so one failed row does not stop the others from being seeded.
                    try {
                        db.beginTransaction();
                        db.insert(TEMPLATE_TABLE, null, values);
                        db.setTransactionSuccessful();

                    } catch (SQLException e) {
                        e.printStackTrace();
                    } finally {
                        db.endTransaction();

                    }
                }
            }

        }else{
            templates = mContext.getResources().getStringArray(R.array.templates_wc);

            int index = 0;
            if (templates != null) {
                for (index = 0; index < templates.length; index++) {
                    ContentValues values = new ContentValues();
                    values.put(KEY_ID, index);
                    values.put(KEY_BODY, templates[index]);
                    // Here checked equals the array index, so index 3 gets _id 3 and checked 3.
                    values.put(KEY_CHECKED, index);
                    try {
                        db.beginTransaction();
                        db.insert(TEMPLATE_TABLE, null, values);
                        db.setTransactionSuccessful();

                    } catch (SQLException e) {
                        e.printStackTrace();
                    } finally {
                        db.endTransaction();

                    }
                }
            }
        }
    }

    private void createSmsTable(SQLiteDatabase db) {
        db.execSQL(CREATE_SMS_TABLE);
    }

	/**
	 * Runs only when the file is first created, during the open started by getReadableDatabase or
	 * getWritableDatabase.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
        Log.v(TAG, "DatabaseHelper/onCreate");
		createTextTemplateTable(db);
        createSmsTable(db);
	}

    /**
     * Recreates the template table when it has disappeared from the file.
     */
    public static synchronized SACallRejectInputProviderDbHelper getInstance(Context context) {
        Log.d(TAG, "getInstance");
        // A new helper has not opened the file yet, so no table check runs here; the first open
        // runs onCreate if needed.
        if (sInstance == null) {
            Log.d(TAG, "getInstance is null");
            sInstance = new SACallRejectInputProviderDbHelper(context);
        } else {
            Log.d(TAG, "Table is Exists " + sInstance.isTableExists(TEMPLATE_TABLE));
            if (!sInstance.isTableExists(TEMPLATE_TABLE)) {
                sInstance.createTextTemplateTable(sInstance.getWritableDatabase());
            }
        }
        Log.d(TAG, "getInstance = " + sInstance);
        return sInstance;
    }

    /**
     * Looks up the name in sqlite_master with a bound argument and returns true if any row comes
     * back; the cursor is closed even if the query throws.
     */
    public boolean isTableExists(String tableName) {
        String query = "select DISTINCT tbl_name from sqlite_master where tbl_name = ?";
        Cursor cursor = null;
        boolean isTableExists = false;
        try {
            cursor = getReadableDatabase().rawQuery(query, new String[] { String.valueOf(tableName) });
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    isTableExists = true;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isTableExists;
    }



	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Log.v(TAG, "onUpgrade");
          // A case has no break after a successful step, so control falls into the next case: old
          // 1 with new 4 adds send_id, accMsgId and sync in turn, while old 2 with new 3 adds
          // accMsgId and then returns at case 3. Other old versions match no case and change
          // nothing.
          switch(oldVersion) {
              case 1:
                   if (newVersion <= 1) {
                       return;
                   }
                   db.beginTransaction();
                   try {
                       upgradeDatabaseToVersion2(db);
                       db.setTransactionSuccessful();
                   } catch (Throwable ex) {
                       Log.e(TAG, ex.getMessage(), ex);
                       break;
                   } finally {
                       db.endTransaction();
                   }

              case 2:
                  if (newVersion <= 2) {
                      return;
                  }
                  db.beginTransaction();
                  try {
                      upgradeDatabaseToVersion3(db);
                      db.setTransactionSuccessful();
                  } catch (Throwable ex) {
                      Log.e(TAG, ex.getMessage(), ex);
                      break;
                  } finally {
                      db.endTransaction();
                  }
              case 3:
                  if (newVersion <= 3) {
                      return;
                  }

                  db.beginTransaction();
                  try {
                      upgradeDatabaseToVersion4(db);
                      db.setTransactionSuccessful();
                  } catch (Throwable ex) {
                      Log.e(TAG, ex.getMessage(), ex);
                      break;
                  } finally {
                      db.endTransaction();
                  }

          }
	}

    private void upgradeDatabaseToVersion2(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE " + SMS_TABLE + " ADD COLUMN " + KEY_SEND_ID + " DOUBLE DEFAULT 0.0 ");
     }

    private void upgradeDatabaseToVersion3(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE " + SMS_TABLE + " ADD COLUMN " + KEY_ACCESSORY_MSG_ID + " INTEGER DEFAULT 0 ");
    }

    private void upgradeDatabaseToVersion4(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE " + SMS_TABLE + " ADD COLUMN " + KEY_SYNC + " BOOL DEFAULT false ");
    }

}
