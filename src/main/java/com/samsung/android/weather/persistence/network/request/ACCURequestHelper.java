/*
 * Fetches weather and location search data from the Accu Retrofit services and turns each response
 * into the caller's R1 weather or R2 search type. Every weather path zips a current-weather
 * request and an hourly request for one location key into an AccuLocalWeatherGSon. It then passes
 * that response through diagnosis, the mapper and the reviser, in that order. Search paths wrap
 * the returned city list in an AccuSearchGSon before mapping and revising. Each supported
 * operation has a Single form and a callback form, which subscribes to the Single and delivers on
 * the Android main thread.
 */
package com.samsung.android.weather.persistence.network.request;

import com.samsung.android.weather.persistence.network.WXForecastRequestHelper;
import com.samsung.android.weather.persistence.network.WXForecastRxRequestHelper;
import com.samsung.android.weather.persistence.network.common.WXConsumer;
import com.samsung.android.weather.persistence.network.diagmon.acc.ACCDiagnosis;
import com.samsung.android.weather.persistence.network.diagmon.acc.ACCReviser;
import com.samsung.android.weather.persistence.network.entities.gson.accu.AccuLocalWeatherGSon;
import com.samsung.android.weather.persistence.network.entities.gson.accu.AccuSearchGSon;
import com.samsung.android.weather.persistence.network.mapper.ACCMapper;
import com.samsung.android.weather.persistence.network.request.accu.retrofit.AccuRetrofitServiceFactory;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public final class ACCURequestHelper<R1, R2> implements WXForecastRequestHelper<R1, R2, Object, Object, Object>, WXForecastRxRequestHelper<R1, R2, Object, Object, Object> {
    /**
     * Process-wide instance, built by the first getInstance call and cleared by destroyInstance.
     */
    private static volatile ACCURequestHelper sInstance;
    private ACCMapper<R1, R2> mMapper;
    /**
     * Applied to each assembled response before mapping; whatever it returns is what the mapper
     * and reviser receive.
     */
    private ACCDiagnosis diagnosis;
    /**
     * Receives both the mapped result and the diagnosed response it came from; its return value is
     * what callers finally get.
     */
    private ACCReviser<R1, R2> reviser;

    public ACCURequestHelper(ACCMapper mapper, ACCDiagnosis diagnosis, ACCReviser<R1, R2> reviser) {
        mMapper = mapper;
        this.diagnosis = diagnosis;
        this.reviser = reviser;
    }

    /**
     * Returns the existing instance whenever one exists, so the arguments of every later call are
     * ignored until destroyInstance runs. The method is synchronized so that two concurrent first
     * callers cannot each build a helper.
     */
    protected synchronized static <T1, T2> ACCURequestHelper getInstance(
        ACCMapper<T1, T2> mapper,
        ACCDiagnosis diagnosis,
        ACCReviser<T1, T2> cuAccuReviser) {

        if (sInstance == null) {
            sInstance = new ACCURequestHelper<>(mapper, diagnosis, cuAccuReviser);
        }
        return sInstance;
    }

    /**
     * Destroy instance
     */
    public void destroyInstance() {
        // Only drops the shared reference. Helpers already handed out keep working, and the next
        // getInstance call builds a new helper from its own arguments.
        sInstance = null;
    }

    @Override
    public void getLocalWeather(String lat, String lon, String lang, WXConsumer<R1> callback) {
        // Delivers on the Android main thread. A result goes to accept, and a failure from either
        // request, from diagnosis, from mapping or from revising goes to error. No Disposable is
        // returned, so the caller cannot cancel.
        getLocalWeather(lat, lon, lang)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ConsumerSingleObserver<>(callback::accept, callback::error));
    }

    @Override
    public Single<R1> getLocalWeather(String lat, String lon, String lang) {
        // Rounds to four decimals, half up, before the geoposition lookup. For example, "37.56655"
        // and "126.97797" become 37.5666 and 126.9780, giving "37.5666,126.9780", and "12" becomes
        // 12.0000. A null or non-numeric string throws here, when the method is called, not later
        // as an error of the Single.
        BigDecimal parsedLat = new BigDecimal(lat).setScale(4, RoundingMode.HALF_UP);
        BigDecimal parsedLon = new BigDecimal(lon).setScale(4, RoundingMode.HALF_UP);
        String latLon = parsedLat + "," + parsedLon;

        // First resolves the coordinates to a location, then uses its details key for both weather
        // requests. The zip waits for both requests and fails if either one fails.
        return AccuRetrofitServiceFactory.getAccuSearchRetrofitService().getGeoPositionRx(latLon, lang)
            .flatMap(locationGSon -> Single.zip(
                AccuRetrofitServiceFactory.getAccuWeatherRetrofitService().getLocalWeatherRx(locationGSon.getDetails().getKey(), lang),
                AccuRetrofitServiceFactory.getAccuWeatherRetrofitService().getHourlyRx(locationGSon.getDetails().getKey(), lang),
                (weatherGSon, hourList) -> {
                    // Attaches the hourly list to the current-weather response so the mapper sees
                    // both in one object.
                    weatherGSon.setHour(hourList);
                    return weatherGSon;
                }))
            .map(diagnosis::diagnose)
            .map(gson -> reviser.revise(mMapper.local(gson), gson));
    }

    @Override
    public void getLocalWeather(String id, String lang, WXConsumer<R1> callback) {
        getLocalWeather(id, lang)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ConsumerSingleObserver<>(callback::accept, callback::error));
    }

    @Override
    public Single<R1> getLocalWeather(String id, String lang) {
        // Uses the id directly as the location key, so no geoposition lookup is made. Otherwise it
        // follows the same zip, diagnose, map and revise chain as the coordinate version.
        return Single.zip(
            AccuRetrofitServiceFactory.getAccuWeatherRetrofitService().getLocalWeatherRx(id, lang),
            AccuRetrofitServiceFactory.getAccuWeatherRetrofitService().getHourlyRx(id, lang),
            (weatherGSon, hourList) -> {
                weatherGSon.setHour(hourList);
                return weatherGSon;
            })
            .map(diagnosis::diagnose)
            .map(gson -> reviser.revise(mMapper.local(gson), gson));
    }

    @Override
    public void getLocalWeather(List<String> ids, String lang, WXConsumer<List<R1>> callback) {
        getLocalWeather(ids, lang)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ConsumerSingleObserver<>(callback::accept, callback::error));
    }

    @Override
    public Single<List<R1>> getLocalWeather(List<String> ids, String lang) {
        // flatMapSingle runs the per-id requests concurrently and collects results in completion
        // order, so the list need not follow the order of ids. One failing id fails the whole
        // Single. An empty ids list yields an empty list, which still passes through diagnosis,
        // locals and revise.
        return Observable.fromIterable(ids)
            .flatMapSingle(id -> Single.zip(
                AccuRetrofitServiceFactory.getAccuWeatherRetrofitService().getLocalWeatherRx(id, lang),
                AccuRetrofitServiceFactory.getAccuWeatherRetrofitService().getHourlyRx(id, lang),
                (weatherGSon, hourList) -> {
                    weatherGSon.setHour(hourList);
                    return weatherGSon;
                }))
            .collectInto(new ArrayList<AccuLocalWeatherGSon>(), (accuLocalWeatherGSons, accuLocalWeatherGSon) -> accuLocalWeatherGSons.add(accuLocalWeatherGSon))
            .map(diagnosis::diagnose)
            .map(gson -> reviser.revise(mMapper.locals(gson), gson));
    }

    @Override
    public void getSearch(String keyword, String lang, WXConsumer<R2> callback) {
        getSearch(keyword, lang)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ConsumerSingleObserver<>(callback::accept, callback::error));
    }

    @Override
    public Single<R2> getSearch(String keyword, String lang) {
        // Wraps the returned location list as the cities of a new AccuSearchGSon so it matches the
        // mapper's input type, then maps it with search.
        return AccuRetrofitServiceFactory.getAccuSearchRetrofitService().searchRx(keyword, lang)
            .map(accuLocationGSons -> {
                AccuSearchGSon accuSearchGSon = new AccuSearchGSon();
                accuSearchGSon.setCities(accuLocationGSons);
                return accuSearchGSon;
            })
            .map(gson -> reviser.reviseSearch(mMapper.search(gson), gson));
    }

    @Override
    public void getAutoComplete(String prefix, String lang, WXConsumer<R2> callback) {
        getAutoComplete(prefix, lang)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ConsumerSingleObserver<>(callback::accept, callback::error));
    }

    @Override
    public Single<R2> getAutoComplete(String prefix, String lang) {
        // Uses the same wrapping as getSearch but maps with autocomplete instead of search.
        return AccuRetrofitServiceFactory.getAccuSearchRetrofitService().getAutoCompleteRx(prefix, lang)
            .map(accuLocationGSons -> {
                AccuSearchGSon accuSearchGSon = new AccuSearchGSon();
                accuSearchGSon.setCities(accuLocationGSons);
                return accuSearchGSon;
            })
            .map(gson -> reviser.reviseSearch(mMapper.autocomplete(gson), gson));
    }

    @Override
    public void getThemeList(String contryCode, String languageCode, String themeID, WXConsumer<Object> callback) {
        // The unsupported operations, including those returning a Single, throw as soon as they
        // are called. Callers therefore get an exception instead of a Single that signals an
        // error.
        throw new UnsupportedOperationException("ACC does not support theme");
    }

    @Override
    public Single<Object> getThemeList(String contryCode, String languageCode, String themeID) {
        throw new UnsupportedOperationException("ACC does not support theme");
    }

    @Override
    public void getRecommendedCities(WXConsumer<Object> callback) {
        throw new UnsupportedOperationException("ACC does not support recommend cities");
    }

    @Override
    public Single<Object> getRecommendedCities() {
        throw new UnsupportedOperationException("ACC does not support recommend cities");
    }

    @Override
    public void getMapURL(String lat, String lon, WXConsumer<String[]> callback) {

    }

    @Override
    public Single<String[]> getMapUrl(String timestamp, String lat) {
        // Ignores both arguments and emits an empty array without calling any service.
        return Single.just(new String[0]);
    }

    @Override
    public void getVideoList(String id, WXConsumer<Object> callback) {
        throw new UnsupportedOperationException("ACC does not support VideoList");
    }

    @Override
    public void getLifeContent(String id, WXConsumer<Object> callback) {
        throw new UnsupportedOperationException("ACC does not support life content");
    }

    @Override
    public void getLifeContentBanner(WXConsumer<Object> callback) {
        throw new UnsupportedOperationException("ACC does not support life content");
    }

    @Override
    public Single<Object> getVideoList(String id) {
        throw new UnsupportedOperationException("ACC does not support VideoList");
    }

    @Override
    public Single<Object> getLifeContent(String id) {
        throw new UnsupportedOperationException("ACC does not support life content");
    }

    @Override
    public Single<Object> getLifeContentBanner() {
        throw new UnsupportedOperationException("ACC does not support life content");
    }
}
