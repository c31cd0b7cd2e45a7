/*
 * Fetches CMA weather and city search results and maps them to domain Weather and WXLocation
 * objects. Each weather method issues eight requests for one area id, one per content type, each
 * through its own signed service. Single.zip waits for all eight before assembling a
 * CmaLocalWeatherGSon; the mapper converts it, and the reviser adjusts the result using the raw
 * object. The coordinate variant first resolves an area id through the geolocation endpoint, and
 * the list variant sends all ids joined into one id string. The air, past-weather and temp
 * responses come back as raw bodies that are reshaped into JSON arrays before Gson parses them.
 */
package com.samsung.android.weather.persistence.source.remote.retrofit.forecast.cma.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.entity.location.WXLocation;
import com.samsung.android.weather.persistence.source.remote.entities.gson.cma.CmaCommonLocalGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.cma.CmaLocalWeatherGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.cma.CmaPastWeatherGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.cma.CmaSearchGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.cma.CmaTempInfoGSon;
import com.samsung.android.weather.persistence.source.remote.retrofit.forecast.cma.CmaRetrofitServiceProvider;
import com.samsung.android.weather.persistence.source.remote.service.WXTrustManager;
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXLocalWeatherService;
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXSearchService;
import com.samsung.android.weather.persistence.source.remote.service.forecast.cma.CmaMapper;
import com.samsung.android.weather.persistence.source.remote.service.forecast.cma.CmaReviser;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class CmaRemoteServiceImpl implements WXLocalWeatherService, WXSearchService {
    /**
     * Applied at the end of every weather chain: mMapper.local or locals builds the Weather, then
     * reviser.revise adjusts it with the raw CmaLocalWeatherGSon.
     */
    private CmaMapper mMapper;
    private CmaReviser reviser;
    /**
     * Passed to every service the provider builds; there a null value only leads to a log line.
     */
    private WXTrustManager trustManager;

    public CmaRemoteServiceImpl(CmaMapper mapper, CmaReviser reviser, WXTrustManager trustManager) {
        this.mMapper = mapper;
        this.trustManager = trustManager;
        this.reviser = reviser;
    }

    @Override // com.samsung.android.weather.persistence.source.remote.service.forecast.WXLocalWeatherService
    public Single<Weather> getLocalWeather(String lat, String lng, String key) {
        // HALF_DOWN rounds an exact half down. For example, "12.345675" becomes 12.34567, while
        // "12.345676" becomes 12.34568, and the float string is then "12.34567".
        BigDecimal latNum = new BigDecimal(lat).setScale(5, RoundingMode.HALF_DOWN);
        BigDecimal lngNum = new BigDecimal(lng).setScale(5, RoundingMode.HALF_DOWN);
        // The same strings go into the signed url, the query parameters and the base coordinates
        // below, so they must stay a single value.
        String reqLat = String.valueOf(latNum.floatValue());
        String reqLng = String.valueOf(lngNum.floatValue());
        // The geo response's id becomes the area id for all eight requests. A null geo object
        // makes the map step throw, which ends the Single with an error.
        return CmaRetrofitServiceProvider.getGeoService(reqLat, reqLng, this.trustManager).geolocation(reqLat, reqLng)
                .map(geoPosition -> geoPosition.getGeo().getId())
                .flatMap(areaId -> Single.zip(CmaRetrofitServiceProvider.getForecastService(CmaRetrofitServiceProvider.CONTENT_TYPE_OBSERVE, areaId, this.trustManager).getForecast(areaId, CmaRetrofitServiceProvider.CONTENT_TYPE_OBSERVE), CmaRetrofitServiceProvider.getForecastService(CmaRetrofitServiceProvider.CONTENT_TYPE_FORECAST, areaId, this.trustManager).getForecast(areaId, CmaRetrofitServiceProvider.CONTENT_TYPE_FORECAST), CmaRetrofitServiceProvider.getForecastService(CmaRetrofitServiceProvider.CONTENT_TYPE_FORECAST3H, areaId, this.trustManager).getForecast(areaId, CmaRetrofitServiceProvider.CONTENT_TYPE_FORECAST3H), CmaRetrofitServiceProvider.getForecastService(CmaRetrofitServiceProvider.CONTENT_TYPE_AIR, areaId, this.trustManager).getForecastRawData(areaId, CmaRetrofitServiceProvider.CONTENT_TYPE_AIR), CmaRetrofitServiceProvider.getForecastService(CmaRetrofitServiceProvider.CONTENT_TYPE_PAST_WEATHER, areaId, this.trustManager).getForecastRawData(areaId, CmaRetrofitServiceProvider.CONTENT_TYPE_PAST_WEATHER), CmaRetrofitServiceProvider.getForecastService(CmaRetrofitServiceProvider.CONTENT_TYPE_TEMP, areaId, this.trustManager).getForecastRawData(areaId, CmaRetrofitServiceProvider.CONTENT_TYPE_TEMP), CmaRetrofitServiceProvider.getForecastService(CmaRetrofitServiceProvider.CONTENT_TYPE_INDEX, areaId, this.trustManager).getForecast(areaId, CmaRetrofitServiceProvider.CONTENT_TYPE_INDEX), CmaRetrofitServiceProvider.getForecastService(CmaRetrofitServiceProvider.CONTENT_TYPE_INDEX_UV, areaId, this.trustManager).getForecast(areaId, CmaRetrofitServiceProvider.CONTENT_TYPE_INDEX_UV),
                        (observe, forecast, forecast3hour, air, pastWeather, today, indexStory, indexLevel) -> {
                    // Arguments arrive in the order of the zip sources: observe, forecast,
                    // forecast3h, air, pastweather, temp, index, indexuv. The typed sources fail
                    // the whole zip on an HTTP error or parse error, while air, pastweather and
                    // temp are wrapped Responses that error only on network failures.
                    CmaLocalWeatherGSon local = new CmaLocalWeatherGSon();
                    local.setBaseLatitude(reqLat);
                    local.setBaseLongitude(reqLng);
                    local.setLocation(observe);
                    local.setDays(forecast);
                    local.setHours(forecast3hour);
                    // A non-2xx status leaves the field unset instead of failing the result. An
                    // IOException while reading the body propagates from the zipper and fails the
                    // Single.
                    if (air.isSuccessful()) {
                        local.setAirQuality(convertAirQualityBody(air));
                    }
                    if (pastWeather.isSuccessful()) {
                        local.setPastWeather(convertPastWeatherBody(pastWeather));
                    }
                    if (today.isSuccessful()) {
                        local.setTemp(convertTempBody(today));
                    }
                    local.setLifeIndex(indexStory);
                    local.setUVIndex(indexLevel);
                    return local;
                }))
                .map(local -> this.reviser.revise(this.mMapper.local(local), local));
    }

    @Override // com.samsung.android.weather.persistence.source.remote.service.forecast.WXLocalWeatherService
    public Single<Weather> getLocalWeather(final String areaId, String key) {
        // Same eight requests as the coordinate variant, without the geolocation step.
        return Single.zip(CmaRetrofitServiceProvider.getForecastService(CmaRetrofitServiceProvider.CONTENT_TYPE_OBSERVE, areaId, this.trustManager).getForecast(areaId, CmaRetrofitServiceProvider.CONTENT_TYPE_OBSERVE), CmaRetrofitServiceProvider.getForecastService(CmaRetrofitServiceProvider.CONTENT_TYPE_FORECAST, areaId, this.trustManager).getForecast(areaId, CmaRetrofitServiceProvider.CONTENT_TYPE_FORECAST), CmaRetrofitServiceProvider.getForecastService(CmaRetrofitServiceProvider.CONTENT_TYPE_FORECAST3H, areaId, this.trustManager).getForecast(areaId, CmaRetrofitServiceProvider.CONTENT_TYPE_FORECAST3H), CmaRetrofitServiceProvider.getForecastService(CmaRetrofitServiceProvider.CONTENT_TYPE_AIR, areaId, this.trustManager).getForecastRawData(areaId, CmaRetrofitServiceProvider.CONTENT_TYPE_AIR), CmaRetrofitServiceProvider.getForecastService(CmaRetrofitServiceProvider.CONTENT_TYPE_PAST_WEATHER, areaId, this.trustManager).getForecastRawData(areaId, CmaRetrofitServiceProvider.CONTENT_TYPE_PAST_WEATHER), CmaRetrofitServiceProvider.getForecastService(CmaRetrofitServiceProvider.CONTENT_TYPE_TEMP, areaId, this.trustManager).getForecastRawData(areaId, CmaRetrofitServiceProvider.CONTENT_TYPE_TEMP), CmaRetrofitServiceProvider.getForecastService(CmaRetrofitServiceProvider.CONTENT_TYPE_INDEX, areaId, this.trustManager).getForecast(areaId, CmaRetrofitServiceProvider.CONTENT_TYPE_INDEX), CmaRetrofitServiceProvider.getForecastService(CmaRetrofitServiceProvider.CONTENT_TYPE_INDEX_UV, areaId, this.trustManager).getForecast(areaId, CmaRetrofitServiceProvider.CONTENT_TYPE_INDEX_UV),
                (observe, forecast, forecast3hour, air, pastWeather, today, indexStory, indexLevel) -> {
            CmaLocalWeatherGSon local = new CmaLocalWeatherGSon();
            // No base latitude or longitude is set here, because no coordinates are known.
            local.setLocation(observe);
            local.setDays(forecast);
            local.setHours(forecast3hour);
            if (air.isSuccessful()) {
                local.setAirQuality(convertAirQualityBody(air));
            }
            if (pastWeather.isSuccessful()) {
                local.setPastWeather(convertPastWeatherBody(pastWeather));
            }
            if (today.isSuccessful()) {
                local.setTemp(convertTempBody(today));
            }
            local.setLifeIndex(indexStory);
            local.setUVIndex(indexLevel);
            return local;
        }).map(local -> this.reviser.revise(this.mMapper.local(local), local));
    }

    /**
     * For example, ids A, B and C reduce to "A%7CB%7CC", which the encoded areaid parameter sends
     * unchanged, and a single id passes through as is. An empty list makes reduce complete empty,
     * and flatMapSingle then signals NoSuchElementException.
     */
    @Override // com.samsung.android.weather.persistence.source.remote.service.forecast.WXLocalWeatherService
    public Single<List<Weather>> getLocalWeather(List<String> areaIds, String key) {
        // All area ids are requested at once, joined by an url encoded '|'
        return Observable.fromIterable(areaIds).reduce((first, second) -> first + "%7C" + second)
                .flatMapSingle(areaId -> Single.zip(CmaRetrofitServiceProvider.getForecastService(CmaRetrofitServiceProvider.CONTENT_TYPE_OBSERVE, areaId, this.trustManager).getForecast(areaId, CmaRetrofitServiceProvider.CONTENT_TYPE_OBSERVE), CmaRetrofitServiceProvider.getForecastService(CmaRetrofitServiceProvider.CONTENT_TYPE_FORECAST, areaId, this.trustManager).getForecast(areaId, CmaRetrofitServiceProvider.CONTENT_TYPE_FORECAST), CmaRetrofitServiceProvider.getForecastService(CmaRetrofitServiceProvider.CONTENT_TYPE_FORECAST3H, areaId, this.trustManager).getForecast(areaId, CmaRetrofitServiceProvider.CONTENT_TYPE_FORECAST3H), CmaRetrofitServiceProvider.getForecastService(CmaRetrofitServiceProvider.CONTENT_TYPE_AIR, areaId, this.trustManager).getForecastRawData(areaId, CmaRetrofitServiceProvider.CONTENT_TYPE_AIR), CmaRetrofitServiceProvider.getForecastService(CmaRetrofitServiceProvider.CONTENT_TYPE_PAST_WEATHER, areaId, this.trustManager).getForecastRawData(areaId, CmaRetrofitServiceProvider.CONTENT_TYPE_PAST_WEATHER), CmaRetrofitServiceProvider.getForecastService(CmaRetrofitServiceProvider.CONTENT_TYPE_TEMP, areaId, this.trustManager).getForecastRawData(areaId, CmaRetrofitServiceProvider.CONTENT_TYPE_TEMP), CmaRetrofitServiceProvider.getForecastService(CmaRetrofitServiceProvider.CONTENT_TYPE_INDEX, areaId, this.trustManager).getForecast(areaId, CmaRetrofitServiceProvider.CONTENT_TYPE_INDEX), CmaRetrofitServiceProvider.getForecastService(CmaRetrofitServiceProvider.CONTENT_TYPE_INDEX_UV, areaId, this.trustManager).getForecast(areaId, CmaRetrofitServiceProvider.CONTENT_TYPE_INDEX_UV),
                        (observe, forecast, forecast3hour, air, pastWeather, today, indexStory, indexLevel) -> {
                    CmaLocalWeatherGSon local = new CmaLocalWeatherGSon();
                    local.setLocation(observe);
                    local.setDays(forecast);
                    local.setHours(forecast3hour);
                    if (air.isSuccessful()) {
                        local.setAirQuality(convertAirQualityBody(air));
                    }
                    if (pastWeather.isSuccessful()) {
                        local.setPastWeather(convertPastWeatherBody(pastWeather));
                    }
                    if (today.isSuccessful()) {
                        local.setTemp(convertTempBody(today));
                    }
                    local.setLifeIndex(indexStory);
                    local.setUVIndex(indexLevel);
                    // The combined response for all ids is placed in a one-element list, and that
                    // list is what mapper.locals and the reviser receive.
                    List<CmaLocalWeatherGSon> locals = new ArrayList<>();
                    locals.add(local);
                    return locals;
                }))
                .map(locals -> this.reviser.revise(this.mMapper.locals(locals), locals));
    }

    @Override // com.samsung.android.weather.persistence.source.remote.service.forecast.WXSearchService
    public Single<List<WXLocation>> getSearch(String name, String key) {
        // The keyword is passed only to the search request; the service itself is built without a
        // signature.
        return CmaRetrofitServiceProvider.getSearchService(name, this.trustManager).search(name).map(cities -> {
            CmaSearchGSon cmaSearchGSon = new CmaSearchGSon();
            cmaSearchGSon.setCities(cities);
            return cmaSearchGSon;
        }).map(this.mMapper::search);
    }

    @Override // com.samsung.android.weather.persistence.source.remote.service.forecast.WXSearchService
    public Single<List<WXLocation>> getAutoComplete(String name, String key) {
        // Same request and mapping as getSearch.
        return CmaRetrofitServiceProvider.getSearchService(name, this.trustManager).search(name).map(cities -> {
            CmaSearchGSon cmaSearchGSon = new CmaSearchGSon();
            cmaSearchGSon.setCities(cities);
            return cmaSearchGSon;
        }).map(this.mMapper::search);
    }

    @Override // com.samsung.android.weather.persistence.source.remote.service.forecast.WXSearchService
    public Single<List<WXLocation>> getThemeList(String text, String key, String key2) {
        // Throws as soon as it is called rather than returning an erroring Single, so callers see
        // the exception synchronously.
        throw new UnsupportedOperationException("CMA does not support theme");
    }

    @Override // com.samsung.android.weather.persistence.source.remote.service.forecast.WXSearchService
    public Single<List<WXLocation>> getRecommendedCities() {
        throw new UnsupportedOperationException("CMA does not support Recommend cities");
    }

    // The raw body holds several objects separated by commas; they are split into elements of a JSON array
    private List<CmaCommonLocalGSon> convertAirQualityBody(Response<ResponseBody> response) throws IOException {
        // Turns each member of the top-level object into its own array element. For example,
        // {"k":{"x":1},"m":{"y":2}} becomes [{"k":{"x":1}},{"m":{"y":2}}]. string() consumes the
        // body, so each response can be converted only once.
        String jsonBodyStr = ("[" + response.body().string() + "]").replaceAll("\\}+,", "}},{");
        Type stringStringMap = new TypeToken<List<CmaCommonLocalGSon>>() {
        }.getType();
        return (List) new Gson().fromJson(jsonBodyStr, stringStringMap);
    }

    private List<CmaPastWeatherGSon> convertPastWeatherBody(Response<ResponseBody> response) throws IOException {
        // Handles members whose values are arrays. For example, {"k":[{"a":1}],"m":[{"b":2}]}
        // becomes [{"k":[{"a":1}]},{"m":[{"b":2}]}] before Gson reads it as CmaPastWeatherGSon
        // elements.
        String jsonBodyStr = ("[" + response.body().string() + "]").replaceAll("\\}\\]+,", "}]},{");
        Type stringStringMap = new TypeToken<List<CmaPastWeatherGSon>>() {
        }.getType();
        return (List) new Gson().fromJson(jsonBodyStr, stringStringMap);
    }

    private List<CmaTempInfoGSon> convertTempBody(Response<ResponseBody> response) throws IOException {
        // Uses the same brace-splitting regex as the air body, so {"k":{...},"m":{...}} turns into
        // a two-element array of CmaTempInfoGSon.
        String jsonBodyStr = ("[" + response.body().string() + "]").replaceAll("\\}+,", "}},{");
        Type stringStringMap = new TypeToken<List<CmaTempInfoGSon>>() {
        }.getType();
        return (List) new Gson().fromJson(jsonBodyStr, stringStringMap);
    }
}
