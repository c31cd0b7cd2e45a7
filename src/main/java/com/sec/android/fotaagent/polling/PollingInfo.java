/*
 * Holds polling settings in memory and copies them to and from the polling store through
 * XDBPollingAdp. getPollingDB loads every field from the stored record. setPollingDB builds a new
 * record from the current fields and writes it back. The setters change memory only, so
 * setPollingDB must run after them for a change to be stored. mOriginUrl, mVersionFileName and the
 * two next-time fields have no setters, so only getPollingDB changes them.
 */
package com.sec.android.fotaagent.polling;

import com.welveza.db.file.XDBPollingAdp;
import com.welveza.db.file.XDBPollingInfo;

public class PollingInfo {
    private String mUrl = "";
    private String mOriginUrl = "";
    private String mPeriodUnit = "";
    /**
     * The defaults of 7, 15 and 3 stay in effect until getPollingDB finds a stored record.
     */
    private int mPeriod = 7;
    private int mTime = 15;
    private int mRange = 3;
    private int mHeartBeat = 0;
    private String mHeartBeatUrl = "";
    private long mNextPollingTime = 0;
    private long mNextReportTime = 0;
    private String mVersionFileName = "";

    public String getPreUrl() {
        return mUrl;
    }

    public String getOrgPreUrl() {
        return mOriginUrl;
    }

    public String getPeriodUnit() { return mPeriodUnit; }

    public int getPeriod() {
        return mPeriod;
    }

    public int getTime() { return mTime; }

    public int getRange() {
        return mRange;
    }

    public int getHeartBeat() {
        return mHeartBeat;
    }

    public String getHeartBeatUrl() { return mHeartBeatUrl; }

    public String getVersionFileName() { return mVersionFileName;}

    public long getNextPollingTime() { return mNextPollingTime; }

    public long getNextReportTime() { return mNextReportTime; }

    public void setPreUrl(String url) {
        this.mUrl = url;
    }

    public void setPeriodUnit(String periodUnit) {
        this.mPeriodUnit = periodUnit;
    }

    public void setPeriod(int period) {
        this.mPeriod = period;
    }

    public void setTime(int time) {
        this.mTime = time;
    }

    public void setRange(int range) {
        this.mRange = range;
    }

    public void setHeartBeat(int heartbeat) {
        this.mHeartBeat = heartbeat;
    }

    public void setHeartBeatUrl(String heartbeatUrl) { this.mHeartBeatUrl = heartbeatUrl; }

    public void getPollingDB() {
        XDBPollingInfo pollingInfo;
        pollingInfo = XDBPollingAdp.xdbGetPollingInfo();

        // On a null record, every field keeps its current value, so a first run keeps the
        // defaults.
        if (pollingInfo != null) {
            this.mOriginUrl = pollingInfo.m_szOrginalUrl;

            this.mUrl = pollingInfo.m_szUrl;
            this.mPeriodUnit = pollingInfo.m_szPeriodUnit;

            this.mPeriod = pollingInfo.m_nPeriod;
            this.mTime = pollingInfo.m_nTime;
            this.mRange = pollingInfo.m_nRange;
            // The heartbeat pair maps to the record's device heartbeat cycle and service URL
            // fields, and setPollingDB uses the same mapping in reverse.
            this.mHeartBeat = pollingInfo.m_nCycleOfDeviceHeartbeat;
            this.mHeartBeatUrl = pollingInfo.m_szServiceURL;
            this.mVersionFileName = pollingInfo.m_szVersionFileName;

            this.mNextPollingTime = pollingInfo.m_nNextPollingTime;
            this.mNextReportTime = pollingInfo.m_nNextReportTime;
        }
    }

    public void setPollingDB() {
        // Every field of the new record is filled from this object, including the ones that only
        // getPollingDB can change. Loading before saving therefore carries those values through
        // unchanged.
        XDBPollingInfo pollingInfo = new XDBPollingInfo();

        pollingInfo.m_szOrginalUrl = this.mOriginUrl;
        pollingInfo.m_szUrl = this.mUrl;
        pollingInfo.m_szPeriodUnit = this.mPeriodUnit;

        pollingInfo.m_nPeriod = this.mPeriod;
        pollingInfo.m_nTime = this.mTime;
        pollingInfo.m_nRange = this.mRange;
        pollingInfo.m_nCycleOfDeviceHeartbeat = this.mHeartBeat;
        pollingInfo.m_szServiceURL = this.mHeartBeatUrl;

        pollingInfo.m_nNextPollingTime = this.mNextPollingTime;
        pollingInfo.m_nNextReportTime = this.mNextReportTime;

        pollingInfo.m_szVersionFileName =   this.mVersionFileName;

        XDBPollingAdp.xdbSetPollingInfo(pollingInfo);
    }
}
