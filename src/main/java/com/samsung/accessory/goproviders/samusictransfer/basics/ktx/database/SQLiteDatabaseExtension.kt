/*
 * Schema and write helpers for SQLiteDatabase. The recreate functions drop an object by name and
 * then create it from a caller-supplied SQL fragment, so any data in a recreated table is lost.
 * The batch drops and bulkInsert run inside one transaction that commits only if every statement
 * completes, and an exception rolls all of them back. The query overloads pass null for the
 * grouping arguments.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.ktx.database

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.util.Log
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.Logger
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.prependIndent

private val TAG = "MusicDB"

fun SQLiteDatabase.recreateTable(tableName: String, tableSchema: String) {
    execSQL("DROP TABLE IF EXISTS $tableName")
    // tableSchema is the column list that goes inside the parentheses, e.g. "_id INTEGER PRIMARY
    // KEY, title TEXT".
    execSQL("CREATE TABLE IF NOT EXISTS $tableName ($tableSchema)")
}

fun SQLiteDatabase.recreateView(viewName: String, viewSchema: String) {
    execSQL("DROP VIEW IF EXISTS $viewName")
    execSQL("CREATE VIEW IF NOT EXISTS $viewName AS $viewSchema")
}

fun SQLiteDatabase.recreateTrigger(triggerName: String, viewSchema: String) {
    execSQL("DROP TRIGGER IF EXISTS $triggerName")
    execSQL("CREATE TRIGGER IF NOT EXISTS $triggerName $viewSchema")
}

fun SQLiteDatabase.recreateIndex(indexName: String, indexSchema: String) {
    execSQL("DROP INDEX IF EXISTS $indexName")
    // indexSchema follows ON, so it must name both the table and its columns, e.g. "audio(title)".
    execSQL("CREATE INDEX IF NOT EXISTS $indexName on $indexSchema")
}

/**
 * Each entry is a full column definition, such as "genre TEXT", placed after ADD COLUMN.
 */
fun SQLiteDatabase.addColumns(table: String, columns: Array<String>) {
    for (column in columns) {
        try {
            execSQL("ALTER TABLE $table ADD COLUMN $column")
        } catch (e: SQLiteException) {
            // Column already exists; log and continue with the rest
            Log.e(Logger.buildTag(TAG), "alter column duplicate column : $e".prependIndent(0))
        }
    }
}

fun SQLiteDatabase.bulkInsert(table: String, inValues: Array<ContentValues>): Int {
    var nSuccess = 0
    
    beginTransaction()
    try {
        for (item in inValues) {
            val rowId = insert(table, null, item)
            // insert returns -1 on failure instead of throwing, so failed rows are simply not
            // counted; e.g. 5 values with 1 conflict return 4.
            if (rowId > 0) {
                nSuccess++
            }
        }
        setTransactionSuccessful()
    } finally {
        // If setTransactionSuccessful has not run, endTransaction rolls back every insert in this
        // batch.
        endTransaction()
    }
    
    return nSuccess
}

fun SQLiteDatabase.dropTriggers(array: Array<String>) {
    beginTransaction()
    try {
        for (name in array) {
            execSQL("DROP TRIGGER IF EXISTS $name")
        }
        setTransactionSuccessful()
    } finally {
        endTransaction()
    }
}

fun SQLiteDatabase.dropViews(array: Array<String>) {
    beginTransaction()
    try {
        for (name in array) {
            execSQL("DROP VIEW IF EXISTS $name")
        }
        setTransactionSuccessful()
    } finally {
        endTransaction()
    }
}

fun SQLiteDatabase.dropTables(array: Array<String>) {
    beginTransaction()
    try {
        for (name in array) {
            execSQL("DROP TABLE IF EXISTS $name")
        }
        setTransactionSuccessful()
    } finally {
        endTransaction()
    }
}

fun SQLiteDatabase.execSqlWrapper(sql: String, bindArgs: Array<String>? = null) {
    // A null bindArgs and an empty bindArgs both take the plain execSQL path.
    if (bindArgs.isNullOrEmpty()) {
        execSQL(sql)
    } else {
        execSQL(sql, bindArgs)
    }
}

fun SQLiteDatabase.query(table: String, 
                         columns: Array<String>,
                         selection: String? = null,
                         selectionArgs: Array<String>? = null,
                         orderBy: String? = null,
                         limit: String? = null): Cursor {
    // groupBy and having are passed as null, so these overloads cannot group rows.
    return query(table, columns, selection, selectionArgs, null, null, orderBy, limit)
}

fun SQLiteDatabase.query(distinct: Boolean, 
                         table: String, 
                         columns: Array<String>,
                         selection: String? = null,
                         selectionArgs: Array<String>? = null,
                         orderBy: String? = null,
                         limit: String? = null): Cursor {
    return query(distinct, table, columns, selection, selectionArgs, null, null, orderBy, limit)
}
