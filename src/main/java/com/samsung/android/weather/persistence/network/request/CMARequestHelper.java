/*
 * Fetches weather and city search data from the CMA services through Retrofit-built RxJava calls
 * and turns the responses into the caller's result types. For local weather, coordinates are first
 * resolved to a location id, then eight endpoint requests are zipped into one CmaLocalWeatherGSon,
 * which passes through the diagnosis step, the mapper and then the reviser, in that order. Three
 * of the eight responses arrive as raw bodies; they are rewritten into JSON arrays before Gson
 * parses them, and are attached only when their HTTP status is successful. Search and autocomplete
 * share one query path into the mapper's search conversion, while the theme, recommended city,
 * video and life content features throw UnsupportedOperationException as soon as they are called.
 * The mapper, trust manager, diagnosis and reviser are fixed at construction and shared by every
 * request.
 */
package com.samsung.android.weather.persistence.network.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.samsung.android.weather.persistence.network.WXForecastRequestHelper;
import com.samsung.android.weather.persistence.network.WXForecastRxRequestHelper;
import com.samsung.android.weather.persistence.network.common.WXConsumer;
import com.samsung.android.weather.persistence.network.diagmon.cma.CMADiagnosis;
import com.samsung.android.weather.persistence.network.diagmon.cma.CMAReviser;
import com.samsung.android.weather.persistence.network.entities.gson.cma.CmaCommonLocalGSon;
import com.samsung.android.weather.persistence.network.entities.gson.cma.CmaLocalWeatherGSon;
import com.samsung.android.weather.persistence.network.entities.gson.cma.CmaPastWeatherGSon;
import com.samsung.android.weather.persistence.network.entities.gson.cma.CmaSearchGSon;
import com.samsung.android.weather.persistence.network.entities.gson.cma.CmaTempInfoGSon;
import com.samsung.android.weather.persistence.network.mapper.CMAMapper;
import com.samsung.android.weather.persistence.network.request.cma.retrofit.CmaRetrofitServiceFactory;
import com.samsung.android.weather.persistence.network.ssl.WXTrustManager;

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

/**
 * R1 is the local weather result produced by the mapper and the reviser, and R2 is the search
 * result; the remaining three type arguments are Object because the features that would use them
 * are unsupported here.
 */
