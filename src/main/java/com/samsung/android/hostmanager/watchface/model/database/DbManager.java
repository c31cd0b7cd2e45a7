/*
 * Keeps a single table of watch faces in a local SQLite database and maps rows to and from the
 * app's parcelable setup, order, category and settings objects. A shared instance is built once
 * through getInstance and opens one writable database, which every method then uses; closeDB drops
 * those references, so the next getInstance opens a new one. Rows are found by PACKAGE through one
 * private lookup that returns the PRIMARY_NUMBER id, and most writes then update by that id.
 * Booleans are stored as the strings "true" and "false". DOWNLOAD may also hold the marker
 * "trueonlyifpreloaded", which every reader checks before parsing it. Settings payloads are Gson
 * JSON, compressed to blobs by WatchFaceUtil, except the app info, which stays plain JSON text.
 */
package com.samsung.android.hostmanager.watchface.model.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.CategoryList;
import com.samsung.android.hostmanager.aidl.CategoryLists;
import com.samsung.android.hostmanager.aidl.ClockCustomSettingByteData;
import com.samsung.android.hostmanager.aidl.ClockCustomSettingData;
import com.samsung.android.hostmanager.aidl.ClockSampler;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.ResultDataAll;
import com.samsung.android.hostmanager.aidl.ResultExtraInfo;
import com.samsung.android.hostmanager.aidl.SettingItems;
import com.samsung.android.hostmanager.aidl.SettingsAppInfo;
import com.samsung.android.hostmanager.aidl.SettingsClockPreviewInfo;
import com.samsung.android.hostmanager.jsoncontroller.AppsDataJSONReceiver;
import com.samsung.android.hostmanager.utils.CategoryNewClockAdapter;
import com.samsung.android.hostmanager.watchface.common.WFLog;
import com.samsung.android.hostmanager.watchface.common.WatchFaceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Every query and update goes to TABLE_WATCHFACE through the static rwDb. Public methods assume
 * getInstance has returned a non-null instance and that closeDB has not run since.
 */
public final class DbManager {
    /**
     * Return codes of checkDuplicateWatchfaceUpdate. NOTIFY_PLUGIN is returned only when the table
     * had no downloaded rows and the whole list was inserted.
     */
    public final static int ERROR = 0;
    public final static int SUCCESS = 1;
    public final static int NOTIFY_PLUGIN = 2;
    public final static String TAG = "DbManager";
    /**
     * The helper and database are static, so every DbManager object shares them; building a second
     * object through the constructor replaces them for all users.
     */
    private static DbHelper db;
    private static SQLiteDatabase rwDb;
    private static DbManager mDbManager = null;
    /**
     * The path the current shared instance was opened with; it is static, so it describes the
     * shared database and not one object.
     */
    private static String mPath = null;

    /**
     * Assigns the static fields through this, opening the writable database at once, so
     * constructing the object has the side effect of opening or creating the database file at that
     * path.
     */
    public DbManager(Context context, String path) {
        this.mPath = path;
        db = DbHelper.getInstance(context, path);
        this.rwDb = db.getWritableDatabase();
        WFLog.dw(TAG, "DbMaanger - getWritableDatabase " + rwDb + "    path : " + mPath);
    }

    public String getPath() {
        return this.mPath;
    }

    /**
     * An empty or null path gives null and creates nothing. After the first success the path is
     * ignored: a later call with a different path returns the existing instance, whose database
     * still uses the first path.
     */
    synchronized public static DbManager getInstance(Context context, String path) {

        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (mDbManager == null) {
            mDbManager = new DbManager(context, path);
        }

        return mDbManager;
    }

    /**
     * Only clears the static references; the next getInstance call builds a fresh DbManager and
     * helper. Any method called on an old reference afterwards reaches a null rwDb.
     */
    public void closeDB() {
        WFLog.dw(TAG, "closeDB");
        mDbManager = null;
        rwDb = null;
        db = null;
        mPath = null;
    }

