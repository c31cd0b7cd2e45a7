/*
 * Supplies one shared SQLiteOpenHelper for a city database that comes from an asset file copied
 * byte for byte, not from SQL. Before the helper is handed out, the constructor runs
 * createDataBase and then openDataBase. createDataBase keeps the existing file only if it is large
 * enough and its user_version is at least VERSION. Otherwise it deletes the file and lets the
 * framework create the folder and an empty file. It then overwrites that file with the asset and
 * stamps VERSION. onUpgrade repeats the delete and copy. The mInput and mOutput fields hold the
 * copy streams, and a non-null mOutput also tells checkDataBase that a copy is under way.
 */
package com.samsung.android.weather.common.weatherdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.samsung.android.weather.common.base.utils.SLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Ships a prebuilt city database in the assets and copies it into the app's databases folder.
 * Raising VERSION makes createDataBase replace the file with the asset copy before the helper opens it.
 */
public class WeatherCityOpenHelper extends SQLiteOpenHelper {
    /**
     * Used to reach the assets, the app data directory and deleteDatabase.
     */
    private Context mContext;

    private static final int VERSION = 8;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built helper.
     */
    private static volatile SQLiteOpenHelper sInstance;

    InputStream mInput = null;
    OutputStream mOutput = null;

    public WeatherCityOpenHelper(Context context, String name, int version) {
        super(context, name, null, version);
        SLog.d("", "WeatherCityOpenHelper] create");

        mContext = context;

        // Must run before anything opens the helper, so the first framework open already finds the
        // asset data stamped with VERSION.
        createDataBase();
        openDataBase();
    }

    public static SQLiteOpenHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SQLiteOpenHelper.class) {
                if (sInstance == null) {
                    // The application context keeps the long-lived singleton from holding the
                    // caller's activity.
                    sInstance = new WeatherCityOpenHelper(context.getApplicationContext(),
                            "WeatherWorldCity.db", VERSION);
                }
            }
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        SLog.d("", "onUpgrade] old=" + oldVersion + ", new=" + newVersion);
        deleteDB();
        copyDataBase();
    }

    private void createDataBase() {
        SLog.d("", "createDataBase] ");
        boolean dbExist = checkDataBase();
        // For example, a 60000-byte file with user_version 7 counts as missing and is replaced. An
        // unreadable file reads as version 0 and is replaced too.
        if (dbExist && getFileVersion() < VERSION) {
            dbExist = false;
        }

        if (!dbExist) {
            SLog.d("", "createDataBase] not exist database");

            try {
                deleteDB();
                // Opening through the framework creates the databases folder and a fresh file, so
                // the FileOutputStream in copyDataBase has a place to write.
                SQLiteDatabase db = getReadableDatabase();
                db.close();
                copyDataBase();
                SQLiteDatabase copied = SQLiteDatabase.openDatabase(getDBFilePath(), null,
                        SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                // Stamps the version into the copied file so the next getFileVersion check passes
                // and the helper sees no pending upgrade.
                copied.setVersion(VERSION);
                copied.close();
            } catch (Exception e) {
                // Failures are only logged, and construction carries on with whatever file is
                // present.
                SLog.d("", "createDataBase] exception=" + e.getLocalizedMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens and closes the file at once, only to confirm that it can be opened. Errors are logged
     * and not passed on.
     */
    private void openDataBase() {
        String dbFile = getDBFilePath();
        SLog.d("", "openDataBase] " + dbFile);
        SQLiteDatabase checkDreprecatedDB = null;
        try {
            checkDreprecatedDB = SQLiteDatabase.openDatabase(dbFile, null,
                    SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            checkDreprecatedDB.close();
        } catch (Exception e) {
            SLog.d("", "openDataBase] exception=" + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    private void copyDataBase() {
        try {
            SLog.d("", "copyDataBase] ");
            mInput = mContext.getAssets().open("WeatherWorldCity.db");
            mOutput = new FileOutputStream(getDBFilePath());
            byte[] buffer = new byte[1024];
            int lenght;

            // Copies in 1024-byte chunks until read returns 0 or -1.
            while ((lenght = mInput.read(buffer)) > 0) {
                mOutput.write(buffer, 0, lenght);
            }

            mOutput.flush();
            mOutput.close();
            mInput.close();

            // Cleared after success so the finally block does not close the streams twice and
            // checkDataBase no longer sees a copy in progress.
            mInput = null;
            mOutput = null;
            SLog.d("", "copyDataBase] database copy success");
        } catch (IOException e) {
            SLog.d("", "copyDataBase] Exception=" + e.getLocalizedMessage());
            e.printStackTrace();
        } catch (Exception e) {
            SLog.d("", "copyDataBase] Exception=" + e.getLocalizedMessage());
            e.printStackTrace();
        } finally {
            // Closes whatever a failed copy left open, then clears both fields either way.
            try {
                if (mOutput != null) {
                    mOutput.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (mInput != null) {
                    mInput.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            mInput = null;
            mOutput = null;
        }
    }

    /**
     * The copy is skipped only when the file exists with at least the expected size, or while a
     * copy is in progress.
     */
    private boolean checkDataBase() {
        File orgDbFile = new File(getDBFilePath());
        if ((orgDbFile.exists() && orgDbFile.length() >= 50000L)
                || mOutput != null) {
            return true;
        }
        return false;
    }

    /**
     * Reads user_version in read-only mode. A missing or unreadable file gives 0, which is always
     * below VERSION.
     */
    private int getFileVersion() {
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(getDBFilePath(), null,
                    SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            return db.getVersion();
        } catch (Exception e) {
            return 0;
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    private void deleteDB() {
        // Removes the file through deleteDatabase by name, which also clears the database's side
        // files.
        final File file = mContext.getDatabasePath(getDBFilePath());
        if (file != null && file.exists()) {
            SLog.d("", "deleteDB] delete old DB File!!");
            mContext.deleteDatabase("WeatherWorldCity.db");
        }
    }

    private String getDBFilePath() {
        // Every method builds the path this way from dataDir instead of using getDatabasePath.
        return mContext.getApplicationInfo().dataDir + "/databases/WeatherWorldCity.db";
    }
}
