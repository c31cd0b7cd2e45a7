/*
 * Keeps emoji image records in a local SQLite database, one table per package, named after the
 * package with its dots removed; each row holds package_name, image_name and the flags
 * sync_with_gear, sync_with_stick and is_deleted. Writers insert, reset, flag or remove rows.
 * Readers filter rows by sync state, pick up to fifteen images by file size, or gather rows
 * flagged as deleted. All of them share one static ArEmojiDatabaseHelper: createDatabase sets it,
 * and most methods build a default one from the Context when it is still null.
 */
package com.samsung.accessory.goproviders.sasticker.ardata;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.samsung.accessory.goproviders.sasticker.arutils.ArEmojiUtil;
import com.samsung.accessory.goproviders.sasticker.utils.SAEmojiStickerLog;

import java.util.ArrayList;

/**
 * Process-wide holder of the emoji database operations; callers reach it through getInstance, and
 * all state lives in the static fields below.
 */
public class ArEmojiDatabaseWrapper {

    /**
     * Set on the first getInstance call and never cleared, so later calls return the same object.
     */
    private static ArEmojiDatabaseWrapper instance = null;
    /**
     * Shared by every method. Replaced on each createDatabase call; otherwise built from a Context
     * the first time a method finds it null.
     */
    private static ArEmojiDatabaseHelper databaseHelper = null;
    private static final String TAG = "ArEmojiDatabaseWrapper";

    /**
     * Fails when an instance already exists, so the constructor can only succeed once, through
     * getInstance.
     */
    private ArEmojiDatabaseWrapper() {
        if (instance != null) {
            throw new RuntimeException("ArEmojiDatabaseWrapper() Use getInstance() method to get the single instance of this class.");
        }
    }

    /**
     * Creates the single instance on first use and returns the stored one afterwards.
     */
    public static ArEmojiDatabaseWrapper getInstance() {
        if (instance == null)
            instance = new ArEmojiDatabaseWrapper();

        return instance;
    }

    /**
     * Each call builds a new helper from tableList and replaces the shared one, so every later
     * read and write goes through the new helper.
     */
    public void createDatabase(Context context, ArrayList<String> tableList) {
        databaseHelper = new ArEmojiDatabaseHelper(context, tableList);
    }

    public  ArEmojiDatabaseHelper getDatabaseHelper() {
        return databaseHelper;
    }

    /**
     * Adds a row only when the package table has no row with this image_name. The existence check
     * also creates the table, so the insert always has a target. sync_with_stick is not set, so it
     * takes the column default.
     */
    public void insertEmoji(Context context, String pkgName, String imgName, int emojiSyncType) {
        SAEmojiStickerLog.wi(TAG, "insertEmoji() ADDING: " + pkgName + " imageName: " + imgName);

        if (databaseHelper == null) {
            databaseHelper = new ArEmojiDatabaseHelper(context);
        }

        // Must run before the insert: besides answering the duplicate question, it calls
        // createTable for the package.
        boolean isImageAlreadyExists = isImageEntryAlreadyPresent(ArEmojiDatabaseWrapper.databaseHelper, pkgName, imgName);

        if (!isImageAlreadyExists) {

            // Table names are the package name without dots, e.g. "com.example.pack" becomes
            // "comexamplepack"; every method derives the name the same way.
            String tableName = pkgName.replace(".", "");

            ContentValues newValues=new ContentValues();
            newValues.put("package_name",pkgName);
            newValues.put("image_name",imgName);
            newValues.put("sync_with_gear", emojiSyncType);
            newValues.put("is_deleted", 0);
            // SQLiteDatabase.insert returns the new row id or -1 on failure; the result is not
            // checked here.
            databaseHelper.getWritableDatabase().insert(tableName , null, newValues);
        }
    }

