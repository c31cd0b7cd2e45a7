/*
 * Fetches local weather by coordinates, by one location key or by a list of keys from the HUA
 * retrofit service, and turns each response into the caller's types through the mapper, diagnosis
 * and reviser given at construction. Each local-weather path gathers six keyed requests with
 * Single.zip into one HuaLocalWeatherGSon: location, current conditions, daily and hourly
 * forecasts, indices and air quality. The result then goes through diagnosis.diagnose, then
 * mMapper.local or locals, then reviser.revise, which receives both the mapped value and the
 * diagnosed data. The callback overloads for local weather, search and autocomplete subscribe to
 * their Single counterparts and deliver the result or error to the WXConsumer on the Android main
 * thread. Theme, recommended cities, video list and life content throw
 * UnsupportedOperationException.
 */
package com.samsung.android.weather.persistence.network.request;

import com.samsung.android.weather.persistence.network.WXForecastRequestHelper;
import com.samsung.android.weather.persistence.network.WXForecastRxRequestHelper;
import com.samsung.android.weather.persistence.network.common.WXConsumer;
import com.samsung.android.weather.persistence.network.diagmon.hua.HUADiagnosis;
import com.samsung.android.weather.persistence.network.diagmon.hua.HUAReviser;
import com.samsung.android.weather.persistence.network.entities.gson.hua.HuaAirQualityGSon;
import com.samsung.android.weather.persistence.network.entities.gson.hua.HuaLocalWeatherGSon;
import com.samsung.android.weather.persistence.network.entities.gson.hua.HuaSearchGSon;
import com.samsung.android.weather.persistence.network.mapper.HUAMapper;
import com.samsung.android.weather.persistence.network.request.hua.retrofit.HuaRetrofitServiceFactory;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * R1 is the mapped local-weather result and R2 the mapped search and autocomplete result; the
 * other three interface type slots are Object because their operations throw here.
 */
