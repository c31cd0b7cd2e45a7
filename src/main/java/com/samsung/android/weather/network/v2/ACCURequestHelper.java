/*
 * Fetches weather, city search and brief city data from the provider's web services through
 * Retrofit-backed RxJava services, and turns the JSON models into the app's info objects with
 * AccuParser. One lazily created instance serves every caller through IRequestHelper. A lookup by
 * coordinates first asks a geo-position search for a location key, and that key then drives
 * parallel requests for current conditions and hourly forecast, which are zipped into one result.
 * The streams built here deliver their results on the Android main thread, so subscribers can
 * update views directly.
 */
package com.samsung.android.weather.network.v2;

import android.content.Context;

import com.samsung.android.weather.common.base.info.AirQualityInfo;
import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.common.base.info.BroadCastInfo;
import com.samsung.android.weather.common.base.info.RecommendInfo;
import com.samsung.android.weather.common.base.info.ReportWrongCityInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.ThemeInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v2.request.accu.retrofit.AccuRetrofitServiceFactory;
import com.samsung.android.weather.network.v2.response.AccuParser;
import com.samsung.android.weather.network.v2.response.gson.accu.AccuLocalWeatherGSon;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public final class ACCURequestHelper implements IRequestHelper {
    /**
     * Shared instance, created on the first getInstance call and kept for the life of the process.
     */
    private static IRequestHelper sInstance = null;

    /**
     * Synchronized so that two threads racing on the first call still end up with the same
     * instance.
     */
    protected static synchronized IRequestHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ACCURequestHelper();
        }
        return sInstance;
    }

    /**
     * Private so that getInstance is the only way to obtain the helper.
     */
    private ACCURequestHelper() {
    }

    @Override
    public Observable<WeatherInfo> getLocalWeather(Context context, String lat, String lon, String language) {
        // coordinates are rounded to four decimal places before the geo-position lookup
        BigDecimal l1 = new BigDecimal(lat).setScale(4, RoundingMode.HALF_UP);
        // Rounding uses HALF_UP at scale four, so "37.56651" becomes 37.5665 and "126.97805"
        // becomes 126.9781. A string that is not a number throws NumberFormatException here, to
        // the caller, before any stream exists.
        BigDecimal l2 = new BigDecimal(lon).setScale(4, RoundingMode.HALF_UP);
        // At scale four the joined key reads like "37.5665,126.9781", which is the form the
        // geo-position request takes.
        final String latitudeCommaLongidue = l1 + "," + l2;
        // The parsed geo position supplies the location key, and flatMap then starts both weather
        // requests. zip waits for one item from each, and an error from any of the three requests
        // ends the whole stream with that error.
        return AccuRetrofitServiceFactory
                .getAccuSearchRetrofitService()
                .getGeoPositionRx(latitudeCommaLongidue, language)
                .map(AccuParser::getGeoPosition)
                .flatMap(info -> Observable.zip(
                        AccuRetrofitServiceFactory
                                .getAccuWeatherRetrofitService()
                                .getLocalWeatherRx(info.getLocation(), language),
                        AccuRetrofitServiceFactory
                                .getAccuWeatherRetrofitService()
                                .getHourlyRx(info.getLocation(), language),
                        (localWeather, hourlyForecasts) -> {
                            WeatherInfo weatherInfo = new WeatherInfo();
                            // Current conditions are parsed first, then passed with the hourly
                            // list to getHourlyForecast, whose return value is what the stream
                            // emits.
                            return AccuParser.getHourlyForecast(AccuParser.getLocalWeather(localWeather, language),
                                    hourlyForecasts);
                        }))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<WeatherInfo> getLocalWeather(String location, String language) {

        // Same pairing as the coordinate version, but the caller already holds a location key, so
        // the geo-position request is skipped.
        return Observable.zip(
                AccuRetrofitServiceFactory
                        .getAccuWeatherRetrofitService()
                        .getLocalWeatherRx(location, language),
                AccuRetrofitServiceFactory
                        .getAccuWeatherRetrofitService()
                        .getHourlyRx(location, language),
                (localWeather, hourlyForecasts) -> {
                    WeatherInfo weatherInfo = new WeatherInfo();
                    // Current conditions are parsed first and combined with the hourly data, as in
                    // the coordinate lookup.
                    return AccuParser.getHourlyForecast(AccuParser.getLocalWeather(localWeather, language), hourlyForecasts);
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<WeatherInfo>> getLocalWeather(List<String> locations, String language)
    {
        // Locations are fetched concurrently through concatMapEager, so results keep the input
        // order; an empty list yields an empty result list.
        return Observable.fromIterable(locations)
                .concatMapEager(loc -> Observable.zip(
                            AccuRetrofitServiceFactory
                                    .getAccuWeatherRetrofitService()
                                    .getLocalWeatherRx(loc, language),
                            AccuRetrofitServiceFactory
                                    .getAccuWeatherRetrofitService()
                                    .getHourlyRx(loc, language),
                            (localWeather, hourlyForecasts) -> {
                                WeatherInfo weatherInfo = new WeatherInfo();
                                // Each location's current and hourly responses are combined into
                                // one WeatherInfo before it is collected.
                                return AccuParser.getHourlyForecast(AccuParser.getLocalWeather(localWeather, language),
                                        hourlyForecasts);
                            }))
                .observeOn(AndroidSchedulers.mainThread())
                .<List<WeatherInfo>>collectInto(new ArrayList<WeatherInfo>(), (infoList, info) -> infoList.add(info))
                .toObservable();
    }
   /**
    * The raw query and language go to the search service, and the language is also handed to the
    * parser for the result list.
    */
   @Override
    public Observable<List<SearchInfo>> getSearch(String key, String language) {
        return AccuRetrofitServiceFactory
                .getAccuSearchRetrofitService()
                .searchRx(key, language)
                .map(gson -> AccuParser.getSearch(gson, language))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Works like getSearch but calls the auto-complete endpoint, which serves partial input as the
     * user types.
     */
    @Override
    public Observable<List<SearchInfo>> getAutoComplete(String key, String language) {
        return AccuRetrofitServiceFactory.getAccuSearchRetrofitService()
                .getAutoCompleteRx(key, language)
                .map(gson -> AccuParser.getAutoComplete(gson, language))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * One request keyed by zoom level returns the whole brief list, which AccuParser converts
     * element by element into BriefInfo objects.
     */
    @Override
    public Observable<List<BriefInfo>> getTopCities(List<String> locations, String language, int zoomLevel) {
        return AccuRetrofitServiceFactory
                .getAccuWeatherRetrofitService()
                .getBriefDataRx(zoomLevel, language)
                .map(list -> AccuParser.getBriefData(list))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<BriefInfo>> getBriefWeather(List<String> locations, String language) {
        // As with the list of full weather, brief data is gathered in input order and one
        // failure discards every result.
        return Observable.fromIterable(locations)
                .concatMapEager(location -> AccuRetrofitServiceFactory
                        .getAccuWeatherRetrofitService()
                        .getLocalWeatherRx(location, language))
                .observeOn(AndroidSchedulers.mainThread())
                .<List<BriefInfo>>collectInto(new ArrayList<BriefInfo>(),
                        (infos, gson) -> {
                            // Only the current conditions response is requested per location, and
                            // each one becomes a single BriefInfo appended in input order.
                            infos.add(AccuParser.getBriefData(gson, language));
                        })
                .toObservable();
    }

    @Override
    public Observable<BriefInfo> getBriefWeather(Context context, String lat, String lon, String language) {
        // The coordinates are joined exactly as given, with no rounding, so "37.5" and "127.0"
        // give the key "37.5,127.0".
        final String latitudeCommaLongidue = lat + "," + lon;
        return AccuRetrofitServiceFactory
                .getAccuSearchRetrofitService()
                .getGeoPositionRx(latitudeCommaLongidue, language)
                .map(AccuParser::getGeoPosition)
                .flatMap(info -> Observable.zip(
                        AccuRetrofitServiceFactory
                                .getAccuWeatherRetrofitService()
                                .getLocalWeatherRx(info.getLocation(), language),
                        AccuRetrofitServiceFactory
                                .getAccuWeatherRetrofitService()
                                .getHourlyRx(info.getLocation(), language),
                        (localWeather, hourlyForecasts) -> {
                            BriefInfo weatherInfo = new BriefInfo();
                            // The brief result is built from the current conditions response. An
                            // error from either zipped request still fails the stream.
                            return AccuParser.getBriefData(localWeather, language);
                        }))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<ThemeInfo>> getThemeList(String category, String region, String place, String language) {
        return null;
    }

    @Override
    public Observable<List<AirQualityInfo>> getAirQuality() {
        return null;
    }

    @Override
    public Observable<List<BroadCastInfo>> getVideo() {
        return null;
    }

    @Override
    public Observable<List<RecommendInfo>> getRecommendedCities() {
        return null;
    }

    @Override
    public Observable<ReportWrongCityInfo> reportWrongCity(String key, String lat, String lon, String asIs, String toBe, String comment) {
        return null;
    }

    @Override
    public Observable<List<BriefInfo>> getThemeMapData() {
        return null;
    }
}
