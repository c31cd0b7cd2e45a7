/*
 * Reads and writes app registry rows through a content provider, matching rows by package name.
 * addAppRegistryData updates a row and inserts one when the update matched nothing;
 * updateAppUpdateCancelCount reuses it to create a missing row before writing the cancel count.
 * Deletion removes the package's rows under two provider URIs. Each provider call catches
 * RuntimeException and only prints it, so failures come back as -1, 0, null or an empty list
 * instead of exceptions. After writes, printAllAppData dumps the whole table to the log, but only
 * on "eng" builds.
 */
package com.samsung.android.uhm.framework.appregistry;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.samsung.android.uhm.framework.appregistry.data.AppRegistryData;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class RegistryAppsDBManager {

    public static final String TAG = RegistryAppsDBManager.class.getSimpleName();

    // Updates the app entry, or inserts it when no entry was updated
    public Uri addAppRegistryData(AppRegistryData appRegData,Context context) {
        Log.i(TAG, "addAppRegistryData() AppRegistryData=" + appRegData);

        Uri uri = null;
        // Null data skips all work and returns null, the same result as an empty package name.
        if (appRegData != null) {
            if (TextUtils.isEmpty(appRegData.packagename)) {
                Log.i(TAG, "addAppRegistryData: device not valid");
                return null;
            }

            ContentValues value = new ContentValues();
            value.put("package_name", appRegData.packagename);
            value.put("app_name", appRegData.appName);
            value.put("version", appRegData.version);
            value.put("bt_id", appRegData.deviceId);

            // The image column is only put when an image is present, so updating an entry without
            // an image leaves any stored image as it was. The drawable is encoded as PNG bytes;
            // PNG is lossless, so the quality argument has no effect.
            if(appRegData.image != null){
                Bitmap bitmap = ((BitmapDrawable)appRegData.image).getBitmap();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                value.put("image", stream.toByteArray() );
            }

            String packageName = appRegData.packagename;
            // -1 marks an update that threw. Only a count of exactly 0 leads to an insert, so
            // after a failed update no insert is tried and null is returned.
            int updateCount = -1;
            try {
                updateCount = context.getContentResolver().update(BaseContentProvider.APP_CONTENT_URI,
                        value, "package_name = ?",new String[] { packageName });
            } catch(RuntimeException e) {
                e.printStackTrace();
            }
            Log.i(TAG, "addAppRegistryData() **** update count is " + updateCount);
            // Example: the first call for a new package updates 0 rows, inserts one and returns
            // its Uri. A second call updates 1 row, skips the insert and returns null, so null
            // alone does not mean failure.
            if (updateCount == 0) {
                try {
                    uri = context.getContentResolver().insert(BaseContentProvider.APP_CONTENT_URI, value);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }

            printAllAppData("addAppRegistryData", context);

            Log.i(TAG, "addAppRegistryData, result = " + uri);
        }
        return uri;
    }

    /**
     * Builds one AppRegistryData per row from the package, app name, version and bt_id columns. On
     * a null cursor, an empty table or a caught error it returns whatever was collected so far,
     * possibly an empty list, never null.
     */
    public List<AppRegistryData> queryAllAppRegistryData(Context context) {
        String packageName = null;
        String appName = null;
        String version = null;
        String deviceId = null;
        AppRegistryData appRegData = null;
        List<AppRegistryData> deviceList = new ArrayList<AppRegistryData>();

        Cursor cursor = null;
        try{
            cursor = context.getContentResolver().query(
                    BaseContentProvider.APP_CONTENT_URI,
                    null,
                    null,
                    null, null);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    packageName = cursor.getString(cursor.getColumnIndex("package_name"));
                    appName =  cursor.getString(cursor.getColumnIndex("app_name"));
                    version =  cursor.getString(cursor.getColumnIndex("version"));
                    deviceId = cursor.getString(cursor.getColumnIndex("bt_id"));
                    appRegData = new AppRegistryData(packageName, appName, version, deviceId);
                    // Read updateCancelCount only if the column exists
                    final int updateCancelCountIndex =
                            cursor.getColumnIndex("update_cancel_count");
                    if (updateCancelCountIndex >= 0) {
                        appRegData.updateCancelCount = cursor.getInt(updateCancelCountIndex);
                    }
                    deviceList.add(appRegData);
                } while (cursor.moveToNext());
            } else {
                if (cursor == null)
                    Log.e(TAG, "queryAllAppRegistryData, cursor is NULL");
            }
        }catch(RuntimeException e){
            e.printStackTrace();
        }
        // Closing after the catch block covers both the normal path and a caught RuntimeException.
        if(cursor != null){
            cursor.close();
        }

        Log.i(TAG, "queryAllAppRegistryData, size = " + deviceList.size());

        return deviceList;
    }

    /**
     * @return the update cancel count present in APPs table. A value of (-1) means that there is no column in APPs table and no entry present
     */
    public int queryAppUpdateCancelCount(final String packageName, final Context context) {
        Log.i(TAG, "queryAppUpdateCancelCount() packageName : " + packageName);
        // -1 is also the result for a null or empty package name, for a query that threw, and for
        // a column that exists but holds no value being read as 0 by getInt.
        int updateCancelCount = -1;
        if (!TextUtils.isEmpty(packageName)) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(BaseContentProvider.APP_CONTENT_URI, null,
                        "package_name = ?", new String[] { packageName }, null/*sortOrder*/);
                // Only the first matching row is read if several rows share the package name.
                if (cursor != null && cursor.moveToFirst()) {
                    // Read updateCancelCount only if the column exists
                    final int updateCancelCountIndex =
                            cursor.getColumnIndex("update_cancel_count");
                    if (updateCancelCountIndex >= 0) {
                        updateCancelCount = cursor.getInt(updateCancelCountIndex);
                    }
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        Log.i(TAG, "queryAppUpdateCancelCount() update cancel count = " + updateCancelCount);
        return updateCancelCount;
    }

    /**
     * Writes the cancel count to the package's row. When no row matched, it creates one with just
     * the package name and then repeats the update. The returned value is the count from the first
     * update, so 0 is returned even when the row was created and written by the retry.
     */
    public int updateAppUpdateCancelCount(final String packageName, final int updateCancelCount,
            final Context context) {
        Log.i(TAG, "updateAppUpdateCancelCount() starts.. packageName=" + packageName
                + " update cancel count=" + updateCancelCount);

        ContentValues value = new ContentValues();
        value.put("update_cancel_count", Integer.valueOf(updateCancelCount));

        int updateCount = -1;
        try {
            updateCount = context.getContentResolver()
                    .update(BaseContentProvider.APP_CONTENT_URI, value,
                            "package_name = ?",
                            new String[] {packageName});
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "updateAppUpdateCancelCount() **** update count:" + updateCount);
    
        if (updateCount == 0) {
            // addAppRegistryData does not put update_cancel_count into its values, so setting the
            // field here does not store it; the second update below is what writes the count. If
            // the package name is empty, addAppRegistryData returns null and no row is created.
            AppRegistryData appRegData = new AppRegistryData(packageName);
            appRegData.updateCancelCount = updateCancelCount;
            // A null Uri also comes back when addAppRegistryData's own update found a row, for
            // example one added between the two calls, and in that case the count is not written.
            if (addAppRegistryData(appRegData, context) != null) {
                try {
                    context.getContentResolver()
                            .update(BaseContentProvider.APP_CONTENT_URI, value,
                                    "package_name = ?",
                                    new String[] {packageName});
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // The table dump runs only on this branch because the insert path already dumps it
            // inside addAppRegistryData.
            printAllAppData("updateAppUpdateCancelCount", context);
        }
        return updateCount;
    }

    // To delete App entry from the AppRegistry Table
    public int deleteAppRegistryData(String packageName,Context context) {
        Log.i(TAG, "deleteAppRegistryData() packageName=" + packageName);

        // A null package name makes no provider calls and returns 0. An empty string is passed
        // through as a selection argument.
        int rowsDeleted = 0;
        if (packageName != null) {
            String[] selectionArgs={packageName};

            try{
                // Device rows for the package are removed first. Their count is only logged,
                // because rowsDeleted is overwritten by the second delete, so the return value
                // counts APP_CONTENT_URI rows only.
                rowsDeleted = context.getContentResolver().delete(
                        BaseContentProvider.DEVICE_CONTENT_URI,
                        "package_name=?", selectionArgs);
            }catch(RuntimeException e){
                e.printStackTrace();
            }
            Log.i(TAG, "deleteAppRegistryData, DEVICE_CONTENT rowsDeleted:" + rowsDeleted);

            try{
                rowsDeleted = context.getContentResolver().delete(
                        BaseContentProvider.APP_CONTENT_URI,
                        "package_name=?", selectionArgs);
            }catch(RuntimeException e){
                e.printStackTrace();
            }
            Log.i(TAG, "deleteAppRegistryData, APP_CONTENT rowsDeleted:" + rowsDeleted);

            printAllAppData("deleteAppRegistryData",context);
        }
        return rowsDeleted;
    }

    ////////////////////////////////////////////////////////////////
    // Debugging functionality
    ////////////////////////////////////////////////////////////////
    public void printAllAppData(String source, Context context) {
        // Does nothing outside eng builds; otherwise it runs a full table query each time it is
        // called.
        if(DEBUGGABLE()){
            List<AppRegistryData> deviceList = queryAllAppRegistryData(context);
            Log.i(TAG, "printAllAppData() DB:: called from " + source
                            + "appList : " + deviceList);
            AppRegistryData appRegData = null;
            if (deviceList != null) {
                int size = deviceList.size();
                for(int i=0; i< size ;i++) {
                    appRegData = deviceList.get(i);
                    Log.i(TAG, "[indx : " + i + "]" + appRegData);
                }
            }
        }
    }

    public static boolean isEngBuild(){
        // True only when the build type string equals exactly "eng".
        return Build.TYPE.equals("eng");
    }

    /**
     * Wraps isEngBuild and returns false if it raises NoSuchMethodError, so debug logging stays
     * off rather than crashing.
     */
    public static final boolean DEBUGGABLE(){
        boolean engBuild = false;
        try {
            engBuild = isEngBuild();
        } catch (NoSuchMethodError e) {
            Log.v(TAG, e.toString());
        }
        return engBuild;
    }
}
