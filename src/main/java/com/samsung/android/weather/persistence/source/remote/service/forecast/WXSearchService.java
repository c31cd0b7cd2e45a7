/*
 * Reactive location searches, each emitting a list of WXLocation: by theme, by keyword
 * autocompletion, by a lat/long string, or recommended cities, which takes no arguments.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast;

import com.samsung.android.weather.domain.entity.location.WXLocation;
import com.samsung.android.weather.persistence.source.remote.service.WXRemoteService;

import io.reactivex.Single;

import java.util.List;

public interface WXSearchService extends WXRemoteService {
    Single<List<WXLocation>> getThemeList(String theme, String language, String format);

    Single<List<WXLocation>> getAutoComplete(String keyword, String locale);

    Single<List<WXLocation>> getSearch(String latlng, String locale);

    Single<List<WXLocation>> getRecommendedCities();
}
