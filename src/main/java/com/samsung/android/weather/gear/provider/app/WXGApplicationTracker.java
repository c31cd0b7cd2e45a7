/*
 * Writes diagnostic logs for the gear app: package and device details with the configuration, a
 * fixed list of stored settings, and location counts. Each method builds its text inside
 * Maybe.fromCallable, runs it on the io scheduler and subscribes with an empty success handler and
 * an error handler that logs the message. Every call therefore returns at once, and the lines
 * appear later from a background thread. Each call creates its own StringBuilder, so concurrent
 * calls never mix their text.
 */
package com.samsung.android.weather.gear.provider.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.samsung.android.weather.domain.content.resource.WXConfiguration;
import com.samsung.android.weather.domain.source.local.WXForecastLocalDataSource;
import com.samsung.android.weather.domain.source.local.WXSettingLocalDataSource;
import com.samsung.android.weather.gear.provider.configuration.WXGConfiguratorFactory;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.debug.WXRxObservers;
import com.samsung.android.weather.infrastructure.system.WXSystemFactory;
import com.samsung.android.weather.infrastructure.system.WXSystemFeature;
import com.samsung.android.weather.ui.common.app.gear.WXGDataModeProvider;
import com.samsung.android.weather.ui.common.app.gear.WXGUIModeProvider;

import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

public class WXGApplicationTracker {
    /**
     * Used in the banner lines of printConfiguration.
     */
    public static String getAppName() {
        return "WEATHER GEAR";
    }

    /**
     * Logs the app info block and then the full configuration text; nothing is returned to the
     * caller.
     */
    public static void printConfiguration(final Context context, final WXConfiguration configuration) {
        final StringBuilder log = new StringBuilder();
        // The mode providers are created inside the callable, so building them also runs off the
        // calling thread.
        Maybe.fromCallable(() -> {
            try {
                WXGUIModeProvider uiModeProvider = new WXGUIModeProvider(configuration);
                WXGDataModeProvider dataModeProvider = new WXGDataModeProvider(configuration);

                // Flag 0 asks only for the basic package fields read below. If the lookup throws
                // NameNotFoundException, the catch logs it and the callable still returns the
                // empty builder, so the Maybe succeeds and the error handler is not reached.
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                SLog.d("", "===========================[" + getAppName() + " INFO ]=============================");
                log.append("[Package Name : " + pi.packageName + "]");
                log.append("[Version Name : " + pi.versionName + "]");
                log.append("[Version Code : " + pi.versionCode + "]");
                log.append("[Manufacturer : " + WXSystemFeature.getManufacturer() + "]");
                log.append("[Model : " + WXSystemFeature.getModel() + "]");
                log.append("[Brand : " + WXSystemFeature.getBrand() + "]");
                log.append("[System Mode : " + WXSystemFactory.toString(context) + "]");
                log.append("[Configuration Mode : " + WXGConfiguratorFactory.toString(context) + "]");
                log.append("[UI Mode : " + uiModeProvider.getMode(context) + "]");
                log.append("[Data Mode : " + dataModeProvider.getMode(context) + "]");
                // The info fields form one line joined only by their brackets, e.g. [Package Name
                // : x][Version Name : y][Version Code : 1].
                SLog.d("", log.toString());
                SLog.d("", "==============================================================================================");

                SLog.d("", "============================[" + getAppName() + " CONFIGURATION INFO ]==============================");
                SLog.d("", "" + configuration.toString());
                SLog.d("", "==============================================================================================");
            } catch (PackageManager.NameNotFoundException e) {
                SLog.e("", "" + e.getLocalizedMessage());
            }

            return log;
        })
                .subscribeOn(Schedulers.io())
                .subscribe(WXRxObservers.toMaybe(result -> {
                }, error -> {
                    // Runtime exceptions from the callable, for example from a mode provider or
                    // configuration.toString, arrive here rather than in the catch above.
                    SLog.e("", "" + error.getLocalizedMessage());
                }));


    }

