/*
 * Forwards location searches to the injected remote data source: autocomplete, full search, themed
 * lists and recommended cities. Each call is subscribed on the io scheduler, so it may be started
 * from the main thread, and the caller picks its own observeOn scheduler. Results arrive as lists
 * of WXLocation exactly as the remote source emits them.
 */
package com.samsung.android.weather.domain.usecase;

import com.samsung.android.weather.domain.entity.location.WXLocation;
import com.samsung.android.weather.domain.source.remote.WXRemoteDataSource;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class WXUSearch {
    WXRemoteDataSource remoteDataSource;

    private WXUSearch(WXRemoteDataSource remoteDataSource) {
        this.remoteDataSource = remoteDataSource;
    }

    public Single<List<WXLocation>> autoComplete(String pattern) {
        return remoteDataSource.autoComplete(pattern).subscribeOn(Schedulers.io());
    }

    public Single<List<WXLocation>> search(String pattern) {
        return remoteDataSource.search(pattern).subscribeOn(Schedulers.io());
    }

    /**
     * All three arguments go to the remote source as given, with no checks here.
     */
    public Single<List<WXLocation>> getThemeList(String country, String state, String theme) {
        return remoteDataSource.getThemeList(country, state, theme).subscribeOn(Schedulers.io());
    }

    public Single<List<WXLocation>> getRecommendCities() {
        return remoteDataSource.getRecommendCities().subscribeOn(Schedulers.io());
    }

    //---------------------------------------------------------------------------------------------
    // Singleton
    //---------------------------------------------------------------------------------------------
    private static WXUSearch INSTANCE;

    /**
     * Built lazily from the injected remote repository; clearInstance lets the next call pick up a
     * new one.
     */
    public static WXUSearch get() {
        if (INSTANCE == null) {
            INSTANCE = new WXUSearch(WXUsecase.getInjection().provideRemoteRepository());
        }
        return INSTANCE;
    }

    public static void clearInstance() {
        INSTANCE = null;
    }
}
