/*
 * Raw Cursor and ContentValues access to the weather Room database. Reads delegate to WXCursorDao
 * query methods and return cursors that callers must close. Writes go straight to the writable
 * SupportSQLiteDatabase and then notify observers through WXContentUri. applyBatch runs a list of
 * ContentProviderOperations in one transaction, so they commit or roll back together.
 */
package com.samsung.android.weather.persistence.source.local.room;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.weather.domain.source.local.WXRawLocalDataSource;
import com.samsung.android.weather.persistence.source.local.room.dao.WXCursorDao;
import com.samsung.android.weather.ui.common.content.uri.WXContentUri;

import java.util.ArrayList;

public class WXRawRoomDataSource implements WXRawLocalDataSource<Cursor>{

    WXCursorDao cursorDao;
    private ContentResolver contentResolver;
    SupportSQLiteDatabase db;

    public WXRawRoomDataSource(Context context, WXRoomDB db) {
        this.cursorDao = db.weatherCursorDao();
        contentResolver = context.getContentResolver();
        // getWritableDatabase opens the database in the constructor, so any open or migration work
        // happens here rather than on the first query.
        this.db = db.getOpenHelper().getWritableDatabase();
    }

    @Override
    public Cursor getInfo() {
        return cursorDao.query_weather_info();
    }

    @Override
    public Cursor getInfo(String key) {
        return cursorDao.query_weather_info(key);
    }

    @Override
    public Cursor getDaily() {
        return cursorDao.query_daily_info();
    }

    @Override
    public Cursor getDaily(String key) {
        return cursorDao.query_daily_info(key);
    }

    @Override
    public Cursor getHourly() {
        return cursorDao.query_hourly_info();
    }

    @Override
    public Cursor getHourly(String key) {
        return cursorDao.query_hourly_info(key);
    }

    @Override
    public Cursor getIndex() {
        return cursorDao.query_life_index_info();
    }

    @Override
    public Cursor getIndex(String key) {
        return cursorDao.query_life_index_info(key);
    }

    @Override
    public Cursor getSetting() {
        return cursorDao.query_setting_info();
    }

    @Override
    public long insertInfo(String tb, ContentValues values) {
        // CONFLICT_ROLLBACK makes a constraint conflict abort the insert and roll back any open
        // transaction. Only inserts into TABLE_WEATHER_INFO send the updated-notification; other
        // tables insert silently.
        long insertedRow = db.insert(tb, SQLiteDatabase.CONFLICT_ROLLBACK, values);
        if (tb.equals("TABLE_WEATHER_INFO"))
            contentResolver.notifyChange(WXContentUri.getWeatherInfoUpdatedUri(), null);
        return insertedRow;
    }

    @Override
    public void updateInfo(String tb, ContentValues values, String whereClause, String[] whereArgs) {
        // whereArgs supplies the values for any "?" placeholders in whereClause.
        db.update(tb, SQLiteDatabase.CONFLICT_ROLLBACK, values, whereClause, whereArgs);
        // The updated-notification is sent for every table and whether or not any row matched.
        contentResolver.notifyChange(WXContentUri.getWeatherInfoUpdatedUri(), null);
    }

    @Override
    public void deleteInfo(String tb, String whereClause, String[] whereArgs) {
        db.delete(tb, whereClause, whereArgs);
        // The deleted-notification is sent after every delete, even when no row matched.
        contentResolver.notifyChange(WXContentUri.getWeatherInfoDeletedUri(), null);
    }

    @Override
    public ContentProviderResult[] applyBatch(ContentProvider provider, ArrayList<ContentProviderOperation> operations) {
        ContentProviderResult[] results = new ContentProviderResult[operations.size()];
        db.beginTransaction();
        try {
            int i = 0;
            for (ContentProviderOperation operation : operations) {
                // The shared results array is passed so that an operation with back-references can
                // read results written by earlier operations in the batch.
                results[i] = operation.apply(provider, results, i+1);
                i++;
            }
            db.setTransactionSuccessful();
        } catch (OperationApplicationException e) {
            // The checked exception is rethrown as unchecked. setTransactionSuccessful was
            // skipped, so endTransaction in finally rolls back every operation in the batch.
            throw new IllegalStateException(e);
        } finally {
            db.endTransaction();
        }
        return results;
    }
}
