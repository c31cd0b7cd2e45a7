/*
 * Carries one alert from the list that TwcV3alertsHeadlines.getAlerts() returns, with text fields
 * kept as received and two numeric fields boxed.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.twc.cmsNAlertSub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class TwcAlert extends GSonBase {
    String issueTimeLocalTimeZone;

    /**
     * The local issue time and its zone stay as separate unparsed strings; nothing here combines
     * them.
     */
    String issueTimeLocal;

    /**
     * Boxed so that a missing key reads as null rather than 0. Assigning getExpireTimeUTC() or
     * getSeverityCode() to a primitive without a null check throws NullPointerException when the
     * JSON lacks that key.
     */
    Long expireTimeUTC;

    String eventDescription;

    Integer severityCode;

    String countryCode;

    String significance;

    String phenomena;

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

    public Integer getSeverityCode() {
        return severityCode;
    }

    public String getEventDescription() {
        return eventDescription;
    }

    public Long getExpireTimeUTC() {
        return expireTimeUTC;
    }

    public String getIssueTimeLocal() {
        return issueTimeLocal;
    }

    public String getIssueTimeLocalTimeZone() {
        return issueTimeLocalTimeZone;
    }
}