public class CMARequestHelper<R1, R2> implements WXForecastRequestHelper<R1, R2, Object, Object, Object>,
        WXForecastRxRequestHelper<R1, R2, Object, Object, Object> {

    /**
     * Written only inside the synchronized getInstance; volatile makes the assigned reference
     * visible to other threads. It is a raw type, so callers of getInstance get an unchecked
     * CMARequestHelper.
     */
    private static volatile CMARequestHelper sInstance = null;
    /**
     * Converts the diagnosed DTOs into R1 through local or locals, and into R2 through search.
     */
    private CMAMapper<R1, R2> mMapper;
    private WXTrustManager trustManager;
    /**
     * Applied to each assembled DTO before mapping; its return value, not the original DTO, is
     * what the mapper and the reviser receive.
     */
    private CMADiagnosis diagnosis;
    /**
     * Receives both the mapped R1 and the diagnosed DTO, so it can adjust the result using raw
     * fields the mapper may not carry over.
     */
    private CMAReviser<R1> reviser;

    public CMARequestHelper(CMAMapper<R1, R2> mapper,
                            WXTrustManager trustManager,
                            CMADiagnosis diagnosis,
                            CMAReviser<R1> reviser) {
        mMapper = mapper;
        this.trustManager = trustManager;
        this.diagnosis = diagnosis;
        this.reviser = reviser;
    }

    /**
     * The first call decides the shared instance; later calls return it unchanged and ignore their
     * arguments. The constructor is public, so other instances can still be created directly.
     */
    protected static synchronized <R1, R2> CMARequestHelper
            getInstance(CMAMapper<R1, R2> mapper,
                        WXTrustManager trustManager,
                        CMADiagnosis diagnosis,
                        CMAReviser<R1> reviser) {
        if (sInstance == null) {
            sInstance = new CMARequestHelper<>(mapper, trustManager, diagnosis, reviser);
        }
        return sInstance;
    }

    @Override
    public void getLocalWeather(String lat, String lon, String callerId, WXConsumer<R1> consumer) {

    }

    @Override
    public Single<R1> getLocalWeather(String lat, String lon, String callerId) {
        // Both coordinates are cut to 5 decimal places with HALF_DOWN, which rounds an exact half
        // toward zero. For example, "37.123455" becomes 37.12345. A null string throws
        // NullPointerException and a non-numeric one throws NumberFormatException, both before any
        // Single is returned.
        BigDecimal multiLat = new BigDecimal(lat).setScale(5, RoundingMode.HALF_DOWN);
        BigDecimal longitude = new BigDecimal(lon).setScale(5, RoundingMode.HALF_DOWN);
        // The value passes through float before it becomes a string, so a coordinate with more
        // significant digits than a float holds can lose its last decimals. The same strings are
        // used for the geo request and for the base coordinates stored on the DTO.
        final String baseLatitude = String.valueOf(multiLat.floatValue());
        final String baseLongitude = String.valueOf(longitude.floatValue());

        // The geo lookup must finish first because its location id is the key for all eight
        // weather requests that follow. If the lookup fails, or the id cannot be read, the whole
        // Single fails.
        return CmaRetrofitServiceFactory.getCmaGeoRetrofitService(baseLatitude, baseLongitude, trustManager)
                .getGeoPositionRx(baseLatitude, baseLongitude)
                .map(cmaGeoPositionGSon -> cmaGeoPositionGSon.getGeo().getId())
                .flatMap(locationId ->
                        Single.zip(
                                CmaRetrofitServiceFactory.getCmaWeatherRetrofitService("observe",
                                        locationId, trustManager)
                                        .getWeatherDataRx(locationId, "observe"),
                                CmaRetrofitServiceFactory.getCmaWeatherRetrofitService("forecast",
                                        locationId, trustManager)
                                        .getWeatherDataRx(locationId, "forecast"),
                                CmaRetrofitServiceFactory.getCmaWeatherRetrofitService("forecast3h",
                                        locationId, trustManager)
                                        .getWeatherDataRx(locationId, "forecast3h"),
                                CmaRetrofitServiceFactory.getCmaWeatherRetrofitService("air",
                                        locationId, trustManager)
                                        .getWeatherRawDataRx(locationId, "air"),
                                CmaRetrofitServiceFactory.getCmaWeatherRetrofitService("pastweather",
                                        locationId, trustManager)
                                        .getWeatherRawDataRx(locationId, "pastweather"),
                                CmaRetrofitServiceFactory.getCmaWeatherRetrofitService("temp",
                                        locationId, trustManager)
                                        .getWeatherRawDataRx(locationId, "temp"),
                                CmaRetrofitServiceFactory.getCmaWeatherRetrofitService("index",
                                        locationId, trustManager)
                                        .getWeatherDataRx(locationId, "index"),
                                CmaRetrofitServiceFactory.getCmaWeatherRetrofitService("indexuv",
                                        locationId, trustManager)
                                        .getWeatherDataRx(locationId, "indexuv"),
                                (location, days, hours, air, pastW, temp, index, index_uv) -> {
                                    // Single.zip calls this only after all eight requests have
                                    // succeeded; an error from any one of them fails the whole
                                    // result and this combiner never runs.
                                    CmaLocalWeatherGSon cmaWeather = new CmaLocalWeatherGSon();
                                    cmaWeather.setBaseLatitude(baseLatitude);
                                    cmaWeather.setBaseLongitude(baseLongitude);
                                    cmaWeather.setLocation(location);
                                    cmaWeather.setDays(days);
                                    cmaWeather.setHours(hours);
                                    // Air, pastweather and temp are fetched as raw Response
                                    // objects, so an HTTP failure on one of them does not fail the
                                    // zip. In that case the matching field is simply left unset. A
                                    // parse error thrown by a converter, however, does fail the
                                    // Single.
                                    if (air.isSuccessful()) {
                                        cmaWeather.setAirQuality(convertAirQualityBody(air));
                                    }

                                    if (pastW.isSuccessful()) {
                                        cmaWeather.setPastWeather(convertPastWeatherBody(pastW));
                                    }

                                    if (temp.isSuccessful()) {
                                        cmaWeather.setTemp(convertTempBody(temp));
                                    }
                                    // Life index and UV index are typed responses and are stored
                                    // as they arrive, with no status check.
                                    cmaWeather.setLifeIndex(index);
                                    cmaWeather.setUVIndex(index_uv);
                                    return cmaWeather;
                                }
                        )
                )
                .map(diagnosis::diagnose)
                .map(dto -> this.reviser.revise(mMapper.local(dto), dto));
    }

    @Override
    public void getLocalWeather(String locationId, String callerId, WXConsumer<R1> consumer) {

    }

    /**
     * Same pipeline as the coordinate variant, but the caller already has the location id, so the
     * geo lookup is skipped and no base latitude or longitude is stored on the DTO.
     */
    @Override
    public Single<R1> getLocalWeather(String locationId, String callerId) {
        return Single.zip(
                CmaRetrofitServiceFactory.getCmaWeatherRetrofitService("observe",
                        locationId, trustManager).getWeatherDataRx(locationId, "observe"),
                CmaRetrofitServiceFactory.getCmaWeatherRetrofitService("forecast",
                        locationId, trustManager).getWeatherDataRx(locationId, "forecast"),
                CmaRetrofitServiceFactory.getCmaWeatherRetrofitService("forecast3h",
                        locationId, trustManager).getWeatherDataRx(locationId, "forecast3h"),
                CmaRetrofitServiceFactory.getCmaWeatherRetrofitService("air",
                        locationId, trustManager).getWeatherRawDataRx(locationId, "air"),
                CmaRetrofitServiceFactory.getCmaWeatherRetrofitService("pastweather",
                        locationId, trustManager).getWeatherRawDataRx(locationId, "pastweather"),
                CmaRetrofitServiceFactory.getCmaWeatherRetrofitService("temp",
                        locationId, trustManager).getWeatherRawDataRx(locationId, "temp"),
                CmaRetrofitServiceFactory.getCmaWeatherRetrofitService("index",
                        locationId, trustManager).getWeatherDataRx(locationId, "index"),
                CmaRetrofitServiceFactory.getCmaWeatherRetrofitService("indexuv",
                        locationId, trustManager).getWeatherDataRx(locationId, "indexuv"),
                (location, days, hours, air, pastW, temp, index, index_uv) -> {
                    // Built only when all eight requests succeed; see the coordinate variant for
                    // how the raw air, pastweather and temp responses are handled.
                    CmaLocalWeatherGSon cmaWeather = new CmaLocalWeatherGSon();
                    cmaWeather.setLocation(location);
                    cmaWeather.setDays(days);
                    cmaWeather.setHours(hours);

                    if (air.isSuccessful()) {
                        cmaWeather.setAirQuality(convertAirQualityBody(air));
                    }

                    if (pastW.isSuccessful()) {
                        cmaWeather.setPastWeather(convertPastWeatherBody(pastW));
                    }

                    if (temp.isSuccessful()) {
                        cmaWeather.setTemp(convertTempBody(temp));
                    }
                    cmaWeather.setLifeIndex(index);
                    cmaWeather.setUVIndex(index_uv);
                    return cmaWeather;
                }
        )
                .map(diagnosis::diagnose)
                .map(dto -> this.reviser.revise(mMapper.local(dto), dto));
    }

    @Override
    public void getLocalWeather(List<String> locations, String callerId, WXConsumer<List<R1>> consumer) {

    }

    /**
     * All ids are sent together in one set of eight requests instead of one set per location.
     */
    @Override
    public Single<List<R1>> getLocalWeather(List<String> locations, String callerId) {
        // reduce joins the ids with "%7C", the percent-encoded "|", so ["A","B","C"] becomes
        // "A%7CB%7CC" and a single id passes through unchanged. An empty list makes reduce
        // complete with no value, and flatMapSingle then signals NoSuchElementException.
        return Observable.fromIterable(locations)
                .reduce((locationId1, locationId2) -> locationId1 + "%7C" + locationId2)
                .flatMapSingle(locationListId -> {
                    return Single.zip(
                            CmaRetrofitServiceFactory.getCmaWeatherRetrofitService("observe",
                                    locationListId, trustManager).getWeatherDataRx(locationListId, "observe"),
                            CmaRetrofitServiceFactory.getCmaWeatherRetrofitService("forecast",
                                    locationListId, trustManager).getWeatherDataRx(locationListId, "forecast"),
                            CmaRetrofitServiceFactory.getCmaWeatherRetrofitService("forecast3h",
                                    locationListId, trustManager).getWeatherDataRx(locationListId, "forecast3h"),
                            CmaRetrofitServiceFactory.getCmaWeatherRetrofitService("air",
                                    locationListId, trustManager).getWeatherRawDataRx(locationListId, "air"),
                            CmaRetrofitServiceFactory.getCmaWeatherRetrofitService("pastweather",
                                    locationListId, trustManager).getWeatherRawDataRx(locationListId, "pastweather"),
                            CmaRetrofitServiceFactory.getCmaWeatherRetrofitService("temp",
                                    locationListId, trustManager).getWeatherRawDataRx(locationListId, "temp"),
                            CmaRetrofitServiceFactory.getCmaWeatherRetrofitService("index",
                                    locationListId, trustManager).getWeatherDataRx(locationListId, "index"),
                            CmaRetrofitServiceFactory.getCmaWeatherRetrofitService("indexuv",
                                    locationListId, trustManager).getWeatherDataRx(locationListId, "indexuv"),
                            (location, days, hours, air, pastW, temp, index, index_uv) -> {
                                // A single DTO holds the combined responses for every requested
                                // location, so the list handed on always has exactly one element;
                                // splitting the data per location is left to mapper.locals and the
                                // reviser.
                                CmaLocalWeatherGSon cmaWeather = new CmaLocalWeatherGSon();
                                cmaWeather.setLocation(location);
                                cmaWeather.setDays(days);
                                cmaWeather.setHours(hours);

                                if (air.isSuccessful()) {
                                    cmaWeather.setAirQuality(convertAirQualityBody(air));
                                }

                                if (pastW.isSuccessful()) {
                                    cmaWeather.setPastWeather(convertPastWeatherBody(pastW));
                                }

                                if (temp.isSuccessful()) {
                                    cmaWeather.setTemp(convertTempBody(temp));
                                }
                                cmaWeather.setLifeIndex(index);
                                cmaWeather.setUVIndex(index_uv);
                                List<CmaLocalWeatherGSon> cmaWeathers = new ArrayList<>();
                                cmaWeathers.add(cmaWeather);
                                return cmaWeathers;
                            }
                    );
                })
                .map(diagnosis::diagnose)
                .map(dtos -> this.reviser.revise(mMapper.locals(dtos), dtos));
    }

    /**
     * Reads the whole body once, so the response body cannot be read again afterwards. The body is
     * taken to be one object keyed by location; the regex turns every run of closing braces
     * followed by a comma into "}},{", splitting it into one object per key. For example,
     * {"A":{"t":1},"B":{"t":2}} becomes [{"A":{"t":1}},{"B":{"t":2}}]. This relies on the values
     * containing no other "}," sequence.
     */
    private List<CmaCommonLocalGSon> convertAirQualityBody(Response<ResponseBody> response) throws IOException {
        String json = "[" + response.body().string() + "]"; // Making valid gson format.
        json = json.replaceAll("\\}+,", "}},{");
        Type listType = new TypeToken<List<CmaCommonLocalGSon>>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }

    /**
     * Here each location's value is an array of objects, so the split point is "}" followed by one
     * or more "]" and then a comma, and it is rewritten to "}]},{". For example,
     * {"A":[{"t":1}],"B":[{"t":2}]} becomes [{"A":[{"t":1}]},{"B":[{"t":2}]}]. A run of several
     * "]" is reduced to one.
     */
    private List<CmaPastWeatherGSon> convertPastWeatherBody(Response<ResponseBody> response) throws IOException {
        String json = "[" + response.body().string() + "]"; // Making valid gson format.
        json = json.replaceAll("\\}\\]+,", "}]},{");
        Type listType = new TypeToken<List<CmaPastWeatherGSon>>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }

    /**
     * Uses the same rewrite as the air quality body, so the same example and the same assumption
     * about where "}," may appear apply.
     */
    private List<CmaTempInfoGSon> convertTempBody(Response<ResponseBody> response) throws IOException {
        String json = "[" + response.body().string() + "]"; // Making valid gson format.
        json = json.replaceAll("\\}+,", "}},{");
        Type listType = new TypeToken<List<CmaTempInfoGSon>>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }

    @Override
    public void getSearch(String keyword,  String callerId, WXConsumer<R2> consumer) {

    }

    /**
     * The city list returned for the keyword is wrapped in a CmaSearchGSon, because mapper.search
     * takes that wrapper rather than a bare list.
     */
    @Override
    public Single<R2> getSearch(String keyword, String callerId) {
        return CmaRetrofitServiceFactory.getCmaSearchRetrofitService(keyword, trustManager)
                .searchRx(keyword)
                .map(cmaCities -> {
                    CmaSearchGSon search = new CmaSearchGSon();
                    search.setCities(cmaCities);
                    return search;
                })
                .map(mMapper::search);
    }

    @Override
    public void getAutoComplete(String keyword,  String callerId, WXConsumer<R2> consumer) {

    }

    /**
     * Same request and mapping as getSearch, so the autocomplete results are the full search
     * results for the keyword.
     */
    @Override
    public Single<R2> getAutoComplete(String keyword, String callerId) {
        return CmaRetrofitServiceFactory.getCmaSearchRetrofitService(keyword, trustManager)
                .searchRx(keyword)
                .map(cmaCities -> {
                    CmaSearchGSon search = new CmaSearchGSon();
                    search.setCities(cmaCities);
                    return search;
                })
                .map(mMapper::search);
    }

    @Override
    public void getThemeList(String country, String countryIso, String model, WXConsumer<Object> consumer) {
        // Thrown directly rather than delivered through the consumer, so the caller's own code
        // receives the exception.
        throw new UnsupportedOperationException("CMA does not support theme");
    }

    @Override
    public Single<Object> getThemeList(String country, String countryIso, String model) {
        // Thrown when the method is called instead of being returned as Single.error, so
        // subscribers never see it; the caller must catch it around the call itself. The same
        // holds for every Single variant below that throws.
        throw new UnsupportedOperationException("CMA does not support theme");
    }

    @Override
    public void getRecommendedCities(WXConsumer<Object> consumer) {
        throw new UnsupportedOperationException("CMA does not support Recommend cities");
    }

    @Override
    public Single<Object> getRecommendedCities() {
        throw new UnsupportedOperationException("CMA does not support Recommend cities");
    }

    @Override
    public void getMapURL(String lat, String lon, WXConsumer<String[]> consumer) {

    }

    @Override
    public Single<String[]> getMapUrl(String lat, String lon) {
        // Completes successfully with an empty array, so callers get no map URLs rather than an
        // error.
        return Single.just(new String[0]);
    }

    @Override
    public void getVideoList(String videoId, WXConsumer<Object> consumer) {
        throw new UnsupportedOperationException("CMA does not support VideoList");
    }

    @Override
    public Single<Object> getVideoList(String videoId) {
        throw new UnsupportedOperationException("CMA does not support VideoList");
    }

    @Override
    public void getLifeContent(String id, WXConsumer<Object> consumer) {
        throw new UnsupportedOperationException("CMA does not support life content");

    }

    @Override
    public Single<Object> getLifeContent(String id) {
        throw new UnsupportedOperationException("CMA does not support life content");
    }

    @Override
    public void getLifeContentBanner(WXConsumer<Object> consumer) {
        throw new UnsupportedOperationException("CMA does not support life content");
    }

    @Override
    public Single<Object> getLifeContentBanner() {
        throw new UnsupportedOperationException("CMA does not support life content");
    }


}
