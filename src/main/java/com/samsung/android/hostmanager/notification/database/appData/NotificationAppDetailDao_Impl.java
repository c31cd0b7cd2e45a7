/*
 * Implements the app-entry DAO against the NotificationAppEntry table of a Room database. The
 * constructor builds one insertion adapter and four shared SQL statements. Each write method binds
 * its string arguments, turning null into SQL NULL, runs the statement in its own transaction, and
 * returns the pooled statement in a finally block. getAppListByType reads every row of one
 * notiType into NotificationAppDetail objects, and rawQuery runs a query supplied by the caller
 * and returns one integer.
 */
package com.samsung.android.hostmanager.notification.database.appData;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class NotificationAppDetailDao_Impl extends NotificationAppDetailDao {
    
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<NotificationAppDetail> __insertionAdapterOfNotificationAppDetail;
    
    /**
     * Each shared statement is compiled against the database passed in. acquire hands it out for
     * binding, and release in the finally block makes it reusable; skipping release would leave it
     * unavailable.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdate;
    
    private final SharedSQLiteStatement __preparedStmtOfUpdateMarkForAll;
    
    private final SharedSQLiteStatement __preparedStmtOfDelete;
    
    private final SharedSQLiteStatement __preparedStmtOfDeleteByType;
    
    public NotificationAppDetailDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        // INSERT OR REPLACE means that a new entry conflicting on a unique key removes the old row
        // rather than failing. The eleven placeholders follow the column list exactly.
        this.__insertionAdapterOfNotificationAppDetail = new EntityInsertionAdapter<NotificationAppDetail>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `NotificationAppEntry` (`notiType`,`package`,`userId`,`entryName`,`appId`,`maxByte`,`marked`,`gearIconFileName`,`lastUpdateTime`,`isGreyOut`,`appUsage`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }
            
            @Override
            public void bind(final SupportSQLiteStatement supportSQLiteStatement, final NotificationAppDetail notificationAppDetail) {
                // notiType, userId, appId, maxByte, marked and appUsage bind as SQL integers. The
                // four string fields each bind NULL when the getter returns null.
                supportSQLiteStatement.bindLong(1, notificationAppDetail.getType());
                if (notificationAppDetail.getPackageName() == null) {
                    supportSQLiteStatement.bindNull(2);
                }
                else {
                    supportSQLiteStatement.bindString(2, notificationAppDetail.getPackageName());
                }
                supportSQLiteStatement.bindLong(3, notificationAppDetail.getUserId());
                if (notificationAppDetail.getEntryName() == null) {
                    supportSQLiteStatement.bindNull(4);
                }
                else {
                    supportSQLiteStatement.bindString(4, notificationAppDetail.getEntryName());
                }
                supportSQLiteStatement.bindLong(5, notificationAppDetail.getAppId());
                supportSQLiteStatement.bindLong(6, notificationAppDetail.getMaxByte());
                supportSQLiteStatement.bindLong(7, notificationAppDetail.getMarked());
                if (notificationAppDetail.getGearIconFileName() == null) {
                    supportSQLiteStatement.bindNull(8);
                }
                else {
                    supportSQLiteStatement.bindString(8, notificationAppDetail.getGearIconFileName());
                }
                if (notificationAppDetail.getLastUpdateTime() == null) {
                    supportSQLiteStatement.bindNull(9);
                }
                else {
                    supportSQLiteStatement.bindString(9, notificationAppDetail.getLastUpdateTime());
                }
                // The boolean is stored as 1 or 0. getAppListByType reads it back as != 0, so any
                // nonzero stored value comes back as true.
                supportSQLiteStatement.bindLong(10, (long)(notificationAppDetail.isGreyOut() ? 1 : 0));
                supportSQLiteStatement.bindLong(11, notificationAppDetail.getAppUsage());
            }
        };
        // Changes only marked and lastUpdateTime for the one row keyed by package and userId;
        // every other column is left as stored.
        this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE NotificationAppEntry SET marked = ?, lastUpdateTime = ? WHERE package = ? AND userId = ?";
            }
        };
        // Bulk remark: for example, updateMarkForAll(a, t, b) sets marked to a and lastUpdateTime
        // to t on every row whose marked equals b. Rows with any other mark are untouched.
        this.__preparedStmtOfUpdateMarkForAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE NotificationAppEntry SET marked = ?, lastUpdateTime = ? WHERE marked = ?";
            }
        };
        // Removes entries by the same package and userId pair that update uses as its key.
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM NotificationAppEntry WHERE package = ? AND userId = ?";
            }
        };
        // Removes every entry of one notiType in a single statement.
        this.__preparedStmtOfDeleteByType = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM NotificationAppEntry WHERE notiType = ?";
            }
        };
    }
    
    @Override
    public void insert(final NotificationAppDetail notificationAppDetail) {
        // Guards against calls made from inside a suspending transaction before the transaction is
        // opened.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The adapter binds and executes within the open transaction; an exception skips
            // setTransactionSuccessful, so the insert rolls back.
            this.__insertionAdapterOfNotificationAppDetail.insert(notificationAppDetail);
            this.__db.setTransactionSuccessful();
        }
        finally {
            this.__db.endTransaction();
        }
    }
    
    @Override
    public void update(final String marked, final String lastUpdateTime, final String packageName, final String userId) {
        this.__db.assertNotSuspendingTransaction();
        // Positions 1 and 2 fill the SET clause and positions 3 and 4 fill the WHERE clause, so
        // the order of the bindings below must follow the SQL.
        final SupportSQLiteStatement acquire = this.__preparedStmtOfUpdate.acquire();
        if (marked == null) {
            acquire.bindNull(1);
        }
        else {
            acquire.bindString(1, marked);
        }
        if (lastUpdateTime == null) {
            acquire.bindNull(2);
        }
        else {
            acquire.bindString(2, lastUpdateTime);
        }
        // A null packageName or userId binds NULL into the WHERE clause; because = NULL never
        // matches, the update then changes no row and raises no error.
        if (packageName == null) {
            acquire.bindNull(3);
        }
        else {
            acquire.bindString(3, packageName);
        }
        if (userId == null) {
            acquire.bindNull(4);
        }
        else {
            acquire.bindString(4, userId);
        }
        // The transaction begins only after every parameter is bound, so a binding failure never
        // leaves an open transaction.
        this.__db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        }
        finally {
            // endTransaction commits only when setTransactionSuccessful was reached; otherwise the
            // update is rolled back.
            this.__db.endTransaction();
            // Releasing after endTransaction keeps the statement out of the pool until the
            // transaction is fully closed.
            this.__preparedStmtOfUpdate.release(acquire);
        }
    }
    
    @Override
    public void updateMarkForAll(final String mark, final String lastUpdateTime, final String beforeMarked) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement acquire = this.__preparedStmtOfUpdateMarkForAll.acquire();
        if (mark == null) {
            acquire.bindNull(1);
        }
        else {
            acquire.bindString(1, mark);
        }
        if (lastUpdateTime == null) {
            acquire.bindNull(2);
        }
        else {
            acquire.bindString(2, lastUpdateTime);
        }
        // A null beforeMarked binds NULL, and marked = NULL matches nothing, so the call updates
        // zero rows.
        if (beforeMarked == null) {
            acquire.bindNull(3);
        }
        else {
            acquire.bindString(3, beforeMarked);
        }
        this.__db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        }
        finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateMarkForAll.release(acquire);
        }
    }
    
    @Override
    public void delete(final String packageName, final String userId) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement acquire = this.__preparedStmtOfDelete.acquire();
        // Both key parts bind NULL when null, and the delete then removes nothing, since = NULL
        // never matches in SQL.
        if (packageName == null) {
            acquire.bindNull(1);
        }
        else {
            acquire.bindString(1, packageName);
        }
        if (userId == null) {
            acquire.bindNull(2);
        }
        else {
            acquire.bindString(2, userId);
        }
        this.__db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        }
        finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDelete.release(acquire);
        }
    }
    
    @Override
    public void deleteByType(final String type) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement acquire = this.__preparedStmtOfDeleteByType.acquire();
        // A null type deletes no rows, for the same reason.
        if (type == null) {
            acquire.bindNull(1);
        }
        else {
            acquire.bindString(1, type);
        }
        this.__db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        }
        finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteByType.release(acquire);
        }
    }
    
    @Override
    public NotificationAppDetail[] getAppListByType(final String type) {
        // The argument count of 1 must equal the number of placeholders in the SQL, so position 1
        // is the only bind position used.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM NotificationAppEntry WHERE notiType = ?", 1);
        if (type == null) {
            acquire.bindNull(1);
        }
        else {
            acquire.bindString(1, type);
        }
        this.__db.assertNotSuspendingTransaction();
        // Reads without copying and without a cancellation signal, so the cursor must be closed in
        // the finally block below.
        final Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            // Looks up all eleven column indexes by name once, before the loop; a missing column
            // throws before any row is read.
            final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "notiType");
            final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "package");
            final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "userId");
            final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "entryName");
            final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "appId");
            final int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "maxByte");
            final int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "marked");
            final int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "gearIconFileName");
            final int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "lastUpdateTime");
            final int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "isGreyOut");
            final int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "appUsage");
            // Sized from getCount, so the loop fills every slot, and a type with no rows returns
            // an empty array.
            final NotificationAppDetail[] array = new NotificationAppDetail[query.getCount()];
            int n = 0;
            while (query.moveToNext()) {
                // Arguments follow the constructor's order. maxByte is read with getLong to keep
                // its full 64-bit range, and isGreyOut becomes true for any nonzero integer.
                array[n] = new NotificationAppDetail(query.getInt(columnIndexOrThrow), query.getString(columnIndexOrThrow2), query.getInt(columnIndexOrThrow3), query.getString(columnIndexOrThrow4), query.getInt(columnIndexOrThrow5), query.getLong(columnIndexOrThrow6), query.getInt(columnIndexOrThrow7), query.getString(columnIndexOrThrow8), query.getString(columnIndexOrThrow9), query.getInt(columnIndexOrThrow10) != 0, query.getInt(columnIndexOrThrow11));
                ++n;
            }
            return array;
        }
        finally {
            query.close();
            // The cursor is closed first and then the query object goes back to its pool, even if
            // building an entry threw.
            acquire.release();
        }
    }
    
    @Override
    public int rawQuery(final SupportSQLiteQuery supportSQLiteQuery) {
        this.__db.assertNotSuspendingTransaction();
        final Cursor query = DBUtil.query(this.__db, supportSQLiteQuery, false, null);
        try {
            int int1;
            // An empty result yields 0, so "no row" and "a row holding 0" return the same value.
            if (query.moveToFirst()) {
                int1 = query.getInt(0);
            }
            else {
                int1 = 0;
            }
            return int1;
        }
        finally {
            // Only the cursor is closed here; the SupportSQLiteQuery passed in is not released by
            // this method.
            query.close();
        }
    }
}
