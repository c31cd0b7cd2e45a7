/*
 * Fetches weather, city search, recommended cities, map and radar data, video lists and life
 * content from remote services through Retrofit clients. A mapper converts the responses into the
 * generic types R1, R2, R3 and R5. Each data method has a Single form, and a callback form that
 * subscribes to it, switches delivery to the Android main thread and passes the value or error to
 * a WXConsumer. Weather requests attach the previous day's observations to each forecast entity,
 * then run diagnosis, mapping and revision in that order. Weather requests reduce the caller's
 * language code to one of two request values through getLanguage.
 */
package com.samsung.android.weather.persistence.network.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.samsung.android.weather.persistence.network.WXForecastRequestHelper;
import com.samsung.android.weather.persistence.network.WXForecastRxRequestHelper;
import com.samsung.android.weather.persistence.network.common.WXConsumer;
import com.samsung.android.weather.persistence.network.diagmon.wjp.WJPDiagnosis;
import com.samsung.android.weather.persistence.network.diagmon.wjp.WJPReviser;
import com.samsung.android.weather.persistence.network.entities.gson.wjp.WJPCommonLocalGSon;
import com.samsung.android.weather.persistence.network.entities.gson.wjp.WJPCommonLocalSGSon;
import com.samsung.android.weather.persistence.network.entities.gson.wjp.WJPSearchGSon;
import com.samsung.android.weather.persistence.network.mapper.WJPMapper;
import com.samsung.android.weather.persistence.network.request.wjp.retrofit.WjpRetrofitServiceFactory;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * Weathernews API helper
 */
