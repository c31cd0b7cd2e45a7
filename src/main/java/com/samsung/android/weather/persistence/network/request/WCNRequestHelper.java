/*
 * Fetches current weather, city search and recommended cities from remote services through
 * Retrofit clients. It converts the responses into the caller's generic types R1, R2 and R3. Each
 * data method has two forms. One returns an RxJava Single. The other subscribes to that Single,
 * moves delivery to the Android main thread and hands the value or error to a WXConsumer. Weather
 * requests fetch the forecast and the previous day's observations, attach the latter to each
 * forecast entity, then pass the entity through diagnosis, the mapper and the reviser in that
 * order. Features the service lacks throw UnsupportedOperationException when called, or yield an
 * empty result.
 */
package com.samsung.android.weather.persistence.network.request;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.samsung.android.weather.persistence.network.WXForecastRequestHelper;
import com.samsung.android.weather.persistence.network.WXForecastRxRequestHelper;
import com.samsung.android.weather.persistence.network.common.WXConsumer;
import com.samsung.android.weather.persistence.network.diagmon.wcn.WCNDiagnosis;
import com.samsung.android.weather.persistence.network.diagmon.wcn.WCNReviser;
import com.samsung.android.weather.persistence.network.entities.gson.wcn.WCNCommonLocalGSon;
import com.samsung.android.weather.persistence.network.entities.gson.wcn.WCNCommonLocalSGSon;
import com.samsung.android.weather.persistence.network.mapper.WCNMapper;
import com.samsung.android.weather.persistence.network.request.wcn.retrofit.WcnRetrofitServiceFactory;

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
public final class WCNRequestHelper<R1, R2, R3>
        implements WXForecastRequestHelper<R1, R2, Object, R3, Object>,
        WXForecastRxRequestHelper<R1, R2, Object, R3, Object> {
    /**
     * Shared instance handed out by getInstance. It is volatile so that the reset done in
     * destroyInstance, which is not synchronized, becomes visible to other threads.
     */
    private static volatile WCNRequestHelper sInstance = null;

    /**
     * Converts diagnosed entities and raw responses into the result types for the weather, search,
     * autocomplete and recommendation paths.
     */
    private final WCNMapper<R1, R2, R3> mMapper;
    /**
     * Applied to each merged weather entity before mapping. Its return value is what both the
     * mapper and the reviser receive.
     */
    private final WCNDiagnosis diagnosis;
    /**
     * Runs last on every weather result. It receives the mapped result together with the diagnosed
     * entity it came from, and its return value is what subscribers get.
     */
    private final WCNReviser<R1> reviser;

    public WCNRequestHelper(@NonNull WCNMapper<R1, R2, R3> mapper,
                            @NonNull WCNDiagnosis diagnosis,
                            @NonNull WCNReviser<R1> reviser) {
        this.mMapper = mapper;
        this.diagnosis = diagnosis;
        this.reviser = reviser;
    }

    /**
     * Builds the shared helper on the first call only. Later calls return the existing object and
     * ignore their arguments until destroyInstance clears it. Synchronized so two threads racing
     * on the first call cannot each build one. The return type is raw, so callers lose the generic
     * parameters.
     */
    protected static synchronized <R1, R2, R3> WCNRequestHelper getInstance(WCNMapper<R1, R2, R3> mapper,
                                                                            WCNDiagnosis diagnosis,
                                                                            WCNReviser<R1> reviser) {
        if (sInstance == null) {
            sInstance = new WCNRequestHelper<>(mapper, diagnosis, reviser);
        }

        return sInstance;
    }

    /**
     * Clears the shared reference so the next getInstance call builds a new helper from its
     * arguments. This object and any request already subscribed keep working.
     */
    public void destroyInstance() {
        sInstance = null;
    }

    /**
     * The Single is subscribed at once and no handle to cancel it is kept. A coordinate that is
     * not a number throws NumberFormatException straight to the caller, because it happens before
     * any Single exists, so consumer.error never sees it.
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
    public Single<R1> getLocalWeather(@NonNull String latitude, @NonNull String longitude,
                                      @NonNull String lang) {
        // Rounds to four decimal places, half up, so nearby points produce the same request. For
        // example "37.56785" becomes "37.5679" and "127" becomes "127.0000". A string that is not
        // a number throws NumberFormatException here.
        String lat = String.valueOf(new BigDecimal(latitude).setScale(4, RoundingMode.HALF_UP));
        String lon = String.valueOf(new BigDecimal(longitude).setScale(4, RoundingMode.HALF_UP));
        Single<List<WCNCommonLocalGSon>> rBookmark = WcnRetrofitServiceFactory.getWcnWeatherRetrofitService().getWeatherRx(lat, lon);
        // The previous-day request is made by coordinates with an empty key. Neither Retrofit
        // Single starts until the zipped result is subscribed.
        Single<List<WCNCommonLocalSGSon>> yesterdayObz = WcnRetrofitServiceFactory.getWcnYesterdayRetrofitService().getYesterdayRx("", lat, lon);

        // Zip subscribes to both requests together and waits for both, and an error from either
        // fails the whole result. Only the first element of each list is used. An empty list makes
        // get(0) throw, and the Single reports that as an error.
        return Single.zip(rBookmark, yesterdayObz,
                (r, yesterdayItems) -> {
                    r.get(0).setYesterday(yesterdayItems.get(0));
                    return r.get(0);
                })
                .map(diagnosis::diagnose)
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
     * Same flow as the coordinate version, but both requests are keyed by the location key and the
     * previous-day request leaves both coordinates empty.
     */
    @Override
    public Single<R1> getLocalWeather(@NonNull String key,
                                      @NonNull String lang) {

        Single<List<WCNCommonLocalGSon>> weather = WcnRetrofitServiceFactory.getWcnWeatherRetrofitService().getWeatherRx(key);
        Single<List<WCNCommonLocalSGSon>> yesterday = WcnRetrofitServiceFactory.getWcnYesterdayRetrofitService().getYesterdayRx(key, "", "");

        return Single.zip(weather, yesterday,
                (r, yesterdayItems) -> {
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
     * Joins all keys into one comma-separated string, so the whole list costs one forecast request
     * and one previous-day request. For example ["k1","k2","k3"] becomes "k1,k2,k3". An empty list
     * leaves reduce with no value, and flatMapSingle then fails with NoSuchElementException.
     */
    @Override
    public Single<List<R1>> getLocalWeather(@NonNull List<String> locations,
                                            @NonNull String lang) {
        return Observable.fromIterable(locations)
                .reduce((s1, s2) -> s1 + "," + s2)
                .flatMapSingle(loc -> Single.zip(WcnRetrofitServiceFactory.getWcnWeatherRetrofitService().getWeatherRx(loc), WcnRetrofitServiceFactory.getWcnYesterdayRetrofitService().getYesterdayRx(loc, "", ""),
                        (r, yesterdayItems) -> {
                            // Pairs the two responses by position, so it relies on both listing
                            // locations in the same order. A previous-day list shorter than the
                            // forecast list throws IndexOutOfBoundsException and fails the Single.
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
     * Search and autocomplete send the same request and differ only in which mapper conversion
     * shapes the R2 result.
     */
    @Override
    public Single<R2> getSearch(@NonNull String query, @NonNull String lang) {
        return WcnRetrofitServiceFactory.getWcnSearchRetrofitService().searchCityRx(query).map(mMapper::search);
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
     * Same request as getSearch. The mapper's autocomplete conversion decides what R2 holds.
     */
    @Override
    public Single<R2> getAutoComplete(@NonNull String query, @NonNull String lang) {
        return WcnRetrofitServiceFactory.getWcnSearchRetrofitService().searchCityRx(query).map(mMapper::autocomplete);
    }

    /**
     * Throws as soon as it is called, so callers must not ask this helper for themes.
     */
    @Override
    public void getThemeList(@NonNull String pkg,
                             @NonNull String style,
                             @NonNull String lang,
                             @NonNull final WXConsumer<Object> consumer) {
        throw new UnsupportedOperationException("WeatherNews china does not support theme");
    }

    /**
     * Throws directly instead of returning a failing Single, so the exception reaches the caller
     * at call time and never reaches a subscriber.
     */
    @Override
    public Single<Object> getThemeList(@NonNull String pkg,
                                       @NonNull String style,
                                       @NonNull String lang) {
        throw new UnsupportedOperationException("WeatherNews china does not support theme");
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
     * Takes no parameters. The response passes through the mapper's recommend conversion to become
     * R3.
     */
    @Override
    public Single<R3> getRecommendedCities() {
        return WcnRetrofitServiceFactory.getWcnRecommendRetrofitService().getRecommendedCitiesRx().map(mMapper::recommend);
    }

    @Override
    public void getMapURL(@NonNull String language, @NonNull String countryCode, @NonNull WXConsumer<String[]> consumer) { }

    /**
     * Yields an empty array rather than an error, so subscribers receive no map URLs.
     */
    @Override
    public Single<String[]> getMapUrl(@NonNull String language, @NonNull String countryCode) {
        return Single.just(new String[0]);
    }

    /**
     * Both the callback and Single forms of the video and life-content features throw
     * synchronously when called.
     */
    @Override
    public void getVideoList(@NonNull String countryCode, @NonNull WXConsumer<Object> consumer) {
        throw new UnsupportedOperationException("WeatherNews China does not support VideoList");
    }

    @Override
    public void getLifeContent(@NonNull String lang, @NonNull WXConsumer<Object> consumer) {
        throw new UnsupportedOperationException("WeatherNews China does not support life content");
    }

    @Override
    public void getLifeContentBanner(@NonNull WXConsumer<Object> consumer) {
        throw new UnsupportedOperationException("WeatherNews China does not support life content");
    }

    @Override
    public Single<Object> getVideoList(@NonNull String countryCode) {
        throw new UnsupportedOperationException("WeatherNews China does not support VideoList");
    }

    @Override
    public Single<Object> getLifeContent(@NonNull String lang) {
        throw new UnsupportedOperationException("WeatherNews China does not support life content");
    }

    @Override
    public Single<Object> getLifeContentBanner() {
        throw new UnsupportedOperationException("WeatherNews China does not support life content");
    }


}