public final class HUARequestHelper<R1, R2> implements
        WXForecastRequestHelper<R1, R2, Object, Object, Object>,
        WXForecastRxRequestHelper<R1, R2, Object, Object, Object> {
    /**
     * Sentinel air quality index; the zip combiners compare against it to decide whether air
     * quality is attached at all.
     */
    public static final int INVALID_VALUE = -1;

    /**
     * Holds the helper built by getInstance; volatile so that a reference cleared by
     * destroyInstance is visible to other threads.
     */
    private static volatile HUARequestHelper sInstance;

    /**
     * Maps diagnosed GSon objects to R1 through local and locals, and city results to R2 through
     * search and autocomplete.
     */
    private HUAMapper<R1, R2> mMapper;
    /**
     * Applied to every assembled local-weather GSon, or to the whole list, before mapping.
     */
    private HUADiagnosis diagnosis;
    /**
     * Receives the mapped R1 together with the diagnosed GSon and produces the final value emitted
     * to subscribers.
     */
    private HUAReviser<R1> reviser;

    /**
     * The raw HUAMapper argument is stored in a field typed HUAMapper<R1, R2>, so the compiler
     * does not check its type arguments.
     */
    public HUARequestHelper(HUAMapper mapper,
                            HUADiagnosis diagnosis,
                            HUAReviser<R1> reviser) {
        mMapper = mapper;
        this.diagnosis = diagnosis;
        this.reviser = reviser;
    }

    /**
     * Lazy singleton guarded by the class lock: the first call's mapper, diagnosis and reviser are
     * kept, and later calls return that same instance, ignoring their arguments, until
     * destroyInstance clears it.
     */
    protected static synchronized <R1, R2> HUARequestHelper getInstance(HUAMapper<R1, R2> mapper,
                                                                        HUADiagnosis diagnosis,
                                                                        HUAReviser<R1> reviser) {
        if (sInstance == null) {
            sInstance = new HUARequestHelper(mapper, diagnosis, reviser);
        }
        return sInstance;
    }

    /**
     * Only drops the static reference, so the next getInstance builds a new helper; any instance
     * already handed out keeps its own mapper, diagnosis and reviser.
     */
    public void destroyInstance() {
        sInstance = null;
    }

    /**
     * Subscribes at once; observeOn only moves the consumer's accept or error call onto the main
     * thread, and does not move the network work.
     */
    @Override
    public void getLocalWeather(String latitude, String longitude,
                                String language, WXConsumer<R1> consumer) {
        this.getLocalWeather(latitude, longitude, language)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerSingleObserver<>(consumer::accept, consumer::error));
    }

    @Override
    public Single<R1> getLocalWeather(String latitude, String longitude,
                                      String language) {
        // The factory converts the input strings to two doubles; each is rounded to three
        // decimals, half up, from its exact binary value, so 37.56649 and 126.97805 become the
        // query "37.566,126.978".
        double[] huaLatLon = HuaRetrofitServiceFactory.getHuaLocationCoordinate(latitude, longitude);
        BigDecimal latb = new BigDecimal(huaLatLon[0]).setScale(3, RoundingMode.HALF_UP);
        BigDecimal lngb = new BigDecimal(huaLatLon[1]).setScale(3, RoundingMode.HALF_UP);
        String mergedCoordinate = latb + "," + lngb;

        // The geo-position lookup must finish first because its key feeds all six follow-up
        // requests. Zip emits only when all six succeed, so a failure in location, conditions,
        // forecasts or indices fails the whole Single, while air quality never does.
        return HuaRetrofitServiceFactory.getHuaWeatherRetrofitService(7)
                .getGeoPosition(mergedCoordinate, language)
                .flatMap(huaLocationGSon -> Single.zip(
                        HuaRetrofitServiceFactory.getHuaWeatherRetrofitService(7)
                                .getLocation(huaLocationGSon.getKey(), language),
                        HuaRetrofitServiceFactory.getHuaWeatherRetrofitService(2)
                                .getWeatherCurrentCondition(huaLocationGSon.getKey(), language),
                        HuaRetrofitServiceFactory.getHuaWeatherRetrofitService(10)
                                .getDailyForecast(huaLocationGSon.getKey(), language),
                        HuaRetrofitServiceFactory.getHuaWeatherRetrofitService(10)
                                .getHourlyForecast(huaLocationGSon.getKey(), language),
                        HuaRetrofitServiceFactory.getHuaWeatherRetrofitService(5)
                                .getIndices(huaLocationGSon.getKey(), language),
                        getAirQuality(huaLocationGSon.getKey(), language),
                        (locationGSon, conditionsGSon, dailyForecastGSon, hourlyForecastGSon,
                         lefeIndicesGSon, airQualityGSon) -> {

                            HuaLocalWeatherGSon localWeatherGSon = new HuaLocalWeatherGSon();

                            localWeatherGSon.setLocation(locationGSon);
                            localWeatherGSon.setCurrentConditions(conditionsGSon);
                            localWeatherGSon.setDays(dailyForecastGSon);
                            localWeatherGSon.setHours(hourlyForecastGSon);
                            localWeatherGSon.setLefeIndices(lefeIndicesGSon);
                            // The placeholder from getAirQuality is recognised by its index and
                            // replaced with null, so the mapper sees no air quality rather than a
                            // dummy record.
                            localWeatherGSon
                                    .setAirQuality(INVALID_VALUE == airQualityGSon.getIndex()
                                            ? null
                                            : airQualityGSon);
                            return localWeatherGSon;
                        }))
                .map(diagnosis::diagnose)
                .map(diagnosedData -> this.reviser.revise(mMapper.local(diagnosedData), diagnosedData));
    }

    @Override
    public void getLocalWeather(String key, String language,
                                WXConsumer<R1> consumer) {
        this.getLocalWeather(key, language)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerSingleObserver<>(consumer::accept, consumer::error));
    }

    /**
     * Same assembly, diagnosis, mapping and revision as the coordinate overload, but the caller
     * supplies the location key, so no geo-position request is made.
     */
    @Override
    public Single<R1> getLocalWeather(String key, String language) {
        return Single.zip(
                HuaRetrofitServiceFactory.getHuaWeatherRetrofitService(7)
                        .getLocation(key, language),
                HuaRetrofitServiceFactory.getHuaWeatherRetrofitService(2)
                        .getWeatherCurrentCondition(key, language),
                HuaRetrofitServiceFactory.getHuaWeatherRetrofitService(10)
                        .getDailyForecast(key, language),
                HuaRetrofitServiceFactory.getHuaWeatherRetrofitService(10)
                        .getHourlyForecast(key, language),
                HuaRetrofitServiceFactory.getHuaWeatherRetrofitService(5)
                        .getIndices(key, language),
                getAirQuality(key, language),
                (locationGSon, conditionsGSon, dailyForecastGSon, hourlyForecastGSon,
                 lefeIndicesGSon, airQualityGSon) -> {

                    HuaLocalWeatherGSon localWeatherGSon = new HuaLocalWeatherGSon();

                    localWeatherGSon.setLocation(locationGSon);
                    localWeatherGSon.setCurrentConditions(conditionsGSon);
                    localWeatherGSon.setDays(dailyForecastGSon);
                    localWeatherGSon.setHours(hourlyForecastGSon);
                    localWeatherGSon.setLefeIndices(lefeIndicesGSon);
                    localWeatherGSon.setAirQuality(INVALID_VALUE == airQualityGSon.getIndex() ? null : airQualityGSon);
                    return localWeatherGSon;
                })
                .map(diagnosis::diagnose)
                .map(gSon -> reviser.revise(mMapper.local(gSon), gSon));
    }

    @Override
    public void getLocalWeather(List<String> keys, String language, WXConsumer<List<R1>> consumer) {
        this.getLocalWeather(keys, language)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerSingleObserver<>(consumer::accept, consumer::error));
    }

    /**
     * flatMapSingle subscribes to every key's six-request zip without waiting for the previous one
     * and emits results in completion order, so the collected list need not follow the order of
     * keys. One failing key fails the whole list. An empty keys list yields an empty ArrayList
     * that is still diagnosed, mapped with locals and revised. Diagnosis runs once on the whole
     * list, not per key.
     */
    @Override
    public Single<List<R1>> getLocalWeather(List<String> keys, String language) {
        return Observable.fromIterable(keys)
                .flatMapSingle(key -> Single.zip(
                        HuaRetrofitServiceFactory.getHuaWeatherRetrofitService(7)
                                .getLocation(key, language),
                        HuaRetrofitServiceFactory.getHuaWeatherRetrofitService(2)
                                .getWeatherCurrentCondition(key, language),
                        HuaRetrofitServiceFactory.getHuaWeatherRetrofitService(10)
                                .getDailyForecast(key, language),
                        HuaRetrofitServiceFactory.getHuaWeatherRetrofitService(10)
                                .getHourlyForecast(key, language),
                        HuaRetrofitServiceFactory.getHuaWeatherRetrofitService(5)
                                .getIndices(key, language),
                        getAirQuality(key, language),
                        (locationGSon, conditionsGSon, dailyForecastGSon, hourlyForecastGSon,
                         lefeIndicesGSon, airQualityGSon) -> {

                            HuaLocalWeatherGSon localWeatherGSon = new HuaLocalWeatherGSon();

                            localWeatherGSon.setLocation(locationGSon);
                            localWeatherGSon.setCurrentConditions(conditionsGSon);
                            localWeatherGSon.setDays(dailyForecastGSon);
                            localWeatherGSon.setHours(hourlyForecastGSon);
                            localWeatherGSon.setLefeIndices(lefeIndicesGSon);
                            localWeatherGSon.setAirQuality(INVALID_VALUE == airQualityGSon.getIndex() ? null : airQualityGSon);
                            return localWeatherGSon;
                        }))
                .collectInto(new ArrayList<>(), (list, huaLocalWeatherGSon) -> list.add(huaLocalWeatherGSon))
                .map(diagnosis::diagnose)
                .map(gSon -> reviser.revise(mMapper.locals(gSon), gSon));
    }

    @Override
    public void getSearch(String query, String language,
                          WXConsumer<R2> consumer) {
        this.getSearch(query, language)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerSingleObserver<>(consumer::accept, consumer::error));
    }

    /**
     * The service returns a bare city list; wrapping it in a HuaSearchGSon gives the mapper one
     * input type for both search and autocomplete. No diagnosis or revision is applied to search
     * results.
     */
    @Override
    public Single<R2> getSearch(String query, String language) {
        return HuaRetrofitServiceFactory.getHuaWeatherRetrofitService(7)
                .searchCities(query, language)
                .map(cities -> {
                    HuaSearchGSon huaSearchGSon = new HuaSearchGSon();
                    huaSearchGSon.setCities(cities);
                    return huaSearchGSon;
                })
                .map(mMapper::search);
    }

    @Override
    public void getAutoComplete(String query, String language,
                                WXConsumer<R2> consumer) {
        this.getAutoComplete(query, language)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerSingleObserver<>(consumer::accept, consumer::error));
    }

    /**
     * Sends the same searchCities request as getSearch; only the mapper method differs, so
     * autocomplete results come from a full city search.
     */
    @Override
    public Single<R2> getAutoComplete(String query, String language) {
        return HuaRetrofitServiceFactory.getHuaWeatherRetrofitService(7)
                .searchCities(query, language)
                .map(cities -> {
                    HuaSearchGSon huaSearchGSon = new HuaSearchGSon();
                    huaSearchGSon.setCities(cities);
                    return huaSearchGSon;
                })
                .map(mMapper::autocomplete);
    }

    /**
     * Throws at call time instead of returning a failed Single, so callers get the exception
     * directly and the consumer is never called.
     */
    @Override
    public void getThemeList(String themeKey, String language, String unit,
                             WXConsumer<Object> consumer) {
        throw new UnsupportedOperationException("HUA does not support theme");
    }

    @Override
    public Single<Object> getThemeList(String themeKey, String language, String unit) {
        throw new UnsupportedOperationException("HUA does not support theme");
    }

    /**
     * Throws before any Single exists, like every other unsupported operation in this class.
     */
    @Override
    public Single<Object> getRecommendedCities() {
        throw new UnsupportedOperationException("HUA does not support recommend cities");
    }

    @Override
    public void getRecommendedCities(WXConsumer<Object> consumer) {
        throw new UnsupportedOperationException("HUA does not support recommend cities");
    }

    @Override
    public void getMapURL(String key, String language, WXConsumer<String[]> consumer) {

    }

    /**
     * Returns an already successful Single holding an empty array, so subscribers see success with
     * no map URLs rather than an error.
     */
    @Override
    public Single<String[]> getMapUrl(String key, String language) {
        return Single.just(new String[0]);
    }

    @Override
    public Single<Object> getVideoList(String playListId) {
        throw new UnsupportedOperationException("HUA does not support VideoList");
    }

    @Override
    public void getVideoList(String playListId, WXConsumer<Object> consumer) {
        throw new UnsupportedOperationException("HUA does not support VideoList");
    }

    @Override
    public Single<Object> getLifeContent(String category) {
        throw new UnsupportedOperationException("HUA does not support life content");
    }

    @Override
    public void getLifeContent(String category, WXConsumer<Object> consumer) {
        throw new UnsupportedOperationException("HUA does not support life content");
    }

    @Override
    public Single<Object> getLifeContentBanner() {
        throw new UnsupportedOperationException("HUA does not support life content");
    }

    @Override
    public void getLifeContentBanner(WXConsumer<Object> consumer) {
        throw new UnsupportedOperationException("HUA does not support life content");
    }

    // Falls back to an item marked with INVALID_VALUE when the air quality request fails
    private Single<HuaAirQualityGSon> getAirQuality(String key, String language) {
        // A new placeholder is built on every call, so no instance is shared between requests.
        HuaAirQualityGSon gSon = new HuaAirQualityGSon();
        gSon.setIndex(INVALID_VALUE);
        // Because of the fallback, an air quality failure can never fail the zip it joins; the
        // combiner sees the placeholder and drops it.
        return HuaRetrofitServiceFactory.getHuaWeatherRetrofitService(0)
                .getAirQuality(key, language).onErrorReturnItem(gSon);
    }
}
