/*
 * Lazy singleton that turns the device position into the weather entry keyed cityId:current. Each
 * method first requires PRIVACY_POLICY_AGREEMENT to be 1 and
 * WXUPrivacyAgreement.whetherToAgree(context) to be true; otherwise the chain errors with
 * PrivacyPolicyDeniedException. It then asks the location provider for a position and hands a
 * WXLocation built from it to WXUFetch. save stores a new entry, refresh updates the saved one and
 * detect only fetches, while save and refresh also set LOCATION_SERVICES to 1 or 0 to match the
 * outcome.
 */
package com.samsung.android.weather.domain.usecase;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.entity.location.WXLocation;
import com.samsung.android.weather.domain.source.location.WXLocationProvider;
import com.samsung.android.weather.domain.usecase.exception.PrivacyPolicyDeniedException;
import com.samsung.android.weather.infrastructure.debug.SLog;

import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public class WXUCurrentLocation {

    private static WXUCurrentLocation INSTANCE = null;

    /**
     * Injected through get() and queried by all three methods for the current position.
     */
    WXLocationProvider locationProvider;

    private WXUCurrentLocation(WXLocationProvider locationProvider) {
        this.locationProvider = locationProvider;
    }

    public Maybe<Weather> save(Context context) {

        // When the gate filters the Maybe to empty, doOnComplete throws, turning the empty case
        // into an error. The doOnError calls placed above that throw only see failures from the
        // setting read or from whetherToAgree. The position's latitude and longitude go into the
        // location as strings.
        return WXUSetting.get().getRxValue("PRIVACY_POLICY_AGREEMENT").cast(Integer.class)
                .filter(ppAgreement -> ppAgreement == 1)
                .map(ppAgreement -> WXUPrivacyAgreement.get().whetherToAgree(context))
                .filter(isAgreeToAgain -> isAgreeToAgain.booleanValue())
                .doOnError(throwable ->  SLog.e("", "You must re-agreement pp to use location information."))
                .doOnError(throwable -> WXUSetting.get().setRxValue("LOCATION_SERVICES", 0).blockingGet())
                .doOnComplete(() -> {SLog.e("", "You must agree pp to use location information.");throw new PrivacyPolicyDeniedException("Agree to privacy policy error");})
                .flatMapSingle(isAgreeToAgain -> locationProvider.getLocation(context))
                .map(location -> new WXLocation.Builder()
                        .setKey("cityId:current").setLatitude(String.valueOf(location.getLatitude())).setLongitude(String.valueOf(location.getLongitude())).build())
                .flatMapMaybe(location -> WXUFetch.get().fetchNSaveWeather(location))
                .doOnSuccess(weather -> WXUSetting.get().setRxValue("LOCATION_SERVICES", 1).blockingGet())
                .doOnError(throwable -> {
                    // Any error, including the privacy denial and a failed location lookup, sets
                    // LOCATION_SERVICES to 0. blockingGet waits for that write on the io thread.
                    SLog.d("", "WXUCurrentLocation save failed :" + throwable.getLocalizedMessage());
                    WXUSetting.get().setRxValue("LOCATION_SERVICES", 0).blockingGet();
                })
                .doOnComplete(() -> {
                    // Reached only when fetchNSaveWeather completes empty, since earlier empty
                    // cases were already turned into errors.
                    WXUSetting.get().setRxValue("LOCATION_SERVICES", 0).blockingGet();
                }).subscribeOn(Schedulers.io());
    }

    /**
     * savedWeater must carry a location, since its priority is copied into whichever location is
     * built.
     */
    public Maybe<Weather> refresh(Context context, Weather savedWeater) {

        // The onErrorReturn further down replaces any earlier error, the privacy denial included,
        // with a location holding the saved id and priority but no coordinates. This way
        // fetchNUpdateWeather still runs for the stored entry.
        return WXUSetting.get().getRxValue("PRIVACY_POLICY_AGREEMENT").cast(Integer.class)
                .filter(ppAgreement -> ppAgreement == 1)
                .map(ppAgreement -> WXUPrivacyAgreement.get().whetherToAgree(context))
                .filter(isAgreeToAgain -> isAgreeToAgain.booleanValue())
                .doOnError(throwable -> SLog.e("", "You must re-agreement pp to use location information."))
                .doOnError(throwable -> WXUSetting.get().setRxValue("LOCATION_SERVICES", 0).blockingGet())
                .doOnComplete(()-> { SLog.e("", "You must agree pp to use location information."); throw new PrivacyPolicyDeniedException("Agree to privacy policy error"); })
                .flatMapSingle(isAgreeToAgain -> locationProvider.getLocation(context))
                .doOnError(throwable -> {
                    // A failed location lookup is logged and clears LOCATION_SERVICES before the
                    // fallback below takes over.
                    SLog.d("", "WXUCurrentLocation refresh failed :" + throwable.getLocalizedMessage());
                    WXUSetting.get().setRxValue("LOCATION_SERVICES", 0).blockingGet();
                })
                .map(location -> new WXLocation.Builder()
                        .setKey("cityId:current")
                        .setLatitude(String.valueOf(location.getLatitude()))
                        .setLongitude(String.valueOf(location.getLongitude()))
                        .setPriority(savedWeater.getLocation().getPriority()).build())
                .onErrorReturn(throwable -> new WXLocation.Builder().setKey("cityId:current").setId(savedWeater.getLocation().getId()).setPriority(savedWeater.getLocation().getPriority()).build())
                .flatMapMaybe(location -> WXUFetch.get().fetchNUpdateWeather(location).doOnSuccess(weather -> {
                    // The fresh-position builder sets no id, while the fallback copies the saved
                    // one. So, when the saved id is non-empty, LOCATION_SERVICES becomes 1 only
                    // when a real position was used.
                    if (TextUtils.isEmpty(location.getId())) {
                        WXUSetting.get().setRxValue("LOCATION_SERVICES", 1).blockingGet();
                    }
                }))
                .doOnError(throwable -> WXUSetting.get().setRxValue("LOCATION_SERVICES", 0).blockingGet())
                .doOnComplete(() -> {
                    // An empty result from fetchNUpdateWeather sets LOCATION_SERVICES to 0.
                    WXUSetting.get().setRxValue("LOCATION_SERVICES", 0).blockingGet();
                }).subscribeOn(Schedulers.io());
    }

    public Single<Weather> detect(Context context){

        // Runs the same gate and lookup as save, but returns fetchWeather's result without storing
        // it. LOCATION_SERVICES is written only if the setting read or whetherToAgree fails.
        return WXUSetting.get().getRxValue("PRIVACY_POLICY_AGREEMENT").cast(Integer.class)
                .filter(ppAgreement -> ppAgreement == 1)
                .map(ppAgreement -> WXUPrivacyAgreement.get().whetherToAgree(context))
                .filter(isAgreeToAgain -> isAgreeToAgain.booleanValue())
                .doOnError(throwable ->  SLog.e("", "You must re-agreement pp to use location information."))
                .doOnError(throwable -> WXUSetting.get().setRxValue("LOCATION_SERVICES", 0).blockingGet())
                .doOnComplete(() -> {SLog.e("", "You must agree pp to use location information.");throw new PrivacyPolicyDeniedException("Agree to privacy policy error");})
                .flatMapSingle(isAgreeToAgain -> locationProvider.getLocation(context))
                .map(location -> new WXLocation.Builder()
                        .setKey("cityId:current").setLatitude(String.valueOf(location.getLatitude())).setLongitude(String.valueOf(location.getLongitude())).build())
                .flatMap(location -> WXUFetch.get().fetchWeather(location))
                .doOnError(throwable -> SLog.d("", "WXUCurrentLocation detect failed :" + throwable.getLocalizedMessage()))
                .subscribeOn(Schedulers.io());
    }

    /**
     * On the first call, the provider comes from WXUsecase injection; clearInstance forces a new
     * lookup.
     */
    public static WXUCurrentLocation get() {
        if (INSTANCE == null) {
            INSTANCE = new WXUCurrentLocation(WXUsecase.getInjection().provideLocationProvider());
        }
        return INSTANCE;
    }

    public static void clearInstance() {
        INSTANCE = null;
    }
}
