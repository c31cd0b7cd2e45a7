/*
 * Keeps one SQLite database with a text-template table and an sms table, which SQLiteOpenHelper
 * builds the first time the file is opened. onCreate seeds the template table from one of three
 * string-array resources, then creates the sms table. The array is chosen by the connected Gear
 * device's support.texttemplate.default.vp1 feature and by
 * CommonUtils.isSupportNewQuickMessageList. getInstance shares one helper and seeds the template
 * table again when it is missing from sqlite_master. onUpgrade adds one sms column per version
 * step, up to version 4.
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
import com.samsung.android.hostmanager.utils.CommonUtils;

public class SATextInputProviderDbHelper extends SQLiteOpenHelper {

    private static final String TAG = "Text/SATextInputProviderDbHelper";
    /**
     * Used only for resource lookups and the quick-message check; getInstance keeps the context
     * from its first call.
     */
    private Context mContext;
    private static SATextInputProviderDbHelper sInstance;

	private static final String DATABASE_NAME = "bnr_texttemplateprovider_tx.db";
	private static final int    DATABASE_VERSION = 4;

    private static final String TEMPLATE_TABLE = "text_template_tx";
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
     * Already declares the send_id, accMsgId and sync columns that onUpgrade adds, so a fresh
     * version-4 file matches an upgraded one.
     */
    private static final String CREATE_SMS_TABLE = "create table if not exists "
            + SMS_TABLE + " (" + KEY_ID
            + " integer primary key autoincrement, " + KEY_NUMBER + " text not null, "
            + KEY_MSG_BODY + " text not null, "
            + KEY_STATUS + " integer default -1, "
            + KEY_SEND_ID + " double default 0, "
            + KEY_ACCESSORY_MSG_ID + " integer default 0, "
	        + KEY_SYNC + " bool default false); ";



    public SATextInputProviderDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;

    }

      /**
       * No branch puts an _id, so the autoincrement key assigns ids in insert order; the insert
       * order therefore decides which template gets the lowest id.
       */
      public void createTextTemplateTable(SQLiteDatabase db) {

        db.execSQL(CREATE_TEMPLATE_TABLE);
        String mDeviceId=WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        Log.v(TAG, "createTextTemplateTable : mDeviceId" + mDeviceId);
        boolean isNewGearBinaryVP1 = StatusUtils.isSupportFeatureWearable(mDeviceId, "support.texttemplate.default.vp1");
        Log.v(TAG, "createTextTemplateTable : isNewGearBinaryVP1" + isNewGearBinaryVP1);

        String[] templates;

        if (isNewGearBinaryVP1) {
            // Only the newer-list path walks the array backwards; the older list used for the
            // isOPlugin case goes front to back.
            boolean isSupportNewTemplates = true;

            if(! CommonUtils.isSupportNewQuickMessageList(mContext)){
                Log.v(TAG, "createTextTemplateTable : isOPlugin, use different templates");
                isSupportNewTemplates = false;
                templates = mContext.getResources().getStringArray(R.array.templates_b3_old_for_s3);
            } else{
                templates = mContext.getResources().getStringArray(R.array.templates_b3_new);
            }

            int index = 0;

            if (templates != null) {
                // New templates are inserted from last to first
                if(isSupportNewTemplates){
                    // Starting from the last element: with 3 entries, index 2 goes in first with
                    // checked 14, then index 1 with 13, then index 0 with 12, so the first array
                    // entry ends up with the highest id.
                    index = templates.length - 1;
                }

                // One loop serves both directions; it stops when index falls below 0 going down or
                // reaches the length going up. An empty array fails the test at once, since index
                // is -1 or 0 equals the length.
                while(index < templates.length && index >= 0){
                    ContentValues values = new ContentValues();

                    // The placeholder is replaced inside the array itself, so the log line below
                    // prints the replacement text too.
                    if ("emoticon_smile".equals(templates[index])) {
                        templates[index] = getEmijoByUnicode();
                    }

                    values.put(KEY_BODY, templates[index]);
                    // The offset of 12 ties checked to the array position whatever the insert
                    // order, so index 0 always maps to 12 and the last entry maps to 11 plus the
                    // length.
                    int checkedIndex = 12 + index;
                    values.put(KEY_CHECKED, checkedIndex);
                    // Each row has its own transaction; a SQLException is printed and the loop
                    // still steps to the next index.
                    try {
                        db.beginTransaction();
                        // insert returns the new row id, or -1 if the row was not stored, and the
                        // log records that value.
                        long id = db.insert(TEMPLATE_TABLE, null, values);
                        Log.d(TAG, "text " + templates[index] +
                                " id " + id + " checkIndex " + checkedIndex);
                        db.setTransactionSuccessful();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    } finally {
                        db.endTransaction();
                    }

                    if(isSupportNewTemplates){
                        index--;
                    } else{
                        index++;
                    }

                }
            }
        } else {
            // In this branch rows go in array order and checked equals the index: 0, 1, 2 and so
            // on.
            templates = mContext.getResources().getStringArray(R.array.templates_b3);

            int index = 0;
            if (templates != null) {
                for (index = 0; index < templates.length; index++) {
                    Log.d(TAG, " isNewGearBinaryVP1 false " + templates[index] + " index " + index);
                    ContentValues values = new ContentValues();
                    values.put(KEY_BODY, templates[index]);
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

    /**
     * The code point is above 0xFFFF, so Character.toChars returns a surrogate pair and the
     * resulting string has length 2.
     */
    public String getEmijoByUnicode() {
        int unicode = 0x1F603;
        return new String(Character.toChars(unicode));
    }

    private void createSmsTable(SQLiteDatabase db) {
        db.execSQL(CREATE_SMS_TABLE);
    }

	/**
	 * Runs only when the file is first created, during the first getReadableDatabase or
	 * getWritableDatabase call.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
        Log.v(TAG, "DatabaseHelper/onCreate");
		createTextTemplateTable(db);
        createSmsTable(db);
	}

    /**
     * Recreates the template table when it is gone; the check opens the database, which may
     * itself run onCreate or onUpgrade.
     */
    public static synchronized SATextInputProviderDbHelper getInstance(Context context) {
        Log.d(TAG, "getInstance");
        // The first call only builds the helper; the file is not opened until a database is
        // requested, which is when onCreate seeds the tables.
        if (sInstance == null) {
            Log.d(TAG, "getInstance is null");
            sInstance = new SATextInputProviderDbHelper(context);
        } else {
            // isTableExists opens the database, so this log line and the check below each run
            // their own query.
            Log.d(TAG, "Table is Exists " + sInstance.isTableExists(TEMPLATE_TABLE));
            if (!sInstance.isTableExists(TEMPLATE_TABLE)) {
                sInstance.createTextTemplateTable(sInstance.getWritableDatabase());
            }
        }
        Log.d(TAG, "getInstance = " + sInstance);
        return sInstance;
    }

    /**
     * Queries sqlite_master with a bound argument and returns true if at least one row matches;
     * the cursor is closed even if the query throws.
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
          // Cases fall through after a successful step: old 1 with new 4 adds send_id, accMsgId
          // and sync in turn, while old 3 with new 4 adds only sync. Old versions outside 1 to 3
          // match no case.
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
                       // The failure is logged, finally ends this step's transaction without
                       // marking it successful, and break leaves the switch, so the later steps do
                       // not run.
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

    /**
     * Each ALTER adds one column that CREATE_SMS_TABLE already declares; rows that existed before
     * the step get the default, for example send_id 0.0.
     */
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
