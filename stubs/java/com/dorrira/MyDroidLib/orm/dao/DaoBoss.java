// Stand-in for the MyDroidLib ORM entry point: one SQLite session per process.
package com.dorrira.MyDroidLib.orm.dao;

import android.content.Context;

public class DaoBoss {
    private static SqliteSession sSession;

    public static synchronized SqliteSession getSqliteSession(Context context) {
        if (sSession == null) {
            sSession = new SqliteSession(context.getApplicationContext());
        }
        return sSession;
    }
}