    /**
     * Calls createTable on the given helper before querying, so the query never targets a missing
     * table. A row counts as present whatever its flags, including rows with is_deleted 1. It uses
     * the helper passed in, not the static field.
     */
    public boolean isImageEntryAlreadyPresent(ArEmojiDatabaseHelper dbHelper, String pkgName, String imageName) {
        dbHelper.createTable(pkgName);
        String tableName = pkgName.replace(".", "");
        Cursor cursor = null;
        boolean isExist = false;
        // The image name is bound as a selection argument, not spliced into the SQL, so names with
        // quotes still match exactly.
        String sql = "image_name=?";

        String[] arguments = {imageName};

        cursor = dbHelper.getReadableDatabase().query(
                tableName, // The table to query
                null, // The array of columns to return (pass null to get all)
                sql, // The columns for the WHERE clause
                arguments, // The values for the WHERE clause
                null, // don't group the rows
                null, // don't filter by row groups
                null // The sort order
        );

        // Any positive count gives true, so duplicate rows for one image still report a single
        // "present".
        if(cursor != null && cursor.getCount() > 0){
            isExist = true;
            SAEmojiStickerLog.wi(TAG, "isImageEntryAlreadyPresent() packageName: " + pkgName + " imageName: " + imageName + " RESULT: TRUE");
        } else {
            SAEmojiStickerLog.wi(TAG, "isImageEntryAlreadyPresent() packageName: " + pkgName + " imageName: " + imageName + " RESULT: FALSE");
        }
        if (cursor != null) {
            cursor.close();
        }

        return isExist;
    }

    /**
     * When the image already has a row, all three flags on every row with that image_name are
     * cleared. When it has none, a new row with all flags at 0 is inserted, unless isResetOnly is
     * true, in which case nothing changes.
     */
    public void resetEmoji(Context context, String pkgName, String imgName, boolean isResetOnly) {
        SAEmojiStickerLog.wi(TAG, "resetEmoji() RESET: " + pkgName + " imageName: " + imgName);
        if (databaseHelper == null) {
            databaseHelper = new ArEmojiDatabaseHelper(context);
        }

        // This check also creates the package table, so both the update and the insert branch have
        // a table to write to.
        boolean isImageAlreadyExists = isImageEntryAlreadyPresent(ArEmojiDatabaseWrapper.databaseHelper, pkgName, imgName);

        if (isImageAlreadyExists) {

            String tableName = pkgName.replace(".", "");

            ContentValues newValues = new ContentValues();
            newValues.put("sync_with_stick", 0);
            newValues.put("sync_with_gear", 0);
            newValues.put("is_deleted", 0);

            String whereCondition = "image_name = ?";
            String[] whereArgs = new String[]{imgName};
            // Matches by image_name alone, so duplicate rows for the same image are all reset
            // together.
            databaseHelper.getWritableDatabase().update(tableName, newValues, whereCondition, whereArgs);

        } else if (!isResetOnly) {
            String tableName = pkgName.replace(".", "");

            ContentValues newValues = new ContentValues();
            newValues.put("package_name", pkgName);
            newValues.put("image_name", imgName);
            newValues.put("sync_with_stick", 0);
            newValues.put("sync_with_gear", 0);
            newValues.put("is_deleted", 0);

            databaseHelper.getWritableDatabase().insert(tableName, null, newValues);
        }
    }

    /**
     * Returns package/image pairs filtered by sync_with_gear. type 0 keeps rows with value 0, type
     * 1 keeps rows with value 1, and any other type keeps every row. is_deleted is not looked at.
     * An empty list comes back when the table is missing or empty.
     */
    public ArrayList<ArEmojiItemData> getEmojiItemsDataFromPackageName(Context context, String packageName, int type) {
        SAEmojiStickerLog.wi(TAG, "getEmojiItemsDataFromPackageName() packageName: " + packageName + " Sycned type: " + type);
        if (databaseHelper == null)
            databaseHelper = new ArEmojiDatabaseHelper(context);

        ArrayList<ArEmojiItemData> imageNames = new ArrayList<ArEmojiItemData>();
        String TABLE_NAME = packageName.replace(".", "");
        // Existence is checked by listing sqlite_master, not by createTable, so this read never
        // creates a table.
        boolean isGetDataFromTable = isTableExistsInDB(context, TABLE_NAME);
        if (!isGetDataFromTable) {
            SAEmojiStickerLog.we(TAG, "getEmojiItemsDataFromPackageName() Table doesn't exist");
            return imageNames;
        }

        Cursor cursor = databaseHelper.getReadableDatabase().query(
                TABLE_NAME, // The table to query
                null, // The array of columns to return (pass null to get all)
                null, // The columns for the WHERE clause
                null, // The values for the WHERE clause
                null, // don't group the rows
                null, // don't filter by row groups
                null // The sort order
        );

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            SAEmojiStickerLog.i(TAG, "getEmojiItemsDataFromPackageName() Cursor Values: " + DatabaseUtils.dumpCursorToString(cursor));
            do {
                String fileName = cursor.getString(cursor.getColumnIndex("image_name"));

                // Rows whose image_name is null are logged and left out of the result.
                if (fileName != null) {
                    String pkg_name = cursor.getString(cursor.getColumnIndex("package_name"));
                    int isSynced = cursor.getInt(cursor.getColumnIndex("sync_with_gear"));

                    SAEmojiStickerLog.wi(TAG, "getEmojiItemsDataFromPackageName() emojiName: " + fileName + " isSynced: " + isSynced);

                    // Example: a row with sync_with_gear 2 is dropped for type 0 and type 1 but
                    // included for type 5.
                    if (type == 0) {
                        if (isSynced == 0)
                            imageNames.add(new ArEmojiItemData(pkg_name, fileName));
                    } else if (type == 1) {
                        if (isSynced == 1)
                            imageNames.add(new ArEmojiItemData(pkg_name, fileName));
                    } else {
                        imageNames.add(new ArEmojiItemData(pkg_name, fileName));
                    }
                } else {
                    SAEmojiStickerLog.we(TAG, "getEmojiItemsDataFromPackageName() fileName is null");
                }
            } while (cursor.moveToNext());
        } else {
            SAEmojiStickerLog.we(TAG, "getEmojiItemsDataFromPackageName() Cursor is either null or no values");
        }

