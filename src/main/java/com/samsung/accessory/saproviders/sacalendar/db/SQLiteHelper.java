/*
 * Owns the SQLite database file and its three tables: event snapshots in the data table, per-event
 * dirty and deleted flags in the modification table, and pairs of event id and watch id in the
 * matching table. A fresh install runs onCreate, which builds the same schema that the version-3
 * upgrades reach. It creates the data table with three columns, widens it with ALTER TABLE, then
 * creates the other two tables. onUpgrade resets the "Sequence" shared preference and applies, in
 * order, every step newer than the stored version.
 */
package com.samsung.accessory.saproviders.sacalendar.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.samsung.accessory.saproviders.sacalendar.utils.SAPrefsUtils;

class SQLiteHelper extends SQLiteOpenHelper {
    private static final String TAG = "SQLiteHelper";

    private static final String DATABASE_NAME = "SACalendarData.db";

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases, so each new
     * step needs its own oldVersion check there.
     */
    private static final int DATABASE_VERSION = 3;

    /**
     * Kept so that onUpgrade can reach shared preferences.
     */
    private final Context mContext;

    /**
     * The table names are package-visible so that SQLiteManager queries the same tables this class
     * creates.
     */
    static final String DATA_TABLE = "SACalendarData";
    static final String MODIFICATION_TABLE = "Modification";
    static final String UID_MATCHING_TABLE = "UidMatching";

    SQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(TAG, "onCreate");
        // addDataTable alters the table that createDataTable has just made, so swapping these two
        // calls would run ALTER TABLE on a table that does not exist.
        createDataTable(db);
        addDataTable(db);
        createModificationTable(db);
        createUidMatchingTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(TAG, "onUpgrade, oldVersion : " + oldVersion + " newVersion : " + newVersion);
        // This reset runs on every upgrade, whatever the old and new versions are.
        SAPrefsUtils.setSharedPreference(mContext, "Sequence", 0);
        // The checks are separate ifs rather than else-if, so the steps add up: from version 1
        // both steps run, and from version 2 only the version-3 step runs.
        if(oldVersion < 2) {
            upgradeToVersion2(db);
        }
        if(oldVersion < 3) {
            upgradeToVersion3(db);
        }
    }

    private void upgradeToVersion2(SQLiteDatabase db) {
        Log.i(TAG, "Upgrading version 2");
        // A version-1 database has only the three-column data table; this step adds the event
        // columns and creates the modification table.
        addDataTable(db);
        createModificationTable(db);
    }

    private void upgradeToVersion3(SQLiteDatabase db) {
        Log.i(TAG, "Upgrading version 3");
        createUidMatchingTable(db);
    }

    private void createUidMatchingTable(SQLiteDatabase db) {
        // Dropping first means that running this again replaces any existing matching table, and
        // its rows are lost.
        db.execSQL("DROP TABLE IF EXISTS " + UID_MATCHING_TABLE);
        db.execSQL("CREATE TABLE " + UID_MATCHING_TABLE + " ( " +
                "_id" + " INTEGER PRIMARY KEY autoincrement, " +
                "eventId" + " INTEGER, " +
                "watchId" + " TEXT" + " );");
    }

    private void createDataTable(SQLiteDatabase db) {
        Log.i(TAG, "Create " + DATA_TABLE + " table");
        // Any existing data table is dropped together with its rows before it is recreated.
        db.execSQL("DROP TABLE IF EXISTS " + DATA_TABLE);
        db.execSQL("CREATE TABLE " + DATA_TABLE + " ( " +
                "_id" + " INTEGER PRIMARY KEY autoincrement, " +
                "UID" + " TEXT, " +
                "OldData" + " TEXT" + " );");
    }

    /**
     * SQLite adds one column per ALTER TABLE statement, and a name that already exists makes
     * execSQL throw, so this may run only on the bare three-column table. The added names are the
     * mapper's base columns plus "start" and "end", which its data projection reads.
     */
    private void addDataTable(SQLiteDatabase db) {
        Log.i(TAG, "add " + DATA_TABLE + " table");
        db.execSQL("ALTER TABLE " + DATA_TABLE + " ADD COLUMN " + "event_id" + " INTEGER");
        db.execSQL("ALTER TABLE " + DATA_TABLE + " ADD COLUMN " + "start" + " INTEGER");
        db.execSQL("ALTER TABLE " + DATA_TABLE + " ADD COLUMN " + "end" + " INTEGER");
        // SQLite requires a default for a NOT NULL column added by ALTER TABLE, because existing
        // rows receive that value.
        db.execSQL("ALTER TABLE " + DATA_TABLE + " ADD COLUMN " + "calendar_id" + " INTEGER NOT NULL DEFAULT 0");
        db.execSQL("ALTER TABLE " + DATA_TABLE + " ADD COLUMN " + "title" + " TEXT");
        db.execSQL("ALTER TABLE " + DATA_TABLE + " ADD COLUMN " + "eventLocation" + " TEXT");
        db.execSQL("ALTER TABLE " + DATA_TABLE + " ADD COLUMN " + "description" + " TEXT");
        db.execSQL("ALTER TABLE " + DATA_TABLE + " ADD COLUMN " + "eventColor" + " INTEGER");
        db.execSQL("ALTER TABLE " + DATA_TABLE + " ADD COLUMN " + "selfAttendeeStatus" + " INTEGER NOT NULL DEFAULT 0");
        db.execSQL("ALTER TABLE " + DATA_TABLE + " ADD COLUMN " + "dtstart" + " INTEGER");
        db.execSQL("ALTER TABLE " + DATA_TABLE + " ADD COLUMN " + "dtend" + " INTEGER");
        db.execSQL("ALTER TABLE " + DATA_TABLE + " ADD COLUMN " + "eventTimezone" + " TEXT");
        db.execSQL("ALTER TABLE " + DATA_TABLE + " ADD COLUMN " + "allDay" + " INTEGER NOT NULL DEFAULT 0");
        db.execSQL("ALTER TABLE " + DATA_TABLE + " ADD COLUMN " + "hasAlarm" + " INTEGER NOT NULL DEFAULT 0");
        db.execSQL("ALTER TABLE " + DATA_TABLE + " ADD COLUMN " + "rrule" + " TEXT");
        db.execSQL("ALTER TABLE " + DATA_TABLE + " ADD COLUMN " + "rdate" + " TEXT");
        db.execSQL("ALTER TABLE " + DATA_TABLE + " ADD COLUMN " + "ownerAccount" + " TEXT");
        db.execSQL("ALTER TABLE " + DATA_TABLE + " ADD COLUMN " + "guestsCanModify" + " INTEGER NOT NULL DEFAULT 0");
        db.execSQL("ALTER TABLE " + DATA_TABLE + " ADD COLUMN " + "calendar_access_level" + " INTEGER");
        db.execSQL("ALTER TABLE " + DATA_TABLE + " ADD COLUMN " + "organizer" + " STRING");
        db.execSQL("ALTER TABLE " + DATA_TABLE + " ADD COLUMN " + "latitude" + " INTEGER");
        db.execSQL("ALTER TABLE " + DATA_TABLE + " ADD COLUMN " + "longitude" + " INTEGER");
        db.execSQL("ALTER TABLE " + DATA_TABLE + " ADD COLUMN " + "contact_id" + " INTEGER");
        db.execSQL("ALTER TABLE " + DATA_TABLE + " ADD COLUMN " + "reminders" + " TEXT");
    }

    private void createModificationTable(SQLiteDatabase db) {
        Log.i(TAG, "Create " + MODIFICATION_TABLE + " table");
        // The statement uses plain CREATE TABLE with no IF NOT EXISTS, so it throws if the table
        // already exists. Its columns are the mapper's base columns plus "dirty" and "deleted",
        // matching the modification projection, and the key is named "id" rather than "_id".
        db.execSQL("CREATE TABLE " + MODIFICATION_TABLE + " ( " +
                "id" + " INTEGER PRIMARY KEY autoincrement" + "," +
                "event_id" + " INTEGER" + "," +
                "dirty" + " INTEGER" + "," +
                "deleted" + " INTEGER" + "," +
                "calendar_id" + " INTEGER NOT NULL" + "," +
                "title" + " TEXT" + "," +
                "eventLocation" + " TEXT" + "," +
                "description" + " TEXT" + "," +
                "eventColor" + " INTEGER" + "," +
                "selfAttendeeStatus" + " INTEGER NOT NULL DEFAULT 0" + "," +
                "dtstart" + " INTEGER" + "," +
                "dtend" + " INTEGER" + "," +
                "eventTimezone" + " TEXT" + "," +
                "allDay" + " INTEGER NOT NULL DEFAULT 0" + "," +
                "hasAlarm" + " INTEGER NOT NULL DEFAULT 0" + "," +
                "rrule" + " TEXT" + "," +
                "rdate" + " TEXT" + "," +
                "ownerAccount" + " TEXT" + "," +
                "guestsCanModify" + " INTEGER NOT NULL DEFAULT 0" + "," +
                "calendar_access_level" + " INTEGER" + "," +
                "organizer" + " STRING" + "," +
                "latitude" + " INTEGER" + "," +
                "longitude" + " INTEGER" + "," +
                "contact_id" + " INTEGER" + "," +
                "reminders" + " TEXT" + ");");
    }
}
