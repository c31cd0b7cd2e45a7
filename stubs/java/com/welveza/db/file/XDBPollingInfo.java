// Stand-in for the vendor DM (FOTA) engine's polling record.
package com.welveza.db.file;

public class XDBPollingInfo {
    public String m_szOrginalUrl = "";
    public String m_szUrl = "";
    public String m_szPeriodUnit = "";
    public int m_nPeriod;
    public int m_nTime;
    public int m_nRange;
    public int m_nCycleOfDeviceHeartbeat;
    public String m_szServiceURL = "";
    public String m_szVersionFileName = "";
    public long m_nNextPollingTime;
    public long m_nNextReportTime;

    /**
     * The URL the version file is read from.
     */
    public String getPreUrl() {
        return m_szUrl;
    }

    public String getVersionFileName() {
        return m_szVersionFileName;
    }
}
