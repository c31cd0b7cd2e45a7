/*
 * Stores per-package alert settings in the NotificationAlertDetail table of a Room database.
 * Inserts replace any existing row that conflicts on a unique constraint, updates rewrite every
 * column of the row whose packageName matches, deletes remove rows by packageName, and a
 * full-table read turns every row back into a NotificationAlertDetail. Each write runs in its own
 * transaction on the shared RoomDatabase. Every acquired statement or query is released in a
 * finally block, so pooled statements go back even when execution throws.
 */
package com.samsung.android.hostmanager.notification.database.appData;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Holds one prebuilt adapter or shared statement per write operation, all created once in the
 * constructor against the same database.
 */
public final class NotificationAlertDetailDao_Impl implements NotificationAlertDetailDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<NotificationAlertDetail> __insertionAdapterOfNotificationAlertDetail;
    private final EntityDeletionOrUpdateAdapter<NotificationAlertDetail> __updateAdapterOfNotificationAlertDetail;
    /**
     * Shared delete statement; each acquire must be paired with a release so that the compiled
     * statement can be handed out again.
     */
    private final SharedSQLiteStatement __preparedStmtOfDelete;
    
    public NotificationAlertDetailDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        // Binds the six placeholders in the column order of the INSERT. packageName is the only
        // object value and becomes SQL NULL when absent; the five int getters are widened to long.
        this.__insertionAdapterOfNotificationAlertDetail = new EntityInsertionAdapter<NotificationAlertDetail>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `NotificationAlertDetail` (`packageName`,`appIsOnOff`,`sameAsPhoneAlert`,`alertStyle`,`sound`,`vibration`) VALUES (?,?,?,?,?,?)";
            }
            
            @Override
            public void bind(final SupportSQLiteStatement supportSQLiteStatement, final NotificationAlertDetail notificationAlertDetail) {
                if (notificationAlertDetail.getPackageName() == null) {
                    supportSQLiteStatement.bindNull(1);
                }
                else {
                    supportSQLiteStatement.bindString(1, notificationAlertDetail.getPackageName());
                }
                supportSQLiteStatement.bindLong(2, notificationAlertDetail.getAppIsOnOff());
                supportSQLiteStatement.bindLong(3, notificationAlertDetail.getSameAsPhoneAlert());
                supportSQLiteStatement.bindLong(4, notificationAlertDetail.getAlertStyle());
                supportSQLiteStatement.bindLong(5, notificationAlertDetail.getSound());
                supportSQLiteStatement.bindLong(6, notificationAlertDetail.getVibration());
            }
        };
        // UPDATE OR ABORT stops this statement if a constraint is violated, instead of replacing
        // rows the way the insert does.
        this.__updateAdapterOfNotificationAlertDetail = new EntityDeletionOrUpdateAdapter<NotificationAlertDetail>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `NotificationAlertDetail` SET `packageName` = ?,`appIsOnOff` = ?,`sameAsPhoneAlert` = ?,`alertStyle` = ?,`sound` = ?,`vibration` = ? WHERE `packageName` = ?";
            }
            
            // Binds packageName twice: at position 1 as the new value and at position 7 as the
            // WHERE key. Because both come from the same getter, this path can never change a
            // row's packageName.
            @Override
            public void bind(final SupportSQLiteStatement supportSQLiteStatement, final NotificationAlertDetail notificationAlertDetail) {
                if (notificationAlertDetail.getPackageName() == null) {
                    supportSQLiteStatement.bindNull(1);
                }
                else {
                    supportSQLiteStatement.bindString(1, notificationAlertDetail.getPackageName());
                }
                supportSQLiteStatement.bindLong(2, notificationAlertDetail.getAppIsOnOff());
                supportSQLiteStatement.bindLong(3, notificationAlertDetail.getSameAsPhoneAlert());
                supportSQLiteStatement.bindLong(4, notificationAlertDetail.getAlertStyle());
                supportSQLiteStatement.bindLong(5, notificationAlertDetail.getSound());
                supportSQLiteStatement.bindLong(6, notificationAlertDetail.getVibration());
                // A null packageName binds NULL into the WHERE clause. In SQL, packageName = NULL
                // is never true, so the update then matches no row.
                if (notificationAlertDetail.getPackageName() == null) {
                    supportSQLiteStatement.bindNull(7);
                }
                else {
                    supportSQLiteStatement.bindString(7, notificationAlertDetail.getPackageName());
                }
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM NotificationAlertDetail WHERE packageName = ?";
            }
        };
    }
    
    @Override
    public void insert(final NotificationAlertDetail notificationAlertDetail) {
        // Rejects calls made inside a suspending transaction before any work starts.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfNotificationAlertDetail.insert(notificationAlertDetail);
            // Marks the transaction as successful so that endTransaction commits it; if insert
            // throws, this line is skipped and the change rolls back.
            this.__db.setTransactionSuccessful();
        }
        finally {
            this.__db.endTransaction();
        }
    }
    
    @Override
    public void update(final NotificationAlertDetail notificationAlertDetail) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handle reports how many rows changed, but the count is dropped here. Updating a
            // package that has no row therefore succeeds silently and changes nothing.
            this.__updateAdapterOfNotificationAlertDetail.handle(notificationAlertDetail);
            this.__db.setTransactionSuccessful();
        }
        finally {
            this.__db.endTransaction();
        }
    }
    
    @Override
    public void delete(final String packageName) {
        this.__db.assertNotSuspendingTransaction();
        // Binding happens after acquire, so values left over from an earlier use of the shared
        // statement are overwritten at position 1.
        final SupportSQLiteStatement acquire = this.__preparedStmtOfDelete.acquire();
        // A null packageName deletes nothing, because = NULL never matches in SQL.
        if (packageName == null) {
            acquire.bindNull(1);
        }
        else {
            acquire.bindString(1, packageName);
        }
        this.__db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        }
        finally {
            this.__db.endTransaction();
            // Releases the statement only after the transaction has ended, whether or not
            // executeUpdateDelete threw.
            this.__preparedStmtOfDelete.release(acquire);
        }
    }
    
    @Override
    public NotificationAlertDetail[] getAllDetailInformation() {
        // The query takes zero bind arguments, which matches the absence of placeholders in the
        // SQL.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM NotificationAlertDetail", 0);
        this.__db.assertNotSuspendingTransaction();
        // Passes false for maybeCopy and null for the cancellation signal, so the cursor is read
        // directly and the query cannot be cancelled.
        final Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            // Columns are resolved by name rather than by position, so a missing column throws
            // instead of reading the wrong field.
            final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "packageName");
            final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "appIsOnOff");
            final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "sameAsPhoneAlert");
            final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "alertStyle");
            final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "sound");
            final int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "vibration");
            // The array is sized from the row count, so an empty table yields a zero-length array
            // rather than null.
            final NotificationAlertDetail[] array = new NotificationAlertDetail[query.getCount()];
            int n = 0;
            while (query.moveToNext()) {
                array[n] = new NotificationAlertDetail(query.getString(columnIndexOrThrow), query.getInt(columnIndexOrThrow2), query.getInt(columnIndexOrThrow3), query.getInt(columnIndexOrThrow4), query.getInt(columnIndexOrThrow5), query.getInt(columnIndexOrThrow6));
                ++n;
            }
            return array;
        }
        finally {
            // Closes the cursor before returning the query object to its pool; this runs on both
            // the normal and the exception path.
            query.close();
            acquire.release();
        }
    }
}
