/*
 * Keeps one process-wide network Config in a static field and applies it at startup. INITIALIZE
 * stores the given Config first, then pushes its app ID into the WCN, WNI and WJP Retrofit service
 * factories and logs the CP type and the RequestManager singleton's network API version. Last, it
 * fills in a default HTTP log level. Because mConfig holds the same Config object, that late
 * default is visible through getConfig.
 */
package com.samsung.android.weather.network;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.network.v2.request.wcn.retrofit.WcnRetrofitServiceFactory;
import com.samsung.android.weather.network.v2.request.wjp.retrofit.WjpRetrofitServiceFactory;
import com.samsung.android.weather.network.v2.request.wni.retrofit.WniRetrofitServiceFactory;

public class WeatherSDKNetwork {
    private static final String DEFAULT_APP_ID = "";
    public static final String HTTP_LOG_BASIC = "basic";
    public static final String HTTP_LOG_BODY = "body";
    private static Config mConfig;

    /**
     * Mutable settings holder. setAppID and setNetworkPlugin return this for chaining, while
     * setHttpLogBody returns nothing.
     */
    public static final class Config {
        String appID = WeatherSDKNetwork.DEFAULT_APP_ID;
        /**
         * Stays null until INITIALIZE picks a level, unless it was set beforehand.
         */
        String httpLogBody = null;
        IRequestManager networkPlugin = null;

        public Config setAppID(String appID) {
            this.appID = appID;
            return this;
        }

        public String getAppID() {
            return this.appID;
        }

        public IRequestManager getNetworkPlugin() {
            return this.networkPlugin;
        }

        public Config setNetworkPlugin(IRequestManager networkPlugin) {
            this.networkPlugin = networkPlugin;
            return this;
        }

        public String getHttpLogBody() {
            return this.httpLogBody;
        }

        public void setHttpLogBody(String httpLogBody) {
            this.httpLogBody = httpLogBody;
        }
    }

    private WeatherSDKNetwork() {
    }

    public static void INITIALIZE(Context context, Config config) {
        // A null config is stored here before the next line throws NullPointerException.
        setConfig(config);
        WcnRetrofitServiceFactory.setAppID(config.getAppID());
        WniRetrofitServiceFactory.setAppID(config.getAppID());
        WjpRetrofitServiceFactory.setAppID(config.getAppID());
        IRequestManager requestManager = RequestManager.getInstance();
        SLog.d("", "------------------------------------");
        SLog.d("", "  CP type : " + DeviceUtil.getCPType() + ", isWCN : " + DeviceUtil.isWCN() + ", AppID : " + config.getAppID() + " , network API version: " + requestManager.getNetworkAPIVersion());
        SLog.d("", "------------------------------------");
        // Full HTTP body logging only on eng builds unless configured explicitly
        if (config.httpLogBody == null || TextUtils.isEmpty(config.httpLogBody)) {
            // Example: a null or empty httpLogBody on a build whose Build.TYPE is user becomes
            // body here, then basic below, while on an eng build it stays body. Any non-empty
            // value, even an unknown one, is kept as given.
            config.httpLogBody = "body";
            if (!Build.TYPE.equals("eng")) {
                config.httpLogBody = HTTP_LOG_BASIC;
            }
        }
    }

    public static void FINALIZE(Context context) {
    }

    public static Config getConfig() {
        return mConfig;
    }

    public static void setConfig(Config config) {
        mConfig = config;
    }
}