public final class WJPRequestHelper<R1, R2, R3, R5>
        implements WXForecastRequestHelper<R1, R2, Object, R3, R5>,
        WXForecastRxRequestHelper<R1, R2, Object, R3, R5> {
    /**
     * Shared instance managed by getInstance and destroyInstance. It is volatile so the reset in
     * the unsynchronized destroyInstance is visible across threads.
     */
    private static volatile WJPRequestHelper sInstance = null;

    /**
     * Turns diagnosed entities and raw responses into the result types. Its map-URL conversion
     * also takes the request language.
     */
    private final WJPMapper<R1, R2, R3, R5> mMapper;
    /**
     * Set once in the constructor. Diagnosis runs on each weather entity before mapping, and the
     * reviser runs after mapping.
     */
    private WJPDiagnosis diagnosis;
    private WJPReviser<R1> reviser;

    public WJPRequestHelper(@NonNull WJPMapper<R1, R2, R3, R5> mapper,
                            @NonNull WJPDiagnosis diagnosis,
                            @NonNull WJPReviser<R1> reviser) {
        this.mMapper = mapper;
        this.diagnosis = diagnosis;
        this.reviser = reviser;
    }

    /**
     * Creates the helper only while no shared instance exists. Later calls return that instance
     * and ignore their arguments. Synchronized so concurrent first calls cannot build two.
     */
    protected static synchronized <R1, R2, R3, R5> WJPRequestHelper getInstance(WJPMapper<R1, R2, R3, R5> mapper,
                                                                                WJPDiagnosis diagnosis,
                                                                                WJPReviser<R1> reviser) {
        if (sInstance == null) {
            sInstance = new WJPRequestHelper<>(mapper, diagnosis, reviser);
        }

        return sInstance;
    }

    /**
     * Drops the shared reference so the next getInstance call builds a fresh helper from new
     * arguments. Requests already subscribed are not affected.
     */
    public void destroyInstance() {
        sInstance = null;
    }

    /**
     * The Single is subscribed immediately and nothing is returned to cancel it. Non-numeric
     * coordinates throw NumberFormatException to the caller before any request starts.
     */
    @Override
    public void getLocalWeather(@NonNull String latitude, // lat, lon
                                @NonNull String longitude,
                                @NonNull String lang,
                                @NonNull final WXConsumer<R1> consumer) {

        getLocalWeather(latitude, longitude, lang)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ConsumerSingleObserver<>(consumer::accept, consumer::error)
                );
    }

    @Override
    public Single<R1> getLocalWeather(@NonNull String latitude, // lat, lon
                                      @NonNull String longitude,
                                      @NonNull String lang) {
        // Rounds half up to four decimals, for example "35.68125" becomes "35.6813" and "139.7"
        // becomes "139.7000". A non-numeric string throws NumberFormatException.
        String lat = String.valueOf(new BigDecimal(latitude).setScale(4, RoundingMode.HALF_UP));
        String lon = String.valueOf(new BigDecimal(longitude).setScale(4, RoundingMode.HALF_UP));
        // Runs the two requests one after the other: the previous-day request is keyed by the code
        // of the first forecast item. An empty forecast list is removed by filter, and
        // flatMapSingle then fails the Single with NoSuchElementException instead of an index
        // error.
        return WjpRetrofitServiceFactory.getWjpWeatherRetrofitService().getWeatherRx(lat, lon, getLanguage(lang))
                .filter(items -> items.size() > 0)
                .map(items -> items.get(0))
                .flatMapSingle(item -> Single.just(item)
                        .zipWith(WjpRetrofitServiceFactory.getWjpYesterdayRetrofitService()
                                .getYesterdayRx(item.getCode(), "", ""), (i, yItems) -> {
                            // Only the first previous-day item is attached. An empty list throws
                            // IndexOutOfBoundsException inside the zipper, which fails the Single.
                            i.setYesterday(yItems.get(0));
                            return i;
                        })).map(diagnosis::diagnose)
                .map(e -> reviser.revise(mMapper.local(e), e));
    }

    @Override
    public void getLocalWeather(@NonNull String key,
                                @NonNull String lang,
                                @NonNull final WXConsumer<R1> consumer) {
        getLocalWeather(key, lang)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ConsumerSingleObserver<>(consumer::accept, consumer::error)
                );
    }

    /**
     * Both requests use the same key and run in parallel through zip. Only the forecast request
     * carries the reduced language, and an error from either request fails the result.
     */
    @Override
    public Single<R1> getLocalWeather(@NonNull String key,
                                      @NonNull String lang) {

        Single<List<WJPCommonLocalGSon>> weather = WjpRetrofitServiceFactory.getWjpWeatherRetrofitService().getWeatherRx(key, getLanguage(lang));
        Single<List<WJPCommonLocalSGSon>> yesterday = WjpRetrofitServiceFactory.getWjpYesterdayRetrofitService().getYesterdayRx(key, "", "");

        return Single.zip(weather, yesterday,
                (r, yesterdayItems) -> {
                    // Uses the first item of each list. An empty list makes get(0) throw, and the
                    // Single reports that as an error.
                    r.get(0).setYesterday(yesterdayItems.get(0));
                    return r.get(0);
                })
                .map(diagnosis::diagnose)
                .map(e -> reviser.revise(mMapper.local(e), e));
    }

    @Override
    public void getLocalWeather(@NonNull List<String> locations,
                                @NonNull String lang,
                                @NonNull final WXConsumer<List<R1>> consumer) {

        getLocalWeather(locations, lang)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ConsumerSingleObserver<>(consumer::accept, consumer::error)
                );
    }

    /**
     * Joins keys with commas, for example ["a","b"] gives "a,b", so one forecast and one
     * previous-day request cover the whole list. An empty list leaves reduce with no value, and
     * flatMapSingle fails with NoSuchElementException.
     */
    @Override
    public Single<List<R1>> getLocalWeather(@NonNull List<String> locations,
                                            @NonNull String lang) {
        return Observable.fromIterable(locations)
                .reduce((s1, s2) -> s1 + "," + s2)
                .flatMapSingle(loc -> Single.zip(WjpRetrofitServiceFactory.getWjpWeatherRetrofitService().getWeatherRx(loc, getLanguage(lang)), WjpRetrofitServiceFactory.getWjpYesterdayRetrofitService().getYesterdayRx(loc, "", ""),
                        (r, yesterdayItems) -> {
                            // Matches entries by index, so both responses must list locations in
                            // the same order. A shorter previous-day list throws
                            // IndexOutOfBoundsException and fails the Single.
                            for (int i = 0; i < r.size(); i++) {
                                r.get(i).setYesterday(yesterdayItems.get(i));
                            }
                            return r;
                        }))
                .map(diagnosis::diagnose)
                .map(r -> reviser.revise(mMapper.locals(r), r));
    }

    @Override
    @WorkerThread
    public void getSearch(@NonNull String query,
                          @NonNull String lang,
                          @NonNull final WXConsumer<R2> consumer) {
        getSearch(query, lang)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ConsumerSingleObserver<>(consumer::accept, consumer::error)
                );
    }

    /**
     * The search request sends lang only upper-cased, using the default locale, without the JA/EN
     * reduction used for weather. For example "ko" goes out as "KO".
     */
    @Override
    public Single<R2> getSearch(@NonNull String query, @NonNull String lang) {
        return WjpRetrofitServiceFactory.getWjpSearchRetrofitService().searchRx(query, lang.toUpperCase())
                .map(i -> {
                    // The mapper's search conversion takes a WJPSearchGSon, so the raw city list
                    // is wrapped in a new one through setCities.
                    WJPSearchGSon s = new WJPSearchGSon();
                    s.setCities(i);
                    return s;
                })
                .map(mMapper::search);
    }

    @Override
    @WorkerThread
    public void getAutoComplete(@NonNull String query,
                                @NonNull String lang,
                                @NonNull final WXConsumer<R2> consumer) {
        getAutoComplete(query, lang)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ConsumerSingleObserver<>(consumer::accept, consumer::error)
                );
    }

    /**
     * Same request and wrapping as getSearch. Only the final mapper conversion differs.
     */
    @Override
    public Single<R2> getAutoComplete(@NonNull String query, @NonNull String lang) {
        return WjpRetrofitServiceFactory.getWjpSearchRetrofitService().searchRx(query, lang.toUpperCase())
                .map(i -> {
                    WJPSearchGSon s = new WJPSearchGSon();
                    s.setCities(i);
                    return s;
                })
                .map(mMapper::autocomplete);
    }

    /**
     * Throws UnsupportedOperationException as soon as it is called, before anything reaches the
     * consumer.
     */
    @Override
    public void getThemeList(@NonNull String pkg,
                             @NonNull String style,
                             @NonNull String lang,
                             @NonNull final WXConsumer<Object> consumer) {
        throw new UnsupportedOperationException("WeatherNews japan does not support theme");
    }

    /**
     * Throws at call time rather than returning a failing Single, so no subscriber ever sees this
     * error.
     */
    @Override
    public Single<Object> getThemeList(@NonNull String pkg,
                                       @NonNull String style,
                                       @NonNull String lang) {
        throw new UnsupportedOperationException("WeatherNews japan does not support theme");
    }

    @Override
    public void getRecommendedCities(WXConsumer<R3> consumer) {
        getRecommendedCities()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ConsumerSingleObserver<>(consumer::accept, consumer::error)
                );
    }

    /**
     * Takes no parameters. The response goes through the mapper's recommend conversion to produce
     * R3.
     */
    @Override
    public Single<R3> getRecommendedCities() {
        return WjpRetrofitServiceFactory.getWjpRecommendRetrofitService().getRecommendedCitiesRx().map(mMapper::recommend);
    }

    @Override
    public void getMapURL(@NonNull String language, @NonNull String countryCode, @NonNull WXConsumer<String[]> consumer) {
        getMapUrl(language, countryCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ConsumerSingleObserver<>(consumer::accept, consumer::error)
                );
    }

    /**
     * Requests map and radar data for the given language and passes the same language to the
     * mapper, whose getMapURL conversion produces the String[] result.
     */
    @Override
    public Single<String[]> getMapUrl(@NonNull String language, @NonNull String countryCode) {
        return WjpRetrofitServiceFactory.getWjpMapNRadarRetrofitService().getMapNRadar(language).map(
                input -> mMapper.getMapURL(input, language)
        );
    }

    /**
     * Passes its string unchanged to the Single form, which sends it as the video-list request
     * parameter.
     */
    @Override
    public void getVideoList(@NonNull String lang, @NonNull WXConsumer<R5> consumer) {
        getVideoList(lang)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ConsumerSingleObserver<>(consumer::accept, consumer::error)
                );
    }

    @Override
    public void getLifeContent(@NonNull String lang, @NonNull WXConsumer<R5> consumer) {
        getLifeContent(lang)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ConsumerSingleObserver<>(consumer::accept, consumer::error)
                );
    }

    /**
     * Throws UnsupportedOperationException at call time. The banner is available only through the
     * Single form below.
     */
    @Override
    public void getLifeContentBanner(@NonNull WXConsumer<R5> consumer) {
        throw new UnsupportedOperationException("WeatherNews japan does not support theme");
    }

    /**
     * Single request, converted by the mapper's getVideoList into R5.
     */
    @Override
    public Single<R5> getVideoList(@NonNull String countryCode) {
        return WjpRetrofitServiceFactory.getWjpVideoListRetrofitService().getVideoList(countryCode).map(mMapper::getVideoList);
    }

    /**
     * Life content is requested with lang unchanged, with no upper-casing and no JA/EN reduction,
     * then mapped into R5.
     */
    @Override
    public Single<R5> getLifeContent(@NonNull String lang) {
        return WjpRetrofitServiceFactory.getWjpLifeContentRetrofitService().getLifeContent(lang).map(mMapper::getLifeContent);
    }

    /**
     * Takes no parameters. The banner response is converted by the mapper's getLifeContentBanner
     * into R5.
     */
    @Override
    public Single<R5> getLifeContentBanner() {
        return WjpRetrofitServiceFactory.getWjpLifeContentRetrofitService().getLifeContentBanner().map(mMapper::getLifeContentBanner);
    }

    /**
     * Reduces any language code to one of two request values. Null, empty or "ja" in any case
     * gives "JA", and anything else gives "EN". For example "JA" gives "JA", "ko" gives "EN" and
     * "" gives "JA".
     */
    private String getLanguage(String lang) {
        return (TextUtils.isEmpty(lang) || lang.equalsIgnoreCase("ja")) ? "JA" : "EN";
    }

    /**
     * Copies nine location fields from t onto s, but only where t's value is non-empty, so s keeps
     * its own value wherever t has null or "". For example, t's name "" with s's name "A" leaves
     * s's name "A". Only s is changed.
     */
    private void replaceWeatherInfo(WJPCommonLocalGSon t, WJPCommonLocalGSon s) {
        if (!TextUtils.isEmpty(t.getCode())) {
            s.setCode(t.getCode());
        }
        if (!TextUtils.isEmpty(t.getCountry())) {
            s.setCountry(t.getCountry());
        }
        if (!TextUtils.isEmpty(t.getCountry_en())) {
            s.setCountry_en(t.getCountry_en());
        }
        if (!TextUtils.isEmpty(t.getState())) {
            s.setState(t.getState());
        }
        if (!TextUtils.isEmpty(t.getState_en())) {
            s.setState_en(t.getState_en());
        }
        if (!TextUtils.isEmpty(t.getName())) {
            s.setName(t.getName());
        }
        if (!TextUtils.isEmpty(t.getEngName())) {
            s.setEngName(t.getEngName());
        }
        if (!TextUtils.isEmpty(t.getLat())) {
            s.setLat(t.getLat());
        }
        if (!TextUtils.isEmpty(t.getLon())) {
            s.setLon(t.getLon());
        }
    }
}
