/*
 * Fetches WNI weather, search, theme, recommendation, map, video and life-content data through
 * Retrofit services, and turns each raw response into the caller's R1–R5 types with one WNIMapper.
 * Each operation has a Single-returning method that builds the request chain. A callback overload
 * subscribes to that chain and delivers the result or error to a WXConsumer on the Android main
 * thread. Weather requests take a longer path: current and yesterday data are fetched in parallel
 * and merged, the merged data passes through WNIDiagnosis, and WNIReviser combines the mapped
 * result with the raw response. getInstance keeps one shared instance in a static field until
 * destroyInstance clears it.
 */
package com.samsung.android.weather.persistence.network.request;

import android.text.TextUtils;

import com.samsung.android.weather.persistence.network.WXForecastRequestHelper;
import com.samsung.android.weather.persistence.network.WXForecastRxRequestHelper;
import com.samsung.android.weather.persistence.network.common.WXConsumer;
import com.samsung.android.weather.persistence.network.diagmon.wni.WNIDiagnosis;
import com.samsung.android.weather.persistence.network.diagmon.wni.WNIReviser;
import com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIThemeCategoriesGSon;
import com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIThemeGSon;
import com.samsung.android.weather.persistence.network.mapper.WNIMapper;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import static com.samsung.android.weather.persistence.network.request.wni.retrofit.WniRetrofitServiceFactory.getWniLifeContentRetrofitService;
import static com.samsung.android.weather.persistence.network.request.wni.retrofit.WniRetrofitServiceFactory.getWniMapNRadarRetrofitService;
import static com.samsung.android.weather.persistence.network.request.wni.retrofit.WniRetrofitServiceFactory.getWniRecommendRetrofitService;
import static com.samsung.android.weather.persistence.network.request.wni.retrofit.WniRetrofitServiceFactory.getWniSearchRetrofitService;
import static com.samsung.android.weather.persistence.network.request.wni.retrofit.WniRetrofitServiceFactory.getWniThemeRetrofitService;
import static com.samsung.android.weather.persistence.network.request.wni.retrofit.WniRetrofitServiceFactory.getWniVideoListRetrofitService;
import static com.samsung.android.weather.persistence.network.request.wni.retrofit.WniRetrofitServiceFactory.getWniWeatherRetrofitService;
import static com.samsung.android.weather.persistence.network.request.wni.retrofit.WniRetrofitServiceFactory.getWniYesterdayRetrofitService;

