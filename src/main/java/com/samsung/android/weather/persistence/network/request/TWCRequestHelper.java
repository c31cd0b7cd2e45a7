/*
 * Fetches local weather, search, autocomplete, map URLs and video lists from the TWC retrofit
 * services and maps each response through the mapper given at construction. Weather and search
 * results also go through the reviser, and weather data through diagnosis. Each local-weather
 * request asks for a fixed life-indices selection. A second request then fetches air quality for
 * the place id in the returned forecast and stores it on that same GSon before mapping and
 * revising. The callback overloads subscribe to their Single counterparts and deliver to the
 * WXConsumer on the Android main thread. Theme, recommended cities and life content throw
 * UnsupportedOperationException.
 */
package com.samsung.android.weather.persistence.network.request;

import com.samsung.android.weather.persistence.network.WXForecastRequestHelper;
import com.samsung.android.weather.persistence.network.WXForecastRxRequestHelper;
import com.samsung.android.weather.persistence.network.common.WXConsumer;
import com.samsung.android.weather.persistence.network.diagmon.twc.TWCDiagnosis;
import com.samsung.android.weather.persistence.network.diagmon.twc.TWCReviser;
import com.samsung.android.weather.persistence.network.entities.gson.twc.TWCCommonLocalGSon;
import com.samsung.android.weather.persistence.network.mapper.TWCMapper;
import com.samsung.android.weather.persistence.network.request.twc.retrofit.TwcAQIScale;
import com.samsung.android.weather.persistence.network.request.twc.retrofit.TwcLifeIndices;
import com.samsung.android.weather.persistence.network.request.twc.retrofit.TwcRetrofitServiceFactory;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * R1 is the local-weather result, R2 the search and autocomplete result, R5 the video list result
 * and R3 the theme result, whose methods throw.
 */
