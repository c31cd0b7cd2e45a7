/*
 * Runs the app-store update check as RxJava Singles that emit an update state. Both entry points
 * first test store availability, then ask WXUStoreCheck for the state using package, version,
 * carrier, sales code and device identifiers. updateBadge saves the state under FORCED_UPDATE and
 * shows or clears the badge, and the check time is stored in shared preferences only after a
 * successful request. check also skips the request until an hour has passed since that stored
 * time. Any failure falls back to the last saved FORCED_UPDATE value.
 */
package com.samsung.android.weather.app.common.usecase;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.weather.domain.content.resource.WXConfiguration;
import com.samsung.android.weather.domain.usecase.WXUSetting;
import com.samsung.android.weather.domain.usecase.WXUStoreCheck;
import com.samsung.android.weather.infrastructure.system.WXSystemFeature;
import com.samsung.android.weather.infrastructure.system.lib.WXConnectivityInterface;
import com.samsung.android.weather.infrastructure.system.lib.WXPackageInterface;
import com.samsung.android.weather.infrastructure.system.lib.WXTelephonyInterface;
import com.samsung.android.weather.ui.common.content.WeatherContext;
import com.samsung.android.weather.ui.common.content.badge.WXBadge;

import io.reactivex.Single;

public class WXUAppUpdate {
    /**
     * Name of the private preferences file and the key in it that holds the last successful check
     * time in epoch milliseconds.
     */
    public static final String PREF_KEY_APP_UPDATE_CHECK_CONFIG = "app_update_check";
    public static final String PREF_KEY_APP_UPDATE_CHECK_TIME = "app_update_check_time";

    /**
     * Not throttled: it requests whenever the store is available, and on error it returns 598
     * instead of the saved state when there is no network connection.
     */
    public static Single<Integer> forced(Context context) {
        // When the store is unavailable the filter leaves the Maybe empty, flatMapSingle then
        // signals NoSuchElementException, and the onErrorResumeNext fallback supplies the result.
        return Single.fromCallable(() -> WXPackageInterface.get().isGalaxyStoreAvailable(context))
                .filter(available -> available)
                .flatMapSingle(isAvailable -> {
                    WXConfiguration configuration = WeatherContext.getConfiguration();
                    return WXUStoreCheck.get().checkUpdate(configuration.getPackageName()
                            , String.valueOf(configuration.getAndroidVersion())
                            , configuration.getVersionCode()
                            , WXTelephonyInterface.get().getMNC(context)
                            , WXTelephonyInterface.get().getMCC(context)
                            , configuration.getSalesCode()
                            , WXSystemFeature.getPrimaryUniqueId(context)
                            , WXSystemFeature.getSecondaryUniqueId(context)
                            , configuration.getStoreServerType());
                }).map(state -> updateBadge(state))
                .doOnSuccess(state -> setMarketUpdateCheckTime(context, System.currentTimeMillis()))
                .onErrorResumeNext(Single.fromCallable(() -> WXConnectivityInterface.get().checkNetworkConnected(context, WXTelephonyInterface.get())
                        ? (int) WXUSetting.get().getRxValue("FORCED_UPDATE").blockingGet() : 598));

    }

    public static Single<Integer> check(Context context) {
        // An empty result from either filter (no store, or too soon) becomes an error and falls
        // back to the saved state, so skipped checks still emit a value.
        return Single.fromCallable(() -> WXPackageInterface.get().isGalaxyStoreAvailable(context))
                .filter(available -> available)
                .map(available -> allowMarketUpdateCheck(context, AlarmManager.INTERVAL_HOUR))
                .filter(allowMarketUpdateCheck -> allowMarketUpdateCheck)
                .flatMapSingle(allowMarketUpdateCheck -> {
                    WXConfiguration configuration = WeatherContext.getConfiguration();
                    return WXUStoreCheck.get().checkUpdate(configuration.getPackageName()
                            , String.valueOf(configuration.getAndroidVersion())
                            , configuration.getVersionCode()
                            , WXTelephonyInterface.get().getMNC(context)
                            , WXTelephonyInterface.get().getMCC(context)
                            , configuration.getSalesCode()
                            , WXSystemFeature.getPrimaryUniqueId(context)
                            , WXSystemFeature.getSecondaryUniqueId(context)
                            , configuration.getStoreServerType());
                }).map(state -> updateBadge(state))
                .doOnSuccess(state -> setMarketUpdateCheckTime(context, System.currentTimeMillis()))
                .onErrorResumeNext(Single.fromCallable(() -> (int) WXUSetting.get().getRxValue("FORCED_UPDATE").blockingGet()));
    }

    private static int updateBadge(int state) {
        // The state is saved before the badge update so later error fallbacks read this latest
        // value.
        WXUSetting.get().setValue("FORCED_UPDATE", state);
        // states 2 and 3 mean an update is available
        if (2 == state
                || 3 == state) {
            WXBadge.update(1);
        } else {
            WXBadge.clear(1);
        }

        return state;
    }

    /**
     * Allowed only when now is strictly later than last time plus interval, for example last check
     * at T with a one-hour interval (3,600,000 ms) allows the next request after T + 3,600,000. A
     * missing key reads as 0, so the first check always passes.
     */
    private static boolean allowMarketUpdateCheck(Context context, long interval) {
        return context.getSharedPreferences(PREF_KEY_APP_UPDATE_CHECK_CONFIG, Context.MODE_PRIVATE)
                .getLong(PREF_KEY_APP_UPDATE_CHECK_TIME, 0) + interval < System.currentTimeMillis();
    }

    private static void setMarketUpdateCheckTime(Context context, long time) {
        SharedPreferences.Editor edit = context.getSharedPreferences(PREF_KEY_APP_UPDATE_CHECK_CONFIG, Context.MODE_PRIVATE).edit();
        edit.putLong(PREF_KEY_APP_UPDATE_CHECK_TIME, time);
        // apply writes to disk in the background, so a check started at once may still read the
        // old time.
        edit.apply();
    }

}
