/*
 * Handles the current-location action with an RxJava chain: it stores the privacy policy
 * agreement, then either asks the com.sec.android.daemonapp package for current-location weather
 * (deep-link mode) or saves the privacy policy version and the current location itself. Only the
 * second path reaches the save, after which publish(1) is sent on success and publishError(1) from
 * the error callback. doNextAction is the zip function in that chain, so its side effects run only
 * after the agreement setting has emitted.
 */
package com.samsung.android.weather.gear.provider.content.consumer;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.samsung.android.weather.domain.content.action.WXActionConsumer;
import com.samsung.android.weather.domain.usecase.WXUCurrentLocation;
import com.samsung.android.weather.domain.usecase.WXUPrivacyAgreement;
import com.samsung.android.weather.domain.usecase.WXUSetting;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.debug.WXRxObservers;
import com.samsung.android.weather.ui.common.app.gear.WXGUIModeProvider;
import com.samsung.android.weather.ui.common.content.WeatherContext;
import com.samsung.android.weather.ui.common.util.WXSafetyIntent;

import io.reactivex.Maybe;

public class WXGCurrentLocationConsumer implements WXActionConsumer {
    private Context mContext;

    public WXGCurrentLocationConsumer(Context context) {
        mContext = context;
    }

    @Override
    public void accept(Object action) {
        // isDeepLink is evaluated at once when accept runs, because Maybe.just takes a ready
        // value; zipWith then waits for setRxValue, and if either side completes empty nothing is
        // emitted downstream. The filter drops a false result, which ends the chain empty, so in
        // deep-link mode the version and location saves never run. The version is saved before the
        // location, and a failure in either step skips the rest of the chain.
        Maybe.just(new WXGUIModeProvider(WeatherContext.getConfiguration()).isDeepLink(mContext))
                .zipWith(WXUSetting.get().setRxValue("PRIVACY_POLICY_AGREEMENT", 1),
                        (isDeepLink, isSet) -> doNextAction(isDeepLink))
                .filter(needToFetchCurrentWeather -> needToFetchCurrentWeather)
                .flatMap(ret -> WXUSetting.get().setRxValue("PRIVACY_POLICY_AGREEMENT_VERSION", WXUPrivacyAgreement.get().getPpVersion((mContext))))
                .flatMap(ret -> WXUCurrentLocation.get().save(mContext))
                .subscribe(WXRxObservers.toMaybe(r -> WeatherContext.getPublisherManager().publish(1),
                        t -> WeatherContext.getPublisherManager().publishError(1)));
    }

    /**
     * Returns whether this app must fetch current weather itself. In deep-link mode it sends the
     * request to the other package and returns false; otherwise it returns true and sends nothing.
     */
    private boolean doNextAction(boolean isDeepLink) {
        SLog.d("SAWeatherCurrentLocationConsumer", "doNextAction:" + isDeepLink);
        if (isDeepLink) {
            Intent intent = new Intent("com.samsung.android.weather.daemon.REQUEST_LOCATION_WEATHER_DATA");
            intent.putExtra("externalFrom", 264);
            intent.putExtra("from", "GearConnect");
            intent.putExtra("PACKAGE", mContext.getPackageName());
            intent.setPackage("com.sec.android.daemonapp");
            // The Android version comes from the stored configuration, not from Build directly. On
            // Q or later the request is started as an activity, which needs NEW_TASK from a
            // non-Activity context; on earlier versions it is sent as a broadcast.
            if (WeatherContext.getConfiguration().getAndroidVersion() >= Build.VERSION_CODES.Q) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                WXSafetyIntent.startActivity(mContext, intent);
            } else {
                mContext.sendBroadcast(intent);
            }
            return false;
        }

        return true;
    }
}