public final class TWCRequestHelper<R1, R2, R3, R5> implements
        WXForecastRequestHelper<R1, R2, R3, Object, R5>,
        WXForecastRxRequestHelper<R1, R2, R3, Object, R5> {

    /**
     * Holds the helper built by getInstance; cleared by destroyInstance.
     */
    private static volatile TWCRequestHelper sInstance;

    private final TWCMapper<R1, R2, R5, String> mMapper;
    private final TWCDiagnosis diagnosis;
    /**
     * Revises local-weather results with revise and search or autocomplete results with
     * reviseSearch; both receive the mapped value and the raw or diagnosed GSon.
     */
    private final TWCReviser<R1, R2> reviser;

    public TWCRequestHelper(TWCMapper mapper,
                            TWCDiagnosis diagnosis,
                            TWCReviser<R1, R2> reviser) {
        this.mMapper = mapper;
        this.diagnosis = diagnosis;
        this.reviser = reviser;
    }

    /**
     * Lazy singleton guarded by the class lock: only the first call's arguments are used, and
     * later calls return the same instance until destroyInstance clears it.
     */
    protected static synchronized <R1, R2, R5> TWCRequestHelper getInstance(TWCMapper<R1, R2, R5, String> mapper,
                                                                            TWCDiagnosis diagnosis,
                                                                            TWCReviser<R1, R2> reviser) {
        if (sInstance == null) {
            sInstance = new TWCRequestHelper(mapper, diagnosis, reviser);
        }
        return sInstance;
    }

    public void destroyInstance() {
        sInstance = null;
    }

    @Override
    public void getLocalWeather(String latitude, String longitude,
                                String language, WXConsumer<R1> consumer) {
        this.getLocalWeather(latitude, longitude, language)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerSingleObserver<>(consumer::accept, consumer::error));
    }

    /**
     * The air quality request needs the place id found in the forecast, so the two requests run
     * one after the other. Diagnosis runs on the forecast before air quality is attached, and an
     * error from either request reaches the subscriber.
     */
    @Override
    public Single<R1> getLocalWeather(String latitude, String longitude, String language) {
        return TwcRetrofitServiceFactory.getTwcWeatherRetrofitService()
                .getGeoLocalWeatherRx(getLifeIndices(), getMergedLatLon(latitude, longitude), language)
                .map(diagnosis::diagnose)
                .flatMap(twcCommonLocalGSon -> getAirQuality(twcCommonLocalGSon, language))
                .map(diagnosedData -> reviser.revise(mMapper.local(diagnosedData), diagnosedData));
    }

    @Override
    public void getLocalWeather(String key, String language, WXConsumer<R1> consumer) {
        this.getLocalWeather(key, language)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerSingleObserver<>(consumer::accept, consumer::error));
    }

    /**
     * Same chain as the coordinate overload, but the forecast is requested directly by location
     * key.
     */
    @Override
    public Single<R1> getLocalWeather(String key, String language) {
        return TwcRetrofitServiceFactory.getTwcWeatherRetrofitService()
                .getLocalWeatherRx(getLifeIndices(), key, language)
                .map(diagnosis::diagnose)
                .flatMap(twcCommonLocalGSon -> getAirQuality(twcCommonLocalGSon, language))
                .map(diagnosedData -> reviser.revise(mMapper.local(diagnosedData), diagnosedData));
    }

    @Override
    public void getMapURL(String key, String language, WXConsumer<String[]> consumer) {
        this.getMapUrl(key, language)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerSingleObserver<>(consumer::accept, consumer::error));
    }

    /**
     * Looks up the location point for the key; the mapper builds the URL array from it, using the
     * same language.
     */
    @Override
    public Single<String[]> getMapUrl(String key, String language) {
        return TwcRetrofitServiceFactory.getTwcWeatherRetrofitService()
                .getLocationPointRx(key, language)
                .map(gson -> this.mMapper.getMapURL(gson, language));
    }

    @Override
    public void getVideoList(String playListId, WXConsumer<R5> consumer) {
        this.getVideoList(playListId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerSingleObserver<>(consumer::accept, consumer::error));
    }

    /**
     * Maps the playlist response to R5 with no diagnosis or revision.
     */
    @Override
    public Single<R5> getVideoList(String playListId) {
        return TwcRetrofitServiceFactory.getTwcWeatherRetrofitService()
                .getCmsPlayListRx(playListId)
                .map(mMapper::getVideoList);
    }

    /**
     * Throws at call time rather than returning a failed Single, so the consumer is never invoked.
     */
    @Override
    public void getLifeContent(String category, WXConsumer<R5> consumer) {
        throw new UnsupportedOperationException("TWC does not support life content yet");
    }

    @Override
    public Single<R5> getLifeContent(String category) {
        throw new UnsupportedOperationException("TWC does not support life content yet");
    }

    @Override
    public void getLifeContentBanner(WXConsumer<R5> consumer) {
        throw new UnsupportedOperationException("TWC does not support life content yet");
    }

    @Override
    public Single<R5> getLifeContentBanner() {
        throw new UnsupportedOperationException("TWC does not support life content yet");
    }

    @Override
    public void getLocalWeather(List<String> keys, String language, WXConsumer<List<R1>> consumer) {
        this.getLocalWeather(keys, language)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerSingleObserver<>(consumer::accept, consumer::error));
    }

    /**
     * All keys' forecast requests are subscribed without waiting, and each forecast then gets its
     * air quality. flatMapSingle emits in completion order, so the list need not match the order
     * of keys, and any failed request fails the entire list. Unlike the single overloads,
     * diagnosis runs once on the whole list after air quality is attached.
     */
    @Override
    public Single<List<R1>> getLocalWeather(List<String> keys, String language) {
        return Observable.fromIterable(keys)
                .flatMapSingle(key -> TwcRetrofitServiceFactory.getTwcWeatherRetrofitService()
                                .getLocalWeatherRx(getLifeIndices(), key, language))
                .flatMapSingle(gson -> getAirQuality(gson, language))
                .collectInto(new ArrayList<>(), (rxWeatherForecastGSonList, rxWeatherForecastGSon) ->
                        rxWeatherForecastGSonList.add(rxWeatherForecastGSon))
                .map(diagnosis::diagnose)
                .map(diagnosedData -> reviser.revise(mMapper.locals(diagnosedData), diagnosedData));
    }

    @Override
    public void getSearch(String query, String language, WXConsumer<R2> consumer) {
        this.getSearch(query, language)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerSingleObserver<>(consumer::accept, consumer::error));
    }

    /**
     * Search results skip diagnosis; reviseSearch gets the mapped R2 and the raw search GSon.
     */
    @Override
    public Single<R2> getSearch(String query, String language) {
        return TwcRetrofitServiceFactory.getTwcSearchRetrofitService()
                .searchRx(query, language)
                .map(twcSearchGSon -> this.reviser.reviseSearch(mMapper.search(twcSearchGSon), twcSearchGSon));
    }

    @Override
    public void getAutoComplete(String query, String language, WXConsumer<R2> consumer) {
        this.getAutoComplete(query, language)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerSingleObserver<>(consumer::accept, consumer::error));
    }

    /**
     * Uses its own autoCompleteRx endpoint, unlike search, and the mapper's autocomplete method.
     */
    @Override
    public Single<R2> getAutoComplete(String query, String language) {
        return TwcRetrofitServiceFactory.getTwcSearchRetrofitService()
                .autoCompleteRx(query, language)
                .map(twcSearchGSon -> this.reviser.reviseSearch(mMapper.autocomplete(twcSearchGSon), twcSearchGSon));
    }

    /**
     * Theme lists are unsupported; the exception is thrown synchronously.
     */
    @Override
    public void getThemeList(String themeKey, String language,
                             String unit, WXConsumer<R3> consumer) {
        throw new UnsupportedOperationException("TWC does not support theme");
    }

    @Override
    public Single<R3> getThemeList(String themeKey, String language, String unit) {
        throw new UnsupportedOperationException("TWC does not support theme");
    }

    @Override
    public void getRecommendedCities(WXConsumer<Object> consumer) {
        throw new UnsupportedOperationException("TWC does not support recommend cities");
    }

    @Override
    public Single<Object> getRecommendedCities() {
        throw new UnsupportedOperationException("TWC does not support recommend cities");
    }

    /**
     * Expects the GSon to carry a location point whose location has a place id. It stores the air
     * quality response on the same GSon object and returns that object; the scale code sent with
     * the request is chosen from the language by TwcAQIScale.
     */
    private Single<TWCCommonLocalGSon> getAirQuality(TWCCommonLocalGSon gSon, String language) {
        return TwcRetrofitServiceFactory.getTwcWeatherRetrofitService()
                .getAirQuality(gSon.getTWCLocationPointGSon().getLocation().getPlaceId(),
                               language, TwcAQIScale.getCode(language))
                .map(aqiGSon -> {
                    gSon.setAqi(aqiGSon);
                    return gSon;
                });
    }

    /**
     * Parses the strings exactly and rounds each to three decimals, half up, so "37.5665" and
     * "126.9780" become "37.567,126.978". A non-numeric string makes the BigDecimal constructor
     * throw NumberFormatException while the Single is being built, before any request is sent.
     */
    private String getMergedLatLon(String latitude, String longitude) {
        BigDecimal latb = new BigDecimal(latitude).setScale(3, RoundingMode.HALF_UP);
        BigDecimal lngb = new BigDecimal(longitude).setScale(3, RoundingMode.HALF_UP);
        return latb + "," + lngb;
    }

    /**
     * A new selection is built for every forecast request: drive current, pollen daypart, run
     * hourly and links are switched on and golf hourly is set to false. The builder's resulting
     * set string is passed as the first argument of each forecast call.
     */
    private String getLifeIndices() {
        return new TwcLifeIndices()
                .setV2_idxDriveCurrent_set(true)
                .setV2_idxGolfHourly24_set(false)
                .setV2_idxPollenDaypart3_set(true)
                .setV2_idxRunHourly24_set(true)
                .setV3_links_set(true)
                .getLifeIndidcesSet();
    }
}
