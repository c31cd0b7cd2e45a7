/*
 * Declares the Retrofit endpoints for the weather API; each method maps one GET request to a
 * Single that emits the Gson-parsed body once. The v2/aggcommon endpoints bundle several products,
 * listed by semicolons in the path, into one response and fix metric units and a partner tag in
 * the path's own query string. The v3 endpoints ask for one resource and take their options as
 * query parameters.
 */
package com.samsung.android.weather.persistence.source.remote.retrofit.forecast.twc;

import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.TWCAQIGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.TWCCommonLocalGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.TWCGeoSearchGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.TWCInsightContentGson;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.TWCLocationPointForMapURLGson;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.TWCMarkerDataGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.TWCSearchGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.cmsNAlertSub.TwcV3CmsPartnerPlaylist;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation. Paths are relative to the base URL set in
 * TwcRetrofitServiceProvider, whose client builder is also given the apiKey and format query
 * parameters.
 */
public interface TwcRetrofitService {

    /**
     * Fetches the full aggregate for one place id: location, alert headlines, current observation,
     * and the daily and hourly forecasts. The indices value is pasted straight after
     * v2fcsthourly24 with no separator, so any separator must come from the value itself.
     */
    @GET("v2/aggcommon/v3-location-point;v3alertsHeadlines;v3-wx-observations-current;v2fcstdaily7s;v2fcsthourly24{indices}?units=m&par=samsung_widget")
    Single<TWCCommonLocalGSon> getForecast(@Path("indices")              String indices,
                                           @Query(value = "placeid")     String placeId,
                                           @Query(value = "language")    String language);

    /**
     * Same aggregate as getForecast, but keyed by a geocode. This overloads the two-argument
     * geoLocation below, which hits v3/location/point and returns a different type.
     */
    @GET("v2/aggcommon/v3-location-point;v3alertsHeadlines;v3-wx-observations-current;v2fcstdaily7s;v2fcsthourly24{indices}?units=m&par=samsung_widget")
    Single<TWCCommonLocalGSon> geoLocation(@Path("indices")              String indices,
                                           @Query(value = "geocode")     String geoCode,
                                           @Query(value = "language")    String language);

    /**
     * Batch aggregate for several geocodes with a fixed product list that includes the pollen,
     * golf, run and drive indices and links but no alert headlines. It returns one list entry per
     * location.
     */
    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current;v2fcstdaily7s;v2fcsthourly24;v2idxPollenDaypart3;v2idxGolfHourly24;v2idxRunHourly24;v2idxDriveCurrent;v3-links?units=m&par=samsung_widget")
    Single<List<TWCCommonLocalGSon>> multiGeoLocal(@Query(value = "geocodes")    String geoCodes,
                                                          @Query(value = "language")    String language);

    /**
     * Batch form of getForecast for several place ids, without alert headlines; indices is
     * appended as in getForecast.
     */
    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current;v2fcstdaily7s;v2fcsthourly24{indices}?units=m&par=samsung_widget")
    Single<List<TWCCommonLocalGSon>> getMultiForecast(@Path("indices")           String indices,
                                                      @Query(value = "placeids") String placeIds,
                                                      @Query(value = "language") String language);

    /**
     * The four marker-data methods request a smaller set: location, current observation, daily
     * forecast and links. They differ only in key type and in single versus batch form.
     */
    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current;v2fcstdaily7s;v3-links?units=m&par=samsung_widget")
    Single<TWCMarkerDataGSon> getMarkerData(@Query(value = "placeid")        String placeId,
                                            @Query(value = "language")       String language);

    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current;v2fcstdaily7s;v3-links?units=m&par=samsung_widget")
    Single<TWCMarkerDataGSon> getGeoMarkerData(@Query(value = "geocode")        String geoCode,
                                            @Query(value = "language")       String language);

    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current;v2fcstdaily7s;v3-links?units=m&par=samsung_widget")
    Single<List<TWCMarkerDataGSon>> getMarkerDataMulti(@Query(value = "placeids")     String placeIds,
                                                       @Query(value = "language")     String language);

    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current;v2fcstdaily7s;v3-links?units=m&par=samsung_widget")
    Single<List<TWCMarkerDataGSon>> getGeoMarkerDataMulti(@Query(value = "geocodes")     String geoCodes,
                                                          @Query(value = "language")     String language);

    /**
     * Only location point and links for one place id; TwcRemoteServiceImpl maps this result to
     * radar data.
     */
    @GET("v2/aggcommon/v3-location-point;v3-links?units=m&par=samsung_widget")
    Single<TWCLocationPointForMapURLGson> getLocationPoint(@Query(value = "placeid")     String placeId,
                                                           @Query(value = "language")     String language);

    /**
     * The scale value is sent as given; TwcRemoteServiceImpl derives it from the language.
     */
    @GET("v3/wx/globalAirQuality")
    Single<TWCAQIGSon> getAirQuality(@Query(value = "placeid") String placeId,
                                     @Query(value = "language") String language,
                                     @Query(value = "scale") String scale);

    @GET("v3/location/point")
    Single<TWCGeoSearchGSon> geoLocation(@Query(value = "geocode") String geocode, @Query(value = "language") String language);

    /**
     * The three insight methods call one endpoint and differ only in the location key they send.
     * Unlike the aggregate calls, they take units from the caller.
     */
    @GET("v3/wx/insights")
    Single<TWCInsightContentGson> insightByPlaceId(@Query(value = "placeid")    String placeId,
                                                   @Query(value = "insightType")  String insight,
                                                   @Query(value = "units")  String units,
                                                   @Query(value = "language")   String language);

    /**
     * Sends its geoCode argument as the postalKey parameter.
     */
    @GET("v3/wx/insights")
    Single<TWCInsightContentGson> insightByPostalKey(@Query(value = "postalKey")    String geoCode,
                                                   @Query(value = "insightType")  String insight,
                                                   @Query(value = "units")  String units,
                                                   @Query(value = "language")   String language);

    @GET("v3/wx/insights")
    Single<TWCInsightContentGson> insightByGeocode(@Query(value = "geocode")    String geoCode,
                                                   @Query(value = "insightType")  String insight,
                                                   @Query(value = "units")  String units,
                                                   @Query(value = "language")   String language);

    /**
     * Restricted to cities and postal codes; search below also allows localities and
     * neighborhoods.
     */
    @GET("v3/location/searchflat?locationType=city,postal")
    Single<TWCSearchGSon> autoComplete(@Query( value = "query")         String query,
                                    @Query( value = "language")      String language);

    @GET("v3/location/searchflat?locationType=city,locality,neighborhood,postal")
    Single<TWCSearchGSon> search(@Query( value = "query")         String query,
                                 @Query( value = "language")      String language);

    @GET("v3/cms/partner/playlist")
    Single<List<TwcV3CmsPartnerPlaylist>> getVideoList(@Query(value = "language")      String language);
}
