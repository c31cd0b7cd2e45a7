/*
 * Fetches weather, city search, recommended cities and wrong-city reports from the WCN Retrofit
 * services and converts each raw response into the app's info objects through WCNParser. Each
 * supported method returns an RxJava Observable that issues the request, maps or zips the
 * responses, and delivers results on the Android main thread. The local-weather calls pair a
 * current-weather request with a yesterday request, then hand the parsed list and the yesterday
 * response to the parser together. One lazily created instance is shared by all callers, and five
 * methods throw UnsupportedOperationException instead of returning an Observable.
 */
package com.samsung.android.weather.network.v2;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.weather.common.base.info.AirQualityInfo;
import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.common.base.info.BroadCastInfo;
import com.samsung.android.weather.common.base.info.RecommendInfo;
import com.samsung.android.weather.common.base.info.ReportWrongCityInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.ThemeInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v2.request.wcn.retrofit.WcnRetrofitServiceFactory;
import com.samsung.android.weather.network.v2.response.WCNParser;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public final class WCNRequestHelper implements IRequestHelper {
    private static IRequestHelper sInstance = null;

    /**
     * Synchronized so that threads racing on the first call still end up sharing one instance.
     */
    protected static synchronized IRequestHelper getInstance() {
        if (sInstance == null) {
            sInstance = new WCNRequestHelper();
        }
        return sInstance;
    }

    private WCNRequestHelper() {
    }

    @Override
    public Observable<WeatherInfo> getLocalWeather(Context context, String latitude, String longitude, String language) {
        // Both coordinates are rounded half-up to four decimals before either request, so
        // "126.97795" becomes "126.9780". A non-numeric string throws NumberFormatException here,
        // before any Observable is built.
        latitude = String.valueOf(new BigDecimal(latitude).setScale(4, RoundingMode.HALF_UP));
        longitude = String.valueOf(new BigDecimal(longitude).setScale(4, RoundingMode.HALF_UP));
        // Zip waits for one response from each service and combines them. An error from either
        // request ends the stream with that error. The yesterday request is given an empty
        // location key and only the coordinates.
        return Observable.zip(
                WcnRetrofitServiceFactory.getWcnWeatherRetrofitService().getWeatherRx(latitude, longitude),
                WcnRetrofitServiceFactory.getWcnYesterdayRetrofitService().getYesterdayRx("", latitude,longitude),
                (weatherGSon, yesterdayGSon) -> {
                    List<WeatherInfo> infos = new ArrayList<>();
                    // The list created above is discarded and replaced by the parser's list. If
                    // that list is empty, get(0) throws, and the exception reaches the subscriber
                    // as an error.
                    infos = WCNParser.getLocalWeather(weatherGSon);
                    // Its return value is ignored, so yesterday's data reaches the caller only
                    // through the list passed in.
                    WCNParser.getYesterdayWeather(infos, yesterdayGSon);
                    return infos.get(0);
                }
        ).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<WeatherInfo> getLocalWeather(String location, String language) {
        // Same flow as the coordinate version, except the location key is sent instead and the
        // yesterday request gets empty coordinates.
        return Observable.zip(
                WcnRetrofitServiceFactory.getWcnWeatherRetrofitService().getWeatherRx(location),
                WcnRetrofitServiceFactory.getWcnYesterdayRetrofitService().getYesterdayRx(location, "", ""),
                (weatherGSon, yesterdayGSon) -> {
                    List<WeatherInfo> infos = new ArrayList<>();
                    infos = WCNParser.getLocalWeather(weatherGSon);
                    WCNParser.getYesterdayWeather(infos, yesterdayGSon);
                    return infos.get(0);
                }
        ).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<WeatherInfo>> getLocalWeather(List<String> locations, String language) {
        // Reduce joins the keys with commas, so ["A","B"] becomes "A,B", and each service is
        // called once for all cities. An empty list makes reduce emit nothing, so no request is
        // made and the stream completes without an item.
        return Observable.fromIterable(locations)
                .reduce((s1, s2) -> s1 + "," + s2)
                .flatMapObservable(cityIds ->
                        Observable.zip(
                                WcnRetrofitServiceFactory.getWcnWeatherRetrofitService().getWeatherRx(cityIds),
                                WcnRetrofitServiceFactory.getWcnYesterdayRetrofitService().getYesterdayRx(cityIds, "", ""),
                                (weatherGSon, yesterdayGSon) -> {
                                    List<WeatherInfo> infos = new ArrayList<>();
                                    infos = WCNParser.getLocalWeather(weatherGSon);
                                    WCNParser.getYesterdayWeather(infos, yesterdayGSon);
                                    // The whole parsed list is returned here, unlike the
                                    // single-location variants, which keep only the first entry.
                                    return infos;
                                }
                        ))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<SearchInfo>> getSearch(String key, String language) {
        return WcnRetrofitServiceFactory.getWcnSearchRetrofitService().searchCityRx(key)
                .map(searchGSon -> WCNParser.getSearch(searchGSon))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Identical to getSearch. Both the key and the language are handled the same way, and the
     * language is not sent.
     */
    @Override
    public Observable<List<SearchInfo>> getAutoComplete(String key, String language) {
        return WcnRetrofitServiceFactory.getWcnSearchRetrofitService().searchCityRx(key)
                .map(searchGSon -> WCNParser.getSearch(searchGSon))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<BriefInfo>> getTopCities(List<String> locations, String language, int zoomLevel) {
        // Throws as soon as it is called, not on subscription, so callers must not invoke it at
        // all.
        throw new UnsupportedOperationException();
    }

    @Override
    public Observable<List<BriefInfo>> getBriefWeather(List<String> locations, String language) {
        // The keys are joined as in the list form of getLocalWeather, but only current weather is
        // requested, with no yesterday data.
        return Observable.fromIterable(locations)
                .reduce((s1, s2) -> s1 + "," + s2)
                .flatMapObservable(cityIds -> WcnRetrofitServiceFactory.getWcnWeatherRetrofitService().getWeatherRx(cityIds))
                .map(weatherGSon -> WCNParser.getBriefWeather(weatherGSon))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BriefInfo> getBriefWeather(Context context, String latitude, String longitude, String language) {
        // Unlike getLocalWeather, the coordinates are sent exactly as given, without rounding.
        // Only the first parsed entry is kept.
        return WcnRetrofitServiceFactory.getWcnWeatherRetrofitService().getWeatherRx(latitude, longitude)
                .map(list -> WCNParser.getBriefWeather(list))
                .map(briefInfos -> briefInfos.size() > 0 ? briefInfos.get(0) : null)
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<BriefInfo>> getThemeMapData() {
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
    public Observable<List<AirQualityInfo>> getAirQuality(){
        throw new UnsupportedOperationException();
    }

    @Override
    public Observable<List<RecommendInfo>> getRecommendedCities() {
        return WcnRetrofitServiceFactory.getWcnRecommendRetrofitService().getRecommendedCitiesRx()
                .map(recommendGSon -> WCNParser.getRecommendCities(recommendGSon))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ReportWrongCityInfo> reportWrongCity(String key, String latitude, String longitude, String asIs, String toBe, String comment) {
        // The service takes its arguments in a different order from this method: coordinates
        // first, then asIs, toBe, key and comment. Only the four text values are passed through
        // Uri.encode.
        return WcnRetrofitServiceFactory.getWcnReportRetrofitService().reportWrongCityRx(latitude,
                longitude, Uri.encode(asIs), Uri.encode(toBe), Uri.encode(key), Uri.encode(comment))
                .map(reportGSon -> WCNParser.getReportWrongCity(reportGSon))
                .observeOn(AndroidSchedulers.mainThread());
    }
}
