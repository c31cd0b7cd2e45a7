/*
 * Concrete Room database behind HistoryRoomDataBase. It supplies the open helper that creates,
 * validates and migrates the version-4 schema, the invalidation tracker for its two tables, a
 * table-clearing routine and lazily created DAOs. When Room opens the file, RoomOpenHelper either
 * calls createAllTables for a new file or runs the registered migrations. onValidateSchema then
 * compares the live tables with the expected layout before onOpen stores the connection. Both DAOs
 * are built with this object as their database, so their queries share one open helper.
 */
package com.samsung.android.hostmanager.notification.database.history;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.samsung.android.hostmanager.notification.database.history.receivedNotification.ReceivedNotificationHistoryDao;
import com.samsung.android.hostmanager.notification.database.history.receivedNotification.ReceivedNotificationHistoryDao_Impl;
import com.samsung.android.hostmanager.notification.database.history.recentlyInstalled.RecentlyInstalledHistoryDao;
import com.samsung.android.hostmanager.notification.database.history.recentlyInstalled.RecentlyInstalledHistoryDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class HistoryRoomDataBase_Impl extends HistoryRoomDataBase {
  /**
   * Volatile so that a DAO published inside the lock by one thread is seen fully built by threads
   * that read it without locking.
   */
  private volatile ReceivedNotificationHistoryDao _receivedNotificationHistoryDao;

  private volatile RecentlyInstalledHistoryDao _recentlyInstalledHistoryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Room compares delegate version 4 with the file's stored version to decide whether to create,
    // migrate or open the file as it is.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // InstalledAppHistory keys on userId, packageName and watchDeviceId, so a second row for
        // the same app, user and device conflicts with the first. NotificationHistory keys on
        // packageName, timestamp and watchDeviceId and leaves userId out of its key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `InstalledAppHistory` (`userId` INTEGER NOT NULL, `packageName` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `isFromWatch` INTEGER NOT NULL, `watchDeviceId` TEXT NOT NULL, PRIMARY KEY(`userId`, `packageName`, `watchDeviceId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NotificationHistory` (`userId` INTEGER NOT NULL, `packageName` TEXT NOT NULL, `isSend` INTEGER NOT NULL, `reason` TEXT, `timestamp` INTEGER NOT NULL, `isFromWatch` INTEGER NOT NULL, `watchDeviceId` TEXT NOT NULL, PRIMARY KEY(`packageName`, `timestamp`, `watchDeviceId`))");
        // room_master_table holds a single row, id 42, with the identity hash. Room reads it on
        // open, and it must equal the first hash passed to RoomOpenHelper below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'daf3435c8e6670c5eb9f144bdaf0b50f')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Reached only on destructive migration, which the builder does not enable; registered
        // callbacks are told afterwards.
        _db.execSQL("DROP TABLE IF EXISTS `InstalledAppHistory`");
        _db.execSQL("DROP TABLE IF EXISTS `NotificationHistory`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored and the invalidation tracker set up before user callbacks run,
        // so callbacks can already make tracked queries.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before migration statements run, so those
        // statements do not fire them.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Runs after create or migration. Each column entry gives name, type, NOT NULL flag and
      // position in the primary key, where 0 means the column is not in the key. For example,
      // InstalledAppHistory's userId 1, packageName 2 and watchDeviceId 3 mirror PRIMARY
      // KEY(userId, packageName, watchDeviceId). The table read back from the file must match
      // exactly, so a migration create query that leaves a column nullable or orders the key
      // differently fails here with the Expected and Found text.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsInstalledAppHistory = new HashMap<String, TableInfo.Column>(5);
        _columnsInstalledAppHistory.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstalledAppHistory.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstalledAppHistory.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstalledAppHistory.put("isFromWatch", new TableInfo.Column("isFromWatch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstalledAppHistory.put("watchDeviceId", new TableInfo.Column("watchDeviceId", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInstalledAppHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInstalledAppHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInstalledAppHistory = new TableInfo("InstalledAppHistory", _columnsInstalledAppHistory, _foreignKeysInstalledAppHistory, _indicesInstalledAppHistory);
        final TableInfo _existingInstalledAppHistory = TableInfo.read(_db, "InstalledAppHistory");
        if (! _infoInstalledAppHistory.equals(_existingInstalledAppHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "InstalledAppHistory(com.samsung.android.hostmanager.notification.database.history.recentlyInstalled.RecentlyInstalledHistory).\n"
                  + " Expected:\n" + _infoInstalledAppHistory + "\n"
                  + " Found:\n" + _existingInstalledAppHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsNotificationHistory = new HashMap<String, TableInfo.Column>(7);
        _columnsNotificationHistory.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationHistory.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationHistory.put("isSend", new TableInfo.Column("isSend", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // reason is the only nullable column in either table.
        _columnsNotificationHistory.put("reason", new TableInfo.Column("reason", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationHistory.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationHistory.put("isFromWatch", new TableInfo.Column("isFromWatch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationHistory.put("watchDeviceId", new TableInfo.Column("watchDeviceId", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotificationHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotificationHistory = new TableInfo("NotificationHistory", _columnsNotificationHistory, _foreignKeysNotificationHistory, _indicesNotificationHistory);
        final TableInfo _existingNotificationHistory = TableInfo.read(_db, "NotificationHistory");
        if (! _infoNotificationHistory.equals(_existingNotificationHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "NotificationHistory(com.samsung.android.hostmanager.notification.database.history.receivedNotification.ReceivedNotificationHistory).\n"
                  + " Expected:\n" + _infoNotificationHistory + "\n"
                  + " Found:\n" + _existingNotificationHistory);
        }
        // Reached only when both tables match their expected layout.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "daf3435c8e6670c5eb9f144bdaf0b50f", "6b97399eae4b2aa33949b70d449e9bf7");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper comes from the factory in the builder's configuration; the file name and the
    // callback above decide how it opens.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so both maps are empty and only the two named tables
    // are tracked for change notifications.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "InstalledAppHistory","NotificationHistory");
  }

  @Override
  public void clearAllTables() {
    // Must not run on the main thread. Both deletes share one transaction, so either both tables
    // are emptied or neither is.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `InstalledAppHistory`");
      _db.execSQL("DELETE FROM `NotificationHistory`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This cleanup runs in finally even when a delete fails. VACUUM is skipped while an outer
      // transaction is still open, because SQLite refuses VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Creates the DAO at most once per database object: the unlocked check returns an already
   * published instance, and the check inside synchronized stops two threads from each building
   * one.
   */
  @Override
  public RecentlyInstalledHistoryDao recentlyInstalledHistoryDao() {
    if (_recentlyInstalledHistoryDao != null) {
      return _recentlyInstalledHistoryDao;
    } else {
      synchronized(this) {
        if(_recentlyInstalledHistoryDao == null) {
          _recentlyInstalledHistoryDao = new RecentlyInstalledHistoryDao_Impl(this);
        }
        return _recentlyInstalledHistoryDao;
      }
    }
  }

  /**
   * Uses the same lazy single-instance pattern as recentlyInstalledHistoryDao, locked on the same
   * object.
   */
  @Override
  public ReceivedNotificationHistoryDao receivedNotificationHistoryDao() {
    if (_receivedNotificationHistoryDao != null) {
      return _receivedNotificationHistoryDao;
    } else {
      synchronized(this) {
        if(_receivedNotificationHistoryDao == null) {
          _receivedNotificationHistoryDao = new ReceivedNotificationHistoryDao_Impl(this);
        }
        return _receivedNotificationHistoryDao;
      }
    }
  }
}
