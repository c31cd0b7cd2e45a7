/*
 * Attaches a map web menu (id 5) to weather data, using the image and link strings returned by the
 * remote source's getMapUrl. getURL builds a new menu for one city. It pairs the remote image with
 * the stored menu's link when one exists, and with the remote link otherwise. The two getMapUrl
 * overloads change the Weather objects they receive: an existing menu only gets its image
 * replaced, and a missing menu is appended only when both image and link are non-empty. A lazily
 * built singleton holds the remote source taken from WXUsecase's injection.
 */
package com.samsung.android.weather.domain.usecase;

import android.text.TextUtils;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.entity.sub.WXWebMenu;
import com.samsung.android.weather.domain.source.remote.WXRemoteDataSource;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class WXUMapContent {
    WXRemoteDataSource remoteDataSource;

    private WXUMapContent(WXRemoteDataSource remoteDataSource) {
        this.remoteDataSource = remoteDataSource;
    }

    /**
     * Zips the remote string array with the stored forecast for cityId, so a failure on either
     * side fails the Single. An empty forecast Maybe turned into a Single errors with
     * NoSuchElementException. Element 0 of the array is used as the image and element 1 as the
     * fallback link.
     */
    public Single<WXWebMenu> getURL(String uid, String cityId) {
        return remoteDataSource.getMapUrl(uid)
                .zipWith(WXUForecast.get().getInfo(cityId).toSingle(), (s, weather) -> {
                    // 5 is the map web menu id
                    WXWebMenu menu = weather.getWebMenu(5);

                    // The stored link wins over the remote one; e.g. a stored url "A" with remote
                    // {"img", "B"} yields a menu with image "img" and link "A".
                    if (menu != null)
                        return new WXWebMenu(5, "", s[0], menu.getUrl(), 0l);
                    return new WXWebMenu(5, "", s[0], s[1], 0l);
                });
    }

    /**
     * Single.just evaluates weather right away, and the remote lookup is keyed by its location id;
     * the same instance is emitted after being changed in place.
     */
    public Single<Weather> getMapUrl(Weather weather) {
        return Single.just(weather)
                .zipWith(remoteDataSource.getMapUrl(weather.getLocation().getId()), (w, s) -> {
                    WXWebMenu menu = w.getWebMenu(5);

                    // Guards against null or short arrays; e.g. a one-element array gives an image
                    // but an empty link, so no new menu can be created from it.
                    String image = (s != null && s.length > 0) ? s[0] : "";
                    String link = (s != null && s.length > 1) ? s[1] : "";

                    if (menu != null) {
                        if (!TextUtils.isEmpty(image)) {
                            // Only the image is refreshed and the existing link is kept; an empty
                            // remote image leaves the menu unchanged.
                            menu.setImage(image);
                        }
                    } else {
                        if (!TextUtils.isEmpty(image) && !TextUtils.isEmpty(link)) {
                            WXWebMenu m = new WXWebMenu(5, "", image, link, 0l);
                            // Appends to the list returned by getWebMenus, so that list must
                            // accept additions.
                            w.getWebMenus().add(m);
                        }
                    }
                    return w;
                });
    }

    /**
     * Applies the same merge to each weather. flatMapSingle runs the remote lookups concurrently,
     * so the collected list follows completion order rather than input order. One failed lookup
     * fails the whole result, and an empty input yields an empty list.
     */
    public Single<List<Weather>> getMapUrl(List<Weather> weathers) {
        return Flowable.fromIterable(weathers)
                .flatMapSingle(w -> Single.zip(
                        Single.just(w),
                        remoteDataSource.getMapUrl(w.getLocation().getId()), (weather, s) -> {
                            WXWebMenu menu = weather.getWebMenu(5);

                            String image = (s != null && s.length > 0) ? s[0] : "";
                            String link = (s != null && s.length > 1) ? s[1] : "";

                            if (menu != null) {
                                if (!TextUtils.isEmpty(image)) {
                                    menu.setImage(image);
                                }
                            } else {
                                if (!TextUtils.isEmpty(image) && !TextUtils.isEmpty(link)) {
                                    WXWebMenu m = new WXWebMenu(5, "", image, link, 0l);
                                    weather.getWebMenus().add(m);
                                }
                            }
                            return weather;
                        }))
                .collectInto(new ArrayList<Weather>(), (list, weather) -> {
                    list.add(weather);
                });
    }

    //---------------------------------------------------------------------------------------------
    // Singleton
    //---------------------------------------------------------------------------------------------
    private static WXUMapContent INSTANCE;

    /**
     * Builds the instance on first use; after clearInstance, the next call builds a new one from
     * whatever the injection then provides.
     */
    public static WXUMapContent get() {
        if (INSTANCE == null)
            INSTANCE = new WXUMapContent(WXUsecase.getInjection().provideRemoteRepository());
        return INSTANCE;
    }

    public static void clearInstance() {
        INSTANCE = null;
    }
}
