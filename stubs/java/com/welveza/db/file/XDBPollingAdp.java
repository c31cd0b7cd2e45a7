// Stand-in for the vendor DM (FOTA) engine's polling storage, kept in memory.
package com.welveza.db.file;

public class XDBPollingAdp {
    private static XDBPollingInfo sPollingInfo = new XDBPollingInfo();

    public static synchronized XDBPollingInfo xdbGetPollingInfo() {
        return sPollingInfo;
    }

    public static synchronized void xdbSetPollingInfo(XDBPollingInfo pollingInfo) {
        if (pollingInfo != null) {
            sPollingInfo = pollingInfo;
        }
    }
}
