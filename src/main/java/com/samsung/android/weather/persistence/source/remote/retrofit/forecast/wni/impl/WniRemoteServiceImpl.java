/*
 * Gets forecast, search, theme, radar, video and life content data from the remote service through
 * WniRetrofitServiceProvider, and converts the Gson responses into domain objects with the
 * injected mapper. The local-weather methods chain several requests. Forecast and yesterday data
 * for the same code are fetched in parallel and merged, insight content is attached with its
 * failure tolerated, and the mapper's Weather is then passed to the reviser together with the raw
 * Gson. The remaining methods make a single request and map its result. Every request gets a new
 * service proxy, but all of them share the provider's one HTTP client.
 */
package com.samsung.android.weather.persistence.source.remote.retrofit.forecast.wni.impl;

import android.text.TextUtils;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.entity.location.WXLocation;
import com.samsung.android.weather.domain.entity.web.WXWebContent;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.WNICommonLocalGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.WNIInsightContentGson;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.WNILifeContentBannerGson;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.WNILifeContentGson;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.WNIRecommendGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.WNIYesterdayGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.sub.WNIContentGson;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.sub.WNIRadarGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.sub.WNIThemeCategoriesGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.sub.WNIThemeCityGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.sub.WNIThemeGSon;
import com.samsung.android.weather.persistence.source.remote.retrofit.forecast.wni.WniRetrofitServiceProvider;
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXLifeContentService;
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXLocalWeatherService;
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXRadarService;
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXSearchService;
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXVideoService;
import com.samsung.android.weather.persistence.source.remote.service.forecast.wni.WniMapper;
import com.samsung.android.weather.persistence.source.remote.service.forecast.wni.WniReviser;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public final class WniRemoteServiceImpl implements WXLocalWeatherService, WXSearchService, WXRadarService, WXVideoService, WXLifeContentService {

    /**
     * Converts response Gson objects into domain entities. Every public method ends with one of
     * its calls.
     */
    private final WniMapper mMapper;
    /**
     * Post-processes mapped weather, and gets the raw Gson as well as the mapped result.
     */
    private WniReviser reviser;

    public WniRemoteServiceImpl(final WniMapper mapper,
                                final WniReviser reviser) {
        mMapper = mapper;
        this.reviser = reviser;
    }

    @Override
    public Single<Weather> getLocalWeather(String lat, String lon, String lang) {
        // Rounds to four decimal places, half up, and pads short input, so "37.123456" becomes
        // "37.1235" and "37.1" becomes "37.1000". Non-numeric text throws NumberFormatException
        // here, before any Single is returned, and not as an error signal.
        String newLat = String.valueOf(new BigDecimal(lat).setScale(4, RoundingMode.HALF_UP));
        String newLon = String.valueOf(new BigDecimal(lon).setScale(4, RoundingMode.HALF_UP));

        return WniRetrofitServiceProvider.getService()
                .getForecast(newLat, newLon)
                .map(new Function<List<WNICommonLocalGSon>, WNICommonLocalGSon>() {
                    @Override
                    public WNICommonLocalGSon apply(List<WNICommonLocalGSon> gSonsList) throws Exception {
                        // Takes the first match from the coordinate lookup. An empty list throws
                        // inside map, so the Single fails with that exception.
                        return gSonsList.get(0);
                    }
                })
                .flatMap(new Function<WNICommonLocalGSon, SingleSource<WNICommonLocalGSon>>() {
                    @Override
                    public SingleSource<WNICommonLocalGSon> apply(final WNICommonLocalGSon commonLocalGSon) throws Exception {
                        // Uses the code from the coordinate lookup for two parallel requests. zip
                        // emits only when both succeed, and an error from either one fails the
                        // whole chain.
                        return Single.zip(
                                WniRetrofitServiceProvider.getService().getForecast(commonLocalGSon.getCode()),
                                WniRetrofitServiceProvider.getService().getYesterday(commonLocalGSon.getCode()),
                                new BiFunction<List<WNICommonLocalGSon>, List<WNIYesterdayGSon>, WNICommonLocalGSon>() {
                                    @Override
                                    public WNICommonLocalGSon apply(List<WNICommonLocalGSon> forecastGSons,
                                                                    List<WNIYesterdayGSon> yesterdayGSons) throws Exception {
                                        // Only the first entry of each list is paired, and any
                                        // further entries are dropped.
                                        forecastGSons.get(0).setYesterday(yesterdayGSons.get(0));
                                        return forecastGSons.get(0);
                                    }
                                });
                    }
                })
                .flatMap(new Function<WNICommonLocalGSon, SingleSource<WNICommonLocalGSon>>() {
                    @Override
                    public SingleSource<WNICommonLocalGSon> apply(final WNICommonLocalGSon commonLocalGSon) throws Exception {
                        // Insight content is optional: getInsightContent passes the forecast on
                        // unchanged if its request fails.
                        return getInsightContent(commonLocalGSon);
                    }
                })
                .map(new Function<WNICommonLocalGSon, Weather>() {
                    @Override
                    public Weather apply(WNICommonLocalGSon commonLocalGSon) throws Exception {
                        // The mapper runs first, and the reviser then adjusts its Weather using
                        // the same Gson that was mapped.
                        return reviser.revise(mMapper.local(commonLocalGSon), commonLocalGSon);
                    }
                });
    }

    @Override
    public Single<Weather> getLocalWeather(String query, String lang) {
        // Treats the query directly as a location code, so no coordinate lookup happens. The rest
        // matches the coordinate version from the zip onward.
        return Single.zip(
                WniRetrofitServiceProvider.getService().getForecast(query),
                WniRetrofitServiceProvider.getService().getYesterday(query),
                new BiFunction<List<WNICommonLocalGSon>, List<WNIYesterdayGSon>, WNICommonLocalGSon>() {
                    @Override
                    public WNICommonLocalGSon apply(List<WNICommonLocalGSon> commonLocalGSons, List<WNIYesterdayGSon> gSons) throws Exception {
                        commonLocalGSons.get(0).setYesterday(gSons.get(0));
                        return commonLocalGSons.get(0);
                    }
                })
                .flatMap(new Function<WNICommonLocalGSon, SingleSource<WNICommonLocalGSon>>() {
                    @Override
                    public SingleSource<WNICommonLocalGSon> apply(final WNICommonLocalGSon commonLocalGSon) throws Exception {
                        return getInsightContent(commonLocalGSon);
                    }
                })
                .map(new Function<WNICommonLocalGSon, Weather>() {
                    @Override
                    public Weather apply(WNICommonLocalGSon commonLocalGSon) throws Exception {
                        return reviser.revise(mMapper.local(commonLocalGSon), commonLocalGSon);
                    }
                });

    }

    /**
     * Requests the weathers of all keys at once, joined into one comma delimited list.
     */
    @Override
    public Single<List<Weather>> getLocalWeather(List<String> keys, String lang) {
        // Joins the keys with commas, so ["a","b","c"] gives "a,b,c" and a single key passes
        // unchanged. An empty list makes reduce complete with no value, and the following
        // flatMapSingle then signals NoSuchElementException instead of emitting an empty list.
        return Observable.fromIterable(keys)
                .reduce(new BiFunction<String, String, String>() {
                    @Override
                    public String apply(String joined, String key) throws Exception {
                        return joined + "," + key;
                    }
                })
                .flatMapSingle(new Function<String, SingleSource<List<WNICommonLocalGSon>>>() {
                    @Override
                    public SingleSource<List<WNICommonLocalGSon>> apply(final String joinedKeys) throws Exception {
                        return Single.zip(
                                WniRetrofitServiceProvider.getService().getForecast(joinedKeys),
                                WniRetrofitServiceProvider.getService().getYesterday(joinedKeys),
                                new BiFunction<List<WNICommonLocalGSon>, List<WNIYesterdayGSon>, List<WNICommonLocalGSon>>() {
                                    @Override
                                    public List<WNICommonLocalGSon> apply(List<WNICommonLocalGSon> commonLocalGSons, List<WNIYesterdayGSon> gSons)
                                            throws Exception {
                                        // Pairs forecast and yesterday entries by index, which
                                        // relies on both responses keeping the same order. A
                                        // yesterday list shorter than the forecast list throws and
                                        // fails the Single.
                                        for (int i = 0 ; i < commonLocalGSons.size() ; i++) {
                                            commonLocalGSons.get(i).setYesterday(gSons.get(i));
                                        }
                                        return commonLocalGSons;
                                    }
                                });
                    }
                })
                .flatMapObservable(new Function<List<WNICommonLocalGSon>, ObservableSource<WNICommonLocalGSon>>() {
                    @Override
                    public ObservableSource<WNICommonLocalGSon> apply(List<WNICommonLocalGSon> weatherGSons) throws Exception {
                        // Splits the batch back into single locations so that each one gets its
                        // own insight request.
                        return Observable.fromIterable(weatherGSons);
                    }
                })
                .flatMapSingle(new Function<WNICommonLocalGSon, SingleSource<WNICommonLocalGSon>>() {
                    @Override
                    public SingleSource<WNICommonLocalGSon> apply(WNICommonLocalGSon weatherGSon) throws Exception {
                        // The insight requests run concurrently and flatMapSingle emits them as
                        // they complete, so the collected list can be ordered differently from the
                        // input keys.
                        return getInsightContent(weatherGSon);
                    }
                })
                .collectInto(new ArrayList<WNICommonLocalGSon>(), new BiConsumer<ArrayList<WNICommonLocalGSon>, WNICommonLocalGSon>() {
                    @Override
                    public void accept(ArrayList<WNICommonLocalGSon> weatherGSons, WNICommonLocalGSon weatherGSon) throws Exception {
                        weatherGSons.add(weatherGSon);
                    }
                })
                .map(new Function<ArrayList<WNICommonLocalGSon>, List<Weather>>() {
                    @Override
                    public List<Weather> apply(ArrayList<WNICommonLocalGSon> weatherGSons) throws Exception {
                        // Maps the whole list at once, and the reviser gets the raw Gson list in
                        // the same order as the mapped list.
                        return reviser.revise(mMapper.locals(weatherGSons), weatherGSons);
                    }
                });
    }

    @Override
    public Single<List<WXLocation>> getSearch(String query, String lang) {
        // Same search request as getAutoComplete; only the mapper method applied to the response
        // differs. lang is not sent.
        return WniRetrofitServiceProvider.getService()
                .search(query)
                .map(mMapper::search);
    }

    @Override
    public Single<List<WXLocation>> getAutoComplete(String query, String lang) {
        return WniRetrofitServiceProvider.getService()
                .search(query)
                .map(mMapper::autocomplete);
    }

    @Override
    public Single<List<WXLocation>> getThemeList(String keyword, String region, String lang) {
        Single<WNIThemeGSon> themeGSonSingle = null;
        // The number of non-empty arguments selects which theme request is made
        int themeState = 0;

        // Each non-empty argument adds one, including lang. For example, keyword "beach" with an
        // empty region and lang "en" gives 2, so the two-argument place list is requested with an
        // empty region.
        if (!TextUtils.isEmpty(keyword)) {
            themeState++;
        }
        if (!TextUtils.isEmpty(region)) {
            themeState++;
        }
        if (!TextUtils.isEmpty(lang)) {
            themeState++;
        }

        // With all three arguments empty, the category listing is requested instead of places.
        if (0 == themeState) {
            themeGSonSingle = WniRetrofitServiceProvider.getService()
                    .getThemeCategories()
                    .map(new Function<WNIThemeCategoriesGSon, WNIThemeGSon>() {
                        @Override
                        public WNIThemeGSon apply(WNIThemeCategoriesGSon categoriesGSon) throws Exception {
                            return transformTheme(categoriesGSon, 0);
                        }
                    });
        } else if (1 == themeState) {
            // A count of 1 sends only keyword, even when the one non-empty argument is region or
            // lang, in which case keyword is empty.
            themeGSonSingle = WniRetrofitServiceProvider.getService()
                    .getThemePlaceList(keyword)
                    .map(new Function<List<WNIThemeCityGSon>, WNIThemeGSon>() {
                        @Override
                        public WNIThemeGSon apply(List<WNIThemeCityGSon> cityGSons) throws Exception {
                            return transformTheme(cityGSons, 1);
                        }
                    });
        } else {
            // Counts 2 and 3 share this branch, and state 2 makes transformTheme store the result
            // as a list, not a region.
            themeGSonSingle = WniRetrofitServiceProvider.getService()
                    .getThemePlaceList(keyword, region)
                    .map(new Function<List<WNIThemeCityGSon>, WNIThemeGSon>() {
                        @Override
                        public WNIThemeGSon apply(List<WNIThemeCityGSon> cityGSons) throws Exception {
                            return transformTheme(cityGSons, 2);
                        }
                    });
        }

        // All three branches produce a WNIThemeGSon, so one mapper call handles category, region
        // and list results.
        return themeGSonSingle.map(new Function<WNIThemeGSon, List<WXLocation>>() {
            @Override
            public List<WXLocation> apply(WNIThemeGSon themeGSon) throws Exception {
                return mMapper.theme(themeGSon);
            }
        });
    }

    @Override
    public Single<List<WXLocation>> getRecommendedCities() {
        return WniRetrofitServiceProvider.getService()
                .getRecommend()
                .map(new Function<WNIRecommendGSon, List<WXLocation>>() {
                    @Override
                    public List<WXLocation> apply(WNIRecommendGSon recommendGSon) throws Exception {
                        return mMapper.recommend(recommendGSon);
                    }
                });
    }

    @Override
    public Single<String[]> getRadar(String query, String lang) {
        return WniRetrofitServiceProvider.getService()
                .getRadar(query)
                .map(new Function<WNIRadarGSon, String[]>() {
                    @Override
                    public String[] apply(WNIRadarGSon gSon) throws Exception {
                        // The mapper also receives the original query along with the radar
                        // response.
                        return mMapper.getRadar(gSon, query);
                    }
                });
    }

    @Override
    public Single<WXWebContent> getVideoList(String query) {
        return WniRetrofitServiceProvider.getService()
                .getVideoList(query)
                .map(new Function<List<WNIContentGson>, WXWebContent>() {
                    @Override
                    public WXWebContent apply(List<WNIContentGson> wniContentGsons) throws Exception {
                        return mMapper.getVideoList(wniContentGsons);
                    }
                });
    }

    @Override
    public Single<WXWebContent> getLifeContent(String query) {
        return WniRetrofitServiceProvider.getService()
                .getLifeContent(query)
                .map(new Function<WNILifeContentGson, WXWebContent>() {
                    @Override
                    public WXWebContent apply(WNILifeContentGson wniLifeContentGson) throws Exception {
                        return mMapper.getLifeContent(wniLifeContentGson);
                    }
                });
    }

    @Override
    public Single<WXWebContent> getLifeContentBanner() {
        return WniRetrofitServiceProvider.getService()
                .getLifeContentBanner()
                .map(new Function<List<WNILifeContentBannerGson>, WXWebContent>() {
                    @Override
                    public WXWebContent apply(List<WNILifeContentBannerGson> wniLifeContentBannerGsons) throws Exception {
                        return mMapper.getLifeContentBanner(wniLifeContentBannerGsons);
                    }
                });
    }

    /**
     * Changes the given Gson in place and emits that same instance. On any request or mapping
     * error it logs the message and emits the object without insight content, so this Single does
     * not fail from its own request.
     */
    private Single<WNICommonLocalGSon> getInsightContent(final WNICommonLocalGSon commonLocalGSon) {
        final String code = commonLocalGSon.getCode();
        return WniRetrofitServiceProvider.getService()
                .getInsightContent(code)
                .map(new Function<WNIInsightContentGson, WNICommonLocalGSon>() {
                    @Override
                    public WNICommonLocalGSon apply(WNIInsightContentGson wniInsightContentGson) throws Exception {
                        commonLocalGSon.setInsightContent(wniInsightContentGson);
                        return commonLocalGSon;
                    }
                })
                .onErrorReturn(new Function<Throwable, WNICommonLocalGSon>() {
                    @Override
                    public WNICommonLocalGSon apply(Throwable throwable) throws Exception {
                        // The error is only logged, and callers cannot tell from the result
                        // whether insight content was attached.
                        SLog.d("", "Fail to get Insight gson : " + throwable.getMessage());
                        return commonLocalGSon;
                    }
                });
    }

    /**
     * Wraps a theme response in a WNIThemeGSon, with the slot picked first by type and then by
     * state. A WNIThemeCategoriesGSon is stored as the category whatever the state. Otherwise the
     * object is cast to a city list and stored as the region when state is 1, and as the list for
     * any other state, such as 2. Any other object type fails the cast, but only when the list is
     * read later, because generic casts are unchecked.
     */
    private WNIThemeGSon transformTheme(Object themeData, int state) {
        WNIThemeGSon themeGSon = new WNIThemeGSon();
        if (themeData instanceof WNIThemeCategoriesGSon) {
            themeGSon.setCategory((WNIThemeCategoriesGSon) themeData);
        } else {
            if (1 == state) {
                themeGSon.setRegion((List<WNIThemeCityGSon>) themeData);
            } else {
                themeGSon.setList((List<WNIThemeCityGSon>) themeData);
            }
        }
        return themeGSon;
    }
}
