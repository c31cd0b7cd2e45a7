/*
 * Backs WXSettingDao with direct SQLite access to TABLE_SETTING_INFO. The constructor builds one
 * insertion adapter and one reusable compiled statement per column write. Each write method
 * borrows its statement, binds the value, runs it inside a transaction and gives the statement
 * back. Single-column getters take a pooled RoomSQLiteQuery, run it on the calling thread and
 * return it to the pool, while getData defers its full-row read into an RxJava Maybe. No UPDATE or
 * the DELETE has a WHERE clause, so each one touches every row in the table.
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

import com.samsung.android.weather.persistence.source.local.room.entities.WXSettingRoomEntity;

import io.reactivex.Maybe;

import java.lang.Exception;
import java.lang.Override;
import java.lang.String;
import java.util.concurrent.Callable;

/**
 * Room DAO implementation over TABLE_SETTING_INFO (the single settings row), in the shape Room 2.2.5
 * generates from WXSettingDao. Writes run in a transaction and return the rows changed; a getter
 * reads the first row and gives 0 or null when there is none.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WXSettingDao_Impl implements WXSettingDao {
  // The database that every statement, cursor and transaction here runs against. The same instance
  // is passed to each adapter and statement built in the constructor.
  private final RoomDatabase __db;

  // Writes a whole WXSettingRoomEntity as one new row. Its bind method fills the 28 placeholders
  // in the same order as the column list of its INSERT.
  private final EntityInsertionAdapter<WXSettingRoomEntity> __insertionAdapterOfWXSettingRoomEntity;

  // Each SharedSQLiteStatement field compiles its SQL once and reuses it. acquire hands out the
  // cached statement when it is free, or a new one when another caller holds it, and release
  // returns it. Every acquire in this class must therefore be paired with a release, or the cached
  // statement is never reused.
  private final SharedSQLiteStatement __preparedStmtOfUpdateLastSelectedLocation;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLastEdgeLocation;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTempScale;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAutoRefreshTime;

  private final SharedSQLiteStatement __preparedStmtOfUpdateShowAlert;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLocationService;

  private final SharedSQLiteStatement __preparedStmtOfUpdateWidgetCount;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePinnedLocation;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAutoRefreshOnOpening;

  private final SharedSQLiteStatement __preparedStmtOfUpdateRecommendUpdateTime;

  private final SharedSQLiteStatement __preparedStmtOfUpdateShownChargerPopup;

  private final SharedSQLiteStatement __preparedStmtOfUpdateShowMobilePopup;

  private final SharedSQLiteStatement __preparedStmtOfUpdateShowWlanPopup;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMigrationDone;

  private final SharedSQLiteStatement __preparedStmtOfUpdateRestoreMode;

  private final SharedSQLiteStatement __preparedStmtOfUpdateForcedUpdate;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAutoRefreshNextTime;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDaemonDivisionCheck;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSTSettingsState;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMarketUpdateBadge;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePrivacyPolicyAgreement;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePPGrantVersion;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePPVersion;

  private final SharedSQLiteStatement __preparedStmtOfUpdateInitialCpType;

  // Used only by delete(). Its SQL has no WHERE clause, so it removes every settings row.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Written by updateNotificationSetTime with a long, the same type that getData and
  // getNotificationSetTime read back with getLong.
  private final SharedSQLiteStatement __preparedStmtOfUpdateNotificationSetTime;

  // Builds every statement object up front but compiles no SQL yet. Each createQuery runs only
  // when its statement is first acquired, so a malformed query fails at first use, not here.
  public WXSettingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The anonymous adapter pairs createQuery with bind. Adding, removing or reordering a column
    // means changing the column list and the index numbers in bind together, or values land in the
    // wrong columns.
    this.__insertionAdapterOfWXSettingRoomEntity = new EntityInsertionAdapter<WXSettingRoomEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict, such as a duplicate primary-key or unique value,
        // fail the statement with an exception instead of replacing the existing row.
        return "INSERT OR ABORT INTO `TABLE_SETTING_INFO` (`COL_SETTING_TEMP_SCALE`,`COL_SETTING_LAST_SEL_LOCATION`,`COL_SETTING_LAST_EDGE_LOCATION`,`COL_SETTING_ID`,`COL_SETTING_AUTO_REFRESH_TIME`,`COL_SETTING_AUTO_REF_NEXT_TIME`,`COL_SETTING_NOTIFICATION_SET_TIME`,`COL_SETTING_SHOW_USE_LOCATION_POPUP`,`COL_SETTING_WIDGET_COUNT`,`DAEMON_DIVISION_CHECK`,`COL_SETTING_DEFAULT_LOCATION`,`COL_SETTING_LOCATION_SERVICES`,`COL_SETTING_SHOW_MOBILE_POPUP`,`COL_SETTING_SHOW_WLAN_POPUP`,`COL_SETTING_SHOW_CHARGER_POPUP`,`COL_SETTING_INITIAL_CP_TYPE`,`COL_SETTING_RESTORE_MODE`,`COL_SETTING_RECOMMEND_UPDATE_TIME`,`COL_SETTING_MIGRATION_DONE`,`COL_SETTING_PINNED_LOCATION`,`COL_SETTING_SHOW_ALERT`,`COL_SETTING_MARKET_UPDATE_BADGE`,`COL_SETTING_FORCED_UPDATE`,`COL_SETTING_IS_INIT_DONE`,`COL_SETTING_AUTO_REFRESH_ON_OPENING`,`COL_SETTING_ST_SETTINGS_STATE`,`COL_SETTING_PP_VERSION`,`COL_SETTING_PP_GRANT_VERSION`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholders are numbered from 1 and follow the column list. For example, index 8 carries
      // privacyPolicyAgreement into COL_SETTING_SHOW_USE_LOCATION_POPUP, the same column that
      // getPrivacyPolicyAgreement and updatePrivacyPolicyAgreement use.
      @Override
      public void bind(SupportSQLiteStatement stmt, WXSettingRoomEntity value) {
        stmt.bindLong(1, value.tempScale);
        // String fields go through bindNull when they are null, because bindString needs a value.
        // A null lastSelLocation is stored as SQL NULL, and getLastSelectedLocation later returns
        // null for it.
        if (value.lastSelLocation == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.lastSelLocation);
        }
        if (value.lastEdgeLocation == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.lastEdgeLocation);
        }
        // Primitive fields such as id are bound directly, so these columns always receive a number
        // from insert, never NULL.
        stmt.bindLong(4, value.id);
        stmt.bindLong(5, value.autoRefreshTime);
        stmt.bindLong(6, value.autoRefNextTime);
        stmt.bindLong(7, value.notificationSetTime);
        stmt.bindLong(8, value.privacyPolicyAgreement);
        // Both widgetCount here and every other int field are widened to long by bindLong, so each
        // int value is stored unchanged.
        stmt.bindLong(9, value.widgetCount);
        if (value.daemonDivisionCheck == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.daemonDivisionCheck);
        }
        if (value.defaultLocation == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.defaultLocation);
        }
        stmt.bindLong(12, value.locationServices);
        stmt.bindLong(13, value.showMobilePupup);
        stmt.bindLong(14, value.showWlanPopup);
        stmt.bindLong(15, value.showChargerPopup);
        if (value.initialCpType == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.initialCpType);
        }
        stmt.bindLong(17, value.restoreMode);
        // recommendUpdateTime is a boxed number, so a null value must go through bindNull. Calling
        // bindLong on it would unbox null and throw NullPointerException before the insert runs.
        if (value.recommendUpdateTime == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.recommendUpdateTime);
        }
        stmt.bindLong(19, value.migrationDone);
        stmt.bindLong(20, value.pinnedLocation);
        stmt.bindLong(21, value.showAlert);
        if (value.marketUpdateBadge == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.marketUpdateBadge);
        }
        if (value.forcedUpdate == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.forcedUpdate);
        }
        // The same null check repeats for each boxed field through index 28, so NULL stays
        // distinct from 0 in the stored row.
        if (value.isInitDone == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.isInitDone);
        }
        if (value.autoRefreshOnOpening == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.autoRefreshOnOpening);
        }
        if (value.stSettingsState == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.stSettingsState);
        }
        if (value.ppVersion == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.ppVersion);
        }
        if (value.ppGrantVersion == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.ppGrantVersion);
        }
      }
    };
    // Sets COL_SETTING_LAST_SEL_LOCATION on all rows at once. With an empty table it changes
    // nothing, and the caller gets 0.
    this.__preparedStmtOfUpdateLastSelectedLocation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE TABLE_SETTING_INFO SET COL_SETTING_LAST_SEL_LOCATION=?";
        return _query;
      }
    };
    // Same shape as the statement above, for the edge location column. Only the column name
    // differs between these UPDATE statements.
    this.__preparedStmtOfUpdateLastEdgeLocation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE TABLE_SETTING_INFO SET COL_SETTING_LAST_EDGE_LOCATION=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTempScale = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE TABLE_SETTING_INFO SET COL_SETTING_TEMP_SCALE=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAutoRefreshTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE TABLE_SETTING_INFO SET COL_SETTING_AUTO_REFRESH_TIME=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateShowAlert = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE TABLE_SETTING_INFO SET COL_SETTING_SHOW_ALERT=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLocationService = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE TABLE_SETTING_INFO SET COL_SETTING_LOCATION_SERVICES=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateWidgetCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE TABLE_SETTING_INFO SET COL_SETTING_WIDGET_COUNT=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePinnedLocation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE TABLE_SETTING_INFO SET COL_SETTING_PINNED_LOCATION=?";
        return _query;
      }
    };
    // The blank before the placeholder does not change how SQLite parses the assignment.
    this.__preparedStmtOfUpdateAutoRefreshOnOpening = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE TABLE_SETTING_INFO SET COL_SETTING_AUTO_REFRESH_ON_OPENING =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRecommendUpdateTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE TABLE_SETTING_INFO SET COL_SETTING_RECOMMEND_UPDATE_TIME=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateShownChargerPopup = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE TABLE_SETTING_INFO SET COL_SETTING_SHOW_CHARGER_POPUP=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateShowMobilePopup = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE TABLE_SETTING_INFO SET COL_SETTING_SHOW_MOBILE_POPUP=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateShowWlanPopup = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE TABLE_SETTING_INFO SET COL_SETTING_SHOW_WLAN_POPUP=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMigrationDone = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE TABLE_SETTING_INFO SET COL_SETTING_MIGRATION_DONE=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRestoreMode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE TABLE_SETTING_INFO SET COL_SETTING_RESTORE_MODE=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateForcedUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE TABLE_SETTING_INFO SET COL_SETTING_FORCED_UPDATE=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAutoRefreshNextTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE TABLE_SETTING_INFO SET COL_SETTING_AUTO_REF_NEXT_TIME=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDaemonDivisionCheck = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE TABLE_SETTING_INFO SET DAEMON_DIVISION_CHECK=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSTSettingsState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE TABLE_SETTING_INFO SET COL_SETTING_ST_SETTINGS_STATE=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMarketUpdateBadge = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE TABLE_SETTING_INFO SET COL_SETTING_MARKET_UPDATE_BADGE=?";
        return _query;
      }
    };
    // Takes the privacyPolicyAgreement value from its update method but writes
    // COL_SETTING_SHOW_USE_LOCATION_POPUP, the same column that getData maps into that field.
    this.__preparedStmtOfUpdatePrivacyPolicyAgreement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE TABLE_SETTING_INFO SET COL_SETTING_SHOW_USE_LOCATION_POPUP=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePPGrantVersion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE TABLE_SETTING_INFO SET COL_SETTING_PP_GRANT_VERSION=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePPVersion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE TABLE_SETTING_INFO SET COL_SETTING_PP_VERSION=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateInitialCpType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE TABLE_SETTING_INFO SET COL_SETTING_INITIAL_CP_TYPE=?";
        return _query;
      }
    };
    // Clears the table. Afterwards the getters return 0 or null, getData completes empty, and
    // every update returns 0 until insert adds a row again.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM TABLE_SETTING_INFO";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateNotificationSetTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE TABLE_SETTING_INFO SET COL_SETTING_NOTIFICATION_SET_TIME=?";
        return _query;
      }
    };
  }

  // Inserts one row and returns the new SQLite row id from insertAndReturnId.
  @Override
  public long insert(final WXSettingRoomEntity setting) {
    // Room's guard against running this blocking call from a coroutine context tied to a
    // suspending transaction. It throws IllegalStateException in that case, before any statement
    // is touched.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // On a constraint conflict this throws, setTransactionSuccessful is skipped, and
      // endTransaction in finally rolls the insert back, so no partial row remains.
      long _result = __insertionAdapterOfWXSettingRoomEntity.insertAndReturnId(setting);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on both paths so the transaction is always closed. It commits only if the transaction
      // was marked successful.
      __db.endTransaction();
    }
  }

  // Builds the query now but runs it only when the Maybe is subscribed, and again on each new
  // subscription, so every subscriber sees the row as it is at that moment.
  @Override
  public Maybe<WXSettingRoomEntity> getData() {
    final String _sql = "SELECT * FROM TABLE_SETTING_INFO";
    // A pooled query with zero bind arguments. It goes back to the pool only in the callable's
    // finalize, not after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Maybe.fromCallable emits the mapped row, completes empty when call returns null, and passes
    // any thrown exception to onError.
    return Maybe.fromCallable(new Callable<WXSettingRoomEntity>() {
      @Override
      public WXSettingRoomEntity call() throws Exception {
        // Runs on the thread that subscribes. false means the cursor is not copied first, and null
        // means no cancellation signal is used.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name, so the column order of SELECT * does not
          // matter. A column missing from the table throws, and the Maybe fails with that error.
          final int _cursorIndexOfTempScale = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_SETTING_TEMP_SCALE");
          final int _cursorIndexOfLastSelLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_SETTING_LAST_SEL_LOCATION");
          final int _cursorIndexOfLastEdgeLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_SETTING_LAST_EDGE_LOCATION");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_SETTING_ID");
          final int _cursorIndexOfAutoRefreshTime = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_SETTING_AUTO_REFRESH_TIME");
          final int _cursorIndexOfAutoRefNextTime = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_SETTING_AUTO_REF_NEXT_TIME");
          final int _cursorIndexOfNotificationSetTime = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_SETTING_NOTIFICATION_SET_TIME");
          // privacyPolicyAgreement is read from COL_SETTING_SHOW_USE_LOCATION_POPUP, the column
          // that index 8 of the insert fills.
          final int _cursorIndexOfPrivacyPolicyAgreement = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_SETTING_SHOW_USE_LOCATION_POPUP");
          final int _cursorIndexOfWidgetCount = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_SETTING_WIDGET_COUNT");
          final int _cursorIndexOfDaemonDivisionCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "DAEMON_DIVISION_CHECK");
          final int _cursorIndexOfDefaultLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_SETTING_DEFAULT_LOCATION");
          final int _cursorIndexOfLocationServices = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_SETTING_LOCATION_SERVICES");
          final int _cursorIndexOfShowMobilePupup = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_SETTING_SHOW_MOBILE_POPUP");
          final int _cursorIndexOfShowWlanPopup = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_SETTING_SHOW_WLAN_POPUP");
          final int _cursorIndexOfShowChargerPopup = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_SETTING_SHOW_CHARGER_POPUP");
          final int _cursorIndexOfInitialCpType = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_SETTING_INITIAL_CP_TYPE");
          final int _cursorIndexOfRestoreMode = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_SETTING_RESTORE_MODE");
          final int _cursorIndexOfRecommendUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_SETTING_RECOMMEND_UPDATE_TIME");
          final int _cursorIndexOfMigrationDone = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_SETTING_MIGRATION_DONE");
          final int _cursorIndexOfPinnedLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_SETTING_PINNED_LOCATION");
          final int _cursorIndexOfShowAlert = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_SETTING_SHOW_ALERT");
          final int _cursorIndexOfMarketUpdateBadge = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_SETTING_MARKET_UPDATE_BADGE");
          final int _cursorIndexOfForcedUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_SETTING_FORCED_UPDATE");
          final int _cursorIndexOfIsInitDone = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_SETTING_IS_INIT_DONE");
          final int _cursorIndexOfAutoRefreshOnOpening = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_SETTING_AUTO_REFRESH_ON_OPENING");
          final int _cursorIndexOfStSettingsState = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_SETTING_ST_SETTINGS_STATE");
          final int _cursorIndexOfPpVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_SETTING_PP_VERSION");
          final int _cursorIndexOfPpGrantVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "COL_SETTING_PP_GRANT_VERSION");
          final WXSettingRoomEntity _result;
          // Only the first row is mapped. The query has no ORDER BY, so if several rows exist,
          // SQLite decides which one comes first.
          if(_cursor.moveToFirst()) {
            _result = new WXSettingRoomEntity();
            // Primitive fields read NULL as 0, because Android's getInt and getLong return 0 for a
            // NULL column.
            _result.tempScale = _cursor.getInt(_cursorIndexOfTempScale);
            _result.lastSelLocation = _cursor.getString(_cursorIndexOfLastSelLocation);
            _result.lastEdgeLocation = _cursor.getString(_cursorIndexOfLastEdgeLocation);
            _result.id = _cursor.getInt(_cursorIndexOfId);
            _result.autoRefreshTime = _cursor.getInt(_cursorIndexOfAutoRefreshTime);
            // Time columns are read with getLong. getInt here would truncate values outside the
            // int range.
            _result.autoRefNextTime = _cursor.getLong(_cursorIndexOfAutoRefNextTime);
            _result.notificationSetTime = _cursor.getLong(_cursorIndexOfNotificationSetTime);
            _result.privacyPolicyAgreement = _cursor.getInt(_cursorIndexOfPrivacyPolicyAgreement);
            _result.widgetCount = _cursor.getInt(_cursorIndexOfWidgetCount);
            _result.daemonDivisionCheck = _cursor.getString(_cursorIndexOfDaemonDivisionCheck);
            _result.defaultLocation = _cursor.getString(_cursorIndexOfDefaultLocation);
            _result.locationServices = _cursor.getInt(_cursorIndexOfLocationServices);
            _result.showMobilePupup = _cursor.getInt(_cursorIndexOfShowMobilePupup);
            _result.showWlanPopup = _cursor.getInt(_cursorIndexOfShowWlanPopup);
            _result.showChargerPopup = _cursor.getInt(_cursorIndexOfShowChargerPopup);
            _result.initialCpType = _cursor.getString(_cursorIndexOfInitialCpType);
            _result.restoreMode = _cursor.getInt(_cursorIndexOfRestoreMode);
            // Boxed fields test isNull first, so a stored NULL stays null instead of becoming 0.
            // For example, a row inserted with recommendUpdateTime null comes back null here but
            // as 0 from getRecommendUpdateTime.
            if (_cursor.isNull(_cursorIndexOfRecommendUpdateTime)) {
              _result.recommendUpdateTime = null;
            } else {
              _result.recommendUpdateTime = _cursor.getLong(_cursorIndexOfRecommendUpdateTime);
            }
            _result.migrationDone = _cursor.getInt(_cursorIndexOfMigrationDone);
            _result.pinnedLocation = _cursor.getInt(_cursorIndexOfPinnedLocation);
            _result.showAlert = _cursor.getInt(_cursorIndexOfShowAlert);
            if (_cursor.isNull(_cursorIndexOfMarketUpdateBadge)) {
              _result.marketUpdateBadge = null;
            } else {
              _result.marketUpdateBadge = _cursor.getInt(_cursorIndexOfMarketUpdateBadge);
            }
            if (_cursor.isNull(_cursorIndexOfForcedUpdate)) {
              _result.forcedUpdate = null;
            } else {
              _result.forcedUpdate = _cursor.getInt(_cursorIndexOfForcedUpdate);
            }
            if (_cursor.isNull(_cursorIndexOfIsInitDone)) {
              _result.isInitDone = null;
            } else {
              _result.isInitDone = _cursor.getInt(_cursorIndexOfIsInitDone);
            }
            if (_cursor.isNull(_cursorIndexOfAutoRefreshOnOpening)) {
              _result.autoRefreshOnOpening = null;
            } else {
              _result.autoRefreshOnOpening = _cursor.getInt(_cursorIndexOfAutoRefreshOnOpening);
            }
            if (_cursor.isNull(_cursorIndexOfStSettingsState)) {
              _result.stSettingsState = null;
            } else {
              _result.stSettingsState = _cursor.getInt(_cursorIndexOfStSettingsState);
            }
            if (_cursor.isNull(_cursorIndexOfPpVersion)) {
              _result.ppVersion = null;
            } else {
              _result.ppVersion = _cursor.getInt(_cursorIndexOfPpVersion);
            }
            if (_cursor.isNull(_cursorIndexOfPpGrantVersion)) {
              _result.ppGrantVersion = null;
            } else {
              _result.ppGrantVersion = _cursor.getInt(_cursorIndexOfPpGrantVersion);
            }
          } else {
            // An empty table yields null, which fromCallable turns into an empty completion rather
            // than an error.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed whether mapping succeeds or throws partway through.
          _cursor.close();
        }
      }

      // Releasing here ties the pooled query to the callable's lifetime. The same query object
      // serves every subscription, so it cannot be released after a single run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Reads the column from the first row. The result is null both when the table is empty and when
  // the stored value is NULL, and callers cannot tell these apart.
  @Override
  public String getLastSelectedLocation() {
    final String _sql = "SELECT COL_SETTING_LAST_SEL_LOCATION FROM TABLE_SETTING_INFO";
    // Each getter takes its own pooled query and releases it in finally, after the cursor is
    // closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs synchronously on the calling thread. Room's query path rejects main-thread calls unless
    // the database was built to allow them.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        // Index 0 is the only column the query selects.
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the query to Room's pool. Skipping this would keep the object out of the pool for
      // good.
      _statement.release();
    }
  }

  // Same shape as getLastSelectedLocation, for COL_SETTING_LAST_EDGE_LOCATION. null means there is
  // no row or the value is NULL.
  @Override
  public String getLastEdgeLocation() {
    final String _sql = "SELECT COL_SETTING_LAST_EDGE_LOCATION FROM TABLE_SETTING_INFO";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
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

  // Returns 0 for an empty table and also for a NULL column. A scale stored as 0 therefore looks
  // the same as having no settings row.
  @Override
  public int getTempScale() {
    final String _sql = "SELECT COL_SETTING_TEMP_SCALE FROM TABLE_SETTING_INFO";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // The default when moveToFirst finds no row. Every int and long getter below uses the same
        // 0.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads the interval as stored by updateAutoRefreshTime or insert, with no conversion. It is 0
  // when no row exists.
  @Override
  public int getAutoRefreshTime() {
    final String _sql = "SELECT COL_SETTING_AUTO_REFRESH_TIME FROM TABLE_SETTING_INFO";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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

  // Returns the int flag exactly as stored. This DAO does not map it to a boolean, so callers
  // decide what nonzero values mean.
  @Override
  public int getShowAlert() {
    final String _sql = "SELECT COL_SETTING_SHOW_ALERT FROM TABLE_SETTING_INFO";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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

  // Reads COL_SETTING_LOCATION_SERVICES, the column that updateLocationService writes. It is 0
  // when there is no row.
  @Override
  public int getLocationService() {
    final String _sql = "SELECT COL_SETTING_LOCATION_SERVICES FROM TABLE_SETTING_INFO";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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

  // Returns the stored count as is. The DAO never recounts, so the value reflects only what
  // callers last passed to updateWidgetCount or insert.
  @Override
  public int getWidgetCount() {
    final String _sql = "SELECT COL_SETTING_WIDGET_COUNT FROM TABLE_SETTING_INFO";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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

  // Returns 0 both when the row holds 0 and when the table is empty.
  @Override
  public int getPinnedLocation() {
    final String _sql = "SELECT COL_SETTING_PINNED_LOCATION FROM TABLE_SETTING_INFO";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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

  // The column is nullable in the entity, but this getter returns int, so a stored NULL reads as
  // 0.
  @Override
  public int getAutoRefreshOnOpening() {
    final String _sql = "SELECT COL_SETTING_AUTO_REFRESH_ON_OPENING FROM TABLE_SETTING_INFO";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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

  // Returns a long read with getLong. A NULL time, which insert stores for a null
  // recommendUpdateTime, comes back as 0.
  @Override
  public long getRecommendUpdateTime() {
    final String _sql = "SELECT COL_SETTING_RECOMMEND_UPDATE_TIME FROM TABLE_SETTING_INFO";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads COL_SETTING_SHOW_CHARGER_POPUP, the column that insert fills from showChargerPopup at
  // index 15 and updateShownChargerPopup overwrites.
  @Override
  public int getShownChargerPopup() {
    final String _sql = "SELECT COL_SETTING_SHOW_CHARGER_POPUP FROM TABLE_SETTING_INFO";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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

  // Reads the column that insert fills from the entity field showMobilePupup at index 13.
  @Override
  public int getShowMobilePopup() {
    final String _sql = "SELECT COL_SETTING_SHOW_MOBILE_POPUP FROM TABLE_SETTING_INFO";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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

  // Same single-column pattern. Index 14 of the insert and updateShowWlanPopup feed this column.
  @Override
  public int getShowWlanPopup() {
    final String _sql = "SELECT COL_SETTING_SHOW_WLAN_POPUP FROM TABLE_SETTING_INFO";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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

  // Returns 0 when the table is empty, so a missing row reads the same as a stored 0.
  @Override
  public int getMigrationDone() {
    final String _sql = "SELECT COL_SETTING_MIGRATION_DONE FROM TABLE_SETTING_INFO";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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

  // Returns the stored int unchanged. No range is enforced on read or on write.
  @Override
  public int getRestoreMode() {
    final String _sql = "SELECT COL_SETTING_RESTORE_MODE FROM TABLE_SETTING_INFO";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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

  // forcedUpdate is boxed in the entity and may be NULL in the row. This getter folds both NULL
  // and a missing row into 0, unlike getData, which keeps the NULL.
  @Override
  public int getForcedUpdate() {
    final String _sql = "SELECT COL_SETTING_FORCED_UPDATE FROM TABLE_SETTING_INFO";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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

  // Reads a long, so values beyond the int range survive. It is 0 when there is no row.
  @Override
  public long getAutoRefreshNextTime() {
    final String _sql = "SELECT COL_SETTING_AUTO_REF_NEXT_TIME FROM TABLE_SETTING_INFO";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // A string column. It is null when the table is empty or the value is NULL, and otherwise holds
  // the text stored by insert or updateDaemonDivisionCheck.
  @Override
  public String getDaemonDivisionCheck() {
    final String _sql = "SELECT DAEMON_DIVISION_CHECK FROM TABLE_SETTING_INFO";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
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

  // The nullable column is read into an int, so NULL becomes 0.
  @Override
  public int getSTSettingsState() {
    final String _sql = "SELECT COL_SETTING_ST_SETTINGS_STATE FROM TABLE_SETTING_INFO";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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

  // As in getSTSettingsState, a NULL badge and a missing row both return 0.
  @Override
  public int getMarketUpdateBadge() {
    final String _sql = "SELECT COL_SETTING_MARKET_UPDATE_BADGE FROM TABLE_SETTING_INFO";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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

  // Reads COL_SETTING_SHOW_USE_LOCATION_POPUP, the same column that insert fills from
  // privacyPolicyAgreement and that updatePrivacyPolicyAgreement writes.
  @Override
  public int getPrivacyPolicyAgreement() {
    final String _sql = "SELECT COL_SETTING_SHOW_USE_LOCATION_POPUP FROM TABLE_SETTING_INFO";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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

  // Reads the column with getInt. NULL or no row gives 0.
  @Override
  public int getPPGrantVersion() {
    final String _sql = "SELECT COL_SETTING_PP_GRANT_VERSION FROM TABLE_SETTING_INFO";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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

  // Returns the int written by updatePPVersion or by index 27 of insert. It is 0 without a row.
  @Override
  public int getPPVersion() {
    final String _sql = "SELECT COL_SETTING_PP_VERSION FROM TABLE_SETTING_INFO";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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

  // Returns the stored string, or null when the table is empty or the column is NULL.
  @Override
  public String getInitialCpType() {
    final String _sql = "SELECT COL_SETTING_INITIAL_CP_TYPE FROM TABLE_SETTING_INFO";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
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

  // Reads, as a long, the time that updateNotificationSetTime stores. It is 0 when there is no
  // row.
  @Override
  public long getNotificationSetTime() {
    final String _sql = "SELECT COL_SETTING_NOTIFICATION_SET_TIME FROM TABLE_SETTING_INFO";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Writes the location to every row and returns how many rows changed. That is 1 for a single
  // settings row, or 0 when the table is empty, in which case nothing is saved.
  @Override
  public int updateLastSelectedLocation(final String location) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement. release in finally returns it even when the update
    // throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastSelectedLocation.acquire();
    int _argIndex = 1;
    // A null location is bound as SQL NULL, which clears the column.
    if (location == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, location);
    }
    // The value is bound before the transaction opens. Only executeUpdateDelete needs to run
    // inside it.
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows that the UPDATE changed.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Rolls back unless setTransactionSuccessful ran, then returns the statement to its
      // SharedSQLiteStatement for the next caller.
      __db.endTransaction();
      __preparedStmtOfUpdateLastSelectedLocation.release(_stmt);
    }
  }

  // Same flow as updateLastSelectedLocation, for COL_SETTING_LAST_EDGE_LOCATION. A null argument
  // stores NULL.
  @Override
  public int updateLastEdgeLocation(final String location) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastEdgeLocation.acquire();
    int _argIndex = 1;
    if (location == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, location);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLastEdgeLocation.release(_stmt);
    }
  }

  // bindLong widens the int, so any int value is stored unchanged. With an empty table the result
  // is 0 and no scale is saved.
  @Override
  public int updateTempScale(final int tempScale) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTempScale.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, tempScale);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTempScale.release(_stmt);
    }
  }

  // Overwrites the interval in all rows. A caller that needs the value saved can check for a
  // nonzero return.
  @Override
  public int updateAutoRefreshTime(final int autoRefreshTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAutoRefreshTime.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, autoRefreshTime);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAutoRefreshTime.release(_stmt);
    }
  }

  // Stores the int as given. Nothing limits it to 0 or 1, so getShowAlert returns exactly what was
  // passed here.
  @Override
  public int updateShowAlert(final int showAlert) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateShowAlert.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, showAlert);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateShowAlert.release(_stmt);
    }
  }

  // Writes COL_SETTING_LOCATION_SERVICES, which getLocationService and getData read back.
  @Override
  public int updateLocationService(final int locationService) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLocationService.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, locationService);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLocationService.release(_stmt);
    }
  }

  // Replaces the count rather than adding to it, so callers pass the new total. For example,
  // passing 3 after a stored 2 gives 3, not 5.
  @Override
  public int updateWidgetCount(final int widgetCount) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWidgetCount.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, widgetCount);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateWidgetCount.release(_stmt);
    }
  }

  // Same pattern as the other updates: acquire, bind at index 1, update inside a transaction,
  // release.
  @Override
  public int updatePinnedLocation(final int pinned) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePinnedLocation.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, pinned);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePinnedLocation.release(_stmt);
    }
  }

  // Always binds a number, so this method cannot reset the column to NULL. Only insert can store
  // NULL there.
  @Override
  public int updateAutoRefreshOnOpening(final int enabled) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAutoRefreshOnOpening.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, enabled);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAutoRefreshOnOpening.release(_stmt);
    }
  }

  // Takes a primitive long, so the NULL that insert allows cannot be written back through this
  // method.
  @Override
  public int updateRecommendUpdateTime(final long recommendUpdateTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRecommendUpdateTime.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, recommendUpdateTime);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRecommendUpdateTime.release(_stmt);
    }
  }

  // Writes COL_SETTING_SHOW_CHARGER_POPUP. It returns 0 when there is no row.
  @Override
  public int updateShownChargerPopup(final int showChargerPopup) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateShownChargerPopup.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, showChargerPopup);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateShownChargerPopup.release(_stmt);
    }
  }

  // Writes the column that getShowMobilePopup reads and that the entity field showMobilePupup maps
  // to.
  @Override
  public int updateShowMobilePopup(final int showMobilePopup) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateShowMobilePopup.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, showMobilePopup);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateShowMobilePopup.release(_stmt);
    }
  }

  // Same single-value update, for COL_SETTING_SHOW_WLAN_POPUP.
  @Override
  public int updateShowWlanPopup(final int showWlanPopup) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateShowWlanPopup.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, showWlanPopup);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateShowWlanPopup.release(_stmt);
    }
  }

  // Returns the changed-row count. A result of 0 tells the caller that the flag was not stored
  // because no row exists.
  @Override
  public int updateMigrationDone(final int migrationDone) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMigrationDone.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, migrationDone);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMigrationDone.release(_stmt);
    }
  }

  // Stores the given int in every row, with no range check.
  @Override
  public int updateRestoreMode(final int restoreMode) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRestoreMode.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, restoreMode);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRestoreMode.release(_stmt);
    }
  }

  // Binds a number, so after this call getForcedUpdate and getData see the value instead of NULL.
  @Override
  public int updateForcedUpdate(final int forcedupdate) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateForcedUpdate.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, forcedupdate);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateForcedUpdate.release(_stmt);
    }
  }

  // Stores the long unchanged. getAutoRefreshNextTime and getData read it back with getLong.
  @Override
  public int updateAutoRefreshNextTime(final long autoRefreshNextTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAutoRefreshNextTime.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, autoRefreshNextTime);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAutoRefreshNextTime.release(_stmt);
    }
  }

  // Accepts null, which is bound as SQL NULL. getDaemonDivisionCheck then returns null.
  @Override
  public int updateDaemonDivisionCheck(final String daemonDivisionCheck) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDaemonDivisionCheck.acquire();
    int _argIndex = 1;
    if (daemonDivisionCheck == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, daemonDivisionCheck);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDaemonDivisionCheck.release(_stmt);
    }
  }

  // Writes a number into the COL_SETTING_ST_SETTINGS_STATE column, replacing any NULL that insert
  // may have stored.
  @Override
  public int updateSTSettingsState(final int state) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSTSettingsState.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, state);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSTSettingsState.release(_stmt);
    }
  }

  // Same numeric update, for COL_SETTING_MARKET_UPDATE_BADGE. It returns the number of rows
  // changed.
  @Override
  public int updateMarketUpdateBadge(final int badge) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMarketUpdateBadge.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, badge);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMarketUpdateBadge.release(_stmt);
    }
  }

  // Writes COL_SETTING_SHOW_USE_LOCATION_POPUP, the column that getPrivacyPolicyAgreement and the
  // entity's privacyPolicyAgreement field map to.
  @Override
  public int updatePrivacyPolicyAgreement(final int agree) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePrivacyPolicyAgreement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, agree);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePrivacyPolicyAgreement.release(_stmt);
    }
  }

  // Takes a String and binds it as text, or as NULL for null. getPPGrantVersion and getData read
  // the same column as an integer.
  @Override
  public int updatePPGrantVersion(final String version) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePPGrantVersion.acquire();
    int _argIndex = 1;
    if (version == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, version);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePPGrantVersion.release(_stmt);
    }
  }

  // The numeric update for COL_SETTING_PP_VERSION. getPPVersion reads it back as an int.
  @Override
  public int updatePPVersion(final int version) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePPVersion.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, version);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePPVersion.release(_stmt);
    }
  }

  // A null cpType clears the column to NULL. Otherwise the text is stored as given.
  @Override
  public int updateInitialCpType(final String cpType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateInitialCpType.acquire();
    int _argIndex = 1;
    if (cpType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cpType);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateInitialCpType.release(_stmt);
    }
  }

  // Removes all rows in one transaction and returns how many were deleted, or 0 if the table was
  // already empty. Nothing is bound because the statement has no placeholder.
  @Override
  public int delete() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  // Stores the long in COL_SETTING_NOTIFICATION_SET_TIME for all rows. If there was no row to
  // update, it returns 0 and getNotificationSetTime keeps returning 0.
  @Override
  public int updateNotificationSetTime(final long notificationSetTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNotificationSetTime.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, notificationSetTime);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateNotificationSetTime.release(_stmt);
    }
  }
}
