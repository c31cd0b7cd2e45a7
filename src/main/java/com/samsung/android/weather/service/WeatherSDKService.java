/*
 * Static entry point that starts and stops the weather database change listener. INITIALIZE stores
 * the config and checks whether the CP type saved in settings still matches the device's. On a
 * change it saves the new type and may drop cities. It then obtains the shared observer and
 * registers it for every change URI. FINALIZE unbinds through that observer.
 */
package com.samsung.android.weather.service;

import android.content.Context;
import android.content.IntentFilter;

import com.samsung.android.weather.common.WeatherSDKCommon;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.preferences.WeatherCommonPreferences;
import com.samsung.android.weather.common.weatherdb.WeatherDBUriInfo;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;

import java.util.List;

public class WeatherSDKService {
    /**
     * Set by INITIALIZE and used by FINALIZE and by registration; calling FINALIZE before
     * INITIALIZE fails on null.
     */
    private static WeatherContentObserver mContentObserver = null;

    public static final int BROADCAST_TYPE_SERVICE = WeatherContentObserver.BROADCAST_TYPE_SERVICE;
    public static final int BROADCAST_TYPE_INTERNAL = WeatherContentObserver.BROADCAST_TYPE_INTERNAL;
    public static final int BROADCAST_TYPE_DEFAULT = BROADCAST_TYPE_SERVICE;

    /**
     * Setters return this so settings can be chained; the broadcast type defaults to the service
     * path.
     */
    public static final class Config {
        int mSettingObserverBroadcastType = BROADCAST_TYPE_DEFAULT;
        public Config() {

        }

        public Config setSettingObserverBroadcastType(int type) {
            mSettingObserverBroadcastType = type;
            return this;
        }

        public int getsettingObserverBroadcastType() {
            return mSettingObserverBroadcastType;
        }
    }

    private static Config mConfig = null;
    static public void INITIALIZE(Context context, Config config) {
        setConfig(config);

        DBRetriever retriever = DBRetriever.getInstance(context);
        SettingInfo info = retriever.getSettingInfo();

        // The saved type is compared with equals below, so a null saved type would throw.
        String old_CPType = info.getInitialCpType();
        String new_CPType = DeviceUtil.getCPType();

        WeatherSDKCommon.Config sdkConfig = WeatherSDKCommon.getConfig();

        int dbAccessType = sdkConfig.getDBAccessType();
        // 1: content resolver db access type
        if(dbAccessType == 1) {
            SLog.d("", " DB is content resolver db type. so it skips cp type checking routine..");
        } else {
            if (!old_CPType.equals(new_CPType)) {
                info.clearChanges();
                info.setInitialCpType(new_CPType);
                retriever.setSettingInfo(info);
                SLog.d("", "drop city infos, oldCpType : " + old_CPType + " , newCpType : " + new_CPType);
                // Cities survive only when both types are CMA or WCN. For example, CMA to WCN
                // keeps them, but CMA to any other type drops them.
                if (!isCmaWcn(old_CPType) || !isCmaWcn(new_CPType)) {
                    dropCityExceptCurrentId(context);
                }
            }
        }

        // Because the observer is a singleton, only the first INITIALIZE call's broadcast type
        // takes effect.
        mContentObserver = WeatherContentObserver.getInstance(context, config.getsettingObserverBroadcastType());
        registerContentObserver(context);
    }

    private static boolean isCmaWcn(String cpType) {
        return (cpType.equals("CMA") || cpType.equals("WCN"));
    }

    static public void FINALIZE(Context context) {
        mContentObserver.destroy();
    }

    public static Config getConfig() {
        return mConfig;
    }

    public static void setConfig(Config config) {
        mConfig = config;
    }

    private WeatherSDKService() {
    }

    /**
     * The actions are the same URI strings that onReceive compares against: all eleven setting
     * URIs plus the info and upgrade URIs.
     */
    private static void registerContentObserver(Context context) {
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(WeatherDBUriInfo.WEATHER_LOCKSCREEN_SETTING_URI.toString());
        intentFilter.addAction(WeatherDBUriInfo.WEATHER_S_PLANNER_SETTING_URI.toString());
        intentFilter.addAction(WeatherDBUriInfo.WEATHER_TEMP_SCALE_SETTING_URI.toString());
        intentFilter.addAction(WeatherDBUriInfo.WEATHER_AUTO_REFRESH_SETTING_URI.toString());
        intentFilter.addAction(WeatherDBUriInfo.WEATHER_CHECK_CURRENT_LOCATION_SETTING_URI.toString());
        intentFilter.addAction(WeatherDBUriInfo.WEATHER_SHOW_USE_LOCATION_POPUP_URI.toString());
        intentFilter.addAction(WeatherDBUriInfo.WEATHER_WIDGET_COUNT.toString());
        intentFilter.addAction(WeatherDBUriInfo.WEATHER_PINNED_LOCATION_SETTING_URI.toString());
        intentFilter.addAction(WeatherDBUriInfo.WEATHER_LAST_SEL_LOCATION_SETTING_URI.toString());

        intentFilter.addAction(WeatherDBUriInfo.WEATHER_INFO_URI.toString());

        intentFilter.addAction(WeatherDBUriInfo.WEATHER_UPGRADE_URI.toString());

        intentFilter.addAction(WeatherDBUriInfo.WEATHER_WIDGET_BACKGROUND_SETTING_URI.toString());

        intentFilter.addAction(WeatherDBUriInfo.WEATHER_NOTIFICATION_URI.toString());

        // Unregistering first keeps repeated INITIALIZE calls from registering the receiver twice;
        // the exception raised when none was registered is swallowed.
        try {
            context.unregisterReceiver(mContentObserver);
        } catch (Exception e) {
            SLog.d("", "no receiver was registered.");
        }
        context.registerReceiver(mContentObserver, intentFilter);
    }

    /**
     * Removes every stored city whose key is not the current-location key, then sets the
     * force-refresh preference. The preference is set even when no retriever or city list is
     * returned.
     */
    private static void dropCityExceptCurrentId( Context context) {
        SLog.d("", "dropCityExceptCurrentId");
        DBRetriever db = DBRetriever.getInstance(context);

        if (db != null) {
            List<WeatherInfo> weatherInfoList = db.getCities(false);

            if (weatherInfoList != null) {
                for (WeatherInfo info : weatherInfoList) {
                    String id = info.getKey();
                    if (!id.equals("cityId:current")) {
                        db.removeCity(id);
                    }
                }
            }
        }

        WeatherCommonPreferences.setForceRefreshPreference(context, true);
    }
}
