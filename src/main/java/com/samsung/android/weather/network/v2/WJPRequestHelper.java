/*
 * Implements the weather request contract against the WJP Retrofit services: each response is
 * turned into the app's info objects by WJPParser, and each returned Observable delivers on the
 * Android main thread. Coordinate lookups run in two stages. A first call resolves latitude and
 * longitude to a location key via getGeoPosition, then further calls fetch data for that key.
 * Forecast and yesterday responses are fetched in parallel with zip and merged by the parser.
 * Multi-location calls join keys into one comma-separated string so one request covers them all.
 * Weather requests share getLanguage for the language code.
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
import com.samsung.android.weather.network.v2.request.wjp.retrofit.WjpRetrofitServiceFactory;
import com.samsung.android.weather.network.v1.response.ParserUtil;
import com.samsung.android.weather.network.v2.response.WJPParser;
import com.samsung.android.weather.network.v2.response.gson.wjp.WJPCommonLocalGSon;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Request helper for the WJP weather service (Japanese or English responses).
 */

public final class WJPRequestHelper implements IRequestHelper {

    private static IRequestHelper sInstance;

    /**
     * Lazily creates the single instance; synchronized on the class so concurrent first callers
     * cannot create two.
     */
    protected static synchronized IRequestHelper getInstance() {
        if (sInstance == null) {
            sInstance = new WJPRequestHelper();
        }
        return sInstance;
    }

    private WJPRequestHelper() {
    }

