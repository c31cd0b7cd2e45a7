// Stand-in for the vendor DM (FOTA) engine's state queries, read from the engine stand-in's
// in-memory state.
package com.welveza.db.sql;

import com.welveza.db.file.XDBFumoAdp;

public class XDMDbSqlQuery {
    private static int sNotiSaveState = 0;

    public static int xdmDbsqlGetFUMOStatus() {
        return XDBFumoAdp.xdbGetFUMOStatus();
    }

    /**
     * The state of a notification saved for later; 0 when none is saved.
     */
    public static synchronized int xdmdbsqlGetNotiSaveState() {
        return sNotiSaveState;
    }
}
