/*
 * Binds the favorite-location logic of WXUFavoriteLocation to the "LAST_EDGE_LOCATION" setting
 * instead of the selected-location one. The no-argument getter reloads the visible city list from
 * WXUForecast and leaves key validation and the first-city fallback to the parent. The class keeps
 * its own singleton, separate from the parent's.
 */
package com.samsung.android.weather.domain.usecase;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.source.local.WXSettingLocalDataSource;

import io.reactivex.Maybe;

import java.util.List;

public class WXUFavoriteEdgeLocation extends WXUFavoriteLocation {

    /**
     * Separate from the parent's INSTANCE, so the two get() methods return different objects.
     */
    private static WXUFavoriteEdgeLocation INSTANCE = null;
    private WXUFavoriteEdgeLocation(WXSettingLocalDataSource settingDataSource) {
        super(settingDataSource);
    }

    @Override
    public Maybe<String> getFavorite() {
        return WXUForecast.get().getInfos()
                .flatMap(infos -> super.getFavorite(infos, "LAST_EDGE_LOCATION"));
    }


    @Override
    public Maybe<String> getFavorite(List<Weather> infos) {
        return super.getFavorite(infos, "LAST_EDGE_LOCATION");
    }

    @Override
    public Maybe<Weather> getFavoriteWeather() {
        // An empty key ("" when no cities are saved) is still passed on to WXUForecast.getInfo.
        return getFavorite()
                .flatMap(key -> WXUForecast.get().getInfo(key));
    }

    @Override
    public Maybe<Integer> setFavorite(String key) {
        return super.setFavorite("LAST_EDGE_LOCATION", key);
    }

    public static WXUFavoriteEdgeLocation get() {
        if (INSTANCE == null) {
            INSTANCE = new WXUFavoriteEdgeLocation(WXUsecase.getInjection().provideSettingLocalRepository());
        }

        return INSTANCE;
    }
}
