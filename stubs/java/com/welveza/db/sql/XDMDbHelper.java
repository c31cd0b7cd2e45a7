// Stand-in for the vendor DM (FOTA) engine's database helper: the engine's tables are not rebuilt,
// so the database is created empty.
package com.welveza.db.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class XDMDbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "fotaprovider.db";
    private static final int DATABASE_VERSION = 1;

    public XDMDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