        if (cursor != null) cursor.close();
        return imageNames;
    }

    /**
     * Scans the full table list on each call and compares names exactly, so a case difference
     * counts as absent.
     */
    public boolean isTableExistsInDB(Context context, String tableName) {
        boolean isTableExists = false;
        ArrayList<String> tableNames = getAllTableNamesInLocalDB(context);
        for (String name : tableNames) {
            if (TextUtils.equals(name, tableName)) {
                isTableExists = true;
                break;
            }
        }
        return isTableExists;
    }

    public ArrayList<String> getAllTableNamesInLocalDB(Context context) {
        ArrayList<String> myArrList = new ArrayList<>();
        // Excludes Android's locale metadata table and SQLite's autoincrement bookkeeping table,
        // so only the package tables are listed, sorted by name.
        String qry = "SELECT name FROM sqlite_master WHERE type='table' AND name!='android_metadata' AND name!='sqlite_sequence' order by name";

        if (databaseHelper == null) {
            databaseHelper = new ArEmojiDatabaseHelper(context);
        }

        Cursor cursor = databaseHelper.getReadableDatabase().rawQuery(qry, null);

        // An empty database yields an empty list; each row's name is read twice, once for the log
        // and once for the list.
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    SAEmojiStickerLog.wi(TAG, "getAllTableNamesInLocalDB() tableName: " + cursor.getString(cursor.getColumnIndex("name")));
                    myArrList.add(cursor.getString(cursor.getColumnIndex("name")));
                    cursor.moveToNext();
                }
            }
        } else {
            SAEmojiStickerLog.we(TAG, "getAllTableNamesInLocalDB() Cursor is null or empty");
        }

        if (cursor != null) cursor.close();
        return myArrList;
    }

    /**
     * Picks up to fifteen non-deleted images, newest id first. When fifteen or fewer such rows
     * exist, all their names are returned without size checks. Otherwise files of at least 1 MiB
     * are taken first, up to fifteen. Smaller files are set aside in newest-first order, and rows
     * whose size comes back as -1 are skipped. Any remaining slots are then filled from the
     * set-aside small files.
     */
    public ArrayList<String> getFifteenImageNamesFromPackageName(Context context, String packageName) {
        SAEmojiStickerLog.wi(TAG, "getFifteenImageNamesFromPackageName() packageName: " + packageName);
        if (databaseHelper == null)
            databaseHelper = new ArEmojiDatabaseHelper(context);

        ArrayList<String> imageNames = new ArrayList<String>();
        String TABLE_NAME = packageName.replace(".", "");
        boolean isGetDataFromTable = isTableExistsInDB(context, TABLE_NAME);
        if (!isGetDataFromTable) {
            SAEmojiStickerLog.we(TAG, "getFifteenImageNamesFromPackageName() Table does not exist");
            return imageNames;
        }
        Cursor cursor = null;
        // images smaller than 1 MB, used to fill up when too few large images were found
        ArrayList<String> backupEmojiList = new ArrayList<>();
        int imageCount = 0;
        int MAX_IMAGE_COUNT = 15;

        try {
            // Descending id lists the most recently inserted rows first, assuming ids grow with
            // each insert.
            String orderByClause = "id DESC";
            String condition = "is_deleted=?";
            String[] arguments = {Integer.toString(0)};

            cursor = databaseHelper.getReadableDatabase().query(
                    TABLE_NAME, // The table to query
                    null, // The array of columns to return (pass null to get all)
                    condition, // The columns for the WHERE clause
                    arguments, // The values for the WHERE clause
                    null, // don't group the rows
                    null, // don't filter by row groups
                    orderByClause
            );

            // True when the table is small enough that every row fits, so file sizes are never
            // read.
            boolean returnImageNworry = false;
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.getCount() <= MAX_IMAGE_COUNT)
                    returnImageNworry = true;

                cursor.moveToFirst();
                do {
                    String fileName = cursor.getString(cursor.getColumnIndex("image_name"));
                    SAEmojiStickerLog.wi(TAG, "getFifteenImageNamesFromPackageName() fileName: " + fileName);
                    if (fileName != null) {
                        if (returnImageNworry) {
                            imageNames.add(fileName);
                        } else {
                            long fileSize = ArEmojiUtil.getFileSize(context, packageName, fileName);
                            SAEmojiStickerLog.wi(TAG, "getFifteenImageNamesFromPackageName() fileSize: " + fileSize);
                            if (fileSize != -1) {
                                // 1048576 bytes is 1 MiB; smaller files only fill the slots large
                                // files leave open.
                                if (fileSize < 1048576) {
                                    backupEmojiList.add(fileName);
                                } else {
                                    // Example: 20 rows with 6 large and 14 small files give 6
                                    // large names here, then 9 small ones from the fill loop, 15
                                    // in all, large first regardless of age.
                                    if (imageCount < MAX_IMAGE_COUNT) {
                                        imageNames.add(fileName);
                                        imageCount++;
                                    } else {
                                        // Stops at the sixteenth large file; the list is already
                                        // full, so rows after it need not be read.
                                        break;
                                    }
                                }
                            } else {
                                SAEmojiStickerLog.w(TAG, "getFifteenImageNamesFromPackageName() fileSize: -1 continue");
                            }
                        }
                    }
                } while (cursor.moveToNext());
            } else {
                SAEmojiStickerLog.we(TAG, "getFifteenImageNamesFromPackageName() Cursor is either null or no values");
            }
        } catch (RuntimeException e) {
            SAEmojiStickerLog.we(TAG, "getFifteenImageNamesFromPackageName() Runtime exception in retrieving table values");
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        // On the small-table path imageCount stays 0 but backupEmojiList is empty, so nothing is
        // added. For example, 10 rows return just those 10 names.
        if (imageCount < MAX_IMAGE_COUNT) {
            // Both counters advance together, so the loop stops at fifteen names in total or when
            // the small-file list runs out.
            for (int j = 0; imageCount < MAX_IMAGE_COUNT && j < backupEmojiList.size(); imageCount++, j++) {
                imageNames.add(backupEmojiList.get(j));
                SAEmojiStickerLog.wi(TAG, "getFifteenImageNamesFromPackageName() added image from backupEmojiList: " + backupEmojiList.get(j));
            }
        }

        SAEmojiStickerLog.wi(TAG, "getFifteenImageNamesFromPackageName final images: " + imageNames.toString());
        return imageNames;
    }

    /**
     * Same type filter on sync_with_gear as getEmojiItemsDataFromPackageName, but it returns bare
     * names and keeps null names. is_deleted is ignored. A missing table gives an empty list, and
     * a runtime failure returns whatever was read so far.
     */
    public ArrayList<String> getImageNamesFromPackageName(Context context, String packageName, int type) {
        SAEmojiStickerLog.wi(TAG, "getImageNamesFromPackageName() packageName: " + packageName);
        if (databaseHelper == null)
            databaseHelper = new ArEmojiDatabaseHelper(context);

        ArrayList<String> imageNames = new ArrayList<String>();
        String TABLE_NAME = packageName.replace(".", "");
        boolean isGetDataFromTable = isTableExistsInDB(context, TABLE_NAME);
        if (!isGetDataFromTable) {
            SAEmojiStickerLog.we(TAG, "getImageNamesFromPackageName() Table does not exist");
            return imageNames;
        }
        Cursor cursor = null;

        try {
            SAEmojiStickerLog.i(TAG, "getImageNamesFromPackageName() read db");
            cursor = databaseHelper.getReadableDatabase().query(
                    TABLE_NAME, // The table to query
                    null, // The array of columns to return (pass null to get all)
                    null, // The columns for the WHERE clause
                    null, // The values for the WHERE clause
                    null, // don't group the rows
                    null, // don't filter by row groups
                    null // The sort order
            );

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    String fileName = cursor.getString(cursor.getColumnIndex("image_name"));
                    SAEmojiStickerLog.wi(TAG, "getImageNamesFromPackageName() fileName: " + fileName);
                    // The sync column is only read when type 0 or 1 asks for filtering.
                    if (type == 0) {
                        int is_sync_gear = cursor.getInt(cursor.getColumnIndex("sync_with_gear"));
                        if (is_sync_gear == 0)
                            imageNames.add(fileName);
                    } else if (type == 1) {
                        int is_sync_gear = cursor.getInt(cursor.getColumnIndex("sync_with_gear"));
                        if (is_sync_gear == 1)
                            imageNames.add(fileName);
                    } else {
                        imageNames.add(fileName);
                    }
                } while (cursor.moveToNext());
            } else {
                SAEmojiStickerLog.we(TAG, "getImageNamesFromPackageName() Cursor is either null or no values");
            }
        } catch (RuntimeException e) {
            SAEmojiStickerLog.we(TAG, "getImageNamesFromPackageName() Runtime exception in retrieving table values");
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        SAEmojiStickerLog.wi(TAG, "getImageNamesFromPackageName() final images: " + imageNames.toString());
        return imageNames;
    }

    /**
     * Sets sync_with_gear on every row with this image_name. A null or empty package name skips
     * the write. Unlike the readers, it does not check that the table exists first. The logged
     * result is the number of rows changed, 0 when the image has no row.
     */
    public void setSyncedWithGear(Context context, String packageName, String imageName, int syncValue) {
        if (packageName == null || packageName.isEmpty()) {
            SAEmojiStickerLog.i(TAG, "setSyncedWithGear() PackageName is null... skip DB operation");
            return;
        }

        String TABLE_NAME = packageName.replace(".", "");

        if (databaseHelper == null) {
            databaseHelper = new ArEmojiDatabaseHelper(context);
        }

        ContentValues newValues = new ContentValues();
        newValues.put("sync_with_gear", syncValue);

        String whereCondition = "image_name = ?";
        String[] whereArgs = new String[]{imageName};
        int upRet = databaseHelper.getWritableDatabase().update(TABLE_NAME, newValues, whereCondition, whereArgs);
        SAEmojiStickerLog.wi(TAG, "setSyncedWithGear() for Image Name: " + imageName + " sync Value: " + syncValue + " result: " + upRet);
    }

    /**
     * Sets sync_with_stick on every row with this image_name. packageName has no null guard here,
     * so it must be non-null before replace is called.
     */
    public void setSyncWithSticker(Context context, String packageName, String imageName, int syncValue) {
        SAEmojiStickerLog.wi(TAG, "setSyncWithSticker() inside");

        String TABLE_NAME = packageName.replace(".", "");

        if (databaseHelper == null) {
            databaseHelper = new ArEmojiDatabaseHelper(context);
        }

        ContentValues newValues = new ContentValues();
        newValues.put("sync_with_stick", syncValue);

        String whereCondition = "image_name = ?";

        String[] whereArgs = new String[]{imageName};
        int upRet = databaseHelper.getWritableDatabase().update(TABLE_NAME, newValues, whereCondition, whereArgs);
        SAEmojiStickerLog.wi(TAG, "setSyncWithSticker() for Image Name: " + imageName + " sync Value: " + syncValue + " result: " + upRet);
    }

    /**
     * Rows not yet synced to the gear (sync_with_gear 0) are deleted outright. Synced rows (1) are
     * kept and marked is_deleted 1, so getDeletedImageNamesFromPackageName can still report them.
     * A null imageName applies this to the whole package. A given name with isDelete true removes
     * that image's rows whatever their sync state. If the table ends up empty, it is dropped.
     */
    public void setRowsAsDeleted(Context context, String packageName, String imageName, boolean isDelete) {
        SAEmojiStickerLog.wi(TAG, "setRowsAsDeleted() inside");

        String TABLE_NAME = packageName.replace(".", "");

        if (databaseHelper == null) {
            databaseHelper = new ArEmojiDatabaseHelper(context);
        }

        boolean isTableExists = isTableExistsInDB(context, TABLE_NAME);
        if (!isTableExists) {
            SAEmojiStickerLog.we(TAG, "setRowsAsDeleted() Table does not exist");
            return;
        }

        Cursor cursor = null;
        try {
            cursor = databaseHelper.getReadableDatabase().query(
                    TABLE_NAME, // The table to query
                    null, // The array of columns to return (pass null to get all)
                    null, // The columns for the WHERE clause
                    null, // The values for the WHERE clause
                    null, // don't group the rows
                    null, // don't filter by row groups
                    null // The sort order
            );

            // This first query only tests whether the table has rows. The cursor is closed and
            // nulled at once so the variable can hold the second query without being closed twice.
            boolean isTableValuesAvl = false;
            if (cursor != null && cursor.getCount() > 0)
                isTableValuesAvl = true;

            if (cursor != null)
                cursor.close();
            cursor = null;

            // An already empty table returns here, so it is not dropped by this call.
            if (!isTableValuesAvl) {
                SAEmojiStickerLog.we(TAG, "setRowsAsDeleted() Table does not exist");
                return;
            }

            ContentValues newValues = new ContentValues();
            newValues.put("is_deleted", 1);

            int upRet = 0;
            int delRet = 0;
            if(imageName == null) {
                delRet = databaseHelper.getWritableDatabase().delete (TABLE_NAME , "sync_with_gear = ?", new String[]{String.valueOf(0)});
                // Rows whose sync_with_gear is neither 0 nor 1 match neither statement and stay
                // untouched.
                upRet = databaseHelper.getWritableDatabase().update (TABLE_NAME, newValues, "sync_with_gear = ?", new String[]{String.valueOf(1)});
                SAEmojiStickerLog.wi(TAG, "setRowsAsDeleted() imageName == null package: DeleteResult = "+ delRet + " UpdateResult = " + upRet);
            } else {
                if(isDelete) {
                    delRet = databaseHelper.getWritableDatabase().delete(TABLE_NAME, "image_name = ?", new String[]{imageName});
                } else {
                    delRet = databaseHelper.getWritableDatabase().delete(TABLE_NAME , "image_name = ? AND sync_with_gear = ?", new String[]{imageName, String.valueOf(0)});
                    upRet = databaseHelper.getWritableDatabase().update(TABLE_NAME, newValues, "image_name = ? AND sync_with_gear = ?", new String[]{imageName, String.valueOf(1)});
                }
                SAEmojiStickerLog.wi(TAG, "setRowsAsDeleted() imageName != null and isForceDelete: "+ isDelete + " package: DeleteResult = "+ delRet + " UpdateResult = " + upRet);
            }

            // dropping the table when no items left in the package
            cursor = databaseHelper.getReadableDatabase().query(
                    TABLE_NAME, // The table to query
                    null, // The array of columns to return (pass null to get all)
                    null, // The columns for the WHERE clause
                    null, // The values for the WHERE clause
                    null, // don't group the rows
                    null, // don't filter by row groups
                    null // The sort order
            );
            // Flagged rows stay in the table, so it is dropped only once no rows remain. Example:
            // three rows with sync values 0, 0, 1 and a null imageName give 2 deleted and 1
            // updated; one row is left and the table stays.
            if (cursor == null || cursor.getCount() <= 0) {
                SAEmojiStickerLog.wi(TAG, "setRowsAsDeleted() noImage available after delete dropping the table: " + TABLE_NAME);
                // The helper is given the dotted package name, not the derived table name.
                databaseHelper.dropTable(packageName);
            }

            SAEmojiStickerLog.wi(TAG, "setRowsAsDeleted() for Image Name: " + imageName + " Update Result: " + upRet+" Delete result: "+delRet);

        } catch (RuntimeException e) {
            SAEmojiStickerLog.we(TAG, "setRowsAsDeleted() Table does not exist");
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Only logs: dumps every row of the package table when it exists and has rows, and changes
     * nothing.
     */
    public void printTableValues(Context context, String packageName) {
        SAEmojiStickerLog.i(TAG, "printTableValues() packageName: " + packageName);
        if (databaseHelper == null)
            databaseHelper = new ArEmojiDatabaseHelper(context);

        String TABLE_NAME = packageName.replace(".", "");

        boolean isTableExists = isTableExistsInDB(context, TABLE_NAME);
        if (!isTableExists) {
            SAEmojiStickerLog.i(TAG, "printTableValues() Table does not exist");
            return;
        }

        Cursor cursor = null;
        try {
            SAEmojiStickerLog.i(TAG, "printTableValues() inside");
            cursor = databaseHelper.getReadableDatabase().query(
                    TABLE_NAME, // The table to query
                    null, // The array of columns to return (pass null to get all)
                    null, // The columns for the WHERE clause
                    null, // The values for the WHERE clause
                    null, // don't group the rows
                    null, // don't filter by row groups
                    null // The sort order
            );

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                SAEmojiStickerLog.i(TAG, "printTableValues() Table values: " + DatabaseUtils.dumpCursorToString(cursor));
            } else {
                SAEmojiStickerLog.w(TAG, "printTableValues() Cursor is null");
            }
        } catch (RuntimeException e) {
            SAEmojiStickerLog.e(TAG, "printTableValues() Table does not exist");
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    public ArrayList<String> getDeletedImageNamesFromPackageName(Context context, ArrayList<String> packageList) {
        SAEmojiStickerLog.i(TAG, "getDeletedImageNamesFromPackageName() packageNames size: "+packageList.size());
        if (databaseHelper == null)
            databaseHelper = new ArEmojiDatabaseHelper(context);

        Cursor cursor = null;
        ArrayList<String> imageNames = new ArrayList<String>();
        for (String packageString : packageList) {
            String TABLE_NAME = packageString.replace(".", "");
            boolean isGetDataFromTable = isTableExistsInDB(context, TABLE_NAME);
            if (!isGetDataFromTable) {
                SAEmojiStickerLog.w(TAG, "getDeletedImageNamesFromPackageName() Table doesn't exist");
                continue;
            }

            // This query is not inside a try block; the cursor is closed and cleared at the end of
            // each package so the next iteration starts fresh.
            cursor = databaseHelper.getReadableDatabase().query(
                    TABLE_NAME, // The table to query
                    null, // The array of columns to return (pass null to get all)
                    null, // The columns for the WHERE clause
                    null, // The values for the WHERE clause
                    null, // don't group the rows
                    null, // don't filter by row groups
                    null // The sort order
            );

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    String fileName = cursor.getString(cursor.getColumnIndex("image_name"));
                    SAEmojiStickerLog.i(TAG, "getDeletedImageNamesFromPackageName() fileName: " + fileName);
                    int is_sync_gear = cursor.getInt(cursor.getColumnIndex("sync_with_gear"));
                    if (is_sync_gear == 1) {
                        int is_Delete = cursor.getInt(cursor.getColumnIndex("is_deleted"));
                        if (is_Delete == 1) {
                            imageNames.add(packageString + "@" + fileName);
                        }
                    }
                } while (cursor.moveToNext());
            } else {
                SAEmojiStickerLog.e(TAG, "getDeletedImageNamesFromPackageName() Cursor is either null or no values");
            }
            if (cursor != null)
                cursor.close();
            cursor = null;
        }
        return imageNames;
    }

    /**
     * Removes every row with this image_name whatever its flags. It does not drop a table left
     * empty, unlike setRowsAsDeleted. A runtime failure, such as a missing table, is logged and
     * leaves the reported result at 0.
     */
    public void deleteImageNamesFromPackageName(Context context, String packageName, String imageName) {
        SAEmojiStickerLog.i(TAG, "deleteImageNamesFromPackageName() packageName: " + packageName + " ImageName : " + imageName);
        if (databaseHelper == null)
            databaseHelper = new ArEmojiDatabaseHelper(context);

        String TABLE_NAME = packageName.replace(".", "");
        int delRet = 0;
        try {
            delRet = databaseHelper.getWritableDatabase().delete(TABLE_NAME, "image_name = ?", new String[]{imageName});
        } catch (RuntimeException e) {
            SAEmojiStickerLog.e(TAG, "deleteImageNamesFromPackageName() Issue in deleting row "+e.getMessage());
            e.printStackTrace();
        }
        SAEmojiStickerLog.i(TAG, "deleteImageNamesFromPackageName() Delete result: "+delRet);
    }
}
