/*
 * Supplies the concrete Room plumbing for AppDetailRoomDataBase: the open helper, change tracking,
 * table clearing and the lazy DAO instances. createOpenHelper wraps a version 3 RoomOpenHelper
 * delegate that creates both tables on a new file, forwards create, open and destructive-migration
 * events to the callbacks registered on the builder, and, after creation or migration, checks that
 * every column of both tables matches the expected layout. The creation callback in getDatabase
 * runs through this delegate's onCreate. The identity hash written to room_master_table is the
 * same string passed to RoomOpenHelper alongside the delegate.
 */
package com.samsung.android.hostmanager.notification.database.appData;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDetailRoomDataBase_Impl extends AppDetailRoomDataBase {
  // Volatile so the unsynchronized null check in appDetailDao sees a fully built DAO published by
  // another thread.
  private volatile NotificationAppDetailDao _notificationAppDetailDao;

  private volatile NotificationAlertDetailDao _notificationAlertDetailDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version 3 matches the @Database version on the parent class.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The primary key is the pair (userId, package), so one package can have a row per user;
        // isGreyOut and appUsage default to 0 when an insert omits them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NotificationAppEntry` (`notiType` INTEGER NOT NULL, `package` TEXT NOT NULL, `userId` INTEGER NOT NULL, `entryName` TEXT, `appId` INTEGER NOT NULL, `maxByte` INTEGER NOT NULL, `marked` INTEGER NOT NULL, `gearIconFileName` TEXT, `lastUpdateTime` TEXT, `isGreyOut` INTEGER NOT NULL DEFAULT 0, `appUsage` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`userId`, `package`))");
        // Keyed by packageName alone, so there is at most one alert row per package regardless of
        // user.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NotificationAlertDetail` (`packageName` TEXT NOT NULL, `appIsOnOff` INTEGER NOT NULL, `sameAsPhoneAlert` INTEGER NOT NULL, `alertStyle` INTEGER NOT NULL, `sound` INTEGER NOT NULL, `vibration` INTEGER NOT NULL, PRIMARY KEY(`packageName`))");
        // The master table records the schema identity; its stored hash equals the first hash
        // string given to RoomOpenHelper below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7b43dfe712637c79c010ad569858d602')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `NotificationAppEntry`");
        _db.execSQL("DROP TABLE IF EXISTS `NotificationAlertDetail`");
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
        // Removes full-text search sync triggers before any migration step runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsNotificationAppEntry = new HashMap<String, TableInfo.Column>(11);
        _columnsNotificationAppEntry.put("notiType", new TableInfo.Column("notiType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationAppEntry.put("package", new TableInfo.Column("package", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationAppEntry.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationAppEntry.put("entryName", new TableInfo.Column("entryName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationAppEntry.put("appId", new TableInfo.Column("appId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationAppEntry.put("maxByte", new TableInfo.Column("maxByte", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationAppEntry.put("marked", new TableInfo.Column("marked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationAppEntry.put("gearIconFileName", new TableInfo.Column("gearIconFileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationAppEntry.put("lastUpdateTime", new TableInfo.Column("lastUpdateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationAppEntry.put("isGreyOut", new TableInfo.Column("isGreyOut", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationAppEntry.put("appUsage", new TableInfo.Column("appUsage", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationAppEntry = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotificationAppEntry = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotificationAppEntry = new TableInfo("NotificationAppEntry", _columnsNotificationAppEntry, _foreignKeysNotificationAppEntry, _indicesNotificationAppEntry);
        final TableInfo _existingNotificationAppEntry = TableInfo.read(_db, "NotificationAppEntry");
        if (! _infoNotificationAppEntry.equals(_existingNotificationAppEntry)) {
          return new RoomOpenHelper.ValidationResult(false, "NotificationAppEntry(com.samsung.android.hostmanager.notification.database.appData.NotificationAppDetail).\n"
                  + " Expected:\n" + _infoNotificationAppEntry + "\n"
                  + " Found:\n" + _existingNotificationAppEntry);
        }
        final HashMap<String, TableInfo.Column> _columnsNotificationAlertDetail = new HashMap<String, TableInfo.Column>(6);
        // Position 1 makes packageName the sole primary key column of the alert table.
        _columnsNotificationAlertDetail.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationAlertDetail.put("appIsOnOff", new TableInfo.Column("appIsOnOff", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationAlertDetail.put("sameAsPhoneAlert", new TableInfo.Column("sameAsPhoneAlert", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationAlertDetail.put("alertStyle", new TableInfo.Column("alertStyle", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationAlertDetail.put("sound", new TableInfo.Column("sound", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationAlertDetail.put("vibration", new TableInfo.Column("vibration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationAlertDetail = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotificationAlertDetail = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotificationAlertDetail = new TableInfo("NotificationAlertDetail", _columnsNotificationAlertDetail, _foreignKeysNotificationAlertDetail, _indicesNotificationAlertDetail);
        final TableInfo _existingNotificationAlertDetail = TableInfo.read(_db, "NotificationAlertDetail");
        if (! _infoNotificationAlertDetail.equals(_existingNotificationAlertDetail)) {
          return new RoomOpenHelper.ValidationResult(false, "NotificationAlertDetail(com.samsung.android.hostmanager.notification.database.appData.NotificationAlertDetail).\n"
                  + " Expected:\n" + _infoNotificationAlertDetail + "\n"
                  + " Found:\n" + _existingNotificationAlertDetail);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7b43dfe712637c79c010ad569858d602", "2fd1f929972f24f24aed687775f56651");
    // The helper opens the file named by the configuration, which getDatabase sets to the device
    // id followed by _notiAppData.db.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views exist, so the tracker watches just the two entity tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "NotificationAppEntry","NotificationAlertDetail");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `NotificationAppEntry`");
      _db.execSQL("DELETE FROM `NotificationAlertDetail`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public NotificationAppDetailDao appDetailDao() {
    if (_notificationAppDetailDao != null) {
      return _notificationAppDetailDao;
    } else {
      synchronized(this) {
        if(_notificationAppDetailDao == null) {
          _notificationAppDetailDao = new NotificationAppDetailDao_Impl(this);
        }
        return _notificationAppDetailDao;
      }
    }
  }

  @Override
  public NotificationAlertDetailDao alertDetailDao() {
    if (_notificationAlertDetailDao != null) {
      return _notificationAlertDetailDao;
    } else {
      synchronized(this) {
        if(_notificationAlertDetailDao == null) {
          _notificationAlertDetailDao = new NotificationAlertDetailDao_Impl(this);
        }
        return _notificationAlertDetailDao;
      }
    }
  }
}
