package com.samsung.accessory.saweather;

import android.content.pm.PackageManager;

import com.samsung.accessory.saweather.common.SAWeather_Constants;
import com.samsung.accessory.saweather.common.Utils;

import android.content.Context;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.weather.gear.provider.app.WXGProvider;
import com.samsung.android.weather.gear.provider.content.preference.WXGSharedPreferences;
import com.samsung.android.weather.gear.provider.entity.WXGDeviceEntity;
import com.samsung.android.weather.network.WeatherSDKNetwork;
import com.samsung.android.weather.ui.common.content.WeatherContext;

public class SAWeatherApp {
    /**
     * Sets up the weather network config, and the provider only when WeatherContext.checkAttribute()
     * is false; returns true only when it did the provider setup.
     */
    public static boolean init(Context context) {
        WeatherSDKNetwork.INITIALIZE(context, new WeatherSDKNetwork.Config().setAppID(SAWeather_Constants.NETWORK_APP_ID));
        if (!WeatherContext.checkAttribute()) {
            WXGProvider.initialize(context,
                    new WXGDeviceEntity.Builder()
                            .setSalesCode(WXGSharedPreferences.getSalesCode(
                                    FileEncryptionUtils.getEncryptionContext(context)))
                            .setCurrentOnly(false)
                            .build(), false);
            return true;
        }
        return false;
    }

    private static final String WEATHER_APP_PACKAGE = "com.samsung.android.weather";
    private static final String WEATHER_DAEMON_PACKAGE = "com.sec.android.daemonapp";

    /**
     * True when the weather app is installed, so requests for the watch go to it rather than to
     * the older weather daemon.
     */
    public static boolean checkWeatherAppExist(Context context) {
        return isInstalled(context, WEATHER_APP_PACKAGE);
    }

    /**
     * 1 when a weather app or daemon on the phone serves the watch's weather requests (the external
     * path), 0 when this provider fetches the weather itself.
     */
    public static int getWeatherWidgetGearMode(Context context) {
        return (isInstalled(context, WEATHER_APP_PACKAGE) || isInstalled(context, WEATHER_DAEMON_PACKAGE)) ? 1 : 0;
    }

    /**
     * True on Android O, where the internal path is taken even when a weather app is present.
     */
    public static boolean checkOOSInternal(Context context) {
        return Utils.isOOS();
    }

    private static boolean isInstalled(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
