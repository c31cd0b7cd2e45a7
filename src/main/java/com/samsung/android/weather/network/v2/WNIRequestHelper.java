/*
 * Turns weather service requests into RxJava observables that deliver parsed info objects on the
 * Android main thread. Each method gets a Retrofit service from WniRetrofitServiceFactory, maps
 * the raw response through a static WNIParser method, then applies observeOn. Current-weather
 * calls are paired with a yesterday call through zip, so nothing is emitted until both responses
 * arrive. The only state is the lazily created shared instance.
 */
package com.samsung.android.weather.network.v2;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.weather.common.base.info.AirQualityInfo;
import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.common.base.info.BroadCastInfo;
import com.samsung.android.weather.common.base.info.RecommendInfo;
import com.samsung.android.weather.common.base.info.ReportWrongCityInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.ThemeInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v2.request.wni.retrofit.WniRetrofitServiceFactory;
import com.samsung.android.weather.network.v2.response.WNIParser;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Final with a private constructor, so getInstance is the only way to obtain an object.
 */
public final class WNIRequestHelper implements IRequestHelper {

    /**
     * Created on first use; reads and writes go through the synchronized getInstance.
     */
    private static IRequestHelper sInstance;
    private WNIRequestHelper() {
    }

    /**
     * Synchronized so that two first callers racing here still end up sharing a single instance.
     */
    protected static synchronized IRequestHelper getInstance() {
        if(sInstance == null){
            sInstance = new WNIRequestHelper();
        }
        return sInstance;
    }

