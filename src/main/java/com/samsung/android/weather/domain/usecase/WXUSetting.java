/*
 * Reads and writes named settings in a local setting store, either directly on the caller's thread
 * or as RxJava Maybe streams. The Maybe forms call the store only on subscription, run it on the
 * io scheduler, and log any error before passing it on to the subscriber. The instance is built
 * lazily from WXUsecase's injection, so WXUsecase.initialize must run before the first get().
 * clearInstance drops it, so the next get() builds a new one from whatever injection is then
 * present.
 */
package com.samsung.android.weather.domain.usecase;

import com.samsung.android.weather.domain.source.local.WXSettingLocalDataSource;
import com.samsung.android.weather.infrastructure.debug.SLog;

import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

public class WXUSetting {

    WXSettingLocalDataSource settingDataSource;

    private static WXUSetting INSTANCE;

    private WXUSetting(WXSettingLocalDataSource dataSource) {
        settingDataSource = dataSource;
    }

    public Object getValue(final String key) {
        return settingDataSource.getSettingInfo(key);
    }

    public Maybe<Object> getRxValue(final String key) {
        // Maybe.fromCallable completes empty rather than emitting when the store returns null for
        // a key that is not set, so subscribers must handle completion with no value.
        return Maybe.fromCallable(() -> settingDataSource.getSettingInfo(key))
                .doOnError(throwable -> SLog.e("", throwable.toString()))
                .subscribeOn(Schedulers.io());
    }

    public int setValue(final String key, Object value) {
        return settingDataSource.setSettingInfo(key, value);
    }

    public Maybe<Integer> setRxValue(final String key, Object value) {
        return Maybe.fromCallable(() -> settingDataSource.setSettingInfo(key, value))
                .doOnError(throwable -> SLog.e("", throwable.toString()))
                .subscribeOn(Schedulers.io());
    }

    public Maybe<String> getLastSelectLocation() {
        // The cast fails with ClassCastException if the stored value is not a String; that error
        // is logged and passed on to the subscriber.
        return Maybe.fromCallable(() -> settingDataSource.getSettingInfo("LAST_SEL_LOCATION"))
                .cast(String.class)
                .doOnError(throwable -> SLog.e("", throwable.toString()))
                .subscribeOn(Schedulers.io());
    }

    public Maybe<Integer> setLastSelectLocation(final String keyName) {
        return Maybe.fromCallable(() -> settingDataSource.setSettingInfo("LAST_SEL_LOCATION", keyName))
                .cast(Integer.class)
                .doOnError(throwable -> SLog.e("", throwable.toString()))
                .subscribeOn(Schedulers.io());
    }

    public Maybe<Integer> setLastEdgeLocation(final String keyName){
        return Maybe.fromCallable(() -> settingDataSource.setSettingInfo("LAST_EDGE_LOCATION", keyName))
                .cast(Integer.class)
                .doOnError(throwable -> SLog.e("", throwable.toString()))
                .subscribeOn(Schedulers.io());
    }

    public Maybe<String> getLastEdgeLocation(){
        return Maybe.fromCallable(() -> settingDataSource.getSettingInfo("LAST_EDGE_LOCATION"))
                .cast(String.class)
                .doOnError(throwable -> SLog.e("", throwable.toString()))
                .subscribeOn(Schedulers.io());
    }

    @Deprecated
    public Maybe<String> getLocationOnWidget() {

        // If PINNED_LOCATION is unset the callable yields null, the Maybe completes empty and the
        // flatMap never runs, so nothing is emitted at all.
        return Maybe.fromCallable(() -> settingDataSource.getSettingInfo("PINNED_LOCATION"))
                .cast(Integer.class)
                .flatMap(pinnedLoc -> {
                    String tempLocation;
                    // Example: a pinned value of 1 yields "cityId:current"; any other value, such
                    // as 0, falls back to the last selected location.
                    if (pinnedLoc == 1) {
                        tempLocation = "cityId:current";
                    } else {
                        tempLocation = (String) settingDataSource.getSettingInfo("LAST_SEL_LOCATION");
                    }
                    // A missing last selection becomes "" here, because Maybe.just cannot carry
                    // null.
                    return Maybe.just(tempLocation == null ? "" : tempLocation);
                })
                .doOnError(throwable -> SLog.e("", throwable.toString()))
                .subscribeOn(Schedulers.io());
    }

    public static WXUSetting get() {
        if (INSTANCE == null) {
            INSTANCE = new WXUSetting(WXUsecase.getInjection().provideSettingLocalRepository());
        }

        return INSTANCE;
    }

    public static void clearInstance() {
        INSTANCE = null;
    }

}
