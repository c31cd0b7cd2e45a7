/*
 * Opens the app's SQLite database through a single process-wide helper and builds its tables.
 * Creation and upgrade both run updateDatabase, which drops and recreates tables by version
 * threshold, so rows in any recreated table are lost. A downgrade throws. Table names and column
 * definitions come from MusicTransferDBInfo.
 */
package com.samsung.accessory.goproviders.samusictransfer.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;

import java.util.Locale;

@SuppressWarnings("ALL")
public class MusicTransferDBHelper extends SQLiteOpenHelper {

	static final String TAG = MusicTransferDBHelper.class.getSimpleName();

	private static volatile MusicTransferDBHelper sInstance;

	/**
	 * The whole body runs under the class lock, so only one helper is ever built even with
	 * concurrent callers, and the context from the first call is the one used to build it.
	 */
	public static MusicTransferDBHelper getInstance(Context context) {
		synchronized (MusicTransferDBHelper.class) {
			if (sInstance == null) {
				synchronized (MusicTransferDBHelper.class) {
					if (sInstance == null) {
						sInstance = new MusicTransferDBHelper(context);
					}
				}
			}
			return sInstance;
		}
	}

	static final int DATABASE_VERSION = 10002;

	public MusicTransferDBHelper(Context context) {
		super (context, MusicTransferDBInfo.PRIMARY_DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		iLog.d(TAG, "onCreate");
		// A fresh database is treated as an upgrade from version 0, so every table is created.
		updateDatabase(db, 0, DATABASE_VERSION);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		iLog.d(TAG, "onUpgrade : oldVersion = " + oldVersion + ", newVersion = " + newVersion);
		updateDatabase(db, oldVersion, newVersion);
	}

	private void updateDatabase(SQLiteDatabase db, int oldVersion, int newVersion) {
		iLog.d(TAG, String.format(Locale.US, "updateDatabase fromVersion[%d],  toVersion[%d]) start", oldVersion, newVersion));

		if (oldVersion > newVersion) {
			iLog.e(TAG, "Illegal update request: can't downgrade from " + oldVersion + " to " + newVersion + ". Did you forget to wipe data?");
			throw new IllegalArgumentException();
		}

		// Example: an upgrade from 10001 to 10002 keeps music_transfer and drops and recreates
		// only the three log tables. From 0, or from any version below 10000, all four tables are
		// rebuilt.
		if (oldVersion < 10000) {
			createTableInternal(db, MusicTransferDBInfo.MusicTransfer.TABLE_NAME, MusicTransferDBInfo.MusicTransfer.SCHEMA_COLUMNS_DEFINITION);
		}

		if (oldVersion < DATABASE_VERSION) {
			createTableInternal(db, MusicTransferDBInfo.SapLog.TABLE_NAME, MusicTransferDBInfo.SapLog.SCHEMA_COLUMNS_DEFINITION);
			createTableInternal(db, MusicTransferDBInfo.ErrorLog.TABLE_NAME, MusicTransferDBInfo.ErrorLog.SCHEMA_COLUMNS_DEFINITION);
			createTableInternal(db, MusicTransferDBInfo.SendHistoryLog.TABLE_NAME, MusicTransferDBInfo.SendHistoryLog.SCHEMA_COLUMNS_DEFINITION);
		}

		iLog.d(TAG, String.format(Locale.US, "updateDatabase fromVersion[%d],  toVersion[%d]) end", oldVersion, newVersion));
	}

	private void createTableInternal(SQLiteDatabase db, String tableName, String columnsDefinition) {
		// Dropping first means an existing table loses all its rows and takes the current column
		// definition.
		db.execSQL("DROP TABLE IF EXISTS " + tableName);
		db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (" + columnsDefinition + ");");
	}
}
