/*
 * Maps RecentlyInstalledHistory objects to and from the InstalledAppHistory table through a Room
 * database. The constructor prepares one insertion adapter and three reusable delete statements,
 * all tied to the same database. Each write method runs its single statement inside a transaction,
 * so any failure before setTransactionSuccessful rolls it back. The delete methods acquire a
 * shared statement, bind its arguments, execute it, and release it in finally so the next call can
 * reuse it. getAll reads every row, newest first.
 */
package com.samsung.android.hostmanager.notification.database.history.recentlyInstalled;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public final class RecentlyInstalledHistoryDao_Impl implements RecentlyInstalledHistoryDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<RecentlyInstalledHistory> __insertionAdapterOfRecentlyInstalledHistory;
    private final SharedSQLiteStatement __preparedStmtOfDelete;
    private final SharedSQLiteStatement __preparedStmtOfDeleteOldHistories;
    private final SharedSQLiteStatement __preparedStmtOfDeleteWatchHistory;

    public RecentlyInstalledHistoryDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfRecentlyInstalledHistory = new EntityInsertionAdapter<RecentlyInstalledHistory>(__db) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a row whose key collides with an existing one overwrites that
                // row instead of failing. Recording the same install twice therefore leaves a
                // single row holding the latest values.
                return "INSERT OR REPLACE INTO `InstalledAppHistory` (`userId`,`packageName`,`timestamp`,`isFromWatch`,`watchDeviceId`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RecentlyInstalledHistory value) {
                stmt.bindLong(1, value.getUserId());
                if (value.getPackageName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPackageName());
                }
                stmt.bindLong(3, value.getTimeStamp());
                final int _tmp;
                // SQLite has no boolean column type, so the flag is written as 1 or 0. getAll
                // turns any nonzero value back into true.
                _tmp = value.isFromWatch() ? 1 : 0;
                stmt.bindLong(4, _tmp);
                if (value.getWatchDeviceId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getWatchDeviceId());
                }
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM InstalledAppHistory WHERE watchDeviceId = ? AND userId = ? AND packageName = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteOldHistories = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // A row is removed when currentTime minus its timestamp is at least millsForDays.
                // For example, with currentTime 10,000 and millsForDays 3,000, timestamp 7,000
                // gives 3,000 and is deleted, while 7,001 gives 2,999 and is kept.
                final String _query = "DELETE FROM InstalledAppHistory WHERE ? - timestamp >= ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteWatchHistory = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM InstalledAppHistory WHERE watchDeviceId = ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(final RecentlyInstalledHistory recentlyInstalledHistory) {
        // Room checks the calling context before any database work is done here.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfRecentlyInstalledHistory.insert(recentlyInstalledHistory);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final String watchDeviceId, final int userId, final String packageName) {
        __db.assertNotSuspendingTransaction();
        // The compiled statement is shared across calls. It must be released in finally, after the
        // transaction ends, or later calls cannot reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        // Equality with NULL is never true in SQL, so a null watchDeviceId or packageName makes
        // this delete match no rows.
        if (watchDeviceId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, watchDeviceId);
        }
        _stmt.bindLong(2, userId);
        if (packageName == null) {
            _stmt.bindNull(3);
        } else {
            _stmt.bindString(3, packageName);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released only after endTransaction, so the statement stays bound while the
            // transaction commits or rolls back.
            __preparedStmtOfDelete.release(_stmt);
        }
    }

    @Override
    public void deleteOldHistories(final long currentTime, final long millsForDays) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldHistories.acquire();
        _stmt.bindLong(1, currentTime);
        // Both values are plain longs that the SQL subtracts and compares. No unit conversion
        // happens here, so the caller must pass them in the same unit as the stored timestamps.
        _stmt.bindLong(2, millsForDays);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteOldHistories.release(_stmt);
        }
    }

    @Override
    public void deleteWatchHistory(final String watchDeviceId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWatchHistory.acquire();
        // Binding NULL here matches nothing, so rows stored with a null watchDeviceId are never
        // removed by this method.
        if (watchDeviceId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, watchDeviceId);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteWatchHistory.release(_stmt);
        }
    }

    @Override
    public RecentlyInstalledHistory[] getAll() {
        final String _sql = "SELECT * FROM InstalledAppHistory ORDER BY timestamp DESC";
        // The query has no parameters, hence zero bind slots. The query object is released in
        // finally together with the cursor.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
            final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfIsFromWatch = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromWatch");
            final int _cursorIndexOfWatchDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "watchDeviceId");
            // The array is sized from the row count before iteration. The cursor starts before the
            // first row, so moveToNext visits each row exactly once and fills slots 0 to count−1
            // in timestamp-descending order.
            final RecentlyInstalledHistory[] _result = new RecentlyInstalledHistory[_cursor.getCount()];
            int _index = 0;
            while(_cursor.moveToNext()) {
                final int _tmpUserId;
                _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                final String _tmpPackageName;
                _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                final long _tmpTimeStamp;
                _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
                final boolean _tmpIsFromWatch;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsFromWatch);
                // Any nonzero stored value reads back as true, matching the 1/0 written on insert.
                _tmpIsFromWatch = _tmp != 0;
                final String _tmpWatchDeviceId;
                _tmpWatchDeviceId = _cursor.getString(_cursorIndexOfWatchDeviceId);
                _result[_index] = new RecentlyInstalledHistory(_tmpUserId,_tmpPackageName,_tmpTimeStamp,_tmpIsFromWatch,_tmpWatchDeviceId);
                _index ++;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