    @Override
    public Observable<WeatherInfo> getLocalWeather(Context context, String lat, String lon, String language) {
        // Rounds each coordinate half-up to four decimals, so "37.123456" becomes "37.1235"; this
        // runs when the method is called, so a non-numeric string throws NumberFormatException to
        // the caller instead of reaching the stream.
        String latitudeBD = String.valueOf(new BigDecimal(lat).setScale(4, RoundingMode.HALF_UP));
        String longitudeBD = String.valueOf(new BigDecimal(lon).setScale(4, RoundingMode.HALF_UP));
        // Resolve the location key from the coordinates first, then fetch today's and yesterday's weather for it
        return WniRetrofitServiceFactory.getWniWeatherRetrofitService()
                .getWeatherRx(latitudeBD, longitudeBD)
                .map(weatherGSon -> weatherGSon.get(0))
                .map(gson -> WNIParser.getGeoPosition(gson))
                .flatMap(info ->
                        Observable.zip(WniRetrofitServiceFactory.getWniWeatherRetrofitService().getWeatherRx(info.getLocation()),
                                WniRetrofitServiceFactory.getWniYesterdayRetrofitService().getYesterdayRx(info.getLocation()),
                                (weatherGSon, yesterdayGSon) -> {
                                    // weatherGSon here is the response for the location key, not
                                    // the coordinate response whose first entry was only used to
                                    // find that key.
                                    List<WeatherInfo> weatherInfoList = WNIParser.getLocalWeather(weatherGSon);
                                    WNIParser.getYesterdayWeather(weatherInfoList, yesterdayGSon);
                                    // Only the first parsed entry is emitted; an empty list makes
                                    // get(0) throw inside the zipper, which RxJava delivers as
                                    // onError.
                                    return weatherInfoList.get(0);
                                }))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<WeatherInfo> getLocalWeather(String location, String language) {
        // Skips the coordinate lookup because the caller already has the location key; both
        // requests go out when the zip is subscribed.
        return Observable.zip(WniRetrofitServiceFactory.getWniWeatherRetrofitService().getWeatherRx(location),
                WniRetrofitServiceFactory.getWniYesterdayRetrofitService().getYesterdayRx(location),
                (weatherGSon, yesterdayGSon) -> {
                    List<WeatherInfo> weatherInfoList = new ArrayList<>();
                    weatherInfoList = WNIParser.getLocalWeather(weatherGSon);
                    WNIParser.getYesterdayWeather(weatherInfoList, yesterdayGSon);
                    return weatherInfoList.get(0);
                }
        ).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Joins the keys with commas, so ["a","b","c"] becomes "a,b,c" and one key stays unchanged; an
     * empty list makes reduce complete with nothing, so no request is made and the stream just
     * completes.
     */
    @Override
    public Observable<List<WeatherInfo>> getLocalWeather(List<String> locations, String language) {

        // All locations are requested at once as a comma-separated list
        return Observable.fromIterable(locations)
                .reduce((accumulated, current) -> accumulated + "," + current)
                .flatMapObservable(
                        accumulated -> Observable.zip(WniRetrofitServiceFactory.getWniWeatherRetrofitService().getWeatherRx(accumulated),
                                WniRetrofitServiceFactory.getWniYesterdayRetrofitService().getYesterdayRx(accumulated),
                                (weatherGSon, yesterdayGSon) -> {
                                    List<WeatherInfo> weatherInfoList = new ArrayList<>();
                                    weatherInfoList = WNIParser.getLocalWeather(weatherGSon);
                                    WNIParser.getYesterdayWeather(weatherInfoList, yesterdayGSon);
                                    // Unlike the single-location variants, the whole parsed list
                                    // is emitted, with yesterday data merged into its entries.
                                    return weatherInfoList;
                                })).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<SearchInfo>> getSearch(String key, String language) {
        // Sends only the key to the search endpoint; language is not passed on.
        return WniRetrofitServiceFactory.getWniSearchRetrofitService()
                .searchCityAndThemeRx(key)
                .map(gson -> WNIParser.getSearch(gson))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<SearchInfo>> getAutoComplete(String key, String language) {
        // Uses the same endpoint and parser as getSearch, so both return the same results for the
        // same key.
        return WniRetrofitServiceFactory.getWniSearchRetrofitService()
                .searchCityAndThemeRx(key)
                .map(gson -> WNIParser.getSearch(gson)).observeOn(AndroidSchedulers.mainThread());

    }

    @Override
    public Observable<List<BriefInfo>> getTopCities(List<String> locations, String language, int zoomLevel) {
        // zipWith pairs the world brief with the theme brief, so both requests must succeed before
        // one combined list is emitted.
        return WniRetrofitServiceFactory.getWniBriefRetrofitService().getWorldBriefRx()
                .map(worldBrief -> worldBrief.getRegion())
                .zipWith(WniRetrofitServiceFactory.getWniBriefRetrofitService().getThemeBriefRx().map(theme -> theme.getTheme()),
                        (region, theme) -> {
                            List<BriefInfo> briefInfoList = WNIParser.getBriefData(region);
                            // Theme markers are appended after the region markers, so region
                            // entries always come first in the result.
                            briefInfoList.addAll(WNIParser.getThemeMapData(theme));
                            return briefInfoList;
                        }
                )
                .observeOn(AndroidSchedulers.mainThread());

    }

    @Override
    public Observable<List<BriefInfo>> getBriefWeather(List<String> locations, String language) {

        // Builds the same comma-joined key string as the list form of getLocalWeather, but makes a
        // single weather request and parses it into marker data.
        return Observable.fromIterable(locations)
                .reduce((accumulated, current) -> accumulated + "," + current)
                .flatMapObservable(
                        accumulated -> WniRetrofitServiceFactory.getWniWeatherRetrofitService().getWeatherRx(accumulated))
                .map(gsonList -> WNIParser.getMarkerData(gsonList))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BriefInfo> getBriefWeather(Context context, String lat, String lon, String language) {

        // Coordinates are passed unrounded here, unlike getLocalWeather, which rounds them to four
        // decimals.
        return WniRetrofitServiceFactory.getWniWeatherRetrofitService()
                .getWeatherRx(lat, lon)
                .map(gsonList -> WNIParser.getMarkerData(gsonList))
                .map(list -> {
                    // An empty result maps to null, and RxJava 2 rejects null from map by
                    // signalling a NullPointerException through onError.
                    return list.size()> 0 ? list.get(0) : null;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<BriefInfo>> getThemeMapData() {
        // Reads the region list of the theme brief, whereas getTopCities reads its theme list.
        return WniRetrofitServiceFactory.getWniBriefRetrofitService().getThemeBriefRx()
                .map(theme -> theme.getRegion())
                .map(regionList -> WNIParser.getThemeMapData(regionList))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<ThemeInfo>> getThemeList(String category, String region, String place, String language) {
        // The number of given arguments selects the level: categories, regions of a category, or places of a region
        int depth = 0;
        // Only emptiness is counted, not which argument is set, so a category and a place with no
        // region still give depth 2.
        if (!TextUtils.isEmpty(category)) {
            depth++;
        }
        if (!TextUtils.isEmpty(region)) {
            depth++;
        }
        if (!TextUtils.isEmpty(place)) {
            depth++;
        }
        // Wrapping depth in just defers the request choice until subscription; the apply parameter
        // hides the local variable of the same name.
        return Observable.just(depth)

                .flatMap(new Function<Integer, ObservableSource<? extends List<ThemeInfo>>>() {
                    @Override
                    public ObservableSource<? extends List<ThemeInfo>> apply(Integer depth) throws Exception {
                        // Depth 0 loads categories, 1 loads the regions of the category, and 2 or
                        // more loads places for the category and region; place itself is never
                        // sent, so depth 3 behaves like depth 2.
                        return depth == 0 ?
                                WniRetrofitServiceFactory.getWniThemeRetrofitService().getThemeCategoriesRx()
                                        .map(gson -> WNIParser.getThemeListCategory(language, gson))
                                : depth == 1 ?
                                WniRetrofitServiceFactory.getWniThemeRetrofitService().getThemeListRx(category)
                                        .map(regionList -> WNIParser.getThemeListRegion(regionList))
                                : WniRetrofitServiceFactory.getWniThemeRetrofitService().getThemeListRx(category, region)
                                        .map(list -> WNIParser.getThemeListPlace(list));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());

    }

    @Override
    public Observable<List<BroadCastInfo>> getVideo() {

        // Parses the video response into broadcast entries.
        return WniRetrofitServiceFactory.getWniVideoRetrofitService().getVideoRx()
                .map(list -> WNIParser.getVideo(list))
                .observeOn(AndroidSchedulers.mainThread());

    }

    @Override
    public Observable<List<AirQualityInfo>> getAirQuality() {
        // Throws when called rather than returning an observable that fails, so callers must avoid
        // this method for this helper.
        throw new UnsupportedOperationException();
    }

    @Override
    public Observable<List<RecommendInfo>> getRecommendedCities() {
         // Parses the recommended-city response into recommend entries.
         return WniRetrofitServiceFactory.getWniRecommendRetrofitService().getRecommendedCitiesRx()
                 .map(list -> WNIParser.getRecommendCities(list))
                 .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ReportWrongCityInfo> reportWrongCity(String key, String lat, String lon, String asIs, String toBe, String comment) {
        // Percent-encodes the free-text arguments with Uri.encode, while lat and lon go through
        // unchanged; note the argument order differs from this method's own parameter order.
        return WniRetrofitServiceFactory.getWniReportRetrofitService().reportWrongCityRx(lat, lon, Uri.encode(asIs), Uri.encode(toBe), Uri.encode(key), Uri.encode(comment))
                 .map(list -> WNIParser.getReportWrongCity(list))
                 .observeOn(AndroidSchedulers.mainThread());
    }
}
