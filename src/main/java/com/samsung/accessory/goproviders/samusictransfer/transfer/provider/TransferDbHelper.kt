/*
 * Opens transfer.db with write-ahead logging and builds its four tables through one version-gated
 * path used by both creation and upgrade. One shared helper is handed out by getInstance. The
 * static getWritableDatabase and getReadableDatabase wrap it. On a SQLiteException they log,
 * rethrow on debuggable builds and otherwise return null, so every caller has to handle a null
 * database.
 */
package com.samsung.accessory.goproviders.samusictransfer.transfer.provider

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log

import com.samsung.accessory.goproviders.samusictransfer.basics.debug.Logger
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.isDebuggable
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.toCallStackString
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.prependIndent
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.database.recreateTable

class TransferDbHelper(
    context: Context
) : SQLiteOpenHelper(context, DB_NAME, null, DATABASE_VERSION) {

    init {
        // Lets readers keep working while a writer holds the database.
        setWriteAheadLoggingEnabled(true)
    }

    override fun onCreate(sqLiteDatabase: SQLiteDatabase) {
        // Passing 0 sends a fresh install through the same branch as an upgrade from any version
        // below 11002.
        updateDatabase(sqLiteDatabase, 0)
    }

    override fun onUpgrade(sqLiteDatabase: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        updateDatabase(sqLiteDatabase, oldVersion)
    }

    private fun updateDatabase(sqLiteDatabase: SQLiteDatabase, oldVersion: Int) {
        // A database at version 10000 enters this block and gets all four tables rebuilt, while
        // one already at 11002 skips it. Raising DATABASE_VERSION without adding a matching branch
        // here triggers onUpgrade but changes no tables.
        if (oldVersion < 11002) {
            sqLiteDatabase.recreateTable(
                TransferDbInfo.MusicTransfer.TABLE_NAME,
                TransferDbInfo.MusicTransfer.SCHEMA_COLUMNS_DEFINITION
            )

            sqLiteDatabase.recreateTable(
                TransferDbInfo.SapLog.TABLE_NAME,
                TransferDbInfo.SapLog.SCHEMA_COLUMNS_DEFINITION
            )

            sqLiteDatabase.recreateTable(
                TransferDbInfo.ErrorLog.TABLE_NAME,
                TransferDbInfo.ErrorLog.SCHEMA_COLUMNS_DEFINITION
            )

            sqLiteDatabase.recreateTable(
                TransferDbInfo.SendHistoryLog.TABLE_NAME,
                TransferDbInfo.SendHistoryLog.SCHEMA_COLUMNS_DEFINITION
            )
         }
    }

    companion object {
        private const val TAG = "TransferMusicProvider-TransferDbHelper"

        const val DB_NAME = "transfer.db"
        /**
         * Must stay at or above the threshold checked in updateDatabase, or every open would
         * rebuild the tables.
         */
        const val DATABASE_VERSION = 11002

        @Volatile
        private var sInstance: TransferDbHelper? = null

        /**
         * The first context passed in is the one the helper keeps, and later calls ignore their
         * argument. The method-level lock and the inner class lock are separate monitors, and
         * creation happens under both.
         */
        @Synchronized
        fun getInstance(context: Context): TransferDbHelper? {
            if (sInstance == null) {
                synchronized(TransferDbHelper::class.java) {
                    if (sInstance == null) {
                        sInstance = TransferDbHelper(context)
                    }
                }
            }
            return sInstance
        }

        fun getWritableDatabase(context: Context): SQLiteDatabase? {
            try {
                return getInstance(context)!!.writableDatabase
            } catch (e: SQLiteException) {
                Log.e(Logger.buildTag(TAG), "TransferDbHelper getWritableDatabase ${e.toCallStackString()}".prependIndent())
                // Debuggable builds surface the failure instead of silently returning null.
                if (isDebuggable()) {
                    throw e
                }
            }
            return null
        }

        fun getReadableDatabase(context: Context): SQLiteDatabase? {
            try {
                return getInstance(context)!!.readableDatabase
            } catch (e: SQLiteException) {
                Log.e(Logger.buildTag(TAG), "TransferDbHelper getReadableDatabase ${e.toCallStackString()}".prependIndent())
                if (isDebuggable()) {
                    throw e
                }
            }
            return null
        }
    }
}
