/*
 * Reads and writes one of two favorite-location settings and checks them against the saved cities.
 * On reads, the setting name is validated and the stored key is returned if a city has it.
 * Otherwise the first city's key is stored and returned, or "" when there are no cities. On
 * writes, an empty key clears the setting, and a key is stored only if WXUForecast.isExist
 * confirms it. The public no-argument methods use "LAST_SEL_LOCATION"; the edge subclass overrides
 * them.
 */
package com.samsung.android.weather.domain.usecase;

import android.text.TextUtils;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.source.local.WXSettingLocalDataSource;
import com.samsung.android.weather.infrastructure.debug.SLog;

import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class WXUFavoriteLocation {
    private static WXUFavoriteLocation INSTANCE = null;

    protected WXUFavoriteLocation(WXSettingLocalDataSource settingDataSource) {
        this.settingDataSource = settingDataSource;
    }

    protected WXSettingLocalDataSource settingDataSource;

    /**
     * An unknown setting name makes the filter drop the value, so the Maybe completes empty after
     * the log. Example with infos [A, B] and stored C: A is written back and returned.
     */
    protected Maybe<String> getFavorite(List<Weather> infos, String key) {

        return Maybe.fromCallable(() -> {
                    if ("LAST_SEL_LOCATION".equals(key)
                            || "LAST_EDGE_LOCATION".equals(key)) {
                        return true;
                    } else {
                        return false;
                    }
                })
                .filter(result -> result)
                .doOnComplete(() -> SLog.e("", "Only the following keys are valid. LAST_SEL_LOCATION, LAST_EDGE_LOCATION"))
                .map(result -> settingDataSource.getSettingInfo(key))
                .map(existKey -> {

                    if (infos.isEmpty()) {
                        SLog.e("", "There is no saved information");
                        // An empty list yields "" rather than an empty Maybe, so callers still get
                        // a value.
                        return "";
                    }

                    for (Weather info : infos) {
                        if (info.getLocation().getKey().equals(existKey)) {
                            return (String)existKey;
                        }
                    }

                    String firstPositionKey = infos.get(0).getLocation().getKey();

                    SLog.e("", "Replaced first position : " + firstPositionKey);
                    // Self-heals a stale key, so later reads return the first city without falling
                    // back again.
                    settingDataSource.setSettingInfo(key, firstPositionKey);

                    return firstPositionKey;
                })
                .doOnError(throwable -> SLog.e("", throwable.toString()))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Completion passes downstream, so once a filter empties the chain, every later doOnComplete
     * also runs. An empty key therefore clears the setting and also logs the missing-key message.
     */
    protected Maybe<Integer> setFavorite(String type, String key) {
        return Maybe.fromCallable(() -> {
                    if ("LAST_SEL_LOCATION".equals(type)
                            || "LAST_EDGE_LOCATION".equals(type)) {
                        return true;
                    } else {
                        return false;
                    }
                })
                .filter(result -> result)
                .doOnComplete(() -> SLog.e("", "Only the following keys are valid. LAST_SEL_LOCATION, LAST_EDGE_LOCATION"))
                .filter(result -> !TextUtils.isEmpty(key))
                .doOnComplete(() -> {
                    settingDataSource.setSettingInfo(type, "");
                })
                .map(result -> WXUForecast.get().isExist(key))
                .filter(result -> result)
                .doOnComplete(() -> {
                    SLog.e("", "There is no information with that key : " + key);
                })
                .map(result -> settingDataSource.setSettingInfo(type, key))
                .cast(Integer.class)
                .doOnError(throwable -> SLog.e("", throwable.toString()))
                .subscribeOn(Schedulers.io());
    }

    public Maybe<String> getFavorite() {
        return WXUForecast.get().getInfos()
                .flatMap(infos -> getFavorite(infos, "LAST_SEL_LOCATION"));
    }

    public Maybe<String> getFavorite(List<Weather> infos) {
        return getFavorite(infos, "LAST_SEL_LOCATION");
    }

    /**
     * An empty key ("" when no cities are saved) is still passed on to WXUForecast.getInfo.
     */
    public Maybe<Weather> getFavoriteWeather() {
        return getFavorite()
                .flatMap(key -> WXUForecast.get().getInfo(key));
    }

    public Maybe<Integer> setFavorite(String key) {
        return setFavorite("LAST_SEL_LOCATION", key);
    }

    public static WXUFavoriteLocation get() {
        if (INSTANCE == null) {
            INSTANCE = new WXUFavoriteLocation(WXUsecase.getInjection().provideSettingLocalRepository());
        }

        return INSTANCE;
    }
}