    /**
     * Reads 21 setting keys one at a time and logs them as one comma-separated line. Every entry,
     * the last included, ends with ", ", and a null value prints as null through string
     * concatenation.
     */
    public static void printSettings(final WXSettingLocalDataSource setting) {
        final StringBuilder log = new StringBuilder();
        Maybe.fromCallable(() -> {
            log.append("TEMP_SCALE : " + setting.getSettingInfo("TEMP_SCALE") + ", ");
            log.append("AUTO_REFRESH_TIME : " + setting.getSettingInfo("AUTO_REFRESH_TIME") + ", ");
            log.append("AUTO_REF_NEXT_TIME : " + setting.getSettingInfo("AUTO_REF_NEXT_TIME") + ", ");
            log.append("NOTIFICATION_SET_TIME : " + setting.getSettingInfo("NOTIFICATION_SET_TIME") + ", ");
            log.append("LAST_SEL_LOCATION : " + setting.getSettingInfo("LAST_SEL_LOCATION") + ", ");
            log.append("LAST_EDGE_LOCATION : " + setting.getSettingInfo("LAST_EDGE_LOCATION") + ", ");
            log.append("PRIVACY_POLICY_AGREEMENT : " + setting.getSettingInfo("PRIVACY_POLICY_AGREEMENT") + ", ");
            log.append("WIDGET_COUNT : " + setting.getSettingInfo("WIDGET_COUNT") + ", ");
            log.append("LOCATION_SERVICES : " + setting.getSettingInfo("LOCATION_SERVICES") + ", ");
            log.append("DAEMON_DIVISION_CHECK : " + setting.getSettingInfo("DAEMON_DIVISION_CHECK") + ", ");
            log.append("INITIAL_CP_TYPE : " + setting.getSettingInfo("INITIAL_CP_TYPE") + ", ");
            log.append("SHOW_MOBILE_POPUP : " + setting.getSettingInfo("SHOW_MOBILE_POPUP") + ", ");
            log.append("SHOW_WLAN_POPUP : " + setting.getSettingInfo("SHOW_WLAN_POPUP") + ", ");
            log.append("SHOW_CHARGER_POPUP : " + setting.getSettingInfo("SHOW_CHARGER_POPUP") + ", ");
            log.append("RESTORE_MODE : " + setting.getSettingInfo("RESTORE_MODE") + ", ");
            log.append("RECOMMEND_UPDATE_TIME : " + setting.getSettingInfo("RECOMMEND_UPDATE_TIME") + ", ");
            log.append("DB_MIGRATION_DONE : " + setting.getSettingInfo("DB_MIGRATION_DONE") + ", ");
            log.append("SHOW_ALERT : " + setting.getSettingInfo("SHOW_ALERT") + ", ");
            log.append("MARKET_UPDATE_BADGE : " + setting.getSettingInfo("MARKET_UPDATE_BADGE") + ", ");
            // The label differs from the key that is read; the value printed is the one stored
            // under FORCED_UPDATE.
            log.append("APP_UPDATE_STATUS : " + setting.getSettingInfo("FORCED_UPDATE") + ", ");
            log.append("AUTO_REFRESH_ON_OPENING : " + setting.getSettingInfo("AUTO_REFRESH_ON_OPENING") + ", ");

            SLog.d("", "==========================[ WEATHER GEAR SETTING INFO ]===============================");
            SLog.d("", "" + log.toString());
            SLog.d("", "==============================================================================================");
            return log;
        }).subscribeOn(Schedulers.io()).subscribe(WXRxObservers.toMaybe(result -> {

        }, error -> {
            // If any getSettingInfo call throws, the banner and settings line are never logged,
            // and only this error message appears.
            SLog.e("", "" + error.getLocalizedMessage());
        }));
    }

    /**
     * Logs the number of stored cities and whether an entry keyed cityId:current exists, e.g.
     * "City Count : 3, Has current : true, ".
     */
    public static void printLocationInfo(final WXForecastLocalDataSource forecast) {
        final StringBuilder log = new StringBuilder();
        Maybe.fromCallable(() -> {
            log.append("City Count : " + forecast.getCount() + ", ");
            log.append("Has current : " + forecast.isExist("cityId:current") + ", ");
            SLog.d("", "==========================[ WEATHER GEAR LOCATION INFO : ]===============================");
            SLog.d("", "" + log.toString());
            SLog.d("", "==============================================================================================");
            return log;
        }).subscribeOn(Schedulers.io()).subscribe(WXRxObservers.toMaybe(result -> {

        }, error -> {
            // An exception from getCount or isExist skips all three location lines and logs only
            // this message.
            SLog.e("", "" + error.getLocalizedMessage());
        }));
    }
}
