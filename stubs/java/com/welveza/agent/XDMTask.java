// Stand-in for the vendor DM (FOTA) engine's agent task: its database set-up only checks that the
// provider's database can be opened.
package com.welveza.agent;

import android.database.sqlite.SQLiteDatabase;

import com.sec.android.fotaprovider.FotaProviderApplication;

public class XDMTask {

    /**
     * True when the provider's database opens for writing.
     */
    public static boolean xdmAgentTaskDBInit() {
        SQLiteDatabase database = FotaProviderApplication.xdmDbGetWritableDatabase();
        boolean opened = database != null;
        FotaProviderApplication.xdmDbCloseSQLiteDatabase(database);
        return opened;
    }
}
