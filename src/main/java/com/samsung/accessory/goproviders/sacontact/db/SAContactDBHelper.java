/*
 * Creates and upgrades a local SQLite database that mirrors contacts in two tables, raw_contacts
 * and data, linked by raw_contact_id. getInstance hands out one shared helper, and the
 * SQLiteOpenHelper base calls onCreate on a fresh database or onUpgrade when the stored version is
 * below DATABASE_VERSION. onCreate builds both tables first, then the view_data join view, the
 * photo version trigger and the lookup indexes, which all depend on those tables. The upgrade path
 * only adds indexes, because the tables already exist.
 */
package com.samsung.accessory.goproviders.sacontact.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.samsung.accessory.goproviders.sacontact.utils.SAContactB2LogUtil;

public class SAContactDBHelper extends SQLiteOpenHelper {
    private static final String TAG = "SAContactsDBHelper";
    /**
     * Only the Context passed on the first getInstance call is handed to the base class; later
     * callers get this same object.
     */
    private static SAContactDBHelper sSingleton = null;

    private static final String DATABASE_NAME = "SAContacts.db";
    /**
     * Raising this makes the base class call onUpgrade on devices whose stored version is lower;
     * each step there is gated by isUpgradeRequired.
     */
    private static final int DATABASE_VERSION = 201;

    private SAContactDBHelper(final Context context, final String name, final int version) {
        super(context, name, null, version);
        SAContactB2LogUtil.I(TAG, "SAContactDBHelper");
    }

    /**
     * Returns the shared DB helper instance, creating it on first use.
     */
    public static synchronized SAContactDBHelper getInstance(final Context context) {
        SAContactB2LogUtil.I(TAG, "getInstance");
        // The synchronized method keeps two concurrent first callers from each building a helper.
        if (null == sSingleton) {
            sSingleton = new SAContactDBHelper(context, DATABASE_NAME, DATABASE_VERSION);
        }
        return sSingleton;
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        SAContactB2LogUtil.secF(TAG, "onCreate");
        // Tables must exist before the view, trigger and indexes that refer to them.
        createRawContactsTable(db);
        createDataTable(db);
        createViews(db);
        createTrigger(db);
        createIndexes(db);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        SAContactB2LogUtil.I(TAG, "onUpgrade, oldVersion : "+oldVersion + " newVersion : " + newVersion);

        // Runs for any jump that crosses 201, e.g. 200 to 201 or 150 to 205, but not 201 to 202,
        // since 201 < 201 is false.
        if (isUpgradeRequired(oldVersion, newVersion, 201)) {
            upgradeToVersion201(db);
        }
    }

    public void upgradeToVersion201(final SQLiteDatabase db) {
        // A failure is logged and swallowed so the upgrade still completes; the database keeps
        // working without the indexes, with slower lookups by raw_contact_id and data_id.
        try {
            // Create index. DB is version 201 but the tables already exist, no need
            // to re-create the tables.
            createIndexes(db);
        } catch (Exception ex) {
            SAContactB2LogUtil.W(TAG, "upgradeToVersion200 failed. " +
                    "Indexes not updated, error message: " + ex.getMessage());
        }
    }

    private void createRawContactsTable(final SQLiteDatabase db) {
        SAContactB2LogUtil.I(TAG, "CreateRawContactsTable");
        // raw_contact_id is neither a key nor UNIQUE here, so several rows may share one value;
        // _id is the only key.
        db.execSQL("CREATE TABLE raw_contacts ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "raw_contact_id INTEGER NOT NULL,"
                + "contact_id INTEGER NOT NULL,"
                + "display_name TEXT,"
                + "display_name_alt TEXT,"
                + "name_raw_contact_id INTEGER,"
                + "photo_id INTEGER,"
                + "photo_file_id INTEGER,"
                + "starred INTEGER NOT NULL DEFAULT 0,"
                + "contact_last_updated_timestamp INTEGER,"
                + "device_name TEXT" + ");");
    }

    /**
     * Both index statements use IF NOT EXISTS, so this can also run on an existing database
     * without failing on indexes already present.
     */
    private void createIndexes(final SQLiteDatabase db) {
        createRawContactsTableIndexes(db);
        createDataTableIndexes(db);
    }

    private void createRawContactsTableIndexes(final SQLiteDatabase db) {
        db.execSQL("CREATE INDEX IF NOT EXISTS raw_contacts_raw_contact_id_index ON " +
                "raw_contacts (" +
                "raw_contact_id);");
    }

