/*
 * Declares a system service of boolean, string and int feature queries, together with string tag
 * keys and two int defaults that implementations can use.
 */
package com.samsung.android.weather.infrastructure.system.libinterface;

import com.samsung.android.weather.infrastructure.system.ISystemService;

public interface ICscFeature extends ISystemService {
    public static final String Str_NoTag = "";

    /**
     * Each tag constant holds its own name without the TAG_ prefix in mixed case, for example
     * TAG_CSCFEATURE_WEATHER_CONFIGCPTYPE holds CscFeature_Weather_ConfigCpType.
     */
    public static final String TAG_CSCFEATURE_WEATHER_SUPPORTLIMITEDDISPUTEAREA = "CscFeature_Weather_SupportLimitedDisputeArea";
    public static final String TAG_CSCFEATURE_WEATHER_CONFIGOPPOPUPLABEL = "CscFeature_Weather_ConfigOpPopupLabel";
    public static final String TAG_CSCFEATURE_WEATHER_CONFIGCPTYPE = "CscFeature_Weather_ConfigCpType";
    public static final String TAG_CSCFEATURE_WEATHER_SUPPORTCHECKINGDISPUTEAREA = "CscFeature_Weather_SupportCheckingDisputeArea";
    public static final String TAG_CSCFEATURE_WEATHER_SUPPORTWEBLINK = "CscFeature_Weather_SupportWebLink";
    public static final String TAG_CSCFEATURE_WEATHER_SUPPORTPROMPTFORLOCATIONACCESS = "CscFeature_Weather_SupportPromptForLocationAccess";
    public static final String TAG_CSCFEATURE_WEATHER_SUPPORTPROMPTFORDATAUSAGE = "CscFeature_Weather_SupportPromptForDataUsage";
    public static final String TAG_CSCFEATURE_WEATHER_CONFIGDEFREFRESHINTERVAL = "CscFeature_Weather_ConfigDefRefreshInterval";
    public static final String TAG_CSCFEATURE_WEATHER_CONFIGDEFTEMPUNIT = "CscFeature_Weather_ConfigDefTempUnit";
    public static final String TAG_CSCFEATURE_WEATHER_CONFIGPOLICYFORROAMING = "CscFeature_Weather_ConfigPolicyForRoaming";
    public static final String TAG_CSCFEATURE_COMMON_SUPPORTMINIMIZEDSIP = "CscFeature_Common_SupportMinimizedSip";

    public static final int DEFAULT_TEMP_UNIT = 1;
    /**
     * Matches the default of 3 documented on getDefaultAutoRefreshInterval.
     */
    public static final int DEFAULT_REFRESH_INTERVAL = 3;

    /**
     * Boolean query named after the CscFeature_Common_SupportMinimizedSip tag.
     */
    public boolean isSupportMinimizedSIP();

    /**
     * Boolean query that lines up by name with the SupportWebLink tag.
     */
    public boolean enableWebLink();

    /**
     * isLimitedDisputeArea
     */
    public boolean isLimitedDisputeArea();

    /**
     * Vendor and region checks; no tag constant here is named for them.
     */
    public boolean isUSVender();

    public boolean isVerizon();

    public boolean isMEA();

    /**
     * Returns a string, named like the ConfigCpType tag, rather than a flag.
     */
    public String getConfigCpType();

    /**
     * get temp default.
     */
    public int getTemperatureUnit();

    /**
     * get ther Default Auto Refresh Interval
     *
     * @return - default is 3
     */
    public int getDefaultAutoRefreshInterval();

    /**
     * ignore national roaming
     */
    public boolean isIgnoreNationalRoaming();
}
