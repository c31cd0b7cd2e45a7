/*
 * Describes one alert from a headlines response, with every field kept as a String: a detail key,
 * classification codes for phenomena, significance and severity, a country code, a description,
 * and issue and expiry times. Nothing is converted here, so callers parse times and compare codes
 * themselves.
 */
package com.samsung.android.weather.persistence.network.entities.gson.twc.cmsNAlertSub;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class TwcAlert extends GSonBase {
    String issueTimeLocalTimeZone;

    String issueTimeLocal;

    /**
     * Raw time text from the JSON; any date parsing and time zone handling happen in callers.
     */
    String expireTimeUTC;

    String eventDescription;

    String severityCode;

    String countryCode;

    String significance;

    String phenomena;

    /**
     * Null when absent, as for every String field in this class.
     */
    String detailKey;


    public String getDetailKey() {
        return detailKey;
    }

    public String getPhenomena() {
        return phenomena;
    }

    public String getSignificance() {
        return significance;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getSeverityCode() {
        return severityCode;
    }

    public String getEventDescription() {
        return eventDescription;
    }

    public String getExpireTimeUTC() {
        return expireTimeUTC;
    }

    public String getIssueTimeLocal() {
        return issueTimeLocal;
    }

    public String getIssueTimeLocalTimeZone() {
        return issueTimeLocalTimeZone;
    }
}
