/*
 * Serves weather, search, radar and video requests from the remote weather API. A weather fetch
 * chains three calls: the aggregate forecast, then air quality for the returned place id, then a
 * COVID-19 insight in the user's temperature units. Each stage adds its result into the same Gson
 * object before TwcMapper converts it and TwcReviser adjusts the result. A failed forecast or
 * air-quality call fails the whole Single, while a failed insight call is logged and skipped.
 * Theme and recommended-city lists throw.
 */
package com.samsung.android.weather.persistence.source.remote.retrofit.forecast.twc.impl;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.entity.location.WXLocation;
import com.samsung.android.weather.domain.entity.web.WXWebContent;
import com.samsung.android.weather.domain.usecase.WXUSetting;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.TWCCommonLocalGSon;
import com.samsung.android.weather.persistence.source.remote.retrofit.forecast.twc.TwcRetrofitServiceProvider;
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXLocalWeatherService;
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXRadarService;
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXSearchService;
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXVideoService;
import com.samsung.android.weather.persistence.source.remote.service.forecast.twc.TwcAQIScale;
import com.samsung.android.weather.persistence.source.remote.service.forecast.twc.TwcLifeIndices;
import com.samsung.android.weather.persistence.source.remote.service.forecast.twc.TwcMapper;
import com.samsung.android.weather.persistence.source.remote.service.forecast.twc.TwcReviser;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public final class TwcRemoteServiceImpl implements WXLocalWeatherService,
        WXSearchService,
        WXRadarService,
        WXVideoService {
    private final TwcReviser reviser;
    private final TwcMapper mMapper;

    public TwcRemoteServiceImpl(TwcMapper mapper, TwcReviser reviser) {
        this.mMapper = mapper;
        this.reviser = reviser;
    }

    @Override
    public Single<Weather> getLocalWeather(String lat, String lon, String language) {
        // Coordinates are rounded to three decimals for the geocode. The returned place id, not
        // the coordinates, keys the later air-quality and insight calls.
        return TwcRetrofitServiceProvider.getService().geoLocation(getLifeIndices(), getMergedLatLon(lat, lon), language)
                .flatMap(gson -> getAirQuality(gson, language))
                .flatMap(gson -> getCovidInsight(gson, language))
                .map(gson -> reviser.revise(mMapper.local(gson), gson));
    }

    // Weather
    @Override
    public Single<Weather> getLocalWeather(String placeId, String language) {
        return TwcRetrofitServiceProvider.getService().getForecast(getLifeIndices(), placeId, language)
                .flatMap(gson -> getAirQuality(gson, language))
                .flatMap(gson -> getCovidInsight(gson, language))
                .map(gson -> reviser.revise(mMapper.local(gson), gson));
    }


    @Override
    public Single<List<Weather>> getLocalWeather(List<String> placeIds, String language) {
        // Each place id runs the three-stage chain concurrently. flatMapSingle emits in completion
        // order, so the list handed to the mapper may not follow the order of placeIds. One failed
        // forecast or air-quality call fails the whole batch, and an empty input yields an empty
        // list.
        return Observable.fromIterable(placeIds)
                .flatMapSingle(placeId -> TwcRetrofitServiceProvider.getService().getForecast(getLifeIndices(), placeId, language))
                .flatMapSingle(gson -> getAirQuality(gson, language))
                .flatMapSingle(gson -> getCovidInsight(gson, language))
                .collectInto(new ArrayList<TWCCommonLocalGSon>(), (gsons, twcLocalGSonSingle) -> {
                    gsons.add(twcLocalGSonSingle);
                })
                .map(gsons -> reviser.revise(mMapper.locals(gsons), gsons));
    }

    @Override
    public Single<List<WXLocation>> getSearch(String query, String language) {
        return TwcRetrofitServiceProvider.getService().search(query, language)
                .map(gson -> reviser.reviseSearch(mMapper.search(gson), gson));
    }

    @Override
    public Single<List<WXLocation>> getAutoComplete(String query, String language) {
        return TwcRetrofitServiceProvider.getService().autoComplete(query, language)
                .map(gson -> reviser.reviseSearch(mMapper.autocomplete(gson), gson));
    }

    @Override
    public Single<List<WXLocation>> getThemeList(String theme, String language, String locName) {
        // Throws when called rather than returning a failing Single.
        throw new UnsupportedOperationException("TWC does not support theme");
    }

    @Override
    public Single<List<WXLocation>> getRecommendedCities() {
        throw new UnsupportedOperationException("TWC does not support recommend cities");
    }

    @Override
    public Single<String[]> getRadar(String placeId, String language) {
        return TwcRetrofitServiceProvider.getService().getLocationPoint(placeId, language)
                .map(gson -> mMapper.getRadar(gson, language));
    }

    @Override
    public Single<WXWebContent> getVideoList(String language) {
        return TwcRetrofitServiceProvider.getService().getVideoList(language)
                .map(mMapper::getVideoList);
    }

    /**
     * Builds the string appended to the forecast path: drive, pollen, run and links are requested,
     * and golf is not.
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

    /**
     * Sets the result on the given gson and re-emits it, so it chains with flatMap. The AQI scale
     * code is chosen from the language.
     */
    private Single<TWCCommonLocalGSon> getAirQuality(TWCCommonLocalGSon gson, String language) {
        return TwcRetrofitServiceProvider.getService()
                .getAirQuality(gson.getTWCLocationPointGSon().getLocation().getPlaceId(), language, TwcAQIScale.getCode(language))
                .map(aqiGson -> {
                    gson.setAqi(aqiGson);
                    return gson;
                });
    }

    private Single<TWCCommonLocalGSon> getCovidInsight(TWCCommonLocalGSon gson, String language) {
        // TEMP_SCALE 1 selects units "m"; any other value selects "e".
        return WXUSetting.get().getRxValue("TEMP_SCALE")
                .cast(Integer.class)
                .map(tmpInfo -> tmpInfo == 1 ? "m" : "e")
                .flatMapSingle(unit -> TwcRetrofitServiceProvider.getService()
                        .insightByPlaceId(gson.getTWCLocationPointGSon().getLocation().getPlaceId(), "covid19", unit, language))
                .map(inCovidGson -> {
                    // The insight's page and source URLs are copied from the forecast's links
                    // data, not taken from the insight response.
                    inCovidGson.covid19.url = gson.getTWCLinksGSon().getWebCoronavirus();
                    inCovidGson.covid19.sourceUrl = gson.getTWCLinksGSon().getWebCoronavirusSources();
                    gson.setInsightContentGson(inCovidGson);
                    return gson;
                }).onErrorReturn(error -> {
                    SLog.d("", "Fail to get Insight gson : " + error.getMessage());
                    return gson;
                });
    }

    /**
     * Rounds half-up to three decimals: "37.56789" and "126.97801" give "37.568,126.978", and
     * "-0.0005" rounds away from zero to "-0.001". A non-numeric string throws
     * NumberFormatException from BigDecimal.
     */
    private String getMergedLatLon(String lat, String lon) {
        BigDecimal lat_fin = new BigDecimal(lat);
        lat_fin = lat_fin.setScale(3, RoundingMode.HALF_UP);
        BigDecimal lon_fin = new BigDecimal(lon);
        lon_fin = lon_fin.setScale(3, RoundingMode.HALF_UP);
        String geo_code = lat_fin + "," + lon_fin;

        return geo_code;
    }
}