public final class WNIRequestHelper<R1, R2, R3, R4, R5> implements
        WXForecastRequestHelper<R1, R2, R3, R4, R5>,
        WXForecastRxRequestHelper<R1, R2, R3, R4, R5> {
    private WNIDiagnosis diagnosis;
    private WNIReviser<R1> reviser;
    private final WNIMapper<R1, R2, R3, R4, R5> mMapper;
    /**
     * Holds the shared instance; volatile so a newly set or cleared value is seen by other
     * threads.
     */
    private static volatile WNIRequestHelper sInstance = null;

    /**
     * Public, so callers can also build helpers that are separate from the one held in sInstance.
     */
    public WNIRequestHelper(WNIMapper mapper, WNIDiagnosis d, WNIReviser<R1> r) {
        mMapper = mapper;
        diagnosis = d;
        reviser = r;
    }

    /**
     * Synchronized so two first calls cannot both create an instance; once the field is set, later
     * calls return it and ignore their arguments.
     */
    protected static synchronized <R1, R2, R3, R4, R5> WNIRequestHelper getInstance(
            WNIMapper<R1, R2, R3, R4, R5> mapper,
            WNIDiagnosis d, WNIReviser<R1> reviser) {
        if (sInstance == null) {
            sInstance = new WNIRequestHelper<R1, R2, R3, R4, R5>(mapper, d, reviser);
        }
        return sInstance;
    }

    /**
     * Clears only the static reference; this object keeps its mapper, diagnosis and reviser, and
     * the next getInstance call builds a new helper from its own arguments.
     */
    public void destroyInstance() {
        sInstance = null;
    }


    @Override
    public void getLocalWeather(String lat, String lng, String code,
                                WXConsumer<R1> consumer) {
        // Subscribing starts the request; the result goes to consumer.accept and any error to
        // consumer.error, both on the main thread.
        getLocalWeather(lat, lng, code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerSingleObserver<>(consumer::accept, consumer::error));
    }

    @Override
    public Single<R1> getLocalWeather(String lat, String lng, String code) {
        // Coordinates are rounded half up to four decimal places before lookup, e.g. "126.97795"
        // becomes "126.9780"; text that is not a number makes BigDecimal throw
        // NumberFormatException here, while the Single is being built rather than through it.
        String latFix = String.valueOf(new BigDecimal(lat).setScale(4, RoundingMode.HALF_UP));
        String lngFix = String.valueOf(new BigDecimal(lng).setScale(4, RoundingMode.HALF_UP));
        // The coordinate lookup's first entry supplies the location code, and an empty list makes
        // get(0) fail, which reaches the subscriber as an error; that code then drives the
        // parallel current and yesterday requests.
        return getWniWeatherRetrofitService()
                .getWeatherRx(latFix, lngFix)
                .map(list -> list.get(0))
                .flatMap(gSon -> Single.zip(
                        getWniWeatherRetrofitService().getWeatherRx(gSon.getCode()),
                        getWniYesterdayRetrofitService().getYesterdayRx(gSon.getCode()),
                        (weather, yesterday) -> {
                            // Zip waits for both responses and fails if either fails; only the
                            // first entry of each list is used, with yesterday's data attached to
                            // today's so diagnosis and mapping see both.
                            weather.get(0).setYesterday(yesterday.get(0));
                            return weather.get(0);
                        }
                ))
                .map(g -> diagnosis.diagnose(g))
                .map(g -> reviser.revise(mMapper.local(g), g));
    }

    @Override
    public void getLocalWeather(String lat, String lgn,
                                WXConsumer<R1> consumer) {
        getLocalWeather(lat, lgn)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerSingleObserver<>(consumer::accept, consumer::error));
    }

    @Override
    public Single<R1> getLocalWeather(String lat, String lon) {
        // The first argument is sent as the location code to both services, which run in parallel;
        // the rest matches the coordinate path after its code lookup.
        return Single.zip(
                getWniWeatherRetrofitService().getWeatherRx(lat),
                getWniYesterdayRetrofitService().getYesterdayRx(lat),
                (weather, yesterday) -> {
                    weather.get(0).setYesterday(yesterday.get(0));
                    return weather.get(0);
                }
        ).map(g -> diagnosis.diagnose(g))
                .map(g -> reviser.revise(mMapper.local(g), g));
    }

    @Override
    public void getLocalWeather(List<String> pCode, String code,
                                WXConsumer<List<R1>> consumer) {
        getLocalWeather(pCode, code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerSingleObserver<>(consumer::accept, consumer::error));
    }

    @Override
    public Single<List<R1>> getLocalWeather(List<String> pCode, String code) {
        // Codes are joined with commas so one request per service covers them all, e.g.
        // ["A","B","C"] becomes "A,B,C"; an empty list gives an empty reduce result, which
        // flatMapSingle turns into a NoSuchElementException error.
        return Observable.fromIterable(pCode)
                .reduce((a, b) -> a + "," + b)
                .flatMapSingle(codes -> Single.zip(
                        getWniWeatherRetrofitService().getWeatherRx(codes),
                        getWniYesterdayRetrofitService().getYesterdayRx(codes),
                        (weathers, yesterdays) -> {
                            // Pairs responses by index, so it relies on the yesterday list having
                            // the same order as the weather list and being at least as long; a
                            // shorter one throws IndexOutOfBoundsException and fails the Single.
                            for (int i = 0; i < weathers.size(); i++) {
                                weathers.get(i).setYesterday(yesterdays.get(i));
                            }
                            return weathers;
                        })
                )
                .map(g -> this.diagnosis.diagnose(g))
                .map(g -> reviser.revise(mMapper.locals(g), g));
    }

    @Override
    public void getSearch(String search, String code, WXConsumer<R2> consumer) {
        getSearch(search, code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerSingleObserver<>(consumer::accept, consumer::error));
    }

    @Override
    public Single<R2> getSearch(String search, String code) {
        // Search and autocomplete call the same service with only the search text and differ only
        // in which mapper method shapes the result.
        return getWniSearchRetrofitService()
                .searchCityAndThemeRx(search)
                .map(mMapper::search);
    }

    @Override
    public void getAutoComplete(String search, String code,
                                WXConsumer<R2> consumer) {
        getAutoComplete(search, code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerSingleObserver<>(consumer::accept, consumer::error));
    }

    @Override
    public Single<R2> getAutoComplete(String search, String code) {
        return getWniSearchRetrofitService()
                .searchCityAndThemeRx(search)
                .map(mMapper::autocomplete);
    }

    /**
     * Wraps a theme response in a WNIThemeGSon so one mapper method serves every depth: a
     * WNIThemeCategoriesGSon is stored as the category at any depth; otherwise depth 1 stores the
     * data as regions and any other depth as the theme list. The raw List casts are unchecked, so
     * element types are not checked here.
     */
    private WNIThemeGSon transformTheme(Object data, int depth) {
        WNIThemeGSon res = new WNIThemeGSon();
        if (data instanceof WNIThemeCategoriesGSon) {
            res.setCategory(((WNIThemeCategoriesGSon) data));
        } else if (depth == 1) {
            res.setRegion((List) data);
        } else {
            res.setList((List) data);
        }
        return res;
    }

    @Override
    public void getThemeList(String theme, String regionCodes, String code,
                             WXConsumer<R3> consumer) {
        getThemeList(theme, regionCodes, code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerSingleObserver<>(consumer::accept, consumer::error));
    }

    @Override
    public Single<R3> getThemeList(String theme, String regionCodes, String code) {
        // Depth counts how many of the three arguments are non-empty, and TextUtils.isEmpty treats
        // null and "" alike. For example, theme "t" with empty regionCodes and code gives 1, so
        // that theme's regions are fetched; theme and regionCodes set give 2, and all three set
        // give 3, which shares the default branch.
        int depth = 0;
        if (!TextUtils.isEmpty(theme)) depth += 1;
        if (!TextUtils.isEmpty(regionCodes)) depth += 1;
        if (!TextUtils.isEmpty(code)) depth += 1;

        switch (depth) {
            case 0:
                return getWniThemeRetrofitService()
                        .getThemeCategoriesRx()
                        .map(g -> transformTheme(g, 0))
                        .map(mMapper::theme);
            case 1:
                return getWniThemeRetrofitService()
                        .getThemeListRx(theme)
                        .map(g -> transformTheme(g, 1))
                        .map(mMapper::theme);
            default:
                return getWniThemeRetrofitService()
                        .getThemeListRx(theme, regionCodes)
                        .map(g -> transformTheme(g, 2))
                        .map(mMapper::theme);
        }
    }

    @Override
    public void getRecommendedCities(WXConsumer<R4> consumer) {
        getRecommendedCities()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerSingleObserver<>(consumer::accept, consumer::error));
    }

    @Override
    public Single<R4> getRecommendedCities() {
        return getWniRecommendRetrofitService()
                .getRecommendedCitiesRx()
                .map(mMapper::recommend);
    }

    @Override
    public void getMapURL(String code, String mapCode, WXConsumer<String[]> consumer) {
        getMapUrl(code, mapCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerSingleObserver<>(consumer::accept, consumer::error));
    }

    @Override
    public Single<String[]> getMapUrl(String code, String mapCode) {
        // The code is passed to the mapper along with the response, so it can take part in
        // building the URL array.
        return getWniMapNRadarRetrofitService()
                .getMapNRadar(code)
                .map(gSon -> mMapper.getMapURL(gSon, code));
    }

    @Override
    public void getVideoList(String code, WXConsumer<R5> consumer) {
        getVideoList(code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerSingleObserver<>(consumer::accept, consumer::error));
    }

    @Override
    public void getLifeContent(String code, WXConsumer<R5> consumer) {
        getLifeContent(code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerSingleObserver<>(consumer::accept, consumer::error));
    }

    /**
     * Video list and life content both take only the code and are mapped into the same R5 type by
     * different mapper methods.
     */
    @Override
    public Single<R5> getVideoList(String code) {
        return getWniVideoListRetrofitService()
                .getVideoList(code)
                .map(mMapper::getVideoList);
    }

    @Override
    public Single<R5> getLifeContent(String code) {
        return getWniLifeContentRetrofitService()
                .getLifeContent(code)
                .map(mMapper::getLifeContent);
    }

    @Override
    public void getLifeContentBanner(WXConsumer<R5> consumer) {
        getLifeContentBanner()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerSingleObserver<>(consumer::accept, consumer::error));
    }

    @Override
    public Single<R5> getLifeContentBanner() {
        // The banner takes no code and is mapped into R5 like the other life-content results.
        return getWniLifeContentRetrofitService()
                .getLifeContentBanner()
                .map(mMapper::getLifeContentBanner);
    }
}