    /**
     * Syncs the table with the full list of watch faces reported as installed. Each downloaded row
     * is matched to the list by package: changed rows are rewritten, rows missing from the list
     * are cleared through removeWatchface, and list entries with no row are added. isUpdated keeps
     * only the result of the last write made, so ERROR also means nothing in the table needed
     * changing. Example: list {A, B}, rows {A unchanged, C} gives C cleared (true), then B added,
     * returning SUCCESS.
     */
    synchronized public int checkDuplicateWatchfaceUpdate(ArrayList<ClocksSetup> mClocksSetup) {
        WFLog.d(TAG, "checkDuplicateWatchfaceUpdate  mClocksSetup : " + mClocksSetup.size());
        boolean isUpdated = false;
        // The selection argument "true" limits the query to rows whose DOWNLOAD is exactly "true";
        // cleared rows and rows marked "trueonlyifpreloaded" are skipped.
        ArrayList<String> arguments = new ArrayList<String>();
        arguments.add("true");
        String[] storeArguments = arguments.toArray(new String[arguments.size()]);

        Cursor cursor = rwDb.query("TABLE_WATCHFACE", DbConstants.WatchFaceDuplicationWFContent(), "DOWNLOAD=?", storeArguments, null, null, null);
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) {
                cursor.close();
            }
            WFLog.e(TAG, "checkDuplicateWatchfaceUpdate no data!! ");
            // With no downloaded rows, every entry is inserted or upserted. A null or empty list
            // still counts as success here and gives NOTIFY_PLUGIN.
            if (addWatchFaceList(mClocksSetup)) {
                return NOTIFY_PLUGIN;
            } else {
                return ERROR;
            }
        } else {
            // Keyed by package, so when the list holds one package twice, the later entry replaces
            // the earlier one and only it is compared and written.
            HashMap<String, ClockCheck> addClockMap = new HashMap<String, ClockCheck>();
            int index = 0;

            for (ClocksSetup clockSetup : mClocksSetup) {
                // The index is kept so the original entry can be fetched from mClocksSetup by
                // getId() when it has to be written.
                ClockCheck clockCheck = new ClockCheck(index, clockSetup);
                addClockMap.put(clockSetup.getPackageName(), clockCheck);
                index++;
            }

            cursor.moveToFirst();
            ClockCheck clockCheck;
            do {
                // Rebuilds only the fields isWatchfaceUpdated compares from the row. Class, image
                // and setting paths are not read, so a change in only those fields is not
                // detected.
                ClocksSetup clockSetup = new ClocksSetup();
                clockSetup.setPackageName(cursor.getString(cursor.getColumnIndex("PACKAGE")));
                clockSetup.setShownState(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("SHOWN"))));
                clockSetup.setClockType(cursor.getString(cursor.getColumnIndex("CLOCK_TYPE")));
                clockSetup.setClockName(cursor.getString(cursor.getColumnIndex("NAME")));
                clockSetup.setVersion(cursor.getString(cursor.getColumnIndex("VERSION")));
                clockSetup.setSupportAOD(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("AOD"))));
                clockSetup.setAppCategory(cursor.getString(cursor.getColumnIndex("APP_CATEGORY")));
                clockSetup.setPushPrivilege(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("PUSH_PRIVILEGE"))));

                // Removing matched packages from the map leaves in it only the list entries that
                // have no downloaded row yet.
                clockCheck = addClockMap.remove(clockSetup.getPackageName());
                if (clockCheck != null) {
                    if (isWatchfaceUpdated(clockCheck, clockSetup)) {
                        isUpdated = addWatchFace(mClocksSetup.get(clockCheck.getId()));
                    }
                } else {
                    isUpdated = removeWatchface(clockSetup.getPackageName());
                    WFLog.e(TAG, "checkDuplicateWatchfaceUpdate  :  " + clockSetup.getPackageName() + "   removed!!");
                }
            } while (cursor.moveToNext());

            cursor.close();
            // The remaining entries are added in HashMap key order, not in list order.
            if (!addClockMap.isEmpty()) {
                WFLog.d(TAG, "checkDuplicateWatchfaceUpdate add new watchface to database");
                Set<String> keys = addClockMap.keySet();
                for (String key : keys) {
                    isUpdated = addWatchFace(mClocksSetup.get(addClockMap.get(key).getId()));
                }
            }
            WFLog.d(TAG, "checkDuplicateWatchfaceUpdate end");

            if (isUpdated) {
                return SUCCESS;
            } else {
                return ERROR;
            }
        }
    }

    /**
     * Reports a change when any one of seven fields differs between the incoming setup and the row
     * read back from the table. Strings are compared with TextUtils.equals, so two nulls count as
     * equal and null differs from an empty string. Booleans compare parsed values, so a stored
     * null reads as false.
     */
    private boolean isWatchfaceUpdated(ClockCheck clockCheck, ClocksSetup clockSetup) {
        ClocksSetup originSetup = clockCheck.getWatchface();

        if ((originSetup.getShownState() != clockSetup.getShownState())) {
            return true;
        }

        if (!TextUtils.equals(originSetup.getClockType(), clockSetup.getClockType())) {
            return true;
        }

        if (!TextUtils.equals(originSetup.getClockName(), clockSetup.getClockName())) {
            return true;
        }

        if (!TextUtils.equals(originSetup.getVersion(), clockSetup.getVersion())) {
            return true;
        }

        if (originSetup.isSupportAOD() != clockSetup.isSupportAOD()) {
            return true;
        }

        if (!TextUtils.equals(originSetup.getAppCategory(), clockSetup.getAppCategory())) {
            return true;
        }

        if (originSetup.getPushPrivilege() != clockSetup.getPushPrivilege()) {
            return true;
        }
        return false;
    }

    /**
     * Tries every entry even after a failure; the result is false if any single addWatchFace
     * returned false, and true for a null or empty list.
     */
    private boolean addWatchFaceList(ArrayList<ClocksSetup> mClocksSetup) {
        boolean isResult = true;
        if (mClocksSetup != null && !mClocksSetup.isEmpty()) {
            for (ClocksSetup cs : mClocksSetup) {
                if (!addWatchFace(cs)) {
                    isResult = false;
                }
            }
        } else {
            WFLog.e(TAG, "addWatchFaceList - mClocksSetup null or empty !!!!");
        }
        return isResult;
    }

    /**
     * Keeps the row instead of deleting it: order, version, name, state and settings-result
     * columns are set to null and DOWNLOAD to "false". Category columns and PACKAGE survive, so
     * the face can still be listed in its category as not downloaded.
     */
    private boolean removeWatchface(String packageName) {
        WFLog.dw(TAG, "removeWatchface - " + packageName);
        int id = getWatchFaceTableCursorByPackageName(packageName);
        if (id != -1) {
            ContentValues values = new ContentValues();
            values.putNull("WATCH_ORDER");
            values.putNull("WATCH_HIDDEN_ORDER");

            values.putNull("PRELOAD");
            values.putNull("VERSION");

            values.putNull("NAME");
            values.putNull("SHOWN");
            values.putNull("AOD");
            values.putNull("APP_CATEGORY");
            values.putNull("CLOCK_TYPE");

            // Once DOWNLOAD is "false", the "DOWNLOAD=?" queries with "true" no longer return this
            // row.
            values.put("DOWNLOAD", String.valueOf(false));

            values.putNull("RESULT_APP_INFO");
            values.putNull("RESULT_CLOCK_PREVIEW_INFO");
            values.putNull("RESULT_ITEM_INFO_LIST");

            // The id is concatenated into the where clause; it always comes from the package
            // lookup, so it is an integer.
            String where = "PRIMARY_NUMBER = " + id;
            if (rwDb.update("TABLE_WATCHFACE", values, where, null) < 0) {
                WFLog.e(TAG, "Unable to update database : " + packageName);
                throw new IllegalStateException("Unable to insert into database");
            }
            return true;
        } else {
            WFLog.e(TAG, "removeWatchface - cannot remove : " + packageName);
            return false;
        }
    }

    /**
     * Upserts one watch face by package and marks it downloaded. With no row for the package a new
     * row is inserted and an insert failure throws IllegalStateException; otherwise the existing
     * row is updated and the result comes from updateWatchface. A null setup returns false with no
     * write.
     */
    private boolean addWatchFace(ClocksSetup mClocksSetup) {
        if (mClocksSetup == null) {
            return false;
        }

        WFLog.dw(TAG, "addWatchFace : " + mClocksSetup.getPackageName());
        int id = getWatchFaceTableCursorByPackageName(mClocksSetup.getPackageName());
        ContentValues values = new ContentValues();
        values.put("NAME", mClocksSetup.getClockName());
        values.put("PACKAGE", mClocksSetup.getPackageName());
        values.put("CLASS", mClocksSetup.getClassName());
        values.put("PREVIEW_IMG_FILE_PATH", mClocksSetup.getClockImageName());
        values.put("SETTING_FILE_PATH", mClocksSetup.getSettingFileName());
        // Boolean fields become "true"/"false" strings here; all readers turn them back with
        // Boolean.parseBoolean, so any other stored text reads as false.
        values.put("PRELOAD", String.valueOf(mClocksSetup.getPreloadedState()));
        values.put("VERSION", mClocksSetup.getVersion());
        values.put("SHOWN", String.valueOf(mClocksSetup.getShownState()));
        values.put("AOD", String.valueOf(mClocksSetup.isSupportAOD()));
        values.put("APP_CATEGORY", mClocksSetup.getAppCategory());
        values.put("CLOCK_TYPE", mClocksSetup.getClockType());
        values.put("PUSH_PRIVILEGE", String.valueOf(mClocksSetup.getPushPrivilege()));

        values.put("DOWNLOAD", String.valueOf(true));
        if (id == -1) {
            long rowId = rwDb.insert("TABLE_WATCHFACE", null, values);
            if (rowId < 0) {
                WFLog.e(TAG, "Unable to insert into database : " + mClocksSetup.getPackageName());
                throw new IllegalStateException("Unable to insert into database");
            }
            return true;
        } else {
            return updateWatchface(id, values);
        }
    }

    /**
     * True only when exactly one row changed; an id with no row, or more than one row with that
     * id, gives false.
     */
    private boolean updateWatchface(int id, ContentValues values) {
        WFLog.dw(TAG, "updateWatchface");
        String where = "PRIMARY_NUMBER = " + id;
        if (rwDb.update("TABLE_WATCHFACE", values, where, null) == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Replaces the NAME of rows whose key appears in the new locale data, keyed by class name from
     * appInfoArray and matched against column 1 of each row. All rows are scanned, whatever their
     * DOWNLOAD value. Returns false when the table or the input is empty; otherwise true even if
     * no row matched. When two entries share a class name, the later app name wins.
     */
    public boolean updateWatchfaceLocaleChanged(ArrayList<AppsDataJSONReceiver.LocaleRelatedAppInfo> appInfoArray) {
        Cursor cursor = rwDb.query("TABLE_WATCHFACE", DbConstants.WatchFaceDuplicationWFContent(), null, null, null, null, null);
        if (cursor == null || cursor.getCount() == 0 || appInfoArray == null || appInfoArray.size() == 0) {
            if (cursor != null) {
                cursor.close();
            }
            WFLog.e(TAG, "updateWatchfaceLocaleChanged no data!! ");
            return false;
        }

        WFLog.dw(TAG, " updateWatchfaceLocaleChanged        newData size : " + appInfoArray.size() + "     db data size : " + cursor.getCount());

        HashMap<String, String> addClockMap = new HashMap<String, String>();

        for (AppsDataJSONReceiver.LocaleRelatedAppInfo item : appInfoArray) {
            addClockMap.put(item.getClassName(), item.getAppName());
        }

        cursor.moveToFirst();
        do {
            // Reads the id and package by position, so this depends on the order of columns in
            // DbConstants.WatchFaceDuplicationWFContent().
            int id = cursor.getInt(0);
            String packageName = cursor.getString(1);
            // Removing the key means a second row with the same package finds nothing and is only
            // logged.
            String appName = addClockMap.remove(packageName);

            if (appName != null) {
                ContentValues values = new ContentValues();
                values.put("NAME", appName);

                if (id != -1) {
                    String where = "PRIMARY_NUMBER = " + id;
                    if (rwDb.update("TABLE_WATCHFACE", values, where, null) < 0) {
                        WFLog.e(TAG, "updateWatchfaceLocaleChanged - Unable to update into database : " + packageName);
                        // The cursor is closed before the throw because the exception leaves this
                        // method before the normal close below.
                        cursor.close();
                        throw new IllegalStateException("Unable to insert into database");
                    }
                } else {
                    WFLog.e(TAG, "updateWatchfaceLocaleChanged - cannot update id == -1 " + packageName);
                }
            } else {
                WFLog.e(TAG, "updateWatchfaceLocaleChanged  :  " + packageName + "   do not come here    !!");
            }
        } while (cursor.moveToNext());

        cursor.close();
        return true;
    }

    /**
     * Sets WATCH_ORDER and WATCH_HIDDEN_ORDER to 0 on every downloaded row. Because
     * getWatchFaceOrder and getWatchFaceHiddenOrder skip orders of 0 or less, both lists read back
     * empty until new orders are written. Per-row update failures are only logged.
     */
    public void resetWatchfaceOrderAndHiddenOrder() {
        ArrayList<String> arguments = new ArrayList<String>();
        arguments.add("true");
        String[] storeArguments = arguments.toArray(new String[arguments.size()]);

        Cursor cursor = rwDb.query("TABLE_WATCHFACE", DbConstants.WatchFaceOrderAndHiddenOrderResetContent(), "DOWNLOAD=?", storeArguments, null, null, null);
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) {
                cursor.close();
            }
            WFLog.e(TAG, "resetWatchfaceOrderAndHiddenOrder no data!! ");
            return;
        }

        WFLog.d(TAG, "resetWatchfaceOrderAndHiddenOrder : " + cursor.getCount());
        cursor.moveToFirst();
        do {
            int id = cursor.getInt(0);
            String packageName = cursor.getString(1);
            if (id != -1) {
                ContentValues values = new ContentValues();
                values.put("WATCH_ORDER", 0);
                values.put("WATCH_HIDDEN_ORDER", 0);
                String where = "PRIMARY_NUMBER = " + id;

                if (rwDb.update("TABLE_WATCHFACE", values, where, null) == 1) {
                } else {
                    WFLog.e(TAG, "resetWatchfaceOrderAndHiddenOrder update fail !!!   :  " + packageName);
                }
            } else {
                WFLog.e(TAG, "resetWatchfaceOrderAndHiddenOrder packagename not found !!!!!!!!!");
            }
        } while (cursor.moveToNext());

        cursor.close();
    }

    /**
     * WatchFace Order Table
     */
    public boolean updateWatchFaceOrder(ArrayList<ClocksOrderSetup> myClocksOrderList) {
        boolean isResult = true;
        if (myClocksOrderList != null && !myClocksOrderList.isEmpty()) {
            WFLog.d(TAG, "updateWatchFaceOrder : " + myClocksOrderList.size());
            int orderNo = 1;
            for (ClocksOrderSetup watchface : myClocksOrderList) {
                int id = getWatchFaceTableCursorByPackageName(watchface.getPackageName());
                if (id != -1) {
                    ContentValues values = new ContentValues();
                    values.put("WATCH_ORDER", orderNo++);
                    String where = "PRIMARY_NUMBER = " + id;
                    if (rwDb.update("TABLE_WATCHFACE", values, where, null) == 1) {
                    } else {
                        WFLog.e(TAG, "updateWatchFaceOrder update fail !!!   :  " + watchface.getPackageName());
                        isResult = false;
                    }
                } else {
                    isResult = false;
                    WFLog.e(TAG, "watchface packagename not found !!!!!!!!!");
                }
            }
        }
        return isResult;
    }

    /**
     * WatchFace Hidden Order Table
     */
    public boolean updateWatchFaceHiddenOrder(ArrayList<ClocksOrderSetup> hiddenList) {
        WFLog.d(TAG, "updateWatchFaceHiddenOrder");
        boolean isResult = true;
        if (hiddenList != null && !hiddenList.isEmpty()) {
            int orderNo = 1;
            for (ClocksOrderSetup watchface : hiddenList) {
                int id = getWatchFaceTableCursorByPackageName(watchface.getPackageName());
                if (id != -1) {
                    ContentValues values = new ContentValues();
                    values.put("WATCH_HIDDEN_ORDER", orderNo++);
                    String where = "PRIMARY_NUMBER = " + id;
                    if (rwDb.update("TABLE_WATCHFACE", values, where, null) == 1) {
                    } else {
                        WFLog.e(TAG, "updateWatchFaceHiddenOrder update fail !!!   :  " + watchface.getPackageName());
                        isResult = false;
                    }
                } else {
                    isResult = false;
                    WFLog.e(TAG, "updateWatchFaceHiddenOrder packagename not found !!!!!!!!!");
                }
            }
        }
        return isResult;
    }

    /**
     * 1. update old idle clock to shown = false
     * 2. update new idle clock to shown = true
     */
    public void updateIdleWatchFace(String packageName, boolean checkShown) {
        if (!isDownloadedWatchfacePackageName(packageName)) {
            WFLog.e(TAG, "updateIdleWatchFace - cannot set idle not downloaded watchface");
            return;
        }

        // With checkShown, the first shown row by WATCH_ORDER is switched off before the new one
        // is switched on. Only that one row is changed, so other rows still marked shown stay
        // shown.
        if (checkShown) {
            ArrayList<String> arguments = new ArrayList<String>();
            arguments.add("true");
            String[] storeArguments = arguments.toArray(new String[arguments.size()]);

            Cursor cursorOldIdleClock = rwDb.query("TABLE_WATCHFACE", DbConstants.WatchFaceIdleUpdateContent(),
                    "SHOWN=?", storeArguments, null, null, "WATCH_ORDER ASC");

            // No shown row at all returns here, so the new package is not marked shown either when
            // checkShown is true.
            if (cursorOldIdleClock == null || cursorOldIdleClock.getCount() == 0) {
                if (cursorOldIdleClock != null) {
                    cursorOldIdleClock.close();
                }
                WFLog.e(TAG, "updateIdleWatchFace no item found  !!!!  ");
                return;
            }

            cursorOldIdleClock.moveToFirst();
            // Columns 0, 1 and 2 are taken as id, package and SHOWN, which depends on the order in
            // DbConstants.WatchFaceIdleUpdateContent().
            int id = cursorOldIdleClock.getInt(0);
            if (id == -1) {
                WFLog.e(TAG, "updateIdleWatchFace cannot find id   !!!!  ");
                cursorOldIdleClock.close();
                return;
            }

            String oldIdlePackageName = cursorOldIdleClock.getString(1);
            boolean oldShownState = Boolean.parseBoolean(cursorOldIdleClock.getString(2));
            WFLog.d(TAG, "updateIdleWatchFace old - " + oldIdlePackageName + "   " + oldShownState);
            cursorOldIdleClock.close();

            // The query filters on SHOWN "true", so the parsed state is true for the row found. If
            // the old and new packages are the same, the row is written false here and then true
            // below.
            if (oldShownState) {
                ContentValues values = new ContentValues();
                values.put("SHOWN", String.valueOf(false));

                String where = "PRIMARY_NUMBER = " + id;
                if (rwDb.update("TABLE_WATCHFACE", values, where, null) == 1) {
                } else {
                    WFLog.e(TAG, "updateIdleWatchFace old idle update fail !!!   :  " + oldIdlePackageName);
                    // A failed clear returns before the new face is set, so the table never ends
                    // with the old one cleared and the new one set only partly.
                    return;
                }
            }
        }

        // Without checkShown the method jumps straight here and only sets SHOWN to "true" on the
        // new row.
        int newId = getWatchFaceTableCursorByPackageName(packageName);
        if (newId != -1) {
            ContentValues values = new ContentValues();
            values.put("SHOWN", String.valueOf(true));
            String where = "PRIMARY_NUMBER = " + newId;
            if (rwDb.update("TABLE_WATCHFACE", values, where, null) == 1) {
            } else {
                WFLog.e(TAG, "updateIdleWatchFace new idle update fail !!!   :  " + packageName);
            }
        } else {
            WFLog.e(TAG, "watchface packagename not found !!!!!!!!!");
        }
    }

    /**
     * Nulls the five category columns on every row that has a category name, so
     * updateWatchFaceCategoryInfo can rebuild categories from nothing. Rows with an empty name are
     * skipped. The id is looked up again by package, so the first row found for that package is
     * the one updated.
     */
    private void resetCategoryInfo() {
        WFLog.d(TAG, "resetCategoryInfo");
        Cursor cursorAllData = rwDb.query("TABLE_WATCHFACE", DbConstants.WatchFaceCategoryListContent(), null, null, null, null,
                "CATEGORY_NAME ASC, CATEGORY_ORDER ASC");

        if (cursorAllData == null || cursorAllData.getCount() == 0) {
            if (cursorAllData != null) {
                cursorAllData.close();
            }
            WFLog.e(TAG, "resetCategoryInfo null!!!!!");
            return;
        }
        cursorAllData.moveToFirst();
        WFLog.d(TAG, "resetCategoryInfo : " + cursorAllData.getCount());
        do {
            String tempCategoryName = cursorAllData.getString(cursorAllData.getColumnIndex("CATEGORY_NAME"));
            String packageName = cursorAllData.getString(cursorAllData.getColumnIndex("PACKAGE"));

            if (TextUtils.isEmpty(tempCategoryName)) {
                // In a do-while, continue jumps to the moveToNext() test, so the skipped row still
                // advances the cursor.
                continue;
            } else {
                ContentValues values = new ContentValues();
                values.putNull("CATEGORY_NAME");
                values.putNull("CATEGORY_TITLE");
                values.putNull("CATEGORY_BG");
                values.putNull("CATEGORY_ORDER");
                values.putNull("CATEGORY_NAME_RSRC");

                int id = getWatchFaceTableCursorByPackageName(packageName);
                if (id != -1) {
                    String where = "PRIMARY_NUMBER = " + id;
                    if (rwDb.update("TABLE_WATCHFACE", values, where, null) == 1) {
                    } else {
                        WFLog.e(TAG, "resetCategoryInfo fail !!!   :  " + packageName);
                    }
                }
            }
        } while (cursorAllData.moveToNext());

        cursorAllData.close();
    }

    /**
     * Replaces all category data: resetCategoryInfo clears it first, then each category in the
     * input writes its name, title, background and a CATEGORY_ORDER counting from 1 within that
     * category. A null or empty input returns before the reset, leaving old data in place.
     * Categories with an empty name or no content are skipped.
     */
    public void updateWatchFaceCategoryInfo(ArrayList<CategoryLists> mCategoryLists) {
        WFLog.dw(TAG, "updateWatchFaceCategoryInfo");
        if (mCategoryLists == null || mCategoryLists.isEmpty()) {
            WFLog.e(TAG, "mCategoryLists null or empty !!!!!!!!!");
            return;
        }

        resetCategoryInfo();
        for (CategoryLists categoryList : mCategoryLists) {
            String categoryName = categoryList.getCategoryName();
            if (TextUtils.isEmpty(categoryName)) {
                WFLog.e(TAG, "mCategoryContentList categoryName null or empty !!!!!!!!!");
                continue;
            }

            String categoryTitle = categoryList.getCategoryTitle();
            String categoryBG = categoryList.getCategoryBG();

            ArrayList<CategoryList> mCategoryContentList = categoryList.getCategoryContentList();
            if (mCategoryContentList == null || mCategoryContentList.isEmpty()) {
                WFLog.e(TAG, "mCategoryContentList null or empty !!!!!!!!!");
                continue;
            }

            int categoryOrder = 1;

            for (CategoryList clockItem : mCategoryContentList) {
                ContentValues values = new ContentValues();
                // Content items carry a package in getAppId(), which is the key matched against
                // PACKAGE.
                int id = getWatchFaceTableCursorByPackageName(clockItem.getAppId());

                if (id != -1) {
                    values.put("CATEGORY_NAME", categoryName);
                    values.put("CATEGORY_TITLE", categoryTitle);
                    values.put("CATEGORY_BG", categoryBG);
                    values.put("CATEGORY_ORDER", categoryOrder++);
                    values.put("CATEGORY_NAME_RSRC", clockItem.getAppNameRsrc());

                    if (clockItem.getShowOnlyWhenPreloaded()) {
                        WFLog.d(TAG, "getShowOnlyWhenPreloaded");
                        // Overwrites DOWNLOAD on an existing row, including one that was "true";
                        // readers then report that row as not downloaded and treat it through the
                        // preloaded-only rule.
                        values.put("DOWNLOAD", "trueonlyifpreloaded");
                    }

                    String where = "PRIMARY_NUMBER = " + id;
                    if (rwDb.update("TABLE_WATCHFACE", values, where, null) == 1) {
                    } else {
                        WFLog.e(TAG, "updateWatchFaceCategoryInfo update fail !!!   :  " + clockItem.getAppId());
                    }
                } else {
                    // A category item with no row gets a new one with NAME null and DOWNLOAD
                    // "false" or the marker, so it lists as not downloaded until addWatchFace
                    // fills it.
                    values.put("CATEGORY_NAME", categoryName);
                    values.put("CATEGORY_TITLE", categoryTitle);
                    values.put("CATEGORY_BG", categoryBG);
                    values.putNull("NAME");
                    values.put("PACKAGE", clockItem.getAppId());
                    values.put("PREVIEW_IMG_FILE_PATH", clockItem.getImageName());

                    if (clockItem.getShowOnlyWhenPreloaded()) {
                        values.put("DOWNLOAD", "trueonlyifpreloaded");
                    } else {
                        values.put("DOWNLOAD", String.valueOf(false));
                    }
                    // The counter is shared by both branches, so the orders follow item position
                    // in the content list whether the row was updated or inserted.
                    values.put("CATEGORY_ORDER", categoryOrder++);
                    values.put("CATEGORY_NAME_RSRC", clockItem.getAppNameRsrc());
                    long rowId = rwDb.insert("TABLE_WATCHFACE", null, values);
                    WFLog.d(TAG, "insert category info database : " + clockItem.getAppId() + "   download : " + clockItem.getDownloadWatchFace());

                    if (rowId < 0) {
                        WFLog.e(TAG, "Unable to insert into database : " + clockItem.getImageName());
                        throw new IllegalStateException("Unable to insert into database");
                    }
                }
            }
        }
    }

    /**
     * SamsungClock Setting Info
     */
    public boolean updateWatchFaceSettingsInfo(Context context, String deviceId, SettingsClockPreviewInfo mSettingsClockPreviewInfo, SettingsAppInfo mSettingsAppInfo, SettingItems mSettingItemInfos, ClockSampler mClockSampler) {
        WFLog.d(TAG, "updateWatchFaceSettingsInfo with clockSampler");
        int id = getWatchFaceTableCursorByPackageName(mSettingsAppInfo.getPackageName());
        if (id != -1) {
            ContentValues values = new ContentValues();
            Gson gson = new Gson();

            String resultPreviewStr = gson.toJson(mSettingsClockPreviewInfo);
            byte[] resultPreviewInfoByteArray = WatchFaceUtil.compress(resultPreviewStr);
            WFLog.d(TAG, "updateWatchFaceSettingsInfo SETTINGS_CLOCK_PREVIEW_INFO: " + resultPreviewStr);

            String settingAppInfo = gson.toJson(mSettingsAppInfo);
            WFLog.d(TAG, "updateWatchFaceSettingsInfo SETTINGS_APP_INFO: " + settingAppInfo);

            Gson intefaceGson = WatchFaceUtil.getInterfaceGson();
            String settingItemInfoList = intefaceGson.toJson(mSettingItemInfos);
            byte[] settingItemInfoListByteArray = WatchFaceUtil.compress(settingItemInfoList);
            WFLog.d(TAG, "updateWatchFaceSettingsInfo SETTINGS_ITEM_INFO: " + settingItemInfoList);


            String mSamplerItemStr = intefaceGson.toJson(mClockSampler);
            byte[] mSamplerItemByteArray = WatchFaceUtil.compress(mSamplerItemStr);
            WFLog.d(TAG, "updateWatchFaceSettingsInfo SETTINGS_SAMPLER: " + mSamplerItemStr);

            values.put("RESULT_CLOCK_PREVIEW_INFO", resultPreviewInfoByteArray);
            // App info is the only column stored as uncompressed JSON text; readers take it with
            // getString, not getBlob.
            values.put("RESULT_APP_INFO", settingAppInfo);
            values.put("RESULT_ITEM_INFO_LIST", settingItemInfoListByteArray);
            values.put("SETTINGS_ITEM_SAMPLER", mSamplerItemByteArray);

            String where = "PRIMARY_NUMBER = " + id;
            if (rwDb.update("TABLE_WATCHFACE", values, where, null) == 1) {
                return true;
            } else {
                return false;
            }
        } else {
            WFLog.e(TAG, "updateWatchFaceSettingsInfo do not come this log !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            return false;
        }
    }

    /**
     * 3rdParty Setting Info
     */
    public boolean update3rdWatchFaceSettingsInfo(String packageName, String items) {
        WFLog.d(TAG, "update3rdWatchFaceSettingsInfo - " + packageName);
        int id = getWatchFaceTableCursorByPackageName(packageName);
        if (id == -1) {
            ClocksSetup newClocksSetup = new ClocksSetup();
            newClocksSetup.setClassName(packageName);
            newClocksSetup.setClockName(packageName);
            newClocksSetup.setPackageName(packageName);

            addWatchFace(newClocksSetup);
            id = getWatchFaceTableCursorByPackageName(packageName);
        }

        ContentValues values = new ContentValues();
        byte[] settingItemInfoListByteArray = WatchFaceUtil.compress(items);
        values.put("RESULT_ITEM_INFO_LIST", settingItemInfoListByteArray);

        String where = "PRIMARY_NUMBER = " + id;
        if (rwDb.update("TABLE_WATCHFACE", values, where, null) == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Result custom info
     */
    public boolean updateWatchFaceResultInfo(Context context, String deviceId, ResultDataAll data, String packageName) {
        WFLog.d(TAG, "updateWatchFaceResultInfo All  packageName : " + packageName);
        int id = getWatchFaceTableCursorByPackageName(packageName);
        if (id != -1) {
            Gson intefaceGson = WatchFaceUtil.getInterfaceGson();
            ContentValues values = new ContentValues();

            byte[] resultPreviewInfoByteArray = data.getSettingPreviewInfoByteArray();
            if (resultPreviewInfoByteArray == null || resultPreviewInfoByteArray.length <= 1) {
                Gson gson = new Gson();
                resultPreviewInfoByteArray = WatchFaceUtil.compress(gson.toJson(data.getSettingsResultClockPreviewInfo()));
            }
            values.put("RESULT_CLOCK_PREVIEW_INFO", resultPreviewInfoByteArray);

            byte[] settingItemInfoListByteArray = data.getSettingInfoListByteArray();
            if (settingItemInfoListByteArray == null || settingItemInfoListByteArray.length <= 1) {
                settingItemInfoListByteArray = WatchFaceUtil.compress(intefaceGson.toJson(data.getSettingsItemInfoList()));
            }
            values.put("RESULT_ITEM_INFO_LIST", settingItemInfoListByteArray);

            String tempStr = new Gson().toJson(data.getSettingsResultAppInfo());
            values.put("RESULT_APP_INFO", tempStr);

            // The sampler is checked for null only, not length, so a one-byte array is stored as
            // it is; with neither bytes nor object the column is set to null.
            byte[] clockSamplerInfo = data.getSamplerData();
            if (clockSamplerInfo == null) {
                if (data.getSampler() != null) {
                    clockSamplerInfo = WatchFaceUtil.compress(intefaceGson.toJson(data.getSampler()));
                }
            }
            if (clockSamplerInfo != null) {
                values.put("SETTINGS_ITEM_SAMPLER", clockSamplerInfo);
            } else {
                values.putNull("SETTINGS_ITEM_SAMPLER");
            }

            byte[] resultExtraInfoData = data.getResultExtraInfoData();
            // The fallback runs only when an extra-info object exists; otherwise whatever array
            // came in, including null, is written to EXTRA_INFO.
            if ((resultExtraInfoData == null || resultExtraInfoData.length <= 1) && data.getResultExtraInfo() != null) {
                resultExtraInfoData = WatchFaceUtil.compress(intefaceGson.toJson(data.getResultExtraInfo()));
            }
            values.put("EXTRA_INFO", resultExtraInfoData);

            String where = "PRIMARY_NUMBER = " + id;
            if (rwDb.update("TABLE_WATCHFACE", values, where, null) == 1) {
                return true;
            } else {
                return false;
            }
        } else {
            WFLog.e(TAG, "updateWatchFaceResultInfo All  do not come this log !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            return false;
        }
    }

    /**
     * Returns column 0 of the first row with this PACKAGE, -1 when no row matches and -2 for a
     * null or empty name, with no query made.
     */
    private int getWatchFaceTableCursorByPackageName(String packagename) {
        if (TextUtils.isEmpty(packagename)) {
            WFLog.e(TAG, "getWatchFaceTableCursorByPackageName  packagename : " + packagename);
            return -2;
        }

        ArrayList<String> arguments = new ArrayList<String>();
        arguments.add(packagename);
        String[] storeArguments = arguments.toArray(new String[arguments.size()]);

        Cursor cursor = rwDb.query("TABLE_WATCHFACE", DbConstants.WatchFaceExistContent(), "PACKAGE=?", storeArguments, null, null, null);
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) {
                cursor.close();
            }
            WFLog.e(TAG, "getWatchFaceTableCursorByPackageName no data!!  - " + packagename);
            return -1;
        }

        cursor.moveToFirst();
        int id = cursor.getInt(0);
        cursor.close();
        WFLog.d(TAG, "getWatchFaceTableCursorByPackageName  id : " + id);
        return id;
    }

    /**
     * True only when the row's DOWNLOAD parses to true. The marker "trueonlyifpreloaded" gives
     * false, as does a missing package or an empty name.
     */
    private boolean isDownloadedWatchfacePackageName(String packagename) {
        if (TextUtils.isEmpty(packagename)) {
            WFLog.e(TAG, "isDownloadedWatchfacePackageName  packagename : " + packagename);
            return false;
        }

        ArrayList<String> arguments = new ArrayList<String>();
        arguments.add(packagename);
        String[] storeArguments = arguments.toArray(new String[arguments.size()]);

        Cursor cursor = rwDb.query("TABLE_WATCHFACE", DbConstants.WatchFaceExistContent(), "PACKAGE=?", storeArguments, null, null, null);
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) {
                cursor.close();
            }
            WFLog.e(TAG, "isDownloadedWatchfacePackageName no data!!  - " + packagename);
            return false;
        }

        cursor.moveToFirst();
        boolean isDownloadWatchface = false;

        String downLoadStr = cursor.getString(cursor.getColumnIndex("DOWNLOAD"));
        if (downLoadStr.equals("trueonlyifpreloaded")) {
            WFLog.d(TAG, "SHOW_ONLY_IF_PRELOADED");
        } else {
            isDownloadWatchface = Boolean.parseBoolean(downLoadStr);
        }

        cursor.close();
        WFLog.dw(TAG, "isDownloadedWatchfacePackageName  downLoad : " + isDownloadWatchface);
        return isDownloadWatchface;
    }

    /**
     * Deletes every row only when isDataExist finds any; delete returns the number of rows
     * removed, which is logged as success or fail.
     */
    public void resetDataBase() {
        if (isDataExist()) {
            long rowId = rwDb.delete("TABLE_WATCHFACE", null, null);
            WFLog.dw(TAG, "Delete database " + (rowId > 0 ? "success" : "fail"));
        } else {
            WFLog.dw(TAG, "Delete database already empty");
        }
    }

    /**
     * Builds a full setup from the row of one package regardless of DOWNLOAD, so cleared rows
     * return with null name and version and false flags. Returns null when the package has no row.
     */
    public ClocksSetup getWatchFace(String packageName) {
        int id = getWatchFaceTableCursorByPackageName(packageName);
        WFLog.d(TAG, "getWatchFace : " + packageName + "  result id = " + id);
        if (id != -1) {
            Cursor cursor = rwDb.query("TABLE_WATCHFACE", DbConstants.WatchFaceContent(), "PRIMARY_NUMBER = " + id,
                    null, null, null, null);

            if (cursor == null || cursor.getCount() == 0) {
                if (cursor != null) {
                    cursor.close();
                }
                WFLog.e(TAG, "getWatchFace no data!! ");
                return null;
            }

            cursor.moveToFirst();
            ClocksSetup cs = new ClocksSetup();
            cs.setClockName(cursor.getString(cursor.getColumnIndex("NAME")));
            cs.setPackageName(cursor.getString(cursor.getColumnIndex("PACKAGE")));
            cs.setClassName(cursor.getString(cursor.getColumnIndex("CLASS")));
            cs.setClockImageName(cursor.getString(cursor.getColumnIndex("PREVIEW_IMG_FILE_PATH")));
            cs.setSettingFileName(cursor.getString(cursor.getColumnIndex("SETTING_FILE_PATH")));
            cs.setPreloadedClock(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("PRELOAD"))));
            cs.setVersion(cursor.getString(cursor.getColumnIndex("VERSION")));
            cs.setShownState(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("SHOWN"))));
            cs.setSupportAOD(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("AOD"))));
            cs.setAppCategory(cursor.getString(cursor.getColumnIndex("APP_CATEGORY")));
            cs.setClockType(cursor.getString(cursor.getColumnIndex("CLOCK_TYPE")));
            cs.setPushPrivilege(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("PUSH_PRIVILEGE"))));
            cursor.close();
            return cs;
        } else {
            WFLog.e(TAG, "addWatchFaceInfo do not come this log !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            return null;
        }
    }

    /**
     * Picks the first row with SHOWN "true", ordered by WATCH_ORDER ascending, so with several
     * shown rows the one with the lowest order wins. Rows with a null order come first under
     * SQLite's ascending sort. With no shown row it falls back to getIdleWatchFaceFromAlldata.
     */
    public ClocksSetup getIdleWatchFace() {
        ArrayList<String> arguments = new ArrayList<String>();
        arguments.add("true");
        String[] storeArguments = arguments.toArray(new String[arguments.size()]);

        Cursor cursor = rwDb.query("TABLE_WATCHFACE", DbConstants.WatchFaceContent(), "SHOWN=?",
                storeArguments, null, null, "WATCH_ORDER ASC");
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) {
                cursor.close();
            }
            WFLog.e(TAG, "getIdleWatchFace no data");
            return getIdleWatchFaceFromAlldata();
        } else {
            WFLog.d(TAG, "getIdleWatchFace " + cursor.getCount());
            cursor.moveToFirst();
            ClocksSetup cs = new ClocksSetup();
            cs.setClockName(cursor.getString(cursor.getColumnIndex("NAME")));
            cs.setPackageName(cursor.getString(cursor.getColumnIndex("PACKAGE")));
            cs.setClassName(cursor.getString(cursor.getColumnIndex("CLASS")));
            cs.setClockImageName(cursor.getString(cursor.getColumnIndex("PREVIEW_IMG_FILE_PATH")));
            cs.setSettingFileName(cursor.getString(cursor.getColumnIndex("SETTING_FILE_PATH")));
            cs.setPreloadedClock(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("PRELOAD"))));
            cs.setVersion(cursor.getString(cursor.getColumnIndex("VERSION")));
            cs.setShownState(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("SHOWN"))));
            cs.setSupportAOD(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("AOD"))));
            cs.setAppCategory(cursor.getString(cursor.getColumnIndex("APP_CATEGORY")));
            cs.setClockType(cursor.getString(cursor.getColumnIndex("CLOCK_TYPE")));
            cs.setPushPrivilege(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("PUSH_PRIVILEGE"))));
            cursor.close();
            WFLog.d(TAG, "getIdleWatchFace : " + cs.getPackageName());
            return cs;
        }
    }

    /**
     * Scans downloaded rows in table order and stops at the first one whose SHOWN parses to true.
     * If the scan reaches the end without one, the last row built fails the check and null is
     * returned.
     */
    public ClocksSetup getIdleWatchFaceFromAlldata() {
        ArrayList<String> arguments = new ArrayList<String>();
        arguments.add("true");
        String[] storeArguments = arguments.toArray(new String[arguments.size()]);

        Cursor cursor = rwDb.query("TABLE_WATCHFACE", DbConstants.WatchFaceContent(), "DOWNLOAD=?", storeArguments, null, null, null);
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) {
                cursor.close();
            }
            WFLog.e(TAG, "getIdleWatchFaceFromAlldata no data");
            return null;
        } else {
            WFLog.d(TAG, "getIdleWatchFaceFromAlldata " + cursor.getCount());
            cursor.moveToFirst();
            ClocksSetup cs = null;

            do {
                cs = new ClocksSetup();
                cs.setClockName(cursor.getString(cursor.getColumnIndex("NAME")));
                cs.setPackageName(cursor.getString(cursor.getColumnIndex("PACKAGE")));
                cs.setClassName(cursor.getString(cursor.getColumnIndex("CLASS")));
                cs.setClockImageName(cursor.getString(cursor.getColumnIndex("PREVIEW_IMG_FILE_PATH")));
                cs.setSettingFileName(cursor.getString(cursor.getColumnIndex("SETTING_FILE_PATH")));
                cs.setPreloadedClock(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("PRELOAD"))));
                cs.setVersion(cursor.getString(cursor.getColumnIndex("VERSION")));
                cs.setShownState(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("SHOWN"))));
                cs.setSupportAOD(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("AOD"))));
                cs.setAppCategory(cursor.getString(cursor.getColumnIndex("APP_CATEGORY")));
                cs.setClockType(cursor.getString(cursor.getColumnIndex("CLOCK_TYPE")));
                cs.setPushPrivilege(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("PUSH_PRIVILEGE"))));
            } while (!cs.getShownState() && cursor.moveToNext());

            WFLog.d(TAG, "getIdleWatchFaceFromAlldata " + cs.getPackageName() + "  " + cs.getShownState());
            if (!cs.getShownState()) {
                cs = null;
            }
            cursor.close();
            return cs;
        }
    }

    /**
     * Returns every downloaded row as a setup, in table order; with no such rows it returns null
     * rather than an empty list, so callers must check for null.
     */
    public ArrayList<ClocksSetup> getWatchFaceList() {
        ArrayList<String> arguments = new ArrayList<String>();
        arguments.add("true");
        String[] storeArguments = arguments.toArray(new String[arguments.size()]);

        Cursor cursor = rwDb.query("TABLE_WATCHFACE", DbConstants.WatchFaceContent(), "DOWNLOAD=?", storeArguments, null, null, null);
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) {
                cursor.close();
            }
            WFLog.e(TAG, "getWatchFaceList no data!! ");
            return null;
        }

        ArrayList<ClocksSetup> allDataList = new ArrayList<ClocksSetup>();
        cursor.moveToFirst();
        do {
            ClocksSetup cs = new ClocksSetup();
            cs.setClockName(cursor.getString(cursor.getColumnIndex("NAME")));
            cs.setPackageName(cursor.getString(cursor.getColumnIndex("PACKAGE")));
            cs.setClassName(cursor.getString(cursor.getColumnIndex("CLASS")));
            cs.setClockImageName(cursor.getString(cursor.getColumnIndex("PREVIEW_IMG_FILE_PATH")));
            cs.setSettingFileName(cursor.getString(cursor.getColumnIndex("SETTING_FILE_PATH")));
            cs.setPreloadedClock(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("PRELOAD"))));
            cs.setVersion(cursor.getString(cursor.getColumnIndex("VERSION")));
            cs.setShownState(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("SHOWN"))));
            cs.setSupportAOD(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("AOD"))));
            cs.setAppCategory(cursor.getString(cursor.getColumnIndex("APP_CATEGORY")));
            cs.setClockType(cursor.getString(cursor.getColumnIndex("CLOCK_TYPE")));
            cs.setPushPrivilege(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("PUSH_PRIVILEGE"))));
            allDataList.add(cs);
        } while (cursor.moveToNext());

        cursor.close();
        return allDataList;
    }

    /**
     * Returns downloaded faces with WATCH_ORDER above 0, sorted ascending; rows reset to 0 or with
     * no order are left out. Each entry is flagged new when its package is in the new-clock list
     * for the current device. Returns null, not an empty list, when there are no downloaded rows.
     */
    public ArrayList<ClocksOrderSetup> getWatchFaceOrder() {
        ArrayList<String> arguments = new ArrayList<String>();
        arguments.add("true");
        String[] storeArguments = arguments.toArray(new String[arguments.size()]);

        Cursor cursor = rwDb.query("TABLE_WATCHFACE", DbConstants.WatchFaceOrderContent(), "DOWNLOAD=?",
                storeArguments, null, null, "WATCH_ORDER ASC");
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) {
                cursor.close();
            }
            WFLog.e(TAG, "getWatchFaceOrder no data!! ");
            return null;
        }

        ArrayList<ClocksOrderSetup> orderList = new ArrayList<ClocksOrderSetup>();
        String deviceId = WatchFaceUtil.getDeviceID();
        // newClockList is used without a null check, so getNewClockList must return a list for
        // this loop to run.
        ArrayList<String> newClockList = CategoryNewClockAdapter.getInstance().getNewClockList(HMApplication.getAppContext(), deviceId);
        cursor.moveToFirst();
        do {
            int order = cursor.getInt(cursor.getColumnIndex("WATCH_ORDER"));
            String cName = cursor.getString(cursor.getColumnIndex("NAME"));
            String imgName = cursor.getString(cursor.getColumnIndex("PREVIEW_IMG_FILE_PATH"));

            boolean preloadedClock = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("PRELOAD")));
            if (order > 0) {
                ClocksOrderSetup co = new ClocksOrderSetup(cursor.getString(cursor.getColumnIndex("PACKAGE")));
                co.setClockName(cName);
                co.setClockImageName(imgName);
                co.setPreloadedClock(preloadedClock);
                orderList.add(co);
                co.setNew(newClockList.contains(co.getPackageName()));
            }
        } while (cursor.moveToNext());
        cursor.close();

        return orderList;
    }

    /**
     * Same as getWatchFaceOrder but for WATCH_HIDDEN_ORDER, sorted ascending and keeping only
     * orders above 0; no new flag is set.
     */
    public ArrayList<ClocksOrderSetup> getWatchFaceHiddenOrder() {
        ArrayList<String> arguments = new ArrayList<String>();
        arguments.add("true");
        String[] storeArguments = arguments.toArray(new String[arguments.size()]);

        Cursor cursor = rwDb.query("TABLE_WATCHFACE", DbConstants.WatchFaceHiddenOrderContent(), "DOWNLOAD=?",
                storeArguments, null, null, "WATCH_HIDDEN_ORDER ASC");
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) {
                cursor.close();
            }
            WFLog.e(TAG, "getWatchFaceHiddenOrder no data!! ");
            return null;
        }

        ArrayList<ClocksOrderSetup> hiddenList = new ArrayList<ClocksOrderSetup>();
        cursor.moveToFirst();
        do {
            int order = cursor.getInt(cursor.getColumnIndex("WATCH_HIDDEN_ORDER"));
            String cName = cursor.getString(cursor.getColumnIndex("NAME"));
            String imgName = cursor.getString(cursor.getColumnIndex("PREVIEW_IMG_FILE_PATH"));
            boolean preloadedClock = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("PRELOAD")));
            if (order > 0) {
                ClocksOrderSetup co = new ClocksOrderSetup(cursor.getString(cursor.getColumnIndex("PACKAGE")));
                co.setClockName(cName);
                co.setClockImageName(imgName);
                co.setPreloadedClock(preloadedClock);
                hiddenList.add(co);
            }
        } while (cursor.moveToNext());
        cursor.close();

        return hiddenList;
    }

    /**
     * Groups every row that has a category name into CategoryLists, in the sort order of
     * CATEGORY_NAME then CATEGORY_ORDER, so rows of one category arrive together. Each group keeps
     * the title and background of its first row. Example: rows (A,x1), (A,x2), (B,y1) give
     * A=[x1,x2] when B arrives, then B=[y1] after the loop. Returns null when the table is empty.
     */
    public ArrayList<CategoryLists> getWatchFaceCategoryLists() {
        WFLog.d(TAG, "getWatchFaceCategoryLists");
        Cursor cursor = rwDb.query("TABLE_WATCHFACE", DbConstants.WatchFaceCategoryListContent(), null, null, null, null,
                "CATEGORY_NAME ASC, CATEGORY_ORDER ASC");

        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) {
                cursor.close();
            }
            WFLog.e(TAG, "getWatchFaceCategoryLists null!!!!!");
            return null;
        }

        ArrayList<CategoryLists> allCategoryList = new ArrayList<CategoryLists>();
        cursor.moveToFirst();
        WFLog.d(TAG, "getWatchFaceCategoryLists : " + cursor.getCount());

        ArrayList<CategoryList> arrayList = new ArrayList<CategoryList>();
        // The downloaded list is used to decide whether a preloaded-only entry has a matching
        // downloaded face; it may be null.
        ArrayList<ClocksSetup> allWatchfaceList = getWatchFaceList();

        String oldCategoryName = null;
        String oldCategoryTitle = null;
        String oldCategoryBG = null;

        boolean showOnlyIfPreloaded = false;
        do {
            String tempClockName = cursor.getString(cursor.getColumnIndex("NAME"));
            String tempPackage = cursor.getString(cursor.getColumnIndex("PACKAGE"));
            String tempImgFileName = cursor.getString(cursor.getColumnIndex("PREVIEW_IMG_FILE_PATH"));

            String categoryName = cursor.getString(cursor.getColumnIndex("CATEGORY_NAME"));

            if (TextUtils.isEmpty(categoryName)) {
                continue;
            }

            String categoryTitle = cursor.getString(cursor.getColumnIndex("CATEGORY_TITLE"));
            String categoryBG = cursor.getString(cursor.getColumnIndex("CATEGORY_BG"));
            // For the marker value isDownLoad stays false and the preloaded-only flag is set
            // instead.
            boolean isDownLoad = false;
            String downLoadStr = cursor.getString(cursor.getColumnIndex("DOWNLOAD"));
            if (downLoadStr.equals("trueonlyifpreloaded")) {
                showOnlyIfPreloaded = true;
            } else {
                isDownLoad = Boolean.parseBoolean(downLoadStr);
            }

            String appNameRsrc = cursor.getString(cursor.getColumnIndex("CATEGORY_NAME_RSRC"));
            if (TextUtils.isEmpty(tempImgFileName)) {
                WFLog.e(TAG, "getWatchFaceCategoryLists : " + tempPackage + "   img : " + tempImgFileName + " showOnlyPreloaded " + showOnlyIfPreloaded);
            }

            ClocksSetup selectedClock = null;
            // no downloaded watch face at all means no match
            if (allWatchfaceList != null) {
                for (ClocksSetup clockItem : allWatchfaceList) {
                    String packageName = clockItem.getPackageName();
                    if (packageName.equals(tempPackage)) {
                        selectedClock = clockItem;
                        break;
                    }
                }
            }
            WFLog.d(TAG, "clocksSetup " + selectedClock + " packageName " + tempPackage + " showOnlyPreloaded " + showOnlyIfPreloaded);

            // A preloaded-only entry with no downloaded match is dropped; the flag is cleared here
            // before moving to the next row.
            if (selectedClock == null && showOnlyIfPreloaded) {
                WFLog.d(TAG, "showOnlyPreloaded true and clocksSetup == null");
                showOnlyIfPreloaded = false;
                continue;
            }

            CategoryList singleClock = new CategoryList(tempClockName, appNameRsrc, tempPackage, tempImgFileName, isDownLoad, showOnlyIfPreloaded);

            // The first kept row opens the first group; no group exists yet to flush.
            if (oldCategoryName == null) {
                arrayList.clear();
                arrayList.add(singleClock);
            } else if (oldCategoryName.equalsIgnoreCase(categoryName)) {
                // A group is flushed here when its final row is also the cursor's last row; any
                // group still open when the loop ends is added after the loop.
                if (cursor.isLast()) {
                    arrayList.add(singleClock);
                    // A copy is stored because arrayList is reused and cleared for the next group.
                    ArrayList<CategoryList> tempArrayList = (ArrayList<CategoryList>) arrayList.clone();
                    allCategoryList.add(new CategoryLists(oldCategoryName, oldCategoryTitle, oldCategoryBG, tempArrayList));
                    WFLog.d(TAG, "Add category structure : " + oldCategoryName + " size : " + arrayList.size());
                    arrayList.clear();
                } else {
                    arrayList.add(singleClock);
                }
                // same category: keep the name, title and background of its first row
                continue;
            } else {
                // A new category name closes the previous group, flushed with the old name, title
                // and background, then starts the new group with this row.
                ArrayList<CategoryList> tempArrayList = (ArrayList<CategoryList>) arrayList.clone();
                allCategoryList.add(new CategoryLists(oldCategoryName, oldCategoryTitle, oldCategoryBG, tempArrayList));
                WFLog.d(TAG, "Add category structure : " + oldCategoryName + " size : " + arrayList.size());
                arrayList.clear();
                arrayList.add(singleClock);
            }
            // These are only updated when a group starts, since rows of the same category hit the
            // continue above.
            oldCategoryName = categoryName;
            oldCategoryTitle = categoryTitle;
            oldCategoryBG = categoryBG;
        } while (cursor.moveToNext());
        // Flushes the group still open at the end, for example when the last rows were skipped or
        // the last category was a single row that started a new group.
        if (!arrayList.isEmpty()) {
            ArrayList<CategoryList> tempArrayList = (ArrayList<CategoryList>) arrayList.clone();
            allCategoryList.add(new CategoryLists(oldCategoryName, oldCategoryTitle, oldCategoryBG, tempArrayList));
            WFLog.d(TAG, "Add category structure : " + oldCategoryName + " size : " + arrayList.size());
            arrayList.clear();
        }
        cursor.close();

        return allCategoryList;
    }

    /**
     * Maps every row's preview image path to whether it is downloaded; the marker value and
     * "false" map to false. Rows sharing an image path overwrite each other, so the last one in
     * category order wins. Returns null when the table is empty.
     */
    public HashMap<String, Boolean> getPreloadWatchFaceMap() {
        WFLog.d(TAG, "getPreloadWatchFaceMap");
        Cursor cursor = rwDb.query("TABLE_WATCHFACE", DbConstants.WatchFacePreloadContent(), null, null, null, null,
                "CATEGORY_NAME ASC, CATEGORY_ORDER ASC");

        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) {
                cursor.close();
            }
            WFLog.e(TAG, "getPreloadWatchFaceMap null!!!!!");
            return null;
        }

        HashMap<String, Boolean> allCategoryList = new HashMap<String, Boolean>();
        cursor.moveToFirst();
        WFLog.d(TAG, "getPreloadWatchFaceMap : " + cursor.getCount());

        do {
            String tempImgFileName = cursor.getString(cursor.getColumnIndex("PREVIEW_IMG_FILE_PATH"));

            boolean isDownLoad = false;
            String downLoadStr = cursor.getString(cursor.getColumnIndex("DOWNLOAD"));
            if (downLoadStr.equals("trueonlyifpreloaded")) {
                WFLog.d(TAG, "SHOW_ONLY_IF_PRELOADED");
            } else {
                isDownLoad = Boolean.parseBoolean(downLoadStr);
            }

            allCategoryList.put(tempImgFileName, isDownLoad);
        } while (cursor.moveToNext());

        cursor.close();

        return allCategoryList;
    }

    /**
     * Decodes the stored settings of one package into a ClockCustomSettingData. A row with no
     * preview blob returns null, so data written by removeWatchface reads as absent. Each other
     * part is decoded only if present, so the result may have some parts unset. Preview and app
     * info use a plain Gson, item list, sampler and extra info the interface Gson, matching how
     * they were written.
     */
    public ClockCustomSettingData getClockCustomSettingData(String packageName) {
        WFLog.i(TAG, "getClockCustomSettingData packageName : " + packageName);
        int id = getWatchFaceTableCursorByPackageName(packageName);
        if (id != -1) {
            Cursor cursor = rwDb.query("TABLE_WATCHFACE", DbConstants.WatchFaceClockCustomSettingsContent(), "PRIMARY_NUMBER = " + id,
                    null, null, null, null);

            if (cursor == null || cursor.getCount() == 0) {
                WFLog.e(TAG, "getClockCustomSettingByteData cursor : " + cursor);
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            }

            cursor.moveToFirst();
            byte[] previewData = cursor.getBlob(cursor.getColumnIndex("RESULT_CLOCK_PREVIEW_INFO"));
            if (previewData == null) {
                WFLog.i(TAG, "getClockCustomSettingByteData settingPreviewInfoByteArray : " + previewData);
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            }

            String settingAppInfo = cursor.getString(cursor.getColumnIndex("RESULT_APP_INFO"));
            // The same preview column is read again; it is known to be non-null here because of
            // the check above.
            byte[] settingPreviewInfoByteArray = cursor.getBlob(cursor.getColumnIndex("RESULT_CLOCK_PREVIEW_INFO"));
            byte[] settingItemInfoListByteArray = cursor.getBlob(cursor.getColumnIndex("RESULT_ITEM_INFO_LIST"));
            byte[] samplerByteArray = cursor.getBlob(cursor.getColumnIndex("SETTINGS_ITEM_SAMPLER"));
            byte[] resultExtraInfoData = cursor.getBlob(cursor.getColumnIndex("EXTRA_INFO"));

            // All columns are copied out before closing, since the cursor cannot be read after
            // close.
            cursor.close();

            ClockCustomSettingData re = new ClockCustomSettingData();

            Gson interfaceGson = WatchFaceUtil.getInterfaceGson();

            if (settingAppInfo != null) {
                Gson gson = new Gson();
                SettingsAppInfo settingsAppInfo = gson.fromJson(settingAppInfo, SettingsAppInfo.class);
                re.setSettingsAppInfo(settingsAppInfo);
            } else {
                WFLog.e(TAG, "getClockCustomSettingData settingAppInfo null");
            }

            if (settingItemInfoListByteArray != null && settingItemInfoListByteArray.length > 0) {
                String settingItemInfoListStr = WatchFaceUtil.decompress(settingItemInfoListByteArray);
                interfaceGson = WatchFaceUtil.getInterfaceGson();
                SettingItems settingItemInfoList = interfaceGson.fromJson(settingItemInfoListStr, SettingItems.class);
                re.setSettingsItemInfoList(settingItemInfoList);
            } else {
                WFLog.e(TAG, "getClockCustomSettingData settingItemInfoListByteArray null");
            }

            if (settingPreviewInfoByteArray != null && settingPreviewInfoByteArray.length > 0) {
                String resultPreviewInfoStr = WatchFaceUtil.decompress(settingPreviewInfoByteArray);
                Gson gson = new Gson();
                SettingsClockPreviewInfo settingsClockPreviewInfo = gson.fromJson(resultPreviewInfoStr, SettingsClockPreviewInfo.class);
                re.setSettingsClockPreviewInfo(settingsClockPreviewInfo);
            } else {
                WFLog.e(TAG, "getClockCustomSettingData resultPreviewInfoByteArray null");
            }

            if (samplerByteArray != null && samplerByteArray.length > 0) {
                String samplerStr = WatchFaceUtil.decompress(samplerByteArray);
                interfaceGson = WatchFaceUtil.getInterfaceGson();
                ClockSampler sampler = interfaceGson.fromJson(samplerStr, ClockSampler.class);
                re.setClockSampler(sampler);
            } else {
                WFLog.e(TAG, "getClockCustomSettingData samplerByteArray null");
            }

            if (resultExtraInfoData != null && resultExtraInfoData.length > 0) {
                String tempStr = WatchFaceUtil.decompress(resultExtraInfoData);
                ResultExtraInfo mResultExtraInfo = interfaceGson.fromJson(tempStr, ResultExtraInfo.class);
                re.setResultExtraInfo(mResultExtraInfo);
            } else {
                WFLog.e(TAG, "getClockCustomSettingData resultExtraInfo null");
            }
            return re;
        } else {
            WFLog.e(TAG, "getClockCustomSettingData id not found : " + id);
            return null;
        }
    }

    /**
     * Returns the stored settings still compressed, parsing only the plain-JSON app info. As in
     * getClockCustomSettingData, a missing preview blob gives null even when other columns hold
     * data.
     */
    public ClockCustomSettingByteData getClockCustomSettingByteData(String packageName) {
        WFLog.i(TAG, "getClockCustomSettingByteData packageName : " + packageName);
        int id = getWatchFaceTableCursorByPackageName(packageName);
        if (id != -1) {
            Cursor cursor = rwDb.query("TABLE_WATCHFACE", DbConstants.WatchFaceClockCustomSettingsContent(), "PRIMARY_NUMBER = " + id,
                    null, null, null, null);

            if (cursor == null || cursor.getCount() == 0) {
                WFLog.e(TAG, "getClockCustomSettingByteData cursor : " + cursor);
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            }

            cursor.moveToFirst();
            byte[] previewData = cursor.getBlob(cursor.getColumnIndex("RESULT_CLOCK_PREVIEW_INFO"));
            if (previewData == null) {
                WFLog.i(TAG, "getClockCustomSettingByteData settingPreviewInfoByteArray : " + previewData);
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            }

            String settingAppInfo = cursor.getString(cursor.getColumnIndex("RESULT_APP_INFO"));
            byte[] settingPreviewInfoByteArray = cursor.getBlob(cursor.getColumnIndex("RESULT_CLOCK_PREVIEW_INFO"));
            byte[] settingItemInfoListByteArray = cursor.getBlob(cursor.getColumnIndex("RESULT_ITEM_INFO_LIST"));
            byte[] samplerByteArray = cursor.getBlob(cursor.getColumnIndex("SETTINGS_ITEM_SAMPLER"));
            byte[] resultExtraInfoData = cursor.getBlob(cursor.getColumnIndex("EXTRA_INFO"));

            cursor.close();

            Gson gson = new Gson();
            SettingsAppInfo settingsAppInfo = gson.fromJson(settingAppInfo, SettingsAppInfo.class);
            ClockCustomSettingByteData mClockCustomSettingByteData = new ClockCustomSettingByteData(samplerByteArray, settingsAppInfo, settingPreviewInfoByteArray, settingItemInfoListByteArray, resultExtraInfoData);

            return mClockCustomSettingByteData;
        } else {
            WFLog.e(TAG, "getClockCustomSettingByteData id not found : " + id);
            return null;
        }
    }

    /**
     * Returns the raw compressed item list blob for a package, or null when there is no row or no
     * data. Any exception is caught and printed, leaving the value read so far, and the finally
     * block closes the cursor on every path, the early return included.
     */
    public byte[] getBytesWfSettingItems(String packageName) {
        WFLog.d(TAG, "getBytesWfSettingItems : " + packageName);
        byte[] settingItemInfoListByteArray = null;

        int id = getWatchFaceTableCursorByPackageName(packageName);

        if (id != -1) {
            Cursor cursor = null;
            try {
                cursor = rwDb.query("TABLE_WATCHFACE", DbConstants.WatchFaceSettingsItemInfoContent(), "PRIMARY_NUMBER = " + id, null,
                        null, null, null);

                if (cursor == null || cursor.getCount() == 0) {
                    WFLog.e(TAG, "getWfSettingItems no data!! ");
                    return null;
                }

                cursor.moveToFirst();
                settingItemInfoListByteArray = cursor.getBlob(cursor.getColumnIndex("RESULT_ITEM_INFO_LIST"));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return settingItemInfoListByteArray;
        } else {
            WFLog.e(TAG, "getBytesWfSettingItems do not come this log !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            return null;
        }
    }

    /**
     * True when the table holds any row at all, whatever its DOWNLOAD value.
     */
    public boolean isDataExist() {
        Cursor cursor = rwDb.query("TABLE_WATCHFACE", DbConstants.WatchFaceExistContent(), null, null, null, null, null);
        if (cursor == null) {
            return false;
        }
        int size = cursor.getCount();
        WFLog.d(TAG, "isDataExist - size = " + size);

        if (cursor != null) {
            cursor.close();
        }
        return (size > 0);
    }

    /**
     * Counts rows with a non-empty CATEGORY_NAME and reports true when there is at least one,
     * meaning category data has been written since the last reset.
     */
    public boolean isCategoryDataUpdated() {
        Cursor cursor = rwDb.query("TABLE_WATCHFACE", DbConstants.WatchFaceCategoryCheckContent(), null, null, null, null, null);
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) {
                cursor.close();
            }
            return false;
        }

        cursor.moveToFirst();
        int size = 0;

        do {
            String tempCategoryName = cursor.getString(cursor.getColumnIndex("CATEGORY_NAME"));
            if (TextUtils.isEmpty(tempCategoryName)) {
                continue;
            }
            ++size;
        } while (cursor.moveToNext());
        WFLog.d(TAG, "isCategoryDataUpdated - size = " + size);
        cursor.close();

        return (size > 0);
    }

    /**
     * True when the package's row holds a non-empty RESULT_ITEM_INFO_LIST blob. A package with no
     * row, an empty blob or an exception gives false. A found id whose id query returns no rows
     * gives true.
     */
    public boolean isWatchFaceResultItemInfoExist(String packageName) {
        boolean isResultItemInfoListExist = false;
        int id = getWatchFaceTableCursorByPackageName(packageName);
        if (id != -1) {
            Cursor cursor = null;
            try {
                cursor = rwDb.query("TABLE_WATCHFACE", DbConstants.WatchFaceResultItemInfoListContent(), "PRIMARY_NUMBER = " + id, null,
                        null, null, null);

                if (cursor == null || cursor.getCount() == 0) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    return true;
                }

                cursor.moveToFirst();
                byte[] data = cursor.getBlob(cursor.getColumnIndex("RESULT_ITEM_INFO_LIST"));
                WFLog.d(TAG, "isWatchFaceResultItemInfoExist RESULT_ITEM_INFO_LIST : " + data);
                if (data != null && data.length >= 1) {
                    isResultItemInfoListExist = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            WFLog.e(TAG, "isWatchFaceResultItemInfoExist package Not Exist");
        }

        return isResultItemInfoListExist;
    }
}
