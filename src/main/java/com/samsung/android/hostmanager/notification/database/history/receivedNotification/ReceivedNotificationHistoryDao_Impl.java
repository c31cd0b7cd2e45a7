/*
 * Stores and reads received-notification history rows in the NotificationHistory table through a
 * RoomDatabase. The constructor builds one insertion adapter and three delete statements; each
 * delete statement is taken with acquire, bound, run and handed back with release, so its compiled
 * form can be reused. Every write runs inside its own transaction that is marked successful only
 * after the statement has run, and endTransaction in a finally block rolls it back if an exception
 * escapes. The array and single-row reads bind arguments to a pooled RoomSQLiteQuery and map each
 * cursor row into a ReceivedNotificationHistory. They close the cursor and release the query
 * before returning, while getMostFrequentApps hands its open cursor to the caller.
 */
package com.samsung.android.hostmanager.notification.database.history.receivedNotification;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ReceivedNotificationHistoryDao_Impl implements ReceivedNotificationHistoryDao {
    /**
     * Every adapter, shared statement and query in this class runs against this database.
     */
    private final RoomDatabase __db;

    /**
     * Uses INSERT OR REPLACE, so an inserted row that conflicts with an existing row on a unique
     * key replaces that row instead of failing.
     */
    private final EntityInsertionAdapter<ReceivedNotificationHistory> __insertionAdapterOfReceivedNotificationHistory;

    private final SharedSQLiteStatement __preparedStmtOfDelete;

    private final SharedSQLiteStatement __preparedStmtOfDeleteOldHistories;

    private final SharedSQLiteStatement __preparedStmtOfDeleteWatchHistory;

    public ReceivedNotificationHistoryDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfReceivedNotificationHistory = new EntityInsertionAdapter<ReceivedNotificationHistory>(__db) {
            public String createQuery() {
                return "INSERT OR REPLACE INTO `NotificationHistory` (`userId`,`packageName`,`isSend`,`reason`,`timestamp`,`isFromWatch`,`watchDeviceId`) VALUES (?,?,?,?,?,?,?)";
            }

            // Bind indexes 1 to 7 must follow the column order listed in createQuery. Null strings
            // go through bindNull so the column stores SQL NULL.
            public void bind(SupportSQLiteStatement stmt, ReceivedNotificationHistory value) {
                stmt.bindLong(1, value.getUserId());
                if (value.getPackageName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPackageName());
                }
                // Booleans are stored as the integers 1 and 0, and the readers below turn them
                // back into booleans with != 0.
                stmt.bindLong(3, (long)(value.isSend() ? 1 : 0));
                if (value.getReason() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getReason());
                }
                stmt.bindLong(5, value.getTimeStamp());
                stmt.bindLong(6, (long)(value.isFromWatch() ? 1 : 0));
                if (value.getWatchDeviceId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getWatchDeviceId());
                }
            }
        };
        // A SharedSQLiteStatement compiles its SQL once and hands the same statement to later
        // callers while it is not in use.
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                // In SQL, "= NULL" is never true, so a null watchDeviceId or packageName makes
                // this delete match no rows.
                String _query = "DELETE FROM NotificationHistory WHERE watchDeviceId = ? AND userId = ? AND packageName = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteOldHistories = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                // Deletes rows whose age is at least the given window, measured in the same unit
                // as timestamp. For example, current 10,000 and window 3,000 remove rows stamped
                // 7,000 or earlier and keep a row stamped 7,001.
                String _query = "DELETE FROM NotificationHistory WHERE ? - timestamp >= ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteWatchHistory = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                String _query = "DELETE FROM NotificationHistory WHERE watchDeviceId = ?";
                return _query;
            }
        };
    }

    public void insert(final ReceivedNotificationHistory data) {
        // The check runs before the transaction opens, so a misuse fails before anything is
        // written.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfReceivedNotificationHistory.insert(data);
            // Without this mark, endTransaction rolls the insert back.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    public void delete(final String watchDeviceId, final int userId, final String packageName) {
        this.__db.assertNotSuspendingTransaction();
        // Arguments are bound before the transaction opens, and the statement is returned only
        // after the transaction has ended.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDelete.acquire();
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
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Release comes after endTransaction so that the next caller of delete can reuse the
            // same compiled statement.
            this.__preparedStmtOfDelete.release(_stmt);
        }
    }

    /**
     * Both values are bound as longs into the age comparison shown in the constructor, so callers
     * pass the current time and the retention window in one unit.
     */
    public void deleteOldHistories(final long currentTimeStamp, final long millsForDays) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteOldHistories.acquire();
        _stmt.bindLong(1, currentTimeStamp);
        _stmt.bindLong(2, millsForDays);
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteOldHistories.release(_stmt);
        }
    }

    public void deleteWatchHistory(final String watchDeviceId) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteWatchHistory.acquire();
        // A null id binds NULL, which matches no row, so nothing is deleted.
        if (watchDeviceId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, watchDeviceId);
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteWatchHistory.release(_stmt);
        }
    }

    /**
     * Returns null when no row has this userId and packageName. SQLite column names ignore case,
     * so ORDER BY timeStamp sorts on the timestamp column.
     */
    public ReceivedNotificationHistory getLastNotification(final int userId, final String packageName) {
        // The newest row is taken among this user and package only.
        String _sql = "SELECT * FROM NotificationHistory WHERE userId = ? AND packageName = ? ORDER BY timeStamp DESC LIMIT 1";
        // Takes a pooled query with two argument slots; the slots are numbered from 1.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        // A null packageName binds NULL, so the query matches nothing and the method returns null.
        if (packageName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, packageName);
        }
        this.__db.assertNotSuspendingTransaction();
        RoomDatabase roomDatabase = this.__db;
        // The false and null arguments ask for the cursor as is, with no copy and no cancellation
        // signal.
        Cursor _cursor = DBUtil.query(roomDatabase, _statement, false, null);
        try {
            // Column positions are looked up by name once, before any row is read. A missing
            // column throws instead of reading the wrong field.
            int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
            int _cursorIndexOfIsSend = CursorUtil.getColumnIndexOrThrow(_cursor, "isSend");
            int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "reason");
            int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            int _cursorIndexOfIsFromWatch = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromWatch");
            int _cursorIndexOfWatchDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "watchDeviceId");
            ReceivedNotificationHistory _result = null;
            // Only the first row is read; LIMIT 1 means there is at most one.
            if (_cursor.moveToFirst()) {
                int _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                String _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                boolean _tmpIsSend = (_cursor.getInt(_cursorIndexOfIsSend) != 0) ? true : false;
                String _tmpReason = _cursor.getString(_cursorIndexOfReason);
                long _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
                boolean _tmpIsFromWatch = (_cursor.getInt(_cursorIndexOfIsFromWatch) != 0) ? true : false;
                String _tmpWatchDeviceId = _cursor.getString(_cursorIndexOfWatchDeviceId);
                _result = new ReceivedNotificationHistory(_tmpUserId, _tmpPackageName, _tmpIsSend, _tmpReason, _tmpTimeStamp, _tmpIsFromWatch, _tmpWatchDeviceId);
            }
            return _result;
        } finally {
            // The cursor is closed and the query is released even when mapping throws, so the
            // pooled query is returned.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every row, newest timestamp first.
     */
    public ReceivedNotificationHistory[] getAllHistories() {
        final String _sql = "SELECT * FROM NotificationHistory ORDER BY timeStamp DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
            int _cursorIndexOfIsSend = CursorUtil.getColumnIndexOrThrow(_cursor, "isSend");
            int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "reason");
            int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            int _cursorIndexOfIsFromWatch = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromWatch");
            int _cursorIndexOfWatchDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "watchDeviceId");
            // The array is sized from the row count before the loop starts. An empty table gives a
            // zero-length array, not null.
            ReceivedNotificationHistory[] _result = new ReceivedNotificationHistory[_cursor.getCount()];
            int _index = 0;
            // The cursor starts before the first row, so each moveToNext moves to the next row and
            // fills one slot in order.
            while (_cursor.moveToNext()) {
                final ReceivedNotificationHistory _item;
                final int _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                final String _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                final boolean _tmpIsSend = (_cursor.getInt(_cursorIndexOfIsSend) != 0);
                final String _tmpReason = _cursor.getString(_cursorIndexOfReason);
                final long _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
                final boolean _tmpIsFromWatch = (_cursor.getInt(_cursorIndexOfIsFromWatch) != 0);
                final String _tmpWatchDeviceId = _cursor.getString(_cursorIndexOfWatchDeviceId);
                _item = new ReceivedNotificationHistory(_tmpUserId,_tmpPackageName,_tmpIsSend,_tmpReason,_tmpTimeStamp,_tmpIsFromWatch,_tmpWatchDeviceId);
                _result[_index] = _item;
                _index++;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns all rows for one user and package, newest first, and a zero-length array when there
     * are none. As in getLastNotification, a null packageName matches nothing.
     */
    public ReceivedNotificationHistory[] getAllHistoriesByPackage(final int userId, final String packageName) {
        String _sql = "SELECT * FROM NotificationHistory WHERE userId = ? AND packageName = ? ORDER BY timestamp DESC";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        if (packageName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, packageName);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
            int _cursorIndexOfIsSend = CursorUtil.getColumnIndexOrThrow(_cursor, "isSend");
            int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "reason");
            int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            int _cursorIndexOfIsFromWatch = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromWatch");
            int _cursorIndexOfWatchDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "watchDeviceId");
            // The count is taken before iterating, so _index never passes the array length while
            // the cursor is read.
            ReceivedNotificationHistory[] _result = new ReceivedNotificationHistory[_cursor.getCount()];
            int _index = 0;
            while (_cursor.moveToNext()) {
                ReceivedNotificationHistory _item;
                int _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                String _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                boolean _tmpIsSend = (_cursor.getInt(_cursorIndexOfIsSend) != 0);
                String _tmpReason = _cursor.getString(_cursorIndexOfReason);
                long _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
                boolean _tmpIsFromWatch = (_cursor.getInt(_cursorIndexOfIsFromWatch) != 0);
                String _tmpWatchDeviceId = _cursor.getString(_cursorIndexOfWatchDeviceId);
                _item = new ReceivedNotificationHistory(_tmpUserId, _tmpPackageName, _tmpIsSend, _tmpReason, _tmpTimeStamp, _tmpIsFromWatch, _tmpWatchDeviceId);
                _result[_index] = _item;
                ++_index;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns one row per userId and packageName pair, together with its row count, largest count
     * first. The order of pairs with equal counts is left to SQLite.
     */
    public Cursor getMostFrequentApps() {
        String _sql = "SELECT userId, packageName, COUNT(*) FROM NotificationHistory GROUP BY userId, packageName ORDER BY COUNT(*) DESC";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The caller owns this cursor and must close it. The count column keeps the name COUNT(*),
        // because the query gives it no alias.
        final Cursor _cursor = this.__db.query(_statement);
        return _cursor;
    }
}
