/*
 * Holds one process-wide Config and the startup routine that applies it. A caller builds a Config
 * with chained setters, then calls INITIALIZE with a Context. INITIALIZE stores the config, passes
 * the CP type, log tag prefix and log-encryption flag to DeviceUtil and SLog, and starts Sep. It
 * then runs the default-CP-type correction only when neither a debug nor a configured CP type is
 * present. Last, it copies the time config, DB access type and L2 cache flag into a
 * DBRetriever.Config and initializes DBRetriever with it. mConfig starts as a default Config, so
 * getConfig returns a usable object even before INITIALIZE unless setConfig is given null.
 */
package com.samsung.android.weather.common;

import android.content.Context;

import com.samsung.android.weather.common.base.sep.Sep;
import com.samsung.android.weather.common.base.utils.ConfigCPRectifier;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.base.utils.WeatherDebug;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;

import java.util.HashMap;

public class WeatherSDKCommon {
    /**
     * The private constructor blocks instances from outside, so the class is used only through its
     * statics.
     */
    private WeatherSDKCommon() {
    }

    public static final class Config {
        private static final String DEFAULT_DATA_SERVICE_PACKAGE_NAME = "com.sec.android.daemonapp";
        private static final String DEFAULT_DATA_SERVICE_CLASS_NAME = "com.samsung.android.weather.service.provider.WeatherDataService";

        private static final int DEFAULT_CONTENT_RESOLVER_RECEIVER_DB_VERSION = 99999;
        String cpType = "";
        String debugTagPrefix = "[WEATHER]";
        boolean enableL2Cache = true;
        /**
         * No initializer, so it stays null until setTimeConfig is called. A null value is passed
         * unchanged to DBRetriever.Config in INITIALIZE.
         */
        HashMap<String, DBRetriever.TimeConfig> timeConfig;

        int dbAccessType = 0;
        int contentResolverReceiverDBVersion = DEFAULT_CONTENT_RESOLVER_RECEIVER_DB_VERSION;

        boolean enableLogEncryption = true;
        String servicePackage = DEFAULT_DATA_SERVICE_PACKAGE_NAME;
        String serviceClassName = DEFAULT_DATA_SERVICE_CLASS_NAME;

        /**
         * Like every setter here, it returns this, so a call chain such as new
         * Config().setCpType(x).enableL2Cache(false) configures one instance.
         */
        public Config setCpType(String cpType) {
            this.cpType = cpType;
            return this;
        }

        public String getCpType() {
            return cpType;
        }

        public Config setDebugTagPrefix(String prefix) {
            debugTagPrefix = prefix;
            return this;
        }

        public String getDebugTagPrefix() {
            return debugTagPrefix;
        }

        public Config enableL2Cache(boolean enable) {
            enableL2Cache = enable;
            return this;
        }

        public boolean getL2CacheEnabled() {
            return enableL2Cache;
        }

        public Config setDBAccessType(int type) {
            dbAccessType = type;
            return this;
        }

        public int getDBAccessType() {
            return dbAccessType;
        }

        public Config setContentResolverReceiverDBVersion(int version) {
            contentResolverReceiverDBVersion = version;
            return this;
        }

        public int getContentResolverReceiverDBVersion() {
            return contentResolverReceiverDBVersion;
        }

        public HashMap<String, DBRetriever.TimeConfig> getTimeConfig() {
            return timeConfig;
        }

        public Config setTimeConfig(HashMap<String, DBRetriever.TimeConfig> timeConfig) {
            this.timeConfig = timeConfig;
            return this;
        }

        public String getServicePackage() {
            return servicePackage;
        }

        public Config setServicePackage(String servicePackage) {
            this.servicePackage = servicePackage;
            return this;
        }

        public String getServiceClassName() {
            return serviceClassName;
        }

        public Config setServiceClassName(String serviceClassName) {
            this.serviceClassName = serviceClassName;
            return this;
        }

        public boolean isLogEncryption() {
            return enableLogEncryption;
        }

        public Config setLogEncryption(boolean enableLogEncryption) {
            this.enableLogEncryption = enableLogEncryption;
            return this;
        }
    }

    private static Config mConfig = new Config();

    /**
     * config must not be null, because config.getCpType() is called on it right after storing.
     * SLog.init and Sep.initialize run ahead of the SLog.d and Sep.CscFeature calls further down.
     */
    public static void INITIALIZE(Context context, Config config) {
        setConfig(config);
        DeviceUtil.setFakeCPType(config.getCpType());
        SLog.init(context, config.getDebugTagPrefix(), config.isLogEncryption());
        Sep.initialize(context);

        // Holds the same object as config, since setConfig above only stored the reference.
        Config workingConfig = getConfig();

        // The CSC flag and feature string are only logged. The branch below depends only on the
        // debug and configured CP types.
        boolean isCSCProduct = DeviceUtil.isPossibleUseCscFeature();
        String weatherCscFeature = Sep.CscFeature.getString("CscFeature_Weather_ConfigCpType");
        String debugCpType = WeatherDebug.getDebugConfigCpType();
        String configCpType = DeviceUtil.getCPType();

        SLog.d("", "Debug Fake CP : " + debugCpType);
        SLog.d("", "Config CP : " + configCpType);
        SLog.d("", "WeatherCscFeature, csc available : " + isCSCProduct + " , CSC Feature : " + weatherCscFeature);

        // The correction runs only when both values are null or empty. For example, a null debug
        // type with an empty configured type leads to amendConfigDefaultCpType, while a non-empty
        // configured type takes the else branch.
        if ((debugCpType == null || debugCpType.isEmpty())
                && (configCpType == null || configCpType.isEmpty())) {
            ConfigCPRectifier.amendConfigDefaultCpType(context);
        } else {
            SLog.d("", "debugCpType or configCpType were set, so it skips amendConfigDefaultCpType");
        }

        // Only three fields of the SDK config reach DBRetriever: time config, access type and L2
        // cache flag. The content-resolver DB version, service package and class name are not
        // copied here.
        DBRetriever.Config DBRetrieverConfig = new DBRetriever.Config()
                .setTimeConfig(workingConfig.getTimeConfig())
                .setDBAccessType(workingConfig.getDBAccessType())
                .enableL2Cache(workingConfig.getL2CacheEnabled());

        DBRetriever.INITIALIZE(DBRetrieverConfig);
    }

    public static void FINALIZE(Context context) {
    }

    public static Config getConfig() {
        return mConfig;
    }

    /**
     * Replaces the stored reference without a null check. A call after INITIALIZE changes what
     * getConfig returns but does not repeat the DeviceUtil, SLog, Sep or DBRetriever setup.
     */
    public static void setConfig(Config config) {
        mConfig = config;
    }
}
