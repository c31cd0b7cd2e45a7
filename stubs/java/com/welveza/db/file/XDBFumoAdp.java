// Stand-in for the vendor DM (FOTA) engine's firmware update (FUMO) state: no update is pending
// until the engine, which is not rebuilt, would set one.
package com.welveza.db.file;

public class XDBFumoAdp {
    private static int sFumoStatus = 0;
    private static String sDeltaHash = "";

    public static synchronized int xdbGetFUMOStatus() {
        return sFumoStatus;
    }

    public static synchronized String xdbGetFUMODeltaHash() {
        return sDeltaHash;
    }
}
