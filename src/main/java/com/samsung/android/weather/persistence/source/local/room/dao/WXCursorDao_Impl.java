/*
 * Implements the cursor queries. Each one prepares a RoomSQLiteQuery, binds the optional weather
 * key and runs the query on the database inside a begin, mark-successful, end transaction
 * sequence. Every method has the same shape and returns the Cursor without reading it, so rows are
 * read later by the caller. The only state is the database passed to the constructor.
 */
package com.samsung.android.weather.persistence.source.local.room.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

@SuppressWarnings("unchecked")
public final class WXCursorDao_Impl extends WXCursorDao {
  /**
   * The database every query in the class runs against.
   */
  private final RoomDatabase __db;

  public WXCursorDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public Cursor query_setting_info() {
    final String _sql = "SELECT * FROM TABLE_SETTING_INFO";
    // The second argument is the number of bind parameters: zero for the unfiltered queries, one
    // for the keyed ones.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // endTransaction sits in finally, so the transaction is closed even when query throws.
    // setTransactionSuccessful is reached only after query returns, so a failure ends the
    // transaction without success and the exception propagates to the caller.
    __db.beginTransaction();
    try {
      final Cursor _result = __db.query(_statement);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Cursor query_weather_info() {
    // The ORDER BY makes cursor rows follow COL_WEATHER_ORDER, the value WXDao.updateOrder writes.
    final String _sql = "SELECT * FROM TABLE_WEATHER_INFO ORDER BY COL_WEATHER_ORDER";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.beginTransaction();
    try {
      final Cursor _result = __db.query(_statement);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Cursor query_weather_info(String weatherKey) {
    final String _sql = "SELECT * FROM TABLE_WEATHER_INFO WHERE COL_WEATHER_KEY= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Bind positions start at 1, matching the single ? in the SQL.
    int _argIndex = 1;
    // A null key is bound as SQL NULL. Because COL_WEATHER_KEY = NULL is never true in SQL, the
    // cursor then has no rows and the call does not fail.
    if (weatherKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, weatherKey);
    }
    __db.beginTransaction();
    try {
      final Cursor _result = __db.query(_statement);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Cursor query_daily_info() {
    final String _sql = "SELECT * FROM TABLE_DAILY_INFO";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.beginTransaction();
    try {
      final Cursor _result = __db.query(_statement);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Cursor query_daily_info(String weatherKey) {
    final String _sql = "SELECT * FROM TABLE_DAILY_INFO WHERE COL_WEATHER_KEY= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Same null handling as the keyed weather query: a null key yields an empty cursor.
    if (weatherKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, weatherKey);
    }
    __db.beginTransaction();
    try {
      final Cursor _result = __db.query(_statement);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Cursor query_hourly_info() {
    final String _sql = "SELECT * FROM TABLE_HOURLY_INFO";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.beginTransaction();
    try {
      final Cursor _result = __db.query(_statement);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Cursor query_hourly_info(String weatherKey) {
    final String _sql = "SELECT * FROM TABLE_HOURLY_INFO WHERE COL_WEATHER_KEY= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Same null handling as the keyed weather query: a null key yields an empty cursor.
    if (weatherKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, weatherKey);
    }
    __db.beginTransaction();
    try {
      final Cursor _result = __db.query(_statement);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Cursor query_life_index_info() {
    final String _sql = "SELECT * FROM TABLE_LIFE_INDEX_INFO";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.beginTransaction();
    try {
      final Cursor _result = __db.query(_statement);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Cursor query_life_index_info(String weatherKey) {
    final String _sql = "SELECT * FROM TABLE_LIFE_INDEX_INFO WHERE COL_WEATHER_KEY= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Same null handling as the keyed weather query: a null key yields an empty cursor.
    if (weatherKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, weatherKey);
    }
    __db.beginTransaction();
    try {
      final Cursor _result = __db.query(_statement);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
