package com.sec.android.fotaagent.polling;

import com.welveza.db.file.XDBPollingAdp;
import com.welveza.db.file.XDBPollingInfo;

/**
 * Writes the polling values that the server hands out into the stored polling record.
 */
public class Polling {

    public static void setUrlDB(String url) {
        XDBPollingInfo pollingInfo = XDBPollingAdp.xdbGetPollingInfo();
        pollingInfo.m_szUrl = url;
        XDBPollingAdp.xdbSetPollingInfo(pollingInfo);
    }

    public static void setVersionFileNameDB(String versionFileName) {
        XDBPollingInfo pollingInfo = XDBPollingAdp.xdbGetPollingInfo();
        pollingInfo.m_szVersionFileName = versionFileName;
        XDBPollingAdp.xdbSetPollingInfo(pollingInfo);
    }
}