    @Override
    public Observable<WeatherInfo> getLocalWeather(Context context, String lat, String lon, String language) {
        // Coordinates are rounded half-up to four decimals, e.g. "35.681236" becomes "35.6812" and
        // "139.767125" becomes "139.7671". Non-numeric text throws NumberFormatException here,
        // before any Observable exists.
        String v_lon = String.valueOf(new BigDecimal(lon).setScale(4, RoundingMode.HALF_UP));
        String v_lat = String.valueOf(new BigDecimal(lat).setScale(4, RoundingMode.HALF_UP));

        // The filter makes an empty geo response complete the stream without emitting. Otherwise
        // the first entry's location key drives the zipped forecast and yesterday requests, and
        // both must succeed for a result.
        return WjpRetrofitServiceFactory.getWjpWeatherRetrofitService().getWeatherRx(v_lat, v_lon, getLanguage(language))
                .filter(wjpCommonLocalGSons -> wjpCommonLocalGSons.size() > 0)
                .map(wjpCommonLocalGSons -> wjpCommonLocalGSons.get(0))
                .map(WJPParser::getGeoPosition)
                .flatMap(weatherInfo -> Observable.zip(WjpRetrofitServiceFactory.getWjpWeatherRetrofitService().getWeatherRx(weatherInfo.getLocation(), getLanguage(language)),
                        WjpRetrofitServiceFactory.getWjpYesterdayRetrofitService().getYesterdayRx(weatherInfo.getLocation(), "", ""),
                        (wjpLocalWeatherGSon, wjpYesterdayGSons) -> {
                            List<WeatherInfo> weather = new ArrayList<>();
                            // The parser's list replaces the fresh one; if it is empty, get(0)
                            // below throws and the stream errors.
                            weather = WJPParser.getLocalWeather(wjpLocalWeatherGSon);
                            // Yesterday data is merged into the parsed list before the first entry
                            // is taken, so the result carries both.
                            WJPParser.getYesterdayWeather(weather, wjpYesterdayGSons);
                            WeatherInfo result = weather.get(0);
                            // Hands the first-stage geo info and the parsed result to
                            // ParserUtil.replaceWeatherInfo before returning that result.
                            ParserUtil.replaceWeatherInfo(weatherInfo, result);
                            return result;
                        })
                ).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<WeatherInfo> getLocalWeather(String location, String language) {
        // Wrapping the key in just and flatMap builds the two requests only when the Observable is
        // subscribed.
        return Observable.just(location).flatMap(loc ->
            Observable.zip(WjpRetrofitServiceFactory.getWjpWeatherRetrofitService().getWeatherRx(location, getLanguage(language)),
                    WjpRetrofitServiceFactory.getWjpYesterdayRetrofitService().getYesterdayRx(location, "", ""),
                    (wjpLocalWeatherGSon, wjpYesterdayGSons) -> {
                        List<WeatherInfo> weather = new ArrayList<>();
                        weather = WJPParser.getLocalWeather(wjpLocalWeatherGSon);
                        WJPParser.getYesterdayWeather(weather, wjpYesterdayGSons);
                        return weather.get(0);
                    })
        ).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<WeatherInfo>> getLocalWeather(List<String> locations, String language) {
        // Keys are joined into one request, e.g. ["A","B","C"] becomes "A,B,C". An empty list
        // makes reduce empty, so nothing is requested and the stream completes without emitting.
        return Observable.fromIterable(locations).reduce((l1, l2) -> l1 + "," + l2).flatMapObservable(loc ->
                Observable.zip(WjpRetrofitServiceFactory.getWjpWeatherRetrofitService().getWeatherRx(loc, getLanguage(language)),
                        WjpRetrofitServiceFactory.getWjpYesterdayRetrofitService().getYesterdayRx(loc, "", ""),
                        (wjpLocalWeatherGSon, wjpYesterdayGSons) -> {
                            List<WeatherInfo> weatherInfos = new ArrayList<>();
                            weatherInfos = WJPParser.getLocalWeather(wjpLocalWeatherGSon);
                            WJPParser.getYesterdayWeather(weatherInfos, wjpYesterdayGSons);
                            return weatherInfos;
                        })
        ).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<SearchInfo>> getSearch(String key, String language) {
        // Uses the upper-cased language as given instead of getLanguage, so any code is sent, e.g.
        // "ko" becomes "KO".
        return WjpRetrofitServiceFactory.getWjpSearchRetrofitService().searchRx(key, language.toUpperCase())
                .map(WJPParser::getSearch)
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<SearchInfo>> getAutoComplete(String key, String language) {
        // Auto-complete shares the search endpoint and parser, so it returns exactly what
        // getSearch would.
        return WjpRetrofitServiceFactory.getWjpSearchRetrofitService().searchRx(key, language.toUpperCase())
                .map(WJPParser::getSearch)
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<BriefInfo>> getTopCities(List<String> locations, String language, int zoomLevel) {
        // Keys are split into batches of at most 31, each joined and requested separately. For
        // example, 70 keys give three requests of 31, 31 and 8 keys. Each emission is one batch's
        // list, and flatMap may emit batches in any order.
        return Observable.fromIterable(locations).buffer(31)
                .flatMapMaybe(flatList -> Observable.fromIterable(flatList).reduce((l1, l2) -> l1 + "," + l2))
                .flatMap(loc -> WjpRetrofitServiceFactory.getWjpWeatherRetrofitService().getWeatherRx(loc, getLanguage(language)))
                .map(wjpLocalWeatherGSons -> WJPParser.getBriefData(wjpLocalWeatherGSons))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<BriefInfo>> getBriefWeather(List<String> locations, String language) {
        // All keys go in one joined request, parsed with getMarkerData; an empty key list emits
        // nothing.
        return Observable.fromIterable(locations).reduce((l1, l2) -> l1 + "," + l2).flatMapObservable(loc ->
                WjpRetrofitServiceFactory.getWjpWeatherRetrofitService().getWeatherRx(loc, getLanguage(language))
        ).map(WJPParser::getMarkerData).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BriefInfo> getBriefWeather(Context context, String lat, String lon, String language) {
        // Same two-stage lookup as the coordinate getLocalWeather, but the raw coordinates are
        // sent unrounded and no yesterday data is fetched.
        return WjpRetrofitServiceFactory.getWjpWeatherRetrofitService().getWeatherRx(lat, lon, getLanguage(language))
                .filter(wjpCommonLocalGSons -> wjpCommonLocalGSons.size() > 0)
                .map(wjpCommonLocalGSons -> wjpCommonLocalGSons.get(0))
                .map(WJPParser::getGeoPosition)
                .flatMap(info -> WjpRetrofitServiceFactory.getWjpWeatherRetrofitService().getWeatherRx(info.getLocation(), getLanguage(language))
                    .map(wjpLocalWeatherGSons -> {
                        BriefInfo result = null;
                        List<BriefInfo> briefInfos = WJPParser.getMarkerData(wjpLocalWeatherGSons);
                        // Only a non-empty marker list yields a result; the first entry is passed
                        // with the geo info to ParserUtil.replaceWeatherInfo.
                        if (briefInfos.size() > 0) {
                            List<BriefInfo> resp = WJPParser.getMarkerData(wjpLocalWeatherGSons);
                            result = resp.get(0);
                            ParserUtil.replaceWeatherInfo(info, result);
                        }
                        return result;
                    })
                ).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<BriefInfo>> getThemeMapData() {
        // Not offered by this service; the exception is thrown at call time rather than delivered
        // as an Observable error, and the same holds for the three methods below.
        throw new UnsupportedOperationException();
    }

    @Override
    public Observable<List<ThemeInfo>> getThemeList(String category, String region, String place, String language) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Observable<List<BroadCastInfo>> getVideo() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Observable<List<AirQualityInfo>> getAirQuality() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Observable<List<RecommendInfo>> getRecommendedCities() {
        // Recommended cities take no parameters, so no language code is sent.
        return WjpRetrofitServiceFactory.getWjpRecommendRetrofitService().getRecommendedCitiesRx()
                .map(WJPParser::getRecommendCities)
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ReportWrongCityInfo> reportWrongCity(String key, String lat, String lon, String asIs, String toBe, String comment) {
        // Free-text fields are Uri-encoded before sending, while latitude and longitude are passed
        // unchanged.
        return WjpRetrofitServiceFactory.getWjpReportRetrofitService().reportWrongCityRx(lat, lon,
                Uri.encode(asIs), Uri.encode(toBe), Uri.encode(key), Uri.encode(comment))
                .map(WJPParser::getReportWrongCity)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Maps a null or empty value to "JA", as does "ja" in any case, e.g. "JA" or "Ja". Any other
     * value, such as "ko" or "en", becomes "EN".
     */
    private String getLanguage(String lang) {
        String language = "JA";
        if (!TextUtils.isEmpty(lang) && !lang.equalsIgnoreCase("ja")) {
            language = "EN";
        }
        return language;
    }
}
