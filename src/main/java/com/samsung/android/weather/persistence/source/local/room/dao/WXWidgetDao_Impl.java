/*
 * Stores and reads per-widget display settings in the SQLite table TABLE_WIDGET_INFO through a
 * Room database. The constructor builds one insertion adapter and eight reusable statements, each
 * with a fixed delete or update SQL string. Each write method acquires its statement, binds
 * arguments in placeholder order, runs it inside a transaction and releases it in a finally block.
 * The two whole-row reads, getAll and getByWidgetId, also run inside a transaction and map each
 * cursor row to a WXWidgetRoomEntity, turning SQL NULL into null fields. The single-value reads
 * use a pooled RoomSQLiteQuery without a transaction and fall back to 0 or null when no row
 * matches.
 */
package com.samsung.android.weather.persistence.source.local.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.samsung.android.weather.persistence.source.local.room.entities.WXWidgetRoomEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements WXWidgetDao on top of one RoomDatabase; apart from the database, its only state is
 * the adapter and statement objects created once in the constructor, so one instance serves
 * repeated calls.
 */
public final class WXWidgetDao_Impl implements com.samsung.android.weather.persistence.source.local.room.dao.WXWidgetDao {
    /**
     * Database that compiles every statement and query here, and whose transactions wrap the
     * writes and the two row reads.
     */
    private final androidx.room.RoomDatabase __db;
    /**
     * Writes a whole entity with INSERT OR REPLACE, so inserting an entity that conflicts with an
     * existing row on a unique or primary key replaces that row instead of failing.
     */
    private final androidx.room.EntityInsertionAdapter<com.samsung.android.weather.persistence.source.local.room.entities.WXWidgetRoomEntity> __insertionAdapterOfWXWidgetRoomEntity;
    /**
     * Each SharedSQLiteStatement field wraps one fixed SQL string; acquire hands out the compiled
     * statement, and release must follow every acquire so the next call can reuse it.
     */
    private final androidx.room.SharedSQLiteStatement __preparedStmtOfDeleteAll;
    private final androidx.room.SharedSQLiteStatement __preparedStmtOfDeleteByWidgetId;
    private final androidx.room.SharedSQLiteStatement __preparedStmtOfUpdateWeatherKey;
    private final androidx.room.SharedSQLiteStatement __preparedStmtOfUpdateWidgetBGColor;
    private final androidx.room.SharedSQLiteStatement __preparedStmtOfUpdateWidgetBGTransparency;
    private final androidx.room.SharedSQLiteStatement __preparedStmtOfUpdateWidgetNightMode;
    private final androidx.room.SharedSQLiteStatement __preparedStmtOfUpdateWidgetRestoreMode;
    private final androidx.room.SharedSQLiteStatement __preparedStmtOfUpdateWidgetAddedInDCMLauncher;
    public WXWidgetDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfWXWidgetRoomEntity = new EntityInsertionAdapter<WXWidgetRoomEntity>(__db) {
            @Override
            public String createQuery() {
                // The seven column names and seven placeholders must stay in the same order as
                // bind indexes 1 to 7 below; adding a column means changing both the list and the
                // bind calls.
                return "INSERT OR REPLACE INTO `TABLE_WIDGET_INFO` (`COL_WIDGET_ID`,`COL_WEATHER_KEY`,`COL_WIDGET_BACKGROUND_COLOR`,`COL_WIDGET_BACKGROUND_TRANSPARENCY`,`COL_WIDGET_NIGHT_MODE`,`COL_WIDGET_RESTORE_MODE`,`COL_WIDGET_ADDED_IN_DCM_LAUNCHER`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, WXWidgetRoomEntity value) {
                // Each boxed field is bound as SQL NULL when it is null, otherwise with the bind
                // call for its type, so a partly filled entity still inserts.
                if (value.widgetId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.widgetId);
                }
                if (value.key == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.key);
                }
                if (value.widgetBGColor == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.widgetBGColor);
                }
                if (value.widgetBGTransprency == null) {
                    stmt.bindNull(4);
                } else {
                    // The float transparency is widened to double for binding and stored as a
                    // REAL.
                    stmt.bindDouble(4, value.widgetBGTransprency);
                }
                if (value.nightMode == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.nightMode);
                }
                if (value.restoreMode == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, value.restoreMode);
                }
                if (value.addedInDCMLauncher == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.addedInDCMLauncher);
                }
            }
        };
        // Has no WHERE clause, so running it removes every row in the table.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM TABLE_WIDGET_INFO";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByWidgetId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The single placeholder is the widget id, bound at index 1 by delete(int).
                final String _query = "DELETE FROM TABLE_WIDGET_INFO WHERE COL_WIDGET_ID = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateWeatherKey = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Every update string places the new-value placeholder before the widget-id
                // placeholder, which is why the update methods bind the value at index 1 and the
                // id at index 2.
                final String _query = "UPDATE TABLE_WIDGET_INFO SET COL_WEATHER_KEY = ? WHERE COL_WIDGET_ID = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateWidgetBGColor = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE TABLE_WIDGET_INFO SET COL_WIDGET_BACKGROUND_COLOR = ? WHERE COL_WIDGET_ID = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateWidgetBGTransparency = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE TABLE_WIDGET_INFO SET COL_WIDGET_BACKGROUND_TRANSPARENCY = ? WHERE COL_WIDGET_ID = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateWidgetNightMode = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE TABLE_WIDGET_INFO SET COL_WIDGET_NIGHT_MODE = ? WHERE COL_WIDGET_ID = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateWidgetRestoreMode = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE TABLE_WIDGET_INFO SET COL_WIDGET_RESTORE_MODE = ? WHERE COL_WIDGET_ID = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateWidgetAddedInDCMLauncher = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE TABLE_WIDGET_INFO SET COL_WIDGET_ADDED_IN_DCM_LAUNCHER = ? WHERE COL_WIDGET_ID = ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(final WXWidgetRoomEntity widgetInfo) {
        // Room check that this blocking call is not made from inside a coroutine-based
        // transaction; it throws rather than risk a deadlock on the connection.
        __db.assertNotSuspendingTransaction();
        // The insert runs in its own transaction; if the adapter throws, setTransactionSuccessful
        // is skipped and endTransaction rolls the insert back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfWXWidgetRoomEntity.insert(widgetInfo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns the number of rows removed, which is 0 when the table was already empty.
     */
    @Override
    public int delete() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction begins and released in finally after
        // endTransaction, so it is handed back even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public int delete(final int widgetId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByWidgetId.acquire();
        int _argIndex = 1;
        // The int id is widened to long for binding, so a negative id keeps its sign.
        _stmt.bindLong(_argIndex, widgetId);
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByWidgetId.release(_stmt);
        }
    }

    @Override
    public int updateWeatherKey(final int widgetId, final String weatherKey) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWeatherKey.acquire();
        int _argIndex = 1;
        // A null weatherKey stores SQL NULL in COL_WEATHER_KEY instead of failing.
        if (weatherKey == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, weatherKey);
        }
        // Index 2 is the WHERE placeholder, which comes after the SET placeholder in the SQL
        // string.
        _argIndex = 2;
        _stmt.bindLong(_argIndex, widgetId);
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateWeatherKey.release(_stmt);
        }
    }

    @Override
    public int updateWidgetBGColor(final int widgetId, final int bgColor) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWidgetBGColor.acquire();
        int _argIndex = 1;
        // For updateWidgetBGColor(7, 3), index 1 takes 3 and index 2 takes 7, giving SET
        // COL_WIDGET_BACKGROUND_COLOR = 3 WHERE COL_WIDGET_ID = 7.
        _stmt.bindLong(_argIndex, bgColor);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, widgetId);
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateWidgetBGColor.release(_stmt);
        }
    }

    @Override
    public int updateWidgetBGTransparency(final int widgetId, final float bgTransparency) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWidgetBGTransparency.acquire();
        int _argIndex = 1;
        // The float is widened to double for binding, matching how the insertion adapter writes
        // this column.
        _stmt.bindDouble(_argIndex, bgTransparency);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, widgetId);
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateWidgetBGTransparency.release(_stmt);
        }
    }

    @Override
    public int updateWidgetNightMode(final int widgetId, final int isNightMode) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWidgetNightMode.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, isNightMode);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, widgetId);
        __db.beginTransaction();
        try {
            // A result of 0 means no row has this widget id and the call had no effect.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateWidgetNightMode.release(_stmt);
        }
    }

    @Override
    public int updateWidgetRestoreMode(final int widgetId, final int RestoreMode) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWidgetRestoreMode.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, RestoreMode);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, widgetId);
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateWidgetRestoreMode.release(_stmt);
        }
    }

    @Override
    public int updateWidgetAddedInDCMLauncher(final int widgetId,
            final int addedInDCMLauncher) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWidgetAddedInDCMLauncher.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, addedInDCMLauncher);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, widgetId);
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateWidgetAddedInDCMLauncher.release(_stmt);
        }
    }

    @Override
    public List<WXWidgetRoomEntity> getAll() {
        final String _sql = "SELECT * FROM TABLE_WIDGET_INFO ORDER BY COL_WIDGET_ID ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // The read runs inside a transaction, so every row comes from one state of the table even
        // if a write is queued on another thread.
        __db.beginTransaction();
        try {
            // No copy of the cursor is made and no cancellation signal is passed, so the query
            // runs to completion.
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
                // Column positions are looked up by name once before the loop; a missing column
                // throws instead of reading a wrong index.
                final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WIDGET_ID");
                final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_KEY");
                final int _cursorIndexOfWidgetBGColor = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WIDGET_BACKGROUND_COLOR");
                final int _cursorIndexOfWidgetBGTransprency = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WIDGET_BACKGROUND_TRANSPARENCY");
                final int _cursorIndexOfNightMode = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WIDGET_NIGHT_MODE");
                final int _cursorIndexOfRestoreMode = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WIDGET_RESTORE_MODE");
                final int _cursorIndexOfAddedInDCMLauncher = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WIDGET_ADDED_IN_DCM_LAUNCHER");
                // The list is sized from the row count, so adding the rows needs no reallocation.
                final List<WXWidgetRoomEntity> _result = new ArrayList<WXWidgetRoomEntity>(_cursor.getCount());
                while(_cursor.moveToNext()) {
                    final WXWidgetRoomEntity _item;
                    final Integer _tmpWidgetId;
                    if (_cursor.isNull(_cursorIndexOfWidgetId)) {
                        _tmpWidgetId = null;
                    } else {
                        _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
                    }
                    // The widget id goes through the constructor; every other field is assigned
                    // after construction.
                    _item = new WXWidgetRoomEntity(_tmpWidgetId);
                    // Unlike the other columns, key has no isNull check and takes whatever
                    // getString returns.
                    _item.key = _cursor.getString(_cursorIndexOfKey);
                    // Each numeric column is checked with isNull first because getInt and getFloat
                    // return primitives, which cannot express NULL.
                    if (_cursor.isNull(_cursorIndexOfWidgetBGColor)) {
                        _item.widgetBGColor = null;
                    } else {
                        _item.widgetBGColor = _cursor.getInt(_cursorIndexOfWidgetBGColor);
                    }
                    if (_cursor.isNull(_cursorIndexOfWidgetBGTransprency)) {
                        _item.widgetBGTransprency = null;
                    } else {
                        _item.widgetBGTransprency = _cursor.getFloat(_cursorIndexOfWidgetBGTransprency);
                    }
                    if (_cursor.isNull(_cursorIndexOfNightMode)) {
                        _item.nightMode = null;
                    } else {
                        _item.nightMode = _cursor.getInt(_cursorIndexOfNightMode);
                    }
                    if (_cursor.isNull(_cursorIndexOfRestoreMode)) {
                        _item.restoreMode = null;
                    } else {
                        _item.restoreMode = _cursor.getInt(_cursorIndexOfRestoreMode);
                    }
                    if (_cursor.isNull(_cursorIndexOfAddedInDCMLauncher)) {
                        _item.addedInDCMLauncher = null;
                    } else {
                        _item.addedInDCMLauncher = _cursor.getInt(_cursorIndexOfAddedInDCMLauncher);
                    }
                    _result.add(_item);
                }
                // Marked successful only after every row is mapped; if mapping throws, this is
                // skipped and the outer finally still ends the transaction.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                // The cursor is closed and the pooled query released before the outer finally ends
                // the transaction.
                _cursor.close();
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public WXWidgetRoomEntity getByWidgetId(final int widgetId) {
        final String _sql = "SELECT * FROM TABLE_WIDGET_INFO WHERE COL_WIDGET_ID = ?";
        // The second argument is the number of placeholders, 1 here, which sizes the pooled
        // query's argument slots.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, widgetId);
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
                final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WIDGET_ID");
                final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WEATHER_KEY");
                final int _cursorIndexOfWidgetBGColor = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WIDGET_BACKGROUND_COLOR");
                final int _cursorIndexOfWidgetBGTransprency = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WIDGET_BACKGROUND_TRANSPARENCY");
                final int _cursorIndexOfNightMode = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WIDGET_NIGHT_MODE");
                final int _cursorIndexOfRestoreMode = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WIDGET_RESTORE_MODE");
                final int _cursorIndexOfAddedInDCMLauncher = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_WIDGET_ADDED_IN_DCM_LAUNCHER");
                final WXWidgetRoomEntity _result;
                // Only the first row is read; any further rows with the same id are ignored.
                if (_cursor.moveToFirst()) {
                    final Integer _tmpWidgetId;
                    if (_cursor.isNull(_cursorIndexOfWidgetId)) {
                        _tmpWidgetId = null;
                    } else {
                        _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
                    }
                    _result = new WXWidgetRoomEntity(_tmpWidgetId);
                    _result.key = _cursor.getString(_cursorIndexOfKey);
                    if (_cursor.isNull(_cursorIndexOfWidgetBGColor)) {
                        _result.widgetBGColor = null;
                    } else {
                        _result.widgetBGColor = _cursor.getInt(_cursorIndexOfWidgetBGColor);
                    }
                    if (_cursor.isNull(_cursorIndexOfWidgetBGTransprency)) {
                        _result.widgetBGTransprency = null;
                    } else {
                        _result.widgetBGTransprency = _cursor.getFloat(_cursorIndexOfWidgetBGTransprency);
                    }
                    if (_cursor.isNull(_cursorIndexOfNightMode)) {
                        _result.nightMode = null;
                    } else {
                        _result.nightMode = _cursor.getInt(_cursorIndexOfNightMode);
                    }
                    if (_cursor.isNull(_cursorIndexOfRestoreMode)) {
                        _result.restoreMode = null;
                    } else {
                        _result.restoreMode = _cursor.getInt(_cursorIndexOfRestoreMode);
                    }
                    if (_cursor.isNull(_cursorIndexOfAddedInDCMLauncher)) {
                        _result.addedInDCMLauncher = null;
                    } else {
                        _result.addedInDCMLauncher = _cursor.getInt(_cursorIndexOfAddedInDCMLauncher);
                    }
                } else {
                    _result = null;
                }
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int getCount() {
        final String _sql = "SELECT COUNT(COL_WIDGET_ID) FROM TABLE_WIDGET_INFO";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // An aggregate query returns one row, so the 0 branch only guards against a cursor
            // with no rows.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public String getWeatherKey(final int widgetId) {
        final String _sql = "SELECT COL_WEATHER_KEY FROM TABLE_WIDGET_INFO WHERE COL_WIDGET_ID = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, widgetId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final String _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getString(0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int getWidgetBGColor(final int widgetId) {
        final String _sql = "SELECT COL_WIDGET_BACKGROUND_COLOR FROM TABLE_WIDGET_INFO WHERE COL_WIDGET_ID = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, widgetId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public float getWidgetBGTransparency(final int widgetId) {
        final String _sql = "SELECT COL_WIDGET_BACKGROUND_TRANSPARENCY FROM TABLE_WIDGET_INFO WHERE COL_WIDGET_ID = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, widgetId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // The column is written as a REAL through bindDouble and read here with getFloat, so
            // the fractional part is kept: a stored 0.75 comes back as 0.75.
            final float _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getFloat(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int getWidgetNightMode(final int widgetId) {
        final String _sql = "SELECT COL_WIDGET_NIGHT_MODE FROM TABLE_WIDGET_INFO WHERE COL_WIDGET_ID = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, widgetId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int isExist(final int widgetId) {
        final String _sql = "SELECT COUNT(COL_WIDGET_ID) FROM TABLE_WIDGET_INFO WHERE COL_WIDGET_ID = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, widgetId);
        // The count query runs outside any transaction, so a concurrent insert or delete may or
        // may not be reflected in the result.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