    private void createDataTableIndexes(final SQLiteDatabase db) {
        // These cover the view's join column raw_contact_id and lookups by data_id.
        db.execSQL("CREATE INDEX IF NOT EXISTS data_raw_contact_id_index ON " +
                "data (" +
                "raw_contact_id);");
        db.execSQL("CREATE INDEX IF NOT EXISTS data_data_id_index ON " +
                "data (" +
                "data_id);");
    }

    private void createDataTable(final SQLiteDatabase db) {
        SAContactB2LogUtil.I(TAG, "createDataTable");
        // data1 to data15 are generic TEXT slots read together with mimetype; the trigger checks
        // data15 on photo rows.
        db.execSQL("CREATE TABLE data ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "data_id INTEGER NOT NULL,"
                + "raw_contact_id INTEGER NOT NULL,"
                + "is_primary INTEGER NOT NULL DEFAULT 0,"
                + "is_super_primary INTEGER NOT NULL DEFAULT 0,"
                + "mimetype TEXT NOT NULL,"
                + "data_version INTEGER NOT NULL DEFAULT 0,"
                + "data1 TEXT,"
                + "data2 TEXT,"
                + "data3 TEXT,"
                + "data4 TEXT,"
                + "data5 TEXT,"
                + "data6 TEXT,"
                + "data7 TEXT,"
                + "data8 TEXT,"
                + "data9 TEXT,"
                + "data10 TEXT,"
                + "data11 TEXT,"
                + "data12 TEXT,"
                + "data13 TEXT,"
                + "data14 TEXT,"
                + "data15 TEXT"
                + ");");
    }

    private void createViews(final SQLiteDatabase db) {
        SAContactB2LogUtil.I(TAG, "createViews");
        // Dropping first lets this run again without failing on an existing view.
        db.execSQL("DROP VIEW IF EXISTS view_data;");
        // Inner join: data rows with no matching raw_contacts row are left out, and a
        // raw_contact_id shared by several raw_contacts rows yields one view row per match.
        db.execSQL("CREATE VIEW view_data AS "
                + "SELECT "
                + "data._id AS _id,"
                + "data_id,"
                + " data.raw_contact_id AS raw_contact_id,"
                + " raw_contacts.contact_id AS contact_id,"
                + " raw_contacts.display_name AS display_name,"
                + " raw_contacts.display_name_alt AS display_name_alt,"
                + " raw_contacts.name_raw_contact_id AS name_raw_contact_id,"
                + " raw_contacts.photo_id AS photo_id,"
                + " raw_contacts.photo_file_id AS photo_file_id,"
                + " raw_contacts.starred AS starred,"
                + " is_primary,"
                + " is_super_primary,"
                + " mimetype,"
                + " data_version,"
                + " data1,"
                + " data2,"
                + " data3,"
                + " data4,"
                + " data5,"
                + " data6,"
                + " data7,"
                + " data8,"
                + " data9,"
                + " data10,"
                + " data11,"
                + " data12,"
                + " data13,"
                + " data14,"
                + " data15"
                + " FROM data JOIN raw_contacts"
                + " ON (data.raw_contact_id"
                + " = raw_contacts.raw_contact_id)"
        );
    }

    /**
     * After any update to a data row, bumps its data_version by one, e.g. 3 to 4, but only for
     * photo rows whose data15 changed. The new value comes from OLD.data_version, so an update
     * that also sets data_version is overwritten. The inner UPDATE does not fire this trigger
     * again, since SQLite leaves recursive triggers off by default, and if either data15 value is
     * NULL the <> test is not true, so no bump happens.
     */
    private void createTrigger(final SQLiteDatabase db) {
        SAContactB2LogUtil.I(TAG, "createTrigger");
        db.execSQL("DROP TRIGGER IF EXISTS " + "data_updated" +";");
        db.execSQL("CREATE TRIGGER " + "data_updated" + " AFTER UPDATE ON data " +
                "BEGIN " +
                "   UPDATE data " +
                "    SET data_version=OLD.data_version+1 " +
                "     WHERE _id" +
                "=OLD._id AND mimetype = 'vnd.android.cursor.item/photo' AND OLD.data15 <> NEW.data15; END");
    }

    /**
     * True only when the stored version is below versionToUpgrade and the target is at or above
     * it.
     */
    private static boolean isUpgradeRequired(final int oldVersion, final int newVersion, final int versionToUpgrade) {
        return (oldVersion < versionToUpgrade && newVersion >= versionToUpgrade);
    }
}
